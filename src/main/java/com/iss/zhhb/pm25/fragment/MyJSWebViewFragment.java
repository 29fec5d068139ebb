/*
 * Hosts a JSWebView that loads a page set through setWebViewParams and optionally setMenuCode,
 * locking orientation before loading. JsCallAndroid gives page scripts a server path and an AJAX
 * proxy. proxyAjax goes through postServer, which sends a Volley POST or GET, and doResponse
 * passes the encoded JSON response to the named JavaScript callback on the web view's handler.
 * Navigation requested by the page opens MyJSWebViewActivity through gotoActivity.
 */
package com.iss.zhhb.pm25.fragment;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.common.baseui.webviewtookit.JSWebView;
import com.android.common.baseui.webviewtookit.ServiceNeed;
import com.android.volley.VolleyError;
import com.android.volley.manager.VolleyTool;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.activity.MyJSWebViewActivity;
import com.iss.zhhb.pm25.bean.FactorBean;
import com.iss.zhhb.pm25.bean.ServerCityBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义Fragment
 */
public class MyJSWebViewFragment extends BaseFragment implements JSWebView.WebViewTitle{

    protected View outLayout;
    protected JSWebView mWebView;
    private String mHtml = "";
    private String title = "";
    /**
     * 0 locks portrait when the page loads; any other value locks landscape.
     */
    private int screen = 0; //横竖屏 0 竖屏 1横屏
    private boolean ifAddMenuCode = false;
    private int menuCode = 0;

    /**
     * Must be called before initView, because loadHtmlData reads these fields there.
     */
    public void setWebViewParams(String html, String title, int screen){
        mHtml = html;
        this.title = title;
        this.screen = screen;
    }

    protected void setMenuCode(boolean addMenuCode, int menuCode){
        this.ifAddMenuCode = addMenuCode;
        this.menuCode = menuCode;
    }

    @Override
    protected void initView() {
        setTitleData();
        loadHtmlData();
    }

    public void setTitleData(){

    }

    public void loadHtmlData(){
        // Only values longer than one character load; null, empty or one-character values leave
        // the view as it is. If the web view already shows exactly this URL, nothing else runs,
        // including the orientation lock.
        if(null!=mHtml&&mHtml.length()>1){
            if (mWebView.getmWebView().getUrl() != null && mWebView.getmWebView().getUrl().equals(mHtml)) {
                return;
            }
            if(screen == 0){
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }else{
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            if(ifAddMenuCode){ //带参数
                // With menu code 7, page.html becomes page.html?menuCode=7, and mHtml keeps that
                // suffixed value afterwards.
                mHtml = mHtml + "?menuCode=" + menuCode;
            }

            mWebView.loadHtml(mHtml);
        }
    }
    public void onResume() {
        super.onResume();
        // Lifecycle calls are forwarded to the web view; pause and destroy reach it before the
        // superclass runs.
        mWebView.onResume();
    }
    public void onPause() {
        mWebView.onPause();
        super.onPause();
    }
    public void onDestroy() {
        mWebView.onDestroy();
        super.onDestroy();
    }
    @Override
    public void onCityChanged(ServerCityBean serverCityBean) {

    }

    @Override
    public void onFactorChanged(FactorBean factorBean) {

    }

    @Override
    protected void initData() {
        // Registers this fragment for the web view's title and navigation callbacks before
        // installing the JavaScript interface.
        mWebView.setWebViewTitle(this);
        mWebView.setJavaScriptInterface();
    }

    @Override
    protected void setListener() {

    }
    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        outLayout = (LinearLayout) inflater.inflate(R.layout.fragment_jswebview, null);
        mWebView = (JSWebView) outLayout.findViewById(R.id.jswebview_layout);
        return outLayout;
    }

    @Override
    public void setNetWorkState(boolean isNetWorkOn) {

    }

    @Override
    public void onFragmentShow(boolean isShow) {

    }

    @Override
    public void setCuttentTitle(String title) {
    }

    @Override
    public void gotoActivity(Intent intent) {
        // Whatever target the page set, the intent is redirected to MyJSWebViewActivity; NEW_TASK
        // is added so the start also works when mContext is not an activity.
        intent.setClass(mContext, MyJSWebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    public ServiceNeed getServerNeedClass() {
        // Creates a new bridge object on every call.
        return new JsCallAndroid();
    }

    class JsCallAndroid implements ServiceNeed{

        @Override
        public void callBack() {

        }

        @Override
        @JavascriptInterface
        public String getServerPath() {
            // 提供服务端地址
            return "http://demo.server.example/eoms";
        }

        /**
         * Annotated so page scripts can call it; callback names the JavaScript function that later
         * receives the response.
         */
        @JavascriptInterface
        public void proxyAjax(String url, String method,
                              String params, final String callback) {
            // AJAX请求，供JS调用
            postServer(url, method, params, callback);
        }
    }

    /**
     * An empty param sends an empty JSON object, while a param that is not valid JSON only shows a
     * toast and sends no request. Methods other than post or get (compared without case) send
     * nothing. Network errors only show a toast, so the page callback is not called.
     */
    public void postServer(String url, String reqtype, String param, final String callback) {
        JSONObject paramJson;
        try {
            //将body内容转为json格式
            if (!param.isEmpty()) {
                paramJson = new JSONObject(param);
            }else {
                paramJson = new JSONObject();
            }

            if("post".equalsIgnoreCase(reqtype)) {  //发送post请求
                VolleyTool.getInstance(mContext).volleyPostRequest(url, paramJson, new VolleyTool.ResponseListener() {
                    @Override
                    public void onResponse(JSONObject object) {
                        System.out.println(url);
                        //继续处理
                        doResponse(object, callback);
                    }
                }, new VolleyTool.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(mContext, "服务器异常", Toast.LENGTH_SHORT).show();
                    }
                });
            }else if("get".equalsIgnoreCase(reqtype)) {  //发送get请求
                VolleyTool.getInstance(mContext).volleyGetRequest(url, new VolleyTool.ResponseListener() {
                    @Override
                    public void onResponse(JSONObject object) {
                        //继续处理
                        doResponse(object, callback);
                    }
                }, new VolleyTool.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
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
     * 服务请求成功后返回处理
     * @param response
     * @param callback
     */
    private void doResponse(JSONObject response, final String callback) {
        // Posted to the web view's handler so loadUrl runs on its thread. The JSON is URL-encoded
        // so quotes and Chinese text fit inside the single-quoted argument; for example {"a":1}
        // arrives as %7B%22a%22%3A1%7D, which the page has to decode.
        mWebView.mHandler.post(new Runnable() {
            public void run() {
                try {
                    String responseString = URLEncoder.encode(response.toString(), "UTF-8"); // 从URL中回传中文的解决方法
                    final String url = "javascript:" + callback + "('" + responseString + "')";
                    mWebView.mWebView.loadUrl(url);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
