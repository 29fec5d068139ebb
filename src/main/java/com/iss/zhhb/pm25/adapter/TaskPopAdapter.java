/*
 * Shows a list of plain strings, one per row, in the task item layout, reusing recycled rows
 * through a holder stored in each view's tag.
 */
package com.iss.zhhb.pm25.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iss.zhhb.pm25.R;

import java.util.List;

/**
 * @Title: TaskPopAdapter.java
 */
public class TaskPopAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<String> pmDeviceList;

    public TaskPopAdapter(Context context, List<String> pmDeviceList) {
        // The caller's list is kept by reference and has no setter, so edits to it appear after
        // the caller calls notifyDataSetChanged. A null list makes getCount throw.
        this.pmDeviceList = pmDeviceList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return pmDeviceList.size();
    }

    @Override
    public Object getItem(int position) {
        return pmDeviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated only for a new row; later calls reach the TextView through the tag instead
            // of findViewById.
            convertView = inflater.inflate(R.layout.layout_list_task_item, null);
            holder = new ViewHolder();
            holder.tv_sectionname = (TextView) convertView.findViewById(R.id.tv_task_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rewritten on every call, so a recycled row never shows an earlier string.
        holder.tv_sectionname.setText(pmDeviceList.get(position));
        return convertView;
    }

    private final class ViewHolder {
        TextView tv_sectionname;
    }

}
