/*
 * Abstract drag-panel content for one monitoring site. It shows a title row while collapsed and,
 * once slid open, the site name, address, a type label and an hourly AQI line chart. init inflates
 * the station layout and sets up an empty 24-hour chart. setModel stores the SiteListModel, fills
 * in the text through initData, then asks the subclass's getMonitorSiteHourdat for hourly records.
 * When that callback returns at least one record, hourList is replaced and drawLine plots one
 * point per hour, with the y axis sized from the peak AQI.
 */
package com.ep.pollutionsource.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.common.baseui.baseview.NoDataLoadingView;
import com.android.common.utils.DateUtil;
import com.ep.pollutionsource.R;
import com.ep.pollutionsource.base.BasePollutionSourceHelper;
import com.ep.pollutionsource.models.OlAirAqiHourData;
import com.ep.pollutionsource.models.SiteListModel;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.util.ChartUtils;

@SuppressLint("InflateParams")
public abstract class PollutionStationDragView extends PollutionBaseDragView {

    // 视图
    private ScrollView view;
    private LinearLayout titleViewLL;
    private RelativeLayout stationDetailLL;
    public NoDataLoadingView baseLoading;

    private TextView siteName;
    private TextView siteAddress;
    private TextView typeValue;

    private MyLineChartView mChartView;
    private TextView lineTimeTv;
    private TextView leftRange;
    private TextView rightRange;

    private RelativeLayout daterangeRL;
    public final String HOUR = "hour";

    // 数据
    private List<OlAirAqiHourData> hourList;

    /**
     * setModel sets this, and initData and initTitleView read it, so it must be assigned before
     * either of them runs.
     */
    private SiteListModel siteModel;

    /**
     * Peak AQI of the current hourList as text; drawLine parses it back to a float to size the y
     * axis.
     */
    private String maxHour;
    public int nodateTV;

    public PollutionStationDragView(Context context) {
        super(context);
    }

    @Override
    public void init() {
        view = (ScrollView) (LayoutInflater.from(mContext).inflate(R.layout.pollution_layout_station_drag, null));
        titleViewLL = (LinearLayout) view.findViewById(R.id.sliding_station_title);
        stationDetailLL = (RelativeLayout) view.findViewById(R.id.sliding_station_detail);
        siteName = (TextView) view.findViewById(R.id.site_name);
        typeValue = (TextView) view.findViewById(R.id.station_aqi_value);
        siteAddress = (TextView) view.findViewById(R.id.site_address);

        lineTimeTv = (TextView) view.findViewById(R.id.tv_line_time);
        leftRange = (TextView) view.findViewById(R.id.tv_daterange_left);
        rightRange = (TextView) view.findViewById(R.id.tv_daterange_right);
        daterangeRL = (RelativeLayout) view.findViewById(R.id.line_chart_daterange);
        mChartView = (MyLineChartView) view.findViewById(R.id.company_pollut_linechart);
        baseLoading = (NoDataLoadingView) view.findViewById(R.id.main_nodata_loading);

        setTitleAndDetailViewVisibilty(View.VISIBLE, View.GONE);
        // The chart stays hidden until hourly data arrives through the setModel callback.
        mChartView.setVisibility(View.GONE);
        addView(view);

        //显示默认的折线图
        float maxHeight = 200;
        float minHeight = 0;
        float maxWeidth = 0;
        float minWeidth = 24;
        float[] size = {maxHeight, minHeight, maxWeidth, minWeidth};

        List<Line> linesDefault = new ArrayList<>();

        // An empty list gives setXSiteHour no hours and means hourList is never null before data
        // arrives.
        hourList = new ArrayList<>();
        int[] colorsDefault = {ChartUtils.COLORS[2], ChartUtils.COLORS[0], ChartUtils.COLORS[1]};
        mChartView.setPointLines(linesDefault, colorsDefault, size, "时间(小时)", "空气质量指数(AQI)",
                mChartView.setXSiteHour(hourList));
    }

    @Override
    public void initData() {
        initTitleData();
        siteName.setText(siteModel.getSiteName());
        siteAddress.setText(siteModel.getAddress());
        // Example: point type air with classification 0 shows 气国控; any other type gives 水 and any
        // other classification gives 自控. equals is called on both getter results, so neither may
        // be null.
        typeValue.setText((siteModel.getPointType().equals("air") ? "气" : "水")
                + (siteModel.getPointClassificat().equals("0") ? "国控" : "自控"));
        lineTimeTv.setText(DateUtil.getCurrentDate());
        // The title click listener is attached here, after initTitleData has added the title view.
        setListener();
    }

    //绘制折线图
    private void drawLine() {
        clearChart();
        List<Line> lines = new ArrayList<>();
        List<PointValue> mPointValues = new ArrayList<>();
        float maxAqi = 0;
        for (int i = 0; i < hourList.size(); i++) {
            OlAirAqiHourData ent = hourList.get(i);
            // Float.valueOf throws NumberFormatException when an AQI value is not numeric, which
            // ends the redraw. The x value is simply the record's list index.
            float aqiValue = Float.valueOf(ent.getAqiValue());
            mPointValues.add(new PointValue(Float.valueOf(i), aqiValue));
            if (aqiValue > maxAqi) {
                maxAqi = aqiValue;
            }
            // Every record with a publish time overwrites lineTimeTv, so the label ends up showing
            // the last dated record. Only index 0 sets the left range and only the final index
            // sets the right range.
            if (ent.getPublishTime() != null) {
                lineTimeTv.setText(DateUtil.transDateToDate(ent.getPublishTime()));
                if (i == 0) {
                    leftRange.setText(DateUtil.transTimeToDateYM(ent.getPublishTime()));
                }
                if (i == hourList.size() - 1) {
                    rightRange.setText(DateUtil.transTimeToDateYM(ent.getPublishTime()));
                }
            }
        }

        daterangeRL.setVisibility(View.VISIBLE);

        maxHour = String.valueOf(maxAqi);

        Line line = new Line(mPointValues);

        lines.add(line);
        // An all-zero series would give a zero-height axis, so the peak falls back to 1.
        if (maxAqi == 0) {
            maxHour = "1";
        }
        // Example: a peak of 150 gives maxHour 150.0 and a y axis of 165, which is 10% headroom;
        // an all-zero list gives 1.1. The x width equals the number of records, for instance 24
        // for a full day.
        float maxHeight = (float) (Float.parseFloat(maxHour) * 1.1);
        float minHeight = 0;
        float maxWeidth = 0;
        float minWeidth = hourList.size();

        float[] size = {maxHeight, minHeight, maxWeidth, minWeidth};
        // The plotted line uses the two-color colors field rather than the three default colors
        // from init.
        mChartView.setPointLines(lines, colors, size, "时间(小时)", "空气质量指数(AQI)",
                mChartView.setXSiteHour(hourList));
    }

    //清空数据
    private void clearChart() {
        daterangeRL.setVisibility(View.GONE);
        float maxHeight = 200;
        float minHeight = 0;
        float maxWeidth = 0;
        float minWeidth = 24;
        float[] size = {maxHeight, minHeight, maxWeidth, minWeidth};
        // The chart view is cleared only when there are no hours; otherwise only the date range
        // row is hidden before the redraw.
        if (hourList == null || hourList.size() == 0) {
            mChartView.clearView(size, "时间(小时)", "空气质量指数(AQI)");
        }
    }

    private int[] colors = {ChartUtils.COLORS[0], ChartUtils.COLORS[1]};

    @Override
    public void setListener() {
        titleViewLL.setOnClickListener(clickListener);
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        // Any positive offset shows the station detail; zero or below shows only the title row.
        if (slideOffset > 0) {
            setTitleAndDetailViewVisibilty(View.GONE, View.VISIBLE);
        } else {
            setTitleAndDetailViewVisibilty(View.VISIBLE, View.GONE);
        }
    }

    @Override
    public void onPanelAnchored(View panel) {
    }

    @Override
    public void onPanelCollapsed(View panel) {
        // Scrolling back to the top on collapse makes the next expand start from the beginning.
        view.smoothScrollTo(0, 0);
    }

    @Override
    public void onPanelExpanded(View panel) {
    }

    @Override
    public void onPanelHidden(View panel) {
    }

    @Override
    public void setModel(Object model) {
        // The cast throws for any other model type. siteModel is stored before initData because
        // initData reads it for the title and text fields.
        siteModel = (SiteListModel) model;
        initData();
        String pointCode = siteModel.getSiteCode();
        // The date range row stays hidden until drawLine has plotted data.
        daterangeRL.setVisibility(View.GONE);
        getMonitorSiteHourdat(pointCode, new BasePollutionSourceHelper.OnAirAqiHourdatCallback() {
            @Override
            public void onAirAqiHourdatCallBack(String msg, List<OlAirAqiHourData> data) {
                // A null or empty result leaves hourList and the chart as they were.
                if (data != null && data.size() > 0) {
                    hourList = data;
                    mChartView.setVisibility(View.VISIBLE);
                    drawLine();
                }
            }
        });
    }

    @Override
    public View initTitleView() {
        return pollutionUITools.getSiteTitleView(siteModel);
    }

    @Override
    public void setTitleAndDetailViewVisibilty(int viewVisibility,
                                               int detailVisibility) {
        titleViewLL.setVisibility(viewVisibility);
        stationDetailLL.setVisibility(detailVisibility);
    }

    @Override
    public void updateViewData(Object model, boolean split_flag) {
    }

    protected void initTitleData() {
        // Each call appends a fresh title view to titleViewLL and does not remove earlier ones.
        titleView = initTitleView();
        titleViewLL.addView(titleView);
    }

    /**
     * Given the site code from setModel, subclasses fetch the hourly AQI records and report them
     * through the callback.
     */
    protected abstract void getMonitorSiteHourdat(String pointCode, BasePollutionSourceHelper.OnAirAqiHourdatCallback callback);

}
