/*
 * Shows emergency drill records in the same item layout the department and goods adapters use, one
 * row per EmgEmergencyDrill. Unlike the department adapter it keeps the principal line visible,
 * fills it with the drill type, and sets both row labels on every bind. List handling matches the
 * evaluation adapter: the list is held by reference, and setList, appendData and updateData always
 * redraw.
 */
package com.ep.pollutionsource.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ep.pollutionsource.R;
import com.ep.pollutionsource.models.EmgEmergencyDrill;

import java.util.List;

/**
 * 应急演练列表
 */
public class EmecgencyExerciseListAdapter extends BaseAdapter{

    private Context mContext;
    /**
     * Null after the one-argument constructor until setList supplies a list.
     */
    private List<EmgEmergencyDrill> list;


    public EmecgencyExerciseListAdapter(Context mContext, List<EmgEmergencyDrill> list)
    {
        this.mContext = mContext;
        this.list = list;
    }

    public EmecgencyExerciseListAdapter(Context mContext)
    {
        this.mContext = mContext;
    }

    public List<EmgEmergencyDrill> getList() {
        return list;
    }

    /**
     * Swaps the list and redraws.
     */
    public void setList(List<EmgEmergencyDrill> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 加载更多数据
     * @param list
     */
    public void appendData(List<EmgEmergencyDrill> list){
        // Appends to the held list; a null batch still redraws with no change.
        if(list != null){
           this.list.addAll(list);
        }
        notifyDataSetChanged();
    }
    /**
     * 更新数据
     * @param list
     */
    public void updateData(List<EmgEmergencyDrill> list){
        // Null keeps the existing rows; an empty list clears them.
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
        // The drill name goes to the title field and the organisation id to the second line,
        // paired with the label set below.
        holder.tvCompany.setText(list.get(position).getEdName());
        holder.tvIndustry.setText(list.get(position).getGoId());
        // Drill type fills the principal line, labeled by tvFuzeren.
        holder.tvPrincipal.setText(list.get(position).getEdType());
        // Labels are set on every bind; since this layout is shared, the label text depends only
        // on which adapter fills it.
        holder.tvHangye.setText("所属政府组织机构:");
        holder.tvFuzeren.setText("演练类型:");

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
