/*
 * Lets the user pick a location on a Baidu map and return it to the calling activity. The map
 * starts either at coordinates passed in the launching intent or at the device's first location
 * fix, and each settled map centre is reverse-geocoded to fill a list of nearby POIs. Typing in
 * the search box switches to keyword suggestions, and a tap on either list writes coordinates,
 * name and region into the shared resultIntent. The confirm button returns that intent with
 * RESULT_OK. onCreate must run initView, whose setUpView creates the geocoder, search and
 * adapters, before initData attaches the click listeners that use them.
 */
package com.iss.zhhb.pm25.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.common.utils.ToastUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.adapter.PoiAdapter;
import com.iss.zhhb.pm25.adapter.PoiSearchAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选定坐标
 */
public class SelectLocationActivity extends BaseActivity implements
		BDLocationListener, OnGetGeoCoderResultListener,
		BaiduMap.OnMapStatusChangeListener, TextWatcher, OnGetSuggestionResultListener {
	/**
	 * 当前地点击点
	 */
	private LatLng currentLocation;

	/**
	 * 当前地点击点
	 */
	private LatLng locationLatLng;

	/**
	 * 百度地图的覆盖物
	 */
	private BaiduMap mBaiduMap;
	/**
	 * 定位相关
	 */
	private LocationClient mLocClient;

	/**
	 * 地图层
	 */
	private MapView mMapView;
	/**
	 * 回到当前定位位置
	 */
	protected ImageButton centerToMap;
	/**
	 * 地图层上方的布局,包含搜索条
	 */
	private RelativeLayout topRL;

	/**
	 * 当前地点击点listView
	 */
	private ListView poisLL;
	/**
	 * Confirm button; its click returns resultIntent as the activity result and closes the screen.
	 */
	protected Button sure;
	/**
	 * 自定义布局
	 */
	private RelativeLayout layout;
	/**
	 * 定位图层显示方式
	 */
	private MyLocationConfiguration.LocationMode mCurrentMode;
	/**
	 * 第一次定位使用
	 */
	private boolean isFirstLoc = true;

	/**
	 * Shared reverse geocoder: the first location fix, every finished map drag, a cleared search
	 * box and a preset start point all deliver their results to onGetReverseGeoCodeResult.
	 */
	private GeoCoder geoCoder;
	/**
	 * Reused only on the first-fix path in onReceiveLocation; the other callers build a fresh
	 * option for each request.
	 */
	private ReverseGeoCodeOption reverseGeoCodeOption;
	/**
	 * 搜索框输入
	 */
	private EditText searchAddress;
	/**
	 * 根据输入结果的当前地点击点listView
	 */
	private ListView searchPoisListView;
	/**
	 * 清除搜索框按钮
	 */
	private ImageButton clearSearch;

	/**
	 * 根据所在地点击点的list
	 */
	private List<PoiInfo> poiInfos;

	/**
	 * 当前所在地区的适配器
	 */
	private PoiAdapter poiAdapter;
	/**
	 * 根据搜索地址的适配器
	 */
	private PoiSearchAdapter poiSearchAdapter;

	/**
	 * 返回值
	 */
	private Intent resultIntent;
	/**
	 * 搜索
	 */
	private SuggestionSearch mSuggestionSearch = null;

	/**
	 * District from the latest successful reverse geocode; POI row taps fall back to it when a row
	 * carries an empty regionName.
	 */
	private String district;
	/**
	 * 地区
	 */
	private String city = "北京市";
	/**
	 * Zero in both coordinates means no preset point. They are set from the intent extras, cleared
	 * by requestLoc and passed to the POI adapter with each reverse-geocode result.
	 */
	private double longitude = 0f;
	private double latitude = 0f;
	protected InputMethodManager inputMethodManager;
	/**
	 * Set by the re-centre button and handed to the adapter with the next reverse-geocode result,
	 * then cleared, so it affects exactly one result.
	 */
	boolean isRequestLoc = false;
	private boolean needMoveCamera = true;

	/**
	 * initView reads the intent and builds the map before initData registers listeners; reversing
	 * the order would attach listeners to adapters that do not exist yet.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZHHBPM25Application.addActivity(this);
		inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		initView();
		setListener();
		initData();
	}

	protected void initView() {
		// 初始化自己的主布局文件activity_select_location
		layout = (RelativeLayout) mInflater.inflate(
				R.layout.activity_select_location, null);
		mainContentLayout.addView(layout);
		baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE);
		baseTitleBar.setTitleText(R.string.task_submit_name);

		mMapView = (MapView) layout.findViewById(R.id.main_bdmap);
		mBaiduMap = mMapView.getMap();
		centerToMap = (ImageButton) layout.findViewById(R.id.guard_map_centertomap);
		poisLL = (ListView) layout.findViewById(R.id.main_pois);
		poisLL.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		topRL = (RelativeLayout) layout.findViewById(R.id.main_top_RL);
		searchAddress = (EditText) layout.findViewById(R.id.search_layout_query);

		searchAddress.setFocusableInTouchMode(true);
		searchAddress.clearFocus();
		clearSearch = (ImageButton) layout.findViewById(R.id.search_layout_clear);
		searchPoisListView = (ListView) layout.findViewById(R.id.main_search_pois);
		sure = (Button) layout.findViewById(R.id.poi_sure);

		// Coordinates arrive as strings. Longitude must be non-empty, not the text "null" and not
		// start with "0", so "116.39" is parsed but "0" or "0.0" leaves both values at zero.
		// Latitude is parsed only when longitude passes.
		Intent pointIntent = this.getIntent();
		if (pointIntent != null) {
			String lon = pointIntent.getStringExtra("longitude");
			String lat = pointIntent.getStringExtra("latitude");
			if (lon != null && !lon.equals("")) {
				if (!lon.equals("null") && !lon.startsWith("0")) {
					this.longitude = Double.valueOf(lon); // 经度
					this.latitude = Double.valueOf(lat); // 纬度
				}
			}
		}

		// Must follow the extras parsing, because setUpView uses longitude and latitude to choose
		// between animating to the preset point and starting the location client.
		setUpView();
	}

	/**
	 * 定位SDK监听函数
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {
		// The client reports every 1000 ms, so this runs repeatedly. The location dot updates on
		// each fix, while centring and reverse geocoding happen only once per start, behind
		// isFirstLoc.
		if (location == null || mBaiduMap == null) {
			return;
		}

		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(location.getRadius())
				// 此处设置开发者获取到的方向信息，顺时针0-360
				.direction(location.getDirection())
				.latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
		mBaiduMap.setMyLocationData(locData);

		if (isFirstLoc) {
			isFirstLoc = false;
			LatLng ll = new LatLng(location.getLatitude(),
					location.getLongitude());
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 18);
			// 设置地图中心点以及缩放级别
			mBaiduMap.animateMapStatus(u);

			locationLatLng = new LatLng(location.getLatitude(),
					location.getLongitude());
			// Both fields start at the first fix; later map drags update only locationLatLng.
			currentLocation = locationLatLng;

			reverseGeoCodeOption
					.location(new LatLng(location.getLatitude(), location
							.getLongitude()));
			geoCoder.reverseGeoCode(reverseGeoCodeOption);
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On failure the previous list and resultIntent are kept, so an earlier default choice can
		// still be confirmed.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		
		this.district = result.getAddressDetail().district;
		// This city replaces the initial 北京市 and becomes the city filter for later suggestion
		// searches.
		this.city = result.getAddressDetail().city;
		
		poiInfos = result.getPoiList();
		
		// Clears the suggestion entries, then loads the POIs with the preset coordinates and the
		// re-centre flag.
		poiAdapter.setPoiInfos(null);
		poiAdapter.setPois(poiInfos, latitude, longitude, isRequestLoc);
		isRequestLoc = false;
		if (poiInfos != null && poiInfos.size() > 0) {

			if (resultIntent == null) {
				this.resultIntent = new Intent();
			}

			// The first POI becomes the default answer, so pressing confirm without tapping a row
			// returns it. The name is address, a space, then POI name, and the coordinates are
			// turned into strings by concatenation with "".
			PoiInfo pinfo = poiInfos.get(0);
			resultIntent.putExtra("locationname", pinfo.address
					+ " " + pinfo.name);
			resultIntent.putExtra("latitude", ""
					+ pinfo.location.latitude);
			resultIntent.putExtra("longitude", ""
					+ pinfo.location.longitude);
			resultIntent.putExtra("regionName", district);
		}

	}

	/**
	 * Forward geocoding is never requested; the method exists only to satisfy the listener
	 * interface.
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	/**
	 * 地图移动结束
	 */
	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		LatLng target = status.target;
		if (target == null) {
			return;
		}

		// Remembered so that clearing the search box can restore the POI list for this centre.
		locationLatLng = target;
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(target));

	}

	@Override
	public void onGetSuggestionResult(SuggestionResult result) {
		// A missing result empties both adapters instead of leaving stale suggestions.
		if (result == null || result.getAllSuggestions() == null) {
			poiSearchAdapter.setPoiInfos(new ArrayList<SuggestionResult.SuggestionInfo>());
			poiAdapter.setPois(null, 0, 0, false);
			poiAdapter.setPoiInfos(new ArrayList<SuggestionResult.SuggestionInfo>());
			return;
		}
		poiSearchAdapter.setPoiInfos(result.getAllSuggestions());
		// POI data is cleared and the same suggestion list goes to both adapters. A row position
		// in the search list therefore indexes poiAdapter.getPosition in the search click handler.
		poiAdapter.setPois(null, 0, 0, false);
		poiAdapter.setPoiInfos(result.getAllSuggestions());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The suggestion list and clear button appear only while there is text.
		if (s.length() > 0) {
			searchPoisListView.setVisibility(View.VISIBLE);
			clearSearch.setVisibility(View.VISIBLE);
		} else {
			searchPoisListView.setVisibility(View.GONE);
			clearSearch.setVisibility(View.INVISIBLE);
		}

		// Emptying the box re-geocodes the last map centre to restore the nearby list; before any
		// centre is known, nothing is requested.
		if (s.length() <= 0) {
			if (locationLatLng != null) {
				geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
						.location(locationLatLng));
			}
		} else {

			String key = s.toString();
			// Prefixes the application's current city unless the keyword already contains it. With
			// current city 北京市 and input 天安门, the keyword becomes 北京市天安门. The request filter uses
			// the city field from reverse geocoding, which can differ.
			String currentCity = ZHHBPM25Application.getCurrentCity().getName();
			if (!key.toString().contains(currentCity)) {
				key = currentCity + key;
			}

			mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
					.keyword(key).city(city));
		}

	}

	@Override
	public void onBackPressed() {
		// Finishes without calling setResult, so the caller gets no chosen location.
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The map view must receive the activity's resume and pause events itself.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		// Stops the location client and releases the map, geocoder and suggestion search.
		super.onDestroy();
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭图层定位
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		if (geoCoder != null) {
			geoCoder.destroy();
		}
		if (mSuggestionSearch != null) {
			mSuggestionSearch.destroy();
		}
		mMapView = null;
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void initData() {
		// Suggestion row taps read name and address from the row's text views and set locationname
		// before checking the coordinates.
		searchPoisListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView addressTV = (TextView) view.findViewById(R.id.poisearch_address);
				TextView nameTV = (TextView) view.findViewById(R.id.poisearch_name);
				String name = nameTV.getText().toString();
				String address = addressTV.getText().toString();

				if (resultIntent == null) {
					resultIntent = new Intent();
				}
				resultIntent.putExtra("locationname", address
						+ " " + name);

				HashMap<String, String> position2 = poiAdapter.getPosition(position);
				if (position2 != null) {
					String lat = position2.get("latitude");
					// An empty latitude stops the choice with a toast and leaves the suggestion
					// list open. locationname has already been overwritten, but the coordinates
					// are kept from before.
					if ("".equals(lat)) {
						ToastUtil.showShortToast(SelectLocationActivity.this,
								"请选择正确的监测点位置！");
						return;
					}
					resultIntent.putExtra("latitude", lat);
					resultIntent.putExtra("longitude",
							position2.get("longitude"));
					resultIntent.putExtra("regionName",
							position2.get("regionName"));
				}
				// Marks the row selected and hides the suggestion list, exposing the POI list
				// again.
				poiAdapter.setSelectedItemId(position);
				searchPoisListView.setVisibility(View.GONE);
			}

		});

		// POI row taps copy coordinates and region from the adapter. The locationname is taken
		// from the row's address text, even when the adapter returns no entry.
		poisLL.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView addressTV = (TextView) view.findViewById(R.id.locationpois_address);

				String locationName = addressTV.getText().toString();

				if (resultIntent == null) {
					resultIntent = new Intent();
				}

				HashMap<String, String> position2 = poiAdapter.getPosition(position);
				if (position2 != null) {

					resultIntent.putExtra("latitude",
							position2.get("latitude"));
					resultIntent.putExtra("longitude",
							position2.get("longitude"));
					// An empty regionName falls back to the district from the last reverse
					// geocode.
					if (!position2.get("regionName")
							.isEmpty()) {
						resultIntent
								.putExtra(
										"regionName",
										position2
												.get("regionName"));
					} else {
						resultIntent.putExtra(
								"regionName", district);
					}
				}

				resultIntent.putExtra("locationname",
						locationName);
				poiAdapter.setSelectedItemId(position);

				// 选中后收键盘
				if (isKeyboardShowing()) {
					hideSoftKeyboard();
				}
			}
		});

		clearSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchAddress.getText().clear();
			}
		});

		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If no reverse-geocode result or tap has happened yet, resultIntent is still null
				// and the caller gets RESULT_OK with no data.
				SelectLocationActivity.this.setResult(RESULT_OK,
						SelectLocationActivity.this.resultIntent);
				SelectLocationActivity.this.finish();
			}
		});

		centerToMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is set before requesting, so the reverse-geocode result of the coming
				// fix carries it.
				isRequestLoc = true;
				requestLoc();
			}
		});
		// 初始化监听标题头部
		baseTitleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Zeroing the coordinates drops any preset point. Resetting isFirstLoc makes the next fix
	 * re-centre the map and reverse geocode again.
	 */
	private void requestLoc() {
		latitude = 0f;
		longitude = 0f;
		mLocClient.start();
		isFirstLoc = true;
	}

	/**
	 * 初始化地图
	 */
	protected void setUpView() {
		// 设置地图默认的缩放等级
		MapStatusUpdate u = MapStatusUpdateFactory
				.newMapStatus(new MapStatus.Builder().zoom(18).build());
		// Default zoom 18 matches the zoom used when centring on a location fix.
		mBaiduMap.setMapStatus(u);
		// 地图状态改变监听
		mBaiduMap.setOnMapStatusChangeListener(this);
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 定位图层显示方式
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		/**
		 * 设置定位图层配置信息，只有先允许定位图层后设置定位图层配置信息才会生效
		 * @param locationMode : 定位图层显示方式
		 * @param enableDirection 是否打开方向
		 * @param locationIcon 自定义定位图标
		 */
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				mCurrentMode, true, null));
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		// Asks for bd09ll coordinates with address, description and nearby POIs, in high-accuracy
		// mode with GPS and a 1000 ms interval.
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		option.setIsNeedLocationDescribe(true);
		// 获取周边POI信息
		option.setIsNeedLocationPoiList(true);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setOpenGps(true);
		// 定位间隔（毫秒）
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);

		searchAddress.addTextChangedListener(this);

		geoCoder = GeoCoder.newInstance();
		reverseGeoCodeOption = new ReverseGeoCodeOption();
		// 反地理编码结果监听
		geoCoder.setOnGetGeoCodeResultListener(this);

		// With a preset point the map zooms to level 12 there and geocodes it, and the location
		// client is not started; only the re-centre button starts it later.
		if (longitude != 0f && latitude != 0f) {
			LatLng ll2 = new LatLng(latitude, longitude);
			MapStatusUpdate u2 = MapStatusUpdateFactory.newLatLngZoom(ll2, 12);
			// 设置地图中心点
			mBaiduMap.animateMapStatus(u2);
			geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ll2));

		} else {

			// 百度地图开始定位
			mLocClient.start();
		}

		// The suggestion search and both list adapters are created here, so every call to
		// setUpView replaces them with empty ones.
		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(this);
		poiSearchAdapter = new PoiSearchAdapter(this);
		searchPoisListView.setAdapter(poiSearchAdapter);

		poiAdapter = new PoiAdapter(this);
		poisLL.setAdapter(poiAdapter);
	}

	/**
	 * 位置变化执行操作
	 */
	@Override
	protected void doForLocation() {
		if (mBaiduMap != null) {
			// Releases the current location client, geocoder and suggestion search, rebuilds them
			// and the adapters, then restarts location.
			mLocClient.unRegisterLocationListener(this);
			mLocClient.stop();
			geoCoder.destroy();
			mSuggestionSearch.destroy();
			setUpView();
			// Runs after setUpView, so the rebuilt client is started and the map re-centres on the
			// next fix even when preset coordinates were given.
			requestLoc();
		}
	}

	/**
	 * 网络变化
	 */
	@Override
	protected void onNetStateChanged(boolean avilable) {
		// The title bar shows the current network availability.
		baseTitleBar.setNetWorkState(avilable);
	}

	/**
	 * 隐藏软键盘
	 */
	@Override
	protected void hideSoftKeyboard() {
		// Hides the keyboard only when the window's soft-input mode is not already state-hidden
		// and some view has focus, using that view's window token.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null) {
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * 显示输入法
	 * 
	 * @param tgView
	 *            目标视图
	 */
	protected void showKeyboard(View tgView) {
		// Requests the keyboard for the given view with the HIDE_NOT_ALWAYS flag.
		inputMethodManager.showSoftInput(tgView,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	protected boolean isKeyboardShowing() {
		boolean isKeyboardShowing = inputMethodManager.isActive();
		return isKeyboardShowing;
	}

	/**
	 * Only finished map movements trigger geocoding, so a drag sends one request instead of one
	 * per frame.
	 */
	@Override
	public void onMapStatusChange(MapStatus arg0) {
		
	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {
		
	}

}
