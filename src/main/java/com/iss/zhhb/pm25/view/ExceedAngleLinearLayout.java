/*
 * Shows one point's monthly exceedance figures for one factor over a month range picked with two
 * date fields and a shared month picker popup. setPointBean and setRootView must be called before
 * setFactorBean or any click, because setFactorBean sends requests right away that read pointBean,
 * and the popup is anchored to rootView. Setting the factor or pressing confirm sends two
 * requests. The level request fills the column chart. The count request builds per-month rows and
 * then chains into getOverRuleList, which adds each month's rate and hands the rows to the list
 * adapter. All three callbacks read and write the shared currentOverRule and overListBean.
 */
package com.iss.zhhb.pm25.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.common.baseui.baseview.NoDataLoadingView;
import com.android.common.baseui.baseview.ScrollListView;
import com.android.common.baseui.popupwindow.PickDatePopu;
import com.android.common.utils.DateUtil;
import com.android.common.utils.ToastUtil;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.bean.FactorBean;
import com.iss.zhhb.pm25.bean.FactorPointBean;
import com.iss.zhhb.pm25.bean.PointOverRule;
import com.iss.zhhb.pm25.util.PointHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ExceedAngleLinearLayout extends LinearLayout implements View.OnClickListener {

	private Context mContext;
	private TextView textviewStartDate;
	private TextView textviewEndDate;
	private TextView exceedSubmit;
	private MyColumnChartViewChild columnChart;
	private ScrollListView listView;
	private TextView tvTongji;
	private TextView tvAvg;
	private NoDataLoadingView noDataLoading;

	private View rootView;

	private PickDatePopu monthPopu;
	/**
	 * Tells the shared month picker callback which field to write into. onClick sets it just
	 * before showing the popup.
	 */
	private boolean ifStartSelected = true;
	private FactorPointBean pointBean;
	private FactorBean factorBean;
	private PointInfoListAdapter infoAdapter;
	/**
	 * Rows built by the count callback and completed by the rate callback. The adapter gets a
	 * copy, so clearing this list does not change the rows on screen until the next updateData.
	 */
	private List<ListBean> overListBean;
	private String currentStartTime;
	private String currentEndTime;
	/**
	 * The first successful response is stored here, and later responses copy their fields into it.
	 * It is never reset, so values can carry over from one query to the next.
	 */
	private PointOverRule currentOverRule;

	public ExceedAngleLinearLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initView();
	}

	public ExceedAngleLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}

	public ExceedAngleLinearLayout(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}

	/**
	 * Inflates the layout into this view, hides the chart's other sections so only the
	 * exceed-angle part shows, and then sets the default range through initData.
	 */
	public void initView() {
		LayoutInflater.from(mContext).inflate(R.layout.layout_excedd_angle,
				this, true);
		textviewStartDate = (TextView) findViewById(R.id.exceed_startdate);
		textviewEndDate = (TextView) findViewById(R.id.exceed_enddate);
		exceedSubmit = (TextView) findViewById(R.id.exceed_sure);
		columnChart = (MyColumnChartViewChild) findViewById(R.id.exceed_columnchart);
		noDataLoading = (NoDataLoadingView) findViewById(R.id.exceed_nodata_loading);
		noDataLoading.loadFailed(R.string.icon_no_data,
				getResources().getString(R.string.common_no_data));
		listView = (ScrollListView) findViewById(R.id.exceed_list);
		tvTongji = (TextView) findViewById(R.id.tv_tongji);
		tvAvg = (TextView) findViewById(R.id.tv_avg);
		columnChart.setColumnAdviceVisibily(View.GONE);
		columnChart.setMaxPmVisibily(View.GONE);
		columnChart.setExceedAngleVisibily(View.VISIBLE);

		textviewStartDate.setOnClickListener(this);
		textviewEndDate.setOnClickListener(this);
		exceedSubmit.setOnClickListener(this);

		initData();
	}

	public void setRootView(View rootview) {
		this.rootView = rootview;
	}

	/**
	 * 设置数据集
	 * 
	 * @param pointBean
	 */
	public void setPointBean(FactorPointBean pointBean) {
		this.pointBean = pointBean;
	}

	/**
	 * Sends both requests at once, so pointBean must already be set.
	 */
	public void setFactorBean(FactorBean factorBean) {
		this.factorBean = factorBean;
		getOverRuleLevelData();
		getOverRuleCountList();
	}

	/**
	 * Calendar keeps the day of month where it can and clamps it otherwise, so the 31st of a month
	 * whose previous month is shorter becomes that month's last day.
	 */
	private static Date getLastDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.MONTH, -1);// 把日期往前减少一个月,负数为减,正数为加;
		Date dates = calendar.getTime();
		return dates;
	}

	private void initData() {
		overListBean = new ArrayList<ListBean>();
		infoAdapter = new PointInfoListAdapter();
		listView.setAdapter(infoAdapter);

		// The default range runs from the previous month to the current month. The same strings
		// fill currentStartTime and currentEndTime, which getMonthList reads.
		Date date = new Date(Long.valueOf(System.currentTimeMillis()));
		currentEndTime = DateUtil.getChangeMonthFormat(date);
		currentStartTime = DateUtil.getChangeMonthFormat(getLastDate(date));
		textviewStartDate.setText(currentStartTime);
		textviewEndDate.setText(currentEndTime);

		// A picked month only updates the chosen field and its current*Time value. Nothing is sent
		// until the confirm field is pressed.
		monthPopu = new PickDatePopu(mContext,
				new PickDatePopu.OnDatePickedListener() {

					@Override
					public void onDateTimePicked(String reportTime) {
						if (ifStartSelected) {
							textviewStartDate.setText(reportTime);
							currentStartTime = reportTime;
						} else {
							textviewEndDate.setText(reportTime);
							currentEndTime = reportTime;
						}
					}
				}, 0, false);
	}

	/**
	 * Any value other than VISIBLE hides the chart and shows the no-data view.
	 */
	public void setColumnChartVisibily(int visibily) {
		if (visibily == View.VISIBLE) {
			columnChart.setVisibility(visibily);
			noDataLoading.setVisibility(View.GONE);
		} else {
			columnChart.setVisibility(View.GONE);
			noDataLoading.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exceed_startdate:
			ifStartSelected = true;
			monthPopu.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
			break;

		case R.id.exceed_enddate:
			ifStartSelected = false;
			monthPopu.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
			break;

		// The two requests run independently, so their callbacks may arrive in either order.
		case R.id.exceed_sure:
			getOverRuleLevelData();
			getOverRuleCountList();
			break;

		default:
			break;
		}
	}

	private void getOverRuleLevelData() {
		String startTime = textviewStartDate.getText().toString();
		String endTime = textviewEndDate.getText().toString();
		Date date = new Date(Long.valueOf(System.currentTimeMillis()));
		String sysTime = DateUtil.getChangeMonthFormat(date);
		Date start = DateUtil.translateDateTime(startTime == null ? sysTime : startTime);
		Date end = DateUtil.translateDateTime(endTime == null ? sysTime : endTime);
		// A start after the end shows a toast and sends no request.
		if (start.getTime() > end.getTime()) {
			ToastUtil.showShortToast(mContext, "开始时间必须小于结束时间");
			return;
		}

		String pointId = pointBean.getPointId();
		final String factorName = factorBean.getFactor_name();
		// Builds the factor key by lowercasing the name and removing dots, so "PM2.5" becomes
		// "pm25".
		String factor = factorName.toLowerCase().replace(".", "");

		PointHelper.getInstance().requestOverRuleLevelList(mContext,
				getMonthList(), startTime, endTime, pointId, factor,
				new PointHelper.GetOverRuleLevelCallBack() {

					@Override
					public void onOverRuleLevelCallBack(String status,
							PointOverRule bean) {
						// Any other status leaves both the chart and the no-data view as they
						// were.
						if ("1".equals(status)) {
							currentOverRule = bean;
							columnChart.setExceedVelue(factorName, "超标时长",
									bean);
							setColumnChartVisibily(View.VISIBLE);
						}
					}
				});
	}

	private void getOverRuleCountList() {
		String startTime = textviewStartDate.getText().toString();
		String endTime = textviewEndDate.getText().toString();
		// Returns silently here; the toast comes from getOverRuleLevelData when both methods run
		// together.
		if (DateUtil.translateDateTime(startTime).getTime() > DateUtil.translateDateTime(endTime).getTime()) {
			return;
		}

		String pointId = pointBean.getPointId();
		String factorName = factorBean.getFactor_name();
		factorName = factorName.toLowerCase();
		factorName = factorName.replace(".", "");
		PointHelper.getInstance().requestOverRuleCountList(mContext,
				getMonthList(), startTime, endTime, pointId, factorName,
				new PointHelper.GetOverCountCallBack() {
					@Override
					public void onOverCountCallBack(String status,
							PointOverRule bean) {
						// Rows are cleared on every response. After a failure getOverRuleList
						// builds the rows from its own response.
						overListBean.clear();
						if ("1".equals(status)) {
							// If the level response has already arrived, its object receives this
							// response's month list and total. The average shown is the avgRule
							// that object already holds, times 100, so 0.125 displays as "12.5%".
							if (currentOverRule != null) {
								currentOverRule.setTimeList(bean.getTimeList());
								currentOverRule.setSumValue(bean.getSumValue());
								tvTongji.setText(""
										+ currentOverRule.getSumValue());
								float avg = currentOverRule.getAvgRule() * 100.0F;
								tvAvg.setText(avg + "%");
							} else {
								currentOverRule = bean;
							}

							// timeList is a comma-separated list of months. Each month becomes a
							// row whose count is looked up in countMap by that month.
							String time = bean.getTimeList();
							if (time != null) {
								String[] times = time.split(",");
								for (int i = 0; i < times.length; i++) {
									ListBean listBean = new ListBean();
									listBean.setMonth(times[i]);
									listBean.setOverCount(bean.getCountMap()
											.get(times[i]));
									overListBean.add(listBean);
								}
							}
						}
						// Chaining here makes the rate request go out only after this response's
						// rows exist, so its callback can fill those rows rather than build new
						// ones.
						getOverRuleList();
					}
				});
	}

	/**
	 * Has no date check of its own; it is reached only from the count callback, which runs after
	 * that check.
	 */
	private void getOverRuleList() {
		String startTime = textviewStartDate.getText().toString();
		String endTime = textviewEndDate.getText().toString();

		String pointId = pointBean.getPointId();
		String factorName = factorBean.getFactor_name();
		factorName = factorName.toLowerCase();
		factorName = factorName.replace(".", "");
		PointHelper.getInstance().requestOverRuleList(mContext, getMonthList(),
				startTime, endTime, pointId, factorName,
				new PointHelper.GetOverRuleCallBack() {
					@Override
					public void onOverRuleCallBack(String status,
							PointOverRule bean) {
						if ("1".equals(status)) {
							if (currentOverRule != null) {
								currentOverRule.setTimeList(bean.getTimeList());
								currentOverRule.setAvgRule(bean.getAvgRule());
							} else {
								currentOverRule = bean;
							}
							// If rows exist, each one gets its rate from ruleMap by month.
							// Otherwise rows are built from this response's month list, and their
							// overCount stays 0.
							if (overListBean.size() > 0) {
								for (ListBean list : overListBean) {
									list.setOverRule(bean.getRuleMap().get(
											list.getMonth()));
								}
							} else {
								String time = bean.getTimeList();
								if (time != null) {
									String[] times = time.split(",");
									for (int i = 0; i < times.length; i++) {
										ListBean listBean = new ListBean();
										listBean.setMonth(times[i]);
										listBean.setOverRule(bean.getRuleMap()
												.get(times[i]));
										overListBean.add(listBean);
									}
								}
							}
							infoAdapter.updateData(overListBean);
						}
					}
				});
	}

	/**
	 * 计算起始时间的月份
	 */
	private String getMonthList() {
		// Joins every month from currentStartTime to currentEndTime inclusive, each followed by a
		// comma. A start in November and an end in January of the following year gives three
		// yyyy-MM entries.
		StringBuffer sb = new StringBuffer();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		List<String> list = new ArrayList<String>();
		try {
			Calendar min = Calendar.getInstance();
			Calendar max = Calendar.getInstance();
			min.setTime(sdf.parse(currentStartTime));
			max.setTime(sdf.parse(currentEndTime));
			list.add(currentStartTime);

			// Equal months, or a start after the end, give only the start month.
			if (!currentStartTime.equals(currentEndTime)
					&& min.compareTo(max) <= 0) {

				while (true) {
					// The loop stops when the stepped month equals the end exactly; both Calendars
					// are parsed from yyyy-MM, so they meet on the same first-of-month instant.
					min.add(Calendar.MONTH, 1);
					if (min.compareTo(max) == 0) {
						list.add(currentEndTime);
						break;
					}
					// Calendar.MONTH counts from zero, so 1 is added and the number is zero-padded
					// to match yyyy-MM.
					int endMonth = min.get(Calendar.MONTH) + 1;
					String monthStr = ((endMonth < 10) ? ("0" + endMonth + "")
							: (endMonth + ""));
					String monthList = min.get(Calendar.YEAR) + "-" + monthStr;
					list.add(monthList);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (String time : list) {
			sb.append(time + ",");
		}
		return sb.toString();
	}

	/**
	 * One list row: a month, its exceedance count and its rate as a fraction. pointId is never set
	 * in this class.
	 */
	class ListBean {
		private String pointId;
		private String month;
		private int overCount;
		private double overRule;

		public String getPointId() {
			return pointId;
		}

		public void setPointId(String pointId) {
			this.pointId = pointId;
		}

		public String getMonth() {
			return month;
		}

		public void setMonth(String month) {
			this.month = month;
		}

		public int getOverCount() {
			return overCount;
		}

		public void setOverCount(int overCount) {
			this.overCount = overCount;
		}

		public double getOverRule() {
			return overRule;
		}

		public void setOverRule(double overRule) {
			this.overRule = overRule;
		}

	}

	/**
	 * 月度超标列表适配器
	 * 
	 */
	class PointInfoListAdapter extends BaseAdapter {
		private List<ListBean> list;

		public PointInfoListAdapter() {
			super();
			list = new ArrayList<ListBean>();
		}

		/**
		 * Copies the given rows into the adapter's own list, which the constructor creates, so the
		 * null check always passes.
		 */
		public void updateData(List<ListBean> list2) {
			if (list != null) {
				list.clear();
				list.addAll(list2);
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list == null ? null : list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses row views through the ViewHolder stored as the tag. The rate is shown as a
			// percentage with two decimals, so 0.0345 displays as "3.45%".
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.layout_static_list_item_2, null);
				holder.tvValue1 = (TextView) convertView
						.findViewById(R.id.static_time);
				holder.tvValue2 = (TextView) convertView
						.findViewById(R.id.value1);
				holder.tvValue3 = (TextView) convertView
						.findViewById(R.id.value2);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvValue1.setText(list.get(position).getMonth());
			holder.tvValue2.setText(list.get(position).getOverCount() + "");
			double tmp = (double) list.get(position).getOverRule() * 100;
			holder.tvValue3.setText(String.format("%.2f", tmp) + "%");
			return convertView;
		}

		class ViewHolder {
			TextView tvValue1;
			TextView tvValue2;
			TextView tvValue3;
		}
	}
}
