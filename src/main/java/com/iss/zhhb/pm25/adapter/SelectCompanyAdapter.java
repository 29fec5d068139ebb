package com.iss.zhhb.pm25.adapter;

import android.content.Context;

import com.iss.zhhb.pm25.bean.Office;

import java.util.List;

public class SelectCompanyAdapter extends SortLetterAdapter<Office> {

    public SelectCompanyAdapter(Context context, List<Office> list) {
        super(context, list, true);
    }

    @Override
    protected String getName(Office item) {
        return item.getName();
    }

    @Override
    protected String getPinyin(Office item) {
        return item.getPinyin();
    }
}
