/*
 * Backs a grid of plate strings in which at most one cell is drawn as selected. The caller sets
 * the highlighted index with setSelectedPosition, and getView paints that cell green with a
 * rounded background and every other cell gray with no background.
 */
package com.ep.pollutionsource.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ep.pollutionsource.R;

import java.util.List;

/**
 * 车牌Gridview adapter
 */

public class CarGridViewAdapter extends BaseAdapter {

    private List<String> list;
    private Context mContext;
    /**
     * Index of the highlighted cell; -1 matches no position, so nothing is highlighted until a
     * selection is set.
     */
    private int pos = -1;

    public CarGridViewAdapter(Context mContext, List<String> list){
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Only stores the index; the grid shows the new highlight after the caller calls
     * notifyDataSetChanged.
     */
    public void setSelectedPosition(int position) {
        pos = position;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.pollution_layout_car_gridview_item,
                    null);
            viewHolder.tv = (TextView) convertView.findViewById(R.id.car_griditem_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv.setText(list.get(position));

        // Both branches set color and background because a recycled cell may carry the highlight
        // from an earlier position, e.g. the view of selected cell 2 reused for cell 5 must be
        // reset to gray.
        if (pos == position) {
            viewHolder.tv.setTextColor(mContext.getResources().getColor(R.color.title_green));
            viewHolder.tv.setBackground(mContext.getResources().getDrawable(R.drawable.shape_search_cityname));
        } else {
            viewHolder.tv.setTextColor(mContext.getResources().getColor(R.color.light_gray));
            // Resource id 0 removes the background.
            viewHolder.tv.setBackgroundResource(0);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv;
    }
}
