/*
 * Shows a web page inside a green title bar and gives the page a JavaScript bridge back to the
 * app. When the "showTitleRightIcon" extra is true, the right icon opens a QR scanner, and a
 * scanned link opens in a new instance of this screen. The bridge returns region codes and a
 * server path, and proxyAjax sends HTTP requests for the page through Volley. Each reply goes to
 * doResponse, which calls the JavaScript function the page named, passing the reply JSON
 * URL-encoded.
 */
package com.iss.zhhb.pm25.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.android.common.baseui.webviewtookit.JSWebViewActivity;
import com.android.common.baseui.webviewtookit.ServiceNeed;
import com.android.volley.VolleyError;
import com.android.volley.manager.VolleyTool;
import com.google.zxing.QRScanActivity;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MyJSWebViewActivity extends JSWebViewActivity {

    /**
     * Request code for the scanner launch, matched again in onActivityResult.
     */
    private final static int REQUEST_SCAN = 1;
    /**
     * Kept so that anonymous listeners, where this is the listener, can still reach the activity.
     */
    private Context mContext = this;

    @Override
    protected void initView() {
        super.initView();
        // 右上角二维码扫描按钮
        boolean needScan = getIntent().getBooleanExtra("showTitleRightIcon", false);
        // The right icon is hidden unless the launching intent asked for it, so the scanner is
        // only reachable then.
        baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, needScan ? View.VISIBLE : View.GONE);
        baseTitleBar.setTitleBackgroundColor(getResources().getColor(R.color.title_green));
        baseTitleBar.setBackgroundColor(getResources().getColor(R.color.title_green));
        baseTitleBar.setLeftIconFontText(R.string.icon_arraw_left);
        baseTitleBar.setRightIconFontText(R.string.icon_sao);
        setTitleStatusPadding(baseTitleBar);
    }


    @Override
    public void gotoActivity(Intent intent) {
        super.gotoActivity(intent);
        // Whatever target the intent had is replaced, so the next page also opens in this web view
        // screen.
        intent.setClass(this, MyJSWebViewActivity.class);
        startActivity(intent);
    }

    @Override
    protected void setUpView() {
        super.setUpView();

        baseTitleBar.setRightImgOnclickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, QRScanActivity.class);
                startActivityForResult(intent, REQUEST_SCAN);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when the scanner returns result code 32 for this request; other results are
        // ignored.
        if (resultCode == 32 && requestCode == REQUEST_SCAN) {
            String url = data.getStringExtra("qr_code");
            if (!TextUtils.isEmpty(url)) {

                Intent intent = new Intent(mContext, MyJSWebViewActivity.class);
                // The scanned link must already carry a query string, since the flag is appended
                // with '&': "page?id=5" becomes "page?id=5&isEdit=true".
                intent.putExtra("webview_url", url + "&isEdit=true");
                startActivity(intent);
            }
        }
    }

    @Override
    public ServiceNeed getMyServerNeedClass() {
        return new JsCallAndroid();
    }

    /**
     * @param methodName2 js回调方法
     */
    public void postServer(String url, String httpMethod, String params, final String methodName2) {
        try {
            JSONObject data;
            // An empty params string becomes an empty JSON object; malformed JSON throws and ends
            // in the toast below.
            if (params.isEmpty()) {
                data = new JSONObject();
            } else {
                data = new JSONObject(params);
            }
            // Only "post" and "get", in any case, send a request; any other method sends nothing
            // and the callback is never called. A GET sends no body, so the parsed data is unused.
            if ("post".equalsIgnoreCase(httpMethod)) {
                VolleyTool.getInstance(mContext).volleyPostRequest(url, data, new VolleyTool.ResponseListener() {
                    @Override
                    public void onResponse(JSONObject result) {
                        System.out.println(url);
                        doResponse(result, methodName2);
                    }
                }, new VolleyTool.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(mContext, "服务器异常", Toast.LENGTH_SHORT).show();
                    }
                });
            } else if ("get".equalsIgnoreCase(httpMethod)) {
                VolleyTool.getInstance(mContext).volleyGetRequest(url, new VolleyTool.ResponseListener() {
                    @Override
                    public void onResponse(JSONObject result) {
                        doResponse(result, methodName2);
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

    private void doResponse(final JSONObject result, final String methodName) {
        // Posting to the web view's handler makes loadUrl run on that handler's thread, not the
        // network callback's thread.
        mWebView.mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // URL-encoding keeps quotes in the JSON from ending the single-quoted JS
                    // string, so {"a":1} arrives as %7B%22a%22%3A1%7D and the page must decode it.
                    String jsObj = URLEncoder.encode(result.toString(), "UTF-8");
                    String url = "javascript:" + methodName + "('" + jsObj + "')";
                    mWebView.mWebView.loadUrl(url);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    class JsCallAndroid implements ServiceNeed {
        @Override
        @JavascriptInterface
        public void callBack() {
        }

        /**
         * 本机当前地区编码
         */
        @JavascriptInterface
        public String getCurrentRegionCode() {
            return ZHHBPM25Application.getCurrentRegionCode();
        }

        /**
         * 本机当前地区编码
         */
        @JavascriptInterface
        public String getRegionCode() {
            // Gives the same value as getCurrentRegionCode under a second name.
            return ZHHBPM25Application.getCurrentRegionCode();
        }

        @Override
        @JavascriptInterface
        public String getServerPath() {
            return "http://server.example/eoms";
        }

        @JavascriptInterface
        public void proxyAjax(String url, String httpMethod, String params, String methodName2) {
            // Returns at once; the page gets its answer later through the JavaScript function
            // named by methodName2.
            postServer(url, httpMethod, params, methodName2);
        }
    }
}
