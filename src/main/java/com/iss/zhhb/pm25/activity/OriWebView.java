/*
 * Embeds a WebView in a LinearLayout, configures it once at construction, and hands page
 * navigation to a host through the WebViewTitle callback. The host must call setWebViewTitle
 * before the page follows any link or setJavaScriptInterface is called, because MyCilent and the
 * bridge use that callback without a null check. The field mHtml is shared state: loadHtml sets
 * it, MyCilent.checkUrl compares and overwrites it, and onResume uses it to decide whether to step
 * back from a document link. The host forwards its lifecycle to onResume, onPause and onDestroy.
 */
package com.iss.zhhb.pm25.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.android.common.baseui.webviewtookit.AttachModel;
import com.android.common.baseui.webviewtookit.DownloadUtil;
import com.android.common.baseui.webviewtookit.ServiceNeed;
import com.android.common.utils.AttachTool;
import com.iss.zhhb.pm25.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.HashMap;

public class OriWebView extends LinearLayout {
	
	public static final String WEBVIEW_HTML = "webview_html";
	
	public WebView mWebView;
	public Context mContext;
	/**
	 * Last URL this view loaded or was asked to open; onResume overwrites it with the current
	 * page's original URL.
	 */
	private String mHtml;
	/**
	 * While null, page titles reported by the WebView are passed to the host; once set (via
	 * setCurrentTitle or a title_ URL parameter) they are ignored.
	 */
	private String currentTitle = null;
	
	private WebViewTitle webViewTitle;
	protected DownloadUtil downloadUtil;
	
	protected String baseUrl;
	protected View rootView;
	
	/**
	 * Runs on the main thread: what 0 prints an Integer payload, what 1 opens an AttachModel
	 * attachment with mContext, and any other code does nothing.
	 */
	public Handler mHandler = new Handler(Looper.getMainLooper() ) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				int num = (Integer) msg.obj;
				System.out.println("===========" + num);
			} else if(msg.what==1){
				AttachModel attachItemEntity = (AttachModel) msg.obj;
				AttachTool.getInstance().openAttach(mContext, attachItemEntity);
			}else{
				int id =msg.what;
			}
		}

	};
	
	public OriWebView(Context context) {
		super(context);
		initView(context);
	}
	
	public OriWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	public OriWebView(Context context,AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public void setCurrentTitle(String title) {
		this.currentTitle = title;
	}
	
	@SuppressLint("AddJavascriptInterface") 
	protected void initView(Context context) {
		this.mContext = context;
		// With a non-null root the inflated layout is attached to this view and the root itself is
		// returned, so rootView is this OriWebView.
		rootView = LayoutInflater.from(context).inflate(R.layout.utilslib_activity_oriwebview,
				this);
		mWebView = (WebView) rootView.findViewById(R.id.fragment_wv);
		
		// Must run after mWebView is looked up, since setUpView configures it.
		setUpView();
	}
	
	/**
	 * 向页面注册名为JsCallAndroid的JS接口
	 */
	public void setJavaScriptInterface() {
		// The host's ServiceNeed object becomes visible to page scripts under the name
		// JsCallAndroid.
		mWebView.addJavascriptInterface(
				webViewTitle.getServerNeedClass(), "JsCallAndroid");
	}
	
	/**
	 * 处理onResume事件，从文档页面返回时回退一页
	 */
	public void onResume() {
		mWebView.onResume();
		String currentUrl = mWebView.getOriginalUrl();
		// Equal original and current URLs mean the current page was not reached through a
		// redirect; only then, if the last recorded URL was a document link (for example ending in
		// ".pdf"), does it step back one page.
		if(!TextUtils.isEmpty(currentUrl) && currentUrl.equals(mWebView.getUrl())){
			if(mHtml != null && (mHtml.endsWith(".pdf") || mHtml.endsWith(".doc") || mHtml.endsWith("xls"))){
				mWebView.goBack();
			}
		}
		mHtml = currentUrl;
	}
	
	public void onPause() {
		mWebView.onPause();
	}
	
	/**
	 * 先从布局中移除WebView，通过反射关闭缩放控件，再销毁WebView
	 */
	public void onDestroy() {
		((ViewGroup) rootView).removeView(mWebView);

		// Reflection goes through invokeMethod, which returns null on any failure, so when the
		// first call fails the second is a no-op.
		Object webViewCore = invokeMethod(mWebView, "getWebViewProvider");
		invokeMethod(webViewCore, "dismissZoomControl");
		
		if (downloadUtil != null) {
			downloadUtil.stopDownload();
		}

		// Destroyed only after being detached from the layout and after any download is stopped.
		mWebView.destroy();
	}
	
	/**
	 * Looks only at methods declared on the object's own class, not inherited ones; any exception
	 * is swallowed and null is returned.
	 */
	private Object invokeMethod(Object object, String methodName) {
		if (object == null) {
			return null;
		}
		try {
			Method method = object.getClass().getDeclaredMethod(methodName);
			if (method != null) {
				method.setAccessible(true);
				return method.invoke(object);
			}
		} catch (Exception e) {
		}
		return null;
	}
	
	/**
	 * Example: "a.do?x=1&title_=abc&flag" gives {x=1, title_=abc, flag=""}; a pair such as "k=a=b"
	 * splits into three parts and is stored as k to ""; a URL without "?" gives an empty map.
	 * Values are not decoded here.
	 */
	private HashMap<String, String> parseUrlParams(String url) {
		String[] params = new String[0];
		if (url.contains("?")) {
			params = url.substring(url.indexOf("?") + 1).split("&");
		}
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		for (int i = 0; i < params.length; i++) {
			String str[] = params[i].split("=");
			if (str.length == 2) {
				paramsMap.put(str[0], str[1]);
			} else {
				paramsMap.put(str[0], "");
			}
		}
		return paramsMap;
	}
	
	@TargetApi(19)
	@SuppressWarnings({"deprecation", "static-access"})
	@SuppressLint("NewApi")
	protected void setUpView() {
		mWebView.setWebViewClient(new MyCilent());
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // 启用支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setDomStorageEnabled(true); 
        
        //设置离线缓存
       	String cacheDirPath = mContext.getFilesDir().getAbsolutePath()+ "/webview_cache/"; 
       	// Uses a cached copy whenever one exists, even a stale one, and goes to the network only
       	// on a cache miss.
       	webSettings.setCacheMode(webSettings.LOAD_CACHE_ELSE_NETWORK); //设置缓存模式 
       	webSettings.setAppCachePath(cacheDirPath); //设置缓存路径
       	webSettings.setAppCacheEnabled(true); //开启缓存功能     
        
       	webSettings.setUseWideViewPort(true);//支持viewport
       	webSettings.setGeolocationEnabled(true);//启用地理定位
       	webSettings.setGeolocationDatabasePath(cacheDirPath);//设置定位的数据库路径
        webSettings.setLoadWithOverviewMode(true);

		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		
		//隐藏滚动条
		mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setWebChromeClient(new WebChromeClient(){
        	
        	@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Page titles reach the host only when no explicit title has been set.
				if(webViewTitle != null && currentTitle == null){
					webViewTitle.setCuttentTitle(title);
				}
			}

			@Override
			public void onReceivedIcon(WebView view, Bitmap icon) {
				super.onReceivedIcon(view, icon);
			}
        });
        
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
        	
        	@Override
        	public boolean onLongClick(View v) {
        		// Consuming every long click keeps the WebView's own long-press handling from
        		// running.
        		return true;
        	}
        });
	}
	
	/**
	 * 获得文件存放的路径
	 */
	private String getBasePath() {
		File file = mContext.getExternalFilesDir("files");
		if (file == null || !file.exists()) {
			file.mkdirs();
		}

		// The trailing separator lets callers append a file name directly.
		return file.getAbsolutePath() + File.separator;
	}
	
	public void loadHtml(String url) {
		if (url == null) {
			return;
		}
		// Recorded before loading so that checkUrl sees this URL as equal to mHtml and lets the
		// WebView load it in place instead of handing it to the host.
		this.mHtml = url;
		mWebView.loadUrl(mHtml);
	}
	
	public WebView getmWebView() {
		return mWebView;
	}
	
	public void setWebViewTitle(WebViewTitle webViewTitle) {
		this.webViewTitle = webViewTitle;
	}
	
	/**
	 * Host callbacks: receive a title, start the screen that opens a link, and supply the object
	 * exposed to JavaScript.
	 */
	public interface WebViewTitle {
		public void setCuttentTitle(String title);
		
		public void gotoActivity(Intent intent);
		
		public ServiceNeed getServerNeedClass();
	}
	
	public void goBack() {
		mWebView.goBack();
	}
	
	public String getUrl() {
		return mWebView.getUrl();
	}

	/**
	 * 拦截页面跳转，交由外部页面打开
	 */
	private final class MyCilent extends WebViewClient {
		
		boolean isChecked = false;
		
		private boolean checkUrl(WebView webView, String url) {
			
			isChecked = true;
			
			// Returning false lets the WebView load the URL itself; every other URL is recorded
			// and handed to the host.
			if (url.equals(mHtml)) {
				return false;
			} else {
				mHtml = url;
			}
			
			// Page links get an intent carrying only webview_url. Any other URL is scanned for
			// title_; for example, "list.do?title_=Site%20List" sets the title to "Site List".
			// Both branches return true so the WebView does not navigate.
			if(url.endsWith(".jsp") || url.endsWith(".html") || url.endsWith(".htm")){
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("webview_url", url);
				intent.putExtras(bundle);
				
				webViewTitle.gotoActivity(intent);
				return true;
			}else{
				HashMap<String, String> map = parseUrlParams(url);
				if(map.containsKey("title_")){
					currentTitle = map.get("title_");
					try {
						// If decoding fails, currentTitle keeps the raw parameter value.
						currentTitle = URLDecoder.decode(currentTitle,"utf-8");
					} catch (UnsupportedEncodingException | IllegalArgumentException e) {
						e.printStackTrace();
					}
					webViewTitle.setCuttentTitle(currentTitle);
				}
				
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("webview_url", url);
				// May be null, or a title carried over from an earlier title_ link or
				// setCurrentTitle.
				bundle.putString("webview_title", currentTitle);
				intent.putExtras(bundle);
				
				webViewTitle.gotoActivity(intent);
				return true;
			}
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String url) {
			return checkUrl(webView, url);
		}
	}
}
