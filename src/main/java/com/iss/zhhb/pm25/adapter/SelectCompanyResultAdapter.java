/*
 * Search-result office list without letter headers. setResultList swaps the backing list by
 * reference and redraws.
 */
package com.iss.zhhb.pm25.adapter;

import android.content.Context;

import com.iss.zhhb.pm25.bean.Office;

import java.util.List;

public class SelectCompanyResultAdapter extends SelectCompanyAdapter {

    public SelectCompanyResultAdapter(Context context, List<Office> list) {
        super(context, list, false);
    }

    public void setResultList(List<Office> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
