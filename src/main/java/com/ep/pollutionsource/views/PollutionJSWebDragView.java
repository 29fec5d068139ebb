/*
 * Hosts a JSWebView in a slide-up panel that loads an HTML string, with a title bar shown while
 * the panel is collapsed. init inflates the layout, registers this view as the web view's title
 * callback, turns on its JavaScript interface and adds the title click listener; it must run
 * before initData. setWebViewParams stores the HTML and reloads at once, so each call replaces the
 * page. Subclasses give the ServiceNeed that getServerNeedClass returns by implementing
 * getMyServerNeedClass.
 */
package com.ep.pollutionsource.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.common.baseui.webviewtookit.JSWebView;
import com.android.common.baseui.webviewtookit.ServiceNeed;
import com.ep.pollutionsource.R;

@SuppressLint("InflateParams")
public abstract class PollutionJSWebDragView extends PollutionBaseDragView implements JSWebView.WebViewTitle{
	private LinearLayout titleViewLL;
	public JSWebView mWebView;
	/**
	 * Stays empty until setWebViewParams, so if initData runs before that it loads an empty page.
	 */
	public String mHtml = "";
	public String title = "";
	public int screen = 0;
	public boolean ifAddMenuCode = false;
	public int menuCode=0;
	public LinearLayout outLayout;
	public PollutionJSWebDragView(Context context) {
		super(context);
	}

	/**
	 * title and screen are only stored. initData then refreshes the title and loads html right
	 * away.
	 */
	public void setWebViewParams(String html,String title,int screen){
		this.mHtml = html;
		this.title = title;
		this.screen = screen;
		initData();
	}
	@Override
	public void init() {
		outLayout = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.pollution_layout_jswebview,null);
		titleViewLL = (LinearLayout) outLayout.findViewById(R.id.sliding_webdrag_title);
		mWebView = (JSWebView) outLayout.findViewById(R.id.jswebview_layout);
		// Must come before setJavaScriptInterface, so the web view already has this callback
		// object when its interface is set up.
		mWebView.setWebViewTitle(this);
		mWebView.setJavaScriptInterface();
		setTitleAndDetailViewVisibilty(View.VISIBLE, View.GONE);
		addView(outLayout);
		// The title click listener is registered here, so callers don't need to call setListener
		// again.
		setListener();
	}

	@Override
	public void initData() {
		initTitleData();
		mWebView.loadHtml(mHtml);
	}
	@Override
	public void updateViewData(Object view, boolean success) {
		
	}
	@Override
	public void onPanelSlide(View panel, float slideOffset) {
		if(slideOffset>0){
			setTitleAndDetailViewVisibilty(View.GONE, View.VISIBLE);
		}else{
			setTitleAndDetailViewVisibilty(View.VISIBLE, View.GONE);
		}
		
	}
	@Override
	public void onPanelExpanded(View panel) {
		// Redraws the web view once the panel is fully open.
		mWebView.invalidate();
	}
	@Override
	public void onPanelCollapsed(View panel) {
		// Jumps back to the top of the page without animation when the panel closes.
		mWebView.scrollTo(0, 0);
	}
	@Override
	public ServiceNeed getServerNeedClass() {
		return getMyServerNeedClass();
	}
	public abstract ServiceNeed getMyServerNeedClass();
	@Override
	public void setListener() {
		titleViewLL.setOnClickListener(clickListener);
	}

	@Override
	public void setCuttentTitle(String newTitle) {
		
	}

	@Override
	public void gotoActivity(Intent intent) {
		
	}

	@Override
	public void setModel(Object modelData) {
	}

	@Override
	public void onPanelAnchored(View panel) {
	}
	@Override
	public void onPanelHidden(View panel) {
	}
	protected void initTitleData(){
		replaceTitleView(titleViewLL);
	}
	
	@Override
	public void setTitleAndDetailViewVisibilty(int title, int detail) {
		titleViewLL.setVisibility(title);
		// The web view itself is the detail area, so it stays hidden whenever the title bar is
		// showing.
		mWebView.setVisibility(detail);
	}	
}
