/*
 * Office list grouped by letter. Name and pinyin come from Office, and headers are on by default.
 * The package-private constructor lets the result subclass turn them off.
 */
package com.iss.zhhb.pm25.adapter;

import android.content.Context;

import com.iss.zhhb.pm25.bean.Office;

import java.util.List;

public class SelectCompanyAdapter extends SortLetterAdapter<Office> {

    public SelectCompanyAdapter(Context context, List<Office> list) {
        this(context, list, true);
    }

    SelectCompanyAdapter(Context context, List<Office> list, boolean showLetter) {
        super(context, list, showLetter);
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
