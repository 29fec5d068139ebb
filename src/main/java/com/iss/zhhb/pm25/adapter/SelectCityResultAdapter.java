package com.iss.zhhb.pm25.adapter;

import android.content.Context;

import com.iss.zhhb.pm25.bean.AllCityBean;

import java.util.List;

public class SelectCityResultAdapter extends SortLetterAdapter<AllCityBean> {

    public SelectCityResultAdapter(Context context, List<AllCityBean> list) {
        super(context, list, false);
    }

    @Override
    protected String getName(AllCityBean item) {
        return item.getName();
    }

    @Override
    protected String getPinyin(AllCityBean item) {
        return item.getPinyin();
    }

    public void setResultList(List<AllCityBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
