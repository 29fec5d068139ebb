/*
 * Renders ranked PointData rows for a ListView: a rank number, a name and a reading of the
 * application's current factor with a level-colored background. setCurrentType maps the time type
 * onto the searchType used for coloring. setisGride switches between group rows and point rows
 * that handle device status. Both take effect only when rows are next drawn. The list is held by
 * reference and must be set, through the two-argument constructor or setDeviceList, before
 * display, since getCount calls size on it.
 */
package com.iss.zhhb.pm25.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.bean.PointData;
import com.iss.zhhb.pm25.util.PMUtil;

import java.util.List;

/**
 * ListiView基础公共适配器类
 * 
 */

public class PMListViewAdapter extends BaseAdapter {

	/**
	 * 0 for now/hour data and 1 for day/month data; passed to PMUtil when picking the level color.
	 */
	private int searchType = 0;
	private String currentType = "";
	private boolean isGride = false;
	private List<PointData> factorIssBeans;
	private Context context;

	private LayoutInflater mInfalter;

	/**
	 * 默认构造器
	 */
	public PMListViewAdapter() {
	}

	/**
	 * 构造器
	 * 
	 * @param context
	 * @param factorIssBeans
	 */
	public PMListViewAdapter(Context context, List<PointData> factorIssBeans) {
		this.mInfalter = LayoutInflater.from(context);
		this.factorIssBeans = factorIssBeans;
		this.context = context;
	}

	public List<PointData> getFactorIssBeanList() {
		return this.factorIssBeans;
	}

	/*
	 * setter
	 */
	public void setCurrentType(String currentType) {
		// Any type other than the four listed keeps the previous searchType; for example "week"
		// leaves it unchanged.
		this.currentType = currentType;
		if ("now".equalsIgnoreCase(currentType)
				|| "hour".equalsIgnoreCase(currentType)) {
			this.searchType = 0;
		} else if ("day".equalsIgnoreCase(currentType)
				|| "month".equalsIgnoreCase(currentType)) {
			this.searchType = 1;
		}
	}

	/**
	 * Replaces the list without calling notifyDataSetChanged, so the caller must refresh the view
	 * itself.
	 */
	public void setDeviceList(List<PointData> dds) {
		this.factorIssBeans = dds;
	}

	public void setisGride(boolean isGride) {
		this.isGride = isGride;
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


		PMListViewAdapter.ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInfalter.inflate(R.layout.list_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.item_title);
			holder.pmView = (TextView) convertView.findViewById(R.id.item_pm);
			holder.silutView = (TextView) convertView.findViewById(R.id.item_situation);
			holder.sortView = (TextView) convertView.findViewById(R.id.item_sort);

			convertView.setTag(holder);
		} else {
			holder = (PMListViewAdapter.ViewHolder) convertView.getTag();
		}
		/*********************************** 赋值 *************************************/
		// 设置排行号码
		holder.sortView.setText("" + (position + 1));

		// 设置监测点名（或者区域名）
		PointData bean = factorIssBeans.get(position);
		// The reading is looked up under the current factor's name, except that "噪声" is looked up
		// under the key "noise".
		String factor = ZHHBPM25Application.getCurrentFactor().getFactor_name();

		if ("噪声".equals(factor)) {
			factor = "noise";
		}

		String pmvalue = bean.getFactorValue(factor);

		// In grid mode a null or empty value shows "--" on the offline background. Any other value must
		// parse as a double, or parseDouble throws.
		if (isGride) {
			holder.nameView.setText(bean.getGroupName());
			if (pmvalue != null && !"".equals(pmvalue)) {
				String decimal = pmvalue;
				holder.silutView.setText(decimal);
				holder.silutView.setBackground(PMUtil.getPmLevelColorDrawable(context, factor, (Double.parseDouble(decimal)), this.searchType));
			} else {
				holder.silutView.setText("--");
				holder.silutView.setBackgroundResource(R.drawable.shape_pmbg_offline);
			}
		} else {
			// In point mode the value strings "-1" and "-2" show 未监测 and 断线; any other value goes
			// through the factor's device state.
			holder.nameView.setText(bean.getPointName());
			if ("-1".equals(pmvalue)) {
				holder.pmView.setText("--");
				holder.silutView.setText("未监测");
				holder.silutView
						.setBackgroundResource(R.drawable.shape_pmbg_undetect);
			} else if ("-2".equals(pmvalue)) {
				holder.silutView.setText("断线");
				holder.silutView
						.setBackgroundResource(R.drawable.shape_pmbg_offline);
			} else {
				// 当前时间设备的状态
				int state = bean.getFactorState(factor);
				// The value is shown when the state is 0 or 3, or whenever the type is not exactly
				// "now", a case-sensitive check unlike setCurrentType. For example, a "day" list
				// with state 1 still shows its value, while a "now" list with state 1 shows 断线.
				if (state == 0 || !"now".equals(currentType) || state == 3) {
					// 设置pm背景颜色和pm值
					if (pmvalue != null) {
						if (!"".equals(pmvalue)) {
							holder.silutView.setText(pmvalue);
							holder.silutView.setBackground(PMUtil
									.getPmLevelColorDrawable(context, factor,
											Double.parseDouble(pmvalue),
											this.searchType));
						}
					} else {
						holder.pmView.setText("--");
						holder.silutView.setText("未监测");
						holder.silutView.setBackgroundResource(R.drawable.shape_pmbg_undetect);
					}
				} else {
					// States other than 0 to 3 reach here only with type "now" and leave the
					// status view as it was.
					if (state == 1) {
						holder.silutView.setText("断线");
						holder.silutView
								.setBackgroundResource(R.drawable.shape_pmbg_offline);
					} else if (state == 2) {
						holder.silutView.setText("未监测");
						holder.silutView
								.setBackgroundResource(R.drawable.shape_pmbg_undetect);
					}
				}

			}
		}

		return convertView;
	}

	/**
	 * pmView is written only in point mode's "--" branches.
	 */
	class ViewHolder {

		TextView nameView;
		TextView pmView;
		TextView silutView;
		TextView sortView;
	}
}
