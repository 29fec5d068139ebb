/*
 * Hosts an H5 page in the inherited web view and gives it a JavaScript bridge for user and city
 * data, unread counts, Ajax calls and native actions. Bridge methods run on a WebView background
 * thread, so page navigation, sharing and the loading indicator are posted to a main-looper
 * Handler. Each post first cancels any pending message of the same kind, so repeated calls inside
 * the delay collapse into one. Ajax replies come back through Volley and are handed to a
 * JavaScript function that the page names. The page's refreshCallback is invoked on resume and
 * whenever the fragment is shown.
 */
package com.iss.zhhb.pm25.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.common.baseui.webviewtookit.ServiceNeed;
import com.android.volley.VolleyError;
import com.android.volley.manager.VolleyTool;
import com.baidu.mapapi.model.LatLng;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.activity.AddCityAcivity;
import com.iss.zhhb.pm25.activity.FirstJSWebViewActivity;
import com.iss.zhhb.pm25.activity.MessageCenterActivity;
import com.iss.zhhb.pm25.activity.PointInfoActivity;
import com.iss.zhhb.pm25.bean.CityWeather;
import com.iss.zhhb.pm25.bean.FactorPointBean;
import com.iss.zhhb.pm25.bean.ServerCityBean;
import com.iss.zhhb.pm25.bean.UserMessage;
import com.iss.zhhb.pm25.util.BaseHelper;
import com.iss.zhhb.pm25.util.DbHelper;
import com.iss.zhhb.pm25.view.SharePopu;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstFragment extends MyJSWebViewFragment {
	private IWXAPI api;
	/**
	 * Message codes for the handler below; the loading codes are public so other classes can use
	 * the same values.
	 */
	private static final int MSG_WHAT_SHARE_PAGE = 16;
	private static final int MSG_WHAT_MESSAGE_PAGE = 17;
	private static final int MSG_WHAT_SELECTCITY_PAGE = 18;
	private static final int MSG_WHAT_POINT_PAGE = 19;
	public static final int MSG_WHAT_OPENLOADING = 20;
	public static final int MSG_WHAT_CLOSELOADING = 21;
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_WHAT_SHARE_PAGE) {
				// The array order (title, description, url) is set by sharePage.
				String[] strObj = (String[]) msg.obj;
				try {
					sharePageMenu(strObj[0], strObj[1], strObj[2]);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (msg.what == MSG_WHAT_MESSAGE_PAGE) {
				startActivity(new Intent(mContext,
						MessageCenterActivity.class));

			} else if (msg.what == MSG_WHAT_SELECTCITY_PAGE) {
				startActivity(new Intent(mContext,
						AddCityAcivity.class));

			}else if (msg.what == MSG_WHAT_POINT_PAGE){
				try {
					// Missing keys become empty strings through optString, and onlineStatus is
					// always set to 1 for points opened from the page.
					String pointStr=(String) msg.obj;
					System.out.println("------"+pointStr);
					FactorPointBean bean=new FactorPointBean();
					JSONObject jsonObject=new JSONObject(pointStr);
					bean.setPointId(jsonObject.optString("pointId"));
					bean.setPointName(jsonObject.optString("pointName"));
					bean.setPointclassificat(jsonObject.optString("pointClassificat"));
					bean.setFactorId(jsonObject.optString("factorId"));
					bean.setPolluteLevel(jsonObject.optString("polluteLevel"));
					bean.setOnlineStatus(1);
					Intent intent=new Intent(mContext,
							PointInfoActivity.class);
					intent.putExtra("bean",bean);
					// The stored CityWeather rows are sorted by timeStamp in descending order, so
					// the first row gives the region code; with no stored rows the extra is left
					// out.
					List<CityWeather> weatherList = DbHelper
							.getInstance(mContext)
							.searchDesc(CityWeather.class, "timeStamp",
									true);
					if (weatherList != null && !weatherList.isEmpty()) {
						intent.putExtra("regionCode", weatherList.get(0).getCityCode());
					}
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}


			}else if (msg.what == MSG_WHAT_OPENLOADING) {
				mBaseActivity.onLoading();

			}else if (msg.what == MSG_WHAT_CLOSELOADING) {
				mBaseActivity.onLoadingCompleted();

			}
		}
	};
	@Override
	public void gotoActivity(Intent intent) {
		// Any component already in the intent is replaced. NEW_TASK is needed because mContext is
		// the application context, not an activity.
		intent.setClass(mContext, FirstJSWebViewActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
	@Override
	protected void initView() {
		super.initView();
		// Cookies and every cache are turned off, so each load fetches the page fresh.
		mWebView.mWebView.setCookiesEnabled(false);
		WebSettings webSettings = mWebView.mWebView.getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setAppCacheEnabled(false);
		// The WeChat API handle is created here and later passed to SharePopu when a page is
		// shared.
		api = WXAPIFactory.createWXAPI(getActivity(),
				"YOUR_WECHAT_APP_ID");
	}

	public ServiceNeed getServerNeedClass() {
		return new JsCallAndroid();
	}

	public void refreshCallback() {
		mWebView.mWebView
				.loadUrl("javascript:refreshCallback()");
	}

	public void getMessageCount(String msgCount) {
		// msgCount is put into the script unquoted, so it must be a valid JS literal; for example
		// "3" gives javascript:getMessageCount(3).
		mWebView.mWebView
				.loadUrl("javascript:getMessageCount(" + msgCount + ")");
	}

	class JsCallAndroid implements ServiceNeed {
		@JavascriptInterface
		public void proxyAjax(String url, String isMethod, String params,
							  final String method) {
			// isMethod chooses post or get, params is a JSON string, and method names the JS
			// function that will receive the reply.
			postServer(url, isMethod, params, method);
		}

		@JavascriptInterface
		public String getServerPath() {
			return "http://demo.example/eoms";
		}

		@JavascriptInterface
		public String getUserId() {
			return BaseHelper.getInstance().getCurrentUserId(mContext);
		}

		@JavascriptInterface
		public String getUserCitys() {
			List<CityWeather> weatherList = DbHelper
					.getInstance(mContext)
					.searchDesc(CityWeather.class, "timeStamp",
							true);
			// The reply's res carries the current H5 tag, and the tag is then set to "2". If the
			// tag was "1", the first call returns res "1" and later calls return "2". A null query
			// result returns an empty string.
			if (weatherList != null) {

				Map<String, Object> map = new HashMap<>();
				map.put("res", ZHHBPM25Application.get().getH5Tag());
				map.put("userCitys",weatherList);
				ZHHBPM25Application.get().setH5Tag("2");
				return (JSON.toJSONString(map)).toString();
			} else {
				return "";
			}
		}

		@JavascriptInterface
		public void callBack() {

		}

		@JavascriptInterface
		public String getMessageCount() {
			int count=0;
			// Counts UserMessage rows whose readstate is "0"; a null result gives "0".
			List<UserMessage> userMessageList = DbHelper.getInstance(mContext).searchCriteria
					(UserMessage.class, "readstate", "0");
			if (null!=userMessageList) {
				count=userMessageList.size();
			}
			return count+"";
		}

		@JavascriptInterface
		public void startPageMessage() {
			mHandler.removeMessages(MSG_WHAT_MESSAGE_PAGE);
			// The 400 ms delay, together with removeMessages, means several calls made within 400
			// ms open the activity only once.
			mHandler.sendEmptyMessageDelayed(MSG_WHAT_MESSAGE_PAGE, 400L);

		}

		@JavascriptInterface
		public void startPageSelectCity() {
			mHandler.removeMessages(MSG_WHAT_SELECTCITY_PAGE);
			mHandler.sendEmptyMessageDelayed(MSG_WHAT_SELECTCITY_PAGE, 400L);
		}

		@JavascriptInterface
		public void sharePage(String title, String des, String url) {
			Message msg = mHandler.obtainMessage();
			msg.obj = new String[]{title, des, url};
			msg.what = MSG_WHAT_SHARE_PAGE;
			mHandler.removeMessages(MSG_WHAT_SHARE_PAGE);
			mHandler.sendMessageDelayed(msg, 400L);
		}

		@JavascriptInterface
		public void startPointPage(String obj){
			// An empty or null point string is ignored.
			if (!TextUtils.isEmpty(obj)) {
				mHandler.removeMessages(MSG_WHAT_POINT_PAGE);
				Message msg = mHandler.obtainMessage();
				msg.what = MSG_WHAT_POINT_PAGE;
				msg.obj = obj;
				mHandler.sendMessageDelayed(msg, 600L);
			}
		}

		@JavascriptInterface
		public void openLoadingView(){
			// Open and close use separate codes, so a close never cancels a pending open; with
			// equal 200 ms delays they run in the order they were called.
			mHandler.removeMessages(MSG_WHAT_OPENLOADING);
			Message msg = mHandler.obtainMessage();
			msg.what = MSG_WHAT_OPENLOADING;
			mHandler.sendMessageDelayed(msg, 200L);
		}

		@JavascriptInterface
		public void closeLoadingView(){
			mHandler.removeMessages(MSG_WHAT_CLOSELOADING);
			Message msg = mHandler.obtainMessage();
			msg.what = MSG_WHAT_CLOSELOADING;
			mHandler.sendMessageDelayed(msg, 200L);
		}

	}

	public void postServer(final String url, String isMethod,
						   final String params, final String method) {
		JSONObject jsonObject;
		try {
			// Empty params become an empty JSON object; invalid JSON falls through to the toast in
			// the catch.
			if (params.isEmpty()) {
				jsonObject = new JSONObject();
			} else {
				jsonObject = new JSONObject(params);
			}
			// The method name is compared without regard to case. A value other than post or get
			// sends nothing, and the GET branch never sends the parsed params.
			if ("post".equalsIgnoreCase(isMethod)) {
				VolleyTool.getInstance(mContext).volleyPostRequest(url,
						jsonObject, new VolleyTool.ResponseListener() {
							@Override
							public void onResponse(JSONObject response) {
								System.out.println(url);
								doResponse(response, method);
							}
						}, new VolleyTool.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								// On failure the page's named callback is never called; the user
								// only sees a generic toast.
								Toast.makeText(mContext, "服务器异常",
										Toast.LENGTH_SHORT).show();
							}
						});
			} else if ("get".equalsIgnoreCase(isMethod)) {
				VolleyTool.getInstance(mContext).volleyGetRequest(url,
						new VolleyTool.ResponseListener() {
							@Override
							public void onResponse(JSONObject response) {
								doResponse(response, method);
							}
						}, new VolleyTool.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								Toast.makeText(mContext, "服务器异常",
										Toast.LENGTH_SHORT).show();
							}
						});
			}
		} catch (JSONException e) {
			Toast.makeText(mContext, "服务器异常", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}

	}

	private void doResponse(final JSONObject response, final String method) {
		// loadUrl is posted to the web view's handler. The JSON is URL-encoded so its quotes
		// cannot end the single-quoted JS string; for example {"a":1} is passed as
		// %7B%22a%22%3A1%7D.
		mWebView.mHandler.post(new Runnable() {
			public void run() {
				try {
					String obj = URLEncoder.encode(response.toString(), "UTF-8");
					String url = "javascript:" + method + "('" + obj + "')";
					mWebView.mWebView.loadUrl(url);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Makes the page reload its data every time the fragment resumes.
		refreshCallback();
	}

	@Override
	public void onCityChanged(ServerCityBean bean) {

	}

	@Override
	public void onFragmentShow(boolean isShow) {
		super.onFragmentShow(isShow);
		// Hiding triggers nothing, and only showing refreshes the page.
		if (isShow) {
			refreshCallback();
		}
	}
	public void setCurrentLatLng(LatLng currentLatLng){

	}
	public void setMessageDotShow(String msgCount){
		getMessageCount(msgCount);
	}

	// 分享
	private void sharePageMenu(String title, String des, String url) {
		// SharePopu takes url, title, des, which is a different order from this method's title,
		// des, url.
		SharePopu sharePopu = new SharePopu(mContext, api, mWebView, url, title, des
		);
	}

	private final class MyCilent extends WebViewClient {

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
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		/**
		 * Returning false lets the WebView load every URL itself.
		 */
		private boolean checkUrl(WebView view, String url) {
			boolean isOverride = false;
			return isOverride;
		}


		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

		}
	}
}
