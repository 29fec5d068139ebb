// The common library's base fragment: title bar, loading view and content, like BaseActivity.
package com.android.common.baseui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.common.baseui.baseview.NoDataLoadingView;
import com.android.common.baseui.baseview.TitleBarView;
import com.android.common.utils.NetUtil;
import com.android.iss.common.R;

public abstract class BaseFragment extends Fragment {

    protected TitleBarView mTitleBarView;
    protected NoDataLoadingView baseLoading;
    // Kept by subclasses in setNetWorkState, which the connectivity receiver calls while resumed.
    protected boolean netWorkState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The shared layout holds the title bar, the loading view and the content container, and
        // the subclass view fills that container at full size.
        View baseView = inflater.inflate(R.layout.utils_activity_common_base, container, false);
        mTitleBarView = (TitleBarView) baseView.findViewById(R.id.base_title_bar);
        baseLoading = (NoDataLoadingView) baseView.findViewById(R.id.base_main_nodata_loading);
        LinearLayout mainContentLayout = (LinearLayout) baseView.findViewById(R.id.base_main_content);
        mainContentLayout.addView(onCreateView(inflater, savedInstanceState), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // These hooks run after the subclass view is attached and both base views are found, so
        // initView can look up any of them.
        initView();
        setUpView();
        initData();
        return baseView;
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registering here and unregistering in onPause keeps the calls paired. unregisterReceiver
        // throws for a receiver that was never registered, so moving only one side breaks pausing.
        getActivity().registerReceiver(netReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(netReceiver);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This callback fires only for show and hide transactions, so onFragemntShow is not called
        // when the fragment first appears.
        if (!hidden) {
            onFragemntShow();
        }
    }

    private final BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The new state is read through NetUtil, not from the broadcast's extras.
            setNetWorkState(NetUtil.isNetworkAvailable(context));
        }
    };

    protected void setFunctionTitle(String title) {
        // Null and the empty string both hide the title. mTitleBarView is set in onCreateView, so
        // this must run after it.
        if (TextUtils.isEmpty(title)) {
            mTitleBarView.setTitleVisibility(View.GONE);
        } else {
            mTitleBarView.setTitleVisibility(View.VISIBLE);
            mTitleBarView.setTitleText(title);
        }
    }

    protected void onLoading() {
        // baseLoading is null until onCreateView has run, so both loading calls do nothing before
        // then.
        if (baseLoading != null) {
            baseLoading.setText(R.string.common_loading);
            baseLoading.startLoading();
        }
    }

    protected void onLoadingCompleted() {
        if (baseLoading != null) {
            baseLoading.stopLoading();
        }
    }

    /**
     * This is a separate two-argument overload, not the framework's three-argument one. It must
     * return a view with no parent, because the base adds it to its own container.
     */
    protected abstract View onCreateView(LayoutInflater inflater, Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void setUpView();

    protected abstract void initData();

    // Called when the fragment is shown again after being hidden.
    public abstract void onFragemntShow();

    public abstract void setNetWorkState(boolean state);
}
