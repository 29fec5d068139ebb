/*
 * Search-result server-city list without letter headers. setResultList replaces the backing list
 * by reference and redraws.
 */
package com.iss.zhhb.pm25.adapter;

import android.content.Context;

import com.iss.zhhb.pm25.bean.ServerCityBean;

import java.util.List;

public class SelectServerCityResultAdapter extends SelectServerCityAdapter {

    public SelectServerCityResultAdapter(Context context, List<ServerCityBean> list) {
        super(context, list, false);
    }

    public void setResultList(List<ServerCityBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
