/*
 * Re-exposes the library's view-pager adapter here for pages of pull-to-refresh lists; the
 * constructor only forwards those views.
 */
package com.iss.zhhb.pm25.adapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class PulltoRefreshViewPagerAdapter extends com.ep.pollutionsource.adapter.PulltoRefreshViewPagerAdapter {

    public PulltoRefreshViewPagerAdapter(List<PullToRefreshListView> viewLists) {
        super(viewLists);
    }
}
