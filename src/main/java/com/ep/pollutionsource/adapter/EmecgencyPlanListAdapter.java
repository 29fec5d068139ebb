/*
 * Fills emergency-plan rows with the company, plan name and creator id of each entry. It keeps the
 * caller's list by reference and calls notifyDataSetChanged after each change. Rows are recycled
 * through a ViewHolder kept in the view tag.
 */
package com.ep.pollutionsource.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ep.pollutionsource.R;
import com.ep.pollutionsource.models.EmgEmergencyPlan;

import java.util.List;

/**应急预案查询列表Adapter
 */
public class EmecgencyPlanListAdapter extends BaseAdapter {
	private List<EmgEmergencyPlan> list;	//应急预案列表
	private Context mContext;
	
	public EmecgencyPlanListAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	public EmecgencyPlanListAdapter(Context mContext,List<EmgEmergencyPlan> list) {
		super();
		this.mContext = mContext;
		this.list = list;
	}
	
	public List<EmgEmergencyPlan> getList() {
		return list;
	}

	/**
	 * Swaps in the caller's list object, so later appendData and updateData calls modify that same
	 * object.
	 */
	public void setList(List<EmgEmergencyPlan> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	
	public void appendData(List<EmgEmergencyPlan> list){
		if (list != null) {
			this.list.addAll(list);
		}
		notifyDataSetChanged();
	}
	/**
	 * Clears and then refills the same list object. If the argument is the held list itself, clear
	 * empties it first and nothing is added back.
	 */
	public void updateData(List<EmgEmergencyPlan> list){
		if (list != null) {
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

	class ViewHolder {
		TextView tvCompany; //企业
		TextView tvIndustry; //应急预案
		TextView tvPrincipal; //负责人
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.pollution_layout_emergency_plan_list_item, null);
			holder.tvCompany = (TextView) convertView
					.findViewById(R.id.tv_company);
			// The plan name goes into the field named tvIndustry, which is bound to R.id.tv_plan.
			holder.tvIndustry = (TextView) convertView.findViewById(R.id.tv_plan);
			holder.tvPrincipal = (TextView) convertView
					.findViewById(R.id.tv_principal);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvCompany.setText(list.get(position).getCompany());
		holder.tvIndustry.setText(list.get(position).getEmergencyName());
		// The principal column shows the creator id exactly as the model returns it.
		holder.tvPrincipal.setText(list.get(position).getCreatorId());

		return convertView;
	}
}
