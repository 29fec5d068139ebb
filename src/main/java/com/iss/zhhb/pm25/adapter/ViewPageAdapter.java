/*
 * Pages a ViewPager through a list of MyColumnChartView_Nodata views. A page's view is added to
 * the pager when the page is created and removed when it is destroyed. Each view serves as its own
 * page key, so isViewFromObject is a reference comparison. A null list gives zero pages.
 */
package com.iss.zhhb.pm25.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.iss.zhhb.pm25.view.MyColumnChartView_Nodata;

import java.util.List;

public class ViewPageAdapter extends PagerAdapter {

    private List<MyColumnChartView_Nodata> list;
    public Context mContext;

    public ViewPageAdapter(List<MyColumnChartView_Nodata> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Defers to PagerAdapter, which reports every page as unchanged, so replacing a view in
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
        // Matches only the exact view instance returned by instantiateItem.
        return view == object;
    }
}
