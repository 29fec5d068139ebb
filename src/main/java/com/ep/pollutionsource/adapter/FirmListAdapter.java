/*
 * Binds company rows showing each enterprise's name and address. setFirmList, appendData and
 * updateData only change the data and never call notifyDataSetChanged. The caller must do that
 * after each change for the list view to show it.
 */
package com.ep.pollutionsource.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ep.pollutionsource.R;
import com.ep.pollutionsource.models.EntListModel;

import java.util.List;

/**企业列表适配器
 */
public class FirmListAdapter extends BaseAdapter {
	private List<EntListModel> list;
	private Context mContext;
	
	public FirmListAdapter(Context mContext, List<EntListModel> list) {
		super();
		this.mContext = mContext;
		this.list = list;
	}
	
	/**
	 * Returns the same list object as getFirmList.
	 */
	public List<EntListModel> getCarList() {
		return list;
	}
	public void setFirmList(List<EntListModel> list) {
		this.list = list;
	}
	
	public void appendData(List<EntListModel> list){
		if (list != null) {
			this.list.addAll(list);
		}
	}
	/**
	 * Keeps the held list object and swaps its contents. A null argument leaves it unchanged.
	 */
	public void updateData(List<EntListModel> list){
		if (list != null) {
			this.list.clear();
			this.list.addAll(list);
		}
	}

	public List<EntListModel> getFirmList() {
		return list;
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
		TextView tvName;
		TextView tvLocation;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.pollution_layout_firm_list_item, null);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.tv_firm_name);
			holder.tvLocation = (TextView) convertView
					.findViewById(R.id.tv_firm_location);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both texts are reset on each bind so recycled rows do not keep earlier values.
		holder.tvName.setText(list.get(position).getEntName());
		holder.tvLocation.setText(list.get(position).getEntAddress());
		return convertView;
	}

}
