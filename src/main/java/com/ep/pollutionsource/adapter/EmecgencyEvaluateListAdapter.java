/*
 * Shows emergency risk evaluation results, one row per EmgRiskEvaluate with the unit name, its Q,
 * M and E values and the risk level name. Unlike the department adapter, setList, appendData and
 * updateData all refresh the view, and appendData and updateData refresh even when given null. The
 * list passed in is kept by reference, and the one-argument constructor leaves it null until
 * setList is called.
 */
package com.ep.pollutionsource.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ep.pollutionsource.R;
import com.ep.pollutionsource.models.EmgRiskEvaluate;

import java.util.List;

/**
 * 应急风险评估列表
 */
public class EmecgencyEvaluateListAdapter extends BaseAdapter{

    private Context mContext;
    /**
     * Caller's list; appendData and updateData add to or clear this same object.
     */
    private List<EmgRiskEvaluate> list;

    public EmecgencyEvaluateListAdapter(Context mContext, List<EmgRiskEvaluate> list)
    {
        this.mContext = mContext;
        this.list = list;
    }

    public EmecgencyEvaluateListAdapter(Context mContext)
    {
        this.mContext = mContext;
    }

    public List<EmgRiskEvaluate> getList() {
        return list;
    }

    /**
     * Replaces the reference and redraws, so this also serves as a full reload.
     */
    public void setList(List<EmgRiskEvaluate> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 加载更多数据
     * @param list
     */
    public void appendData(List<EmgRiskEvaluate> list){
        // Null adds nothing but still redraws.
        if(list != null){
           this.list.addAll(list);
        }
        notifyDataSetChanged();
    }
    /**
     * 更新数据
     * @param list
     */
    public void updateData(List<EmgRiskEvaluate> list){
        // Clearing then adding keeps the same list object, so any other holder of it sees the new
        // rows.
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
                    R.layout.pollution_layout_emergency_evaluate_list_item, null);
            holder.tvCompany = (TextView) convertView
                    .findViewById(R.id.tv_company);
            holder.tvQ= (TextView) convertView
                    .findViewById(R.id.tv_q_value);
            holder.tvM = (TextView) convertView
                    .findViewById(R.id.tv_m_value);
            holder.tvE = (TextView) convertView
                    .findViewById(R.id.tv_e_value);

            holder.tvRisk = (TextView) convertView
                    .findViewById(R.id.tv_risk);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvCompany.setText(list.get(position).getUnitName());
        // The three index values are shown as the model returns them, with no formatting here.
        holder.tvQ.setText(list.get(position).getqValue());
        holder.tvM.setText(list.get(position).getmValue());
        holder.tvE.setText(list.get(position).geteValue());
        holder.tvRisk.setText(list.get(position).getRiskLevelName());

        return convertView;
    }

    class ViewHolder {
        TextView tvCompany;
        TextView tvQ;
        TextView tvM;
        TextView tvE;
        TextView tvRisk;
    }
}
