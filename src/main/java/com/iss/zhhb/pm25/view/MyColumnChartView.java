/*
 * Wraps a hellocharts ColumnChartView, inflated from view_column_chart together with a max-value
 * caption, an advice row and an exceedance panel, and fills it with one colored column per
 * reading. Callers pick a builder: setDayVelue, setWeekVelue and setHourValue2 chart each
 * PointData in list order, setHourValue lays 62 one-minute slots over the readings, and
 * setExceedVelue charts five exceedance levels from a PointOverRule. The value builders color each
 * bar through PMUtil by factor and standardType, then pass the truncated maximum to setMaxVelue
 * for the caption. hasLabels is read at build time, so setHasLabels or reset must come before the
 * builder call.
 */
package com.iss.zhhb.pm25.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.utils.DateUtil;
import com.android.common.utils.NumberUtil;
import com.android.common.utils.StringUtil;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.bean.PointData;
import com.iss.zhhb.pm25.bean.PointOverRule;
import com.iss.zhhb.pm25.util.PMUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.listener.ColumnChartOnValueSelectListener;
import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.AbstractChartView;
import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * 柱状图
 */
public class MyColumnChartView extends RelativeLayout {
	/**
	 * Copied into every Column when a chart is built; changing it later does not alter a chart
	 * already set on the view.
	 */
	private boolean hasLabels = true;
	public static final String ONE_HOUR = "hour";
	public static final String ONE_DAY = "day";
	public static final String ONE_WEEK = "week";

	private String currentDataType = ONE_HOUR;

	/**
	 * Last list and factor given to setDayVelue, setWeekVelue or setHourValue2, returned by
	 * getCurrentData and getCurrentFactorName; setHourValue and setExceedVelue leave both as they
	 * were.
	 */
	private List<PointData> list;
	private Context mContext;
	private ColumnChartView mChartView;
	private TextView mMaxTextView;
	private TextView mMaxTitle;
	private TextView columnchart_advice;
	private RelativeLayout columnchart_maxpm;
	private RelativeLayout columnchart_advice_rl;
	private LinearLayout exceedAngle_ll;
	private ColumnChartData data;
	private String facotrName;

	/**
	 * Largest value of the last value chart, truncated to int, so 87.9 becomes 87; it is never
	 * negative because each scan starts its maximum at 0.
	 */
	private int MaxPmValue = 0;

	
	public void setHasLabels(boolean has){
	    hasLabels = has;
	}

	public void setCurrentDataType(String type) {
		currentDataType = type;
	}

	public MyColumnChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public MyColumnChartView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		initView();

	}

	public MyColumnChartView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	/**
	 * Inflates with attachToRoot true, so the layout's views become children of this
	 * RelativeLayout and the findViewById lookups below resolve against them; every constructor
	 * runs this before any setter can be used.
	 */
	private void initView() {
		LayoutInflater.from(mContext).inflate(R.layout.view_column_chart, this, true);
		mChartView = (ColumnChartView) findViewById(R.id.chart);
		mMaxTitle = (TextView) findViewById(R.id.chart_max_title);
		mMaxTextView = (TextView) findViewById(R.id.chart_max_pm);
		columnchart_advice = (TextView) findViewById(R.id.columnchart_advice);
		columnchart_maxpm = (RelativeLayout) findViewById(R.id.columnchart_maxpm);
		columnchart_advice_rl = (RelativeLayout) findViewById(R.id.columnchart_advice_rl);
		exceedAngle_ll = (LinearLayout) findViewById(R.id.columnchart_exceed_angle);
	}

	/**
	 * 这是底部的advice控制按钮
	 */
	public void setColumnAdviceVisibily(int visible) {
		columnchart_advice_rl.setVisibility(visible);
	}

	/**
	 * 设置底部advice内容
	 */
	public void setColumnAdviceString(String txt) {
		columnchart_advice.setText(txt);
	}

	
	public void setMaxPmVisibily(int visible){
	    columnchart_maxpm.setVisibility(visible);
	}

	public void setExceedAngleVisibily(int visible) {
		exceedAngle_ll.setVisibility(visible);
	}

	/**
	 * Runs only when the view comes from XML, so instances built with the one-argument constructor
	 * keep the library's default zoom. Allows up to 4x horizontal zoom and opens at 4x around
	 * point (0,0), showing the left part of the data with horizontal scrolling to reach the rest.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mChartView.setZoomEnabled(true);
		mChartView.setMaxZoom((float) 4);
		mChartView.setZoomLevel(4, 0, 4);
		mChartView.setZoomType(ZoomType.HORIZONTAL);
		mChartView.setValueSelectionEnabled(true);
		mChartView.setScrollEnabled(true);
	}


	/**
	 * Undoes the onFinishInflate setup: max zoom and zoom level go to 0 and scrolling is turned
	 * off, while b only switches the zoom gestures on or off.
	 */
	public void mSetZoomEnabled(boolean b) {
		mChartView.setZoomEnabled(b);
		mChartView.setMaxZoom((float) 0);
		mChartView.setZoomLevel(0, 0, 0);
		mChartView.setZoomType(ZoomType.HORIZONTAL);
		mChartView.setValueSelectionEnabled(true);
		mChartView.setScrollEnabled(false);
	}

	/**
	 * 显示该时段的最大值，并按等级设置其颜色
	 * @param maxVelue
	 */
	public void setMaxVelue(String factorName, String maxVelue,int standardType) {
		// An empty string shows 0 and leaves the text color as it was; a non-numeric string makes
		// Float.parseFloat throw. The value builders always pass an int string, so they take the
		// colored branch.
		if (!TextUtils.isEmpty(maxVelue)) {
			mMaxTextView.setText(maxVelue);

			int level = PMUtil.getPmLevelColorId(mContext, factorName, Float.parseFloat(maxVelue),standardType);

			mMaxTextView.setTextColor(level);
		} else {
			mMaxTextView.setText("0");
		}
		mMaxTitle.setText("该时段" + factorName + "最大值：");
	}
	/**
	 * 固定x轴、y轴范围
	 */
	public void resetViewport(float[] max_x_y){
	    // Array order is {top, bottom, left, right}; left and bottom below 0 are raised to 0, so
	    // {200, -5, -1, 23} gives left 0, bottom 0, top 200, right 23. Setting both the maximum
	    // and the current viewport pins zoom and scroll to this box.
	    Viewport v = new Viewport(mChartView.getMaximumViewport());
	    v.left = max_x_y[2]>0?max_x_y[2]:0;
	    v.top = max_x_y[0];
	    v.bottom = max_x_y[1]>0?max_x_y[1]:0;
	    v.right = max_x_y[3];
	    mChartView.setMaximumViewport(v);
	    mChartView.setCurrentViewport(v);
	}
	
	public ColumnChartView getColumnChartView(){
	    return mChartView;
	}

	/**
	 * hasLabels stays false for every later build until setHasLabels(true) is called; passing null
	 * data empties the chart.
	 */
	public void reset(){
	    hasLabels = false;
	    mChartView.setColumnChartData(null);
	}
	
	/**
	 * One column per point in list order, labeled with the hour of its monitor time, or of the
	 * current time when that is null. An empty factor value is charted as 0; a present one goes
	 * through NumberUtil.transNumFormat before parsing.
	 */
	public void setDayVelue(String factorName, String Yname, List<PointData> tipPoint, int standardType) {
		this.facotrName = factorName;
		this.list = tipPoint;
		int sizeAir = tipPoint.size();
		float maxV = 0;
		List<Column> columns = new ArrayList<Column>();
		List<AxisValue> axisValues = new ArrayList<AxisValue>();
		for (int i = 0; i < sizeAir; i++) {
			PointData g = tipPoint.get(i);

			float value = 0;
			if (!StringUtil.isEmpty(g.getFactorValue(factorName))) {
				// 前边加空串，避免类型转换异常
				value = Float.parseFloat(NumberUtil.transNumFormat("" + g.getFactorValue(factorName)));
			}
			if (value > maxV)
				maxV = value;
			AxisValue axisValue = new AxisValue(i);
			axisValue.setLabel(DateUtil.transTimeToh(g.getMonitorTime()==null?DateUtil.getCurrentTime():g.getMonitorTime()));
			List<SubcolumnValue> values = new ArrayList<SubcolumnValue>();
			// Runs once, so each column holds a single subcolumn colored by the level of its own
			// value.
			for (int j = 0; j < 1; ++j) {

				values.add(new SubcolumnValue(value, PMUtil.getPmLevelColorId(mContext, factorName, value,standardType)));

			}
			Column column = new Column(values);
			// 开启label
			column.setHasLabels(hasLabels);
			// 不选择标签则不显示标签
			column.setHasLabelsOnlyForSelected(true);

			columns.add(column);

			axisValues.add(axisValue);
		}
		// Also refreshes the caption through setMaxVelue, which colors it by the same level rule
		// as the bars.
		MaxPmValue = (int) maxV;
		setMaxVelue(factorName, MaxPmValue + "",standardType);
		data = new ColumnChartData(columns);

		Axis axisX = new Axis();
		Axis axisY = new Axis().setHasLines(true);

		axisX.setTextColor(mContext.getResources().getColor(R.color.title_green));
		axisY.setTextColor(mContext.getResources().getColor(R.color.title_green));
		// 设置Y轴单位
		axisY.setName(Yname);
		axisX.setName("时间(小时)");
		axisY.setAutoGenerated(true);
		axisY.setInside(false);
		axisY.setHasTiltedLabels(false);

		axisX.setValues(axisValues);// 支持自定义轴上文字标签值

		data.setAxisXBottom(axisX);
		data.setAxisYLeft(axisY);
		mChartView.setColumnChartData(data);
	}

	/**
	 * Same steps as setDayVelue, but each column is labeled with the day from transTimeTod, and a
	 * null monitor time is passed on without substitution.
	 */
	public void setWeekVelue(String factorName, String Yname, List<PointData> tipPoint, int standardType) {
		this.facotrName = factorName;
		this.list = tipPoint;
		int sizeAir = tipPoint.size();
		float maxV = 0;
		List<Column> columns = new ArrayList<Column>();
		List<AxisValue> axisValues = new ArrayList<AxisValue>();
		SimpleDateFormat format = new SimpleDateFormat("dd");
		for (int i = 0; i < sizeAir; i++) {
			PointData g = tipPoint.get(i);

			float value = 0;
			if (!StringUtil.isEmpty(g.getFactorValue(factorName))) {
				// 前边加空串，避免类型转换异常
				value = Float.parseFloat(NumberUtil.transNumFormat("" + g.getFactorValue(factorName)));
			}
			if (value > maxV)
				maxV = value;
			AxisValue axisValue = new AxisValue(i);
			axisValue.setLabel(DateUtil.transTimeTod(g.getMonitorTime()));
			List<SubcolumnValue> values = new ArrayList<SubcolumnValue>();
			for (int j = 0; j < 1; ++j) {

				values.add(new SubcolumnValue(value, PMUtil.getPmLevelColorId(mContext, factorName, value,standardType)));
			}
			Column column = new Column(values);
			// 开启label
			column.setHasLabels(hasLabels);
			// 不选择标签则不显示标签
			column.setHasLabelsOnlyForSelected(true);

			columns.add(column);

			axisValues.add(axisValue);
		}
		MaxPmValue = (int) maxV;
		setMaxVelue(factorName, MaxPmValue + "",standardType);
		data = new ColumnChartData(columns);

		Axis axisX = new Axis();
		Axis axisY = new Axis().setHasLines(true);

		axisX.setTextColor(mContext.getResources().getColor(R.color.title_green));
		axisY.setTextColor(mContext.getResources().getColor(R.color.title_green));
		// 设置Y轴单位
		axisY.setName(Yname);
		axisX.setName("时间(日)");
		axisY.setAutoGenerated(true);
		axisY.setInside(false);
		axisY.setHasTiltedLabels(false);

		axisX.setValues(axisValues);// 支持自定义轴上文字标签值

		data.setAxisXBottom(axisX);
		data.setAxisYLeft(axisY);
		mChartView.setColumnChartData(data);
	}

	/**
	 * Builds exactly 62 one-minute columns, starting at the ten-minute mark at or below the first
	 * reading, and needs tipPoint to be non-empty. Index a walks the readings: when the slot
	 * minute equals the reading's minute, that reading fills the slot and a skips every following
	 * reading with the same minute; other slots stay 0. Example: a first reading at 14:37 gives
	 * lastMin 30, so columns 0 to 29 are minutes 30 to 59 and column 30 is minute 0.
	 */
	public void setHourValue(String factorName, String Yname, ArrayList<PointData> tipPoint, int standardType) {
		int sizeAir = 62;
		int a = 0;
		int hourLabelCount = 0;
		int lastMin = 0;
		float maxV = 0;
		String temp = "0";
		List<Column> columns = new ArrayList<Column>();
		List<AxisValue> axisValues = new ArrayList<AxisValue>();
		lastMin = Integer.parseInt(getYMinData(tipPoint.get(0).getMonitorTime()));
		for (int i = 0; i < sizeAir; i++) {
			int currMin = Integer.parseInt(DateUtil.transTimeTom(tipPoint.get(a).getMonitorTime()));// 从服务器获得的记录集合的时间
			float value = 0;
			if (!StringUtil.isEmpty(tipPoint.get(a).getFactorValue(factorName))) {
				// 前边加空串，避免类型转换异常
				value = Float.parseFloat(NumberUtil.transNumFormat("" + tipPoint.get(a).getFactorValue(factorName)));
			} else {
				// Writes 0 back into the caller's PointData when its value is empty, so the passed
				// list is changed in place.
				tipPoint.get(a).setFactorValue(factorName, "0");
			}
			// maxV reads tipPoint[a] on every slot, so a reading still waiting for its minute
			// already counts toward the maximum.
			if (value > maxV) {
				maxV = value;
			}
			// Wraps the slot minute at the hour, so slot minute 60 becomes minute 0 of the next
			// hour.
			if (lastMin == 60) {
				lastMin = 0;
			}
			if (lastMin == currMin) {
				temp = tipPoint.get(a).getFactorValue(factorName) + "";
				a++;
				while (a < tipPoint.size() && Integer.parseInt(DateUtil.transTimeTom(tipPoint.get(a).getMonitorTime())) == currMin) {
					a++;
				}
			}
			// Keeps a on the last reading once all are consumed, so later slots reread it without
			// going out of range; it fills a slot again only if the slot minute comes back round
			// to its minute.
			if(a==tipPoint.size()){
			    a--;
			}
			List<SubcolumnValue> values = new ArrayList<SubcolumnValue>();
			if (temp.equals("")) {
				temp = "0";
			}
			values.add(new SubcolumnValue(Float.parseFloat(temp),PMUtil.getPmLevelColorId(mContext, factorName, Double.parseDouble(temp),standardType)));
			Column column = new Column(values);
			// 开启label
			column.setHasLabels(hasLabels);
			// 不选择标签则不显示标签
			column.setHasLabelsOnlyForSelected(true);

			columns.add(column);
			// Labels only minutes 0, 10, 20, 30, 40 and 50, with minute 0 carrying the hour; in
			// the 14:37 example column 30 reads 15h and column 10 reads 40.
			if ((lastMin == 0 || (lastMin >= 10 && lastMin % 10 == 0))) {
			    AxisValue axisValue = new AxisValue(i);
				if (lastMin == 0) {
				    // A full-hour label on the first column uses the hour of the first point. Any
				    // later one adds 1 to it.
				    if(i==0){
	                    axisValue.setLabel(Integer.parseInt(DateUtil.transTimeToh(tipPoint.get(0).getMonitorTime())) + "h");
				        hourLabelCount++;
				    }else{
				        axisValue.setLabel(Integer.parseInt(DateUtil.transTimeToh(tipPoint.get(0).getMonitorTime())) + 1 + "h");
				    }
				} else {
					axisValue.setLabel(lastMin + "");
				}
				axisValues.add(axisValue);
			}
			// Reset each slot so a minute with no matching reading does not repeat the previous
			// bar.
			temp = "0";
			lastMin++;
		}
		MaxPmValue = (int) maxV;
		setMaxVelue(factorName, MaxPmValue + "",standardType);
		data = new ColumnChartData(columns);

		Axis axisX = new Axis();
		Axis axisY = new Axis().setHasLines(true);

		axisX.setTextColor(mContext.getResources().getColor(R.color.title_green));
		axisY.setTextColor(mContext.getResources().getColor(R.color.title_green));
		// 设置Y轴单位
		axisY.setName(Yname);
		axisX.setName("时间(分钟)");
		axisY.setAutoGenerated(true);
		axisY.setInside(false);
		axisY.setHasTiltedLabels(false);

		axisX.setValues(axisValues);// 支持自定义轴上文字标签值

		data.setAxisXBottom(axisX);
		data.setAxisYLeft(axisY);
		mChartView.setColumnChartData(data);
	}

	/**
	 * Same steps as setDayVelue, but labels each column with the minute of its monitor time, using
	 * the current time when that is null.
	 */
	public void setHourValue2(String factorName, String Yname, List<PointData> tipPoint, int standardType) {
		this.facotrName = factorName;
		this.list = tipPoint;
		int sizeAir = tipPoint.size();
		float maxV = 0;
		List<Column> columns = new ArrayList<Column>();
		List<AxisValue> axisValues = new ArrayList<AxisValue>();

		for (int i = 0; i < sizeAir; i++) {
			PointData g = tipPoint.get(i);

			float value = 0;
			if (!StringUtil.isEmpty(g.getFactorValue(factorName))) {
				// 前边加空串，避免类型转换异常
				value = Float.parseFloat(NumberUtil.transNumFormat("" + g.getFactorValue(factorName)));
			}
			if (value > maxV)
				maxV = value;
			AxisValue axisValue = new AxisValue(i);
			String time = DateUtil.transTimeTom(g.getMonitorTime()==null?DateUtil.getCurrentTime():g.getMonitorTime());
			// 整点时显示小时
			if ("00".equals(time)) {
				axisValue.setLabel(DateUtil.transTimeToh(g.getMonitorTime()==null?DateUtil.getCurrentTime():g.getMonitorTime()) + "时");
			} else {
				axisValue.setLabel(time);
			}
			List<SubcolumnValue> values = new ArrayList<SubcolumnValue>();
			for (int j = 0; j < 1; ++j) {
				values.add(new SubcolumnValue(value, PMUtil.getPmLevelColorId(mContext, factorName, value,standardType)));
			}
			Column column = new Column(values);
			// 开启label
			column.setHasLabels(hasLabels);
			// 不选择标签则不显示标签
			column.setHasLabelsOnlyForSelected(true);

			columns.add(column);

			axisValues.add(axisValue);
		}
		MaxPmValue = (int) maxV;
		setMaxVelue(factorName, MaxPmValue + "",standardType);
		data = new ColumnChartData(columns);

		Axis axisX = new Axis();
		Axis axisY = new Axis().setHasLines(true);

		axisX.setTextColor(mContext.getResources().getColor(R.color.title_green));
		axisY.setTextColor(mContext.getResources().getColor(R.color.title_green));
		// 设置Y轴单位
		axisY.setName(Yname);
		axisX.setName("时间(分钟)");
		axisY.setAutoGenerated(true);
		axisY.setInside(false);
		axisY.setHasTiltedLabels(false);

		axisX.setValues(axisValues);// 支持自定义轴上文字标签值

		data.setAxisXBottom(axisX);
		data.setAxisYLeft(axisY);
		mChartView.setColumnChartData(data);
	}

	/**
	 * 设置超标时长图表
	 * @param Yname 时长单位
	 */
	public void setExceedVelue(String factorName, String Yname, PointOverRule overRule) {
		// Always five columns, one per level 1 to 5, with heights from overRule and colors from
		// PMUtil.getExceedLevelColorId; MaxPmValue, the caption, the stored list and the factor
		// name are left unchanged.
		List<Column> columns = new ArrayList<Column>();
		List<AxisValue> axisValues = new ArrayList<AxisValue>();
		for (int i = 0; i < 5; i++) { // 五级超标
			AxisValue axisValue = new AxisValue(i);
			List<SubcolumnValue> values = new ArrayList<SubcolumnValue>();
			String label = "一级";
			switch (i) {
			case 0:
				label = "一级";
				values.add(new SubcolumnValue(overRule.getLevel_1(), PMUtil.getExceedLevelColorId(mContext, factorName,1)));
				break;
			case 1:
				label = "二级";
				values.add(new SubcolumnValue(overRule.getLevel_2(), PMUtil.getExceedLevelColorId(mContext, factorName,2)));
				break;
			case 2:
				label = "三级";
				values.add(new SubcolumnValue(overRule.getLevel_3(), PMUtil.getExceedLevelColorId(mContext, factorName,3)));
				break;
			case 3:
				label = "四级";
				values.add(new SubcolumnValue(overRule.getLevel_4(), PMUtil.getExceedLevelColorId(mContext, factorName,4)));
				break;
			case 4:
				label = "五级";
				values.add(new SubcolumnValue(overRule.getLevel_5(), PMUtil.getExceedLevelColorId(mContext, factorName,5)));
				break;
			}
			axisValue.setLabel(label);
			Column column = new Column(values);
			// 开启label
			column.setHasLabels(hasLabels);
			// 不选择标签则不显示标签
			column.setHasLabelsOnlyForSelected(true);

			columns.add(column);

			axisValues.add(axisValue);
		}
		data = new ColumnChartData(columns);
		Axis axisX = new Axis();
		Axis axisY = new Axis().setHasLines(false);
		axisX.setTextColor(mContext.getResources().getColor(R.color.gray_font));
		axisY.setTextColor(mContext.getResources().getColor(R.color.gray_font));
		axisY.setName("超标时长");

		// 设置Y轴单位
		axisY.setName(Yname);
		axisX.setName("等级");
		axisY.setAutoGenerated(true);
		axisY.setInside(false);
		axisY.setHasTiltedLabels(false);

		axisX.setValues(axisValues);// 支持自定义轴上文字标签值

		data.setAxisXBottom(axisX);
		data.setAxisYLeft(axisY);
		mChartView.setColumnChartData(data);
	}

	/**
	 * 取分钟的十位数，个位补0
	 */
	private String getYMinData(String a) {
		// Example: a minute text of 37 gives "30", which setHourValue parses as its first slot
		// minute.
		return DateUtil.transTimeTom(a).substring(0, 1) + "0";
	}

	/**
	 * Nulls mChartView and mMaxTextView, so every later setter, builder or listener call that
	 * touches them throws NullPointerException; call it last, when the view is being discarded.
	 */
	public void selfRecycle() {
		mChartView.setZoomEnabled(false);
		mChartView.setValueSelectionEnabled(false);
		mChartView.clearFocus();
		mContext = null;
		mChartView = null;
		mMaxTextView = null;
	}

	public void setOnLineChartPointTouchListener(ColumnChartOnValueSelectListener listener) {
		// A null listener is ignored, leaving any listener set before in place.
		if (listener != null) {
			mChartView.setOnValueTouchListener(listener);
		}
	}

	public static interface OnLineChartPointTouchListener extends LineChartOnValueSelectListener {
	}
	
	/**
	 * Returns the int maximum widened to float, so the fractional part is already gone.
	 */
	public float getMaxPmValue(){
	    return MaxPmValue;
	}

	public String getCurrentFactorName() {
		return facotrName;
	}

	public List<PointData> getCurrentData() {
		return list;
	}
}
