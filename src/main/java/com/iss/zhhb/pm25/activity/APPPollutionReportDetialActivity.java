/*
 * Report detail screen that places a ReportDragView into the base layout as its content panel.
 */
package com.iss.zhhb.pm25.activity;

import com.ep.pollutionsource.activity.PollutionReportDetialActivity;
import com.iss.zhhb.pm25.view.ReportDragView;

/**
 * 举报详情，面板为ReportDragView
 */
public class APPPollutionReportDetialActivity extends PollutionReportDetialActivity {

    @Override
    protected void initView() {
        super.initView();
        mView = new ReportDragView(this);
        mainContentLayout.addView(mView);
    }
}
