package com.ep.pollutionsource.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ep.pollutionsource.R;
import com.ep.pollutionsource.models.EntDataSourceModel;

import java.util.List;

/**
 * Fills a popup list with data source names, one row per EntDataSourceModel. The list is given at
 * construction and can be swapped by setList or refilled by updateData. Neither of those refreshes
 * the view, so the caller has to call notifyDataSetChanged.
 */
public class PopuListAdapter extends BaseAdapter {

	private Context mContext;
	private List<EntDataSourceModel> list;

	public PopuListAdapter(Context context,List<EntDataSourceModel> sourceList) {
		this.mContext = context;
		this.list=sourceList;
	}
	
	public void setList(List<EntDataSourceModel> sourceList){
		this.list=sourceList;
	}

	/**
	 * Clears and refills the list already held, which is the object passed to the constructor or
	 * to setList; a null argument is ignored.
	 */
	public void updateData(List<EntDataSourceModel> sourceList) {
		
		if (null != sourceList) {
			this.list.clear();
			this.list.addAll(sourceList);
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
		ViewHolder vHolder;
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.pollution_layout_popu_list_item,null);
			vHolder.tvName = (TextView) convertView.findViewById(R.id.popu_textview);
			vHolder.totalLL=(LinearLayout)convertView.findViewById(R.id.popu_list_ll);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		vHolder.tvName.setText(list.get(position).getSourceName());
		// The whole model is tagged on the name view so a row's data source can be read back from
		// the view.
		vHolder.tvName.setTag(list.get(position));
		return convertView;
	}

	class ViewHolder {
		TextView tvName;
		LinearLayout totalLL;
	}

}
