/*
 * Adapts the shared pollution-source map screen to this app; the superclass drives the map and
 * menus and calls these overrides for the app-specific parts. The search menu uses the cloud
 * enterprise and site categories, the default map center comes from the current city, and reports
 * open this app's report activity. Every data request is passed on unchanged to
 * PollutionSourceHelper's static methods with the same callback. The site-check flag lives here so
 * the superclass can read and toggle it.
 */
package com.iss.zhhb.pm25.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.ep.pollutionsource.base.BasePollutionSourceHelper;
import com.ep.pollutionsource.base.PollutionUITools;
import com.ep.pollutionsource.fragment.PollutionSourceFragment;
import com.ep.pollutionsource.models.TypeMenu;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.activity.APPPollutionReportActivity;
import com.iss.zhhb.pm25.bean.ServerCityBean;
import com.iss.zhhb.pm25.util.APPPollutionUITools;
import com.iss.zhhb.pm25.util.PollutionSourceHelper;

import java.util.Map;

/**
 * 污染源地图：环境云菜单（污染源企业、监测站点），数据经PollutionSourceHelper请求
 */
public class APPPollutionSourceFragment extends PollutionSourceFragment {
    /**
     * Starts false; only setCheckSite changes it.
     */
    private boolean checkSite = false;

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // Replaces the title bar's left button handler so it finishes the hosting activity.
        mTitleBarView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    protected void setSearchMenuView() {
        super.setSearchMenuView();
        // Runs after super, so the cloud menu values replace whatever the base class set.
        menuSearchView.setMenuStr(TypeMenu.initENVCloudypeValue());
    }

    @Override
    public boolean getIfCheckMoreMenuShow() {
        // Always true, so the extra check menu is always shown.
        return true;
    }

    @Override
    protected LatLng getDefultLatLng() {
        // Read on every call, so the default center follows the current city.
        ServerCityBean cityBean = ZHHBPM25Application.getCurrentCity();
        return new LatLng(cityBean.getCenterLongitude(), cityBean.getCenterLatitude());
    }

    @Override
    protected void gotoReport(Intent intent, View view) {
        // Reuses the intent the superclass prepared and only points it at this app's report
        // activity.
        intent.setClass(mContext, APPPollutionReportActivity.class);
        startActivity(intent);
    }

    @Override
    public PollutionUITools getPollutionUITools() {
        // Returns the shared instance built for the hosting activity.
        return APPPollutionUITools.getInstence(getActivity());
    }

    @Override
    protected boolean isCheckSite() {
        return checkSite;
    }

    @Override
    protected void setCheckSite(boolean isCheckSite) {
        checkSite = isCheckSite;
    }

    @Override
    public void onEcoRedLineTypeSelected(int category) {
        // 生态红线不在本应用的菜单中
    }

    @Override
    protected void requestEnvCloudEntList(Context context, BasePollutionSourceHelper.OnEntInfoListByCoordCallback callback) {
        // Each request method below only forwards its arguments, so request format and callbacks
        // are defined by PollutionSourceHelper.
        PollutionSourceHelper.requestEnvCloudEntList(context, callback);
    }

    @Override
    protected void postSiteInfoList(Context context, Map<String, Object> params, BasePollutionSourceHelper.OnSiteInfoListCallback callback) {
        PollutionSourceHelper.postSiteInfoList(context, params, callback);
    }

    @Override
    protected void postCoordEntInfoList(Context context, Map<String, Object> params, BasePollutionSourceHelper.OnEntInfoListByCoordCallback callback) {
        PollutionSourceHelper.postCoordEntInfoList(context, params, callback);
    }

    @Override
    protected void postSearchEntInfoList(Context context, String keyWardString, String sourceCode, BasePollutionSourceHelper.OnEntInfoListByCoordCallback callback) {
        // The keyword and source code are passed on as given.
        PollutionSourceHelper.getEntListByKeywords(context, keyWardString, sourceCode, callback);
    }
}
