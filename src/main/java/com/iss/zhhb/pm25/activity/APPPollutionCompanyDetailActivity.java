/*
 * Enterprise detail screen built on the library base. The enterprise arrives serialized in the
 * "entInfo" extra. Each data request (enterprise info, detail by id, pollutant list by outlet,
 * hourly site data) is forwarded to PollutionSourceHelper with this activity as context. The chart
 * caption, the web page opener and the UI tools instance are supplied here as well.
 */
package com.iss.zhhb.pm25.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.common.baseui.webviewtookit.WebViewActivity;
import com.ep.pollutionsource.activity.PollutionCompanyDetailBaseActivity;
import com.ep.pollutionsource.base.BasePollutionSourceHelper;
import com.ep.pollutionsource.base.PollutionUITools;
import com.iss.zhhb.pm25.util.APPPollutionUITools;
import com.iss.zhhb.pm25.util.PollutionSourceHelper;

import java.util.HashMap;

/**
 * 企业详情，企业由extra "entInfo"(EntListModel)传入
 */
public class APPPollutionCompanyDetailActivity extends PollutionCompanyDetailBaseActivity {

    @Override
    protected void initData() {
        // 请求前须先有企业信息
        setModel(getIntent().getSerializableExtra("entInfo"));
        super.initData();
        // Applied after the base has initialised: the title view is hidden and the detail view
        // shown.
        setTitleAndDetailViewVisibilty(View.GONE, View.VISIBLE);
    }

    @Override
    public void SetLineChartDataDes(TextView textView) {
        // Fixed caption under the line chart naming where its data comes from.
        textView.setText("数据来源：" + "江苏省重点监控企业自行检查信息发布平台");
    }

    @Override
    public void GotoWebActivity(String url, String title) {
        // The URL and title travel in a Bundle under the keys webview_url and webview_title.
        Intent intent = new Intent(this, WebViewActivity.class);
        Bundle b = new Bundle();
        b.putString("webview_url", url);
        b.putString("webview_title", title);
        intent.putExtras(b);
        startActivity(intent);
    }

    @Override
    public PollutionUITools getPollutionUITools() {
        // Hands the base the APPPollutionUITools instance obtained from getInstence with this
        // context.
        return APPPollutionUITools.getInstence(this);
    }

    @Override
    public void PostEntInfo(HashMap<String, Object> params, BasePollutionSourceHelper.OnEntInfoCallBack powerquery) {
        // Each Post method forwards its params and callback unchanged, and results arrive through
        // the callback.
        PollutionSourceHelper.postEntInfo(this, params, powerquery);
    }

    @Override
    public void PostEntInfoDetailByEntId(HashMap<String, Object> params, BasePollutionSourceHelper.OnEntInfoDetailByEntIdCallBack powerquery) {
        PollutionSourceHelper.postEntInfoDetailByEntId(this, params, powerquery);
    }

    @Override
    public void PostPollutionListByOutport(HashMap<String, Object> params, BasePollutionSourceHelper.OnPollutionListByOutportCallBack powerquery) {
        PollutionSourceHelper.postPollutionListByOutport(this, params, powerquery);
    }

    @Override
    public void PostMonitorSiteHourdat(String sitecode, BasePollutionSourceHelper.OnAirAqiHourdatCallback airaqihourdatcallback) {
        // Only the site code and the callback are forwarded; no params map is involved.
        PollutionSourceHelper.getMonitorSiteHourdat(this, "", sitecode, airaqihourdatcallback);
    }
}
