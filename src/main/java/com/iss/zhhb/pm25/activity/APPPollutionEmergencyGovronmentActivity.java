/*
 * Government emergency screen that supplies four list loaders; each one forwards the context,
 * params map and callback to PollutionSourceHelper.
 */
package com.iss.zhhb.pm25.activity;

import android.content.Context;

import com.ep.pollutionsource.activity.ecoemergency.PollutionEmergencyGovronmentActivity;
import com.ep.pollutionsource.base.BasePollutionSourceHelper;
import com.iss.zhhb.pm25.util.PollutionSourceHelper;

import java.util.HashMap;

/**
 * 政府环境应急：处置队伍、部门预案、应急演练，接口地址未知
 */
public class APPPollutionEmergencyGovronmentActivity extends PollutionEmergencyGovronmentActivity {

    @Override
    public void getTroopsList(Context mContext, HashMap<String, Object> paramsNeed, BasePollutionSourceHelper.OnTeamListCallBack callBack) {
        PollutionSourceHelper.getTroopsList(mContext, "", paramsNeed, callBack);
    }

    @Override
    protected void getSuppliesList(Context mContext, HashMap<String, Object> paramsNeed, BasePollutionSourceHelper.OnSuppliesListCallBack callBack) {
        // Supplies load through the helper's getGoodsList, with the OnSuppliesListCallBack passed
        // straight through.
        PollutionSourceHelper.getGoodsList(mContext, "", paramsNeed, callBack);
    }

    @Override
    public void getPlanList(Context mContext, HashMap<String, Object> paramsNeed, BasePollutionSourceHelper.OnYuanListCallBack2 callBack) {
        // Uses the same getPlanList helper call as the enterprise emergency screen.
        PollutionSourceHelper.getPlanList(mContext, "", paramsNeed, callBack);
    }

    @Override
    public void getSituationList(Context mContext, HashMap<String, Object> paramsNeed, BasePollutionSourceHelper.OnSituationListCallBack callBack) {
        PollutionSourceHelper.getSituationList(mContext, "", paramsNeed, callBack);
    }
}
