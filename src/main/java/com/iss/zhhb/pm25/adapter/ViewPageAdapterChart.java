/*
 * Pages a ViewPager through a list of MyLineChartView views. A chart's view is added to the pager
 * when its page is created and removed when the page is destroyed. The view instance itself is the
 * page key, so isViewFromObject compares references. A null list yields zero pages.
 */
package com.iss.zhhb.pm25.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.iss.zhhb.pm25.view.MyLineChartView;

import java.util.List;

/**
 * Explain:viewpage适配器
 */

public class ViewPageAdapterChart extends PagerAdapter {

    private List<MyLineChartView> list;
    public Context mContext;

    public ViewPageAdapterChart(List<MyLineChartView> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list is counted as empty instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Defers to PagerAdapter, which reports every page as unchanged, so swapping a chart in
        // the list does not rebuild pages already created.
        return super.getItemPosition(object);
    }

    /**
     * 把item从父类装饰view中移除
     *
     * @param container ViewPager本身
     * @param position  item的位置
     * @param object    item本身
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(list.get(position));
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(list.get(position));
        // the page itself is the key matched in isViewFromObject
        return list.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        return view == object;

    }

}
