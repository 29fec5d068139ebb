/*
 * Report records screen with "all" and "mine" tabs. It loads reports through PollutionSourceHelper
 * and opens the detail, new-report and evaluation screens. Actions depend on the login state, and
 * the tab index is kept in the static field of APPPollutionReportAndAdviceListActivity.
 */
package com.iss.zhhb.pm25.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ep.pollutionsource.activity.PollutionReportListActivity;
import com.ep.pollutionsource.base.BasePollutionSourceHelper;
import com.ep.pollutionsource.models.ReportInfoModel;
import com.iss.zhhb.pm25.util.BaseHelper;
import com.iss.zhhb.pm25.util.PollutionSourceHelper;

import java.util.HashMap;

/**
 * 举报记录：全部与我的
 */
public class APPPollutionReportListActivity extends PollutionReportListActivity {

    @Override
    protected boolean checkAuth(View view) {
        return BaseHelper.getInstance().isLoggedIn(this);
    }

    @Override
    protected void gotoReport(View view) {
        startActivity(new Intent(this, APPPollutionReportActivity.class));
    }

    @Override
    protected void gotoDetailActivity(ReportInfoModel model, int position) {
        startActivity(new Intent(this, APPPollutionReportDetialActivity.class).putExtra("report", model));
    }

    @Override
    protected void getMassComplainList(Context context, HashMap<String, Object> map, BasePollutionSourceHelper.OnMassComplainList getMassLsit) {
        // 举报列表接口地址未知
        PollutionSourceHelper.getMassComplainList(context, "", map, getMassLsit);
    }

    @Override
    protected void gotoEvalutionActivity(ReportInfoModel detailModel, int position) {
        Intent intent = new Intent(this, APPPollutionEvaluateActivity.class);
        // Passes evaluaType 0, the report and its row position; the answer returns under
        // GOTO_EVALUTION_CODE.
        intent.putExtra("evaluaType", 0);
        intent.putExtra("evaluation", detailModel);
        intent.putExtra("position", position);
        startActivityForResult(intent, GOTO_EVALUTION_CODE);
    }

    /**
     * Tab 0 selects warrantsAdapter_all and any other value selects warrantsAdapter_self; for
     * example, checkTabReprotFile 1 updates the row at overridePosition in the self list.
     */
    @Override
    protected void updateReportInfo(ReportInfoModel evalutionModel, int checkTabReprotFile, int overridePosition) {
        (checkTabReprotFile == 0 ? warrantsAdapter_all : warrantsAdapter_self).updateItem(evalutionModel, overridePosition);
    }

    @Override
    protected int getReprotSelectedTab() {
        return APPPollutionReportAndAdviceListActivity.selectedTab;
    }

    @Override
    protected void setReportSelectedTab(int reportTabIndex) {
        // Written to the shared static, so the other list screens see the same tab.
        APPPollutionReportAndAdviceListActivity.selectedTab = reportTabIndex;
    }
}
