/*
 * Feeds a grid of text labels, each paired with a coloured bar whose colour comes from the chart
 * library's palette at the same position. The list can be swapped with setPointList, which
 * triggers a redraw of every cell.
 */
package com.iss.zhhb.pm25.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iss.zhhb.pm25.R;

import java.util.List;

import lecho.lib.hellocharts.util.ChartUtils;

public class ColumGridViewAdapter extends BaseAdapter{
	private Context context;
	private List<String> list;

	public ColumGridViewAdapter (Context context,List<String> list){
		this.context=context;
		this.list=list;
	}
	
	/**
	 * Replaces the backing list and asks the attached grid to rebuild its cells from it.
	 */
	public void setPointList(List<String> list){
		this.list=list;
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
		ViewHolder viewHolder=new ViewHolder();
		// A new cell is inflated on every call and convertView is ignored, so no text or colour
		// carries over from one cell to another.
		View view=LayoutInflater.from(context).inflate(R.layout.colum_gridview_item, null);
		viewHolder.tvPoint=(TextView) view.findViewById(R.id.statis_griditem_tv);
		viewHolder.tvLine=(TextView) view.findViewById(R.id.tv_line);
		viewHolder.tvPoint.setText(list.get(position));
		// The colour is looked up by position alone, so cell 2 gets ChartUtils.COLORS[2] whatever
		// its text says.
		viewHolder.tvLine.setBackgroundColor(ChartUtils.COLORS[position]);
		return view;
	}

	class ViewHolder{
		TextView tvPoint;
		TextView tvLine;
	}
	
}
