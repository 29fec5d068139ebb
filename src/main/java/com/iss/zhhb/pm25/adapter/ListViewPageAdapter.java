/*
 * Pages a ViewPager through a caller-supplied list of ListViews, adding each as a full-size page
 * and returning it as its own key. The list is kept by reference, and a null list counts as zero
 * pages.
 */
package com.iss.zhhb.pm25.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

/**
 * 适配器
 */
public class ListViewPageAdapter extends PagerAdapter {

	// list集合
	private List<ListView> list;

	/**
	 * 构造器
	 *
	 * @param plist
	 */
	public ListViewPageAdapter(List<ListView> plist) {

		this.list = plist;
	}

	/**
	 * The page is removed by looking up position in the list, not through the passed object, so
	 * the list must still hold that view at that position when the pager destroys it.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {

		// 将view 从viewpager 里删除
		((ViewPager) container).removeView(list.get(position));
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {


		ListView view = list.get(position);

		// 将view添加到viewpager 里面
		container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		return view;
	}

	// 使用父类的默认位置
	@Override
	public int getItemPosition(Object object) {


		// The default answer keeps existing pages in place, so notifying after a list change does
		// not rebuild pages already shown.
		return super.getItemPosition(object);
	}

	// list对象数量
	@Override
	public int getCount() {


		return list == null ? 0 : list.size();
	}

	// 判断 view 和 object 是否是同一个对象
	@Override
	public boolean isViewFromObject(View view, Object object) {


		return view == object;
	}

}
