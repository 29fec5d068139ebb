/*
 * Fills the shared emergency item layout with emergency department rows taken from Car objects:
 * the name goes in the company field and the color value on the second line, under a fixed
 * organisation label. The principal line and its label are hidden when each row view is first
 * made. appendData and updateData change the held list in place and refresh the list, while
 * setCarList only swaps the reference.
 */
package com.ep.pollutionsource.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ep.pollutionsource.R;
import com.ep.pollutionsource.models.Car;

import java.util.List;

/**
 * 应急部门列表
 */
public class EmecgencyDepartmentListAdapter extends BaseAdapter{

    private Context mContext;
    /**
     * Stays null after the one-argument constructor, so setCarList must be called before the
     * adapter is attached, or getCount throws.
     */
    private List<Car> list;
    
    
    public EmecgencyDepartmentListAdapter(Context mContext, List<Car> list)
    {
        this.mContext = mContext;
        this.list = list;
    }

    public EmecgencyDepartmentListAdapter(Context mContext)
    {
        this.mContext = mContext;
    }
    
    public List<Car> getCarList() {
        return list;
    }

    /**
     * Does not refresh the list; call notifyDataSetChanged afterwards if the adapter is already
     * shown.
     */
    public void setCarList(List<Car> list) {
        this.list = list;
    }
    
    /**
     * 加载更多数据
     * @param list
     */
    public void appendData(List<Car> list){
        // A refresh happens only for a non-null batch; null leaves rows and the view as they were.
        if(list != null){
           this.list.addAll(list);
           notifyDataSetChanged();
        }
    }
    /**
     * 更新数据
     * @param list
     */
    public void updateData(List<Car> list){
        if(list != null){
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }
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
            // Hidden once at inflation; since every row view comes from this branch, the hidden
            // state carries over to each reuse.
            holder.tvPrincipal.setVisibility(View.GONE);
            holder.tvHangye = (TextView) convertView
                    .findViewById(R.id.tv_hangye);
            holder.tvFuzeren = (TextView) convertView
                    .findViewById(R.id.tv_fuzeren);
            holder.tvFuzeren.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvCompany.setText(list.get(position).getCarName());
        holder.tvIndustry.setText(list.get(position).getCarColor());
        // Fixed label text, set again on each bind.
        holder.tvHangye.setText("所属政府组织机构:");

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
