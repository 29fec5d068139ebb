/*
 * Shows the statistics tip layout as its own screen and closes it when the tip layout is clicked.
 */
package com.iss.zhhb.pm25.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.iss.zhhb.pm25.R;

public class StatisticFragmentTipAcivity extends Activity {
	private RelativeLayout layout;
	private Context mContext = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statisticfragment_tip);

	}

	/**
	 * layout点击事件，点击后消失当前页面
	 * 
	 * @param v
	 */
	public void onClick(View v){
		// Any other view id is ignored and leaves the page open.
		switch (v.getId()) {
		case R.id.statisticfragment_tip_layout:
			finish();
			break;

		default:
			break;
		}
	}
}
