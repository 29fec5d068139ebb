/*
 * Collects car search criteria. initView inflates the form and finds the four choice labels.
 * onClick dispatches by view id, and the type, test-method and eco-mark rows each open a bottom
 * wheel popup built from a fixed list of options. The chosen zero-based index is kept in typeId,
 * methodId or markId, and the option text is written to the matching label. The check-station and
 * search-button branches do nothing, and initData and onNetStateChanged are empty.
 */
package com.ep.pollutionsource.activity.search;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.baseui.popupwindow.SingleWheelPopu;
import com.ep.pollutionsource.R;
import com.ep.pollutionsource.base.PollutionBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description:车辆查询
 */
public class PSCarSearchActiviy extends PollutionBaseActivity implements View.OnClickListener {
	private RelativeLayout outLayout;
	private Context mContext;
	private EditText etCarNumber, etCarOwner;
	private TextView tvCarType, tvCarStation, tvCarMethod, tvCarEcoMark;
	/**
	 * Zero-based positions in the option lists of setCarType, setTestMethod and setMark. Each one
	 * stays 0 until the user picks something, which is also the index of the first option.
	 */
	private int typeId, methodId, markId;

	@Override
	protected void initView() {
		mContext = this;
		outLayout = (RelativeLayout) mInflater.inflate(R.layout.pollution_layout_car_search, null);
		mainContentLayout.addView(outLayout);

		baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		baseTitleBar.setLeftIconFontText(R.string.ps_icon_arraw_left);
		baseTitleBar.setTitleText(R.string.ps_car);

		tvCarType = (TextView) outLayout.findViewById(R.id.textview_car_type);
		tvCarStation = (TextView) outLayout.findViewById(R.id.textview_car_check_station);
		tvCarMethod = (TextView) outLayout.findViewById(R.id.textview_car_test_method);
		tvCarEcoMark = (TextView) outLayout.findViewById(R.id.textview_car_eoc_mark);
	}

	@Override
	protected void setUpView() {
		baseTitleBar.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PSCarSearchActiviy.this.finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The row ids compared here differ from the label ids found in initView: a tap on a row
		// fills the label inside it.
		if (v.getId() == R.id.layout_car_car_type) {// 车辆类型

			setCarType();
		} else if (v.getId() == R.id.layout_car_check_station) {// 检测站选择

		} else if (v.getId() ==R.id.layout_car_test_method) {// 检测方式选择

			setTestMethod();
		} else if (v.getId() ==R.id.layout_car_eoc_mark) {// EOC标识

			setMark();
		} else if (v.getId() == R.id.button_car_search) {// 查询汽车

		}
	}

	// 设置车辆类型
	private void setCarType() {
		// Order matters, because the index stored in typeId is a position in this list; for
		// example, picking "载货汽车" gives typeId 3.
		final List<String> dataList = new ArrayList<String>();
		dataList.add("小型、微型载客汽车");
		dataList.add("中型载客汽车");
		dataList.add("大型载客汽车");
		dataList.add("载货汽车");
		dataList.add("其它");
		dataList.add("校车");

		// A new popup and a new option list are built on every tap.
		SingleWheelPopu singleWheelPopu = new SingleWheelPopu(mContext, new SingleWheelPopu.OnItemSelectedListener() {
			@Override
			public void onItemSelectedListener(int which) {
				typeId = which;
				// dataList.get throws if which lies outside the list, so the popup must report a
				// position within dataList.
				tvCarType.setText(dataList.get(which).toString());
			}
		}, dataList);
		// Anchored to the bottom of the form layout, with no offset.
		singleWheelPopu.showAtLocation(outLayout, Gravity.BOTTOM, 0, 0);
	}

	// 设置检测方式
	private void setTestMethod() {
		// Three options, so methodId ends up between 0 and 2.
		final List<String> dataList = new ArrayList<String>();
		dataList.add("稳态工况法检测");
		dataList.add("双怠速法检测");
		dataList.add("不透光烟度法检测");

		SingleWheelPopu singleWheelPopu = new SingleWheelPopu(mContext, new SingleWheelPopu.OnItemSelectedListener() {
			@Override
			public void onItemSelectedListener(int which) {
				methodId = which;
				tvCarMethod.setText(dataList.get(which).toString());
			}
		}, dataList);
		singleWheelPopu.showAtLocation(outLayout, Gravity.BOTTOM, 0, 0);
	}

	// 设置eco标志
	private void setMark() {
		// Two options, so markId is 0 for the first and 1 for the second.
		final List<String> dataList = new ArrayList<String>();
		dataList.add("绿标");
		dataList.add("黄标");

		SingleWheelPopu singleWheelPopu = new SingleWheelPopu(mContext, new SingleWheelPopu.OnItemSelectedListener() {
			@Override
			public void onItemSelectedListener(int which) {
				markId = which;
				tvCarEcoMark.setText(dataList.get(which).toString());
			}
		}, dataList);
		singleWheelPopu.showAtLocation(outLayout, Gravity.BOTTOM, 0, 0);
	}
	
	@Override
	protected void initData() {
		
	}

	@Override
	protected void onNetStateChanged(boolean netWorkState) {
		
	}

}
