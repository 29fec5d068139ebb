/*
 * Hosts a map screen that shows pollution-related layers: companies, monitoring sites, reports,
 * advice, water sections, districts and problems. It also handles device location, geocoding,
 * keyword suggestions and a sliding detail panel. Choosing a type in the search bar calls
 * setUpMapMenu, which builds the side menus. A side-menu pick sets mSearchType, clears the old
 * layer through resetMapForNewData and calls a loader. Each loader gets its data from an
 * overridable fetch hook and has businessTools draw markers into markerList, or into mapMarkerList
 * per type when multi-select is on. A marker click asks pollutionUITools for a detail view or an
 * InfoWindow. businessTools is a shared instance, so its current marker and search type must stay
 * in step with this fragment's fields. setUpView creates the geocoder and search objects and
 * setListener wires the views, so both must run after initView; onDestroy releases what onCreate
 * and setUpView acquired.
 */
package com.ep.pollutionsource.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.common.baseui.BaseFragment;
import com.android.common.baseui.SlidingUpPanel.SlidingUpPanelLayout;
import com.android.common.utils.ToastUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.ep.pollutionsource.Const;
import com.ep.pollutionsource.R;
import com.ep.pollutionsource.SDKReceiver;
import com.ep.pollutionsource.adapter.InterfacePoiSearchAdapter;
import com.ep.pollutionsource.adapter.PoiSearchAdapter;
import com.ep.pollutionsource.base.BasePollutionSourceHelper;
import com.ep.pollutionsource.base.PollutionBusinessTools;
import com.ep.pollutionsource.base.PollutionBusinessTools.SearchType;
import com.ep.pollutionsource.base.PollutionBusinessTools.SystemType;
import com.ep.pollutionsource.base.PollutionUITools;
import com.ep.pollutionsource.models.AirDistrictListModel;
import com.ep.pollutionsource.models.EntDataSourceModel;
import com.ep.pollutionsource.models.EntListModel;
import com.ep.pollutionsource.models.EnvProminentProblem;
import com.ep.pollutionsource.models.EnvProminentProblemEnt;
import com.ep.pollutionsource.models.MassComplainAdvice;
import com.ep.pollutionsource.models.OlWaterPlant;
import com.ep.pollutionsource.models.OlWaterRiverSectionInfo;
import com.ep.pollutionsource.models.ReportInfoModel;
import com.ep.pollutionsource.models.SiteListModel;
import com.ep.pollutionsource.models.TypeMenu;
import com.ep.pollutionsource.views.DataSourcePopu;
import com.ep.pollutionsource.views.EcoRedlineSourcePopu;
import com.ep.pollutionsource.views.EnvQuliWaterControlLevelPopu;
import com.ep.pollutionsource.views.MapLeftSideBarMenuTool;
import com.ep.pollutionsource.views.MapMenuSearchView;
import com.ep.pollutionsource.views.MapSideBarMenu;
import com.ep.pollutionsource.views.PollutionBaseDragView;
import com.ep.pollutionsource.views.PollutionSourceTextView;
import com.iss.baidumaputils.BaiduMapLocationHelper;
import com.iss.baidumaputils.views.BaiduZoomControlsView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地图系列界面的基类
 */
public abstract class PollutionSourceFragment extends BaseFragment implements
        BaiduMap.OnMapClickListener,
        BaiduMapLocationHelper.OnLocationChangeListener,
        OnGetPoiSearchResultListener, OnGetGeoCoderResultListener,
        OnGetSuggestionResultListener,
        BasePollutionSourceHelper.OnGotoDataSourceCallBack {
    /**
     * Shared instance from getInstence; it holds the selected ("current") marker, the search type
     * and the source-switch flag, and this fragment keeps those in step with its own fields.
     */
    protected PollutionBusinessTools businessTools;
    protected Activity mContext;
    private View mBaseView;
    /**
     * Written only by setNetWorkState; initBirdData, initMapStation, requestMapCompany and
     * requestEnvCloudEntList do nothing while it is false.
     */
    public boolean netState;
    protected ImageButton centerToMap;
    protected PollutionBaseDragView baseDragView;
    public MapMenuSearchView menuSearchView;
    protected PoiSearchAdapter poiSearchAdapter;
    /**
     * Chooses which data set the loaders, the keyword search, the list-item click and the map
     * click act on. onCreate overwrites it with getSearchType(), side-menu picks change it, and in
     * multi-select mode a marker click resets it through searchTypeMap.
     */
    protected SearchType mSearchType = SearchType.GZB_COMPANY;
    /**
     * 系统类型，默认工作版
     */
    protected SystemType mSystemType = SystemType.GZB;
    protected BaiduZoomControlsView zoomView;
    /**
     * Used only when ifCheckMoreMenuShow is true: it keeps one marker list per search type so
     * several layers can stay on the map at once, and resetMapForNewData clears only the entry for
     * the type it is given.
     */
    protected Map<SearchType, List<Marker>> mapMarkerList;

    private SuggestionSearch mSuggestionSearch = null;
    protected ListView searchPois;
    protected RelativeLayout popupMenuLayout;
    protected LinearLayout leftSideLayout;
    protected LinearLayout rightSideLayout;
    /**
     * Maps the "marker_click" integer stored in a marker's extras to the search type whose layer
     * drew that marker; the EVN_CLOUD side menu adds an entry when a layer is checked and removes
     * it when unchecked.
     */
    protected Map<Integer, SearchType> searchTypeMap;
    private LinearLayout dragViewLL;
    private TitleClickListener clickListener;
    //百度地图
    public MapView mMapView;
    protected BaiduMap mBaiduMap;
    private LocationClient mLocClient;
    private BitmapDescriptor bitmapDescriptor;
    private SDKReceiver mReceiver;
    private MyBroadcastReceiver mBroadcastReceiver;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    /**
     * Only the first location fix (or a fix after the centre button) recentres the map and, for
     * the first fix, starts the reverse geocode; later fixes only move the location dot.
     */
    boolean isFirstLoc = true; // 是否首次定位
    protected PoiSearch mPoiSearch = null;
    protected GeoCoder mSearch = null;
    /**
     * Set by the centre-to-map button so the next location fix centres on the device position
     * instead of starting a reverse geocode.
     */
    boolean isRequestLoc = false;
    /**
     * Markers of the single visible layer; loaders replace it with the list returned by
     * businessTools, and clearMapMarker removes every marker in it from the map and empties it.
     */
    protected List<Marker> markerList;
    /**
     * Centre used by moveToCenter. It starts as getDefultLatLng(), then location fixes, reverse
     * geocoding and search-result picks change it; the site and company loaders do nothing while
     * it is null.
     */
    private LatLng currentLoacation;
    /**
     * Marker placed for a search result or a list pick; it is removed before a new one is placed,
     * by requestLoc and by clearMapMarker.
     */
    private Marker itemMarker;
    private MarkerOptions option;
    private View infoWindow;
    /**
     * Cleared by every loader; onFragemntShow loads GZB companies only while it is still true, so
     * the first show triggers at most one automatic load.
     */
    private boolean ifFirstEnter = true;
    /**
     * Becomes true only when the reverse-geocoded city contains currentCityName; until then
     * location fixes centre on the default point rather than the device.
     */
    private boolean inCity = false;
    /**
     * Starts as Const.CITY_NAME and is used as the city and keyword prefix for suggestion
     * searches; onGetReverseGeoCodeResult replaces it with the geocoded city name once the device
     * is inside that city.
     */
    private String currentCityName = Const.CITY_NAME;
    private PoiCitySearchOption poiCitySearchOption;
    protected PollutionUITools pollutionUITools;
    protected InterfacePoiSearchAdapter interfacePoiSearchAdapter;
    protected String titleName;
    /**
     * True while the panel is expanded or anchored; collapsePanel only acts when it is true.
     */
    protected boolean ifBack = false;

    /**
     * Copied from isCheckSite() in initData; initMapStation reads it, then resets it to false and
     * reports that through setCheckSite.
     */
    protected boolean ifCheckSite = false;
    protected boolean ifCheckMoreMenuShow = false;
    private DataSourcePopu popuWindow;
    private EcoRedlineSourcePopu ecoPopuWindow;
    private EnvQuliWaterControlLevelPopu waterPopuWindow;
    private boolean showWindow = false;
    /**
     * Raised when the data source code changes. The requestControlCompany callback then clears the
     * map first and selects the temp marker, and it always lowers the flag again, in both this
     * field and businessTools.
     */
    private boolean swichSource = false;
    /**
     * Code of the chosen data source, empty until one is chosen; it is sent with company requests
     * and company keyword searches, and a pick with the same code is ignored.
     */
    private String sourceCode = "";
    protected ArrayList<EntListModel> firmList = new ArrayList<>();
    /**
     * Starts null and nothing in this class fills it; removeOverlay removes every overlay it holds
     * from the map.
     */
    protected List<Overlay> ecoOverlayList = null;


    /**
     * Receivers are registered on the host activity and must be unregistered in onDestroy. The
     * search type is read and pushed to businessTools before super.onCreate, so any code the
     * superclass runs from onCreate already sees the subclass type.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        mContext = getActivity();
        businessTools = PollutionBusinessTools.getInstence(mContext);
        pollutionUITools = getPollutionUITools();
        clickListener = new TitleClickListener();
        mReceiver = new SDKReceiver();
        mBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // These three actions are delivered to SDKReceiver, which handles them outside this class.
        filter.addAction("permission check ok");
        filter.addAction("permission check error");
        filter.addAction("network error");
        mContext.registerReceiver(mReceiver, filter);
        IntentFilter intentFilter = new IntentFilter();
        // Either of these two actions makes MyBroadcastReceiver call resetAndShowNewData, which
        // reloads the current layer and keeps the selected marker highlighted.
        intentFilter.addAction("pollution_advice_refresh");
        intentFilter.addAction("pollution_report_refresh");
        mContext.registerReceiver(mBroadcastReceiver, intentFilter);
        mSearchType = getSearchType();
        ifCheckMoreMenuShow = getIfCheckMoreMenuShow();
        businessTools.setmSearchType(mSearchType);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.pollution_activity_probodyguard, null);
        return mBaseView;
    }

    @Override
    protected void initView() {
        initTitleBar();
        // initView has to run before setUpView and setListener, which dereference mBaiduMap,
        // searchPois, centerToMap and slidingLayout.
        mMapView = (MapView) mBaseView.findViewById(R.id.baidu_mapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setPadding(0, 0, 0, 10);
        // The map's own zoom buttons are hidden; zoomView is bound to the same MapView and takes
        // their place.
        mMapView.showZoomControls(false);
        zoomView = (BaiduZoomControlsView) mBaseView.findViewById(R.id.guard_map_zoom);
        zoomView.setMapView(mMapView);
        menuSearchView = (MapMenuSearchView) mBaseView.findViewById(R.id.search_bar_view);
        leftSideLayout = (LinearLayout) mBaseView.findViewById(R.id.left_sidebar);
        rightSideLayout = (LinearLayout) mBaseView.findViewById(R.id.right_sidebar);
        popupMenuLayout = (RelativeLayout) mBaseView.findViewById(R.id.main_map_popup_menu);
        searchPois = (ListView) mBaseView.findViewById(R.id.main_search_pois);
        centerToMap = (ImageButton) mBaseView.findViewById(R.id.guard_map_centertomap);
        slidingLayout = (SlidingUpPanelLayout) mBaseView.findViewById(R.id.sliding_layout);
        // The detail panel starts hidden and is shown only when a marker click or a returned
        // activity result fills dragViewLL.
        slidingLayout.hidePanel();
        dragViewLL = (LinearLayout) mBaseView.findViewById(R.id.map_dragview_rl);
        dragviewTitleLL = (LinearLayout) mBaseView.findViewById(R.id.dragview_title_ll);
        upAndDown = (PollutionSourceTextView) mBaseView.findViewById(R.id.icon_up_and_down);

    }

    /**
     * Sets the default function title and the left arrow icon; onPanelCollapsed and
     * onPanelAnchored later switch the title to titleName.
     */
    protected void initTitleBar() {
        setFunctionTitle(getResources().getString(R.string.bodyguard_map));
        mTitleBarView.setCommonTitle(View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
        mTitleBarView.setLeftIconFontText(R.string.ps_icon_arraw_left);
    }

    @Override
    public void onDestroy() {
        // Stops location updates and releases the search objects created in setUpView; the shared
        // current marker is cleared because it belongs to the map being destroyed.
        BaiduMapLocationHelper.getInstance().stopLocation(mLocClient);
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        // Nulling mMapView makes LocationChangeListener and the loaders' centring checks skip work
        // for callbacks that arrive after destruction.
        mMapView = null;
        mPoiSearch.destroy();
        mSearch.destroy();
        mSuggestionSearch.destroy();
        businessTools.setCurrentMarker(null);
        mContext.unregisterReceiver(mReceiver);
        mContext.unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The MapView must follow the host's pause and resume, as the map SDK requires.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void initData() {
        // Fresh collections for each view creation; currentLoacation starts at the subclass
        // default point, so the first loads can centre before any location fix arrives.
        markerList = new ArrayList<>();
        mapMarkerList = new HashMap<>();
        searchTypeMap = new HashMap<>();
        ifCheckSite = isCheckSite();
        currentLoacation = getDefultLatLng();
    }


    @Override
    public void onFragemntShow() {
        if (ifFirstEnter) {
            switch (mSearchType) {
                case GZB_COMPANY://工作版
                    requestMapCompany(null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 清空地图上的标注，按当前类型重新加载数据
     */
    public void resetAndShowNewData() {
        clearMapMarker();
        switch (mSearchType) {
            case COMPANY:
                initControlCompany();
                break;
            case BIRDREPORT:
                initBirdData(true);
                break;
            case ADVICE:
                initAdviceData(true);
                break;
            case AIR:
                initMapStation(currentLoacation);
                break;
            case WATER:
                initWaterData(true, "");
                break;
            case PROBLEM:
                initProminentProblemData(false, true);
                break;
            case INSPECTOR:
                initInspectorProblemData(false, true);
                break;
            default:
                break;
        }
    }

    /**
     * 获取标注企业信息列表
     */
    protected void initControlCompany() {
        // Passes the current sourceCode, which is empty until a data source is chosen; the request
        // still runs only if getIfRuquestControlCompany() allows it.
        requestControlCompany(sourceCode);
    }

    /**
     * 初始化信鸽举报  信息列表
     */
    protected void initBirdData(final boolean isupdate) {
        // Offline calls return silently, with no loading indicator and no change to ifFirstEnter.
        if (!this.netState) {
            return;
        } else {
            onLoading();
            ifFirstEnter = false;
            getBirdReportList(new BasePollutionSourceHelper.OnMassComplainList() {
                @Override
                public void MassComplainListCallBack(String code,
                                                     List<ReportInfoModel> reportInfoModels) {
                    onLoadingCompleted();
                    if ("1".equals(code)) {
                        if (!isupdate) {
                            businessTools.setCurrentMarker(null);
                        }
                        Marker currentMarker = businessTools.getCurrentMarker();
                        if (mSearchType == SearchType.BIRDREPORT) {
                            markerList = businessTools.initBirdMarker(reportInfoModels, mBaiduMap, currentMarker != null ? currentMarker : null);
                            if (currentMarker != null && isupdate) {
                                Bundle bundle = currentMarker.getExtraInfo();
                                ReportInfoModel reportInfo = (ReportInfoModel) bundle
                                        .get("markerModel");
                                for (ReportInfoModel reportInfoModel : reportInfoModels) {
                                    if (reportInfoModel.getId().equals(reportInfo.getId())) {
                                        currentMarker.remove();
                                        Marker marker = businessTools.updateReportMarker(reportInfoModel, true, mBaiduMap);
                                        markerList.add(marker);
                                        baseDragView.setModel(reportInfoModel);
                                        baseDragView.initData();
                                        MapStatus.Builder builder = new MapStatus.Builder();
                                        builder.target(marker.getPosition());
                                        mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                                                .newMapStatus(builder.build()));
                                        // Stops at the first id match, so duplicate ids update
                                        // only the first occurrence.
                                        return;
                                    }
                                }
                            }
                        }

                    }
                }
            });
        }
    }

    /**
     * 移动到中心位置，缩放比例可选
     *
     * @param zoom 为0时使用默认缩放级别
     */
    protected void moveToCenter(float zoom) {
        if (zoom == 0) {
            zoom = 10.8f;
        }
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(currentLoacation).zoom(zoom);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * 初始化群众建议信息列表
     */
    protected void initAdviceData(final boolean isupdate) {
        ifFirstEnter = false;
        onLoading();
        getAdviceList(new BasePollutionSourceHelper.OnAdviceListCallBack() {
            @Override
            public void getAdviceListCallBack(String code,
                                              List<MassComplainAdvice> adviceModels) {
                onLoadingCompleted();
                if ("1".equals(code)) {
                    if (!isupdate) {
                        businessTools.setCurrentMarker(null);
                    }
                    Marker currentMarker = businessTools.getCurrentMarker();
                    if (mSearchType == SearchType.ADVICE) {
                        markerList = businessTools.initAdviceMarker(adviceModels, mBaiduMap, currentMarker != null ? currentMarker : null);
                        if (currentMarker != null && isupdate) {
                            Bundle bundle = currentMarker.getExtraInfo();
                            MassComplainAdvice adviceRest = (MassComplainAdvice) bundle
                                    .get("markerModel");
                            for (MassComplainAdvice adviceModel : adviceModels) {
                                if (adviceModel.getId().equals(adviceRest.getId())) {
                                    currentMarker.remove();
                                    Marker marker = businessTools.updateAdviceMarker(adviceModel, true, mBaiduMap);
                                    markerList.add(marker);
                                    baseDragView.setModel(adviceModel);
                                    baseDragView.initData();
                                    MapStatus.Builder builder = new MapStatus.Builder();
                                    builder.target(marker.getPosition());
                                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                                            .newMapStatus(builder.build()));
                                    return;

                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 水质断面数据
     */
    private void initWaterData(final boolean isupdate, String watertype) {
        ifFirstEnter = false;
        onLoading();
        getWaterList("", watertype, new BasePollutionSourceHelper.OnWaterListCallBack() {
            @Override
            public void getWaterListCallBack(String code,
                                             List<OlWaterRiverSectionInfo> waterModels) {
                onLoadingCompleted();
                if ("1".equals(code)) {
                    if (!isupdate) {
                        businessTools.setCurrentMarker(null);
                    }
                    Marker currentMarker = businessTools.getCurrentMarker();
                    if (mSearchType == SearchType.WATER) {
                        markerList = businessTools.initWaterMarker(waterModels, mBaiduMap, currentMarker != null ? currentMarker : null);
                        if (currentMarker != null && isupdate) {
                            Bundle bundle = currentMarker.getExtraInfo();
                            OlWaterRiverSectionInfo model = (OlWaterRiverSectionInfo) bundle.get("markerModel");
                            for (OlWaterRiverSectionInfo model1 : waterModels) {
                                if (model1.getId().equals(model.getId())) {
                                    currentMarker.remove();
                                    Marker marker = businessTools.updateWaterMarker(model1, true, mBaiduMap);
                                    markerList.add(marker);
                                    baseDragView.setModel(model1);
                                    baseDragView.initData();
                                    MapStatus.Builder builder = new MapStatus.Builder();
                                    builder.target(marker.getPosition());
                                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                                            .newMapStatus(builder.build()));
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 大气区域数据
     */
    private void initDistrictData(final boolean isupdate) {
        ifFirstEnter = false;
        onLoading();
        getAirDistrictList("", new BasePollutionSourceHelper.OnAirDistrictListCallBack() {
            @Override
            public void getAirDistrictListCallBack(String code, List<AirDistrictListModel> airDistrictModels) {
                onLoadingCompleted();
                if ("1".equals(code)) {
                    if (!isupdate) {
                        businessTools.setCurrentMarker(null);
                    }
                    Marker currentMarker = businessTools.getCurrentMarker();
                    if (mSearchType == SearchType.AIRRDISTRICT) {
                        markerList = businessTools.initAirDistrictMarker(airDistrictModels, mBaiduMap, currentMarker != null ? currentMarker : null);
                        if (currentMarker != null && isupdate) {
                            Bundle bundle = currentMarker.getExtraInfo();
                            AirDistrictListModel model = (AirDistrictListModel) bundle.get("markerModel");
                        }

                    }

                }
            }
        });
    }

    /**
     * 重点问题数据
     */
    private void initProminentProblemData(final boolean model, final boolean isupdate) {
        ifFirstEnter = false;
        onLoading();
        getProminentProblemList("", new BasePollutionSourceHelper.OnProminentProblemListCallBack() {
            @Override
            public void getProminentProblemListCallBack(String code, List<EnvProminentProblem> models) {
                onLoadingCompleted();
                if ("1".equals(code)) {
                    if (!isupdate) {
                        businessTools.setCurrentMarker(null);
                    }
                    Marker currentMarker = businessTools.getCurrentMarker();
                    if (model) {
                        initProblemEnt(models);
                    } else {
                        if (mSearchType == SearchType.PROBLEM) {
                            markerList = businessTools.initProminentProblemMarker(models, mBaiduMap, currentMarker != null ? currentMarker : null);
                            if (currentMarker != null && isupdate) {
                                Bundle bundle = currentMarker.getExtraInfo();
                                EnvProminentProblem emodel = (EnvProminentProblem) bundle.get("markerModel");
                                for (EnvProminentProblem model1 : models) {
                                    if (model1.getId().equals(emodel.getId())) {
                                        currentMarker.remove();
                                        Marker marker = businessTools.updateProminentProblemMarker(model1, true, mBaiduMap);
                                        markerList.add(marker);
                                        baseDragView.setModel(model1);
                                        baseDragView.initData();
                                        MapStatus.Builder builder = new MapStatus.Builder();
                                        builder.target(marker.getPosition());
                                        mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                                                .newMapStatus(builder.build()));
                                        return;
                                    }
                                }
                            }

                        }
                    }

                }
            }
        });
    }

    /**
     * 督察问题数据
     */
    private void initInspectorProblemData(final boolean model, final boolean isupdate) {
        ifFirstEnter = false;
        onLoading();
        getInspectorProblemList("", new BasePollutionSourceHelper.OnProminentProblemListCallBack() {
            @Override
            public void getProminentProblemListCallBack(String code, List<EnvProminentProblem> models) {
                onLoadingCompleted();
                if ("1".equals(code)) {
                    if (!isupdate) {
                        businessTools.setCurrentMarker(null);
                    }
                    Marker currentMarker = businessTools.getCurrentMarker();
                    if (model) {
                        initProblemEnt(models);
                    } else {
                        if (mSearchType == SearchType.INSPECTOR) {
                            markerList = businessTools.initProminentProblemMarker(models, mBaiduMap, currentMarker != null ? currentMarker : null);
                            if (currentMarker != null && isupdate) {
                                Bundle bundle = currentMarker.getExtraInfo();
                                EnvProminentProblem emodel = (EnvProminentProblem) bundle.get("markerModel");
                                for (EnvProminentProblem model1 : models) {
                                    if (model1.getId().equals(emodel.getId())) {
                                        currentMarker.remove();
                                        Marker marker = businessTools.updateProminentProblemMarker(model1, true, mBaiduMap);
                                        markerList.add(marker);
                                        baseDragView.setModel(model1);
                                        baseDragView.initData();
                                        MapStatus.Builder builder = new MapStatus.Builder();
                                        builder.target(marker.getPosition());
                                        mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                                                .newMapStatus(builder.build()));
                                        return;
                                    }
                                }
                            }

                        }
                    }

                }
            }
        });
    }

    /**
     * 从重点问题中切换到重点问题下的企业显示
     */
    protected void initProblemEnt() {
        if (markerList != null) {
            List<EnvProminentProblemEnt> allEntList = new ArrayList<>();
            for (Marker marker : markerList) {
                Bundle bundle = marker.getExtraInfo();
                EnvProminentProblem model = (EnvProminentProblem) bundle.getSerializable("markerModel");
                List<EnvProminentProblemEnt> entList = model.getEnvProminentProblemEntList();
                if (entList != null) {
                    for (EnvProminentProblemEnt ent : entList) {
                        allEntList.add(ent);
                    }
                } else {
                    continue;
                }
            }
            clearMapMarker();
            itemMarker = null;
            businessTools.setCurrentMarker(null);
            hidePanel();
            markerList.clear();
            markerList = businessTools.initProblemEntMarker(allEntList, mBaiduMap, null);
        }
    }

    /**
     * 从重点问题中切换到重点问题下的企业显示
     */
    protected void initProblemEnt(List<EnvProminentProblem> problems) {
        if (problems != null) {
            List<EnvProminentProblemEnt> allEntList = new ArrayList<>();
            for (EnvProminentProblem model : problems) {
                List<EnvProminentProblemEnt> entList = model.getEnvProminentProblemEntList();
                if (entList != null) {
                    for (EnvProminentProblemEnt ent : entList) {
                        allEntList.add(ent);
                    }
                } else {
                    continue;
                }
            }
            markerList.clear();
            markerList = businessTools.initProblemEntMarker(allEntList, mBaiduMap, null);
        }
    }

    /**
     * 标记环境云大气、水质监测站点
     */
    protected void initMapStation(LatLng latLng) {
        if (!ifCheckMoreMenuShow) {
            clearMapMarker();
        }
        hidePanel();
        businessTools.setCurrentMarker(null);
        if (currentLoacation != null && netState) {
            // The site-check flag counts as a first entry: ifFirstEnter drops only when it was
            // set, and the flag is then cleared and reported through setCheckSite, so it applies
            // to one load only.
            if (ifCheckSite) {
                ifFirstEnter = false;
            }
            ifCheckSite = false;
            setCheckSite(ifCheckSite);
            if (this.netState) {
                baseLoading.startYunLoading();
            }
            HashMap<String, Object> params = new HashMap<>();
            params.put("pointType", "air");
            postSiteInfoList(mContext.getApplicationContext(), params, new BasePollutionSourceHelper.OnSiteInfoListCallback() {


                @Override
                public void SiteInfoListCallback(String code, List<SiteListModel> sitemodels) {
                    if (sitemodels == null) {
                        baseLoading.stopYunLoading();
                        return;
                    }
                    if (sitemodels.size() == 0) {
                        ToastUtil.showShortToast(getActivity(), R.string.bodyguard_site_nodata);
                        baseLoading.stopYunLoading();
                    }
                    List<Marker> list = businessTools.showENVCloudSiteMarkerForMap(sitemodels, mBaiduMap);
                    if (ifCheckMoreMenuShow) {
                        mapMarkerList.put(mSearchType, list);
                    } else {
                        markerList = list;
                    }
                    if (currentLoacation != null && mMapView != null) {
                        moveToCenter(0);
                    }
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("pointType", "water");
                    postSiteInfoList(mContext.getApplicationContext(), params, new BasePollutionSourceHelper.OnSiteInfoListCallback() {
                        @Override
                        public void SiteInfoListCallback(String code, List<SiteListModel> sitemodels) {
                            onLoadingCompleted();
                            if (sitemodels == null) {
                                return;
                            }
                            if (sitemodels.size() == 0) {
                                ToastUtil.showShortToast(getActivity(), R.string.bodyguard_site_nodata);
                                return;
                            }
                            List<Marker> list = businessTools.showENVCloudSiteMarkerForMap(sitemodels, mBaiduMap);
                            // 大气站点的标注在多选模式下存于mapMarkerList，否则存于markerList
                            List<Marker> markerList1 = ifCheckMoreMenuShow ? mapMarkerList.get(mSearchType) : markerList;
                            // The list can be missing when resetMapForNewData removed this type's
                            // entry while the water request was running.
                            if (markerList1 == null) {
                                markerList1 = new ArrayList<>();
                            }
                            markerList1.addAll(list);
                            if (ifCheckMoreMenuShow) {
                                mapMarkerList.put(mSearchType, markerList1);
                            } else {
                                markerList = markerList1;
                            }
                            baseLoading.stopYunLoading();
                        }
                    });
                }
            });
        }
    }

    /**
     * 请求工作版企业
     *
     * @param latLng
     */
    protected void requestMapCompany(LatLng latLng) {
        clearMapMarker();
        hidePanel();
        businessTools.setCurrentMarker(null);
        if (currentLoacation != null && netState) {
            ifFirstEnter = false;
            onLoading();
            HashMap<String, Object> params = new HashMap<>();
            params.put("longitude", "");
            params.put("latitude", "");
            params.put("radius", "");
            params.put("radius", "");
            params.put("sourceCode", "");
            postCoordEntInfoList(mContext, params, new BasePollutionSourceHelper.OnEntInfoListByCoordCallback() {
                @Override
                public void EntInfoListByCoordCallback(String code, List<EntListModel> entListModels) {
                    onLoadingCompleted();
                    if (entListModels == null) {
                        return;
                    }
                    ifFirstEnter = false;
                    // An empty result leaves the map empty with a toast; a null result returns
                    // with no message.
                    if (entListModels.size() == 0) {
                        ToastUtil.showShortToast(getActivity(), R.string.bodyguard_company_nodata);
                        return;
                    }
                    markerList = businessTools.showPollutionCompanyMarkerForMap(entListModels, mBaiduMap);
                    if (currentLoacation != null && mMapView != null) {
                        moveToCenter(0);
                    }
                    onLoadingCompleted();
                }
            });
        }
    }

    /**
     * 请求环境云污染企业
     */
    protected void requestEnvCloudEntList() {
        if (!ifCheckMoreMenuShow) {
            clearMapMarker();
        }
        hidePanel();
        businessTools.setCurrentMarker(null);
        if (currentLoacation != null && netState) {
            ifFirstEnter = false;
            baseLoading.startYunLoading();
            requestEnvCloudEntList(mContext, new BasePollutionSourceHelper.OnEntInfoListByCoordCallback() {
                @Override
                public void EntInfoListByCoordCallback(String code, List<EntListModel> sourceModels) {
                    baseLoading.stopYunLoading();
                    if (sourceModels == null || sourceModels.size() == 0) {
                        ToastUtil.showShortToast(getActivity(), "未找到污染源数据");
                    } else {
                        ifFirstEnter = false;
                        // This local list shadows the markerList field, so the single-layer branch
                        // has to assign the field through PollutionSourceFragment.this.
                        List<Marker> markerList = businessTools.showENVCloudEntMarkerForMap(sourceModels, mBaiduMap);
                        if (ifCheckMoreMenuShow) {
                            mapMarkerList.put(mSearchType, markerList);
                        } else {
                            PollutionSourceFragment.this.markerList = markerList;
                        }
                        if (currentLoacation != null && mMapView != null) {
                            moveToCenter(0);
                        }
                        baseLoading.stopYunLoading();
                    }
                }
            });
        }
    }

    /**
     * 获取标注企业信息列表
     */
    private void requestControlCompany(String code) {
        if (!getIfRuquestControlCompany()) {
            return;
        } else {
            ifFirstEnter = false;
            onLoading();
            HashMap<String, Object> params = new HashMap<>();
            params.put("longitude", "");
            params.put("latitude", "");
            params.put("radius", "");
            params.put("sourceCode", code);
            postCoordEntInfoList(mContext, params, new BasePollutionSourceHelper.OnEntInfoListByCoordCallback() {
                @Override
                public void EntInfoListByCoordCallback(String code, List<EntListModel> entListModels) {
                    if (swichSource) {
                        clearMapMarker();
                    }
                    onLoadingCompleted();
                    if ("1".equals(code)) {
                        firmList = (ArrayList<EntListModel>) entListModels;
                        markerList = businessTools.showControlCompanyMarkerForMap(entListModels, markerList, mBaiduMap);
                        Marker marker = businessTools.getTempMarker();
                        Marker currentMarker = businessTools.getCurrentMarker();
                        if (swichSource) {
                            businessTools.setCurrentMarker(marker);
                            currentMarker = marker;
                        }
                        // Evaluates as (centre known and map alive and not switching) or
                        // (switching and nothing selected); e.g. a switch whose temp marker is
                        // null recentres even when currentLoacation is null, and moveToCenter then
                        // receives that null centre.
                        if (currentLoacation != null && mMapView != null && !swichSource || (swichSource && currentMarker == null)) {
                            moveToCenter(0);
                        }
                    } else {
                        if (swichSource && !slidingLayout.isPanelHidden()) {
                            hidePanel();
                        }
                    }
                    swichSource = false;
                    businessTools.setSwichSource(swichSource);
                }
            });
        }
    }

    /**
     * Default false, so requestControlCompany, initControlCompany and refreshUIData issue no
     * request unless a subclass returns true.
     */
    protected boolean getIfRuquestControlCompany() {
        return false;
    }

    @Override
    protected void setUpView() {
        // 定位初始化
        mLocClient = BaiduMapLocationHelper.getInstance().startLocation(mContext, this);
        // 开启图层定位
        mBaiduMap.setMyLocationEnabled(true);
        // 设置定位图层配置信息，只有先允许定位图层后设置定位图层配置信息才会生效，参见 setMyLocationEnabled(boolean)
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        mBaiduMap
                .setMyLocationConfigeration(new MyLocationConfiguration(
                        mCurrentMode, true, bitmapDescriptor));
        // 隐藏指南针
        mBaiduMap.getUiSettings().setCompassEnabled(false);
        // 初始化搜索模块，注册搜索事件监听
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        // 初始化poi搜索模块
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
        poiCitySearchOption = new PoiCitySearchOption();
        // One page of ten results starting at page 1; this option is built here and nothing in
        // this class sends it.
        poiCitySearchOption.pageCapacity(10);
        poiCitySearchOption.pageNum(1);
        // The two GZB types list map-SDK suggestions, so they get PoiSearchAdapter; the other
        // listed types list server models through InterfacePoiSearchAdapter; any other type leaves
        // both adapters null.
        switch (mSearchType) {
            case COMPANY:
                interfacePoiSearchAdapter = new InterfacePoiSearchAdapter(mContext);
                searchPois.setAdapter(interfacePoiSearchAdapter);
                break;
            case GZB_COMPANY:
                poiSearchAdapter = new PoiSearchAdapter(mContext);
                searchPois.setAdapter(poiSearchAdapter);
                break;
            case BIRDREPORT:
                interfacePoiSearchAdapter = new InterfacePoiSearchAdapter(mContext);
                searchPois.setAdapter(interfacePoiSearchAdapter);
                break;
            case ADVICE:
                interfacePoiSearchAdapter = new InterfacePoiSearchAdapter(mContext);
                searchPois.setAdapter(interfacePoiSearchAdapter);
                break;
            case AIR:
                interfacePoiSearchAdapter = new InterfacePoiSearchAdapter(mContext);
                searchPois.setAdapter(interfacePoiSearchAdapter);
                break;
            case WATER:
                interfacePoiSearchAdapter = new InterfacePoiSearchAdapter(mContext);
                searchPois.setAdapter(interfacePoiSearchAdapter);
                break;
            case GZB_SITE:
                poiSearchAdapter = new PoiSearchAdapter(mContext);
                searchPois.setAdapter(poiSearchAdapter);
                break;
            default:
                break;
        }
        // Listeners are attached last because they use the adapters and the search objects created
        // above.
        setListener();
    }

    /**
     * The marker-click and list-click handlers both fill dragViewLL and open the sliding panel,
     * and TitleClickListener is attached to each detail view they create.
     */
    protected void setListener() {
        mBaiduMap.setOnMapClickListener(this);
        setSearchMenuView();
        centerToMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the next location fix as user-requested so it centres on the device and
                // skips the reverse geocode.
                isRequestLoc = true;
                requestLoc();
            }
        });
        slidingLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                if (baseDragView != null) {
                    baseDragView.onPanelSlide(panel, slideOffset);
                }
                if (mSystemType == SystemType.ZWB) {
                    if (slideOffset < 1) {
                        mTitleBarView.setCommonTitle(View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
                    } else {
                        mTitleBarView.setCommonTitle(View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
                    }
                }
            }

            @Override
            public void onPanelExpanded(View panel) {
                Log.i(PollutionSourceFragment.class.getSimpleName(), "onPanelExpanded");
                upAndDown.setText(getResources().getString(R.string.ps_icon_arraw_down));
                setFunctionTitle(getResources().getString(R.string.bodyguard_detail));
                if (baseDragView != null) {
                    baseDragView.onPanelExpanded(panel);
                }
                ifBack = true;
            }

            @Override
            public void onPanelCollapsed(View panel) {
                Log.i(PollutionSourceFragment.class.getSimpleName(), "onPanelCollapsed");
                upAndDown.setText(getResources().getString(R.string.ps_icon_arraw_up));
                setFunctionTitle(titleName);
                if (baseDragView != null) {
                    baseDragView.onPanelCollapsed(panel);
                }
                ifBack = false;
            }

            @Override
            public void onPanelAnchored(View panel) {
                Log.i(PollutionSourceFragment.class.getSimpleName(), "onPanelAnchored");
                upAndDown.setText(getResources().getString(R.string.ps_icon_arraw_down));
                setFunctionTitle(titleName);
                if (baseDragView != null) {
                    baseDragView.onPanelAnchored(panel);
                }
                ifBack = true;
            }

            // Hiding does not touch the arrow text; the next show keeps whatever arrow the last
            // state set.
            @Override
            public void onPanelHidden(View panel) {
                Log.i(PollutionSourceFragment.class.getSimpleName(), "onPanelHidden");

                if (baseDragView != null) {
                    baseDragView.onPanelHidden(panel);
                }
                ifBack = false;
            }
        });
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {
                Bundle bundle = marker.getExtraInfo();
                final int clickType = bundle.getInt("marker_click");
                int clickSubType = marker.getExtraInfo().getInt("marker_click_type");
                if (clickType != PollutionBusinessTools.SHOW_POI_MARKER) {
                    if (ifCheckMoreMenuShow) {
                        mSearchType = searchTypeMap.get(clickType);
                        businessTools.setmSearchType(mSearchType);
                    }
                    dragViewLL.removeAllViews();
                    switch (clickSubType) {
                        case PollutionBusinessTools.SHOW_MARKER_TYPE_DRAW://点击后在drawview中显示详情
                            baseDragView = pollutionUITools.getDragViewByType(marker, clickType, mBaiduMap);
                            if (baseDragView != null) {
                                baseDragView.setClickListener(clickListener);
                                dragViewLL.addView(baseDragView);
                                if (slidingLayout.isPanelHidden()) {
                                    slidingLayout.showPanel();
                                }
                            }
                            break;
                        case PollutionBusinessTools.SHOW_MARKER_TYPE_POP://点击后弹出InfoWindow
                            hidePanel();
                            infoWindow = pollutionUITools.getInfoWindowByType(marker, clickType, mBaiduMap);
                            // The InfoWindow is drawn 100 pixels above the marker's position, and
                            // tapping it hands the marker and its layer id back to
                            // pollutionUITools.
                            InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(infoWindow),
                                    marker.getPosition(), -100, new InfoWindow.OnInfoWindowClickListener() {
                                @Override
                                public void onInfoWindowClick() {
                                    pollutionUITools.infoWindowClick(marker, clickType, mBaiduMap);
                                }
                            });
                            mBaiduMap.showInfoWindow(mInfoWindow);
                            break;
                        // Unknown display modes fall back to the same panel behaviour as
                        // SHOW_MARKER_TYPE_DRAW.
                        default:
                            baseDragView = pollutionUITools.getDragViewByType(marker, clickType, mBaiduMap);
                            if (baseDragView != null) {
                                baseDragView.setClickListener(clickListener);
                                dragViewLL.addView(baseDragView);
                                if (slidingLayout.isPanelHidden()) {
                                    slidingLayout.showPanel();
                                }
                            }
                            break;
                    }
                }
                return false;
            }
        });
        searchPois.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                searchPois.setVisibility(View.GONE);
                dragViewLL.removeAllViews();
                switch (mSearchType) {
                    case COMPANY:
                        EntListModel entListModel = (EntListModel) interfacePoiSearchAdapter.getPoiInfos().get(position);
                        if (entListModel.getLatitude() != null && entListModel.getLongitude() != null) {
                            LatLng latLng = new LatLng(Double.valueOf(entListModel.getLatitude()), Double.valueOf(entListModel.getLongitude()));
                            Map<String, Object> map = businessTools.searchControlCompanyPoiToMap(entListModel, latLng, markerList, mMapView, mBaiduMap);
                            Marker marker = (Marker) map.get("marker");
                            if (marker != null) {
                                if (!slidingLayout.isPanelHidden()) {
                                    baseDragView = pollutionUITools.getDragViewByType(marker, PollutionBusinessTools.SHOW_COMPANY_MARKER, mBaiduMap);
                                }
                                if (map.get("latLng") != null) {
                                    currentLoacation = (LatLng) map.get("latLng");
                                }
                                itemMarker = marker;
                            }
                        } else {
                            ToastUtil.showShortToast(mContext, "经纬度错误");
                            return;
                        }
                        break;
                    case GZB_COMPANY:
                        SuggestionResult.SuggestionInfo uiModel = (SuggestionResult.SuggestionInfo) poiSearchAdapter.getPoiInfos().get(position);
                        // A suggestion without a point is geocoded by city and key, and
                        // onGetGeoCodeResult places the marker when the answer arrives; one with a
                        // point is placed at once.
                        if (uiModel.pt == null){
                            mSearch.geocode(new GeoCodeOption().city(uiModel.city).address(uiModel.key));
                        }else {
                            searchPoiToMap(uiModel.pt);
                        }
                        break;
                    case GZB_SITE:
                        SuggestionResult.SuggestionInfo poi = (SuggestionResult.SuggestionInfo) poiSearchAdapter.getPoiInfos().get(position);
                        if (poi.pt == null){
                            mSearch.geocode(new GeoCodeOption().city(poi.city).address(poi.key));
                        }else {
                            searchPoiToMap(poi.pt);
                        }
                        break;
                    case BIRDREPORT:
                        ReportInfoModel reportInfoModel = (ReportInfoModel) interfacePoiSearchAdapter.getPoiInfos().get(position);
                        if (reportInfoModel.getLatitude() != 0 && reportInfoModel.getLongitude() != 0) {
                            LatLng latLng = new LatLng(Double.valueOf(reportInfoModel.getLatitude()), Double.valueOf(reportInfoModel.getLongitude()));
                            Map<String, Object> map = businessTools.searchReportPoiToMap(reportInfoModel, latLng, markerList, mMapView, mBaiduMap);
                            Marker marker = (Marker) map.get("marker");
                            if (marker != null) {
                                if (!slidingLayout.isPanelHidden()) {
                                    baseDragView = pollutionUITools.getDragViewByType(marker, PollutionBusinessTools.SHOW_COMPANY_BIRD_MARKER, mBaiduMap);
                                }
                                if (map.get("latLng") != null) {
                                    currentLoacation = (LatLng) map.get("latLng");
                                }
                                itemMarker = marker;
                            }
                        } else {
                            ToastUtil.showShortToast(mContext, "经纬度错误");
                            return;
                        }
                        break;
                    case ADVICE:
                        MassComplainAdvice adviceModel = (MassComplainAdvice) interfacePoiSearchAdapter.getPoiInfos().get(position);
                        if (Double.parseDouble(adviceModel.getLatitude()) != 0 && Double.parseDouble(adviceModel.getLongitude()) != 0) {
                            LatLng latLng = new LatLng(Double.valueOf(adviceModel.getLatitude()), Double.valueOf(adviceModel.getLongitude()));
                            Map<String, Object> map = businessTools.searchAdvicePoiToMap(adviceModel, latLng, markerList, mMapView, mBaiduMap);
                            Marker marker = (Marker) map.get("marker");
                            if (marker != null) {
                                if (!slidingLayout.isPanelHidden()) {
                                    baseDragView = pollutionUITools.getDragViewByType(marker, PollutionBusinessTools.SHOW_ADVICE_MARKER, mBaiduMap);
                                }
                                if (map.get("latLng") != null) {
                                    currentLoacation = (LatLng) map.get("latLng");
                                }
                                itemMarker = marker;
                            }
                        } else {
                            ToastUtil.showShortToast(mContext, "经纬度错误");
                            return;
                        }
                        break;
                    default:
                        break;
                }
                if (baseDragView != null) {
                    baseDragView.setClickListener(clickListener);
                    dragViewLL.addView(baseDragView);
                }
            }
        });
    }

    /**
     * 查询栏设置监听，菜单改变时触发的一些变化
     */
    protected void setSearchMenuView() {
        menuSearchView.setOnMenuSearchListener(new MapMenuSearchView.OnMenuSearchListener() {

            @Override
            public void onClearSearch() {
                searchPois.setVisibility(View.GONE);
            }

            @Override
            public void afterSearchTextChanged(String key) {
                searchDataByKeyWords(key);
            }

            @Override
            public boolean onSearchClick(TypeMenu menu, int index) {
                return onSearchViewClick(menu, index);
            }

            @Override
            public void onSelectedType(TypeMenu menu, String title) {
                clearMapMarker();
                PollutionSourceFragment.this.hidePanel();
                setUpMapMenu(menu);
                titleName = title;
                mTitleBarView.setTitleText(titleName);
            }
        });
    }

    /**
     * 搜索栏点击时的处理，子类可重写
     *
     * @param menu 当前菜单
     * @param tag  点击来源
     * @return 默认返回false
     */
    protected boolean onSearchViewClick(TypeMenu menu, int tag) {
        return false;
    }

    /**
     * 根据输入的文字在数据源中搜索 ， 并显示可筛选的列表内容
     */
    protected void searchDataByKeyWords(String keyword) {
        if (keyword.length() > 0) {
            searchPois.setVisibility(View.VISIBLE);

            switch (mSearchType) {
                case COMPANY:
                    postSearchEntInfoList(mContext, keyword, sourceCode, new BasePollutionSourceHelper.OnEntInfoListByCoordCallback() {
                        @Override
                        public void EntInfoListByCoordCallback(String code, List<EntListModel> entListModels) {
                            interfacePoiSearchAdapter.setSearchType(mSearchType);
                            if ("1".equals(code)) {
                                interfacePoiSearchAdapter.setPoiInfos(entListModels);
                            }
                            searchPois.setVisibility(View.VISIBLE);
                        }
                    });
                    return;
                case GZB_COMPANY:
                    if (!keyword.contains(currentCityName)) {
                        keyword = currentCityName + keyword;
                    }
                    mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(keyword).city(currentCityName));
                    return;
                case GZB_SITE:
                    if (!keyword.contains(currentCityName)) {
                        keyword = currentCityName + keyword;
                    }
                    mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(keyword).city(currentCityName));
                    return;
                case BIRDREPORT:
                    interfacePoiSearchAdapter.setSearchType(mSearchType);
                    return;
                case ADVICE:
                    interfacePoiSearchAdapter.setSearchType(mSearchType);
                    break;
                case AIR:
                    break;
                case WATER:
                    interfacePoiSearchAdapter.setSearchType(mSearchType);
                    return;
                default:
                    return;
            }
            interfacePoiSearchAdapter.setSearchType(mSearchType);
        } else {
            searchPois.setVisibility(View.GONE);
        }
    }

    /**
     * 根据主菜单类型设置两侧工具栏
     *
     * @param menu
     */
    protected void setUpMapMenu(final TypeMenu menu) {
        clearMapMarker();
        removeOverlay();
        TypeMenu.BusnessType type = menu.getTypeEnum();
        final MapSideBarMenu sideBarMenu = new MapSideBarMenu(mContext);
        rightSideLayout.removeAllViews();
        leftSideLayout.removeAllViews();
        if (TypeMenu.BusnessType.EVN_CLOUD == type) {
            //创建根据模块显示右侧滑块菜单的内容
            int[] resArray = new int[]{R.drawable.selector_map_wry_checkbox, R.drawable.selector_map_task_checkbox, R.drawable.selector_map_point_checkbox};
            sideBarMenu.setMenuItems(rightSideLayout, resArray);
            // Items are check boxes that toggle layers: checked loads the layer and registers its
            // marker ids in searchTypeMap so clicks resolve, unchecked removes the layer and its
            // ids. Position 1 does nothing here.
            sideBarMenu.setOnMenuSelecedListener(new MapSideBarMenu.OnMenuSelecedListener() {
                @Override
                public void onMenuSeleced(View view, int position) {
                    menuSearchView.setSubTypeIndex(menu, position, false);
                    if (position == 0) {
                        //云平台污染源
                        mSearchType = SearchType.CLOUD_COMPANY;
                        if (view instanceof CompoundButton && ((CompoundButton) view).isChecked()) {
                            //请求环境云污染源企业数据
                            requestEnvCloudEntList();
                            PollutionSourceFragment.this.searchTypeMap.put(PollutionBusinessTools.SHOW_CLOUD_COMPANY_MARKER, mSearchType);
                        } else {
                            //清除环境云污染源企业数据
                            resetMapForNewData(mSearchType);
                            PollutionSourceFragment.this.searchTypeMap.remove(PollutionBusinessTools.SHOW_CLOUD_COMPANY_MARKER);
                        }
                    } else if (position == 2) {
                        mSearchType = SearchType.CLOUD_AIR_WATER;
                        if (view instanceof CompoundButton && ((CompoundButton) view).isChecked()) {
                            //请求环境云监测站数据
                            initMapStation(null);
                            PollutionSourceFragment.this.searchTypeMap.put(PollutionBusinessTools.SHOW_CLOUD_AIR_MARKER, mSearchType);
                            // The station layer holds both air and water markers, so both marker
                            // ids map to CLOUD_AIR_WATER.
                            PollutionSourceFragment.this.searchTypeMap.put(PollutionBusinessTools.SHOW_CLOUD_WATER_MARKER, mSearchType);

                        } else {
                            //清除环境云监测站数据
                            resetMapForNewData(mSearchType);
                            PollutionSourceFragment.this.searchTypeMap.remove(PollutionBusinessTools.SHOW_CLOUD_AIR_MARKER);
                            PollutionSourceFragment.this.searchTypeMap.remove(PollutionBusinessTools.SHOW_CLOUD_WATER_MARKER);
                        }
                    }
                }
            });
        } else if (TypeMenu.BusnessType.REPORT_SUGGEST == type) {
            //创建根据模块显示右侧滑块菜单的内容
            int[][] resArray = new int[][]{{R.string.ps_mapicon_report, R.string.bodyguard_jubao}, {R.string.ps_mapicon_advice, R.string.bodyguard_jianyi}};
            sideBarMenu.setMenuItems(rightSideLayout, resArray);
            // Position 0 shows reports and position 1 advice; each pick clears the layer and loads
            // with isupdate false, so no old selection survives.
            sideBarMenu.setOnMenuSelecedListener(new MapSideBarMenu.OnMenuSelecedListener() {
                @Override
                public void onMenuSeleced(View view, int position) {
                    menuSearchView.setSubTypeIndex(menu, position, false);
                    String tip = TypeMenu.TIP_ARRAY[0][position];
                    menuSearchView.setSearchTextHint(tip);
                    if (position == 0) {
                        //信鸽举报
                        mSearchType = SearchType.BIRDREPORT;
                        resetMapForNewData(mSearchType);
                        initBirdData(false);
                    } else if (position == 1) {
                        //群众建议
                        mSearchType = SearchType.ADVICE;
                        resetMapForNewData(mSearchType);
                        initAdviceData(false);
                    }
                }
            });
        } else if (TypeMenu.BusnessType.ENVIRONMENT_QUALITY == type) {
            int[][] resArray = new int[][]{{R.string.ps_mapicon_air, R.string.psenviroment_air}, {R.string.ps_mapicon_water, R.string.psenviroment_water},
                    {R.string.ps_mapicon_drinkwater, R.string.psenviroment_drinkwater}};
            sideBarMenu.setMenuItems(rightSideLayout, resArray);
            final MapLeftSideBarMenuTool sideBarMenuTool = new MapLeftSideBarMenuTool(mContext);
            int[][] leftResArray = new int[][]{{R.string.ps_mapicon_mapdata, R.string.ps_mapicon_maplevel, R.string.ps_icon_text_switch}};
            sideBarMenuTool.setMenuItems(leftSideLayout, leftResArray);
            // The left toggle switches air between district data (checked) and station data
            // (unchecked), clearing and reloading each time; for water both states only open the
            // control-level popup, whose pick reloads the sections.
            sideBarMenuTool.setOnMenuSelecedListener(new MapLeftSideBarMenuTool.OnMenuSelecedListener() {
                @Override
                public void onMenuSeleced(View view, int position, boolean checkState) {
                    menuSearchView.setSubTypeIndex(menu, 0, checkState);
                    LinearLayout layout = (LinearLayout) view;
                    if (checkState) {
                        if (mSearchType == SearchType.AIR || mSearchType == SearchType.AIRRDISTRICT) {
                            ((TextView) layout.getChildAt(0)).setText(R.string.ps_mapicon_mapdata);
                            mSearchType = SearchType.AIRRDISTRICT;
                            resetMapForNewData(mSearchType);
                            initDistrictData(false);
                        } else if (mSearchType == SearchType.WATER) {
                            ((TextView) layout.getChildAt(0)).setText(R.string.ps_mapicon_water);
                            onWaterPopuWindowShow();
                        }
                    } else {
                        if (mSearchType == SearchType.AIR || mSearchType == SearchType.AIRRDISTRICT) {
                            ((TextView) layout.getChildAt(0)).setText(R.string.ps_mapicon_maplevel);
                            mSearchType = SearchType.AIR;
                            resetMapForNewData(mSearchType);
                            initMapStation(null);
                        } else if (mSearchType == SearchType.WATER) {
                            mSearchType = SearchType.WATER;
                            ((TextView) layout.getChildAt(0)).setText(R.string.ps_mapicon_water);
                            onWaterPopuWindowShow();
                        }
                    }
                }
            });
            // Position 0 loads districts, 1 water sections, and 2 hands code 1 to
            // initWaterPlantList; any other position only shows a toast.
            sideBarMenu.setOnMenuSelecedListener(new MapSideBarMenu.OnMenuSelecedListener() {
                @Override
                public void onMenuSeleced(View view, int position) {
                    leftSideLayout.getChildAt(0).setTag(true);
                    menuSearchView.setSubTypeIndex(menu, position, true);
                    LinearLayout ll = (LinearLayout) leftSideLayout.getChildAt(0);
                    TextView textView = (TextView) ll.getChildAt(0);
                    String tip = TypeMenu.TIP_ARRAY[1][position];
                    menuSearchView.setSearchTextHint(tip);
                    if (position == 0) {
                        textView.setText(getResources().getText(R.string.ps_mapicon_mapdata));
                        mSearchType = SearchType.AIRRDISTRICT;
                        resetMapForNewData(mSearchType);
                        initDistrictData(false);

                    } else if (position == 1) {
                        textView.setText(getResources().getText(R.string.ps_mapicon_water));
                        mSearchType = SearchType.WATER;
                        resetMapForNewData(mSearchType);
                        initWaterData(false, "");
                    } else if (position == 2) {
                        initWaterPlantList(1);
                    } else {
                        ToastUtil.showShortToast(mContext, "开发中...");
                    }
                }
            });
        } else if (TypeMenu.BusnessType.ECO_RED_LINE == type) {
            resetEcoOverlay();
            int[][] resArray = new int[][]{{R.string.ps_mapicon_ecoline_all, R.string.eco_redline_all},
                    {R.string.ps_mapicon_ecoline_level1, R.string.eco_redline_level1},
                    {R.string.ps_mapicon_ecoline_level2, R.string.eco_redline_level2}};
            sideBarMenu.setMenuItems(rightSideLayout, resArray);
            // Right-side picks go to the createEcoOverlay hook with the picked position; the left
            // tool opens the eco red line popup.
            sideBarMenu.setOnMenuSelecedListener(new MapSideBarMenu.OnMenuSelecedListener() {
                @Override
                public void onMenuSeleced(View view, int position) {
                    menuSearchView.setSubTypeIndex(menu, position, false);
                    String tip = TypeMenu.TIP_ARRAY[2][position];
                    menuSearchView.setSearchTextHint(tip);
                    createEcoOverlay(position);
                }
            });
            final MapLeftSideBarMenuTool sideBarMenuTool = new MapLeftSideBarMenuTool(mContext);
            int[][] leftResArray = new int[][]{{R.string.ps_icon_datasource, R.string.ps_icon_datasource, R.string.ps_icon_text_choose}};
            sideBarMenuTool.setMenuItems(leftSideLayout, leftResArray);
            sideBarMenuTool.setOnMenuSelecedListener(new MapLeftSideBarMenuTool.OnMenuSelecedListener() {
                @Override
                public void onMenuSeleced(View view, int positon, boolean check) {
                    menuSearchView.setSubTypeIndex(menu, 0, check);
                    onEcoPopuWindowShow();
                }
            });
        } else if (TypeMenu.BusnessType.ENT_RECORD == type) {
            int[][] resArray = new int[][]{{R.string.ps_mapicon_ent, R.string.psenviroment_ent},
                    {R.string.ps_mapicon_outport, R.string.psenviroment_outport},
                    {R.string.ps_mapicon_dirtwater, R.string.psenviroment_dirtwater}};
            sideBarMenu.setMenuItems(rightSideLayout, resArray);
            // Position 0 loads companies for the current sourceCode; positions 1 and 2 pass the
            // codes 3 and 2 to initWaterPlantList unchanged.
            sideBarMenu.setOnMenuSelecedListener(new MapSideBarMenu.OnMenuSelecedListener() {
                @Override
                public void onMenuSeleced(View view, int position) {
                    menuSearchView.setSubTypeIndex(menu, position, false);
                    String tip = TypeMenu.TIP_ARRAY[3][position];
                    menuSearchView.setSearchTextHint(tip);
                    if (position == 0) {
                        //企业
                        mSearchType = SearchType.COMPANY;
                        resetMapForNewData(mSearchType);
                        initControlCompany();
                    } else if (position == 1) {
                        initWaterPlantList(3);
                    } else if (position == 2) {
                        initWaterPlantList(2);
                    }
                }
            });
        } else if (TypeMenu.BusnessType.ENVIRONMENT_PROBLEM == type) {
            int[][] resArray = new int[][]{{R.string.ps_mapicon_prominent, R.string.psenviroment_problem}, {R.string.ps_mapicon_inspector, R.string.psinspector_problem}};
            sideBarMenu.setMenuItems(rightSideLayout, resArray);
            // The check state of the current menu picks the view: checked draws the enterprises of
            // the problems, unchecked draws the problems.
            sideBarMenu.setOnMenuSelecedListener(new MapSideBarMenu.OnMenuSelecedListener() {
                @Override
                public void onMenuSeleced(View view, int position) {
                    TypeMenu currentMenu = menuSearchView.getCurrentMenu();
                    boolean isCheck = currentMenu.isCheck();
                    String tip = TypeMenu.TIP_ARRAY[4][position];
                    menuSearchView.setSearchTextHint(tip);
                    if (position == 0) {
                        //重点问题
                        mSearchType = SearchType.PROBLEM;
                        resetMapForNewData(mSearchType);
                        initProminentProblemData(currentMenu.isCheck(), false);
                    } else if (position == 1) {
                        //督察问题
                        mSearchType = SearchType.INSPECTOR;
                        resetMapForNewData(mSearchType);
                        initInspectorProblemData(currentMenu.isCheck(), false);
                    } else {
                        ToastUtil.showShortToast(mContext, "开发中...");
                    }
                }
            });
            final MapLeftSideBarMenuTool sideBarMenuTool = new MapLeftSideBarMenuTool(mContext);
            int[][] leftResArray = new int[][]{{R.string.ps_mapicon_problem, R.string.ps_mapicon_ent, R.string.ps_icon_text_switch}};
            sideBarMenuTool.setMenuItems(leftSideLayout, leftResArray);
            // Checked builds enterprises from the problem markers now shown, so it relies on that
            // layer being on the map; unchecked clears and reloads problem markers for the current
            // type.
            sideBarMenuTool.setOnMenuSelecedListener(new MapLeftSideBarMenuTool.OnMenuSelecedListener() {
                @Override
                public void onMenuSeleced(View view, int position, boolean checkState) {
                    menuSearchView.setSubTypeIndex(menu, 0, checkState);
                    if (checkState) {
                        initProblemEnt();
                    } else {
                        resetMapForNewData(mSearchType);
                        if (mSearchType == SearchType.PROBLEM) {
                            initProminentProblemData(false, false);
                        } else if (mSearchType == SearchType.INSPECTOR) {
                            initInspectorProblemData(false, false);
                        }
                    }
                }
            });
        } else {
            rightSideLayout.removeAllViews();
            ToastUtil.showShortToast(mContext, "开发中...");
        }
        // The click is posted to the item with a 400 ms delay, so the first layer loads as if the
        // user had tapped it; a null item, meaning no right menu was built, skips it.
        final View item0 = sideBarMenu.getLayoutAtPosition(0);
        // 自动选中第一项
        if (item0 != null) {
            item0.postDelayed(new Runnable() {
                @Override
                public void run() {
                    item0.performClick();
                }
            }, 400);
        }
    }

    /**
     * Hook for drawing eco red line overlays for a right-menu position; this body does nothing.
     */
    protected void createEcoOverlay(int position) {
    }

    /**
     * 移除流域覆盖物
     */
    protected void removeOverlay() {
        if (ecoOverlayList != null && ecoOverlayList.size() > 0) {
            for (Overlay overlay : ecoOverlayList) {
                overlay.remove();
            }
        }
    }

    /**
     * Hook called when the eco red line menu is built; this body does nothing.
     */
    protected void resetEcoOverlay() {
    }


    /**
     * Moves the stored centre to the point without animating the map and swaps the old search
     * marker for a new one drawn by businessTools.
     */
    private void searchPoiToMap(LatLng pt) {
        this.currentLoacation = pt;
        if (itemMarker != null) {
            itemMarker.remove();
        }
        itemMarker = businessTools.searchPoiToMap(pt, mBaiduMap);

    }

    /**
     * 定位位置
     */
    private void requestLoc() {
        if (itemMarker != null) {
            itemMarker.remove();
            itemMarker = null;
            option = null;
        }
        BaiduMapLocationHelper.getInstance().requestLocation(mContext, mLocClient, this);
    }


    @Override
    public void LocationChangeListener(BDLocation location, MyLocationData locData) {
        if (location == null || mMapView == null) {
            return;
        }
        // 设置定位数据
        mBaiduMap.setMyLocationData(locData);
        // 首次定位或手动请求定位
        if (isFirstLoc || isRequestLoc) {
            isFirstLoc = false;
            LatLng ll = getDefultLatLng();
            if (ll == null) {
                ll = new LatLng(location.getLatitude(), location.getLongitude());
            }
            if (isRequestLoc) {
                //自己定位
                ll = new LatLng(location.getLatitude(), location.getLongitude());
            } else {
                //反查定位所在城市
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(
                        new LatLng(location.getLatitude(), location.getLongitude())));
            }
            //不在配置城市内时使用默认坐标
            if (!inCity) {
                currentLoacation = getDefultLatLng();
            } else {
                currentLoacation = ll;
            }
            moveToCenter(0);
            isRequestLoc = false;
        }

    }

    @Override
    public void onMapClick(LatLng latLng) {
        mBaiduMap.hideInfoWindow();
        Marker marker = businessTools.getCurrentMarker();
        if (marker != null) {
            hidePanel();
            switch (mSearchType) {
                case GZB_COMPANY:
                    marker.setIcon(businessTools.chengeCompanyMarkerToOFF());
                    break;
                case GZB_SITE:
                    marker.setIcon(businessTools.chengeSiteMarkerToOFF());
                    break;
                case COMPANY:
                    marker.setIcon(businessTools.chengeCompanyMarkerToOFF());
                    break;
                case BIRDREPORT:
                    marker.setIcon(businessTools.chengeBirdMarkerToOFF());
                    break;
                case ADVICE:
                    marker.setIcon(businessTools.chengeAdviceMarkerToOFF());
                    break;
                case AIR:
                    marker.setIcon(businessTools.chengeSiteMarkerToOFF());
                    break;
                case WATER:
                    marker.setIcon(businessTools.chengeWaterMarkerToOFF());
                    break;
                case PROBLEM:
                    marker.setIcon(businessTools.chengeProblemMarkerToOFF());
                    break;
                case INSPECTOR:
                    marker.setIcon(businessTools.chengeProblemMarkerToOFF());
                    break;
                case REDLINES:
                    marker.setIcon(businessTools.chengeRedLineMarkerToOFF());
                    break;
                case AIRRDISTRICT:
                    marker.setIcon(businessTools.chengeAirDistrictMarkerToOFF());
                    break;
                case WATERSOURCE:
                    // The water-plant layers pick the off icon by the plant type stored in the
                    // marker's OlWaterPlant model, so those markers must carry one under
                    // "markerModel".
                    Bundle bundle = marker.getExtraInfo();
                    OlWaterPlant olWaterPlant = (OlWaterPlant) bundle.get("markerModel");
                    marker.setIcon(businessTools.chengeWaterPlantMarkerToOFF(olWaterPlant.getType()));
                    break;
                case RIVERPOLLUTION:
                    Bundle bundle1 = marker.getExtraInfo();
                    OlWaterPlant olWaterPlant1 = (OlWaterPlant) bundle1.get("markerModel");
                    marker.setIcon(businessTools.chengeWaterPlantMarkerToOFF(olWaterPlant1.getType()));
                    break;
                case SEWAGEPLANT:
                    Bundle bundle2 = marker.getExtraInfo();
                    OlWaterPlant olWaterPlant2 = (OlWaterPlant) bundle2.get("markerModel");
                    marker.setIcon(businessTools.chengeWaterPlantMarkerToOFF(olWaterPlant2.getType()));
                    break;
                case PLAN:
                    marker.setIcon(businessTools.chengePlanToOFF());
                    break;
                case SITUATION:
                    marker.setIcon(businessTools.chengeSituationToOFF());
                    break;
                case TEAM:
                    marker.setIcon(businessTools.chengeTeamToOFF());
                    break;
                case SUPPLIES:
                    marker.setIcon(businessTools.chengeSuppliesToOFF());
                    break;
                default:
                    break;
            }
            businessTools.setCurrentMarker(null);
        }
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }


    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // 获取POI检索结果
        if (poiResult != null && poiResult.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        // 获取Place详情页检索结果
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(mContext, "抱歉，未能找到结果", Toast.LENGTH_LONG)
                    .show();
            return;
        }
        searchPoiToMap(geoCodeResult.getLocation());
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        if (reverseGeoCodeResult == null
                || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
        String city = reverseGeoCodeResult.getAddressDetail().city;
        String provice = reverseGeoCodeResult.getAddressDetail().district;
        LatLng latLng = getDefultLatLng();
        if (latLng == null) {
            latLng = reverseGeoCodeResult.getLocation();
        }
        TypeMenu type = menuSearchView.getCurrentMenu();
        if (type != null) {
            if (TypeMenu.BusnessType.ENVIRONMENT_QUALITY.equals(type.getTypeEnum()) && type.isCheck()) {
                this.onLoadingCompleted();
                ToastUtil.showShortToast(mContext, "统计 " + provice);
                return;
            }
            if (city.contains(currentCityName)) {
                inCity = true;//定位在配置城市内
                currentCityName = reverseGeoCodeResult.getAddressDetail().city;
                latLng = reverseGeoCodeResult.getLocation();
            }
            currentLoacation = latLng;
            moveToCenter(0);
        }
    }


    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {
        if (suggestionResult == null
                || suggestionResult.getAllSuggestions() == null) {
            return;
        } else {
            poiSearchAdapter.setPoiInfos(suggestionResult.getAllSuggestions());
            searchPois.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Subclass default centre; a null return makes the location and reverse-geocode handlers use
     * the device or geocoded position instead.
     */
    protected abstract LatLng getDefultLatLng();

    @Override
    public void setNetWorkState(boolean isNetWorkActive) {
        netState = isNetWorkActive;
        mTitleBarView.setNetWorkState(isNetWorkActive);
    }

    /**
     * Collapses the panel only when it is shown and expanded or anchored; true tells the caller a
     * collapse happened, false that nothing changed.
     */
    public boolean collapsePanel() {
        if (slidingLayout.isShown()) {
            if (ifBack) {
                slidingLayout.collapsePanel();
                return true;
            }
        }
        return false;
    }

    /**
     * Guarded so an already hidden panel is not told to hide again.
     */
    public void hidePanel() {
        if (!slidingLayout.isPanelHidden()) {
            slidingLayout.hidePanel();
        }
    }

    public void showAllPanel() {
        if (!slidingLayout.isPanelExpanded()) {
            slidingLayout.expandPanel();
        }
    }

    /**
     * Attached to every detail view. The entry row passes the selected marker's EntListModel to
     * editEntInfo, and any failure there is only printed. The report row puts that model into an
     * Intent under "entInfo" for gotoReport and needs a selected marker. Any other view expands
     * the panel.
     */
    public class TitleClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Marker marker = businessTools.getCurrentMarker();
            int id = v.getId();
            if (id == R.id.company_typein_ll) {
                try {
                    Bundle bundle = marker.getExtraInfo();
                    EntListModel model = (EntListModel) bundle.get("markerModel");
                    editEntInfo(model);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (id == R.id.company_report_ll) {
                Intent intent = new Intent();
                Bundle bundle = marker.getExtraInfo();
                EntListModel model = (EntListModel) bundle.get("markerModel");
                intent.putExtra("entInfo", model);
                gotoReport(intent, mBaseView);
            } else {
                showAllPanel();
            }
        }

    }

    /**
     * Hook for editing the selected enterprise; this body does nothing.
     */
    protected void editEntInfo(EntListModel model) {
    }

    //工作版
    protected abstract void gotoReport(Intent intent, View view);

    /**
     * Called once in onCreate; the result supplies the panel detail views and InfoWindow views for
     * marker clicks.
     */
    public abstract PollutionUITools getPollutionUITools();

    /**
     * View fields declared here are filled in initView like the ones above.
     */
    private PollutionSourceTextView upAndDown;
    private SlidingUpPanelLayout slidingLayout;
    private LinearLayout dragviewTitleLL;

    /**
     * Read once in onCreate to set the starting search type; GZB_COMPANY is also the only type
     * onFragemntShow loads automatically.
     */
    public SearchType getSearchType() {
        return SearchType.GZB_COMPANY;
    }


    /**
     * Read in initData; initMapStation passes its reset back through setCheckSite.
     */
    protected abstract boolean isCheckSite();

    protected abstract void setCheckSite(boolean isCheckSite);

    /**
     * Keeps the fragment's type and the shared tools' type the same, which marker drawing and
     * clicks rely on.
     */
    public void setmSearchType(SearchType mSearchType) {
        this.mSearchType = mSearchType;
        businessTools.setmSearchType(mSearchType);
    }

    /**
     * Default visibility values, GONE for the entry button and VISIBLE for the report button.
     */
    public int getTypeinVisivibly() {
        return View.GONE;
    }

    public int getReportVisivibly() {
        return View.VISIBLE;
    }

    /**
     * Default makes all three given views visible.
     */
    public void setRightTopButtonVisibilty(View leftClick, View report, View rlRight) {
        leftClick.setVisibility(View.VISIBLE);
        report.setVisibility(View.VISIBLE);
        rlRight.setVisibility(View.VISIBLE);
    }

    /**
     * Default false keeps single-layer mode: every load replaces markerList instead of adding a
     * layer to mapMarkerList.
     */
    public boolean getIfCheckMoreMenuShow() {
        return false;
    }

    /**
     * The popup is created once and reused, with this fragment as its callback; it is shown
     * centred over the given view.
     */
    protected void onPopuWindowShow(View v) {
        if (popuWindow == null) {
            popuWindow = new DataSourcePopu(mContext, mBaseView, this);
        }
        popuWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    /**
     * Created once and anchored to popupMenuLayout; picks come back to this fragment through its
     * callback methods.
     */
    protected void onEcoPopuWindowShow() {
        if (ecoPopuWindow == null) {
            ecoPopuWindow = new EcoRedlineSourcePopu(mContext, popupMenuLayout, this);
        }
        ecoPopuWindow.show();
    }

    protected void onWaterPopuWindowShow() {
        if (waterPopuWindow == null) {
            waterPopuWindow = new EnvQuliWaterControlLevelPopu(mContext, popupMenuLayout, this);
        }
        waterPopuWindow.show();
    }

    /**
     * 获取数据源
     *
     * @return
     */
    protected List<EntDataSourceModel> getSourceData() {
        return null;
    }

    /**
     * Hook for keeping the data source list; this body does nothing.
     */
    protected void saveSourceData(List<EntDataSourceModel> list) {
    }

    @Override
    public void ItemClickListener(AdapterView<?> parent, View view, int position, long id) {
        switch (mSearchType) {
            case COMPANY:
                popuWindow.setList(getSourceData());
                String code = (getSourceData().get(position)).getSourceCode();
                if (this.sourceCode.equals(code)) {
                } else {
                    slidingLayout.collapsePanel();
                    this.sourceCode = code;
                    swichSource = true;
                    businessTools.setSwichSource(swichSource);
                    titleName = (getSourceData().get(position)).getSourceName();
                    if (!slidingLayout.isPanelExpanded()) {
                        mTitleBarView.setTitleText(titleName);
                    }
                    refreshUIData(code);
                    slidingLayout.hidePanel();
                    popuWindow.dismiss();
                }
                break;
            case WATER:
                waterPopuWindow.dismiss();
                TextView tv = (TextView) view.findViewById(R.id.popu_textview);
                String title = tv.getText().toString();
                mSearchType = SearchType.WATER;
                resetMapForNewData(mSearchType);
                String encode = "";
                try {
                    encode = URLEncoder.encode(title, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                initWaterData(false, "全部".equals(title) ? "" : encode);
                break;
            default:
                break;
        }

    }

    /**
     * Same switch as the popup path but driven by an Intent: the "position" extra, default 0, goes
     * to UpdateDataSource, the old detail view is emptied and companies are reloaded for the new
     * code. The same code does nothing.
     */
    public void SwichDataSource(Intent intent, EntDataSourceModel model) {
        String code = model.getSourceCode();
        if (!this.sourceCode.equals(code)) {
            this.sourceCode = code;
            swichSource = true;
            businessTools.setSwichSource(swichSource);
            UpdateDataSource(intent.getIntExtra("position", 0));
            titleName = model.getSourceName();
            mTitleBarView.setTitleText(titleName);
            if (baseDragView != null) {
                baseDragView.removeAllViews();
            }
            hidePanel();
            refreshUIData(code);
        }
    }

    /**
     * Callback for a data source position; this body does nothing.
     */
    @Override
    public void UpdateDataSource(int position) {
    }

    /**
     * Location callback with no action here.
     */
    @Override
    public void ReceivePoi(BDLocation location) {
    }

    @Override
    public void getDataSource(BasePollutionSourceHelper.OnEntSourceListCallBack back) {
        getEntSourceList(mContext, back);
    }

    @Override
    public void GotoDataSourceActivity() {

    }

    /**
     * Hook that should answer through the callback; this body never calls it.
     */
    protected void getEntSourceList(Context context, BasePollutionSourceHelper.OnEntSourceListCallBack back) {
    }

    /**
     * Swaps the selected advice marker for a redrawn highlighted one. The loop breaks right after
     * remove, which avoids a ConcurrentModificationException from going on iterating. A selected
     * marker is required. The new marker is added to markerList but is not made the selection
     * here.
     */
    protected void updateAdviceMarkerList(MassComplainAdvice advice) {
        Marker currentMarker = businessTools.getCurrentMarker();
        //从地图标志数据源中移除
        for (Marker marker : markerList) {
            if (marker == currentMarker) {
                markerList.remove(marker);
                break;
            }
        }
        currentMarker.remove();
        Marker marker = businessTools.updateAdviceMarker(advice, true, mBaiduMap);
        //添加到数据源中设置监听
        markerList.add(marker);
    }

    /**
     * Same swap as updateAdviceMarkerList for the selected report marker, using
     * updateReportMarker.
     */
    public void updateReportMarkerList(ReportInfoModel model) {
        Marker currentMarker = businessTools.getCurrentMarker();
        //从地图标志数据源中移除
        for (Marker marker : markerList) {
            if (marker == currentMarker) {
                markerList.remove(marker);
                break;
            }
        }
        currentMarker.remove();
        Marker marker = businessTools.updateReportMarker(model, true, mBaiduMap);
        //添加到数据源中设置监听
        markerList.add(marker);
    }

    /**
     * Refreshes the open detail view with the new model first, then swaps the selected company
     * marker for one from initControlCompanyMarker; baseDragView and a selection are both
     * required.
     */
    public void updateEntMarker(EntListModel model) {
        baseDragView.updateViewData(model, false);
        Marker currentMarker = businessTools.getCurrentMarker();
        //从地图标志数据源中移除
        for (Marker marker : markerList) {
            if (marker == currentMarker) {
                markerList.remove(marker);
                break;
            }
        }
        currentMarker.remove();
        Marker marker = businessTools.initControlCompanyMarker(model, true, mBaiduMap);
        //添加到数据源中设置监听
        markerList.add(marker);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 33 && resultCode == 36) {
            dragViewLL.removeAllViews();
            switch (mSearchType) {
                case COMPANY:
                    EntListModel entListModel = (EntListModel) data.getSerializableExtra("entListModel");
                    if (entListModel.getLatitude() != null && entListModel.getLongitude() != null) {
                        LatLng latLng = new LatLng(Double.valueOf(entListModel.getLatitude()), Double.valueOf(entListModel.getLongitude()));
                        Map<String, Object> map = businessTools.searchControlCompanyPoiToMap(entListModel, latLng, markerList, mMapView, mBaiduMap);
                        Marker marker = (Marker) map.get("marker");
                        if (marker != null) {
                            baseDragView = pollutionUITools.getDragViewByType(marker, PollutionBusinessTools.SHOW_COMPANY_MARKER, mBaiduMap);
                            if (map.get("latLng") != null) {
                                currentLoacation = (LatLng) map.get("latLng");
                            }
                            itemMarker = marker;
                        }
                    } else {
                        ToastUtil.showShortToast(mContext, "经纬度错误");
                        return;
                    }
                    break;
                case BIRDREPORT:
                    ReportInfoModel reportInfoModel = (ReportInfoModel) data.getSerializableExtra("entListModel");
                    if (reportInfoModel.getLatitude() != 0 && reportInfoModel.getLongitude() != 0) {
                        LatLng latLng = new LatLng(Double.valueOf(reportInfoModel.getLatitude()), Double.valueOf(reportInfoModel.getLongitude()));
                        Map<String, Object> map = businessTools.searchReportPoiToMap(reportInfoModel, latLng, markerList, mMapView, mBaiduMap);
                        Marker marker = (Marker) map.get("marker");
                        if (marker != null) {
                            baseDragView = pollutionUITools.getDragViewByType(marker, PollutionBusinessTools.SHOW_COMPANY_BIRD_MARKER, mBaiduMap);
                            if (map.get("latLng") != null) {
                                currentLoacation = (LatLng) map.get("latLng");
                            }
                            itemMarker = marker;
                        }
                    } else {
                        ToastUtil.showShortToast(mContext, "经纬度错误");
                        return;
                    }
                    break;
                case ADVICE:
                    MassComplainAdvice adviceModel = (MassComplainAdvice) data.getSerializableExtra("entListModel");
                    if (Double.parseDouble(adviceModel.getLatitude()) != 0 && Double.parseDouble(adviceModel.getLongitude()) != 0) {
                        LatLng latLng = new LatLng(Double.valueOf(adviceModel.getLatitude()), Double.valueOf(adviceModel.getLongitude()));
                        Map<String, Object> map = businessTools.searchAdvicePoiToMap(adviceModel, latLng, markerList, mMapView, mBaiduMap);
                        Marker marker = (Marker) map.get("marker");
                        if (marker != null) {
                            baseDragView = pollutionUITools.getDragViewByType(marker, PollutionBusinessTools.SHOW_ADVICE_MARKER, mBaiduMap);
                            if (map.get("latLng") != null) {
                                currentLoacation = (LatLng) map.get("latLng");
                            }
                            itemMarker = marker;
                        }
                    } else {
                        ToastUtil.showShortToast(mContext, "经纬度错误");
                        return;
                    }
                    break;
                default:
                    break;
            }
            if (slidingLayout.isPanelHidden()) {
                slidingLayout.showPanel();
            }
            if (baseDragView != null) {
                baseDragView.setClickListener(clickListener);
                dragViewLL.addView(baseDragView);
            }
        }
    }

    /**
     * Reloads companies for the given code through requestControlCompany, so
     * getIfRuquestControlCompany still decides whether any request is sent.
     */
    protected void refreshUIData(String sourceCodeString) {
        requestControlCompany(sourceCodeString);
    }

    /**
     * 隐藏主页右上角的按钮
     *
     * @param add
     * @param minus
     * @param up
     */
    protected void setControlLeaveVisibility(PollutionSourceTextView add, PollutionSourceTextView minus, PollutionSourceTextView up) {
        add.setVisibility(View.GONE);
        minus.setVisibility(View.GONE);
        up.setVisibility(View.GONE);
    }

    /**
     * 隐藏群众建议界面右上角按钮
     *
     * @param advice
     */
    protected void setAdviceVisibilty(PollutionSourceTextView advice) {
        advice.setVisibility(View.GONE);
    }

    /**
     * 清空搜索栏文字
     *
     * @param view
     */
    protected void SetSearchBarHint(EditText view) {
        view.setText("");
    }

    /**
     * Hook for water-plant layers; the integer codes come from the side menus unchanged; this body
     * does nothing.
     */
    protected void initWaterPlantList(int i) {
    }


    /**
     * Hook with no body here.
     */
    protected void initDistrictLevel() {
    }


    /**
     * 获取信鸽举报信息列表
     */
    protected void getBirdReportList(BasePollutionSourceHelper.OnMassComplainList reportList) {
    }

    /**
     * 获取群众建议列表
     */
    protected void getAdviceList(BasePollutionSourceHelper.OnAdviceListCallBack callBack) {
    }

    /**
     * 请求环境云污染企业
     */
    protected abstract void requestEnvCloudEntList(Context context, BasePollutionSourceHelper.OnEntInfoListByCoordCallback callback);


    /**
     * Reloads the current layer for either refresh action; no other actions reach it, because only
     * those two are registered for it in onCreate.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("pollution_advice_refresh") || action.equals("pollution_report_refresh")) {
                resetAndShowNewData();
            }
        }
    }

    /**
     * Fetch hook for inspector problems; with this empty body the loader's callback is never
     * invoked and the loading indicator stays up.
     */
    protected void getInspectorProblemList(String code, BasePollutionSourceHelper.OnProminentProblemListCallBack callBack) {
    }

    /**
     * Fetch hook for prominent problems; the empty body never calls back.
     */
    protected void getProminentProblemList(String code, BasePollutionSourceHelper.OnProminentProblemListCallBack callBack) {
    }

    /**
     * Fetch hook for water sections; the second argument receives the type filter from
     * initWaterData.
     */
    protected void getWaterList(String reportType, String remark, BasePollutionSourceHelper.OnWaterListCallBack callBack) {
    }

    /**
     * Fetch hook for air districts; the empty body never calls back.
     */
    protected void getAirDistrictList(String keywords, BasePollutionSourceHelper.OnAirDistrictListCallBack callBack) {
    }

    /**
     * Called twice per station load, first with pointType "air" and then "water"; the callback
     * must run on the UI thread because it draws markers.
     */
    protected abstract void postSiteInfoList(Context context, Map<String, Object> params, BasePollutionSourceHelper.OnSiteInfoListCallback callback);

    /**
     * Used by both company loaders; the callback's code "1" is treated as success by
     * requestControlCompany.
     */
    protected abstract void postCoordEntInfoList(Context context, Map<String, Object> params, BasePollutionSourceHelper.OnEntInfoListByCoordCallback callback);

    /**
     * Server keyword search for companies, limited by the current sourceCode; code "1" fills the
     * list.
     */
    protected abstract void postSearchEntInfoList(Context context, String keyWardString, String sourceCode, BasePollutionSourceHelper.OnEntInfoListByCoordCallback callback);

    /**
     * Removes every marker of the single layer and empties the list so a later add starts fresh.
     * The search marker is removed from the map but its reference is kept, so callers that need it
     * gone set itemMarker to null themselves.
     */
    protected void clearMapMarker() {
        mBaiduMap.hideInfoWindow();
        if (markerList != null) {
            for (Marker marker : markerList) {
                marker.remove();
            }
            markerList.clear();
        }
        if (itemMarker != null) {
            itemMarker.remove();
        }
    }

    /**
     * Same as clearMapMarker but for a given list, used for one type's layer in multi-select mode;
     * a null list only hides the InfoWindow and removes the search marker.
     */
    protected void clearMarker(List<Marker> markerList) {
        mBaiduMap.hideInfoWindow();
        if (markerList != null) {
            for (Marker marker : markerList) {
                marker.remove();
            }
            markerList.clear();
        }
        if (itemMarker != null) {
            itemMarker.remove();
        }
    }

    /**
     * 重置地图资源，以显示新的资源
     *
     * @param type
     */
    protected void resetMapForNewData(SearchType type) {
        businessTools.setmSearchType(type);
        if (ifCheckMoreMenuShow) {
            clearMarker(mapMarkerList.get(type));
            mapMarkerList.remove(type);
        } else {
            clearMapMarker();
        }
        itemMarker = null;
        businessTools.setCurrentMarker(null);
        hidePanel();
    }
}
