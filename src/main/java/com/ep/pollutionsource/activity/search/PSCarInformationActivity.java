/*
 * Shows a static car-information page. initView inflates a scroll layout into the content area and
 * sets a title with a back arrow, and that arrow finishes the activity. initData and
 * onNetStateChanged do nothing, so no data is loaded and network changes are ignored.
 */
package com.ep.pollutionsource.activity.search;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

import com.ep.pollutionsource.R;
import com.ep.pollutionsource.base.PollutionBaseActivity;

/**
 * @Description: 车辆信息界面（车辆列表跳转过来）
 */
public class PSCarInformationActivity extends PollutionBaseActivity {
	private ScrollView mScrollView;
	private Context mContext;

	@Override
	protected void initView() {
		mContext = this;

		mScrollView = (ScrollView) mInflater.inflate(R.layout.pollution_layout_car_information, null);
		mainContentLayout.addView(mScrollView);

		baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		baseTitleBar.setLeftIconFontText(R.string.ps_icon_arraw_left);
		baseTitleBar.setTitleText(R.string.ps_car);

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setUpView() {
		baseTitleBar.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PSCarInformationActivity.this.finish();
			}
		});
	}

	@Override
	protected void onNetStateChanged(boolean netWorkState) {
		
	}

}
