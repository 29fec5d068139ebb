/*
 * Combined list of the user's reports and advice. The two static fields are package-wide state:
 * the report, advice and list screens write them, and this screen reads them through
 * getSelectedTab and getRequestFlag. Both lists load through PollutionSourceHelper. Taps open the
 * matching detail or submission screen, and returned models update rows in place.
 */
package com.iss.zhhb.pm25.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ep.pollutionsource.activity.PollutionReportAndAdviceListActivity;
import com.ep.pollutionsource.base.BasePollutionSourceHelper;
import com.ep.pollutionsource.models.MassComplainAdvice;
import com.ep.pollutionsource.models.ReportInfoModel;
import com.iss.zhhb.pm25.util.BaseHelper;
import com.iss.zhhb.pm25.util.PollutionSourceHelper;

import java.util.HashMap;
import java.util.List;

/**
 * 我的举报与建议；selectedTab、requestFlag由举报、建议界面提交后设置，返回列表时据此刷新
 */
public class APPPollutionReportAndAdviceListActivity extends PollutionReportAndAdviceListActivity {
    /**
     * Static, so one value is shared by every screen in the process, and it starts at 0 in a new
     * process.
     */
    static int selectedTab = 0;
    /**
     * Starts false in a new process; the report and advice screens write it through
     * setRequestDataFlag.
     */
    static boolean requestFlag = false;

    @Override
    public void getMassAdviceList(Context context, HashMap<String, Object> params, final BasePollutionSourceHelper.OnMassAdviceList onMassAdviceList) {
        // Adapts the helper's OnAdviceListCallBack to OnMassAdviceList, passing msg and data
        // unchanged.
        PollutionSourceHelper.getAllAdviceList(context, new BasePollutionSourceHelper.OnAdviceListCallBack() {
            @Override
            public void getAdviceListCallBack(String msg, List<MassComplainAdvice> data) {
                onMassAdviceList.MassAdviceListCallBack(msg, data);
            }
        });
    }

    @Override
    protected void getMassComplainList(Context context, HashMap<String, Object> params, BasePollutionSourceHelper.OnMassComplainList onMassComplainList) {
        // 举报列表接口地址未知
        PollutionSourceHelper.getMassComplainList(context, "", params, onMassComplainList);
    }

    @Override
    protected void gotoAdvice(View v) {
        startActivity(new Intent(this, APPPollutionAdviceActivity.class));
    }

    @Override
    protected void gotoReport(View v) {
        startActivity(new Intent(this, APPPollutionReportActivity.class));
    }

    @Override
    protected boolean checkAuth(View v) {
        // True only while BaseHelper reports a logged-in user.
        return BaseHelper.getInstance().isLoggedIn(this);
    }

    @Override
    public void gotoAdviceDetailActivity(MassComplainAdvice model, int position) {
        startActivity(new Intent(this, APPPollutionAdviceDetialActivity.class).putExtra("advice", model));
    }

    @Override
    public void gotoReportDetailActivity(ReportInfoModel model, int position) {
        startActivity(new Intent(this, APPPollutionReportDetialActivity.class).putExtra("report", model));
    }

    @Override
    protected int getSelectedTab() {
        return selectedTab;
    }

    @Override
    protected boolean getRequestFlag() {
        return requestFlag;
    }

    @Override
    protected void setSelectedTab(int index) {
        // Writes the shared static, so the other screens see the new tab index too.
        selectedTab = index;
    }

    @Override
    protected void setIsRequestFlag(boolean isrequest) {
        requestFlag = isrequest;
    }

    @Override
    protected void updateReportInfo(ReportInfoModel model, int tab, int position) {
        // 新举报的刷新广播不带数据，由onResume按requestFlag重新加载
        if (model != null) {
            // A non-null model replaces the row at position in the report adapter.
            mListAdapter_report.updateItem(model, position);
        }
    }

    @Override
    protected void updateAdviceInfo(MassComplainAdvice model, int tab, int position) {
        if (model != null) {
            // Same rule for advice: a null model is skipped, and otherwise the row at position is
            // replaced.
            mListAdapter_advice.updateItem(model, position);
        }
    }
}
