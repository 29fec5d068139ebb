/*
 * Hosts an H5 page and gives it JsCallAndroid as the object its scripts call. proxyAjax hands its
 * arguments to postServer, which parses param as JSON, treats an empty string as an empty object
 * and shows a toast on malformed JSON. doResponse returns a JSON result by calling the named
 * JavaScript function, and gotoActivity keeps further navigation inside this class.
 */
package com.iss.zhhb.pm25.activity;

import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.android.common.baseui.webviewtookit.ServiceNeed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 原生框架的H5页面　
 * */
public class MyJSOriWebViewActivity extends OriJSWebViewActivity{

	@Override
	protected void initView() {
		super.initView();
	}

	@Override
	public void gotoActivity(Intent intent) {
		// Any intent is redirected to this class, whatever component it named.
		intent.setClass(this, MyJSOriWebViewActivity.class);
		startActivity(intent);
	}

	@Override
	public ServiceNeed getMyServerNeedClass() {
		return new JsCallAndroid();
	}

	/**
	 * @see：供js调用安卓代码的接口对象
	 * */
	class JsCallAndroid implements ServiceNeed {
		@Override
		@JavascriptInterface
		public String getServerPath() {
			return "";
		}

		@JavascriptInterface
		public void proxyAjax(String url, String type, String param, String callback) {			
			postServer(url, type, param, callback);
		}

		@Override
		@JavascriptInterface
		public void callBack() {
		}
	}

	@Override
	protected void setListener() {

	}

	/**
	 * @see :解析js传入的请求参数，参数格式错误时提示服务器异常
	 */
	public void postServer(String url, String type, String param,
			String callback) {
		try {
			JSONObject jData = null;
			if (param.isEmpty()) {
				jData = new JSONObject();
			} else {
				jData = new JSONObject(param);
			}
		} catch (JSONException e) {
			Toast.makeText(mContext, "服务器异常", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	/**
	 * @see :服务器调用返回结束后，进行数据处理的方法，回调前端JS处理
	 * @param jData
	 *            传给前端的数据
	 * @param callBack
	 *            前端回调数据方法
	 */
	private void doResponse(final JSONObject jData, final String callBack) {
		// Posted through the web view's handler so that loadUrl runs on that handler's thread,
		// whichever thread calls this method.
		mWebView.mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					// 调用前端JS方法
					String encode = URLEncoder.encode(jData.toString(), "UTF-8");
					// URL-encoding keeps quotes out of the single-quoted argument. For example,
					// callBack "onData" with {"a":1} yields
					// javascript:onData('%7B%22a%22%3A1%7D').
					String url = "javascript:" + callBack + "('" + encode + "')";
					mWebView.mWebView.loadUrl(url);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
