/*
 * Lets the user pick a location on a Baidu map and returns it to the caller as a result intent.
 * initView reads optional longitude and latitude extras, and setUpView then either marks and
 * centers on that preset point or starts the location client. The first location fix, the end of
 * each map pan and an emptied search box each trigger a reverse geocode through one shared
 * GeoCoder, and the first nearby POI of a successful result fills resultIntent with its name,
 * coordinates and district. Back, from either the device or the title bar, returns RESULT_OK with
 * that intent.
 */
package com.ep.pollutionsource.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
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
import com.ep.pollutionsource.Const;
import com.ep.pollutionsource.R;
import com.ep.pollutionsource.adapter.PoiSearchAdapter;
import com.ep.pollutionsource.base.PollutionBaseActivity;

import java.util.List;

public class BaiduMapActivity extends PollutionBaseActivity implements
		BDLocationListener, OnGetGeoCoderResultListener, BaiduMap.OnMapStatusChangeListener, TextWatcher, OnGetSuggestionResultListener {

	// 当前位置坐标
	private LatLng locationLatLng;
	// 定位SDK核心类
	private LocationClient mLocClient;
	// 地图类
	private BaiduMap mBaiduMap;
	private MapView mMapView;

	// 定位按钮
	protected ImageButton centerToMap;
	private RelativeLayout topRL;

	private Context mContext;

	// 定位模式
	private MyLocationConfiguration.LocationMode mCurrentMode;
	/**
	 * Only the first fix after a start recenters the map and reverse geocodes; later fixes,
	 * arriving every 1000 ms, just move the location dot.
	 */
	private boolean isFirstLoc = true;// 是否首次定位
	/**
	 * Set when the center button is tapped and cleared by a successful reverse geocode.
	 */
	boolean isRequestLoc = false;
	private PoiSearchAdapter poiSearchAdapter;
	private List<PoiInfo> poiInfos;

	private LatLng currentLocation;
	// 地理编码
	private GeoCoder geoCoder;
	private ReverseGeoCodeOption reverseGeoCodeOption;

	// 加载的布局
	private RelativeLayout layout_2;
	/**
	 * Created on the first successful reverse geocode that has POIs; until then back returns
	 * RESULT_OK with a null intent.
	 */
	private Intent resultIntent;
	/**
	 * Starts at a default and is replaced by the city of each successful reverse geocode; it
	 * scopes the suggestion search.
	 */
	private String city = "北京市";
	// 搜索关键字
	private SuggestionSearch mSuggestionSearch = null;

	// 传过来的经纬度
	private double longitude = 0;
	/**
	 * Zero in either coordinate means no preset point, so setUpView starts locating instead.
	 */
	private double latitude = 0;
	private boolean needMoveCamera = true;
	
	@Override
	protected void initView() {
		mContext = this;

		layout_2 = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.map_activity_location, null);
		// Inflated into the base activity's content container rather than set as the content view.
		mainContentLayout.addView(layout_2);

		baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		baseTitleBar.setTitleText("位置");
		baseTitleBar.setLeftIconFontText(R.string.ps_icon_arraw_left);

		mMapView = (MapView) findViewById(R.id.main_bdmap);
		mBaiduMap = mMapView.getMap();
		centerToMap = (ImageButton) findViewById(R.id.guard_map_centertomap);
		topRL = (RelativeLayout) findViewById(R.id.main_top_RL);
		hideSoftKeyboard();

		// setUpView relies on these extras having been parsed here first.
		Intent intent = getIntent();//得到intent
		if (intent != null){//防止为空时，程序崩溃
			String longStr = intent.getStringExtra("longitude");
			String latStr = intent.getStringExtra("latitude");
			if (longStr != null && !longStr.equals("")&& !longStr.equals("null")  ){
				// A longitude string starting with "0", such as "0.0", is ignored, so both
				// coordinates stay 0 and the preset-point branch is skipped.
				if(!longStr.startsWith("0")){
					longitude = Double.valueOf(longStr);
					latitude = Double.valueOf(latStr);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Whatever the last successful reverse geocode stored is returned, even when the user
		// never moved the map.
		setResult(RESULT_OK, resultIntent);
		this.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		if (geoCoder != null) {
			geoCoder.destroy();
		}
		mMapView = null;
	}

	@Override
	protected void initData() {
		centerToMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Resets the preset coordinates and restarts locating so that the next fix
				// recenters the map.
				isRequestLoc = true;
				requestLoc();
			}
		});

		baseTitleBar.setLeftOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				setResult(RESULT_OK, resultIntent);
				finish();
			}
		});
	}

	private void requestLoc() {
		latitude = 0;
		longitude = 0;
		mLocClient.start();
		// With isFirstLoc true again, the next fix behaves like the first one: recenter and
		// reverse geocode.
		isFirstLoc = true;
	}

	@Override
	protected void setUpView() {
		// 初始化地图
		MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(18f).build());
		// Starts at zoom 18, the same level later recentering uses.
		mBaiduMap.setMapStatus(msu);
		// 设置地图移动状态监听事件
		mBaiduMap.setOnMapStatusChangeListener(this);
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, null));
		mLocClient = new LocationClient(this);
		// 注册定位监听
		mLocClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");// bd09ll:指百度经纬度坐标系
		option.setIsNeedAddress(true);// 需要地址信息
		option.setIsNeedLocationDescribe(true);// 需要位置语义化描述
		option.setIsNeedLocationPoiList(true);// 需要poi数据
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式：高精度模式
		option.setOpenGps(true);// 打开GPS
		// Requests a fix every 1000 ms; the client keeps running until onDestroy stops it.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);

		// One GeoCoder serves every reverse-geocode trigger, and all of its results go to
		// onGetReverseGeoCodeResult.
		geoCoder = GeoCoder.newInstance();
		reverseGeoCodeOption = new ReverseGeoCodeOption();
		geoCoder.setOnGetGeoCodeResultListener(this);

		// 标记指定的经纬度位置
		if (longitude != 0 && latitude != 0) {
			// Preset point: place a marker, animate to it and reverse geocode it; the location
			// client is not started here, so no location dot appears until the center button is
			// tapped.
			LatLng ll = new LatLng(latitude,longitude);
			BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_advice_0_off);
			MarkerOptions option1 = new MarkerOptions().position(ll).icon(bitmap);
			Marker mMarker = (Marker) mBaiduMap.addOverlay(option1);
			Bundle bundle = new Bundle();
			bundle.putString("deviceSN", "MingMap");
			mMarker.setExtraInfo(bundle);
			
			// 设置地图状态，缩放级别也将随之改变
			MapStatusUpdate msu2 = MapStatusUpdateFactory.newLatLngZoom(ll, 18f);
			mBaiduMap.animateMapStatus(msu2);

			// 反地理编码
			geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
					.location(ll));
		} else {
			// 开始定位
			mLocClient.start();
		}
		// 初始化搜索关键字
		mSuggestionSearch = SuggestionSearch.newInstance();
		// Suggestion results arrive asynchronously in onGetSuggestionResult.
		mSuggestionSearch.setOnGetSuggestionResultListener(this);
	}

	/**
	 * 定位SDK监听函数
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {
		// Fixes may still arrive while the activity is being set up or torn down, so a missing map
		// or location is ignored.
		if(location == null || mBaiduMap == null) {
			return;
		}
		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(location.getRadius())
				.direction(location.getDirection()).latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
		mBaiduMap.setMyLocationData(locData);
		// The flag is cleared before geocoding, so the periodic fixes after this one do not
		// override a location the user has panned to.
		if (isFirstLoc) {
			isFirstLoc = false;
			LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
			// 设置地图状态，缩放级别也将随之改变
			MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(ll, 18f);
			mBaiduMap.animateMapStatus(msu);
			
			locationLatLng = new LatLng(location.getLatitude(), location.getLongitude());
			currentLocation = locationLatLng;
			// Reuses the single option object created in setUpView instead of building a new one.
			reverseGeoCodeOption.location(new LatLng(location.getLatitude(),
					location.getLongitude()));
			geoCoder.reverseGeoCode(reverseGeoCodeOption);
		}

	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On failure only a toast is shown, and resultIntent keeps whatever a previous success
		// stored.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(BaiduMapActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			return;
		} else {
			String district = result.getAddressDetail().district;
			city = result.getAddressDetail().city;
			poiInfos = result.getPoiList();
			isRequestLoc = false;
			if (poiInfos != null) {
				if (poiInfos.size() > 0) {
					if (resultIntent == null) {
						resultIntent = new Intent();
					}
					// Only the nearest, first POI is used. The name is address, a space, then POI
					// name, and the coordinates are stored as strings through concatenation, so
					// 39.915 becomes "39.915". The district comes from the address detail, not
					// from the POI.
					PoiInfo tempInfo = poiInfos.get(0);
					resultIntent.putExtra("locationname", tempInfo.address + " " + tempInfo.name);
					resultIntent.putExtra("latitude", tempInfo.location.latitude + "");
					resultIntent.putExtra("longitude", tempInfo.location.longitude + "");
					resultIntent.putExtra("regionName", district);
				}
			}
		}

	}

	/**
	 * 地图停止移动后的中心坐标点
	 */
	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		LatLng ll = status.target;
		if (ll == null) {
			return;
		}
		// Every pan that ends re-geocodes the map center, so the returned location follows where
		// the user leaves the map.
		locationLatLng = ll;
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {
	}

	@Override
	public void onMapStatusChange(MapStatus status) {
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
		// Clearing the search text re-geocodes the last known center, restoring the result it
		// gave.
		if (s.length() <= 0) {
			if (locationLatLng != null) {
				// 重新回到此位置
				geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(locationLatLng));
			}
			return;
		}
		String cityName = s.toString();
		// The city name is put in front only when it is missing; with CITY_NAME "北京市", typing
		// "天安门" searches "北京市天安门", while "北京市天安门" is left as is.
		if(!cityName.toString().contains(Const.CITY_NAME)) {
			cityName = Const.CITY_NAME + s;
		}
		// Also scoped to the city from the latest reverse geocode, or to the default before one
		// has succeeded.
		mSuggestionSearch.requestSuggestion((new SuggestionSearchOption()).keyword(cityName).city(city));
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		// A missing result or suggestion list leaves the adapter's current list unchanged.
		if (res == null || res.getAllSuggestions() == null) {
			return;
		}
		poiSearchAdapter.setPoiInfos(res.getAllSuggestions());
	}

	/**
	 * 网络状态改变时的处理
	 *
	 * @param isNetWorkOK
	 *            是否能够连接到互联网
	 */
	@Override
	protected void onNetStateChanged(boolean isNetWorkOK) {
		// Only the title bar's network indicator reflects the change; map requests are not
		// retried.
		baseTitleBar.setNetWorkState(isNetWorkOK);
	}
}
