/*
 * Base Android screen for emergency-management map data: it lays out a Baidu map, a search bar,
 * left and right sidebars and a sliding detail panel, and lets subclasses supply the default
 * position, the UI helper and the data lists. initView inflates the layout and finds the views,
 * and setUpView starts location, creates the search objects and then calls setListener, so the
 * views must exist before the listeners are wired. Picking a business type in the search bar
 * rebuilds the side menu, and picking a side item sets mSearchType, resets the map and loads that
 * type's list through an overridable hook. Each list callback draws markers through the shared
 * PollutionBusinessTools, which also remembers the selected marker. Tapping a marker fills the
 * sliding panel, tapping the map turns the selected marker back off, and refresh broadcasts reload
 * the current type with the selection kept.
 */
package com.ep.pollutionsource.activity.ecoemergency;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.common.baseui.BaseActivity;
import com.android.common.baseui.SlidingUpPanel.SlidingUpPanelLayout;
import com.android.common.utils.NetUtil;
import com.android.common.utils.ToastUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.ep.pollutionsource.Const;
import com.ep.pollutionsource.R;
import com.ep.pollutionsource.SDKReceiver;
import com.ep.pollutionsource.adapter.InterfacePoiSearchAdapter;
import com.ep.pollutionsource.adapter.PoiSearchAdapter;
import com.ep.pollutionsource.base.BasePollutionSourceHelper;
import com.ep.pollutionsource.base.PollutionBusinessTools;
import com.ep.pollutionsource.base.PollutionUITools;
import com.ep.pollutionsource.models.EmgEmergencyDrill;
import com.ep.pollutionsource.models.EmgEmergencyMaterials;
import com.ep.pollutionsource.models.EmgEmergencyPlan;
import com.ep.pollutionsource.models.EmgEmergencyTeam;
import com.ep.pollutionsource.models.EmgEnvent;
import com.ep.pollutionsource.models.EmgRiskEvaluate;
import com.ep.pollutionsource.models.EmgRiskSources;
import com.ep.pollutionsource.models.EnvProminentProblemEnt;
import com.ep.pollutionsource.models.OlWaterPlant;
import com.ep.pollutionsource.models.TypeMenu;
import com.ep.pollutionsource.views.MapMenuSearchView;
import com.ep.pollutionsource.views.MapSideBarMenu;
import com.ep.pollutionsource.views.PollutionBaseDragView;
import com.ep.pollutionsource.views.PollutionSourceTextView;
import com.iss.baidumaputils.BaiduMapLocationHelper;
import com.iss.baidumaputils.views.BaiduZoomControlsView;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract: subclasses must implement getDefultLatLng and getPollutionUITools, and must override
 * the empty getXxxList hooks to feed data. Most listener interfaces it implements have empty
 * bodies here, so subclasses override the ones they need.
 */
public abstract class PollutionEmergencyMapActivity extends BaseActivity implements BaiduMap.OnMapClickListener,
        BaiduMapLocationHelper.OnLocationChangeListener, OnGetPoiSearchResultListener, OnGetGeoCoderResultListener,
        OnGetSuggestionResultListener, BasePollutionSourceHelper.OnGotoDataSourceCallBack {
    protected Context mContext;
    protected String titleName;
    /**
     * Holds the last value passed to onNetStateChanged, which also pushes it to the title bar.
     */
    public boolean netState;
    protected static final String TAG = "EmergencyMap";
    protected RelativeLayout popupMenuLayout;
    private PollutionSourceTextView upAndDown;
    protected PollutionBaseDragView baseDragView;
    /**
     * The active data category. onCreate replaces it with getSearchType(), and side-menu picks
     * overwrite it. It chooses the off icon in onMapClick and the reload in resetAndShowNewData,
     * and it guards which list callbacks may draw markers.
     */
    protected PollutionBusinessTools.SearchType mSearchType = PollutionBusinessTools.SearchType.GZB_COMPANY;
    protected PollutionBusinessTools.SystemType mSystemType = PollutionBusinessTools.SystemType.GZB;
    private View mBaseView;
    protected MapView mMapView = null;
    protected BaiduMap mBaiduMap;

    private SuggestionSearch mSuggestionSearch = null;
    // 定位相关
    private LocationClient mLocClient;
    boolean isFirstLoc = true;// 是否首次定位
    protected PoiSearch mPoiSearch = null;
    protected GeoCoder mSearch = null;
    /**
     * Set to true by the re-center button just before requestLoc runs.
     */
    boolean isRequestLoc = false;
    private boolean ifFirstEnter = true;
    /**
     * Target of moveToCenter. initData seeds it from getDefultLatLng, and
     * onGetReverseGeoCodeResult replaces it.
     */
    private LatLng currentLoacation;
    private boolean inCity = false;
    /**
     * Matched as a substring against reverse-geocoded city names; on a match it is replaced by the
     * full geocoded name.
     */
    private String currentCityName = Const.CITY_NAME;
    protected BaiduZoomControlsView zoomView;
    protected ImageButton centerToMap;
    protected LinearLayout leftSideLayout;
    protected LinearLayout rightSideLayout;
    protected ListView searchPois;
    protected PollutionBusinessTools businessTools;
    protected InterfacePoiSearchAdapter interfacePoiSearchAdapter;
    protected PoiSearchAdapter poiSearchAdapter;

    protected MapMenuSearchView menuSearchView;
    protected PollutionUITools pollutionUITools;
    /**
     * Markers drawn for the active type. initData creates it empty, each successful list callback
     * replaces it with the list built by businessTools, and clearMapMarker removes and empties it.
     */
    protected List<Marker> markerList;
    /**
     * Single extra marker kept apart from markerList. clearMapMarker and requestLoc remove it;
     * resetMapForNewData and requestLoc set the reference to null.
     */
    private Marker itemMarker;
    /**
     * Private and never assigned in this class, so setUpView passes null as the custom location
     * icon.
     */
    private BitmapDescriptor bitmapDescriptor;

    /**
     * Built in setUpView with a page size of 10 and page number 1; no city or keyword is set on it
     * here.
     */
    private PoiCitySearchOption poiCitySearchOption;

    //滑动面板
    private SlidingUpPanelLayout slidingLayout;
    /**
     * Container inside the sliding panel that holds the current detail view; it is emptied before
     * a new view is added, so only one view is shown at a time.
     */
    private LinearLayout dragViewLL;
    //滑动面板--标题栏布局（图标、标题）
    private LinearLayout dragviewTitleLL;
    /**
     * One shared listener handed to every detail view, so tapping a view's title expands the
     * panel.
     */
    private TitleClickListener clickListener;

    //专门设置地图图标的
    private MarkerOptions option;

    //面板展开时为true，返回键先收起面板
    protected boolean ifBack = false;

    /**
     * Registered in onCreate for the three SDK status actions and unregistered in onDestroy; the
     * two calls must stay paired.
     */
    private SDKReceiver mReceiver;
    /**
     * Registered in onCreate for the two refresh actions; each one ends in resetAndShowNewData.
     */
    private MyBroadcastReceiver mBroadcastReceiver;

    /**
     * Empty hook run at the start of initView, before the layout is inflated, so an override must
     * not look up views from this layout.
     */
    protected void initTitleBar() {
    }

    /**
     * Needs mBaiduMap, menuSearchView, centerToMap, slidingLayout, upAndDown, dragViewLL and
     * searchPois already set, which is why setUpView calls it last, after initView has found the
     * views.
     */
    protected void setListener() {
        mBaiduMap.setOnMapClickListener(this);
        setSearchMenuView();
        //回位按钮
        centerToMap.setOnClickListener(new View.OnClickListener() {
            // Re-center: flag the request, then ask for a fresh location fix.
            @Override
            public void onClick(View v) {
                isRequestLoc = true;
                requestLoc();
            }
        });
        // Keeps the arrow icon, the title and ifBack matched to the panel state, and forwards each
        // event to the current detail view when there is one.
        slidingLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                if (baseDragView != null) {
                    baseDragView.onPanelSlide(panel, slideOffset);
                }
            }

            @Override
            public void onPanelExpanded(View panel) {
                Log.i(TAG, "onPanelExpanded");
                // Expanded shows the down arrow and the detail title; anchored also shows the down
                // arrow but restores titleName.
                upAndDown.setText(getResources().getString(R.string.ps_icon_arraw_down));
                setFunctionTitle(getResources().getString(R.string.bodyguard_detail));
                if (baseDragView != null) {
                    baseDragView.onPanelExpanded(panel);
                }
                // With ifBack true, collapsePanel consumes a back press by collapsing the panel
                // instead.
                ifBack = true;
            }

            @Override
            public void onPanelCollapsed(View panel) {
                Log.i(TAG, "onPanelCollapsed");
                // Collapsed returns to the up arrow and the screen title, and back presses go
                // through again.
                upAndDown.setText(getResources().getString(R.string.ps_icon_arraw_up));
                setFunctionTitle(titleName);
                if (baseDragView != null) {
                    baseDragView.onPanelCollapsed(panel);
                }
                ifBack = false;
            }

            @Override
            public void onPanelAnchored(View panel) {
                Log.i(TAG, "onPanelAnchored");
                upAndDown.setText(getResources().getString(R.string.ps_icon_arraw_down));
                setFunctionTitle(titleName);
                if (baseDragView != null) {
                    baseDragView.onPanelAnchored(panel);
                }
                ifBack = true;
            }

            @Override
            public void onPanelHidden(View panel) {
                // Hidden leaves the arrow text as it was and only clears ifBack.
                Log.i(TAG, "onPanelHidden");
                if (baseDragView != null) {
                    baseDragView.onPanelHidden(panel);
                }
                ifBack = false;
            }
        });
        //点击标注时按类型显示详情面板
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The marker's extra-info Bundle must not be null. The "marker_click" int picks
                // the detail view, and a missing key reads as 0 through Bundle.getInt.
                Bundle bundle = marker.getExtraInfo();
                int markerType = bundle.getInt("marker_click");
                // POI markers never open the panel. For any other type, the panel content is
                // replaced by the view pollutionUITools builds for this marker and type, and a
                // null result leaves the panel empty.
                if (markerType != PollutionBusinessTools.SHOW_POI_MARKER) {
                    dragViewLL.removeAllViews();
                    baseDragView = pollutionUITools.getDragViewByType(marker, markerType, mBaiduMap);
                    if (baseDragView != null) {
                        baseDragView.setClickListener(clickListener);
                        dragViewLL.addView(baseDragView);
                        // The panel is only shown when it is hidden, so an expanded or anchored
                        // panel keeps its height while the content swaps.
                        if (slidingLayout.isPanelHidden()) {
                            slidingLayout.showPanel();
                        }
                    }
                }
                return false;
            }
        });
        // The switch has only a default branch, so every search type follows the same path: hide
        // the result list, empty the panel, and re-add the current baseDragView. The clicked
        // position is not used.
        searchPois.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                searchPois.setVisibility(View.GONE);
                dragViewLL.removeAllViews();
                switch (mSearchType) {
                    default:
                        if (baseDragView != null) {
                            baseDragView.setClickListener(clickListener);
                            dragViewLL.addView(baseDragView);
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set first, because every step below reads mContext.
        mContext = this;
        // Shared tools instance; it also holds the selected marker that onMapClick and the list
        // callbacks read.
        businessTools = PollutionBusinessTools.getInstence(mContext);
        // Called before super.onCreate, so a subclass implementation runs before any view of this
        // screen exists.
        pollutionUITools = getPollutionUITools();
        clickListener = new TitleClickListener();
        mReceiver = new SDKReceiver();
        mBroadcastReceiver = new MyBroadcastReceiver();
        //注册广播接受器
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("permission check ok");
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        mContext.registerReceiver(mReceiver, iFilter);
        // App refresh actions; MyBroadcastReceiver maps both to resetAndShowNewData.
        IntentFilter iFilter1 = new IntentFilter();
        iFilter1.addAction("pollution_advice_refresh");
        iFilter1.addAction("pollution_report_refresh");
        mContext.registerReceiver(mBroadcastReceiver, iFilter1);
        // The subclass-chosen type is copied into businessTools before super.onCreate, so later
        // setup sees the same type on both sides.
        mSearchType = getSearchType();
        businessTools.setmSearchType(mSearchType);
        super.onCreate(savedInstanceState);
    }

    /**
     * Default category for this screen; subclasses override it to start on another type.
     */
    public PollutionBusinessTools.SearchType getSearchType(){
        return PollutionBusinessTools.SearchType.GZB_COMPANY;
    }

    @Override
    protected void onDestroy() {
        // Teardown: stop the location client from setUpView, turn off the location layer, destroy
        // the map view, then unregister both receivers that onCreate registered.
        BaiduMapLocationHelper.getInstance().stopLocation(mLocClient);
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mContext.unregisterReceiver(mReceiver);
        mContext.unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    //网络弹出框的设置
    @Override
    protected void onNetStateChanged(boolean isNetWork) {
        // Kept public in netState and shown in the title bar's network indicator.
        netState = isNetWork;
        baseTitleBar.setNetWorkState(netState);
    }

    //初始化子类view
    @Override
    protected void initView() {
        //设置标题栏
        initTitleBar();
        // Every findViewById below searches this inflated layout, which is added to the base
        // activity's content area.
        mBaseView = (RelativeLayout) mInflater.inflate(R.layout.pollution_activity_probodyguard, null);
        mainContentLayout.addView(mBaseView);
        mMapView = (MapView) mBaseView.findViewById(R.id.baidu_mapView);
        mBaiduMap = mMapView.getMap();  //百度地图管理类
        //设置地图边距,地图缩放控制器的处理
        mBaiduMap.setPadding(0, 0, 0, 10);
        mMapView.showZoomControls(false);//隐藏百度地图自带按钮
        zoomView = (BaiduZoomControlsView) mBaseView.findViewById(R.id.guard_map_zoom);
        // The built-in zoom buttons are hidden on the line above, so this custom control is bound
        // to the same MapView instead.
        zoomView.setMapView(mMapView);

        menuSearchView = (MapMenuSearchView) mBaseView.findViewById(R.id.search_bar_view);  //菜单 条件查询视图
        leftSideLayout = (LinearLayout) mBaseView.findViewById(R.id.left_sidebar);  //左侧linearLayout
        rightSideLayout = (LinearLayout) mBaseView.findViewById(R.id.right_sidebar);  //右侧
        popupMenuLayout = (RelativeLayout) mBaseView.findViewById(R.id.main_map_popup_menu); //根据类型放到的父布局
        searchPois = (ListView) mBaseView.findViewById(R.id.main_search_pois);  //列表展示搜索条件的结果
        centerToMap = (ImageButton) mBaseView.findViewById(R.id.guard_map_centertomap); //回位功能按钮

        slidingLayout = (SlidingUpPanelLayout) mBaseView.findViewById(R.id.sliding_layout);
        // The panel starts hidden; the first marker tap with a detail view shows it.
        slidingLayout.hidePanel();
        dragViewLL = (LinearLayout) mBaseView.findViewById(R.id.map_dragview_rl);
        dragviewTitleLL = (LinearLayout) mBaseView.findViewById(R.id.dragview_title_ll);
        upAndDown = (PollutionSourceTextView) mBaseView.findViewById(R.id.icon_up_and_down);

        // 离线地图
        if (NetUtil.checkNetworkType(mContext) == 2) {
            initOfflineMap();
        }
    }

    /**
     * Null unless initOfflineMap ran.
     */
    private MKOfflineMap mOffline = null;

    private void initOfflineMap() {
        mOffline = new MKOfflineMap();
        // Only the two event types handled below are acted on; any other type is ignored. Both
        // cases look up the update element by the state value.
        mOffline.init(new MKOfflineMapListener() {
            @Override
            public void onGetOfflineMapState(int type, int state) {
                switch (type) {
                    case 0:
                        // 处理下载进度更新提示
                        MKOLUpdateElement update = mOffline.getUpdateInfo(state);
                        // Prints the city and its ratio as a percentage; a ratio of 45 prints
                        // "<city> : 45%".
                        System.out.println("进度 ： " + String.format("%s : %d%%", update.cityName, update.ratio));
                        break;
                    case 4:
                        // 版本更新提示
                        MKOLUpdateElement e = mOffline.getUpdateInfo(state);
                        // A toast is shown only when the element reports that an update is
                        // available.
                        if (e.update) {
                            ToastUtil.showShortToast(mContext, "需要更新！");
                        }
                        break;
                }
            }
        });
        mOffline.start(161);
    }

    //加载初始数据
    @Override
    protected void initData() {
        //设置初步的结合
        markerList = new ArrayList<>();
        //初始化当前位置，偏移值
        currentLoacation = this.getDefultLatLng();
    }

    /**
     * Empty callbacks for the data-source interface; subclasses override the ones they use.
     */
    @Override
    public void GotoDataSourceActivity() {

    }

    @Override
    public void getDataSource(BasePollutionSourceHelper.OnEntSourceListCallBack callBack) {

    }

    @Override
    public void onEcoRedLineTypeSelected(int type) {

    }

    @Override
    public void ItemClickListener(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void UpdateDataSource(int message) {

    }

    /**
     * Empty here, so the callback never fires unless a subclass overrides this. initCompanyData
     * stops its loading indicator only inside that callback.
     */
    protected void getCompanyList(String keyword, final BasePollutionSourceHelper.OnCompanyListCallBack callBack){

    }


    /**
     * Hook for initSuppliesData; the callback must be invoked to stop loading and draw markers.
     */
    protected void getSuppliesList(String keyword, final BasePollutionSourceHelper.OnSuppliesListCallBack callBack){

    }


    /**
     * Hook for initSituationData; code "1" in the callback means the list is drawn.
     */
    protected void getSituationList(String keyword, final BasePollutionSourceHelper.OnSituationListCallBack callBack){

    }


    /**
     * Hook for initRiskData; the callback's list feeds initRiskMarker.
     */
    protected void getRiskList(String keyword, final BasePollutionSourceHelper.OnRiskListCallBack2 callBack){

    }


    /**
     * Hook for initTeamData; the callback's list feeds initTeamMarker.
     */
    protected void getTeamList(String keyword, final BasePollutionSourceHelper.OnTeamListCallBack callBack){

    }


    /**
     * Hook for initPlanData. It shares its callback type with getYuanList, and both lists are
     * drawn with the plan marker builders.
     */
    protected void getPlanList(String keyword, final BasePollutionSourceHelper.OnYuanListCallBack2 callBack){

    }

    /**
     * Hook for initYuanData; an override can return a list separate from getPlanList's.
     */
    protected void getYuanList(String keyword, final BasePollutionSourceHelper.OnYuanListCallBack2 callBack){

    }


    /**
     * Hook for initEventData. Event results are drawn without checking mSearchType.
     */
    protected void getEventList(String keyword, final BasePollutionSourceHelper.OnEventListCallBack callBack){

    }

    /**
     * Empty, so location fixes do not move the map unless a subclass overrides this.
     */
    @Override
    public void LocationChangeListener(BDLocation location, MyLocationData data) {

    }

    /**
     * Empty POI location callback.
     */
    @Override
    public void ReceivePoi(BDLocation poiLocation) {

    }


    /**
     * Read in initData to seed currentLoacation, and in onGetReverseGeoCodeResult, where a null
     * result falls back to the geocoded point.
     */
    protected abstract LatLng getDefultLatLng();

    /**
     * 子类实现
     */
    public abstract PollutionUITools getPollutionUITools();

    //设置相关详情
    @Override
    protected void setUpView() {

        // 定位初始化 这句代码就是主要源码
        mLocClient = BaiduMapLocationHelper.getInstance().startLocation(mContext, this);

        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        //设置定位图标
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        // The location client is started above and kept for onDestroy and requestLoc. The layer
        // uses NORMAL mode, the true argument enables direction display, and the icon passed is
        // bitmapDescriptor.
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, bitmapDescriptor));

        //隐藏指南针
        mBaiduMap.getUiSettings().setCompassEnabled(false);

        //初始化搜索模块，注册事件监听
        mSearch = GeoCoder.newInstance();
        // The geocoder, POI search and suggestion search all report back to this activity; only
        // the reverse-geocode callback has a body here.
        mSearch.setOnGetGeoCodeResultListener(this);
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        //联想词建议查询
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);

        poiCitySearchOption = new PoiCitySearchOption();
        poiCitySearchOption.pageCapacity(10);
        poiCitySearchOption.pageNum(1);


        // Every branch is empty, so every search type reaches setListener with no extra setup.
        switch (mSearchType) {
            case COMPANY:
            case GZB_COMPANY:
                break;
            case GZB_SITE:
                break;
            case SITUATION:
                break;
            case RISK:
                break;
            case EVENT:
                break;
            case INSPECTOR:
                break;
            case PROBLEM:
                break;
            case YUAN:
                break;
            case TEAM:
                break;
            case PLAN:
                break;
            case BIRDREPORT:
                break;
            case ADVICE:
                break;
            case SUPPLIES:
                break;
            default:

                break;
        }
        // Runs last because the listeners it wires need the views from initView and the map
        // configured above.
        setListener();
    }


    /**
     * Bridges search-bar events to this screen. Called from setListener, so menuSearchView must
     * already be found.
     */
    protected void setSearchMenuView() {
        // 添加搜索栏事件
        menuSearchView.setOnMenuSearchListener(new MapMenuSearchView.OnMenuSearchListener() {
            @Override
            public void onClearSearch() {
                searchPois.setVisibility(View.GONE);
            }

            @Override
            public boolean onSearchClick(TypeMenu menu, int searchIndex) {
                // Delegates to the overridable onSearchViewClick, which returns false here.
                return onSearchViewClick(menu, searchIndex);
            }

            @Override
            public void afterSearchTextChanged(String keyword) {
                // Runs on every text change, not only on submit.
                searchDataByKeyWords(keyword);
            }

            @Override
            public void onSelectedType(final TypeMenu menu, String areaName) {
                // A type change clears markers, hides the panel, rebuilds both sidebars, and then
                // shows areaName as the title.
                clearMapMarker();
                hidePanel();
                //创建右侧滑块
                setUpMapMenu(menu);

                titleName = areaName;
                baseTitleBar.setTitleText(titleName);
            }

        });
    }

    /**
     * The keyword must be non-null, because its length is read. An empty keyword hides the result
     * list; anything else shows it, and since every branch is empty the list keeps whatever its
     * adapter already holds.
     */
    protected void searchDataByKeyWords(String keyword) {
        if (keyword.length() <= 0) {
            searchPois.setVisibility(View.GONE);
            return;
        } else {
            searchPois.setVisibility(View.VISIBLE);
            switch (mSearchType) {
                case COMPANY:
                case GZB_COMPANY:
                    break;
                case GZB_SITE:
                    break;
                case SITUATION:
                    break;
                case RISK:
                    break;

                case EVENT:
                    break;
                case INSPECTOR:

                    break;
                case PROBLEM:
                    break;
                case PLAN:
                    break;
                case BIRDREPORT:
                    break;
                case ADVICE:
                    break;
                default:

                    break;
            }
        }
    }

    /**
     * Empty search callbacks, so POI and suggestion results are not shown unless a subclass
     * overrides these.
     */
    @Override
    public void onGetPoiResult(PoiResult result) {
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult res) {
    }

    /**
     * 标题点击时展开面板
     */
    public class TitleClickListener implements View.OnClickListener {
        /**
         * Expands the panel only when it is not already expanded.
         */
        @Override
        public void onClick(View v) {
            showAllPanel();
        }
    }

    /**
     * Set to NORMAL in setUpView before the location configuration is built.
     */
    private MyLocationConfiguration.LocationMode mCurrentMode;

    /**
     * Returns false unless a subclass overrides it; the search bar receives this value from
     * onSearchClick.
     */
    protected boolean onSearchViewClick(TypeMenu menu, int searchIndex) {
        return false;
    }

    /**
     * Rebuilds the map for a business type. It removes markers and overlays, empties both
     * sidebars, fills the right bar for the two emergency types, and then taps item 0. For
     * example, a company emergency menu followed by a tap on position 1 sets RISK, resets the map
     * and calls initRiskData(false).
     */
    protected void setUpMapMenu(TypeMenu menu) {
        clearMapMarker();
        //清除所有的覆盖物
        removeOverlay();

        TypeMenu.BusnessType businessType = menu.getTypeEnum();
        MapSideBarMenu sideBarMenu = new MapSideBarMenu(mContext);
        //根据不同的typeMenu添加不同的右侧Menu
        rightSideLayout.removeAllViews();

        leftSideLayout.removeAllViews();

        // These five types get no side menu, so both sidebars stay empty.
        if (TypeMenu.BusnessType.REPORT_SUGGEST == businessType || TypeMenu.BusnessType.ENVIRONMENT_QUALITY == businessType || TypeMenu.BusnessType.ECO_RED_LINE == businessType || TypeMenu.BusnessType.ENT_RECORD == businessType || TypeMenu.BusnessType.ENVIRONMENT_PROBLEM == businessType) {
            // 这些类型没有右侧菜单
        } else if (TypeMenu.BusnessType.COMPANY_ENVIRONMENT_EMERGENCY == businessType) {
            // Each row is an icon string resource and a label string resource, in display order;
            // the order sets the positions tested below.
            sideBarMenu.setMenuItems(rightSideLayout, new int[][]{
                    {R.string.ps_mapicon_source, R.string.company_psinspector},
                    {R.string.ps_mapicon_evaluate, R.string.company_psinspector_fengxian},
                    {R.string.ps_mapicon_plan,R.string.company_psinspector_yuan}});
            sideBarMenu.setOnMenuSelecedListener(new MapSideBarMenu.OnMenuSelecedListener() {
                @Override
                public void onMenuSeleced(View v, int position) {
                    // Keeps the search bar's sub-type matched to the side pick before any data
                    // loads.
                    menuSearchView.setSubTypeIndex(menu, position, false);
                    // Each branch follows the same order: set the type, reset the map with that
                    // type, and then load with false so no earlier selection is restored.
                    if (position == 0){
                        mSearchType = PollutionBusinessTools.SearchType.COMPANY_INSPECTOR;
                        resetMapForNewData(mSearchType);
                        initCompanyData(false);
                    }else if(position == 1){
                        mSearchType = PollutionBusinessTools.SearchType.RISK;
                        resetMapForNewData(mSearchType);
                        initRiskData(false);
                    }else if(position == 2){
                        mSearchType = PollutionBusinessTools.SearchType.YUAN;
                        resetMapForNewData(mSearchType);
                        initYuanData(false);
                    }
                }
            });
        } else if (TypeMenu.BusnessType.GOV_ENVIRONMENT_EMERGENCY == businessType) {
            // Government emergency: positions 0, 1 and 2 map to TEAM, PLAN and SITUATION.
            sideBarMenu.setMenuItems(rightSideLayout, new int[][]{{R.string.ps_mapicon_duiwu, R.string.psinspector_duiwu},
                    {R.string.ps_mapicon_yuan, R.string.psinspector_yuan}, {R.string.ps_mapicon_qingkuang, R.string.psinspector_qingkuang}});
            sideBarMenu.setOnMenuSelecedListener(new MapSideBarMenu.OnMenuSelecedListener() {
                @Override
                public void onMenuSeleced(View v, int position) {
                    menuSearchView.setSubTypeIndex(menu, position, false);

                    if (position == 0){
                        mSearchType = PollutionBusinessTools.SearchType.TEAM;
                        resetMapForNewData(mSearchType);
                        initTeamData(false);
                    }else if(position == 1){
                        mSearchType = PollutionBusinessTools.SearchType.PLAN;
                        resetMapForNewData(mSearchType);
                        initPlanData(false);
                    }else if(position == 2){
                        mSearchType = PollutionBusinessTools.SearchType.SITUATION;
                        resetMapForNewData(mSearchType);
                        initSituationData(false);
                    }
                }
            });
        } else if (TypeMenu.BusnessType.EVENT == businessType) {
            // EVENT has no side menu and loads at once.
            mSearchType = PollutionBusinessTools.SearchType.EVENT;
            resetMapForNewData(mSearchType);
            initEventData(false);
        } else {
            // Any type not handled above shows a "still in development" toast and loads nothing.
            rightSideLayout.removeAllViews();
            ToastUtil.showShortToast(mContext, "开发中...");
        }
        // When item 0 exists, it is tapped 400 ms later, so the first sub-type loads without user
        // input; the government menu, for example, opens on TEAM.
        View item0 = sideBarMenu.getLayoutAtPosition(0);
        if (item0 != null) {
            item0.postDelayed(new Runnable() {

                @Override
                public void run() {
                    item0.performClick(); //点击
                }
            }, 400);
        }
    }

    /**
     * Sets the type in businessTools, removes markers, and forgets the selected marker both here
     * and in businessTools, so an old selection is not kept into the new type. The panel is then
     * hidden.
     */
    protected void resetMapForNewData(PollutionBusinessTools.SearchType searchType) {
        businessTools.setmSearchType(searchType);
        clearMapMarker();
        itemMarker = null;
        businessTools.setCurrentMarker(null);
        hidePanel();
    }

    /**
     * Deselects: when businessTools holds a selected marker, the panel is hidden, the marker's
     * icon is switched to the off version for mSearchType, the info window is hidden, and the
     * selection is cleared. A map tap with nothing selected does nothing.
     */
    @Override
    public void onMapClick(LatLng point) {
        // 取消当前选中标注的高亮
        Marker currentMarker = businessTools.getCurrentMarker();
        if (currentMarker != null) {
            hidePanel();
            switch (mSearchType) {
                // PLAN and YUAN share the plan icon, INSPECTOR uses the problem icon, and AIR uses
                // the site icon; types with no case keep their current icon.
                case GZB_COMPANY:
                    currentMarker.setIcon(businessTools.chengeCompanyMarkerToOFF());
                    break;
                case GZB_SITE:
                    currentMarker.setIcon(businessTools.chengeSiteMarkerToOFF());
                    break;
                case COMPANY:
                    currentMarker.setIcon(businessTools.chengeCompanyMarkerToOFF());
                    break;
                case BIRDREPORT:
                    currentMarker.setIcon(businessTools.chengeBirdMarkerToOFF());
                    break;
                case ADVICE:
                    currentMarker.setIcon(businessTools.chengeAdviceMarkerToOFF());
                    break;
                case AIR:
                    currentMarker.setIcon(businessTools.chengeSiteMarkerToOFF());
                    break;
                case WATER:
                    currentMarker.setIcon(businessTools.chengeWaterMarkerToOFF());
                    break;
                case PROBLEM:
                    currentMarker.setIcon(businessTools.chengeProblemMarkerToOFF());
                    break;

                case INSPECTOR:
                    currentMarker.setIcon(businessTools.chengeProblemMarkerToOFF());
                    break;
                case PLAN:
                    currentMarker.setIcon(businessTools.chengePlanToOFF());
                    break;
                case SITUATION:
                    currentMarker.setIcon(businessTools.chengeSituationToOFF());
                    break;
                case TEAM:
                    currentMarker.setIcon(businessTools.chengeTeamToOFF());
                    break;
                case SUPPLIES:
                    currentMarker.setIcon(businessTools.chengeSuppliesToOFF());
                    break;
                case COMPANY_INSPECTOR:
                    currentMarker.setIcon(businessTools.chengeSourceToOFF());
                    break;
                case RISK:
                    currentMarker.setIcon(businessTools.chengeRiskToOFF());
                    break;
                case YUAN:
                    currentMarker.setIcon(businessTools.chengePlanToOFF());
                    break;
                case EVENT:
                    currentMarker.setIcon(businessTools.chengeEventToOFF());
                    break;
                case REDLINES:
                    currentMarker.setIcon(businessTools.chengeRedLineMarkerToOFF());
                    break;
                case AIRRDISTRICT:
                    currentMarker.setIcon(businessTools.chengeAirDistrictMarkerToOFF());
                    break;
                case WATERSOURCE: {
                    // The three water types require the marker's "markerModel" extra to be an
                    // OlWaterPlant. Its type picks the off icon; any other model type fails the
                    // cast.
                    Bundle bundle = currentMarker.getExtraInfo();
                    OlWaterPlant model = (OlWaterPlant) bundle.get("markerModel");
                    currentMarker.setIcon(businessTools.chengeWaterPlantMarkerToOFF(model.getType()));
                    break;
                }
                case RIVERPOLLUTION: {
                    Bundle bundle = currentMarker.getExtraInfo();
                    OlWaterPlant model = (OlWaterPlant) bundle.get("markerModel");
                    currentMarker.setIcon(businessTools.chengeWaterPlantMarkerToOFF(model.getType()));
                    break;
                }
                case SEWAGEPLANT: {
                    Bundle bundle = currentMarker.getExtraInfo();
                    OlWaterPlant model = (OlWaterPlant) bundle.get("markerModel");
                    currentMarker.setIcon(businessTools.chengeWaterPlantMarkerToOFF(model.getType()));
                    break;
                }
                default:
                    break;
            }
            mBaiduMap.hideInfoWindow();
            // Clearing the selection here means the next map tap skips this block.
            businessTools.setCurrentMarker(null);
        }
    }

    /**
     * Returns false for every POI tap.
     */
    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult arg0) {

    }

    /**
     * Ignores a null result or any error code. Otherwise it either toasts the district for a
     * checked environment-quality menu or recenters the map. getCurrentMenu must return non-null,
     * because its type is read.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        String city;            //城市
        String district;        //区县
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            return; //详细地址有错误
        }
        city = result.getAddressDetail().city;
        district = result.getAddressDetail().district;

        LatLng latLng = getDefultLatLng();
        if (null == latLng) {
            latLng = result.getLocation();
        }
        TypeMenu menu = menuSearchView.getCurrentMenu();
        // For a checked environment-quality menu, loading ends and the district is shown without
        // moving the map.
        if (TypeMenu.BusnessType.ENVIRONMENT_QUALITY.equals(menu.getTypeEnum()) && menu.isCheck()) {
            onLoadingCompleted();
            ToastUtil.showShortToast(mContext, "统计 " + district);
        } else {
            // Substring match: with currentCityName "A" and a geocoded city "A City", inCity
            // becomes true, the name becomes "A City", and the map centers on the geocoded point;
            // without a match it centers on the default position.
            if (city.contains(currentCityName)) {
                inCity = true;
                currentCityName = result.getAddressDetail().city;
                latLng = result.getLocation();
            }
            currentLoacation = latLng;
            moveToCenter(0);
        }
    }

    /**
     * Loads plans. false (side-menu path) drops any selection so all markers are drawn fresh. true
     * (refresh path) keeps the selected marker, swaps it for a highlighted one built from the
     * matching new item, refreshes the panel, and pans to it. Loading stops and the map recenters
     * even when code is not "1".
     */
    private void initPlanData(boolean isCleanOverlay) {
        ifFirstEnter = false;
        onLoading();
        getPlanList("", new BasePollutionSourceHelper.OnYuanListCallBack2() {
            @Override
            public void getYuanListCallBack2(String code, List<EmgEmergencyPlan> list) {
                baseLoading.stopLoading();
                moveToCenter(0);
                if ("1".equals(code)) {
                    if (!isCleanOverlay) {
                        businessTools.setCurrentMarker(null);
                    }
                    Marker beforeMarker = businessTools.getCurrentMarker();
                    // Drops the result if the user has switched to another type while the request
                    // was running.
                    if (PollutionBusinessTools.SearchType.PLAN == mSearchType) {
                        markerList = businessTools.initPlanMarker(list, mBaiduMap, beforeMarker);
                        if (beforeMarker != null && isCleanOverlay) {
                            Bundle bundle = beforeMarker.getExtraInfo();
                            EmgEmergencyPlan model = (EmgEmergencyPlan) bundle.get("markerModel");
                            for (EmgEmergencyPlan model1 : list) {
                                // Ids are matched with equals, so the old marker's model must
                                // carry a non-null id. Only the first match is used.
                                if (model1.getId().equals(model.getId())) {
                                    beforeMarker.remove();
                                    Marker marker = businessTools.updatePlanMarker(model1, true, mBaiduMap);
                                    markerList.add(marker);
                                    // Reached only with a kept selection, so baseDragView is
                                    // expected to be the panel opened for that marker.
                                    baseDragView.setModel(model1);
                                    baseDragView.initData();
                                    MapStatus mapStatus = new MapStatus.Builder().target(marker.getPosition()).build();
                                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Same flow as initPlanData for drills, guarded by SITUATION and drawn with the situation
     * marker builders.
     */
    private void initSituationData(boolean isCleanOverlay) {
        ifFirstEnter = false;
        onLoading();
        getSituationList("", new BasePollutionSourceHelper.OnSituationListCallBack() {
            @Override
            public void getSituationListCallBack(String code, List<EmgEmergencyDrill> list) {
                baseLoading.stopLoading();
                moveToCenter(0);
                if ("1".equals(code)) {
                    if (!isCleanOverlay) {
                        businessTools.setCurrentMarker(null);
                    }
                    Marker beforeMarker = businessTools.getCurrentMarker();
                    if (PollutionBusinessTools.SearchType.SITUATION == mSearchType) {
                        markerList = businessTools.initSituationMarker(list, mBaiduMap, beforeMarker);
                        if (beforeMarker != null && isCleanOverlay) {
                            Bundle bundle = beforeMarker.getExtraInfo();
                            EmgEmergencyDrill model = (EmgEmergencyDrill) bundle.get("markerModel");
                            for (EmgEmergencyDrill model1 : list) {
                                if (model1.getId().equals(model.getId())) {
                                    beforeMarker.remove();
                                    Marker marker = businessTools.updateSituationMarker(model1, true, mBaiduMap);
                                    markerList.add(marker);
                                    baseDragView.setModel(model1);
                                    baseDragView.initData();
                                    MapStatus mapStatus = new MapStatus.Builder().target(marker.getPosition()).build();
                                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Same flow for teams, guarded by TEAM.
     */
    private void initTeamData(boolean isCleanOverlay) {
        ifFirstEnter = false;
        onLoading();
        getTeamList("", new BasePollutionSourceHelper.OnTeamListCallBack() {
            @Override
            public void getTeamListCallBack(String code, List<EmgEmergencyTeam> list) {
                baseLoading.stopLoading();
                moveToCenter(0);
                if ("1".equals(code)) {
                    if (!isCleanOverlay) {
                        businessTools.setCurrentMarker(null);
                    }
                    Marker beforeMarker = businessTools.getCurrentMarker();
                    if (PollutionBusinessTools.SearchType.TEAM == mSearchType) {
                        markerList = businessTools.initTeamMarker(list, mBaiduMap, beforeMarker);
                        if (beforeMarker != null && isCleanOverlay) {
                            Bundle bundle = beforeMarker.getExtraInfo();
                            EmgEmergencyTeam model = (EmgEmergencyTeam) bundle.get("markerModel");
                            for (EmgEmergencyTeam model1 : list) {
                                if (model1.getId().equals(model.getId())) {
                                    beforeMarker.remove();
                                    Marker marker = businessTools.updateTeamMarker(model1, true, mBaiduMap);
                                    markerList.add(marker);
                                    baseDragView.setModel(model1);
                                    baseDragView.initData();
                                    MapStatus mapStatus = new MapStatus.Builder().target(marker.getPosition()).build();
                                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Same flow for materials, guarded by SUPPLIES. In this class it is reached only through
     * resetAndShowNewData.
     */
    private void initSuppliesData(boolean isCleanOverlay) {
        ifFirstEnter = false;
        onLoading();
        getSuppliesList("", new BasePollutionSourceHelper.OnSuppliesListCallBack() {
            @Override
            public void getSuppliesListCallBack(String code, List<EmgEmergencyMaterials> list) {
                baseLoading.stopLoading();
                moveToCenter(0);
                if ("1".equals(code)) {
                    if (!isCleanOverlay) {
                        businessTools.setCurrentMarker(null);
                    }
                    Marker beforeMarker = businessTools.getCurrentMarker();
                    if (PollutionBusinessTools.SearchType.SUPPLIES == mSearchType) {
                        markerList = businessTools.initSuppliesMarker(list, mBaiduMap, beforeMarker);
                        if (beforeMarker != null && isCleanOverlay) {
                            Bundle bundle = beforeMarker.getExtraInfo();
                            EmgEmergencyMaterials model = (EmgEmergencyMaterials) bundle.get("markerModel");
                            for (EmgEmergencyMaterials model1 : list) {
                                if (model1.getId().equals(model.getId())) {
                                    beforeMarker.remove();
                                    Marker marker = businessTools.updateSuppliesMarker(model1, true, mBaiduMap);
                                    markerList.add(marker);
                                    baseDragView.setModel(model1);
                                    baseDragView.initData();
                                    MapStatus mapStatus = new MapStatus.Builder().target(marker.getPosition()).build();
                                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Same flow for risk sources, guarded by COMPANY_INSPECTOR and drawn with the company marker
     * builders.
     */
    private void initCompanyData(boolean isCleanOverlay) {
        ifFirstEnter = false;
        onLoading();
        getCompanyList("", new BasePollutionSourceHelper.OnCompanyListCallBack() {
            @Override
            public void getCompanyListCallBack(String code, List<EmgRiskSources> list) {
                baseLoading.stopLoading();
                moveToCenter(0);
                if ("1".equals(code)) {
                    if (!isCleanOverlay) {
                        businessTools.setCurrentMarker(null);
                    }
                    Marker beforeMarker = businessTools.getCurrentMarker();
                    if (PollutionBusinessTools.SearchType.COMPANY_INSPECTOR == mSearchType) {
                        markerList = businessTools.initCompanyMarker(list, mBaiduMap, beforeMarker);
                        if (beforeMarker != null && isCleanOverlay) {
                            Bundle bundle = beforeMarker.getExtraInfo();
                            EmgRiskSources model = (EmgRiskSources) bundle.get("markerModel");
                            for (EmgRiskSources model1 : list) {
                                if (model1.getId().equals(model.getId())) {
                                    beforeMarker.remove();
                                    Marker marker = businessTools.updateCompanyMarker(model1, true, mBaiduMap);
                                    markerList.add(marker);
                                    baseDragView.setModel(model1);
                                    baseDragView.initData();
                                    MapStatus mapStatus = new MapStatus.Builder().target(marker.getPosition()).build();
                                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Same flow for risk evaluations, guarded by RISK.
     */
    private void initRiskData(boolean isCleanOverlay) {
        ifFirstEnter = false;
        onLoading();
        getRiskList("", new BasePollutionSourceHelper.OnRiskListCallBack2() {
            @Override
            public void getRiskListCallBack2(String code, List<EmgRiskEvaluate> list) {
                baseLoading.stopLoading();
                moveToCenter(0);
                if ("1".equals(code)) {
                    if (!isCleanOverlay) {
                        businessTools.setCurrentMarker(null);
                    }
                    Marker beforeMarker = businessTools.getCurrentMarker();
                    if (PollutionBusinessTools.SearchType.RISK == mSearchType) {
                        markerList = businessTools.initRiskMarker(list, mBaiduMap, beforeMarker);
                        if (beforeMarker != null && isCleanOverlay) {
                            Bundle bundle = beforeMarker.getExtraInfo();
                            EmgRiskEvaluate model = (EmgRiskEvaluate) bundle.get("markerModel");
                            for (EmgRiskEvaluate model1 : list) {
                                if (model1.getId().equals(model.getId())) {
                                    beforeMarker.remove();
                                    Marker marker = businessTools.updateRiskMarker(model1, true, mBaiduMap);
                                    markerList.add(marker);
                                    baseDragView.setModel(model1);
                                    baseDragView.initData();
                                    MapStatus mapStatus = new MapStatus.Builder().target(marker.getPosition()).build();
                                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Same flow as initPlanData but guarded by YUAN; the data comes from getYuanList and is drawn
     * with the plan marker builders.
     */
    private void initYuanData(boolean isCleanOverlay) {
        ifFirstEnter = false;
        onLoading();
        getYuanList("", new BasePollutionSourceHelper.OnYuanListCallBack2() {
            @Override
            public void getYuanListCallBack2(String code, List<EmgEmergencyPlan> list) {
                baseLoading.stopLoading();
                moveToCenter(0);
                if ("1".equals(code)) {
                    if (!isCleanOverlay) {
                        businessTools.setCurrentMarker(null);
                    }
                    Marker beforeMarker = businessTools.getCurrentMarker();
                    if (PollutionBusinessTools.SearchType.YUAN == mSearchType) {
                        markerList = businessTools.initPlanMarker(list, mBaiduMap, beforeMarker);
                        if (beforeMarker != null && isCleanOverlay) {
                            Bundle bundle = beforeMarker.getExtraInfo();
                            EmgEmergencyPlan model = (EmgEmergencyPlan) bundle.get("markerModel");
                            for (EmgEmergencyPlan model1 : list) {
                                if (model1.getId().equals(model.getId())) {
                                    beforeMarker.remove();
                                    Marker marker = businessTools.updatePlanMarker(model1, true, mBaiduMap);
                                    markerList.add(marker);
                                    baseDragView.setModel(model1);
                                    baseDragView.initData();
                                    MapStatus mapStatus = new MapStatus.Builder().target(marker.getPosition()).build();
                                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Same flow for events, except there is no type check: markers are drawn whatever mSearchType
     * is when the callback arrives.
     */
    private void initEventData(boolean isCleanOverlay) {
        ifFirstEnter = false;
        onLoading();
        getEventList("", new BasePollutionSourceHelper.OnEventListCallBack() {
            @Override
            public void getEventListCallBack(String code, List<EmgEnvent> list) {
                baseLoading.stopLoading();
                moveToCenter(0);
                if ("1".equals(code)) {
                    if (!isCleanOverlay) {
                        businessTools.setCurrentMarker(null);
                    }
                    Marker beforeMarker = businessTools.getCurrentMarker();
                    markerList = businessTools.initEventMarker(list, mBaiduMap, beforeMarker);
                    if (beforeMarker != null && isCleanOverlay) {
                        Bundle bundle = beforeMarker.getExtraInfo();
                        EmgEnvent model = (EmgEnvent) bundle.get("markerModel");
                        for (EmgEnvent model1 : list) {
                            if (model1.getId().equals(model.getId())) {
                                beforeMarker.remove();
                                Marker marker = businessTools.updateEventMarker(model1, true, mBaiduMap);
                                markerList.add(marker);
                                baseDragView.setModel(model1);
                                baseDragView.initData();
                                MapStatus mapStatus = new MapStatus.Builder().target(marker.getPosition()).build();
                                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
                                break;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Reloads the current type after a refresh broadcast. It clears markers first, then calls the
     * matching loader with true so the selected marker stays highlighted. Types with empty
     * branches, and types not listed, end with the map cleared and nothing reloaded.
     */
    public void resetAndShowNewData() {
        clearMapMarker();
        switch (mSearchType) {
            case GZB_COMPANY:
                break;
            case COMPANY:
                break;
            case ADVICE:
                break;
            case GZB_SITE:
                break;
            case AIR:
                break;
            case WATER:

                break;
            case SITUATION:
                initSituationData(true);
                break;
            case PROBLEM:

                break;
            case RISK:
                initRiskData(true);
                break;
            case INSPECTOR:
                break;
            case PLAN:
                initPlanData(true);
                break;
            case TEAM:
                initTeamData(true);
                break;
            case SUPPLIES:
                initSuppliesData(true);
                break;
            case COMPANY_INSPECTOR:
                initCompanyData(true);
                break;
            case EVENT:
                initEventData(true);
                break;
            case YUAN:
                initYuanData(true);
                break;
        }
    }

    /**
     * Hides the info window, removes every marker in markerList and empties it (a null list is
     * skipped), and removes itemMarker without setting the reference to null.
     */
    protected void clearMapMarker() {
        mBaiduMap.hideInfoWindow();
        if (markerList != null) {
            for (Marker marker : markerList) {
                marker.remove();
            }
            markerList.clear();
        }
        if (null != itemMarker) {
            itemMarker.remove();
        }
    }

    /**
     * Returns true only when the panel is shown and ifBack is set, meaning it is expanded or
     * anchored; a true result means the back press was spent collapsing the panel.
     */
    public boolean collapsePanel() {
        if (slidingLayout.isShown() && ifBack) {
            slidingLayout.collapsePanel();
            return true;
        }
        return false;
    }

    public void hidePanel() {
        // Checked first, so repeated calls on a hidden panel do nothing.
        if (!slidingLayout.isPanelHidden()) {
            slidingLayout.hidePanel();
        }
    }

    public void showAllPanel() {
        if (!this.slidingLayout.isPanelExpanded()) {
            this.slidingLayout.expandPanel();
        }

    }

    /**
     * Null here; removeOverlay skips it when it is null or empty, and removed overlays stay in the
     * list.
     */
    protected List<Overlay> ecoOverlayList = null;

    /**
     * 移除多余覆盖物
     */
    protected void removeOverlay() {
        if (ecoOverlayList != null && ecoOverlayList.size() > 0) {
            for (Overlay overlay : ecoOverlayList) {
                overlay.remove();
            }
        }
    }

    /**
     * A zoom of 0 means use 10.8: moveToCenter(0) animates to currentLoacation at 10.8, and
     * moveToCenter(14) uses 14.
     */
    protected void moveToCenter(float mapZoome) {
        float zoome = mapZoome != 0 ? mapZoome : 10.8f;
        // 视野移动到当前位置
        LatLng cirleLatLng = currentLoacation;
        MapStatus mapStatus = new MapStatus.Builder().target(cirleLatLng).zoom(zoome).build();
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
    }

    /**
     * Registered in onCreate for the two refresh actions only.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        // 重写接收广播消息的方法
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Both actions lead to the same reload of the current type.
            if (action.equals("pollution_advice_refresh") || action.equals("pollution_report_refresh")) {
                resetAndShowNewData();
            }

        }

    }

    /**
     * 定位到当前位置
     */

    private void requestLoc() {
        // 移除覆盖物
        if (null != itemMarker) {
            // The extra marker and its options are dropped so they do not stay on the map after
            // re-centering.
            itemMarker.remove();
            itemMarker = null;
            option = null;
        }
        // Asks the helper for a new fix with this activity as the listener. LocationChangeListener
        // and ReceivePoi are empty here, so the map moves only if a subclass overrides them.
        BaiduMapLocationHelper.getInstance().requestLocation(mContext, mLocClient, this);
    }

}
