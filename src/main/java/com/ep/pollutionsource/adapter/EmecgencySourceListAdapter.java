/*
 * Shows one row per risk source with the unit name, industry and emergency responsible person,
 * each after a fixed caption. Data changes go through setList, appendData or updateData, and each
 * ends with notifyDataSetChanged. getView binds recycled rows whose views are held by a
 * ViewHolder.
 */
package com.ep.pollutionsource.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ep.pollutionsource.R;
import com.ep.pollutionsource.models.EmgRiskSources;

import java.util.List;

/**应急管理风险源查询列表
 */
public class EmecgencySourceListAdapter extends BaseAdapter {
	/**
	 * Kept by reference. It stays null until setList or the two-argument constructor supplies it.
	 */
	private List<EmgRiskSources> list;
	private Context mContext;
	
	public EmecgencySourceListAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	public EmecgencySourceListAdapter(Context mContext,List<EmgRiskSources> list) {
		super();
		this.mContext = mContext;
		this.list = list;
	}

	public List<EmgRiskSources> getList() {
		return list;
	}

	public void setList(List<EmgRiskSources> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	
	/**
	 * Appends after the existing rows. Passing null refreshes without adding anything.
	 */
	public void appendData(List<EmgRiskSources> list){
		if (list != null) {
			this.list.addAll(list);
		}
		notifyDataSetChanged();
	}
	public void updateData(List<EmgRiskSources> list){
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

	/**
	 * tvHangye and tvFuzeren hold caption text, while the other three hold item values.
	 */
	class ViewHolder {
		TextView tvCompany; //企业名称
		TextView tvIndustry; //行业
		TextView tvPrincipal; //责任人
		TextView tvHangye; //行业标
		TextView tvFuzeren; //责任人标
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

			// Storing the holder in the tag lets the else branch recover the views of a recycled
			// row.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvCompany.setText(list.get(position).getUnitName());
		holder.tvIndustry.setText(list.get(position).getVtName());
		holder.tvPrincipal.setText(list.get(position).getAdminName());
		// The captions are set in code on every bind. The emergency team adapter inflates the same
		// layout and writes different captions into these two views.
		holder.tvHangye.setText("行业:");
		holder.tvFuzeren.setText("应急负责人:");
		return convertView;
	}
}
