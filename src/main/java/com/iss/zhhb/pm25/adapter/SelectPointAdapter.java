/*
 * Shows point names without letter headers. Because getPinyin returns null, any letter the base
 * computes, as in setMap, comes from converting the name. setListData swaps the backing list by
 * reference and redraws.
 */
package com.iss.zhhb.pm25.adapter;

import android.content.Context;

import com.iss.zhhb.pm25.bean.PointBean;

import java.util.List;

/**
 * 监测点名称列表
 */
public class SelectPointAdapter extends SortLetterAdapter<PointBean> {

    public SelectPointAdapter(Context context, List<PointBean> list) {
        super(context, list, false);
    }

    public void setListData(List<PointBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    protected String getName(PointBean item) {
        return item.getPointname();
    }

    @Override
    protected String getPinyin(PointBean item) {
        return null;
    }
}
