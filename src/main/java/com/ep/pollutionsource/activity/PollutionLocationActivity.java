/*
 * Lets the user pick a place on a Baidu map and hands it back to the calling screen as a result
 * Intent. The coordinates parsed in initView decide setUpView's start: a valid pair centres the
 * map and reverse-geocodes it, otherwise the location client starts and its first fix does the
 * same. Every reverse-geocode result refills the nearby list and preloads resultIntent with the
 * first POI. Each finished map move reverse-geocodes the new centre. Typed text asks for
 * suggestions, taps on either list overwrite the result extras, and the confirm button returns
 * resultIntent.
 */
package com.ep.pollutionsource.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.ep.pollutionsource.Const;
import com.ep.pollutionsource.R;
import com.ep.pollutionsource.adapter.PoiAdapter;
import com.ep.pollutionsource.adapter.PoiSearchAdapter;
import com.ep.pollutionsource.base.PollutionBaseActivity;

import java.util.HashMap;
import java.util.List;

/**
 * Registers itself as the location, geocoder, map-status, text-change and suggestion listener, so
 * every callback below runs on this one instance and shares its fields.
 */
public class PollutionLocationActivity extends PollutionBaseActivity implements BDLocationListener,
        OnGetGeoCoderResultListener, BaiduMap.OnMapStatusChangeListener, TextWatcher, OnGetSuggestionResultListener {
    private Context mContext;
    // 自定义布局更多功能布局
    private RelativeLayout layout_2;
    // 地图
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    // 当前定位模式
    private MyLocationConfiguration.LocationMode mCurrentMode;

    private ListView poisLL;// 地址列表
    private List<PoiInfo> poiInfos;// poi数据
    private LatLng currentLocation;// 当前经纬度

    protected ImageButton centerToMap;
    private RelativeLayout topRL;// 头部主布局
    private EditText searchAddress;// Poi搜索
    private ImageButton clearSearch;// 清除搜索地址
    private ListView searchPois;// 搜索地址列表
    protected Button sure;// 确定

    private SuggestionSearch mSuggestionSearch = null;// 搜索POI
    private GeoCoder geoCoder;// 地址编码或者经纬度转地址
    private boolean isFirstLoc = true;// 第一次获取位置
    private LocationClient mLocClient;// 定位
    /**
     * Set by the centre-on-me button, passed to the adapter with the next reverse-geocode result,
     * then cleared there.
     */
    boolean isRequestLoc = false;// 当前获取位置
    /**
     * City sent with suggestion searches; each successful reverse geocode replaces it with the
     * city of the looked-up point.
     */
    private String city = "北京市";
    private PoiAdapter poiAdapter;
    private PoiSearchAdapter poiSearchAdapter;
    /**
     * Start coordinates from the launching Intent; 0 in either one means "none", and requestLoc
     * resets both to 0.
     */
    private double longitude = 0.0f; // 经度
    private double latitude = 0.0f; // 纬度
    /**
     * Latest map centre or first location fix; when the search text is cleared it is
     * reverse-geocoded again to bring back the nearby list.
     */
    private LatLng locationLatLng;// 中心点经纬度

    /**
     * Created lazily by whichever callback first stores extras; it stays null until a reverse
     * geocode returns POIs or a row is tapped.
     */
    private Intent resultIntent;
    private boolean needMoveCamera = true;

    /**
     * Reused only for the first-fix lookup in onReceiveLocation; every other lookup builds a fresh
     * option.
     */
    private ReverseGeoCodeOption reverseGeoCodeOption;

    @Override
    protected void initView() {
        mContext = this;
        // Inflated without a parent and then added to the base activity's content area.
        layout_2 = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.pollution_activity_location, null);
        mainContentLayout.addView(layout_2);

        baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        baseTitleBar.setTitleText(R.string.bodyguard_location);
        baseTitleBar.setLeftIconFontText(R.string.ps_icon_arraw_left);

        // 地图
        mMapView = (MapView) findViewById(R.id.main_bdmap);
        mBaiduMap = mMapView.getMap();
        // 地图展示自身位置
        centerToMap = (ImageButton) findViewById(R.id.guard_map_centertomap);
        // 地址列表
        poisLL = (ListView) findViewById(R.id.main_pois);
        poisLL.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // 地址查询布局
        topRL = (RelativeLayout) findViewById(R.id.main_top_RL);
        // Focus is cleared and the keyboard hidden, so the search box does not open the keyboard
        // when the screen appears.
        searchAddress = (EditText) findViewById(R.id.search_layout_query);
        searchAddress.setFocusableInTouchMode(true);
        searchAddress.clearFocus();
        hideSoftKeyboard();
        clearSearch = (ImageButton) findViewById(R.id.search_layout_clear);
        searchPois = (ListView) findViewById(R.id.main_search_pois);
        // 确定
        sure = (Button) findViewById(R.id.poi_sure);

        Intent intent = getIntent();
        if (intent != null) {
            String longitude = intent.getStringExtra("longitude");
            String latitude = intent.getStringExtra("latitude");

            // A start point counts only if longitude is non-empty, is not the text "null" and does
            // not start with "0". For example "116.40" is parsed, while "0.0" leaves both values
            // at 0, so setUpView starts locating instead.
            if (longitude != null && !longitude.equals("") && !longitude.equals("null")
                    && !longitude.startsWith("0")) {
                this.longitude = Double.valueOf(longitude);
                this.latitude = Double.valueOf(latitude);

            }
        }

    }

    @Override
    protected void initData() {
        // Search-result tap. The label is the address, a space, then the name.
        // onGetSuggestionResult loads the same suggestion list into poiAdapter, so this position
        // indexes the same entry there. The search list is then hidden.
        searchPois.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView address = (TextView) view.findViewById(R.id.poisearch_address);
                TextView name = (TextView) view.findViewById(R.id.poisearch_name);
                String nameText = name.getText().toString();
                String addressText = address.getText().toString();
                if (resultIntent == null) {
                    resultIntent = new Intent();
                }

                resultIntent.putExtra("locationname", addressText + " " + nameText);

                HashMap<String, String> map = poiAdapter.getPosition(position);
                if (map != null) {
                    resultIntent.putExtra("latitude", map.get("latitude"));
                    resultIntent.putExtra("longitude", map.get("longitude"));
                    resultIntent.putExtra("regionName", map.get("regionName"));
                }

                poiAdapter.setSelectedItemId(position);
                searchPois.setVisibility(View.GONE);
            }
        });

        // Nearby-list tap: it stores the row's coordinates and region, and the label is the
        // address text only.
        poisLL.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView address = (TextView) view.findViewById(R.id.locationpois_address);
                String addressText = address.getText().toString();
                // 选中item的添加位置
                if (resultIntent == null) {
                    resultIntent = new Intent();
                }

                HashMap<String, String> map = poiAdapter.getPosition(position);
                if (map != null) {
                    resultIntent.putExtra("latitude", map.get("latitude"));
                    resultIntent.putExtra("longitude", map.get("longitude"));
                    resultIntent.putExtra("regionName", map.get("regionName"));
                }

                resultIntent.putExtra("locationname", addressText);

                poiAdapter.setSelectedItemId(position);
                if (isKeyboardShowing()) {
                    hideSoftKeyboard();
                }
            }
        });

        clearSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                searchAddress.getText().clear();
                hideSoftKeyboard();
            }
        });

        // Returns resultIntent as it stands; if nothing has filled it yet, the result carries a
        // null Intent.
        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });

        centerToMap.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                isRequestLoc = true;
                requestLoc();
            }
        });

        this.baseTitleBar.setLeftOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PollutionLocationActivity.this.finish();
            }
        });
    }

    /**
     * Zeroing the start coordinates makes the next reverse geocode pass 0,0 to the adapter, and
     * re-arming isFirstLoc lets the next fix recentre the map and look up its address.
     */
    private void requestLoc() {
        latitude = 0;
        longitude = 0;
        mLocClient.start();
        isFirstLoc = true;
    }

    @Override
    protected void setUpView() {
        // Default zoom of 18; a start point from the Intent overrides it below with zoom 12.
        MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(18).build());
        mBaiduMap.setMapStatus(msu);
        mBaiduMap.setOnMapStatusChangeListener(this);
        // 开启定位
        mBaiduMap.setMyLocationEnabled(true);
        // 当前为普通模式
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, null));

        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");// 设置定位结果类型
        option.setIsNeedAddress(true);// 可选，设置是否需要地址信息
        option.setIsNeedLocationDescribe(true);// 可选，设置是否需要地址描述
        option.setIsNeedLocationPoiList(true);// 可选，设置是否需要周边POI信息
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 高精度
        option.setOpenGps(true);// 打开GPS
        // The client reports a fix every 1000 ms while running; only the first one after a start
        // moves the map, because of isFirstLoc.
        option.setScanSpan(1000);// 设置间隔时间
        mLocClient.setLocOption(option);
        searchAddress.addTextChangedListener(this);

        geoCoder = GeoCoder.newInstance();
        reverseGeoCodeOption = new ReverseGeoCodeOption();
        geoCoder.setOnGetGeoCodeResultListener(this);

        // With a start point the location client is not started, so the own-location marker
        // appears only after the user taps the centre button.
        if (longitude != 0 && latitude != 0) {
            // 声明新地图定位中心位置
            LatLng tempGeo = new LatLng(latitude, longitude);
            // 把新定位中心位置传给MapStatusUpdate，然后在更新地图
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(tempGeo, 12);
            mBaiduMap.animateMapStatus(u);
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(tempGeo));
        } else {
            mLocClient.start();
        }

        // 初始化搜索
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);

        // The adapters are created here, and every geocode and suggestion callback writes into
        // them.
        poiSearchAdapter = new PoiSearchAdapter(this);
        searchPois.setAdapter(poiSearchAdapter);

        poiAdapter = new PoiAdapter(this);
        poisLL.setAdapter(poiAdapter);
    }

    @Override
    protected void onNetStateChanged(boolean isConnected) {
        baseTitleBar.setNetWorkState(isConnected);
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Callbacks with no fix, or arriving after the map is gone, are dropped.
        if (location == null || mBaiduMap == null) {
            return;
        }

        // 构造定位数据
        MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(location.getDirection()).latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        // 设置定位数据
        mBaiduMap.setMyLocationData(locData);

        // Only the first fix after a start recentres at zoom 18 and reverse-geocodes; later fixes
        // just move the location marker.
        if (isFirstLoc) {
            isFirstLoc = false;
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
                    new LatLng(location.getLatitude(), location.getLongitude()), 18);
            mBaiduMap.animateMapStatus(u);
            locationLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            currentLocation = locationLatLng;
            // 反地理编码查询经纬度对应的地址位置
            reverseGeoCodeOption.location(new LatLng(location.getLatitude(), location.getLongitude()));
            geoCoder.reverseGeoCode(reverseGeoCodeOption);
        }
    }

    @Override
    public void onMapStatusChange(MapStatus status) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        // Each finished pan or zoom reverse-geocodes the new centre, so the nearby list and its
        // default selection follow the map.
        LatLng center = status.target;
        if (center == null) {
            return;
        }
        locationLatLng = center;
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(center));
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text present shows the suggestion list and clear button; empty text hides the list and
        // makes the button invisible while keeping its space.
        if (s.length() > 0) {
            searchPois.setVisibility(View.VISIBLE);
            clearSearch.setVisibility(View.VISIBLE);
        } else {
            searchPois.setVisibility(View.GONE);
            clearSearch.setVisibility(View.INVISIBLE);
        }
        // A suggestion result replaces the rows in poiAdapter, so clearing the text
        // reverse-geocodes the last centre to restore the nearby POIs.
        if (s.length() <= 0) {
            if (locationLatLng != null) {
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(locationLatLng));
            }
            return;
        }
        String str = s.toString();
        // The keyword gets Const.CITY_NAME in front unless it already contains it, so typing X
        // sends CITY_NAME + X.
        if (!str.toString().contains(Const.CITY_NAME)) {
            str = Const.CITY_NAME + str;
        }
        mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(str).city(city));
    }

    @Override
    public void onBackPressed() {
        finish();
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
        // The location client is stopped and unregistered before the map view is destroyed; the
        // geocoder and suggestion search are released only if they were created.
        mLocClient.stop();
        mLocClient.unRegisterLocationListener(this);
        // 关闭定位图层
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

    /**
     * 地址编码
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    /**
     * 反编码查询
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // 获取反向地址编码
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            // The district becomes the regionName extra below, and the city is kept for later
            // suggestion searches.
            String region = result.getAddressDetail().district;
            city = result.getAddressDetail().city;
            poiInfos = result.getPoiList();

            // Suggestion rows are cleared before the POIs are loaded; the start coordinates and
            // the centre-button flag go to the adapter, and the flag is then reset.
            poiAdapter.setPoiInfos(null);
            poiAdapter.setPois(poiInfos, latitude, longitude, isRequestLoc);
            isRequestLoc = false;

            // The first POI is preselected as the result, so confirming without a tap still
            // returns a place; an empty list leaves the earlier extras as they were.
            if (poiInfos != null && poiInfos.size() > 0) {
                if (resultIntent == null) {
                    resultIntent = new Intent();
                }

                PoiInfo poiInfo = poiInfos.get(0);
                resultIntent.putExtra("locationname", poiInfo.address + " " + poiInfo.name);

                // Coordinates are stored as strings by appending "", the same string form that
                // initView reads from its launching Intent.
                resultIntent.putExtra("latitude", poiInfo.location.latitude + "");
                resultIntent.putExtra("longitude", poiInfo.location.longitude + "");
                resultIntent.putExtra("regionName", region);
            }
        } else {
            // Shown for a null result or any error code.
            Toast.makeText(PollutionLocationActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult res) {
        // A null response or null suggestion list leaves both lists unchanged.
        if (res == null || res.getAllSuggestions() == null) {
            return;
        }

        poiSearchAdapter.setPoiInfos(res.getAllSuggestions());

        // POI rows are cleared and the suggestions loaded into poiAdapter too, so a tap on the
        // search list can read coordinates by the same position.
        poiAdapter.setPois(null, 0, 0, false);
        poiAdapter.setPoiInfos(res.getAllSuggestions());
    }

}
