package com.iss.zhhb.pm25.adapter;

import android.content.Context;

import com.iss.zhhb.pm25.bean.AllCityBean;

import java.util.ArrayList;
import java.util.List;

public class AddSelectCityResultAdapter extends SortLetterAdapter<AllCityBean> {

    public AddSelectCityResultAdapter(Context context, List<AllCityBean> list) {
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

    private List<String> selectedList = new ArrayList<String>();
    private List<String> uneditableList = new ArrayList<String>();

    /**
     * 已添加的城市标记"已添加"，不可编辑的城市（当前城市）标记"当前城市"且不可点击
     */
    public void setSelected2UneditableList(List<String> selectedList, List<String> uneditableList) {
        this.selectedList = selectedList;
        this.uneditableList = uneditableList;
    }

    @Override
    protected String getMark(AllCityBean item) {
        if (uneditableList.contains(item.getName())) {
            return "当前城市";
        }
        return selectedList.contains(item.getName()) ? "已添加" : null;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !uneditableList.contains(list.get(position).getName());
    }

    public void setResultList(List<AllCityBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
