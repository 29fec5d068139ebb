// The common library's plain web page screen (extras webview_url, webview_title).
package com.android.common.baseui.webviewtookit;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.android.common.baseui.BaseActivity;

public class WebViewActivity extends BaseActivity {

    protected WebView mWebView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        // Created in code, once per screen, and added to mainContentLayout so that it fills it.
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mainContentLayout.addView(mWebView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Final so the chrome client below can read it; when it is null or empty, the page's own
        // title is shown instead.
        final String title = getIntent().getStringExtra("webview_title");
        setFunctionTitle(title);
        // A plain WebViewClient makes links open inside this WebView rather than being handed to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (title == null || title.isEmpty()) {
                    setFunctionTitle(pageTitle);
                }
            }
        });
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
        String url = getIntent().getStringExtra("webview_url");
        // A missing "webview_url" extra leaves the page blank rather than loading null.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void onNetStateChanged(boolean state) {
        baseTitleBar.setNetWorkState(state);
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
