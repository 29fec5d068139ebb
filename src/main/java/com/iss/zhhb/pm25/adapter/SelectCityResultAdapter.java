/*
 * Search-result city list without letter headers. setResultList swaps the backing list by
 * reference and redraws.
 */
package com.iss.zhhb.pm25.adapter;

import android.content.Context;

import com.iss.zhhb.pm25.bean.AllCityBean;

import java.util.List;

public class SelectCityResultAdapter extends SelectCityAdapter {

    public SelectCityResultAdapter(Context context, List<AllCityBean> list) {
        super(context, list, false);
    }

    public void setResultList(List<AllCityBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
