/*
 * Drives a grid of FactorTagBean chips: each chip shows the getFactor text, and chips whose
 * isClickable is false get the unavailable style. The clickable chip at the stored selection gets
 * the selected style. setSeclection only stores the position, so a refresh is needed before it is
 * drawn. getItem returns the typed bean, so callers need no cast.
 */
package com.iss.zhhb.pm25.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.bean.FactorTagBean;

import java.util.List;

public class DrawerLayoutStringGvAdapter extends BaseAdapter{
	private Context context;
	private List<FactorTagBean> list;

	/**
	 * Position of the highlighted chip; the initial -1 matches no position, so nothing is
	 * highlighted until setSeclection is called.
	 */
	private int clickTemp = -1;
	
	public DrawerLayoutStringGvAdapter (Context context,List<FactorTagBean> list){
		this.context=context;
		this.list=list;
	}
	
	public void setPointList(List<FactorTagBean> list){
		this.list=list;
		notifyDataSetChanged();
	}
	
	public void setSeclection(int position){
		clickTemp=position;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public FactorTagBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=new ViewHolder();
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.textview_close, null);
			viewHolder.tvPoint=(TextView) convertView.findViewById(R.id.statis_griditem_tv);
			viewHolder.iv= (ImageView) convertView.findViewById(R.id.statis_griditem_image);
			viewHolder.iv.setVisibility(View.GONE);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		viewHolder.tvPoint.setText(list.get(position).getFactor());
		// Each branch sets both background and text colour, so a recycled cell never keeps another
		// item's styling. A non-clickable chip is never highlighted, even if its position was
		// selected.
		if(list.get(position).isClickable()){
			if(clickTemp==position){
				viewHolder.tvPoint.setBackgroundResource(R.drawable.shape_factor_selelcted);
				viewHolder.tvPoint.setTextColor(context.getResources().getColor(R.color.white));
			}else{
				viewHolder.tvPoint.setBackgroundResource(R.drawable.shape_factor_unselelct);
				viewHolder.tvPoint.setTextColor(context.getResources().getColor(R.color.title_green));
			}
		}else{
			viewHolder.tvPoint.setBackgroundResource(R.drawable.shape_factor_cannot_selelct);
			viewHolder.tvPoint.setTextColor(context.getResources().getColor(R.color.gray_d));
		}
		 
		
		return convertView;
	}

	class ViewHolder{
		TextView tvPoint;
		ImageView iv;
	}
	
}
