/*
 * Emergency map screen. It fills the search menu with emergency type names and takes its default
 * map position from the current city. It supplies one loader per layer: companies, supplies,
 * situations, risks, teams, plans and events. Each loader sends a request through
 * PollutionSourceHelper using the activity's mContext, and passes a new empty params map wherever
 * the helper takes one.
 */
package com.iss.zhhb.pm25.activity;

import com.baidu.mapapi.model.LatLng;
import com.ep.pollutionsource.activity.ecoemergency.PollutionEmergencyMapActivity;
import com.ep.pollutionsource.base.BasePollutionSourceHelper;
import com.ep.pollutionsource.base.PollutionUITools;
import com.ep.pollutionsource.models.EmergencyTypeMenu;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.bean.ServerCityBean;
import com.iss.zhhb.pm25.util.APPPollutionUITools;
import com.iss.zhhb.pm25.util.PollutionSourceHelper;

import java.util.HashMap;

/**
 * 应急地图：企业、政府应急与突发事件，列表接口地址未知（PollutionSourceHelper按调用方地址请求）
 */
public class APPPollutionEmergencyMapActivity extends PollutionEmergencyMapActivity {

    @Override
    protected void setSearchMenuView() {
        super.setSearchMenuView();
        // The menu strings come from EmergencyTypeMenu and are applied once the base setup has
        // run.
        menuSearchView.setMenuStr(EmergencyTypeMenu.initEmergencyTypeValue());
    }

    @Override
    protected LatLng getDefultLatLng() {
        // Read from ZHHBPM25Application on every call, so a change of current city changes later
        // defaults.
        ServerCityBean cityBean = ZHHBPM25Application.getCurrentCity();
        return new LatLng(cityBean.getCenterLongitude(), cityBean.getCenterLatitude());
    }

    @Override
    public PollutionUITools getPollutionUITools() {
        return APPPollutionUITools.getInstence(this);
    }

    @Override
    protected void getCompanyList(String keyword, BasePollutionSourceHelper.OnCompanyListCallBack callBack) {
        // Nothing is cached here, so every search issues a new helper request.
        PollutionSourceHelper.getSourceList(mContext, "", callBack);
    }

    @Override
    protected void getSuppliesList(String keyword, BasePollutionSourceHelper.OnSuppliesListCallBack callBack) {
        // A new empty HashMap per call keeps requests from sharing one mutable params map.
        PollutionSourceHelper.getGoodsList(mContext, "", new HashMap<String, Object>(), callBack);
    }

    @Override
    protected void getSituationList(String keyword, BasePollutionSourceHelper.OnSituationListCallBack callBack) {
        PollutionSourceHelper.getSituationList(mContext, "", new HashMap<String, Object>(), callBack);
    }

    @Override
    protected void getRiskList(String keyword, BasePollutionSourceHelper.OnRiskListCallBack2 callBack) {
        PollutionSourceHelper.getEvaluateList(mContext, "", callBack);
    }

    @Override
    protected void getTeamList(String keyword, BasePollutionSourceHelper.OnTeamListCallBack callBack) {
        PollutionSourceHelper.getTroopsList(mContext, "", new HashMap<String, Object>(), callBack);
    }

    @Override
    protected void getPlanList(String keyword, BasePollutionSourceHelper.OnYuanListCallBack2 callBack) {
        PollutionSourceHelper.getPlanList(mContext, "", new HashMap<String, Object>(), callBack);
    }

    @Override
    protected void getYuanList(String keyword, BasePollutionSourceHelper.OnYuanListCallBack2 callBack) {
        // Same helper call as getPlanList, so both menu entries load the same plan list.
        PollutionSourceHelper.getPlanList(mContext, "", new HashMap<String, Object>(), callBack);
    }

    @Override
    protected void getEventList(String keyword, BasePollutionSourceHelper.OnEventListCallBack callBack) {
        PollutionSourceHelper.getEventList(mContext, "", new HashMap<String, Object>(), callBack);
    }
}
