/*
 * Shows web pages in a WebView under a green title bar with a back arrow and an optional scan
 * icon. Back presses read the current URL to choose between going back in page history and closing
 * the activity. A scan result that starts with http is forced into edit mode and opened in
 * ScanAddSiteWebViewActivity; any other text goes to ScanResultActivity. Links containing
 * deviceEdit.html?code= open in a new instance of this activity. Page scripts call JsCallAndroid
 * to send HTTP requests through VolleyTool, and each reply is passed to a named JavaScript
 * function.
 */
package com.iss.zhhb.pm25.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.android.common.baseui.webviewtookit.JSWebViewActivity;
import com.android.common.baseui.webviewtookit.ServiceNeed;
import com.android.common.utils.ToastUtil;
import com.android.volley.VolleyError;
import com.android.volley.manager.VolleyTool;
import com.google.zxing.QRScanActivity;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.util.BaseHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SiteManageWebViewActivity extends JSWebViewActivity {
	private static final int REQUEST_SCAN = 1;
	private Context mContext = this;


	@Override
	protected void initView() {
		super.initView();
		System.out.println("MyJSWebViewActivity : " + toString());
		// The extra defaults to false, so the scan icon stays hidden unless the caller asks for
		// it.
		boolean showRightTitle = getIntent().getBooleanExtra("showTitleRightIcon", false);
		baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, showRightTitle ? View.VISIBLE : View.GONE);
		baseTitleBar.setTitleBackgroundColor(getResources().getColor(R.color.title_green));
		baseTitleBar.setBackgroundColor(getResources().getColor(R.color.title_green));
		baseTitleBar.setLeftIconFontText(R.string.icon_arraw_left);
		baseTitleBar.setRightIconFontText(R.string.icon_sao);

		setTitleStatusPadding(baseTitleBar);
	}

	@Override
	public void gotoActivity(Intent paramintent) {
		String url = paramintent.getStringExtra("webview_url");
		System.out.println(" gotoActivity " + url);
		// Any intent is pointed back at this class, so an intercepted link opens a fresh copy of
		// this activity with the same title bar and back rules, keeping its webview_url extra.
		paramintent.setClass(this, SiteManageWebViewActivity.class);
		startActivity(paramintent);
	}

	@Override
	protected void setUpView() {
		super.setUpView();
		baseTitleBar.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				handlOnBack();
			}
		});
		baseTitleBar.setRightImgOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						QRScanActivity.class);
				startActivityForResult(intent, REQUEST_SCAN);
			}
		});
		// Installs MyCilent, so link navigations in the page pass through checkUrl.
		mWebView.mWebView.setWebViewClient(new MyCilent());
	}


	/**
	 * Both the title bar arrow and the hardware back key use this. An empty URL finishes the
	 * activity. A deviceEdit.html URL finishes when it ends with the page name or with target=new
	 * and goes back otherwise, so ".../deviceEdit.html?target=new" closes but
	 * ".../deviceEdit.html?code=5" goes back. A pointEdit.html URL goes back only when it carries
	 * backurl=. Any other URL goes back.
	 */
	private void handlOnBack() {
		String url = mWebView.getUrl();
		if (!TextUtils.isEmpty(url)) {
			
			if(url.contains("deviceEdit.html")){
				if(url.endsWith("deviceEdit.html") || (url.contains("deviceEdit.html") && url.endsWith("target=new")))
					finish();
				else
					mWebView.goBack();
			}
			else if(url.contains("pointEdit.html")){
				if(url.contains("backurl="))
					mWebView.goBack();
				else
					finish();
			}
			else{
				mWebView.goBack();
			}

		} else {
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		handlOnBack();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// the scanner reports a successful scan with result code 32
		if (resultCode == 32) {
			switch (requestCode) {
			case REQUEST_SCAN: {
				String url = data.getStringExtra("qr_code");
				if(TextUtils.isEmpty(url))
					return;
				// Any text starting with http, https included, is treated as a link.
				if(url.startsWith("http")){
					if(url.contains("isEdit=false")){
						url = url.replace("isEdit=false","isEdit=true");
					}
					else if(!url.contains("isEdit=true")){
						url = url + (url.contains("?") ? "&" : "?") + "isEdit=true";
					}
					Intent intent = new Intent(mContext, ScanAddSiteWebViewActivity.class);
					Bundle bundle = new Bundle();
					
					bundle.putString("webview_url", url);
					intent.putExtras(bundle);
					startActivity(intent);
					
				}else{
					// Text that is not a link is passed on as the "content" extra.
					Intent intent = new Intent(mContext, ScanResultActivity.class);
					intent.putExtra("content", url);
					startActivity(intent);	
				}
				

				break;
			}

			default:
				break;
			}
		}

	}

	private final class MyCilent extends WebViewClient {
		private boolean checkUrl(WebView webView, String url) {
			// Returning true stops this WebView from loading the URL, and gotoActivity opens it in
			// a new activity instead. Any other URL returns false, so the WebView loads it itself.
			if (url.contains("deviceEdit.html?code=")) {
				Intent intent = new Intent();
				Bundle localBundle = new Bundle();
				localBundle.putString("webview_url", url);
				intent.putExtras(localBundle);
				gotoActivity(intent);
				return true;
			}
			return false;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String url) {
			return checkUrl(webView, url);
		}

		@Override
		public void onLoadResource(WebView webView, String url) {
			super.onLoadResource(webView, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView arg0, int errorcode, String str, String paramString3) {
		}
	}
	
	
	@Override
	public ServiceNeed getMyServerNeedClass() {
			return new JsCallAndroid();
	}

	/**
	 * An empty body becomes an empty JSON object. The method is matched without regard to case.
	 * "post" sends params, "get" sends no body, and any other method sends nothing. A body that is
	 * not valid JSON shows the same toast as a failed request. On success the reply goes to
	 * doResponse.
	 */
	public void postServer(final String url, String method, String body, final String callbackMethod) {

		try {
			JSONObject params = null;
			if (body.isEmpty()) {
				params = new JSONObject();
			} else {
				params = new JSONObject(body);
			}
			if ("post".equalsIgnoreCase(method)) {
				VolleyTool.getInstance(mContext).volleyPostRequest(url, params, new VolleyTool.ResponseListener() {
					@Override
					public void onResponse(JSONObject response) {
						System.out.println(url);
						doResponse(response, callbackMethod);
					}
				}, new VolleyTool.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(mContext, "服务器异常", Toast.LENGTH_SHORT).show();
					}

				});
			} else if ("get".equalsIgnoreCase(method)) {
				VolleyTool.getInstance(mContext).volleyGetRequest(url, new VolleyTool.ResponseListener() {

					@Override
					public void onResponse(JSONObject response) {
						doResponse(response, callbackMethod);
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
	 * The script call runs through mWebView.mHandler, not directly in the Volley callback. The
	 * JSON is URL-encoded as UTF-8, so quotes and line breaks cannot end the single-quoted
	 * argument. For example, {"a":1} is passed as '%7B%22a%22%3A1%7D', and the page function
	 * receives this encoded text.
	 */
	private void doResponse(final JSONObject response, final String callbackMethod) {
		mWebView.mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					String resultStr = URLEncoder.encode(response.toString(), "UTF-8");
					String url = "javascript:" + callbackMethod + "(" + "'"
							+ resultStr + "'" + ")";
					mWebView.mWebView.loadUrl(url);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});

	}
	
	private void deleteCache(){
		// The current time is the cutoff, so every cache entry last modified before now is
		// removed. The two WebView database files are deleted after that.
		clearCacheFolder(getCacheDir(),System.currentTimeMillis());
		mContext.deleteDatabase("webview.db");
		mContext.deleteDatabase("webviewCache.db");
		
	}
	

	/**
	 * Subdirectories are cleared first, so a directory is empty before its own delete is tried.
	 * The count adds deletions from every level. numDays is compared directly with lastModified
	 * milliseconds. An exception, such as a null listing, is printed and stops the loop for that
	 * directory, and the count reached so far is returned.
	 */
	private   int clearCacheFolder(File dir, long numDays) {
        int deletedFiles = 0;
        if (dir!= null && dir.isDirectory()) {
            try {
                for (File child:dir.listFiles()) {
                	if(child.isDirectory()){
                		deletedFiles+=clearCacheFolder(child, numDays);
                	}
                    if (child.lastModified() < numDays) {
                    	if(child.delete())
                            deletedFiles++;
                    }
                }
            } catch(Exception e) {
            	e.printStackTrace();
            }
        }
        return deletedFiles;
    }
	
	class JsCallAndroid implements ServiceNeed{

		@JavascriptInterface
		public void callBack() {
			
		}
		
		@JavascriptInterface
		public void proxyAjax(String url, String method, String body, String callbackMethod) {
			postServer(url, method, body, callbackMethod);
		}

		@JavascriptInterface
		public String getServerPath() {
			return "http://demo.example/eoms";
		}

		@JavascriptInterface
		public String getLocation() {
			System.out.println("getLocation()  调用");
			// Returns the user location string as BaseHelper gives it.
			return BaseHelper.getInstance().getUserLocation(mContext);
		}

		@JavascriptInterface
		public void closeWindow() {
			System.out.println("closeWindow()  调用");
			// Shows a success toast, then finishes this activity.
			ToastUtil.showShortToast(mContext, "提交成功");
			finish();
		}


	}

}
