/*
 * Lists emergency teams with their name, administrative area and team level. It reuses the
 * risk-source row layout and relabels its two caption views. The team list is held by reference,
 * and each change method ends with notifyDataSetChanged so the attached list view redraws. getView
 * recycles rows through a ViewHolder saved in the view tag.
 */
package com.ep.pollutionsource.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ep.pollutionsource.R;
import com.ep.pollutionsource.models.EmgEmergencyTeam;

import java.util.List;

/**应急管理应急队伍查询列表
 */
public class EmecgencyTroopsListAdapter extends BaseAdapter {
	/**
	 * Null after the one-argument constructor until setList runs. The count and the binds read it
	 * directly.
	 */
	private List<EmgEmergencyTeam> list;
	private Context mContext;

	public EmecgencyTroopsListAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	public EmecgencyTroopsListAdapter(Context mContext,List<EmgEmergencyTeam> list) {
		super();
		this.mContext = mContext;
		this.list = list;
	}

	public List<EmgEmergencyTeam> getList() {
		return list;
	}

	public void setList(List<EmgEmergencyTeam> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}
	
	public void appendData(List<EmgEmergencyTeam> list){
		if (list != null) {
			this.list.addAll(list);
		}
		notifyDataSetChanged();
	}
	/**
	 * Clears and refills the held object, so references taken from getList stay in step. A null
	 * argument keeps the old items.
	 */
	public void updateData(List<EmgEmergencyTeam> list){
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
		return position;
	}

	class ViewHolder {
		TextView tvCompany; //队伍名称
		TextView tvIndustry; //所属行政企区
		TextView tvPrincipal; //队伍级别
		TextView tvHangye; //所属行政企区标
		TextView tvFuzeren; //队伍级别标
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
			holder.tvIndustry = (TextView) convertView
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

		holder.tvCompany.setText(list.get(position).getTeamName());
		holder.tvIndustry.setText(list.get(position).getAntonName());
		holder.tvPrincipal.setText(list.get(position).getTeamLevel());
		// The captions are rewritten on each bind to give the shared caption views team-specific
		// wording.
		holder.tvHangye.setText("所属行政企区:");
		holder.tvFuzeren.setText("队伍级别:");

		return convertView;
	}
}
