/*
 * My-advice list screen. initView mounts a PollutionAdviceListFragment in the content layout. A
 * tapped item opens the advice detail screen with the advice in the "advice" extra. The selected
 * tab lives in the static field shared with APPPollutionReportAndAdviceListActivity, and access
 * depends on the login state.
 */
package com.iss.zhhb.pm25.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ep.pollutionsource.activity.PollutionAdviceListActivity;
import com.ep.pollutionsource.base.BasePollutionSourceHelper;
import com.ep.pollutionsource.fragment.PollutionAdviceListFragment;
import com.ep.pollutionsource.models.MassComplainAdvice;
import com.iss.zhhb.pm25.util.BaseHelper;
import com.iss.zhhb.pm25.util.PollutionSourceHelper;

import java.util.HashMap;
import java.util.List;

/**
 * 我的建议列表，列表由PollutionAdviceListFragment显示
 */
public class APPPollutionAdviceListActivity extends PollutionAdviceListActivity {

    @Override
    protected void initView() {
        super.initView();
        // Added after super.initView so mainContentLayout exists; commit is asynchronous, so the
        // fragment attaches later on the main thread.
        getSupportFragmentManager().beginTransaction()
                .add(mainContentLayout.getId(), new PollutionAdviceListFragment(this)).commit();
    }

    @Override
    public void gotoDetailActivity(MassComplainAdvice advice) {
        startActivity(new Intent(this, APPPollutionAdviceDetialActivity.class).putExtra("advice", advice));
    }

    @Override
    protected int getReprotSelectedTab() {
        return APPPollutionReportAndAdviceListActivity.selectedTab;
    }

    @Override
    protected void setReportSelectedTab(int type) {
        APPPollutionReportAndAdviceListActivity.selectedTab = type;
    }

    @Override
    protected boolean checkAuth(View v) {
        // True only while BaseHelper reports a logged-in user; the base decides what a false
        // result does.
        return BaseHelper.getInstance().isLoggedIn(this);
    }

    @Override
    public void getMassAdviceList(Context context, HashMap<String, Object> map, final BasePollutionSourceHelper.OnMassAdviceList callback) {
        // Adapts the helper's OnAdviceListCallBack to the base's OnMassAdviceList, passing msg and
        // data through untouched.
        PollutionSourceHelper.getAllAdviceList(context, new BasePollutionSourceHelper.OnAdviceListCallBack() {
            @Override
            public void getAdviceListCallBack(String msg, List<MassComplainAdvice> data) {
                callback.MassAdviceListCallBack(msg, data);
            }
        });
    }
}
