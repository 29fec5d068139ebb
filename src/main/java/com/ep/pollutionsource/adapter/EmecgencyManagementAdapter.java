/*
 * Binds a list of emergency events to list rows, showing each event's name and the time it
 * happened. The caller's list is kept by reference. setList, appendData and updateData change it
 * and then call notifyDataSetChanged so the attached list view redraws. getView reuses rows
 * through a ViewHolder stored in each row's tag.
 */
package com.ep.pollutionsource.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ep.pollutionsource.R;
import com.ep.pollutionsource.models.EmgEnvent;

import java.util.List;

/**环保云——应急列表查询页面
 */
public class EmecgencyManagementAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied. The one-argument constructor leaves it null, so setList must
     * run before a list view asks for getCount.
     */
    private List<EmgEnvent> list;
    private Context mContext;

    public EmecgencyManagementAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public EmecgencyManagementAdapter(Context mContext, List<EmgEnvent> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public List<EmgEnvent> getList() {
        return list;
    }

    public void setList(List<EmgEnvent> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    /**
     * Adds the new items after the existing ones, as for a next page. A null argument only
     * triggers a refresh.
     */
    public void appendData(List<EmgEnvent> list){
        if (list != null) {
            this.list.addAll(list);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Replaces the contents in place rather than the reference, so a caller holding the list from
     * getList sees the new items. With null, the old items stay.
     */
    public void updateData(List<EmgEnvent> list){
        if (list != null) {
            this.list.clear();
            this.list.addAll(list);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids do not follow an item when the list changes.
        return position;
    }

    class ViewHolder {
        TextView tvCompany; //应急事件名称
        TextView tvIndustry; //发生时间
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when no recycled view is given. The holder caches the
        // looked-up TextViews so later binds skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.pollution_layout_emergency_event_list_item, null);
            holder.tvCompany = (TextView) convertView
                    .findViewById(R.id.tv_company);
            holder.tvIndustry = (TextView) convertView
                    .findViewById(R.id.tv_event_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both texts are written on every call because a recycled row still shows the previous
        // item's values.
        holder.tvCompany.setText(list.get(position).getEventName());
        holder.tvIndustry.setText(list.get(position).getHappenTime());
        return convertView;
    }
}
