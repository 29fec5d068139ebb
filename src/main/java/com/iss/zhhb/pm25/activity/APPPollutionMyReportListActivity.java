/*
 * My-reports screen. It routes taps to the report detail, new-report and evaluation screens. It
 * loads the list through PollutionSourceHelper and makes actions depend on the login state. Its
 * tab selection lives in the static field of APPPollutionReportAndAdviceListActivity.
 */
package com.iss.zhhb.pm25.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ep.pollutionsource.activity.PollutionMyReportListActivity;
import com.ep.pollutionsource.base.BasePollutionSourceHelper;
import com.ep.pollutionsource.models.ReportInfoModel;
import com.iss.zhhb.pm25.util.BaseHelper;
import com.iss.zhhb.pm25.util.PollutionSourceHelper;

import java.util.HashMap;

/**
 * 我的举报
 */
public class APPPollutionMyReportListActivity extends PollutionMyReportListActivity {

    @Override
    protected void gotoDetailActivity(ReportInfoModel reportInfoModel, int postion) {
        startActivity(new Intent(this, APPPollutionReportDetialActivity.class).putExtra("report", reportInfoModel));
    }

    @Override
    protected void gotoReport(View view) {
        startActivity(new Intent(this, APPPollutionReportActivity.class));
    }

    @Override
    protected void gotoEvalutionActivity(ReportInfoModel model, int position) {
        Intent intent = new Intent(this, APPPollutionEvaluateActivity.class);
        // Passes evaluaType 0, the report as "evaluation" and its row position, which the
        // evaluation screen sends back with its result.
        intent.putExtra("evaluaType", 0);
        intent.putExtra("evaluation", model);
        intent.putExtra("position", position);
        // The rating screen answers under GOTO_EVALUTION_CODE.
        startActivityForResult(intent, GOTO_EVALUTION_CODE);
    }

    @Override
    protected boolean checkAuth(View view) {
        return BaseHelper.getInstance().isLoggedIn(this);
    }

    @Override
    protected void getMassComplainList(Context mContext, HashMap<String, Object> parmas, BasePollutionSourceHelper.OnMassComplainList onMassComplainList) {
        // 举报列表接口地址未知
        PollutionSourceHelper.getMassComplainList(mContext, "", parmas, onMassComplainList);
    }

    @Override
    protected int getReprotSelectedTab() {
        return APPPollutionReportAndAdviceListActivity.selectedTab;
    }

    @Override
    protected void setReportSelectedTab(int index) {
        APPPollutionReportAndAdviceListActivity.selectedTab = index;
    }

    @Override
    protected void updateReportInfo(ReportInfoModel model, int sign, int position) {
        // Replaces the row at position in warrantsAdapter_self with the returned model.
        warrantsAdapter_self.updateItem(model, position);
    }
}
