/*
 * City list grouped by letter. It reads name and pinyin from AllCityBean for the letter base
 * adapter and shows letter headers by default. getData returns the live backing list, not a copy.
 */
package com.iss.zhhb.pm25.adapter;

import android.content.Context;

import com.iss.zhhb.pm25.bean.AllCityBean;

import java.util.List;

public class SelectCityAdapter extends SortLetterAdapter<AllCityBean> {

    public SelectCityAdapter(Context context, List<AllCityBean> list) {
        this(context, list, true);
    }

    /**
     * Package-private so result subclasses can pass false and hide headers.
     */
    SelectCityAdapter(Context context, List<AllCityBean> list, boolean showLetter) {
        super(context, list, showLetter);
    }

    @Override
    protected String getName(AllCityBean item) {
        return item.getName();
    }

    @Override
    protected String getPinyin(AllCityBean item) {
        return item.getPinyin();
    }

    public List<AllCityBean> getData() {
        return list;
    }
}
