// Scanned-site H5 screen (SiteManageWebViewActivity's QR scan): opens the scanned "webview_url" with the site pages' bridge.
package com.iss.zhhb.pm25.activity;

import android.view.View;

public class ScanAddSiteWebViewActivity extends SiteManageWebViewActivity {

	@Override
	protected void setUpView() {
		super.setUpView();
		baseTitleBar.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		mWebView.goBack();
	}
}
