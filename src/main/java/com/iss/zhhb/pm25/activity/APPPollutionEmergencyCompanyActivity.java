/*
 * Enterprise emergency screen covering risk sources, risk assessments and emergency plans. It
 * supplies the three list loaders, each delegating to PollutionSourceHelper with the given context
 * and passing the callback straight through.
 */
package com.iss.zhhb.pm25.activity;

import android.content.Context;

import com.ep.pollutionsource.activity.ecoemergency.PollutionEmergencyCompanyActivity;
import com.ep.pollutionsource.base.BasePollutionSourceHelper;
import com.iss.zhhb.pm25.util.PollutionSourceHelper;

import java.util.HashMap;

/**
 * 企业环境应急：风险源、风险评估、应急预案，接口地址未知
 */
public class APPPollutionEmergencyCompanyActivity extends PollutionEmergencyCompanyActivity {

    @Override
    protected void getSourceList(Context mContext2, HashMap<String, Object> params, BasePollutionSourceHelper.OnCompanyListCallBack onCompanyListCallBack) {
        // Risk sources load through the helper's getSourceList.
        PollutionSourceHelper.getSourceList(mContext2, "", onCompanyListCallBack);
    }

    @Override
    public void getEvaluateList(Context mContext2, HashMap<String, Object> params, BasePollutionSourceHelper.OnRiskListCallBack2 riskListCallBack2) {
        PollutionSourceHelper.getEvaluateList(mContext2, "", riskListCallBack2);
    }

    @Override
    public void getPlanList(Context mContext2, HashMap<String, Object> params, BasePollutionSourceHelper.OnYuanListCallBack2 yuanListCallBack2) {
        // The plan list call forwards the params map along with the callback.
        PollutionSourceHelper.getPlanList(mContext2, "", params, yuanListCallBack2);
    }
}
