/*
 * PagerAdapter over a fixed list of already-built views. Each page is the view itself: it is added
 * to the pager when instantiated and removed when destroyed, so isViewFromObject compares
 * identity.
 */
package com.android.common.login;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class GuidePageAdapter extends PagerAdapter {
    private List<View> list;

    public GuidePageAdapter(List<View> list, Context context) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // The default returns POSITION_UNCHANGED, so notifyDataSetChanged does not rebuild
        // existing pages.
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(list.get(position));
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager)container).addView(list.get(position));
        // The empty click listener makes each page clickable without doing anything.
        list.get(position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }});
        return list.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
