/*
 * Backs a list of monitoring points with check marks. The selection is a map from list position to
 * the chosen StatistPointBean. Toggle and select-all calls edit that map and then call
 * notifyDataSetChanged. getView then redraws each row's check image according to whether its
 * position is a key. Because the keys are positions, the selection only matches the right beans
 * while siteList keeps its order and length.
 */
package com.iss.zhhb.pm25.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.bean.StatistPointBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Title: SitePermissionAdapter.java
 * @Package com.iss.zhhb.pm25.adapter
 * @Description: 选择站点适配器
 */
public class SitePermissionAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Keyed by row position, not by bean identity; a position present as a key is exactly what
     * makes that row draw as checked.
     */
    private HashMap<Integer, StatistPointBean> selectedMap = new HashMap<Integer, StatistPointBean>();
    private List<StatistPointBean> siteList = new ArrayList<StatistPointBean>();
    private LayoutInflater inflater;

    public SitePermissionAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Appends to the existing list instead of replacing it, so calling this twice with the same
     * list doubles every row. A null list is ignored and no redraw happens.
     */
    public void setModelList(List<StatistPointBean> list) {
        if (list != null) {
            siteList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public List<StatistPointBean> getModelList() {
        return siteList;
    }

    public HashMap<Integer, StatistPointBean> getSelectedMap() {
        return selectedMap;
    }

    /**
     * Stores the caller's map object itself, so later toggles edit that same map and the caller
     * sees them.
     */
    public void setSelectedMap(HashMap<Integer, StatistPointBean> selectedMap) {
        this.selectedMap = selectedMap;
        notifyDataSetChanged();
    }

    // 改变选中状态
    public void setPositionSelected(int positon) {
        // Toggles one row: a selected position is removed, otherwise the bean at that position is
        // stored. A position outside siteList throws from get before the map changes.
        if (selectedMap.containsKey(positon)) {
            selectedMap.remove(positon);
        } else {
            selectedMap.put(positon, siteList.get(positon));
        }
        notifyDataSetChanged();
    }

    // 选择全部或全不选
    public void setAllSelected(boolean all) {
        if (all) {
            // Puts every index from 0 to size-1, overwriting entries already present with the same
            // beans; with an empty siteList nothing is added.
            for (int i = 0; i < siteList.size(); i++) {
                selectedMap.put(i, siteList.get(i));
            }
        } else {
            selectedMap.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return siteList.size();
    }

    @Override
    public Object getItem(int position) {
        return siteList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so layout params from the item XML's root are not
            // applied.
            convertView = inflater.inflate(R.layout.statist_check_item, null);
            holder = new ViewHolder();
            holder.tv_sectionname = (TextView) convertView.findViewById(R.id.statist_item_tv);
            holder.checkbox = (ImageView) convertView.findViewById(R.id.statist_item_checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_sectionname.setText(siteList.get(position).getPointName());
        // The image is set in both branches because a recycled row still carries the previous
        // row's check state.
        if (selectedMap.containsKey(position)) {
            holder.checkbox.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_checkbox_on));
        } else {
            holder.checkbox.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_checkbox_off));
        }
        return convertView;
    }

    private final class ViewHolder {
        TextView tv_sectionname;
        ImageView checkbox;
    }
}
