/*
 * Server-city list grouped by letter. Name and pinyin come from ServerCityBean, and headers are on
 * by default. The package-private constructor lets the result subclass hide them.
 */
package com.iss.zhhb.pm25.adapter;

import android.content.Context;

import com.iss.zhhb.pm25.bean.ServerCityBean;

import java.util.List;

public class SelectServerCityAdapter extends SortLetterAdapter<ServerCityBean> {

    public SelectServerCityAdapter(Context context, List<ServerCityBean> list) {
        this(context, list, true);
    }

    SelectServerCityAdapter(Context context, List<ServerCityBean> list, boolean showLetter) {
        super(context, list, showLetter);
    }

    @Override
    protected String getName(ServerCityBean item) {
        return item.getName();
    }

    @Override
    protected String getPinyin(ServerCityBean item) {
        return item.getPinyin();
    }
}
