/*
 * Extends the shared WebViewActivity so that each instance registers with ZHHBPM25Application when
 * created, and restyles the base title bar in green with a left-arrow icon glyph and status-bar
 * padding.
 */
package com.iss.zhhb.pm25.activity;

import android.os.Bundle;

import com.android.common.baseui.webviewtookit.WebViewActivity;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;

/**
 * webView的界面
 */
public class APPWebViewActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZHHBPM25Application.addActivity(this);
    }

    @Override
    protected void initView() {
        super.initView();
        baseTitleBar.setTitleBackgroundColor(getResources().getColor(R.color.title_green));
        baseTitleBar.setBackgroundColor(getResources().getColor(R.color.title_green));
        baseTitleBar.setLeftIconFontText(R.string.icon_arraw_left);
        setTitleStatusPadding(baseTitleBar);
    }
}
