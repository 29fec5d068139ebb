/*
 * Lists FactorPointBean points for a ListView; each row shows the point name, its integer value
 * and a health level text with a matching background, both taken from PMUtil for the point's
 * factor. setSearchType selects the now/hour or day/month scale passed to PMUtil. setDeviceList
 * swaps the list without refreshing the view. The list is kept by reference and must be set before
 * display, because getCount reads its size.
 */
package com.iss.zhhb.pm25.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.bean.FactorBean;
import com.iss.zhhb.pm25.bean.FactorPointBean;
import com.iss.zhhb.pm25.util.PMUtil;

import java.util.List;

/**
 * ListiView基础公共适配器类
 * 
 */

public class PointListViewAdapter extends BaseAdapter {
	
	private List<FactorPointBean> factorIssBeans;
	private int searchType = 0;  // 列表模式：0-now、hour、1-day，month
	private Context context;

	/**
	 * 默认构造器
	 */
	public PointListViewAdapter() {
	}
	
	/**
	 * 构造器	
	 * @param context
	 * @param factorIssBeans
	 */
	public PointListViewAdapter(Context context, List<FactorPointBean> factorIssBeans) {
		
		this.factorIssBeans = factorIssBeans;
		this.context = context;
	}

	/*
	 *  setter 列表模式
	 */
	public void setSearchType(int currentSearchType) {
		this.searchType = currentSearchType;
	}
	
	public List<FactorPointBean> getFactorIssBeanList(){
		return this.factorIssBeans;
	}
	
	/**
	 * setter
	 * @param dds
	 */
	public void setDeviceList(List<FactorPointBean> dds) {
		
		this.factorIssBeans = dds;
	}

	@Override
	public int getCount() {
		
		return factorIssBeans.size();
	}

	@Override
	public Object getItem(int position) {
		
		return factorIssBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
	    ViewHolder holder;
	    int val;
	    int pmVal;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.point_list_item, null);
			holder.nameView = (TextView)convertView.findViewById(R.id.item_title);
			holder.pmView = (TextView)convertView.findViewById(R.id.item_pm);
			holder.silutView = (TextView)convertView.findViewById(R.id.item_situation);
			
			convertView.setTag(holder);
		}else{
			holder = (PointListViewAdapter.ViewHolder)convertView.getTag();
		}
		// 标题
		holder.nameView.setText(this.factorIssBeans.get(position).getPointName());
		// PM值
		val = this.factorIssBeans.get(position).getValue();
		// val and pmVal hold the same value; val is shown as text and pmVal feeds the level
		// lookups.
		pmVal = this.factorIssBeans.get(position).getValue();

		// The factor is resolved from its id; if PMUtil returns none, an empty factor name is
		// passed to both level lookups.
		FactorBean factorBean = PMUtil.getFactorById(this.context,this.factorIssBeans.get(position).getFactorId());
		// Only status 1 shows the value and level; every other status shows "--" and 断线.
		int onLineStatus = this.factorIssBeans.get(position).getOnlineStatus();

		// 当线上时设置数据值并显示健康度
		if(onLineStatus == 1){

			// PM值
			String pmvalue = val+"";
			holder.pmView.setText(pmvalue);

			// 监测等级
			holder.silutView.setText(PMUtil.getHealthyLevelString(this.context, (factorBean == null ? "" : factorBean.getFactorName()), pmVal, this.searchType));
			// 背景色
			holder.silutView.setBackground(PMUtil.getPmLevelColorDrawable(this.context, (factorBean == null ? "" : factorBean.getFactorName()), pmVal, this.searchType));
		} else {
			// PM值
			holder.pmView.setText("--");
			holder.silutView.setText("断线");
			holder.silutView.setBackground(this.context.getResources().getDrawable(R.drawable.shape_pmbg_online));
		}

		return convertView;
	} 

	/**
	 * Caches the three row views so recycled rows are bound without findViewById.
	 */
	class ViewHolder{
		
		TextView nameView;
		TextView pmView;
		TextView silutView;
	}
}
