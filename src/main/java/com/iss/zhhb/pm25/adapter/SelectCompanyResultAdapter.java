package com.iss.zhhb.pm25.adapter;

import android.content.Context;

import com.iss.zhhb.pm25.bean.Office;

import java.util.List;

public class SelectCompanyResultAdapter extends SortLetterAdapter<Office> {

    public SelectCompanyResultAdapter(Context context, List<Office> list) {
        super(context, list, false);
    }

    @Override
    protected String getName(Office item) {
        return item.getName();
    }

    @Override
    protected String getPinyin(Office item) {
        return item.getPinyin();
    }

    public void setResultList(List<Office> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
