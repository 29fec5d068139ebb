/*
 * Lets each city row carry a mark. Cities in the uneditable list show "当前城市" and are disabled.
 * Cities in the selected list show "已添加". Both lists match by city name and start empty.
 */
package com.iss.zhhb.pm25.adapter;

import android.content.Context;

import com.iss.zhhb.pm25.bean.AllCityBean;

import java.util.ArrayList;
import java.util.List;

public class AddSelectCityAdapter extends SelectCityAdapter {

    public AddSelectCityAdapter(Context context, List<AllCityBean> list) {
        this(context, list, true);
    }

    /**
     * Package-private so the search-result subclass can turn letter headers off.
     */
    AddSelectCityAdapter(Context context, List<AllCityBean> list, boolean showLetter) {
        super(context, list, showLetter);
    }

    private List<String> selectedList = new ArrayList<String>();
    private List<String> uneditableList = new ArrayList<String>();

    /**
     * 已添加的城市标记"已添加"，不可编辑的城市（当前城市）标记"当前城市"且不可点击
     */
    public void setSelected2UneditableList(List<String> selectedList, List<String> uneditableList) {
        // Both lists are kept by reference and nothing is redrawn here, so the caller has to
        // trigger a refresh.
        this.selectedList = selectedList;
        this.uneditableList = uneditableList;
    }

    @Override
    protected String getMark(AllCityBean item) {
        // The uneditable check comes first, so a city in both lists gets "当前城市".
        if (uneditableList.contains(item.getName())) {
            return "当前城市";
        }
        return selectedList.contains(item.getName()) ? "已添加" : null;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each row instead of treating every row
        // as clickable.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !uneditableList.contains(list.get(position).getName());
    }
}
