/*
 * Feeds a list of map search suggestions to a list view. setPoiInfos swaps the backing list and
 * refreshes the view. getView fills each row with the suggestion key as its name and city plus
 * district as its address.
 */
package com.ep.pollutionsource.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;
import com.ep.pollutionsource.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 地点搜索建议列表：名称与所在城市区县
 */
public class PoiSearchAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts empty and is never null, since setPoiInfos replaces null with an empty list.
     */
    private List<SuggestionInfo> poiInfos = new ArrayList<SuggestionInfo>();

    public PoiSearchAdapter(Context context) {
        this.context = context;
    }

    public void setPoiInfos(List<SuggestionInfo> poiInfos) {
        this.poiInfos = poiInfos == null ? new ArrayList<SuggestionInfo>() : poiInfos;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so changes to it show after the next
     * notifyDataSetChanged.
     */
    public List<SuggestionInfo> getPoiInfos() {
        return poiInfos;
    }

    @Override
    public int getCount() {
        return poiInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return poiInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled row is offered; a reused row has each of its fields
            // overwritten below.
            convertView = LayoutInflater.from(context).inflate(R.layout.pollution_layout_poisearch_item, null);
        }
        SuggestionInfo info = poiInfos.get(position);
        ((TextView) convertView.findViewById(R.id.poisearch_name)).setText(info.key);
        String city = info.city == null ? "" : info.city;
        String district = info.district == null ? "" : info.district;
        ((TextView) convertView.findViewById(R.id.poisearch_address)).setText(city + district);
        View distance = convertView.findViewById(R.id.poisearch_distance);
        // The distance view is optional in the row layout and is hidden whenever it is present.
        if (distance != null) {
            distance.setVisibility(View.GONE);
        }
        return convertView;
    }
}
