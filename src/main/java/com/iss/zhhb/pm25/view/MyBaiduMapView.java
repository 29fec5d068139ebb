/*
 * Shows air-quality monitoring points on a Baidu map inside a RelativeLayout, in one of three
 * exclusive modes: value markers, a heat map of over-limit rates, or an hourly ground-image render
 * that plays as an animation. Three checkboxes switch the modes; checking one unchecks the other
 * two, clears the map and loads that mode's data through PointHelper callbacks or Volley, which is
 * then drawn as markers, a heat layer or ground overlays. A main-looper Handler runs the delayed
 * steps: district outline and grid polygons 5 s after their requests, render frames every 2 s, and
 * the time toasts. Location fixes from BaiduMapLocationHelper feed the my-location layer, and the
 * first fix is saved and passed to OnLocationChange. The host must supply the activity, the
 * listeners and the network state before data loads, and call mapDestory on teardown.
 */
package com.iss.zhhb.pm25.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.common.utils.DateUtil;
import com.android.common.utils.DensityUtil;
import com.android.common.utils.StringUtil;
import com.android.common.utils.ToastUtil;
import com.android.common.utils.ViewUtil;
import com.android.volley.VolleyError;
import com.android.volley.manager.VolleyTool;
import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Gradient;
import com.baidu.mapapi.map.GroundOverlayOptions;
import com.baidu.mapapi.map.HeatMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.map.WeightedLatLng;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.DistrictSearch;
import com.baidu.mapapi.search.district.DistrictSearchOption;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.iss.baidumaputils.BaiduMapLocationHelper;
import com.iss.baidumaputils.views.BaiduZoomControlsView;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.activity.BaseActivity;
import com.iss.zhhb.pm25.activity.PointInfoActivity;
import com.iss.zhhb.pm25.bean.CityGridMessage;
import com.iss.zhhb.pm25.bean.FactorPointBean;
import com.iss.zhhb.pm25.bean.MapRenderBean;
import com.iss.zhhb.pm25.bean.PointData;
import com.iss.zhhb.pm25.bean.PointOverRule;
import com.iss.zhhb.pm25.bean.ServerCityBean;
import com.iss.zhhb.pm25.util.BaseHelper;
import com.iss.zhhb.pm25.util.LocationUtil;
import com.iss.zhhb.pm25.util.PMUtil;
import com.iss.zhhb.pm25.util.PointHelper;
import com.iss.zhhb.pm25.util.SysUserHelper;
import com.iss.zhhb.pm25.util.SystemMethod;
import com.iss.zhhb.pm25.view.magicindicator.FactorSelectFrameLayout;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Map taps only close the info window, and location fixes arrive through LocationChangeListener;
 * all other map events are wired in setListener.
 */
public class MyBaiduMapView extends RelativeLayout implements
        BaiduMap.OnMapClickListener, BaiduMapLocationHelper.OnLocationChangeListener {

    /**
     * View built for the open info window; non-null means a window is showing, which
     * updateWindowInfo checks and hideInfoWindow resets.
     */
    private View getInfoWindow;
    protected MapView mMapView; // 百度地图
    protected BaiduMap mBaiduMap; // 百度地图控制对象
    protected BaiduZoomControlsView zoomView;
    // 定位相关
    private LocationClient mLocClient;

    /**
     * Only the point, heat and render boxes are kept exclusive by their listeners; the type box
     * switches satellite view and the center box only reacts to clicks.
     */
    private CheckBox mapCenter2MapBtn;
    private CheckBox mapPointBtn;
    private CheckBox mapTypeBtn;
    private CheckBox mapHotmapBtn;
    private CheckBox mapRenderBtn;

    private BitmapDescriptor bitmapDescriptor;
    /**
     * Overwritten with the current city's center in requestPointRealList and centerToCurrentCity;
     * a value above 0 is the test for a usable center.
     */
    double longitude = 0;// 经度
    double latitude = 0;// 维度
    private BDLocation aLocation;
    private LatLng currentLatLng;
    /**
     * Set by the center button; the next fix animates the map to the user and clears it, so only
     * one recenter happens per tap.
     */
    boolean isRequestLoc = false;// 是否手动触发定位
    /**
     * Only the first fix after construction is saved, reported to OnLocationChange and used to
     * reset the bounds.
     */
    boolean isFirstLoc = true;// 是否首次定位

    // detail
    private MapStatus mapStatus;

    // region circleLine
    private DistrictSearch mDistrictSearch;

    private BaseActivity mBaseActivity;

    // map markers
    private Marker currentMarker;
    public static final String MARKER_MODEL = "markerModel";
    /**
     * Collects marker positions for the camera fit in addMarkersToMap; it is rebuilt around the
     * city center before each load and around the user at the first fix, and otherwise grows
     * across calls.
     */
    private LatLngBounds.Builder bounds;

    // hot map
    private HeatMap heatmap;
    /**
     * Weights are each point's average over-limit rate; removeHeatMap treats a non-null heatmap
     * plus non-empty data as a layer that is on the map.
     */
    private List<WeightedLatLng> heatMarkerData = new ArrayList<>();
    /**
     * Colors and start points pair up by index, four of each, so both arrays must keep the same
     * length.
     */
    private int[] DEFAULT_GRADIENT_COLORS = {Color.parseColor("#FB8B30"), Color.parseColor("#F6D21D"), Color.parseColor("#FAD72F"), Color.parseColor("#4ED44E")};
    private float[] DEFAULT_GRADIENT_START_POINTS = {0.3f, 0.5f, 0.8f, 1.0f};
    private Gradient gradient = new Gradient(DEFAULT_GRADIENT_COLORS, DEFAULT_GRADIENT_START_POINTS);

    /**
     * Last successful real-time list; mode switches and factor changes redraw from it without a
     * new request while it is non-null.
     */
    public List<PointData> pointList;// 测点实时数据
    /**
     * Subset of pointList joined with over-limit records by point id; it holds the same objects,
     * which the join also mutates.
     */
    public List<PointData> overRuleList;// 热力图数据

    private RelativeLayout renderLayout;
    private HLineStepView mTimeBar;
    private ImageView mPlayIcon;
    private TextView mToastTextView;

    private Context mContext;

    // 测点总览、热力、渲染
    public boolean isShowPointData = true;// 所有测点数据显示
    public boolean isShowHeatMap = false;
    public boolean isShowRender = false;

    /**
     * Codes handled by mHandler; each needs its own value because removeMessages cancels by code.
     */
    private static final int MSG_WHAT_RENDER_INIT = 2;
    private static final int MSG_WHAT_CONTROL_NOCODE = 5;
    private static final int MSG_WHAT_SEARCH_DISTRICT = 7;
    private static final int MSG_WHAT_SHOW_IMAGE_RENDER = 9;
    private static final int MSG_WHAT_SHOW_RENDER_NEXT = 10;
    private static final int MSG_WHAT_SHOW_RENDER_PAUSE = 11;
    private static final int MSG_WHAT_SHOW_TOAST = 12;
    private static final int MSG_WHAT_DISMISS_TOAST = 13;
    private static final int MSG_WHAT_SHOW_TIME_RESET = 14;
    private static final int MSG_WHAT_SHOW_GRID = 15;

    private SetTitleTextListener setTitleTextListenter;
    /**
     * Play state of the render timeline, toggled by clicking the render layout and mirrored in its
     * tag for setMapViewRenderPause.
     */
    private boolean isRenderPlay = false;
    /**
     * True only between placing markers and fitting the camera to them; clearMap resets it so a
     * later first fix doesn't move the camera.
     */
    private boolean isLoadInit = false;
    // 是否有网络
    private boolean isNetWork = false;

    public void setNetWorkState(boolean isNetWork) {
        this.isNetWork = isNetWork;
    }

    /**
     * URL of the frame shown last, reused by requestData when a cached bitmap still exists.
     */
    private String lastImageUrl;
    /**
     * Render config from the server; its min and max coordinates position every ground overlay,
     * and its png name picks the frame shown after a reset.
     */
    private MapRenderBean lastRenderBean;
    /**
     * requestData skips the config request only while this weak reference still holds a bitmap and
     * a config has been loaded.
     */
    private WeakReference<Bitmap> tempBitmapDescriptor;
    /**
     * The per-frame time toast shows only while the host marks its page as visible.
     */
    private boolean isFragmentShow = false;

    public void setmBaseActivity(BaseActivity mBaseActivity) {
        this.mBaseActivity = mBaseActivity;
    }

    /**
     * The Bundle is not read; each constructor stores the context and builds children in initView,
     * while listeners and location start later in init.
     */
    public MyBaiduMapView(Context context, Bundle savedInstanceState) {
        super(context);
        mContext = context;
        initView();
    }

    public MyBaiduMapView(Context context, AttributeSet attrs, int defStyleAttr, Bundle savedInstanceState) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }



    public MyBaiduMapView(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public MapView getMapView() {
        return mMapView;
    }

    public Marker getCurrentMarker() {
        return currentMarker;
    }

    public void setSetTitleTextListenter(SetTitleTextListener setTitleTextListenter) {
        this.setTitleTextListenter = setTitleTextListenter;
    }

    /**
     * Points the SDK at a custom style file when external storage exists, then turns custom
     * styling off; inflates the layout into this view and looks up every control.
     */
    private void initView() {
        File customFile = mContext.getExternalFilesDir("custom");
        if (customFile != null) {
            String customStyleFilePath = customFile.getAbsolutePath()
                    + File.separator + "custom_config";
            MapView.setCustomMapStylePath(customStyleFilePath);
        }
        MapView.setMapCustomEnable(false);
        LayoutInflater.from(mContext).inflate(R.layout.fragment_baidu_map_layout, this, true);
        mMapView = findViewById(R.id.baidu_mapView);
        mBaiduMap = mMapView.getMap();
        selectFactorLayout = findViewById(R.id.pm_tabLayout);
        selectFactorLayout.setFactorSelector(mContext);
        mMapView.showZoomControls(false);
        zoomView = findViewById(R.id.baidu_map_zoom);
        zoomView.setMapView(mMapView);
        // map control on clicks
        mapCenter2MapBtn = findViewById(R.id.map_centertomap);
        mapPointBtn = findViewById(R.id.map_showself_btn);
        mapTypeBtn = findViewById(R.id.map_type_btn);
        mapHotmapBtn = findViewById(R.id.map_heat_btn);
        mapRenderBtn = findViewById(R.id.map_render_btn);
        mToastTextView = findViewById(R.id.tv_toast_message);
        renderLayout = findViewById(R.id.baidu_map_render_time_layout);
        mTimeBar = findViewById(R.id.baidu_map_render_time_timebar);
        mPlayIcon = findViewById(R.id.baidu_map_render_time_play);

        // Checked before setListener attaches listeners, so this sets the initial state without
        // starting a load.
        mapPointBtn.setChecked(true);
    }

    public BDLocation getaLocation() {
        return aLocation;
    }

    /**
     * Order matters: bounds and the DistrictSearch must exist before setListener registers the
     * district listener on it, and setUpMap starts location last.
     */
    public void init() {
        bounds = new LatLngBounds.Builder();
        mDistrictSearch = DistrictSearch.newInstance();
        setListener();
        setUpMap();
    }

    /**
     * Queues a district search 5 s later, using the city name as both city and district; an empty
     * name skips the outline.
     */
    public void cityBoundaries() {
        ServerCityBean currentCity = ZHHBPM25Application.getCurrentCity();
        String areaName = currentCity.getName();
        if (!StringUtil.isNull(areaName))
            getDistrictSearched(areaName);
    }

    public void getLastFactorData() {
        requestPointRealList();
    }

    /**
     * Point mode rebuilds markers from the cached list so icons show the new factor; heat mode
     * refetches over-limit data; otherwise the map is cleared and real-time data is fetched again.
     */
    public void onFactorChanged() {
        if (isShowPointData) {
            removePointMarkerList();
            addMarkersToMap(pointList);
        } else {
            if (isShowHeatMap) {
                removeHeatMap();
                removePointMarkerList();
                mBaiduMap.clear();
                requestPointOverRule();
            } else {
                mBaiduMap.clear();
                requestPointRealList();
            }
        }
    }

    /**
     * 最新实时数据
     */
    private void requestPointRealList() {
        // init Circle Line
        cityBoundaries();
        // Both calls above queue delayed overlays: the district outline 5 s from now, the grid 5 s
        // after its response.
        gridDivision();
        ServerCityBean currentCity = ZHHBPM25Application.getCurrentCity();

        longitude = currentCity.getCenterLongitude();
        latitude = currentCity.getCenterLatitude();
        // Resets the bounds to the city center so markers from this load are fitted around it.
        if (null != currentCity && longitude > 0) {
            LatLng circleLocationPoint = new LatLng(longitude, latitude);
            bounds = new LatLngBounds.Builder().include(circleLocationPoint);

        }

        // Every path below ends with onLoadingCompleted, including a failed result code.
        mBaseActivity.onLoading();
        String userPointIds = BaseHelper.getInstance().getUserPointIds();
        // With no ids there is nothing to ask for, so the view resets to point mode and just
        // centers on the city.
        if (userPointIds.isEmpty()) {
            mBaseActivity.onLoadingCompleted();
            clearMap();
            centerToCurrentCity();
            return;
        }
        PointHelper.getInstance().getPointRealList(mContext, userPointIds, new PointHelper.OnPointRealListCallBack() {
            @Override
            public void onPointRealList(String resultCode, List<PointData> list) {
                // "1" is the success code; any other code leaves the map unchanged and only ends
                // the loading state.
                if ("1".equals(resultCode)) {
                    pointList = list;
                    if (null != pointList) {
                        removePointMarkerList();
                        hideInfoWindow();
                    }

                    // In heat mode the over-limit request draws both markers and heat layer, so
                    // markers are not added here.
                    if (isShowHeatMap) {
                        removeHeatMap();
                        requestPointOverRule();
                    }
                    if (isShowPointData && !isShowHeatMap) {
                        addMarkersToMap(pointList);
                    }
                }

                mBaseActivity.onLoadingCompleted();
            }
        });
    }

    /**
     * 是否超标
     */
    private void requestPointOverRule() {
        mBaseActivity.onLoading();
        ServerCityBean currentCity = ZHHBPM25Application.getCurrentCity();
        LatLng circleLocationPoint = new LatLng(currentCity.getCenterLongitude(), currentCity.getCenterLatitude());
        // Same reset as in requestPointRealList, so the heat markers are fitted around the city
        // center.
        bounds = new LatLngBounds.Builder().include(circleLocationPoint);
        mBaseActivity.onLoading();
        String userPointIds = BaseHelper.getInstance().getUserPointIds();
        // The factor name is lowercased with dots removed before sending, e.g. "PM2.5" becomes
        // "pm25".
        String factorName = ZHHBPM25Application.getCurrentFactor().getFactor_name();
        PointHelper.getInstance().getPointOverRuleList(mContext, userPointIds, factorName.toLowerCase().replace(".",
                ""), new PointHelper.OnPointOverRuleCallBack() {
            @Override
            public void onPointOverRuleList(String resultCode, List<PointOverRule> list) {
                if ("1".equals(resultCode)) {
                    // The over-limit records carry only ids, so they can't be shown without the
                    // real-time list they are joined to.
                    if (list == null || list.size() == 0 || pointList == null) {
                        ToastUtil.showShortToast(mContext, "数据异常！");
                        mBaseActivity.onLoadingCompleted();
                        return;
                    }
                    // Reused rather than replaced so other references to the list see the new
                    // contents.
                    if (overRuleList == null) {
                        overRuleList = new ArrayList<>();
                    } else {
                        overRuleList.clear();
                    }
                    List<PointData> listTemp = new ArrayList<>();
                    // Nested join by point id: a point gains its record in place and is added once
                    // per matching record, and points with no record are left out of overRuleList.
                    for (PointOverRule master : list) {
                        for (PointData model : pointList) {
                            if (master.getPoint_id().equals(model.getPointId())) {
                                model.setPointOverRule(master);
                                overRuleList.add(model);
                            }
                        }
                    }

                    if (pointList != null) {
                        removePointMarkerList();
                        hideInfoWindow();
                    }
                    // setHeatMapData draws markers for overRuleList and the weighted heat layer
                    // together.
                    if (isShowHeatMap) {
                        setHeatMapData();
                    }
                    if (isShowPointData && !isShowHeatMap) {
                        addMarkersToMap(pointList);
                    }
                } else {
                    // On a failed code both markers and heat layer are removed, leaving only the
                    // base map.
                    removePointMarkerList();
                    removeHeatMap();
                }
                mBaseActivity.onLoadingCompleted();
            }
        });
    }

    /**
     * Called when this view is inflated from XML; init attaches listeners and starts location
     * here.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    /**
     * Restarts the shared location client; the new fix is delivered to LocationChangeListener.
     */
    public void requestLoc() {
        BaiduMapLocationHelper.getInstance().reStartLocation(mLocClient);
    }

    public void stopLoc() {
        BaiduMapLocationHelper.getInstance().stopLocation(mLocClient);
    }

    public FactorSelectFrameLayout selectFactorLayout;

    /**
     * Wires every control; the three mode listeners call setChecked on each other, which only
     * notifies when the state actually changes.
     */
    protected void setListener() {
        mBaiduMap.setOnMapClickListener(this);
        mapCenter2MapBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The flag makes the next fix move the camera; without it fixes only update the
                // location dot.
                isRequestLoc = true;
                requestLoc();
            }

        });

        // Checking point mode unchecks render and heat first, so their listeners clear their
        // layers, then snapshots the map status and reloads real-time data; unchecking only
        // removes markers and the info window.
        mapPointBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                isShowPointData = isChecked;
                if (isChecked) {
                    //都不选
                    mapRenderBtn.setChecked(false);
                    mapHotmapBtn.setChecked(false);
                    mBaiduMap.clear();
                    mapStatus = mBaiduMap.getMapStatus();
                    getLastFactorData();
                } else {
                    if (pointList != null) {
                        removePointMarkerList();
                        hideInfoWindow();

                    }
                }
            }
        });

        // Checking heat mode clears the other modes and all markers, then requests over-limit
        // data, which draws the heat layer when it returns.
        mapHotmapBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isShowHeatMap = isChecked;
                if (isChecked) {
                    //都不选
                    mapPointBtn.setChecked(false);
                    mapRenderBtn.setChecked(false);
                    mBaiduMap.clear();
                    removeHeatMap();
                    removePointMarkerList();
                    mBaiduMap.clear();
                    requestPointOverRule();
                } else {
                    removeHeatMap();
                    removePointMarkerList();
                }
            }
        });

        // Shows the time bar with render mode, tilts the map flat because the ground image is
        // drawn in plan view, and queues the frame load.
        mapRenderBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isShowRender = isChecked;
                renderLayout.setVisibility(isChecked ? VISIBLE : GONE);
                if (isChecked) {
                    //都不选
                    mapPointBtn.setChecked(false);
                    mapHotmapBtn.setChecked(false);
                    mBaiduMap.clear();
                    if (mBaiduMap.getMapStatus().overlook != 0) {
                        setOverLook(0);
                    }
                    mBaiduMap.clear();
                    showRenderData();
                } else {
                    // Other listeners set their own flag before unchecking this box, so these
                    // flags tell whether the user picked another mode; with none set,
                    // setControlSelfChecked falls back to point mode.
                    removeRenderData();
                    removePointMarkerList();
                    hideInfoWindow();
                    mBaiduMap.clear();
                    setControlSelfChecked();
                    if (isShowPointData && !isShowHeatMap) {
                        if (pointList != null && pointList.size() > 0) {
                            addMarkersToMap(pointList);
                        } else {
                            getLastFactorData();
                        }
                    }
                }
            }
        });

        mapTypeBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setLayer(isChecked);
            }
        });
        // map
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                currentMarker = marker;

                InfoWindow.OnInfoWindowClickListener listener = null;
                {
                    // The window opens PointInfoActivity for the marker's PointData, passing the
                    // device state as online status 1 or 0 and the current region code.
                    listener = new InfoWindow.OnInfoWindowClickListener() {
                        @Override
                        public void onInfoWindowClick() {
                            PointData master = (PointData) currentMarker.getExtraInfo().get(MARKER_MODEL);
                            FactorPointBean entry = new FactorPointBean();
                            entry.setPointId(master.getPointId());
                            entry.setPointName(master.getPointName());
                            entry.setOnlineStatus(master.isDeviceState() ? 1 : 0);
                            entry.setPointclassificat(master.getPointClassificat());
                            Intent intent = new Intent(mContext, PointInfoActivity.class);
                            intent.putExtra("bean", entry);
                            String regionCode = ZHHBPM25Application.getCurrentRegionCode();
                            intent.putExtra("regionCode", regionCode);
                            mContext.startActivity(intent);
                        }
                    };

                    InfoWindow info = new InfoWindow(BitmapDescriptorFactory
                            .fromView(initWindowInfoView(marker)), marker
                            .getPosition(), -100, listener);
                    mBaiduMap.showInfoWindow(info);
                }

                return true;
            }
        });
        // circleLine
        mDistrictSearch.setOnDistrictSearchListener(new OnGetDistricSearchResultListener() {
            @Override
            public void onGetDistrictResult(DistrictResult districtResult) {
                if (districtResult == null) {
                    return;
                }
                if (districtResult.error == SearchResult.ERRORNO.NO_ERROR) {

                    List<List<LatLng>> polyLines = districtResult.getPolylines();
                    if (polyLines == null) {
                        return;
                    }
                    for (List<LatLng> polyline : polyLines) {
                        OverlayOptions ooPolygon = new PolygonOptions().points(polyline)
                                .stroke(new Stroke(5, 0xAAFF0000))
                                .fillColor(0x00FFFF00);

                        mBaiduMap.addOverlay(ooPolygon);
                    }
                }
            }
        });

        // Each click flips between playing and paused; the tag keeps the state so
        // setMapViewRenderPause can tell whether playback is running.
        renderLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isRenderPlay = !isRenderPlay;
                if (isRenderPlay)
                    mHandler.sendEmptyMessage(MSG_WHAT_SHOW_RENDER_NEXT);
                else
                    mHandler.sendEmptyMessage(MSG_WHAT_SHOW_RENDER_PAUSE);
                mPlayIcon.setBackgroundResource(isRenderPlay ? R.drawable.map_time_pause : R.drawable.map_time_play);
                v.setTag(isRenderPlay);
            }
        });
    }

    /**
     * Removing first means rapid toggles queue only one load, which runs 100 ms later on the
     * Handler.
     */
    protected void showRenderData() {
        mHandler.removeMessages(MSG_WHAT_SHOW_IMAGE_RENDER);
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_SHOW_IMAGE_RENDER, 100);
    }

    /**
     * The isShowRender guard stops a call from inside the render listener, which has already
     * cleared the flag, from re-entering it.
     */
    protected void removeRenderData() {
        renderLayout.setVisibility(GONE);
        try {
            if (isShowRender) mapRenderBtn.setChecked(false);
            isShowRender = false;
            removeRenderOverlay();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*
     * 删除渲染图overlay
     */
    private void removeRenderOverlay() {
        if (myOverlay != null) {
            for (Overlay overlay : myOverlay) {
                if (overlay != null)
                    overlay.remove();
            }
            myOverlay.clear();
        }
    }

    /*
     * 删除前面的渲染图overlay
     */
    private void removeFrontRenderOverlay(int size) {
        if (myOverlay != null) {
            if (size < 2)
                return;
            Overlay overlay = myOverlay.get(size - 2);
            overlay.remove();
            myOverlay.remove(overlay);
        }
    }

    /**
     * 初始化百度地图
     */
    public void setUpMap() {
        mLocClient = BaiduMapLocationHelper.getInstance().startLocation(mContext, this);
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true,
                bitmapDescriptor));
        UiSettings uiSettings = mBaiduMap.getUiSettings();// 不显示指南针
        uiSettings.setCompassEnabled(false);

    }

    /**
     * Wipes every layer and puts the view back in point mode; setChecked(true) on the point box
     * reloads data only if that box was unchecked.
     */
    public void clearMap() {
        mBaiduMap.clear();
        if (heatmap != null) {
            heatmap.removeHeatMap();
            heatMarkerData.clear();
        }
        removeRenderData();
        removePointMarkerList();
        setUpMap();

        currentMarker = null;
        myMarkerList = null;
        isLoadInit = false;
        isShowPointData = true;
        isShowHeatMap = false;
        isShowRender = false;
        mapPointBtn.setChecked(true);
        mapRenderBtn.setChecked(false);
        mapHotmapBtn.setChecked(false);
    }

    /**
     * Animates to the current city's center, keeping the zoom; cities without a positive longitude
     * are left where they are.
     */
    public void centerToCurrentCity() {
        ServerCityBean currentCity = ZHHBPM25Application.getCurrentCity();
        if (null != currentCity) {
            longitude = currentCity.getCenterLongitude();
            latitude = currentCity.getCenterLatitude();
            if (longitude > 0) {
                // 设置地图中心点
                LatLng centerLatLng = new LatLng(longitude, latitude);
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(centerLatLng);
                mBaiduMap.animateMapStatus(mapStatusUpdate);
            }
        }
    }

    public void setFragmentShow(boolean isFragmentShow) {
        this.isFragmentShow = isFragmentShow;
    }

    // markers
    public static HashMap<String, Marker> myMarkerList;

    /**
     * Removes each marker from the map, then empties the map of keys so later calls do nothing.
     */
    private void removePointMarkerList() {
        if (myMarkerList != null && !myMarkerList.isEmpty()) {
            Set<String> keys = myMarkerList.keySet();
            for (String key : keys) {
                Marker marker = myMarkerList.get(key);
                marker.remove();
            }
            myMarkerList.clear();
        }
    }

    /**
     * Adds a marker per point, skips points at exactly (0,0), converts positions through
     * LocationUtil, and fits the camera to all of them, then tilts flat around their center.
     */
    private void addMarkersToMap(List<PointData> myList) {
        if (myList != null) {
            isLoadInit = true;
            myMarkerList = new HashMap<String, Marker>();
            List<OverlayOptions> overlayOptions = new ArrayList<>();
            for (PointData myData : myList) {
                MarkerOptions options = new MarkerOptions();
                // The icon is built before the coordinate check, so skipped points still cost a
                // bitmap.
                Bitmap markerView = getMarkerView(myData);
                if (myData.getPointLatitude() != 0 || myData.getPointLongitude() != 0) {
                    LatLng latLng = new LatLng(myData.getPointLatitude(), myData.getPointLongitude());
                    options.position(LocationUtil.getInstance(mContext).convertLatLng(latLng));
                    BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(markerView);
                    // 无anchor，中下
                    options.icon(descriptor);
                    options.title(myData.getPointName() + "");
                    overlayOptions.add(options);
                } else
                    continue;
                Bundle data = new Bundle();
                data.putSerializable(MARKER_MODEL, myData);
                options.extraInfo(data);
                // 设置出现动画
                options.animateType(MarkerOptions.MarkerAnimateType.grow);
                Marker marker = (Marker) mBaiduMap.addOverlay(options);
                bounds.include(marker.getPosition());
                // Markers are new objects after a redraw, so the open window is tied to the new
                // marker with the same title and its view rebuilt.
                if (currentMarker != null && marker.getTitle().equals(currentMarker.getTitle())) {
                    currentMarker = marker;
                    updateWindowInfo(marker);
                }
                myMarkerList.put(myData.getPointName(), marker);
            }

            //执行地图跟随事件
            if (isLoadInit && mBaiduMap != null) {
                LatLngBounds latLngBounds = bounds.build();
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(latLngBounds));
                setOverLookAndLatLng(0, latLngBounds.getCenter());
                isLoadInit = false;
            }
        }
    }

    // update infoWindow
    private void updateWindowInfo(Marker marker) {
        if (null != getInfoWindow) {
            initWindowInfoView(marker);
        }
    }

    // get marker iconView
    private Bitmap getMarkerView(PointData pointMaster) {
        String factorname= ZHHBPM25Application.getCurrentFactor().getFactor_name();
        View addViews = View.inflate(mContext, R.layout.marker_layout, null);
        // 变换title
        TextView markerTitle = (TextView) addViews
                .findViewById(R.id.marker_title);
        ImageView markerIcon = (ImageView) addViews
                .findViewById(R.id.marker_img);
        int re = 0;
        if (isShowPointData)
             re = PMUtil.getPmLevelIconResId(factorname,
                    pointMaster.getPointClassificat(), pointMaster.getFactorValue(factorname),
                    pointMaster.getFactorState(factorname), 0);

        markerIcon.setBackgroundResource(isShowHeatMap
                ? PMUtil.getHeartLevelIconResId(pointMaster.getPointClassificat(), pointMaster
                .getPointOverRule().getAvgRule())
                : re);
        markerTitle.setText(!StringUtil.isNull(pointMaster.getFactorValue(factorname)) ? pointMaster.getFactorValue(factorname)
                : "--");
        // 转Bitmap
        Bitmap bitmap = ViewUtil.convertViewToBitmap(addViews);
        return bitmap;
    }

    // get infoWindow iconView
    private View initWindowInfoView(Marker marker) {
        String factorname= ZHHBPM25Application.getCurrentFactor().getFactor_name();
        if (isShowHeatMap) {
            getInfoWindow = LayoutInflater.from(mContext).inflate(
                    R.layout.custom_info_overheat_contents, null);
            TextView title = getInfoWindow.findViewById(R.id.popu_name);
            TextView rate = getInfoWindow.findViewById(R.id.popu_over_rate);
            TextView index = getInfoWindow.findViewById(R.id.popu_over_index);
            Bundle extraInfo = marker.getExtraInfo();
            PointData data = (PointData) extraInfo.get(MARKER_MODEL);
            PointOverRule pointOverRule = data.getPointOverRule();
            title.setText(data.getPointName());
            // The rate is truncated to a whole percent, e.g. 0.257 shows 25%.
            String rateTxt = "超标率" + String.valueOf((int) (pointOverRule.getAvgRule() * 100f)) + "%";
            String indexTxt = "超标指数" + String.valueOf(pointOverRule.getExponent());
            rate.setText(rateTxt);
            index.setText(indexTxt);
            // 计算实际宽度
            TextPaint textPaint = title.getPaint();
            float titleWidth = textPaint.measureText(data.getPointName());
            float ruleWidth = textPaint.measureText(rateTxt);
            float indexWidth = textPaint.measureText(indexTxt);
            indexWidth = ruleWidth > indexWidth ? ruleWidth : indexWidth;
            // 转换为px
            int wpx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    DensityUtil.px2dip(mContext, titleWidth + indexWidth), getResources().getDisplayMetrics());
            int hpx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    32, getResources().getDisplayMetrics());
            RelativeLayout rl = getInfoWindow.findViewById(R.id.popu_info_rl);
            rl.setLayoutParams(new LinearLayout.LayoutParams(wpx, hpx));
        } else {
            getInfoWindow = LayoutInflater.from(mContext).inflate(
                    R.layout.custom_info_contents, null);
            TextView value = getInfoWindow.findViewById(R.id.popu_title_level);
            TextView title = getInfoWindow.findViewById(R.id.popu_name);
            Bundle extraInfo = marker.getExtraInfo();
            PointData data = (PointData) extraInfo.get(MARKER_MODEL);
            String factorValue = data.getFactorValue(factorname);
            String pointName = data.getPointName();
            boolean deviceState = data.isDeviceState();
            title.setText(pointName);
            // 计算实际宽度
            TextPaint textPaint = title.getPaint();
            float titleWidth = textPaint.measureText(pointName);
            // 转换为px
            int wpx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    100 + DensityUtil.px2dip(mContext, titleWidth), getResources().getDisplayMetrics());
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(wpx, LinearLayout.LayoutParams.MATCH_PARENT);
            RelativeLayout rl = getInfoWindow.findViewById(R.id.popu_info_rl);
            rl.setLayoutParams(param);
            // 改变字体颜色
            int pointState = data.getFactorState(factorname);
            // State 2 shows "not monitored" and states 0 and 3 show the value colored by level, or
            // "--" when empty; any other state shows "disconnected", both in the offline color.
            if (pointState == 2) {
                value.setText("未监测");// 未监测
                value.setTextColor(mContext.getResources().getColor(
                        R.color.offline));
            } else if (pointState == 0 || pointState == 3) {
                if (factorValue != null && !"".equals(factorValue)) {
                    value.setText(factorValue);
                    value.setTextColor(PMUtil.getPmLevelColorId(mContext,factorname, Double.parseDouble(factorValue), 0));
                } else
                    value.setText("--");
            } else {
                value.setText("断线");
                value.setTextColor(mContext.getResources().getColor(
                        R.color.offline));
            }
            ImageButton chartBtn = getInfoWindow.findViewById(R.id.btn_chart);
            // Opens the point's detail page from currentMarker, which the marker tap set before
            // this window was built.
            chartBtn.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    PointData master = (PointData) currentMarker.getExtraInfo().get(MARKER_MODEL);
                    FactorPointBean entry = new FactorPointBean();
                    entry.setPointId(master.getPointId());
                    entry.setPointName(master.getPointName());
                    entry.setPointclassificat(master.getPointClassificat());
                    entry.setOnlineStatus(master.isDeviceState() ? 1 : 0);
                    Intent intent = new Intent(mContext,
                            PointInfoActivity.class);
                    intent.putExtra("bean", entry);
                    String regionCode = ZHHBPM25Application
                            .getCurrentRegionCode();
                    intent.putExtra("regionCode", regionCode);
                    mContext.startActivity(intent);
                }
            });
        }
        return getInfoWindow;
    }

    public void setOnLocationChenge(OnLocationChange locationChenge) {
        this.locationChange = locationChenge;
    }

    private OnLocationChange locationChange;
    /**
     * 实现实位回调监听
     */
    @Override
    public void LocationChangeListener(BDLocation location,
                                       MyLocationData locationData) {
        if (!SystemMethod.isForeground(getContext()))
            stopLoc();
        if (null != location && null != mMapView) {
            mBaiduMap.setMyLocationData(locationData);
            if (isRequestLoc) {
                MapStatus mapStatus = new MapStatus.Builder().target(new LatLng(
                        location.getLatitude(), location.getLongitude()))
                        .build();
                // 生成未来缩放地图的对象
                MapStatusUpdate update = MapStatusUpdateFactory
                        .newMapStatus(mapStatus);
                mBaiduMap.animateMapStatus(update);
                isRequestLoc = false;
            }

            // The first fix is saved with its address and reported through locationChange, which
            // must be set before then; if markers are waiting to be fitted, the camera centers on
            // the user instead.
            if (isFirstLoc) {
                isFirstLoc = false;
                aLocation = location;
                Address address = aLocation.getAddress();

                SysUserHelper.getInstance().saveUserLocation(mContext, address, aLocation);
                currentLatLng = new LatLng(aLocation.getLatitude(), aLocation.getLongitude());
                locationChange.setLoactionInfo(currentLatLng);
                LatLng circleLocationPoint = currentLatLng;
                bounds = new LatLngBounds.Builder()
                        .include(circleLocationPoint);
                if (isLoadInit && mBaiduMap != null) {
                    LatLngBounds latLngBounds = bounds.build();
                    // 生成未来缩放地图的对象
                    MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latLngBounds.getCenter());
                    mBaiduMap.animateMapStatus(update);
                    isLoadInit = false;
                }
            }
        }
    }

    @Override
    public void ReceivePoi(BDLocation poiLocation) {

    }

    /**
     * Returning false leaves POI taps to the SDK's default handling.
     */
    @Override
    public boolean onMapPoiClick(MapPoi poi) {
        return false;
    }

    /**
     * Clears the Handler first so no delayed message touches the map after it is destroyed, then
     * stops location and releases the map and search.
     */
    public void mapDestory() {
        // Pending delayed work (district search, grid, render playback) is dropped with the map.
        mHandler.removeCallbacksAndMessages(null);
        stopLoc();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        if (mDistrictSearch != null) {
            mDistrictSearch.destroy();
        }
    }


    /**
     * Forwards to the title listener, which must be set first.
     */
    public void setTitleView(String titleText) {
        setTitleTextListenter.setTitleText(titleText);
    }

    /**
     * circleLine setTitle
     *
     * @param title_name
     * @param connstants
     */
    public void setAreaView(String title_name, String connstants) {
        setTitleTextListenter.setAreaTitle(title_name, connstants);
    }

    public interface SetTitleTextListener {
        void setTitleText(String title);

        void setAreaTitle(String title_name, String connstants);
    }

    /**
     * district search
     *
     * @param areaName
     */
    public void getDistrictSearched(String areaName) {
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_WHAT_SEARCH_DISTRICT;
        msg.obj = areaName;
        mHandler.sendMessageDelayed(msg, 5000);
    }

    @Override
    public void onMapClick(LatLng arg0) {
        hideInfoWindow();
    }

    /**
     * Nulls the stored view so updateWindowInfo stops rebuilding it once the window is closed.
     */
    public void hideInfoWindow() {
        mBaiduMap.hideInfoWindow();
        getInfoWindow = null;
    }

    /**
     * Checked means satellite imagery, unchecked the normal map.
     */
    private void setLayer(boolean isChecked) {
        if (isChecked) {
            // 卫星
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
        } else {
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        }
    }

    /*
     * hot map
     */
    private void setHeatMapData() {
        removePointMarkerList();
        addMarkersToMap(overRuleList);
        heatMarkerData.clear();
        if (overRuleList != null) {
            for (int i = 0; i < overRuleList.size(); i++) {
                PointData data = overRuleList.get(i);
                double lat = data.getPointLatitude();
                double lng = data.getPointLongitude();
                LatLng ll = new LatLng(lat, lng);
                float count = data.getPointOverRule().getAvgRule();
                WeightedLatLng latLng = new WeightedLatLng(ll, count);
                heatMarkerData.add(latLng);
            }
        }
        if ((heatMarkerData != null) && (heatMarkerData.size() > 0)) {
            // Create a heat map.
            heatmap = new HeatMap.Builder()
                    .radius(50)
                    .gradient(gradient)
                    .weightedData(heatMarkerData)
                    .build();
            // Add the heat map.
            mBaiduMap.addHeatMap(heatmap);
        }
    }

    /**
     * Removes the layer only when both the layer and its data exist, and nulls it so the next call
     * does nothing.
     */
    private void removeHeatMap() {
        if ((heatmap != null) && (!heatMarkerData.isEmpty())) {
            heatmap.removeHeatMap();
            heatMarkerData.clear();
            heatmap = null;
        }
    }

    /**
     * @param overlook
     * @param latLng
     */
    public void setOverLookAndLatLng(int overlook, LatLng latLng) {
        try {
            MapStatusUpdate update = null;
            update = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder(mBaiduMap.getMapStatus()).overlook(overlook).target(latLng).build());
            // 动画方式生成地图状态改变，实现平滑过渡
            mBaiduMap.animateMapStatus(update);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the zoom from the last point-mode snapshot when there is one, otherwise the current
     * zoom.
     */
    private void setOverLook(int overlook) {
        try {
            MapStatusUpdate update = null;
            if (mapStatus != null) {
                update = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder(mBaiduMap.getMapStatus()).overlook(overlook).zoom(mapStatus.zoom).build());
            } else {
                update = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder(mBaiduMap.getMapStatus()).overlook(overlook).build());
            }
            // 动画方式生成地图状态改变，实现平滑过渡
            mBaiduMap.animateMapStatus(update);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // render datas
    private int renderIndex = 0;
    /**
     * 24 frame names, oldest first, filled by calculatePicArr on each config response; entries
     * stay null until then.
     */
    private String[] picArray = new String[24];
    /**
     * Stops a second config request while one is in flight; both response paths clear it.
     */
    private boolean isRenderloading = false;
    /**
     * Ground overlays currently on the map for the render mode.
     */
    private List<Overlay> myOverlay = new ArrayList<>(12);
    /**
     * Bound to the main looper, so overlays, toasts and checkbox changes queued from callbacks or
     * threads run on the UI thread. Several messages are delayed; removeMessages cancels a pending
     * one, and mapDestory drops them all.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Each case runs on the main thread; delayed cases are cancelled by code or all at
                // once in mapDestory.
                case MSG_WHAT_CONTROL_NOCODE:
                    ToastUtil.showShortToast(mContext, R.string.map_getdata_loading);
                    break;

                case MSG_WHAT_RENDER_INIT:// 初始化
                    mapRenderBtn.setChecked(true);
                    break;
                // Same name for city and district, as queued by getDistrictSearched.
                case MSG_WHAT_SEARCH_DISTRICT:
                    String districtCity = (String) msg.obj;
                    mDistrictSearch.searchDistrict(new DistrictSearchOption().cityName(districtCity).districtName(districtCity));
                    break;
                // Without network no request is made, but the frame index still goes back to 0.
                case MSG_WHAT_SHOW_IMAGE_RENDER:
                    removePointMarkerList();
                    hideInfoWindow();
                    if (isNetWork) {
                        requestData();
                    } // 如果无网络,不进行下一步
                    renderIndex = 0;
                    break;
                // While render mode is on, shows one frame, moves the time bar, advances the index
                // and queues the next frame 2000 ms later; leaving render mode stops the chain at
                // the next message.
                case MSG_WHAT_SHOW_RENDER_NEXT:
                    String cityCode = ZHHBPM25Application.getCurrentCity().getCode();
                    if (isShowRender) {
                        if (renderIndex < 24) {
                            String picName = picArray[renderIndex];
                            String provinceRegionUrl = "http://203.0.113.10:8081/rest/getImg/";
                            String imgUrl = provinceRegionUrl + cityCode + "/" + picName;
                            lastImageUrl = imgUrl;
                            // toast
                            if (isFragmentShow) {
                                try {
                                    // Characters 0-4, 4-6, 6-8 and 8-10 of the frame name are read
                                    // as year, month, day and hour; a short or null name throws
                                    // and skips only the toast.
                                    String tipInfo = picName.substring(0, 4) + "年"
                                            + picName.substring(4, 6) + "月"
                                            + picName.substring(6, 8) + "日 " + picName.substring(8, 10) + "时";
                                    showLocalToast(tipInfo);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            overlayGroundImg(imgUrl);
                            mTimeBar.setCurrentStep(renderIndex);
                            renderIndex += 1;
                            mPlayIcon.setBackgroundResource(R.drawable.map_time_pause);
                            mHandler.sendEmptyMessageDelayed(MSG_WHAT_SHOW_RENDER_NEXT, 2000);
                        } else {
                            mHandler.sendEmptyMessage(MSG_WHAT_SHOW_TIME_RESET);
                        }
                    }
                    break;
                // Cancels the queued next frame, so playback stops until the layout is clicked
                // again.
                case MSG_WHAT_SHOW_RENDER_PAUSE:
                    mHandler.removeMessages(MSG_WHAT_SHOW_RENDER_NEXT);
                    mPlayIcon.setBackgroundResource(R.drawable.map_time_play);
                    break;

                // Rewinds to step 0, clears the overlays and shows one still frame: the config's
                // png name when present, else the newest entry of picArray.
                case MSG_WHAT_SHOW_TIME_RESET:
                    String code = ZHHBPM25Application.getCurrentCity().getCode();
                    renderIndex = 0;
                    mPlayIcon.setBackgroundResource(R.drawable.map_time_play);
                    mTimeBar.setCurrentStep(0);
                    isRenderPlay = false;
                    removeRenderOverlay();
                    String finalPic = picArray[picArray.length - 1];
                    String picName = lastRenderBean != null && lastRenderBean.getPngname() != null
                            ? lastRenderBean.getPngname()
                            : finalPic;
                    String imgUrl = "http://203.0.113.10:8081/rest/getImg/" + code + "/" + picName;
                    lastImageUrl = imgUrl;
                    overlayGroundImg(imgUrl);
                    break;
                case MSG_WHAT_SHOW_TOAST:
                    mToastTextView.setVisibility(VISIBLE);
                    break;
                case MSG_WHAT_DISMISS_TOAST:
                    mToastTextView.setVisibility(GONE);
                    break;
                // Each cell is a 0.05-degree square from the returned corner; y 36.9, x 117.9
                // gives corners (36.9,117.9), (36.95,117.9), (36.95,117.95), (36.9,117.95), filled
                // by the level of its number.
                case MSG_WHAT_SHOW_GRID:
                    List<CityGridMessage> CityGridList = (List<CityGridMessage>) msg.obj;
                    String factorname= ZHHBPM25Application.getCurrentFactor().getFactor_name();
                    for (CityGridMessage cityGrid : CityGridList) {
                        double y=cityGrid.getY();
                        double x=cityGrid.getX();
                        List<LatLng> polygonList = new ArrayList<>();
                        LatLng latLng1 = new LatLng(y, x);
                        LatLng latLng2 = new LatLng(y + 0.05, x);
                        LatLng latLng3 = new LatLng(y + 0.05, x + 0.05);
                        LatLng latLng4 = new LatLng(y, x + 0.05);
                        polygonList.add(latLng1);
                        polygonList.add(latLng2);
                        polygonList.add(latLng3);
                        polygonList.add(latLng4);
                        int pmLevelColorResId = PMUtil.getPmLevelColorResId(factorname, cityGrid.getNum(), 0);
                        PolygonOptions ooPolygon = new PolygonOptions().points(polygonList).fillColor(pmLevelColorResId).stroke(new Stroke(5, 0xAAFF0000));
                        mBaiduMap.addOverlay(ooPolygon);
                    }
                    break;
            }
        }
    };

    /**
     * Reuses the last frame when its bitmap and config are still cached; otherwise fetches the
     * config, builds the 24 frame names, fits the map to the render bounds and posts a reset to
     * show a frame.
     */
    private void requestData() {
        // 显示渲染图
        isShowRender = true;
        String regionCode = ZHHBPM25Application.getCurrentCity().getCode();
        String renderurl = "http://203.0.113.10:8081/rest/getImgConfig/" + regionCode;
        if (tempBitmapDescriptor != null && tempBitmapDescriptor.get() != null && lastRenderBean != null) {
            overlayGroundImg(lastImageUrl);
        } else {
            if (isRenderloading)
                return;
            isRenderloading = true;
            mBaseActivity.onLoading();
            VolleyTool.getInstance(mContext).volleyGetRequest(renderurl,
                    new VolleyTool.ResponseListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("渲染图", "response -> " + response.toString());
                            MapRenderBean renderData = new MapRenderBean();
                            try {
                                renderData = JSON.parseObject(response.toString(), MapRenderBean.class);
                                // The start time is the previous whole hour with "0000" appended,
                                // so at 15:20 it ends in "140000" and matches calculatePicArr's
                                // 14-digit pattern.
                                SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHH");
                                Calendar actualTime = Calendar.getInstance();
                                actualTime.setTime(new Date());
                                String renderTime = df.format(actualTime.getTime());
                                actualTime.add(Calendar.HOUR, -1);
                                String startTime = df.format(actualTime.getTime()) + "0000";
                                picArray = calculatePicArr(startTime);
                                lastRenderBean = renderData;
                                //到达最大边界数据
                                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                                LatLng latLng1 = new LatLng(renderData.getYmin(), renderData.getXmin()); // 最小的经纬度
                                LatLng latLng2 = new LatLng(renderData.getYmax(), renderData.getXmax()); // 最大的经纬度
                                builder.include(latLng1);
                                builder.include(latLng2);
                                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(builder.build());
                                mBaiduMap.setMapStatus(mapStatusUpdate);
                                renderLayout.setVisibility(VISIBLE);
                                // Render mode may have been switched off while the request ran, so
                                // the frame is shown only if it is still on.
                                if (isShowRender)
                                    mHandler.sendEmptyMessage(MSG_WHAT_SHOW_TIME_RESET);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                isRenderloading = false;
                                mBaseActivity.onLoadingCompleted();
                            }
                        }
                    }, new VolleyTool.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError arg0) {
                            ToastUtil.showShortToast(mContext, "链接服务器异常！");
                            renderLayout.setVisibility(GONE);
                            isRenderloading = false;
                            mBaseActivity.onLoadingCompleted();
                            isShowRender = false;
                        }
                    });
        }
    }

    /**
     * Runs on a new thread because the image download blocks; the overlay covers the config's
     * min/max box at 0.8 transparency and is added only while render mode is still on.
     */
    private void overlayGroundImg(final String path) {
        System.out.println("DOWNLOAD:" + path);
        new Thread() {
            @Override
            public void run() {
                try {
                    BitmapDescriptor descriptor = getBitmapDescriptor(mContext, path);
                    MapRenderBean renderData = lastRenderBean;
                    LatLng latLng1 = new LatLng(renderData.getYmin(), renderData.getXmin()); // 最小的经纬度
                    LatLng latLng2 = new LatLng(renderData.getYmax(), renderData.getXmax()); // 最大的经纬度
                    LatLngBounds bounds = new LatLngBounds.Builder().include(latLng2).include(latLng1).build();
                    OverlayOptions overlay = new GroundOverlayOptions()
                            .positionFromBounds(bounds)
                            .image(descriptor).transparency(0.8f);

                    if (isShowRender) {
                        // Clears earlier frames so the new image replaces them instead of
                        // stacking.
                        removeRenderOverlay();
                        // 加入集合
                        int size = myOverlay.size();
                        myOverlay.add(mBaiduMap.addOverlay(overlay));
                        // 地图移除之前的渲染图
                        removeFrontRenderOverlay(size);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Blocks until Glide has the original-size file in its cache, then builds a descriptor from
     * that path; returns null if the wait is interrupted or the load fails.
     */
    public BitmapDescriptor getBitmapDescriptor(Context context, String imgUrl) {
        try {
            long time = System.currentTimeMillis();
            File file = Glide.with(context)
                    .load(imgUrl)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            String filePath = file.getAbsolutePath();
            System.out.println("Glide download :　" + filePath + "\nSpend time : " + (System.currentTimeMillis() - time));
            return BitmapDescriptorFactory.fromPath(filePath);
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 计算渲染图数据
     *
     * @param startTime 起报时间
     * @return 渲染图数组
     */
    protected String[] calculatePicArr(String startTime) {
        String[] picArr = new String[24];
        DateFormat format1 = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            Date date1 = format1.parse(startTime);
            for (int k = 0; k < 24; k++) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date1);
                calendar.add(Calendar.HOUR, -k);
                picArr[23 - k] = format1.format(calendar.getTime());

            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return picArr;
    }

    /**
     * Falls back to point mode when no mode is left on, which makes the point listener reload
     * data.
     */
    private void setControlSelfChecked() {
        if (!isShowHeatMap && !isShowRender && !isShowPointData) {
            mapPointBtn.setChecked(true);
        }
    }

    /**
     * Pauses a running timeline by clicking the layout, then cancels queued frames and resets to
     * the still frame after 100 ms; before the first click the tag is null and nothing happens.
     */
    public void setMapViewRenderPause() {
        if (renderLayout != null && renderLayout.getTag() != null) {
            if ((boolean) renderLayout.getTag()) {
                renderLayout.performClick();
            }
            mHandler.removeMessages(MSG_WHAT_SHOW_RENDER_NEXT);
            mHandler.sendEmptyMessageDelayed(MSG_WHAT_SHOW_TIME_RESET, 100);
        }
    }

    /**
     * 时间提示
     */
    protected void showLocalToast(String tipInfo) {
        mToastTextView.setText(tipInfo);
        mHandler.sendEmptyMessage(MSG_WHAT_SHOW_TOAST);
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_DISMISS_TOAST, 2000);
    }

    /**
     * Rebuilds the factor selector with the given context.
     */
    public void updateTopFactors(Context context) {
        selectFactorLayout.setFactorSelector(context);
    }

    //按步长划分网格，并请求各网格颜色数据
    private void gridDivision() {
        double maxMapout = 37.143711;//地图纬度最大范围(line)
        double minMapout = 36.878132;//地图纬度最小范围(line)
        double maxMapin = 118.230344;//地图经度最大范围(row)
        double minMapin = 117.866998;//地图经度最小范围
        double stepMap = 0.05;//步长
        int serial = 0;
        JSONArray mjss = new JSONArray();
        for (double i = minMapout; i <= maxMapout; i += stepMap) { //行
            for (double j = minMapin; j <= maxMapin; j += stepMap) { //列
                JSONObject object = new JSONObject();
                try {
                    object.put("x", j + 0.5 * stepMap);
                    object.put("y", i + 0.5 * stepMap);
                    // Keys are zero-padded below ten, giving "00" to "09", then "10" up to "47".
                    object.put("key", (serial < 10 ? "0" : "") + (serial++));
                    mjss.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        //请求颜色数据
        getGridColor(mjss.toString());
    }

    /**
     * Sends the cell list with a one-element array of factor name, fixed region code and current
     * time; on success with cells, the grid is drawn 5 s later through the Handler.
     */
    private void getGridColor(String mjss) {
        String factorname= ZHHBPM25Application.getCurrentFactor().getFactor_name();
        String countycode = "370321";
        String currentTimeM = DateUtil.getCurrentTimeM();
        //数据拼装
        JSONObject object1 = new JSONObject();
        JSONArray jsay = new JSONArray();
        try {
            object1.put("factorName", factorname);
            object1.put("cityCode", countycode);
            object1.put("time", currentTimeM);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsay.put(object1);
        PointHelper.getInstance().getGridColor(mContext,mjss,jsay.toString(), new PointHelper.OnGetGridColorCallBack() {
            @Override
            public void GridColo(String resultCode, List<CityGridMessage> list) {
                if ("1".equals(resultCode)) {
                    if (list != null && list.size() > 0) {
                        Message msg=mHandler.obtainMessage();
                        msg.what=MSG_WHAT_SHOW_GRID;
                        msg.obj=list;
                        mHandler.sendMessageDelayed(msg,5000);
                    }
                }
            }

        });
    }

    /**
     * Receives the first location fix from LocationChangeListener.
     */
    public interface OnLocationChange {
        void setLoactionInfo(LatLng locatin);
    }

}
