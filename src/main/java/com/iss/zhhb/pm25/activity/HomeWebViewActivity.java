/*
 * Hosts a web page inside the shared web-view activity and gives it a JavaScript bridge through
 * which the page reads user data, opens native screens and sends its HTTP requests through the
 * app's Volley wrapper. Page calls arrive on JsCallAndroid. proxyAjax checks the URL prefix and
 * the callback name, postServer issues the GET or POST, and doResponse posts back to the web
 * view's handler to call the page's named function with the URL-encoded JSON reply. Each resume
 * schedules a call to the page's refreshCallback function after a short delay. The title bar is
 * hidden and the web view is padded down beneath a translucent status bar.
 */
package com.iss.zhhb.pm25.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.android.common.baseui.webviewtookit.JSWebViewActivity;
import com.android.common.baseui.webviewtookit.ServiceNeed;
import com.android.common.utils.DensityUtil;
import com.android.common.utils.ToastUtil;
import com.android.volley.VolleyError;
import com.android.volley.manager.VolleyTool;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.bean.FactorPointBean;
import com.iss.zhhb.pm25.bean.UserMessage;
import com.iss.zhhb.pm25.util.BaseHelper;
import com.iss.zhhb.pm25.util.DbHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeWebViewActivity extends JSWebViewActivity {
    /**
     * Matches only dotted JavaScript identifiers such as "app.onData". proxyAjax requires it, so
     * the name spliced into a javascript: URL in doResponse cannot carry quotes, parentheses or
     * other script text.
     */
    private static final String CALLBACK_NAME_PATTERN = "[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*";
    /**
     * Set to this activity in the constructor so the inner bridge class and the network listeners
     * can use it.
     */
    private Context mContext;

    public HomeWebViewActivity() {
        mContext = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent status flag needs API 19 or later. The flag and the theme are both
        // applied before super.onCreate so they are in place when the base class builds the
        // window.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setTheme(R.style.ThemeActivity);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        baseTitleBar.setVisibility(View.GONE);

        // Pushes page content down by 32dp, converted to pixels for this screen's density, leaving
        // room under the translucent status bar set in onCreate.
        mWebView.mWebView.setPadding(0, DensityUtil.dip2px(mContext, 32), 0, 0);
        mWebView.mWebView.invalidate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs refreshCallback on the web view's message queue 800 ms after every resume,
        // including the first one after creation.
        mWebView.mWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshCallback();
            }
        }, 800);
    }

    @Override
    protected void setUpView() {
        super.setUpView();
        // Replaces the client set up by super.setUpView with MyCilent. Caching is switched off
        // through both LOAD_NO_CACHE and the disabled app cache, so every page load is fetched
        // from the network.
        mWebView.mWebView.setWebViewClient(new MyCilent());
        mWebView.mWebView.setCookiesEnabled(false);
        WebSettings settings = mWebView.mWebView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(false);
    }

    @Override
    public ServiceNeed getMyServerNeedClass() {
        return new JsCallAndroid();
    }

    class JsCallAndroid implements ServiceNeed {
        @Override
        @JavascriptInterface
        public String getServerPath() {
            // The server base URL. proxyAjax also uses it as the required prefix for proxied
            // requests.
            return "http://demo.example/eoms";
        }

        @Override
        @JavascriptInterface
        public void callBack() {

        }

        @JavascriptInterface
        public void proxyAjax(String url, String postBody, String postData, String name) {
            // Drops the call, with no callback to the page, when the URL is null or not under the
            // base plus "/", or when the name fails CALLBACK_NAME_PATTERN. For example, base +
            // "/rest/x" with "cb" passes, while another host, or the name "cb()", is rejected.
            if (url == null || !url.startsWith(getServerPath() + "/")
                    || name == null || !name.matches(CALLBACK_NAME_PATTERN)) {
                return;
            }
            // postBody carries the HTTP method ("post" or "get"), and postData carries the JSON
            // body text.
            postServer(url, postBody, postData, name);
        }

        @JavascriptInterface
        public String getUserId() {
            return BaseHelper.getInstance().getCurrentUserId(mContext);
        }

        @JavascriptInterface
        public String getUserCitys() {
            // Returns a fixed two-entry JSON array of {cityName, cityCode} objects, not data read
            // from storage.
            JSONArray citys = new JSONArray();
            try {
                JSONObject obj1 = new JSONObject();
                obj1.put("cityName", "北京市");
                obj1.put("cityCode", "110000");

                JSONObject obj2 = new JSONObject();
                obj2.put("cityName", "天津市");
                obj2.put("cityCode", "120000");

                citys.put(obj1);
                citys.put(obj2);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return citys.toString();
        }

        @JavascriptInterface
        public String getMessageCount() {
            // Counts the stored UserMessage rows whose readstate is "0" and returns that count as
            // text. A null query result reads as "0".
            List messages = DbHelper.getInstance(mContext).searchCriteria(UserMessage.class, "readstate", "0");
            return messages == null ? "0" : messages.size() + "";
        }

        @JavascriptInterface
        public void startPageMessage() {
            ToastUtil.showShortToast(mContext, "startPageMessage");
            Intent intent = new Intent(mContext, MessageCenterActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void startPageSelectCity() {
            ToastUtil.showShortToast(mContext, "startPageSelectCity : ");
        }

        @JavascriptInterface
        public void sharePage(String userId) {
            ToastUtil.showShortToast(mContext, "sharePage : " + userId);
        }

        @JavascriptInterface
        public void startPointPage(String pointId) {
            ToastUtil.showShortToast(mContext, "pointId : " + pointId);

            try {
                // pointId holds a JSON object string with id, pointname and pointclassificat
                // fields. Empty input does nothing, and malformed JSON is only logged.
                if (!TextUtils.isEmpty(pointId)) {
                    FactorPointBean selectBean = new FactorPointBean();
                    JSONObject obj = new JSONObject(pointId);
                    selectBean.setPointId(obj.optString("id"));
                    selectBean.setPointName(obj.optString("pointname"));
                    selectBean.setPointclassificat(obj.optString("pointclassificat"));
                    selectBean.setOnlineStatus(1);

                    Intent intent = new Intent(mContext, PointInfoActivity.class);
                    // PointInfoActivity has to read the point under this same "bean" key.
                    intent.putExtra("bean", selectBean);
                    startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses postData into the request body, where empty text gives {}. It then sends a POST with
     * that body or a GET without it, comparing postBody case-insensitively. Any other method value
     * sends nothing. Network errors and unparsable postData show a toast instead, and the page's
     * callback is never called.
     */
    public void postServer(final String url, String postBody, String postData, final String name) {
        try {
            JSONObject json;
            if (postData.isEmpty()) {
                json = new JSONObject();
            } else {
                json = new JSONObject(postData);
            }

            if (("post").equalsIgnoreCase(postBody)) {
                VolleyTool.getInstance(mContext).volleyPostRequest(url, json, new VolleyTool.ResponseListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println(url);
                        doResponse(response, name);
                    }
                }, new VolleyTool.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(mContext, "服务器异常", Toast.LENGTH_SHORT).show();
                    }
                });
            } else if (("get").equalsIgnoreCase(postBody)) {
                VolleyTool.getInstance(mContext).volleyGetRequest(url, new VolleyTool.ResponseListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        doResponse(response, name);
                    }
                }, new VolleyTool.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(mContext, "服务器异常", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (JSONException e) {
            Toast.makeText(mContext, "服务器异常", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * loadUrl has to run on the web view's thread, so the call is posted to its handler. The reply
     * is URL-encoded so quotes cannot break the single-quoted argument: {"a":1} becomes
     * %7B%22a%22%3A1%7D. The page must decode it, allowing for URLEncoder turning spaces into '+'.
     */
    private void doResponse(final JSONObject response, final String name) {
        mWebView.mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    String re = URLEncoder.encode(response.toString(), "UTF-8");
                    String url = "javascript:" + name + "('" + re + "')";
                    mWebView.mWebView.loadUrl(url);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void refreshCallback() {
        // Calls a global refreshCallback function that the loaded page defines.
        mWebView.mWebView.loadUrl("javascript:refreshCallback()");
    }

    /**
     * Because checkUrl returns false, shouldOverrideUrlLoading lets the web view load every
     * navigated URL itself. The other overrides defer to the default behaviour, and
     * onReceivedError does nothing.
     */
    private final class MyCilent extends WebViewClient {
        private boolean checkUrl(WebView web, String url) {
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return checkUrl(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    @Override
    public void gotoActivity(Intent intent) {

    }
}
