/*
 * Shows one task's location on a Baidu map and lets the user hand it off to an installed
 * navigation app. onCreate builds the map and location layer through initView, init and setUpMap.
 * initData then reads a serialized TaskDetailBean extra, turns it into a CaseInfo and passes it to
 * addMarkersToMap, which adds the marker, fits the view to it and, for a single point, opens an
 * info window. Tapping a marker or that window tries the Baidu Maps app first, then the
 * com.autonavi.minimap app, then shows a toast. Location updates arrive through
 * LocationChangeListener and recenter the map only after requestLoc has set isRequestLoc.
 */
package com.iss.zhhb.pm25.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.utils.DensityUtil;
import com.android.common.utils.ToastUtil;
import com.android.common.utils.ViewUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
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
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.iss.baidumaputils.BaiduMapLocationHelper;
import com.iss.baidumaputils.views.BaiduZoomControlsView;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.bean.CaseInfo;
import com.iss.zhhb.pm25.bean.TaskDetailBean;
import com.iss.zhhb.pm25.util.SystemMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 记录地图显示
 */
public class TaskMapActivity extends BaseActivity implements BaiduMap.OnMapClickListener, BaiduMapLocationHelper.OnLocationChangeListener {

    /**
     * Kept as a field so the anonymous listeners can pass the activity as a Context to the
     * navigation and toast calls.
     */
    private Context mContext = this;
    /**
     * 地图
     */
    protected MapView mMapView;
    protected BaiduMap mBaiduMap;
    private BitmapDescriptor bitmapDescriptor;
    protected BaiduZoomControlsView zoomView;
    private CheckBox mapTypeBtn;
    private CheckBox mapCenter2MapBtn;
    private RelativeLayout outLayout;
    /**
     * Last non-null fix received in LocationChangeListener; it is read only when a recenter was
     * requested.
     */
    private BDLocation aLocation;
    /**
     * Set only when a requested recenter is applied, and then used as the single point of the
     * bounds rebuilt while isLoadInit is true.
     */
    private LatLng currentLatLng;
    /**
     * Collects marker positions so the camera can be fitted to them; created in init and replaced
     * in LocationChangeListener while isLoadInit is true.
     */
    private LatLngBounds.Builder bounds;
    /**
     * Bundle key under which each marker carries its CaseInfo; the marker and info-window handlers
     * read the case back with this key.
     */
    public static final String MARKER_MODEL = "markerModel";

    /**
     * Set by requestLoc and cleared by the next location callback, so one button press causes one
     * recenter.
     */
    private boolean isRequestLoc = false;//是否请求定位

    /**
     * Set at the start of addMarkersToMap; it triggers the bounds fit at the end of that method
     * and is then reset.
     */
    private boolean isLoadInit = false;//是否是初始化加载

    /**
     * Static, so it outlives this activity instance; rebuilt on each addMarkersToMap call and
     * keyed by CaseInfo content, so two cases with equal content keep only the later marker.
     */
    public static HashMap<String, Marker> myMarkerList;//标记点集合
    /**
     * Most recently inflated info-window view; it is non-null once any window has been built,
     * which updateWindowInfo checks.
     */
    private View getInfoWindow;
    private List<CaseInfo> caseList;
    /**
     * Marker the user last tapped; the info-window click reads its CaseInfo, and addMarkersToMap
     * re-binds it to a new marker with the same title.
     */
    private Marker currentMarker; //当前选中的 安拍信息

    /**
     * Order matters: initView creates mBaiduMap and the buttons, which initData (markers) and
     * setListener both use.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZHHBPM25Application.addActivity(this);
        initView();
        initData();
        setListener();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new extras, so initData rebuilds the case list from
        // the latest TaskDetailBean.
        setIntent(intent);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 退出时停止定位，关闭定位图层并销毁地图
        stopLoc();
        // Location is stopped before the map is destroyed; mMapView is then nulled, which
        // LocationChangeListener checks before applying an update.
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
    }

    @Override
    protected void initView() {
        baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE);
        baseTitleBar.setTitleText(R.string.task_map_title);

        // The map layout is inflated into the base activity's content container rather than set
        // with setContentView.
        outLayout = (RelativeLayout) mInflater.inflate(R.layout.activity_taskmap, null);
        mainContentLayout.addView(outLayout);
        mMapView = (MapView) outLayout.findViewById(R.id.task_baidu_mapView);
        //去掉缩放控制
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        mapTypeBtn = (CheckBox) outLayout.findViewById(R.id.map_type_btn);
        // Looked up on the whole activity window rather than on outLayout, unlike the other views
        // here.
        mapCenter2MapBtn = (CheckBox) findViewById(R.id.map_centertomap);
        zoomView = (BaiduZoomControlsView) outLayout.findViewById(R.id.baidu_map_zoom);
        zoomView.setMapView(mMapView);

        init();
    }


    /**
     * Creates a fresh bounds builder, registers the listeners and starts location; it runs from
     * initView, so the listeners are already registered when onCreate calls setListener.
     */
    public void init() {
        bounds = new LatLngBounds.Builder();
        setListener();
        setUpMap();
    }

    private LocationClient mLocClient;

    /**
     * 实现定位
     */

    public void setUpMap() {
        // Location updates are delivered to this activity through LocationChangeListener; the
        // returned client is kept for restarting and stopping.
        mLocClient = BaiduMapLocationHelper.getInstance().startLocation(mContext, this);
        mBaiduMap.setMyLocationEnabled(true);

        // NORMAL mode shows the position without following it; the icon is the bitmapDescriptor
        // field, which no code in this class assigns.
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, bitmapDescriptor);
        mBaiduMap.setMyLocationConfigeration(config);
        //设置指南针是否显示,false隐藏
        mBaiduMap.getUiSettings().setCompassEnabled(false);
    }

    @Override
    protected void setListener() {
        baseTitleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBaiduMap.setOnMapClickListener(this);
        mapCenter2MapBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLoc();
            }
        });
        mapTypeBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                //选中为卫星地图，否则为普通地图
                setLayer(arg1);
            }
        });
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Stored so the click handler of the window built below navigates to the case of
                // the marker that was tapped.
                currentMarker = marker;
                //创建InfoWindow
                InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(initWindowInfoView(marker)), marker.getPosition(), -100, new InfoWindow.OnInfoWindowClickListener() {

                    @Override
                    public void onInfoWindowClick() {

                        // The marker's bundle holds the CaseInfo that addMarkersToMap put there
                        // under MARKER_MODEL.
                        CaseInfo caseInfo = (CaseInfo) currentMarker.getExtraInfo().get(MARKER_MODEL);
                        //进行导航
                        boolean isOk = startNativeBaidu(mContext, caseInfo.getContent(), caseInfo.getAddress(), caseInfo.getLatitude(), caseInfo.getLongitude());
                        // Fallback chain: the Baidu Maps app, then the com.autonavi.minimap app,
                        // then a toast; each navigation method returns false when its app is not
                        // installed or a coordinate is 0.
                        if (!isOk) {
                            isOk = goToNaviActivity(mContext, "城市保镖", caseInfo.getAddress(), caseInfo.getLatitude(), caseInfo.getLongitude(), "0", "2");
                        }
                        if (!isOk) {
                            ToastUtil.showShortToast(mContext, "未找到支持的导航软件！");
                        }
                    }
                });
                //使InfoWindow生效
                mBaiduMap.showInfoWindow(mInfoWindow);
                // Returning true marks the tap as handled by this listener.
                return true;
            }
        });
    }

    /**
     * 重新定位
     */
    protected void requestLoc() {
        // The flag makes the next location callback move the map to the fresh fix.
        isRequestLoc = true;
        BaiduMapLocationHelper.getInstance().reStartLocation(mLocClient);
    }

    /**
     * 停止定位
     */
    public void stopLoc() {
        BaiduMapLocationHelper.getInstance();
        BaiduMapLocationHelper.getInstance().stopLocation(mLocClient);
    }

    @Override
    public void onMapClick(LatLng arg0) {
    }

    private void setLayer(boolean flag) {
        if (flag) {
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
        } else {
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        }
    }

    @Override
    protected void initData() {
        // A new list on each call, so a new intent replaces the earlier case instead of adding to
        // it.
        caseList = new ArrayList<>();
        TaskDetailBean detailBean = (TaskDetailBean) getIntent().getSerializableExtra("taskDetailBean");
        if (detailBean != null) {
            CaseInfo caseInfo = new CaseInfo();
            caseInfo.setContent(detailBean.getTaskContent());
            // Falls back to the pollution type when the task has no content text; content becomes
            // the myMarkerList key and the Baidu Maps title.
            if (caseInfo.getContent() == null || caseInfo.getContent().isEmpty()) {
                caseInfo.setContent(detailBean.getPolluteType());
            }
            // A null address becomes an empty string so the info-window text and its width
            // measurement always get a string.
            caseInfo.setAddress(detailBean.getTaskAddress() == null ? "" : detailBean.getTaskAddress());
            // Coordinates arrive as strings and are parsed with Double.valueOf, which throws on
            // non-numeric text; if either one is null, no marker is added.
            if (detailBean.getLatitude() != null && detailBean.getLongitude() != null) {
                caseInfo.setLatitude(Double.valueOf(detailBean.getLatitude()));
                caseInfo.setLongitude(Double.valueOf(detailBean.getLongitude()));
                caseList.add(caseInfo);
                addMarkersToMap(caseList);
            }
        }
    }

    /**
     * Builds one marker per case that has a coordinate and records each in myMarkerList and
     * bounds, then moves the camera to cover them. For a one-element list it also opens that
     * case's info window at once.
     */
    private void addMarkersToMap(final List<CaseInfo> caseList) {

        if (caseList != null) {
            isLoadInit = true;
            myMarkerList = new HashMap<String, Marker>();
            List<MarkerOptions> options = new ArrayList<MarkerOptions>();
            for (final CaseInfo tempPoint : caseList) {
                final MarkerOptions ooA = new MarkerOptions();
                Bitmap bitmap = getMarkerView(tempPoint);
                // A case is skipped only when both coordinates are 0; a point at latitude 0 and
                // longitude 120 is still drawn.
                if (tempPoint.getLatitude() != 0 || tempPoint.getLongitude() != 0) {
                    final LatLng pCenter = new LatLng(tempPoint.getLatitude(),
                            tempPoint.getLongitude());
                    ooA.position(pCenter);
                    ooA.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
                    ooA.title(tempPoint.getAddress() + "");
                    options.add(ooA);

                    Bundle bundle = new Bundle();
                    // The CaseInfo rides on the marker so the click handlers can read it back
                    // without a lookup.
                    bundle.putSerializable(MARKER_MODEL, tempPoint);
                    ooA.extraInfo(bundle);

                    // 生长动画;
                    ooA.animateType(MarkerOptions.MarkerAnimateType.grow);
                    Marker marker = (Marker) mBaiduMap.addOverlay(ooA);
                    // Each position widens the bounds; with one point the bounds collapse to that
                    // point.
                    bounds.include(marker.getPosition());// 将每个marker
                    // 点加入到到bounds中
                    // 点击刷新当前选中的 marker
                    if (currentMarker != null) {
                        // Titles hold the address, so a previously tapped marker is matched to the
                        // new one by address and its window view is rebuilt.
                        if (marker.getTitle().equals(currentMarker.getTitle())) {//当前选中的点
                            currentMarker = marker;
                            updateWindowInfo(currentMarker);
                        }
                    }
                    myMarkerList.put(tempPoint.getContent(), marker);


                    //判断是否只有一个点
                    if (caseList.size() == 1) {
                        //创建InfoWindow
                        InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(initWindowInfoView(marker)), marker.getPosition(), -100, new InfoWindow.OnInfoWindowClickListener() {

                            @Override
                            public void onInfoWindowClick() {
                                //进行导航
                                boolean isOk = startNativeBaidu(mContext, tempPoint.getContent(), tempPoint.getAddress(), tempPoint.getLatitude(), tempPoint.getLongitude());
                                if (!isOk) {
                                    isOk = goToNaviActivity(mContext, "城市保镖", tempPoint.getAddress(), tempPoint.getLatitude(), tempPoint.getLongitude(), "0", "2");
                                }
                                if (!isOk) {
                                    ToastUtil.showShortToast(mContext, "未找到支持的导航软件！");
                                }

                            }
                        });
                        //使InfoWindow生效
                        mBaiduMap.showInfoWindow(mInfoWindow);
                    }
                }
            }
            if (isLoadInit) {
                // 改变地图状态
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds.build()));
                setOverLookAndLatLng(0, bounds.build().getCenter());
                isLoadInit = false;
            }
        }
    }

    /**
     * 更新弹出框 显示内容
     */
    private void updateWindowInfo(Marker currentMarker) {
        // Rebuilds the window view only after a window has been built at least once; the new view
        // replaces getInfoWindow.
        if (getInfoWindow != null) {
            initWindowInfoView(currentMarker);
        }
    }

    /**
     * 初始化infowindow 视图
     */
    private View initWindowInfoView(final Marker marker) {
        // A new view is inflated on every call and stored in getInfoWindow.
        getInfoWindow = mInflater.inflate(R.layout.taskmap_info_contents, null);
        TextView tvName = (TextView) getInfoWindow.findViewById(R.id.taskmap_popu_name);
        Button btn = (Button) getInfoWindow.findViewById(R.id.taskmap_popu_btn);
        CaseInfo caseInfo = (CaseInfo) marker.getExtraInfo().get(MARKER_MODEL);
        tvName.setText(caseInfo.getAddress());
        float width = tvName.getPaint().measureText(caseInfo.getAddress());
        // The width is the measured address text plus 80 dip: text measuring 200 px at density 2.0
        // is 100 dip, plus 80 gives 180 dip, which converts back to 360 px.
        int pxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80 + DensityUtil.px2dip(mContext, width), getResources().getDisplayMetrics());

        RelativeLayout rl = (RelativeLayout) getInfoWindow.findViewById(R.id.popu_info_rl);
        rl.setLayoutParams(new LinearLayout.LayoutParams(pxWidth, LinearLayout.LayoutParams.MATCH_PARENT));

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return getInfoWindow;
    }

    /**
     * 内部转外部视图
     *
     * @return
     */
    private Bitmap getMarkerView(CaseInfo tempPoint) {

        // Each marker icon is this layout rendered to a bitmap with an empty title and a fixed
        // case icon, so every marker looks the same.
        View markerView = View.inflate(mContext, R.layout.marker_layout, null);

        TextView markerTitle = (TextView) markerView.findViewById(R.id.marker_title);
        ImageView markerImg = (ImageView) markerView.findViewById(R.id.marker_img);
        markerImg.setBackgroundResource(R.drawable.icon_case_xun);

        markerTitle.setText("");
        return ViewUtil.convertViewToBitmap(markerView);
    }

    /**
     * 设置地图 俯视角度、位置
     *
     * @param overlook
     * @param loc
     */
    public void setOverLookAndLatLng(int overlook, LatLng loc) {
        MapStatusUpdate u;
        try {
            // Starts from the current map status so zoom and rotation are kept, and changes only
            // the overlook and the target.
            u = MapStatusUpdateFactory
                    .newMapStatus(new MapStatus.Builder(
                            mBaiduMap.getMapStatus()).overlook(overlook)
                            .target(loc).build());
            mBaiduMap.animateMapStatus(u);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNetStateChanged(boolean netState) {
        // Only the title bar's network indicator follows the connection state.
        if (netState) {
            baseTitleBar.setNetWorkState(true);
        } else {
            baseTitleBar.setNetWorkState(false);
        }
    }


    @Override
    public void ReceivePoi(BDLocation location) {
    }


    @Override
    public void LocationChangeListener(BDLocation location, MyLocationData locData) {
        // When the app is not in the foreground, location is stopped, but the update that
        // triggered this call is still applied below.
        if (!SystemMethod.isForeground(mContext)) {
            stopLoc();
        }
        if (location == null || mMapView == null) {
            return;
        }
        aLocation = location;
        // Every fix moves the my-location dot, whether or not a recenter was requested.
        mBaiduMap.setMyLocationData(locData);
        if (isRequestLoc) {
            isRequestLoc = false;
            MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                    .target(new LatLng(aLocation.getLatitude(), aLocation.getLongitude())).build());
            mBaiduMap.animateMapStatus(u);
            currentLatLng = new LatLng(aLocation.getLatitude(), aLocation.getLongitude());
        }
        // While isLoadInit is true, the bounds are rebuilt from currentLatLng alone and the map is
        // centered on that point.
        if (isLoadInit) {
            bounds = new LatLngBounds.Builder().include(currentLatLng);//将指定的位置包含到bounds中
            // 改变地图状态
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(bounds.build().getCenter());//以bounds中心点创建地图新状态
            mBaiduMap.animateMapStatus(u);//更新状态
        }
    }

    public void onClick(View arg0) {

    }

    @Override
    public boolean onMapPoiClick(MapPoi arg0) {
        return false;
    }


    /**
     * Filled on the first isAvilible call and reused after that; apps installed later are not seen
     * by this activity instance.
     */
    private List<String> packageNames = new ArrayList<>();//保存包名，需要时直接取

    /**
     * 判断是否安装目标应用
     *
     * @param context
     * @param pkgName app包名
     * @return 是否安装目标应用
     */
    private boolean isAvilible(Context context, String pkgName) {
        //读取系统安装包列表
        if (packageNames.isEmpty()) {
            // The installed-package list is read only while the cache is empty; a null or empty
            // result leaves it empty, so the next call reads it again.
            PackageManager packageManager = context.getPackageManager();
            List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
            if (packageInfos != null)
                for (int i = 0; i < packageInfos.size(); i++) {
                    String packName = packageInfos.get(i).packageName;
                    packageNames.add(packName);
                }
        }
        return packageNames.contains(pkgName);
    }

    /**
     * 直接启动 百度地图客户端
     *
     * @param loctitle   地点标题
     * @param loccontent 自定义地点内容
     * @return true本机安装有百度地图，false没有安装百度地图
     */
    private boolean startNativeBaidu(Context context, String loctitle, String loccontent, double latitude, double longitude) {
        // A 0 in either coordinate is treated as no position, so the Baidu Maps app is not
        // launched.
        if (longitude == 0 || latitude == 0) return false;
        if (!isAvilible(context, "com.baidu.BaiduMap")) {
            return false;
        }
        try {
            Intent intent = new Intent();
            // Title and content are URI-encoded; with latitude 31.2 and longitude 121.5 the query
            // begins location=31.2,121.5. The callers pass the case content as the title and its
            // address as the content.
            intent.setData(Uri.parse("baidumap://map/marker?location=" + latitude + "," + longitude + "&title=" + Uri.encode(loctitle) + "&content=" + Uri.encode(loccontent) + "&traffic=on"));
            context.startActivity(intent); //启动调用
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Returning false lets the caller fall back to the next navigation app.
            return false;
        }
    }

    /**
     * 前往高德导航
     *
     * @param context
     * @param sourceApplication 导航应用名称
     * @param poiname           poi名称
     * @param lat               纬度
     * @param lon               经度
     * @param dev               是否偏移（0:lat 和 lon 是已经加密后的,不需要国测加密）
     * @param style             导航方式(0 速度快; 1 费用少; 2 路程短; 3 不走高速；4 躲避拥堵；5 不走高速且避免收费；6 不走高速且躲避拥堵；7 躲避收费和拥堵；8 不走高速躲避收费和拥堵)
     */
    public boolean goToNaviActivity(Context context, String sourceApplication, String poiname, double lat, double lon, String dev, String style) {
        // Either coordinate being 0 stops the hand-off before the package check.
        if (lat == 0 || lon == 0) return false;
        if (!isAvilible(context, "com.autonavi.minimap")) {
            return false;
        }
        StringBuffer stringBuffer = new StringBuffer();

        // sourceApplication是参数必需项，用以说明第三方来源信息
        stringBuffer.append("androidamap://navi?sourceApplication=").append(sourceApplication);

        // poiname is added only when it is non-empty, and it is URI-encoded.
        if (!TextUtils.isEmpty(poiname)) {
            stringBuffer.append("&poiname=").append(Uri.encode(poiname));
        }

        stringBuffer.append("&lat=").append(lat).append("&lon=").append(lon);

        stringBuffer.append("&dev=").append(dev).append("&style=").append(style);

        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(stringBuffer.toString()));
        // setPackage sends the VIEW intent to the com.autonavi.minimap app rather than to any app
        // that handles the scheme.
        intent.setPackage("com.autonavi.minimap");
        context.startActivity(intent);
        return true;
    }

}
