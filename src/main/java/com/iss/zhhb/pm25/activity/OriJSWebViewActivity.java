/*
 * Web page screen. onCreate builds a full-size OriWebView inside BaseActivity's content area,
 * loads the "webview_url" extra and forwards the activity lifecycle to the view. As the view's
 * WebViewTitle callback, it takes the title from the page unless the intent supplied one, opens
 * requested pages in a new instance of the same concrete class, and gets the ServiceNeed object
 * from the subclass through getMyServerNeedClass. Subclasses supply setListener and may override
 * doTakePhoto, which runs once camera permission is held.
 */
package com.iss.zhhb.pm25.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.android.common.baseui.webviewtookit.ServiceNeed;

public abstract class OriJSWebViewActivity extends BaseActivity implements OriWebView.WebViewTitle {

    private static final int REQUEST_CAMERA_STATE = 4;

    protected OriWebView mWebView;
    protected String mHtml;
    protected Context mContext;
    private String intentTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // initView must run before initData, which uses mWebView; setListener runs last, after the
        // page load has started.
        initView();
        initData();
        setListener();
    }

    @Override
    protected void initView() {
        mWebView = new OriWebView(this);
        mainContentLayout.addView(mWebView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mWebView.setWebViewTitle(this);
        mWebView.setJavaScriptInterface();
        baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE);
        baseTitleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        intentTitle = getIntent().getStringExtra("webview_title");
        // An empty or missing title hides the title text through setFunctionTitle and lets
        // setCuttentTitle fill it from the page later.
        setFunctionTitle(intentTitle);
    }

    @Override
    protected void initData() {
        mHtml = getIntent().getStringExtra("webview_url");
        mWebView.loadHtml(mHtml);
    }

    @Override
    protected void onNetStateChanged(boolean state) {
        baseTitleBar.setNetWorkState(state);
    }

    @Override
    public void setCuttentTitle(String title) {
        if (TextUtils.isEmpty(intentTitle)) {
            setFunctionTitle(title);
        }
    }

    @Override
    public void gotoActivity(Intent intent) {
        // Replaces any component already in the incoming intent, so the page opens in another
        // instance of this same subclass.
        intent.setClass(this, getClass());
        startActivity(intent);
    }

    @Override
    public ServiceNeed getServerNeedClass() {
        return getMyServerNeedClass();
    }

    public abstract ServiceNeed getMyServerNeedClass();

    protected void takePhoto() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            doTakePhoto();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_STATE);
        }
    }

    protected void doTakePhoto() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Camera results stop here and never reach BaseActivity, and only the first grant result
        // is checked, so a denial does nothing; codes 2 and 3 go on to super.
        if (requestCode == REQUEST_CAMERA_STATE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                doTakePhoto();
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before super.onDestroy unregisters BaseActivity's receiver.
        mWebView.onDestroy();
        super.onDestroy();
    }
}
