/*
 * Wraps a column-chart area with a start/end time range picker and a no-data placeholder. initView
 * inflates the layout and wires the submit button. initTime must then be called to fill default
 * times, record the range type and attach the pickers to both time fields. Tapping a field opens a
 * picker popup chosen by that type, and the picked value is written back into whichever field
 * opened it. Submitting passes the type and range to the registered listener once the start sorts
 * before the end.
 */
package com.iss.zhhb.pm25.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.baseui.baseview.NoDataLoadingView;
import com.android.common.baseui.popupwindow.PickDatePopu;
import com.android.common.baseui.popupwindow.PickDateTimePopu;
import com.android.common.utils.DateUtil;
import com.android.common.utils.ToastUtil;
import com.iss.zhhb.pm25.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/***
 * 柱状图的ViewGroup
 *
 */
public class MyColumnChartView_Nodata extends RelativeLayout {

	private Context mContext;
	private LinearLayout chartContent;
	private NoDataLoadingView noDataLoading;
	private TextView startTextView, endTextView, submitBtn;
	private OnDataRequestListener listener;
	private View rootView;
	private String type;
	private MyColumnChartViewChild chart;
	public MyColumnChartView_Nodata(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	public MyColumnChartView_Nodata(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public MyColumnChartView_Nodata(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	private void initView() {
		LayoutInflater.from(mContext).inflate(
				R.layout.layout_viewpager_item, this, true);
		chartContent = (LinearLayout) findViewById(R.id.linealayout);
		noDataLoading = (NoDataLoadingView) findViewById(R.id.viewpager_nodata_loading);
		// Preloads the placeholder with the no-data message, so it already shows that text
		// whenever setColumnChartVisibily reveals it.
		noDataLoading.loadFailed(R.string.icon_no_data, getResources()
				.getString(R.string.common_no_data));
		startTextView = (TextView) findViewById(R.id.starttime);
		endTextView = (TextView) findViewById(R.id.endtime);
		submitBtn=(TextView)findViewById(R.id.btn);
		submitBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no listener registered, the button does nothing at all, including the range
				// check.
				if (listener != null) {
					String startTime = startTextView.getText().toString();
					String endTime = endTextView.getText().toString();
					// The times are compared as plain strings, not parsed dates. An equal or later
					// start is rejected, e.g. identical texts give 0 and show the toast.
					if (startTime.compareTo(endTime) >= 0) {
						ToastUtil.showShortToast(mContext, "时间设置错误！");
						return;
					}
					listener.onDataRequest(type, startTime, endTime);
				}
			}
		});
	}

	/**
	 * Any value other than VISIBLE, such as INVISIBLE or GONE, shows the placeholder, so the chart
	 * and the placeholder are never visible together.
	 */
	public void setColumnChartVisibily(int visibily) {
		if (visibily == View.VISIBLE) {
			chartContent.setVisibility(View.VISIBLE);
			noDataLoading.setVisibility(View.GONE);
		} else {
			chartContent.setVisibility(View.GONE);
			noDataLoading.setVisibility(View.VISIBLE);
		}
	}

	public void addColumnChartView(MyColumnChartView chartView) {
		chartContent.addView(chartView);
	}

	/**
	 * Must run before the time fields are tapped. It stores the popup anchor view and attaches the
	 * click listeners. A type other than "hour" or "day", including null, falls to the
	 * week/month/year branch.
	 */
	public void initTime(View sourceView, String type) {
		rootView = sourceView;
		this.type = type;
		Calendar calendar = Calendar.getInstance();
		if ("hour".equals(this.type)) {//分时页面
			endTextView.setText(DateUtil.formatDateTime2(calendar.getTime()));
			calendar.add(Calendar.HOUR, -1);
			startTextView.setText(DateUtil.formatDateTime2(calendar.getTime()));
		} else if("day".equals(this.type)){//日线页面
			// Appends ":00" to the formatted value, as onDateTimeSet does for picked values, so
			// both kinds of text share one shape.
			endTextView.setText(DateUtil.formatDateTime3(calendar.getTime())+":00");
			calendar.add(Calendar.DAY_OF_MONTH, -1);
			startTextView.setText(DateUtil.formatDateTime3(calendar.getTime())+":00");
		}else{//周月年 线
			endTextView.setText(DateUtil.formatDateTime4(calendar.getTime()));
			// Going back six days gives a seven-day span that includes today, e.g. an end on the
			// 10th gives a start on the 4th.
			calendar.add(Calendar.DAY_OF_MONTH, -6);
			startTextView.setText(DateUtil.formatDateTime4(calendar.getTime()));
			
		}

		startTextView.setOnClickListener(OnTimeClick);
		endTextView.setOnClickListener(OnTimeClick);
	}

	/**
	 * Parses the tapped field's current text as "yyyy-MM-dd HH:mm" to preset the picker. If
	 * parsing fails, the stack trace is printed and no popup opens.
	 */
	private OnClickListener OnTimeClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			String time = ((TextView) v).getText().toString();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Calendar calen = Calendar.getInstance();
			if ("hour".equals(type)) {//分钟线
				try {
					minPopu = new PickDateTimePopu(mContext,
							new PickDateTimePopu.OnDateTimePickedListener() {
								@Override
								public void onDateTimePicked(String time) {
									onMinTimeSet(time);
								}
							}, sdf.parse(time), true, false);
					// Records which field opened the popup, so the result handler can tell whether
					// to update the start or the end.
					minPopu.setSourceView(v);
					minPopu.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else if ("day".equals(type)) {//日线
				try {
					hourPopu = new PickDateTimePopu(mContext,
							new PickDateTimePopu.OnDateTimePickedListener() {
								@Override
								public void onDateTimePicked(String time) {
									onDateTimeSet(time);
								}
							}, sdf.parse(time), false);
					hourPopu.setSourceView(v);
					hourPopu.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {//周月年日期选择
				try {
					dayPopu = new PickDatePopu(mContext,
							new PickDatePopu.OnDatePickedListener() {
								@Override
								public void onDateTimePicked(String time) {
									onDateSet(time);
								}
							}, sdf.parse(time + " 00:00"), true);
					dayPopu.setSourceView(v);
					dayPopu.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
	};
	/**
	 * Each popup field is replaced on every tap, so the handlers read the source view of the most
	 * recent popup of that kind.
	 */
	private PickDatePopu dayPopu;
	private PickDateTimePopu hourPopu;
	private PickDateTimePopu minPopu;
	/**
	 * A result whose source is anything other than the start field updates the end field. The text
	 * colour becomes opaque grey.
	 */
	private void onMinTimeSet(String time) {
		if (minPopu.getSourceView().getId() == startTextView.getId()) {
			startTextView.setText(time);
			startTextView.setTextColor(0xff666666);
		} else {
			endTextView.setText(time);
			endTextView.setTextColor(0xff666666);
		}
	}

	private void onDateTimeSet(String time) {
		if (hourPopu.getSourceView().getId() == startTextView.getId()) {
			startTextView.setText(time + ":00");
			startTextView.setTextColor(0xff666666);
		} else {
			endTextView.setText(time +":00");
			endTextView.setTextColor(0xff666666);
		}
	}

	private void onDateSet(String time) {
		if (dayPopu.getSourceView().getId() == startTextView.getId()) {
			startTextView.setText(time);
			startTextView.setTextColor(0xff666666);
		} else {
			endTextView.setText(time);
			endTextView.setTextColor(0xff666666);
		}
	}
	
	/**
	 * Returns the current texts, start first, without the range check the submit button applies.
	 */
	public String[] getSelectTime(){
		return new String[]{startTextView.getText().toString(), endTextView.getText().toString()};
	}

	public void setOnDataRequestListener(OnDataRequestListener listener) {
		this.listener = listener;
	}

	/**
	 * Receives the type given to initTime and the raw texts of the two time fields.
	 */
	public interface OnDataRequestListener {
		public void onDataRequest(String type, String startTime, String endTime);
	}

}
