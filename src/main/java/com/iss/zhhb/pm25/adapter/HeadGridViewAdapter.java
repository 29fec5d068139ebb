/*
 * Pages a ViewPager through LinearLayout views, each view serving as its own page key for
 * instantiateItem, isViewFromObject and destroyItem.
 */
package com.iss.zhhb.pm25.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义适配器
 * 
 */
public class HeadGridViewAdapter extends PagerAdapter {

	private List<LinearLayout> list = new ArrayList<LinearLayout>();

	/**
	 * A null argument leaves the pages untouched; otherwise the held list is refilled in place
	 * rather than replaced by the caller's list.
	 */
	public void updateData(List<LinearLayout> list) {

		if (null != list) {
			this.list.clear();
			this.list.addAll(list);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {


		return list == null ? 0 : list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {

		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(View container, int position) {

		View view = list.get(position);
		((ViewPager) container).addView(view);
		return list.get(position);
	}

	@Override
	public int getItemPosition(Object object) {

		// Reporting every page as gone makes the pager rebuild all pages after updateData.
		return POSITION_NONE;
	}
}
