package com.iss.zhhb.pm25.adapter;

import android.content.Context;

import com.iss.zhhb.pm25.bean.ServerCityBean;

import java.util.List;

public class SelectServerCityResultAdapter extends SortLetterAdapter<ServerCityBean> {

    public SelectServerCityResultAdapter(Context context, List<ServerCityBean> list) {
        super(context, list, false);
    }

    @Override
    protected String getName(ServerCityBean item) {
        return item.getName();
    }

    @Override
    protected String getPinyin(ServerCityBean item) {
        return item.getPinyin();
    }

    public void setResultList(List<ServerCityBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
