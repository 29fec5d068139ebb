/*
 * Adapts the shared pollution-company drag panel to this app. init hides the report, type-in,
 * "more" and warning-link sections. The request methods hand the view's context, the caller's map
 * and the callback to PollutionSourceHelper, so results come back through the callback and not as
 * a return value. Links open in WebViewActivity, and the chart gets a fixed source label.
 */
package com.iss.zhhb.pm25.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.android.common.baseui.webviewtookit.WebViewActivity;
import com.ep.pollutionsource.base.BasePollutionSourceHelper;
import com.ep.pollutionsource.base.PollutionUITools;
import com.ep.pollutionsource.views.PollutionCompanyDragView;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.util.APPPollutionUITools;
import com.iss.zhhb.pm25.util.PollutionSourceHelper;

import java.util.HashMap;

public class CompanyDragView extends PollutionCompanyDragView {
	protected int MORE_REQUEST_CODE = 1;

	public CompanyDragView(Context context) {
		super(context);
	}

	public CompanyDragView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void init() {
		// The base setup runs first, and the settings below are applied after it.
		super.init();
		
		// nodataTv holds a string resource id, not the text itself.
		nodataTv = R.string.common_icon_load_failed;
		
		// All three table sections are shown. The four optional sections below are hidden.
		setTableVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE);
		setReportVisivibly(View.GONE);
		setTypeinVisivibly(View.GONE);
		setMoreLLVisibility(View.GONE);
		setWarnLinkVisibility(View.GONE);
	}

	@Override
	public void PostEntInfo(
			HashMap<String, Object> map,
			BasePollutionSourceHelper.OnEntInfoCallBack onEntInfoCallBack) {
		PollutionSourceHelper
				.postEntInfo(mContext, map, onEntInfoCallBack);
	}

	@Override
	public void PostEntInfoDetailByEntId(
			HashMap<String, Object> map,
			BasePollutionSourceHelper.OnEntInfoDetailByEntIdCallBack onEntInfoDetailByEntIdCallBack) {
		PollutionSourceHelper.postEntInfoDetailByEntId(
				mContext, map, onEntInfoDetailByEntIdCallBack);
	}

	@Override
	public void PostPollutionListByOutport(
			HashMap<String, Object> map,
			final BasePollutionSourceHelper.OnPollutionListByOutportCallBack pollutionListByOutportCallBack) {
		PollutionSourceHelper
				.postPollutionListByOutport(mContext,
						map,
						pollutionListByOutportCallBack);
	}

	@Override
	public void PostMonitorSiteHourdat(String townId,
			BasePollutionSourceHelper.OnAirAqiHourdatCallback callback) {
		// Only the town id comes from the caller. The other string argument is fixed.
		PollutionSourceHelper
				.getMonitorSiteHourdat(mContext, "", townId,
						callback);
	}

	/**
	 * This view deliberately has no data-source screen, so this does nothing.
	 */
	@Override
	public void GotoDataSourceActivity() {
	}

	@Override
	public void GotoWebActivity(String url, String title) {
		// The URL and title travel as bundle extras under these two keys. Renaming a key changes
		// what the web activity receives.
		Intent intent = new Intent(mContext,
				WebViewActivity.class);
		Bundle b = new Bundle();
		b.putString("webview_url", url);
		b.putString("webview_title", title);
		intent.putExtras(b);
		mContext.startActivity(intent);

	}

	@Override
	public void SetLineChartDataDes(TextView txt_des) {
		// The label is the same constant text whatever data the chart shows.
		txt_des.setText("数据来源："
				+ "江苏省重点监控企业自行检查信息发布平台");
	}

	@Override
	public PollutionUITools getPollutionUITools() {
		// Returns the app's UI tools instance, obtained with this view's context.
		return APPPollutionUITools
				.getInstence(this.mContext);
	}
}
