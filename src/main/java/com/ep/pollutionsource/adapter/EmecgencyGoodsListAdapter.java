/*
 * Shows emergency material entries in the shared emergency item layout, one row per
 * EmgEmergencyMaterials with the holding unit as title, the province under an administrative area
 * label and the contact person under a contact label. It follows the same list rules as the drill
 * adapter. The given list is kept by reference, and the one-argument constructor leaves it null
 * until setList. setList, appendData and updateData all redraw, and appendData and updateData do
 * so even for null input.
 */
package com.ep.pollutionsource.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ep.pollutionsource.R;
import com.ep.pollutionsource.models.EmgEmergencyMaterials;

import java.util.List;

/**
 * 应急物资列表
 */
public class EmecgencyGoodsListAdapter extends BaseAdapter{

    private Context mContext;
    /**
     * Caller's list, changed in place by appendData and updateData; null until setList after the
     * one-argument constructor.
     */
    private List<EmgEmergencyMaterials> list;


    public EmecgencyGoodsListAdapter(Context mContext, List<EmgEmergencyMaterials> list)
    {
        this.mContext = mContext;
        this.list = list;
    }

    public EmecgencyGoodsListAdapter(Context mContext)
    {
        this.mContext = mContext;
    }

    public List<EmgEmergencyMaterials> getList() {
        return list;
    }

    /**
     * Replaces the reference, so later appends go into the new list.
     */
    public void setList(List<EmgEmergencyMaterials> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 加载更多数据
     * @param list
     */
    public void appendData(List<EmgEmergencyMaterials> list){
        // Adds after the current rows, e.g. 15 shown plus a batch of 15 gives 30.
        if(list != null){
           this.list.addAll(list);
        }
        notifyDataSetChanged();
    }
    /**
     * 更新数据
     * @param list
     */
    public void updateData(List<EmgEmergencyMaterials> list){
        // Clears and refills the same list object; null keeps the rows but still redraws.
        if(list != null){
            this.list.clear();
            this.list.addAll(list);
        }
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // New rows inflate the layout and cache the five text views; reused rows take the holder
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.pollution_layout_emergency_source_list_item, null);
            holder.tvCompany = (TextView) convertView
                    .findViewById(R.id.tv_company);
            holder.tvIndustry= (TextView) convertView
                    .findViewById(R.id.tv_industry);
            holder.tvPrincipal = (TextView) convertView
                    .findViewById(R.id.tv_principal);
            holder.tvHangye = (TextView) convertView
                    .findViewById(R.id.tv_hangye);

            holder.tvFuzeren = (TextView) convertView
                    .findViewById(R.id.tv_fuzeren);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Unit, province and contact person fill the three value fields on each bind, so reused
        // rows show current values.
        holder.tvCompany.setText(list.get(position).getUnit());
        holder.tvIndustry.setText(list.get(position).getProvince());
        holder.tvPrincipal.setText(list.get(position).getContactPerson());
        // These labels differ from the drill and department adapters, which fill the same views
        // with their own labels.
        holder.tvHangye.setText("所属行政企区:");
        holder.tvFuzeren.setText("联系人:");

        return convertView;
    }

    class ViewHolder {
        TextView tvCompany;
        TextView tvPrincipal;
        TextView tvIndustry;
        TextView tvHangye;
        TextView tvFuzeren;
    }
}
