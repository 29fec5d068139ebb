/*
 * Base for pollution-source screens that hides the shared title bar and leaves the view, data and
 * setup hooks empty. mContext is assigned before super.onCreate, so it is already set when the
 * base class's onCreate runs.
 */
package com.ep.pollutionsource.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ep.pollutionsource.base.PollutionBaseActivity;

/**
 * 污染源
 */
public abstract  class PollutionSourceActivity extends PollutionBaseActivity {
	private static final String TAG = "PollutionSourceActivity";
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this;
		super.onCreate(savedInstanceState);
	}

	/*
	 * 初始化控件
	 */
	@Override
	protected void initView() {
		baseTitleBar.setVisibility(View.GONE);

	}

	/*
	 * 初始化集合数据
	 */
	@Override
	protected void initData() {

	}

	/*
	 * 给控件设置数据
	 */
	@Override
	protected void setUpView() {

	}
	
}
