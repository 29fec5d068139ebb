// The common library's web view holder: a JS-enabled WebView whose links are handed to the host screen.
package com.android.common.baseui.webviewtookit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

public class JSWebView extends LinearLayout {

    public CommonWebView mWebView;
    public Handler mHandler = new Handler(Looper.getMainLooper());
    private WebViewTitle webViewTitle;
    /**
     * Last non-javascript URL passed to loadHtml; LinkClient lets a navigation to exactly this URL
     * load in place instead of handing it to the host.
     */
    private String mHtml;

    public JSWebView(Context context) {
        super(context);
        initView(context);
    }

    public JSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Builds the WebView once per holder and fills the layout with it; both clients read
     * webViewTitle only when events arrive, so setWebViewTitle may be called after construction.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initView(Context context) {
        mWebView = new CommonWebView(context);
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setAllowFileAccess(true);
        // Wide viewport together with overview mode lays the page out at its own width and zooms
        // out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setWebViewClient(new LinkClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (webViewTitle != null) {
                    webViewTitle.setCuttentTitle(title);
                }
            }
        });
    }

    // Registers the host's bridge object under the name the pages call, "JsCallAndroid".
    @SuppressLint("AddJavascriptInterface")
    public void setJavaScriptInterface() {
        // Precondition: setWebViewTitle must already have run, because getServerNeedClass is
        // called on that holder and a null holder throws here; pages loaded after this call see
        // the bridge.
        mWebView.addJavascriptInterface(webViewTitle.getServerNeedClass(), "JsCallAndroid");
    }

    public void loadHtml(String url) {
        if (url == null) {
            return;
        }
        // javascript: calls run script on the current page, so they must not replace mHtml;
        // otherwise the page's own URL would stop matching and navigating back to it would be
        // handed to the host.
        if (!url.startsWith("javascript:")) {
            mHtml = url;
        }
        mWebView.loadUrl(url);
    }

    public WebView getmWebView() {
        return mWebView;
    }

    public void setWebViewTitle(WebViewTitle webViewTitle) {
        this.webViewTitle = webViewTitle;
    }

    public String getUrl() {
        return mWebView.getUrl();
    }

    // With no earlier page, going back closes the host screen.
    public void goBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    public void onResume() {
        mWebView.onResume();
    }

    public void onPause() {
        mWebView.onPause();
    }

    public void onDestroy() {
        // Removing the WebView from its parent first keeps a destroyed view out of the layout; the
        // holder must not be used after this.
        ViewGroup parent = (ViewGroup) mWebView.getParent();
        if (parent != null) {
            parent.removeView(mWebView);
        }
        mWebView.destroy();
    }

    // A link to another page is handed to the host (WebViewTitle.gotoActivity) with extra
    // "webview_url"; without a host the page loads in place.
    private final class LinkClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load the URL itself. Example: with mHtml set to
            // page A, a link to page A stays in place, while a link to page B goes to the host and
            // true cancels the in-view load.
            if (webViewTitle == null || url.equals(mHtml)) {
                return false;
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("webview_url", url);
            intent.putExtras(bundle);
            webViewTitle.gotoActivity(intent);
            return true;
        }
    }

    // WebView that can switch cookies on or off.
    public static class CommonWebView extends WebView {

        public CommonWebView(Context context) {
            super(context);
        }

        /**
         * CookieManager is a single instance for the process, so setAcceptCookie changes cookie
         * acceptance for every WebView, while the third-party setting applies to this view only.
         */
        public void setCookiesEnabled(boolean enabled) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(enabled);
            cookieManager.setAcceptThirdPartyCookies(this, enabled);
        }
    }

    public interface WebViewTitle {

        void setCuttentTitle(String title);

        void gotoActivity(Intent intent);

        ServiceNeed getServerNeedClass();
    }
}
