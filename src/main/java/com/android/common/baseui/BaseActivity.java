/*
 * A base screen that inflates a shared layout with a title bar, a loading/no-data view and a
 * content container, then hands setup to subclasses through three abstract hooks. While resumed,
 * it listens for connectivity broadcasts, stores whether the network is available, and passes that
 * to onNetStateChanged. It also reports resume and pause to MobclickAgent. The onLoading and
 * onLoadingCompleted helpers drive baseLoading through its loading, success, failure and reload
 * states.
 */
package com.android.common.baseui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.android.common.baseui.baseview.NoDataLoadingView;
import com.android.common.baseui.baseview.NoDataLoadingView.OnDataRefreshListener;
import com.android.common.baseui.baseview.NumberProgressBar;
import com.android.common.baseui.baseview.TitleBarView;
import com.android.common.utils.ActivityUtils;
import com.android.common.utils.NetUtil;
import com.android.iss.common.R;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends Activity {
	public NumberProgressBar progressBarView;

	public TitleBarView baseTitleBar;
	public NoDataLoadingView baseLoading;
	public LinearLayout mainContentLayout;
	public LayoutInflater mInflater;
	protected boolean netWorkState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The shared layout must be set before the findViewById calls, or they return null and the
		// casts give null fields.
		setContentView(R.layout.utils_activity_common_base);
		baseTitleBar = (TitleBarView) findViewById(R.id.base_title_bar);
		baseLoading = (NoDataLoadingView) findViewById(R.id.base_main_nodata_loading);
		mainContentLayout = (LinearLayout) findViewById(R.id.base_main_content);
		mInflater = LayoutInflater.from(this);
		// The hooks run after the base views and inflater are assigned, so subclasses can use
		// them, and always in the order initView, setUpView, initData.
		initView();
		setUpView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// 注册网络变化的广播
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(wifi_Receiver, filter);
	}

	@TargetApi(19)
	protected void setTitleStatusPadding(TitleBarView titleBar) {
		int statusBarHeight = 0;
		boolean hasTopStatusBar = false;
		// From API 19 the status bar is made translucent, so the title bar gets a padding view to
		// keep it clear of the bar.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			hasTopStatusBar = true;
			Rect rectangle = new Rect();
			Window window = this.getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
			statusBarHeight = rectangle.top;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}
			// This height from ActivityUtils is the one used, in place of the frame top read
			// above.
			statusBarHeight = ActivityUtils.getStatusHeight(this);
		}
		if (hasTopStatusBar) {
			// The padding is 80% of the status bar height, cut down to an int: 25 gives 20, and 24
			// gives 19.2, so 19.
			titleBar.setPaddingViewHeight((int) (statusBarHeight * 0.8));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		unregisterReceiver(wifi_Receiver);
	}

	protected void setFunctionTitle(String title) {
		// A null or empty title hides the title view instead of showing blank text.
		if (TextUtils.isEmpty(title)) {
			baseTitleBar.setTitleVisibility(View.GONE);
		} else {
			baseTitleBar.setTitleVisibility(View.VISIBLE);
			baseTitleBar.setTitleText(title);
		}
	}

	BroadcastReceiver wifi_Receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The state is kept in netWorkState before the callback runs, so subclasses can read
			// it later too; the callback runs on the main thread.
			netWorkState = NetUtil.isNetworkAvailable(context);
			onNetStateChanged(netWorkState);
		}
	};

	protected abstract void onNetStateChanged(boolean state);

	protected abstract void initView();

	protected abstract void setUpView();

	protected abstract void initData();
	
    protected void onLoading(int id) {
        if (null != baseLoading) {
        	// An id of 0 means no string was given, so the default loading text is shown.
        	if(id != 0){
        		baseLoading.setText(id);
        	}else{
        		baseLoading.setText(R.string.common_loading);
        	}
            baseLoading.startLoading();
        }
    }
    protected void onLoading() {
        if (null != baseLoading) {
            baseLoading.setText(R.string.common_loading);
            baseLoading.startLoading();
        }
    }
    protected void onLoading(String loadingTxt) {
        if (null != baseLoading) {
        	baseLoading.setText(loadingTxt);
            baseLoading.startLoading();
        }
    }
    protected void onLoadingCompleted() {
        if (baseLoading != null) {
            baseLoading.stopLoading();
        }
    }
    
    protected void onLoadingCompletedFailed(int errorCode) {
        if (baseLoading != null) {
            // This overload passes an empty message, leaving the text to NoDataLoadingView.
            baseLoading.loadFailed(errorCode, "");
        }
    }
    
    protected void onLoadingCompletedFailed(int errorCode, int resId) {
        if (baseLoading != null) {
            // An invalid resId makes getString throw Resources.NotFoundException.
            baseLoading.loadFailed(errorCode, getResources().getString(resId));
        }
    }
    protected void onLoadingSuccess() {
        if (baseLoading != null) {
            baseLoading.loadSuccess();
        }
    }
    protected void onLoadingDataReload(Context context, int errorCode, String message, OnDataRefreshListener listener) {
        if (baseLoading != null) {
            baseLoading.dataReload(context, errorCode, message);
            // The listener is replaced on each call, so only the latest refresh listener is kept.
            baseLoading.setOnNoDataLoadingRefreshListener(listener);
        }
    }
    
    protected void onLoadingDataReload(Context context, int errorCode, int resId, OnDataRefreshListener listener) {
        if (baseLoading != null) {
            baseLoading.dataReload(context, errorCode, resId);
            baseLoading.setOnNoDataLoadingRefreshListener(listener);
        }
    }
}
