/*
 * Grid position p shows list item p-1, and selectedMap keys are grid positions, so a type at list
 * index i is stored under i+1. The highlight of the "全部" cell is worked out from the map size, not
 * from allSelected. allSelected only decides whether the next tap on cell 0 fills or clears the
 * map.
 */
package com.iss.zhhb.pm25.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.bean.PointType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 站点类型多选网格：第0格为"全部"，其后为各类型；选中项按网格位置保存
 */
public class PointTypeGvAdapter extends BaseAdapter {
    private final Context context;
    private final List<PointType> list;
    private Map<Integer, PointType> selectedMap = new HashMap<Integer, PointType>();
    /**
     * Flipped by cell-0 taps and cleared by deselecting a single cell. Selecting cells one by one
     * never sets it.
     */
    private boolean allSelected = false;

    public PointTypeGvAdapter(Context context, List<PointType> list) {
        this.context = context;
        this.list = list == null ? new ArrayList<PointType>() : list;
    }

    /**
     * 切换某格的选中状态；"全部"在全选与全不选间切换，逐项选满后点"全部"仍为全选
     */
    public void setPositionSelected(int position) {
        // Example with three types, all selected through cell 0: tapping cell 2 removes key 2 and
        // clears allSelected. Tapping cell 0 again then flips it to true and refills keys 1 to 3.
        if (position == 0) {
            allSelected = !allSelected;
            selectedMap.clear();
            if (allSelected) {
                for (int i = 0; i < list.size(); i++) {
                    // Key i+1 keeps map keys aligned with grid positions.
                    selectedMap.put(i + 1, list.get(i));
                }
            }
        } else if (selectedMap.containsKey(position)) {
            selectedMap.remove(position);
            allSelected = false;
        } else {
            // Converts the grid position back to the list index.
            selectedMap.put(position, list.get(position - 1));
        }
        notifyDataSetChanged();
    }

    public Map<Integer, PointType> getSelectedMap() {
        return selectedMap;
    }

    /**
     * Replacing the map resets allSelected, so the next tap on cell 0 selects every type.
     */
    public void setSelectedMap(HashMap<Integer, PointType> selectedMap) {
        this.selectedMap = selectedMap;
        allSelected = false;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The extra cell is "全部".
        return list.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The "全部" cell has no backing item and returns null.
        return position == 0 ? null : list.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.textview_close, null);
            // The image is hidden only when the view is inflated; recycled views keep it hidden.
            convertView.findViewById(R.id.statis_griditem_image).setVisibility(View.GONE);
        }
        textView = (TextView) convertView.findViewById(R.id.statis_griditem_tv);
        boolean selected;
        if (position == 0) {
            textView.setText("全部");
            // Highlighted only when every type is in the map. An empty type list never highlights
            // it.
            selected = !list.isEmpty() && selectedMap.size() == list.size();
        } else {
            textView.setText(list.get(position - 1).getName());
            selected = selectedMap.containsKey(position);
        }
        if (selected) {
            textView.setBackgroundResource(R.drawable.shape_factor_selelcted);
            textView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            textView.setBackgroundResource(R.drawable.shape_factor_unselelct);
            textView.setTextColor(context.getResources().getColor(R.color.title_green));
        }
        return convertView;
    }
}
