/*
 * Pages a ViewPager through a fixed list of prepared views. instantiateItem adds the view for a
 * position to the pager and returns that same view as the page key. isViewFromObject matches pages
 * by identity, and destroyItem removes the view for that position again.
 */
package com.iss.zhhb.pm25.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class GuidePageAdapter extends PagerAdapter{
	private List<View> list;

	public GuidePageAdapter (List<View> list,Context context){
		this.list=list;
		
	}
	@Override
	public int getCount() {
		// A null list counts as zero pages.
		return list==null?0:list.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Delegates to PagerAdapter, which treats every page as unchanged, so existing pages are
		// not re-created on a data change.
		return super.getItemPosition(object);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(list.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(list.get(position));
		list.get(position).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
			}
		});
		return list.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
