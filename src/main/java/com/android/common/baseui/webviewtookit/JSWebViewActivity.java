// The common library's base screen for H5 pages with a JS bridge (extras webview_url, webview_title).
package com.android.common.baseui.webviewtookit;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.android.common.baseui.BaseActivity;

public abstract class JSWebViewActivity extends BaseActivity implements JSWebView.WebViewTitle {

    protected JSWebView mWebView;
    private String intentTitle;

    @Override
    protected void initView() {
        mWebView = new JSWebView(this);
        mainContentLayout.addView(mWebView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Order matters: the holder must know this activity before setJavaScriptInterface, which
        // calls back into getServerNeedClass and so into the subclass's getMyServerNeedClass
        // during initView.
        mWebView.setWebViewTitle(this);
        mWebView.setJavaScriptInterface();
        // Saved so setCuttentTitle can tell later whether the starter supplied a title.
        intentTitle = getIntent().getStringExtra("webview_title");
        setFunctionTitle(intentTitle);
    }

    @Override
    protected void setUpView() {
        baseTitleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // loadHtml ignores a null extra, so a missing "webview_url" leaves the view blank.
        mWebView.loadHtml(getIntent().getStringExtra("webview_url"));
    }

    @Override
    protected void onNetStateChanged(boolean state) {
        baseTitleBar.setNetWorkState(state);
    }

    // The page title is shown only when the starter gave no "webview_title".
    @Override
    public void setCuttentTitle(String title) {
        if (TextUtils.isEmpty(intentTitle)) {
            setFunctionTitle(title);
        }
    }

    // A link the page opens; subclasses start the screen for it themselves.
    @Override
    public void gotoActivity(Intent intent) {
    }

    @Override
    public ServiceNeed getServerNeedClass() {
        return getMyServerNeedClass();
    }

    /**
     * Must return the object exposed to pages as "JsCallAndroid"; it is requested during initView.
     */
    public abstract ServiceNeed getMyServerNeedClass();

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the screen's lifecycle so the page is paused while the screen is not in front.
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The WebView is torn down before the base class's own onDestroy runs.
        mWebView.onDestroy();
        super.onDestroy();
    }
}
