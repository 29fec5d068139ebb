/*
 * Pages through a fixed list of pull-to-refresh list views, adding each one to the pager when it
 * is shown and removing it when it is dropped. Because instantiateItem returns the view itself,
 * isViewFromObject compares by identity.
 */
package com.ep.pollutionsource.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class PulltoRefreshViewPagerAdapter extends PagerAdapter{

	private List<PullToRefreshListView> viewLists;
	
	public PulltoRefreshViewPagerAdapter(List<PullToRefreshListView> viewLists){
		this.viewLists=viewLists;
	}
	
	@Override
	public int getCount() {
		return viewLists.size();
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view==object;
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		PullToRefreshListView pullToRefreshListView=viewLists.get(position);
		// The view must not have a parent yet, because adding a view that is still attached
		// elsewhere makes addView throw.
		container.addView(pullToRefreshListView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		return pullToRefreshListView;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
