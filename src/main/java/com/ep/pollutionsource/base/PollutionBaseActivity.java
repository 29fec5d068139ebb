/*
 * Provides a base screen that loads a shared layout with a title bar, a loading/no-data view and a
 * content container, then calls the subclass hooks initView, setUpView and initData in that order.
 * While the activity is resumed, it listens for connectivity broadcasts, stores the result in
 * netWorkState and passes it to onNetStateChanged. Analytics resume and pause events go to
 * MobclickAgent alongside the receiver registration. The loading helpers forward to baseLoading
 * with null checks, and the keyboard helpers use the InputMethodManager fetched in onCreate.
 */
package com.ep.pollutionsource.base;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.android.common.baseui.baseview.NoDataLoadingView;
import com.android.common.baseui.baseview.NumberProgressBar;
import com.android.common.utils.ActivityUtils;
import com.android.common.utils.NetUtil;
import com.ep.pollutionsource.Const;
import com.ep.pollutionsource.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Subclasses must implement the four abstract hooks; three run once from onCreate, and
 * onNetStateChanged runs on each connectivity broadcast.
 */
public abstract class PollutionBaseActivity extends FragmentActivity {

    public NoDataLoadingView baseLoading;
    public LinearLayout mainContentLayout;
    public PollutionTitleBarView baseTitleBar;
    public NumberProgressBar progressBarView;
    public LayoutInflater mInflater;
    /**
     * Starts false and is only assigned by wifi_Receiver, so it stays false until a connectivity
     * broadcast arrives.
     */
    protected boolean netWorkState;

    protected InputMethodManager inputMethodManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.pollution_activity_common_base);
        baseTitleBar = (PollutionTitleBarView) findViewById(R.id.base_title_bar);
        // Title bar padding and colours are fixed before any subclass hook runs.
        setTitleStatusPadding(baseTitleBar);
        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        baseLoading = (NoDataLoadingView) findViewById(R.id.base_main_nodata_loading);
        mainContentLayout = (LinearLayout) findViewById(R.id.base_main_content);
        mInflater = LayoutInflater.from(this);
        // The hooks run after the base views and mInflater are assigned, so subclasses may use
        // them; their order is view lookup, then listeners, then data.
        initView();
        setUpView();
        initData();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTitleStatusPadding(PollutionTitleBarView mTitleBarView) {
        // Stays 0, and the padding view is left untouched, when the flag is off or the device is
        // older than KitKat.
        int statusBarHeight = 0;
        boolean typedStatusBarHeight = false;
        if(Const.INVADE_TITLEBAR && Build.VERSION.SDK_INT >=Build.VERSION_CODES.KITKAT){
            Rect frame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int statusBarHeightA = frame.top;// 状态栏高度
            /***
             * 声明该Window用于显示状态栏背景，将会填充系统状态栏后的区域
             */
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The height comes from ActivityUtils rather than the frame measured above.
            statusBarHeight = ActivityUtils.getStatusHeight(PollutionBaseActivity.this);
            typedStatusBarHeight = true;
        }
        if (typedStatusBarHeight) {
            // Padding is 80% of the status bar height, truncated; for example, 75 px gives (int)
            // 60.0 = 60 px.
            mTitleBarView.setPaddingViewHeight((int) (statusBarHeight * 0.8));
        }

            // Both colour calls run whether or not padding was applied.
            mTitleBarView.setTitleBackgroundColor(Const.MAIN_THEME_COLOR);
        mTitleBarView.setBackgroundColor(Const.MAIN_THEME_COLOR);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on every resume and removed in onPause; the two calls must stay paired,
        // because unregistering a receiver that is not registered throws IllegalArgumentException.
        registerReceiver(wifi_Receiver, filter);
    }

    BroadcastReceiver wifi_Receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Availability is queried from the context on each broadcast rather than read from the
            // intent extras.
            netWorkState = NetUtil.isNetworkAvailable(context);
            onNetStateChanged(netWorkState);
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Removing the receiver here means onNetStateChanged is never called while the activity is
        // paused.
        unregisterReceiver(wifi_Receiver);
    }

    /**
     * 设置标题
     */
    protected void setFunctionTitle(String functionTitle) {
        // A null or empty title hides the title text instead of showing a blank one.
        if(TextUtils.isEmpty(functionTitle)){
            baseTitleBar.setTitleVisibility(View.GONE);
        }else{
            baseTitleBar.setTitleVisibility(View.VISIBLE);
            baseTitleBar.setTitleText(functionTitle);
        }
    }

    protected void onLoading(int resId) {
        if (baseLoading != null) {
            // A resId of 0 means no resource was given, so the default loading text is used.
            if(resId != 0){
                baseLoading.setText(resId);
            }else{
                baseLoading.setText(R.string.common_loading);
            }
            baseLoading.startLoading();
        }
    }

    protected void onLoading() {
        if (baseLoading != null) {
            baseLoading.setText(R.string.common_loading);
            baseLoading.startLoading();
        }
    }

    protected void onLoading(String sourceStr) {
        if (baseLoading != null) {
            baseLoading.setText(sourceStr);
            baseLoading.startLoading();
        }
    }

    /**
     * 用于隐藏软键盘
     */
    protected void hideSoftKeyboard() {
        // Skipped when the window is set to keep soft input hidden; it also needs a focused view,
        // because the window token comes from it.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 设置软键盘显示
     */
    protected void showKeyboard(View v) {
        inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 软键盘是否显示
     */
    protected boolean isKeyboardShowing() {
        // isActive reports whether any view is active for the input method, which is not the same
        // as the keyboard being on screen.
        return inputMethodManager.isActive();
    }

    protected void onLoadingCompleted() {
        if (baseLoading != null) {
            baseLoading.stopLoading();
        }
    }

    /**
     * Also installs the listener, so a refresh triggered from the no-data view calls back into the
     * subclass.
     */
    protected void onLoadingDataReload(Context context, int code, int pageSize, NoDataLoadingView.OnDataRefreshListener onDataRefreshListener) {
        if (baseLoading != null) {
            baseLoading.dataReload(context, code, pageSize);
            baseLoading.setOnNoDataLoadingRefreshListener(onDataRefreshListener);
        }
    }

    protected void onLoadingCompletedFailed(int netWorkState, int resId) {
        if (baseLoading != null) {
            // The message is resolved here, so resId must be a valid string resource or getString
            // throws.
            baseLoading.loadFailed(netWorkState, getResources().getString(resId));
        }
    }

    protected void onLoadingSuccess() {
        if (baseLoading != null) {
            baseLoading.loadSuccess();
        }
    }

    /**
     * 加载数据的时候调用的方法,比如加载网络,加载历史数据等
     */
    protected abstract void initData();

    /**
     * Activity需要初始化的View，比如通过findView获取到的View
     */
    protected abstract void initView();

    /**
     * 设置View的各种监听器和展示数据等
     */
    protected abstract void setUpView();
    /**
     * 网络连接状态发生改变
     */

    protected abstract void onNetStateChanged(boolean state);

}
