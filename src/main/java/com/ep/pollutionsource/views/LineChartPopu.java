/*
 * Shows a line chart in a PopupWindow. initView inflates the layout and sizes the window to full
 * width and half of the second value from getScreenSize. It also makes the window focusable with a
 * white background and a custom animation, and hooks the close text to dismiss. initData then sets
 * up the chart axes with three library colours and fixed axis titles, passing hourList and a line
 * list that are still empty at that point.
 */
package com.ep.pollutionsource.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ep.pollutionsource.R;
import com.ep.pollutionsource.base.BasePollutionSourceHelper;
import com.ep.pollutionsource.models.ChartModel;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.util.ChartUtils;

public class LineChartPopu extends PopupWindow {
    
    private Context mContext;
    private View rootView;
    private int[] screen;
    private PollutionSourceTextView closeTv;
    private MyLineChartView mChartView;
    private List<ChartModel> hourList = new ArrayList<>();


    public LineChartPopu(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        // initView must run before initData, because initData uses the mChartView found there.
        initView();
        initData();
    }

    private View initView() {
        screen = BasePollutionSourceHelper.getScreenSize(mContext);

        rootView = LayoutInflater.from(mContext).inflate(R.layout.pollution_layout_marker_linechart, null);

        closeTv = (PollutionSourceTextView)rootView.findViewById(R.id.dialog_close);
        mChartView = (MyLineChartView)rootView.findViewById(R.id.station_linechart);

        setContentView(rootView);
        setHeight(screen[1] / 2);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Being focusable lets the window receive key events such as back while it is open.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.white)));
        setAnimationStyle(R.style.popuwindowstyle);

        setListener();
        return rootView;
    }

    private void initData() {
        // Colours are taken from ChartUtils.COLORS in the order index 2, 0, 1.
        int[] colors = {ChartUtils.COLORS[2], ChartUtils.COLORS[0], ChartUtils.COLORS[1]};
        float[] yAxisValues = {200, 0, 0, 60};
        ArrayList<Line> lines = new ArrayList<>();
        List<AxisValue> strAxis = mChartView.setXDay(hourList);
        mChartView.setPointLines(lines, colors, yAxisValues, "时间(小时)", "浓度(μg/m³)", strAxis);
    }

    private void setListener() {

        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
