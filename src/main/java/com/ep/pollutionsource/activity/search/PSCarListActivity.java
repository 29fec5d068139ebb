/*
 * Shows a list of cars inside a swipe layout that supports pull-down refresh and pull-up load. A
 * title-bar button leads to the search screen, and tapping a row opens the car details screen.
 * initView builds the layout and turns the load indicator on; initData attaches the adapter, turns
 * the indicator off and fills the list with five identical sample cars. The refresh and load
 * listeners only close their indicators, so the list does not change after initData, and network
 * changes are ignored.
 */
package com.ep.pollutionsource.activity.search;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.android.common.baseui.baseview.SwipeRefreshUpDownLayout;
import com.ep.pollutionsource.R;
import com.ep.pollutionsource.adapter.CarListAdapter;
import com.ep.pollutionsource.base.PollutionBaseActivity;
import com.ep.pollutionsource.models.Car;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description:车辆列表
 */
public class PSCarListActivity extends PollutionBaseActivity {
	private FrameLayout outLayout;
	private Context mContext;
	private SwipeRefreshUpDownLayout swipeRefreshLayout;
	private ListView mListView;
	/**
	 * This instance is given to the adapter in initData and passed again through setCarList after
	 * it is filled.
	 */
	private List<Car> carList = new ArrayList<Car>();
	private CarListAdapter carListAdapter;

	@Override
	protected void initView() {
		mContext = this;

		outLayout = (FrameLayout) mInflater.inflate(R.layout.pollution_layout_common_swiperefresh_updown_list, null);
		mainContentLayout.addView(outLayout);

		baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
		baseTitleBar.setLeftIconFontText(R.string.ps_icon_arraw_left);
		baseTitleBar.setTitleText(R.string.ps_car);
		baseTitleBar.setRightIconFontText(R.string.ps_icon_magnifying_glass);

		swipeRefreshLayout = (SwipeRefreshUpDownLayout) outLayout.findViewById(R.id.common_refresh_swipe_layout);
		mListView = (ListView) outLayout.findViewById(R.id.common_refresh_list);
		mListView.setDividerHeight(0);
		swipeRefreshLayout.setColorSchemeResources(R.color.aqpt_hblack, R.color.holo_blue_bright,
				R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);

		// The indicator shows from view creation until initData switches it off, just before the
		// list is filled.
		swipeRefreshLayout.setLoading(true);
	}

	@Override
	protected void initData() {
		carListAdapter = new CarListAdapter(mContext, carList);
		mListView.setAdapter(carListAdapter);
		swipeRefreshLayout.setLoading(false);

		// Each pass builds a new Car with the same values, so the list shows five equal rows.
		for (int i = 0; i < 5; i++) {//模拟数据
			Car car = new Car();
			car.setCarColor("蓝牌");
			car.setCarNumber("苏FPA123");
			car.setCarType("小型汽车");
			car.setCarOwner("张账单");

			carList.add(car);
		}
		carListAdapter.setCarList(carList);
		// Redraws the list after the five additions.
		carListAdapter.notifyDataSetChanged();
	}

	@Override
	protected void setUpView() {
		// 下拉刷新事件
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// While offline the refresh indicator is closed and nothing else happens. Online it is simply
				// closed, without reloading anything.
				if (netWorkState == false) {
					swipeRefreshLayout.setRefreshing(false);
					return;
				}
				swipeRefreshLayout.setRefreshing(false);
			}
		});
		// 上拉加载事件
		swipeRefreshLayout.setOnLoadListener(new SwipeRefreshUpDownLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				// Only closes the load indicator; no further cars are added.
				swipeRefreshLayout.setLoading(false);
			}
		});

		// ListView注册点击事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Starts the details screen with no extras, so the tapped car is not passed along
				// and every row opens the same page.
				Intent intent = new Intent(mContext, PSCarInformationActivity.class);
				startActivity(intent);
			}
		});

		baseTitleBar.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PSCarListActivity.this.finish();
			}
		});
		// 右侧图片按钮事件
		baseTitleBar.setRightImgOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the search form; nothing is expected back from it.
				Intent intent = new Intent(mContext, PSCarSearchActiviy.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onNetStateChanged(boolean netWorkState) {

	}

}
