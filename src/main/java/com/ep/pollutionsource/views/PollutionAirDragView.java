/*
 * Shows one air-monitoring site in a drag panel, with a collapsed title row and, once the panel
 * slides open, a detail area holding the site's name, address and AQI and a line chart of averages
 * over the last day, week or month. setModel stores the site and calls initData, which clears the
 * cached day, week and month lists, rebuilds the three tabs and loads the day series. Each series
 * is fetched through the subclass's getAirAqiDataList and cached per site, and drawLine plots
 * whichever list currentType selects. Replies that arrive after setModel has moved to another site
 * are dropped by an identity check on the captured model.
 */
package com.ep.pollutionsource.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.common.baseui.baseview.NoDataLoadingView;
import com.android.common.utils.DateUtil;
import com.android.common.utils.DensityUtil;
import com.ep.pollutionsource.R;
import com.ep.pollutionsource.base.BasePollutionSourceHelper;
import com.ep.pollutionsource.models.ChartModel;
import com.ep.pollutionsource.models.SiteListModel;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.util.ChartUtils;

/**
 * The base constructor calls init before this class's field initializers run, so colors is still
 * null inside init.
 */
@SuppressLint("InflateParams")
public abstract class PollutionAirDragView extends PollutionBaseDragView {

	private ScrollView view;
	private LinearLayout titleViewLL;
	private RelativeLayout airDetailLL;

	private TextView siteName;
	private TextView aqiValue;
	private TextView siteAddress;
	private TextView lineTimeTv;
	private RadioGroup pollutGroup;
	private MyLineChartView mChartView;

	private TextView leftRange;
	private TextView rightRange;
	private RelativeLayout daterangeRL;
	public NoDataLoadingView baseLoading;

	/**
	 * Cached series per range. Null means the series has not been fetched for the current site,
	 * and initData sets all three back to null on every model change.
	 */
	private List<ChartModel> dayList;
	private List<ChartModel> weekList;
	private List<ChartModel> monthList;
	public final String DAY = "day";
	public final String WEEK = "week";
	public final String MONTH = "month";
	private String currentType;
	/**
	 * Set by drawLine to the largest plotted average as text, or to "1" when that maximum is 0.
	 * They are read back only in the same drawLine call.
	 */
	private String maxDay, maxWeek, maxMonth;
	private SiteListModel siteModel;

	private int[] colors = { ChartUtils.COLORS[0], ChartUtils.COLORS[1] };

	public PollutionAirDragView(Context context) {
		super(context);
	}

	@Override
	public void init() {

		// Inflated with no parent, so the root's XML layout attributes are not applied, and
		// addView below attaches it with this LinearLayout's default params.
		view = (ScrollView) LayoutInflater.from(mContext).inflate(
				R.layout.pollution_layout_air_drag, null);
		titleViewLL = (LinearLayout) view
				.findViewById(R.id.sliding_air_title);
		airDetailLL = (RelativeLayout) view
				.findViewById(R.id.sliding_air_detaile);

		siteName = (TextView) view.findViewById(R.id.site_name);
		aqiValue = (TextView) view.findViewById(R.id.station_aqi_value);
		siteAddress = (TextView) view.findViewById(R.id.site_address);
		lineTimeTv = (TextView) view.findViewById(R.id.tv_line_time);

		pollutGroup = (RadioGroup) view.findViewById(R.id.district_radiogroup);
		leftRange = (TextView) view.findViewById(R.id.tv_daterange_left);
		rightRange = (TextView) view.findViewById(R.id.tv_daterange_right);
		daterangeRL = (RelativeLayout) view.findViewById(R.id.line_chart_daterange);
		mChartView = (MyLineChartView) view
				.findViewById(R.id.company_pollut_linechart);
		baseLoading = (NoDataLoadingView) view
				.findViewById(R.id.main_nodata_loading);

		setTitleAndDetailViewVisibilty(View.VISIBLE, View.GONE);
		addView(view);
		// Draws an empty day chart at start-up. It uses a local colour array because the colors
		// field is not yet assigned here.
		float[] pointXY = { (float) 200, (float) 0, 0, (float) 24 };
		List<Line> lines = new ArrayList<Line>();
		dayList = new ArrayList<ChartModel>();
		int[] pointColor = { ChartUtils.COLORS[2], ChartUtils.COLORS[0], ChartUtils.COLORS[1] };
		mChartView.setPointLines(lines, pointColor, pointXY, "时间(小时)", "空气质量指数(AQI)", mChartView.setXDay(dayList));
	}

	@Override
	public void initData() {
		initTitleData();
		siteName.setText(siteModel.getSiteName());
		siteAddress.setText(siteModel.getAddress());
		aqiValue.setText(siteModel.getAQI());
		lineTimeTv.setText(DateUtil.getCurrentDate());
		// The tabs are removed and re-created on each model change, so the group ends up holding
		// the three buttons from initTabView.
		if(pollutGroup != null){
			pollutGroup.removeAllViews();
		}
		
		// Clearing the caches forces every series to be fetched again for the new site.
		// currentType goes back to DAY to match the first tab, which initTabView checks.
		dayList = null;
		weekList = null;
		monthList = null;
		currentType = DAY;
		initTabView();
		initDayChartData();
	}

	/**
	 * Each button's id equals its index (0, 1 or 2), and the listener in setListener switches on
	 * that id to pick DAY, WEEK or MONTH, so reordering the buttons changes that mapping.
	 */
	protected void initTabView() {

		for (int i = 0; i < 3; i++) {
			RadioButton rb = new RadioButton(mContext);
			rb.setId(i);
			switch (i) {
			case 0:
				rb.setChecked(true);
				rb.setBackgroundResource(R.drawable.ps_switch_radiobtn_left_selector);
				rb.setText("近一天");
				break;
			case 1:
				rb.setBackgroundResource(R.drawable.ps_switch_radiobtn_center_selector);
				rb.setText("近一周");
				break;
			case 2:
				rb.setBackgroundResource(R.drawable.ps_switch_radiobtn_right_selector);
				rb.setText("近一月");
				break;
			}
			rb.setButtonDrawable(android.R.color.transparent);
			rb.setGravity(Gravity.CENTER);
			rb.setTextColor(getResources().getColorStateList(
					R.color.text_green_white_select));
			rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);

			// The group's left margin, already in px, is taken off both sides, and the rest is
			// split into three. For example, a 1080 px screen with a 16 dp margin at density 3
			// (48 px) gives (1080 - 2 * 48) / 3 = 328 px per tab. The cast needs the group's
			// parent to be a RelativeLayout.
			int margin = ((RelativeLayout.LayoutParams) (pollutGroup
					.getLayoutParams())).leftMargin;
			int[] screenSize = BasePollutionSourceHelper.getScreenSize(mContext);
			layoutParams.width = (screenSize[0] - margin * 2) / 3;
			layoutParams.gravity = Gravity.CENTER;
			pollutGroup.addView(rb, layoutParams);
		}

	}

	/**
	 * Fetches the day series only when no non-empty copy is cached. An empty reply is stored as it
	 * is, so returning to this tab sends the request again.
	 */
	private void initDayChartData() {

		if (dayList == null || dayList.size() == 0) {

			baseLoading.startLoading();
			// Captures the model in place when the request starts. A reply for a site that
			// setModel has since replaced is then ignored and cannot overwrite the new site's
			// list.
			final SiteListModel requestModel = siteModel;
			getAirAqiDataList(siteModel.getSiteCode(), DAY,
					new BasePollutionSourceHelper.OnAirAqiDataCallback() {

						@Override
						public void onAirAqiDataCallback(String siteCode,
								List<ChartModel> dataList) {
							if (requestModel != siteModel) {
								return;
							}
							baseLoading.stopLoading();
							dayList = dataList;
							drawLine();
						}
					});
		} else {
			drawLine();
		}

	}

	/**
	 * Plots the list that currentType selects. Each branch hides the chart and shows the failure
	 * state on a null or empty list. Otherwise it turns each item's average into a point at x =
	 * index, tracks the largest average, sets the date labels and hands the line to the chart.
	 */
	private void drawLine() {
		// The range labels are blanked first, so an empty list shows no dates left over from an
		// earlier draw.
		leftRange.setText("");
		rightRange.setText("");
		if (currentType.equals(DAY)) {
			float[] pointXY = { (float) 200, (float) 0, 0, (float) 24 };
			if (dayList == null || dayList.size() == 0) {
				mChartView.clearView(pointXY, "时间(小时)", "浓度(μg/m³)");
				mChartView.setVisibility(View.GONE);
				baseLoading.loadFailed(R.string.common_icon_load_failed, "");
				return;
			} else {
				mChartView.setVisibility(View.VISIBLE);
				baseLoading.loadFailed("");
			}
			List<Line> lines = new ArrayList<Line>();
			List<PointValue> pointList = new ArrayList<PointValue>();
			float max = 0;
			float temp;
			for (int i = 0; i < dayList.size(); i++) {
				ChartModel dm = dayList.get(i);

				// The running maximum starts at 0, so only positive averages raise it. If every
				// value is 0 or below, it stays 0.
				temp = Float.valueOf(dm.getAvgValue());
				PointValue pv = new PointValue(Float.valueOf(i), temp);
				pointList.add(pv);
				max = temp > max ? temp : max;
				// Items without a monitor time set no labels. lineTimeTv ends up showing the last
				// item that has a time, and the range labels are set only if the first or last
				// item has one.
				if (null != dm.getMonitorTime()) {
					lineTimeTv.setText(DateUtil.transTimeToDate(
							dm.getMonitorTime()));
					if (i == 0) {
						leftRange
								.setText(DateUtil.transTimeToDateYM(dm.getMonitorTime()));
					}
					if (i == dayList.size() - 1) {
						rightRange
								.setText(DateUtil.transTimeToDateYM(dm.getMonitorTime()));
					}
				}
			}
			maxDay = String.valueOf(max);
			Line line = new Line(pointList);
			lines.add(line);
			// A zero maximum becomes 1 so the first entry is never 0. For example, a peak of 50
			// gives 50 * 1.1, about 55, while all-zero data gives 1.1.
			if (max == 0) {
				maxDay = "1";
			}
			pointXY = new float[] {
					(float) (Float.parseFloat(maxDay) * 1.1), 0, 0, 24 };
			mChartView.setPointLines(lines, colors, pointXY, "时间(小时)", "浓度(μg/m³)",
					mChartView.setXDay(dayList));
		} else if (currentType.equals(WEEK)) {
			// Follows the same steps as the day branch, with 7 as the fourth entry and labels from
			// setXWeekForWeek.
			float[] pointXY = { (float) 200, (float) 0, 0, (float) 7 };
			if (weekList == null || weekList.size() == 0) {
				mChartView.clearView(pointXY, "时间(小时)", "浓度(μg/m³)");
				mChartView.setVisibility(View.GONE);
				baseLoading.loadFailed(R.string.common_icon_load_failed, "");
				return;
			} else {
				mChartView.setVisibility(View.VISIBLE);
				baseLoading.loadFailed("");
			}
			List<Line> lineAvgs = new ArrayList<Line>();
			List<PointValue> avgList = new ArrayList<PointValue>();
			float temp;
			float max = 0;
			for (int i = 0; i < weekList.size(); i++) {
				ChartModel data = weekList.get(i);
				temp = Float.valueOf(data.getAvgValue());
				PointValue pv1 = new PointValue(Float.valueOf(i), temp);
				avgList.add(pv1);

				max = temp > max ? temp : max;// 获取最大值
				if (null != data.getMonitorTime()) {
					lineTimeTv.setText(DateUtil.transTimeToDate(
							data.getMonitorTime()));
					if (i == 0) {
						leftRange.setText(DateUtil.transTimeToDateYM(data
								.getMonitorTime()));
					}
					if (i == weekList.size() - 1) {
						rightRange.setText(DateUtil.transTimeToDateYM(data
								.getMonitorTime()));
					}
				}
			}

			maxWeek = String.valueOf(max);
			Line lineAvg = new Line(avgList);
			lineAvgs.add(lineAvg);
			if (max == 0) {
				maxWeek = "1";
			}
			pointXY = new float[] {
					(float) (Float.parseFloat(maxWeek) * 1.1), 0, 0, 7 };
			mChartView.setPointLines(lineAvgs, colors,  pointXY, "时间(周)", "浓度(μg/m³)",
					mChartView.setXWeekForWeek(weekList));
		} else if (currentType.equals(MONTH)) {
			// Follows the same steps again, with 31 as the fourth entry and labels from setXMonth.
			float[] pointXY = { (float) 200, (float) 0, 0, (float) 31 };
			if (monthList == null || monthList.size() == 0) {
				mChartView.clearView(pointXY, "时间(小时)", "浓度(μg/m³)");
				mChartView.setVisibility(View.GONE);
				baseLoading.loadFailed(R.string.common_icon_load_failed, "");
				return;
			} else {
				mChartView.setVisibility(View.VISIBLE);
				baseLoading.loadFailed("");
			}
			List<Line> lineAvgs = new ArrayList<Line>();
			List<PointValue> avgList = new ArrayList<PointValue>();
			float temp = 0;
			float max = 0;
			for (int i = 0; i < monthList.size(); i++) {
				ChartModel data = monthList.get(i);

				temp = Float.valueOf(data.getAvgValue());
				PointValue pv1 = new PointValue(Float.valueOf(i), temp);
				avgList.add(pv1);

				max = temp > max ? temp : max;// 获取最大值
				if (data.getMonitorTime() != null) {
					lineTimeTv.setText(DateUtil.transTimeToDate(
							data.getMonitorTime()));
					if (i == 0) {
						leftRange.setText(DateUtil.transTimeToDateYM(data
								.getMonitorTime()));
					}
					if (i == monthList.size() - 1) {
						rightRange.setText(DateUtil.transTimeToDateYM(data
								.getMonitorTime()));
					}
				}
			}

			maxMonth = String.valueOf(max);
			Line lineAvg = new Line(avgList);
			lineAvgs.add(lineAvg);
			if (max == 0) {
				maxMonth = "1";
			}
			pointXY = new float[] {
					(float) (Float.parseFloat(maxMonth) * 1.1), 0, 0, 31 };
			// 画折线图
			mChartView.setPointLines(lineAvgs, colors, pointXY, "时间(天)", "浓度(μg/m³)",
					mChartView.setXMonth(monthList));
		}
	}

	/**
	 * Resets the chart with the current range's axes only when the given list is null or empty. A
	 * non-empty list leaves the chart as it is.
	 */
	private void clearChart(List<ChartModel> dataList) {
		if (currentType.equals(WEEK)) {
			float[] fs = { (float) 200, (float) 0, 0, (float) 7 };
			if (dataList == null || dataList.size() == 0) {
				mChartView.clearView(fs, "时间(周)", "浓度");
			}
		} else if (currentType.equals(DAY)) {
			float[] fs = { (float) 200, (float) 0, 0, (float) 24 };
			if (dataList == null || dataList.size() == 0) {
				mChartView.clearView(fs, "时间(小时)", "浓度");
			}
		} else if (currentType.equals(MONTH)) {
			float[] fs = { (float) 200, (float) 0, 0, (float) 31 };

			if (dataList == null || dataList.size() == 0) {
				mChartView.clearView(fs, "时间(天)", "浓度");
			}
		}
	}

	@Override
	public void setListener() {
		// Attached only when the base class's setClickListener runs, so tab changes before that
		// call trigger nothing here.
		pollutGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case 0:
					currentType = DAY;
					initDayChartData();
					break;
				case 1:
					currentType = WEEK;
					// The week and month series are fetched on first selection for the current
					// site and then served from their caches. As with the day series, a reply is
					// dropped if the site has changed in the meantime.
					if (weekList == null || weekList.size() == 0) {
						baseLoading.startLoading();
						final SiteListModel requestModel = siteModel;
						getAirAqiDataList(siteModel.getSiteCode(), WEEK,
								new BasePollutionSourceHelper.OnAirAqiDataCallback() {

									@Override
									public void onAirAqiDataCallback(
											String siteCode,
											List<ChartModel> dataList) {
										if (requestModel != siteModel) {
											return;
										}
										baseLoading.stopLoading();
										weekList = dataList;
										drawLine();
									}
								});
					} else {
						drawLine();
					}

					break;
				case 2:
					currentType = MONTH;
					if (monthList == null || monthList.size() == 0) {
						baseLoading.startLoading();
						final SiteListModel requestModel = siteModel;
						getAirAqiDataList(siteModel.getSiteCode(), MONTH,
								new BasePollutionSourceHelper.OnAirAqiDataCallback() {

									@Override
									public void onAirAqiDataCallback(
											String siteCode,
											List<ChartModel> dataList) {
										if (requestModel != siteModel) {
											return;
										}
										baseLoading.stopLoading();
										monthList = dataList;
										drawLine();
									}
								});
					} else {
						drawLine();
					}
					break;
				}
			}
		});
		titleViewLL.setOnClickListener(clickListener);
	}

	@Override
	public void onPanelSlide(View panel, float slideOffset) {
		// Any positive offset shows the detail area. Only an offset of 0 or below brings back the
		// title row.
		if (slideOffset > 0) {
			setTitleAndDetailViewVisibilty(View.GONE, View.VISIBLE);
		} else {
			setTitleAndDetailViewVisibilty(View.VISIBLE, View.GONE);
		}
	}

	@Override
	public void onPanelCollapsed(View panel) {
		// Scrolls back to the top so the next opening starts at the header.
		view.smoothScrollTo(0, 0);
	}

	@Override
	public void onPanelAnchored(View panel) {

	}

	@Override
	public void onPanelExpanded(View panel) {

	}

	@Override
	public void onPanelHidden(View panel) {

	}

	@Override
	public void setModel(Object model) {
		// Any model other than a SiteListModel throws ClassCastException here. Loading starts at
		// once through initData.
		siteModel = (SiteListModel) model;
		initData();
	}

	protected abstract void getAirAqiDataList(String siteCode, String fileType,
			BasePollutionSourceHelper.OnAirAqiDataCallback callback);

	@Override
	public View initTitleView() {
		// Called by replaceTitleView in the base class. It reads siteModel, so it works only after
		// setModel.
		return pollutionUITools.getSiteTitleView(siteModel);
	}
	
	protected void initTitleData() {
		replaceTitleView(titleViewLL);
	}

	@Override
	public void setTitleAndDetailViewVisibilty(int titleVisibility,
			int detailVisibility) {
		titleViewLL.setVisibility(titleVisibility);
		airDetailLL.setVisibility(detailVisibility);
	}

	@Override
	public void updateViewData(Object model, boolean isNew) {

	}
}
