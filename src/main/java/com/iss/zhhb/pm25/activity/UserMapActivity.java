/*
 * Shows staff positions on a Baidu map and lets the viewer inspect one person's details and travel
 * trail. initData fetches positions for the current region and addMarkersToMap turns each into a
 * marker that carries its UserLocation in a Bundle under MARKER_MODEL. Tapping a marker records it
 * in currentMarker, fills the sliding panel and shows an info window. Tapping that window opens
 * UserMapPopupWindows, which loads role and photo data one request after another, and
 * drawLinesByTime draws the trail for the day range chosen in the radio group. Location fixes
 * arrive through LocationChangeListener, which uses the isRequestLoc, isFirstLoc and isLoadInit
 * flags to decide when to pan the map.
 */
package com.iss.zhhb.pm25.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.baseui.SlidingUpPanel.SlidingUpPanelLayout;
import com.android.common.utils.ToastUtil;
import com.android.common.utils.ViewUtil;
import com.baidu.location.Address;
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
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.ep.pollutionsource.views.PollutionBaseDragView;
import com.ep.pollutionsource.views.PollutionSourceTextView;
import com.iss.baidumaputils.BaiduMapLocationHelper;
import com.iss.baidumaputils.views.BaiduZoomControlsView;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.bean.ServerCityBean;
import com.iss.zhhb.pm25.bean.UserLocation;
import com.iss.zhhb.pm25.bean.UserPhoto;
import com.iss.zhhb.pm25.bean.UserRole;
import com.iss.zhhb.pm25.bean.UserTrail;
import com.iss.zhhb.pm25.util.APPPollutionUITools;
import com.iss.zhhb.pm25.util.BaseHelper;
import com.iss.zhhb.pm25.util.SysUserHelper;
import com.iss.zhhb.pm25.util.SystemMethod;
import com.iss.zhhb.pm25.view.UserDragView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 人员地图
 * 
 */
public class UserMapActivity extends BaseActivity implements
		BaiduMapLocationHelper.OnLocationChangeListener, RadioGroup.OnCheckedChangeListener {

	/** 日志标识 */
	private static final String TAG = "UserMapActivity";
	private Context mContext = this;
	private RelativeLayout outLayout; // 外层布局
	private SlidingUpPanelLayout slidingLayout; // 垂直方向可拖动布局
	/**
	 * Bundle key for each marker's UserLocation. The marker click handler, getDragViewByType,
	 * initWindowInfoView and drawLinesByTime all read the model back through it.
	 */
	public static final String MARKER_MODEL = "markerModel";
	protected MapView mMapView; // 地图控件
	protected BaiduMap mBaiduMap; // 地图实例
	private LatLng currentLatLng; // 当前位置
	private CheckBox mapTypeBtn;// 切换地图类型按钮
	private CheckBox mapCenter2MapBtn;// 地图定位按钮
	protected BaiduZoomControlsView zoomView; // 自定义地图缩放控制器

	private LinearLayout dragViewLL; // 显示不同控件
	protected PollutionBaseDragView baseDragView; // 不同控件基类
	/**
	 * addMarkersToMap adds every marker position to this builder. The first location fix replaces
	 * it with a builder that holds only the device position.
	 */
	private LatLngBounds.Builder bounds; // 最大可视化范围
	/**
	 * Set true once markers have been placed. The first location fix then centers the map and
	 * clears it, so that centering happens at most once per load.
	 */
	private boolean isLoadInit = false; // 是否已初始化
	private APPPollutionUITools pollutionUITools; // 扎点前端处理帮助类
	private View getInfoWindow; // InfoWindw 视图

	// 地图定位
	private LocationClient mLocClient; // 定位SDK客户端
	private BDLocation aLocation; // 位置信息
	/**
	 * Set by requestLoc so that only the next fix pans the map to the device position.
	 */
	boolean isRequestLoc = false; // 是否开始定位
	/**
	 * Limits the address save and the bounds reset to the first fix this activity receives.
	 */
	boolean isFirstLoc = true; // 是否首次定位

	// 上下箭头
	private PollutionSourceTextView upAndDown;
	private LinearLayout dragviewTitleLL;

	private RadioGroup radioGroup;
	private RadioButton todayRadioButton;
	private RadioButton daysRadioButton;
	private RadioButton weekRadioButton;

	// 默认时间范围
	private int defaultSearchTime = 1;

	/**
	 * Start and end markers of the trail currently drawn. The marker click handler compares
	 * against them and clearLines removes them.
	 */
	private final ArrayList<Marker> startAndEnd = new ArrayList<Marker>();

	// 人员标记点
	private final ArrayList<Marker> userMarkers = new ArrayList<Marker>();

	private BitmapDescriptor bitmapDescriptor;

	// 轨迹线纹理
	BitmapDescriptor mGreenTexture = BitmapDescriptorFactory
			.fromAsset("icon_road_green_arrow.png");

	// 轨迹线
	ArrayList<Polyline> polylines = new ArrayList<Polyline>();

	// 当前选中人员信息
	private UserRole seclectUserRole;

	/**
	 * initView must run before initData and setListener, because both use views and mBaiduMap that
	 * initView looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZHHBPM25Application.addActivity(this);
		// 地图
		APPPollutionUITools.getInstence(mContext);
		pollutionUITools = new APPPollutionUITools();

		initView(); // 初始化
		initData();
		setListener(); // 设置控件监听
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Reloads positions when the activity is reused. addMarkersToMap removes the old markers
		// first, so they are replaced rather than doubled.
		initData();
	}

	@Override
	protected void initView() {
		baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE);
		baseTitleBar.setTitleText(R.string.user_map_title);
		outLayout = (RelativeLayout) mInflater.inflate(
				R.layout.activity_usermap, null);
		mainContentLayout.addView(outLayout);

		slidingLayout = (SlidingUpPanelLayout) outLayout
				.findViewById(R.id.sliding_layout);
		// The panel stays hidden until a marker is tapped.
		slidingLayout.hidePanel();
		dragViewLL = (LinearLayout) outLayout
				.findViewById(R.id.map_dragview_rl);
		dragviewTitleLL = (LinearLayout) outLayout
				.findViewById(R.id.dragview_title_ll);
		upAndDown = (PollutionSourceTextView) outLayout
				.findViewById(R.id.icon_up_and_down);
		radioGroup = (RadioGroup) outLayout.findViewById(R.id.radiogroup_time);
		todayRadioButton = (RadioButton) outLayout
				.findViewById(R.id.radiobutton_today);
		daysRadioButton = (RadioButton) outLayout
				.findViewById(R.id.radiobutton_days);
		weekRadioButton = (RadioButton) outLayout
				.findViewById(R.id.radiobutton_week);

		// 初始化地图
		mMapView = (MapView) outLayout.findViewById(R.id.task_baidu_mapView);
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		mapTypeBtn = (CheckBox) outLayout.findViewById(R.id.map_type_btn);
		mapCenter2MapBtn = (CheckBox) findViewById(R.id.map_centertomap);

		zoomView = (BaiduZoomControlsView) outLayout
				.findViewById(R.id.baidu_map_zoom);
		// Binds the custom zoom buttons to this map, since the built-in zoom controls are turned
		// off just above.
		zoomView.setMapView(mMapView);
		init();
	}

	public void init() {
		// Gives the map a new bounds builder before the listeners and map setup that rely on it.
		bounds = new LatLngBounds.Builder(); // 最大可视化范围
		setListener(); // 设置监听
		setUpMap(); // 初始化地图

	}

	/*
	 * 初始化地图相关
	 */
	public void setUpMap() {
		// 开启定位
		mLocClient = BaiduMapLocationHelper.getInstance().startLocation(
				mContext, this);
		// Location updates were started just above and are delivered to LocationChangeListener,
		// which feeds this layer.
		mBaiduMap.setMyLocationEnabled(true); // 设置是否允许定位图层
		mMapView.showScaleControl(false); // 设置是否显示比例尺视图位置固定在地图左下角
		// 设置定位图层的构造元素
		MyLocationConfiguration config = new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true, bitmapDescriptor);
		// NORMAL mode draws the position without moving the camera to follow it.
		mBaiduMap.setMyLocationConfigeration(config);
		mBaiduMap.getUiSettings().setCompassEnabled(false); // 关闭指南针
		/** 初始化map状态  */
		moveToCenter(0);
	}

	/*
	 * 移动合适的比例尺
	 */
	private void moveToCenter(float zoomLevel) {
		// A zoom of 0 means use the default of 10.8. setUpMap passes 0, so the map animates to the
		// current city's center at zoom 10.8.
		float zoomLevel_temp = zoomLevel;
		if (zoomLevel_temp == 0) {
			zoomLevel_temp = 10.8f;
		}
		ServerCityBean cityBean = ZHHBPM25Application.getCurrentCity();
		LatLng latLng = new LatLng(cityBean.getCenterLongitude(), cityBean
				.getCenterLatitude());
		MapStatus.Builder mapStatusBuilder = new MapStatus.Builder();
		mapStatusBuilder.target(latLng).zoom(zoomLevel_temp);
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory
				.newMapStatus(mapStatusBuilder.build()));
	}

	@Override
	protected void setListener() {

		radioGroup.setOnCheckedChangeListener(this);
		baseTitleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// baiduMap 点击监听
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}

			@Override
			public void onMapClick(LatLng arg0) {
				// Tapping empty map closes both the panel and the info window.
				if (!slidingLayout.isPanelHidden()) {
					slidingLayout.hidePanel();
				}
				mBaiduMap.hideInfoWindow();

			}
		});

		// 回到当前位置
		mapCenter2MapBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Restarts location with isRequestLoc set, so the next fix recenters the map.
				requestLoc();
			}
		});

		// 切换地图类型
		mapTypeBtn
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Checked shows the satellite layer, unchecked the normal map.
						setLayer(isChecked);
					}
				});

		// 扎点点击事件
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(final Marker marker) {

				if (currentMarker != null) {
					marker.equals(currentMarker);
				}
				// Must be assigned before getDragViewByType, which reads currentMarker rather than
				// its marker argument.
				currentMarker = marker; // 当前选择点赋值

				// Cleared first so the panel holds only the tapped person's view.
				dragViewLL.removeAllViews();
				baseDragView = getDragViewByType(marker, mBaiduMap); // 传入点类型
				dragViewLL.addView(baseDragView); // 设置不同view

				slidingLayout.showPanel();

				// Captured for the info-window click callback below, which opens the popup for
				// this person.
				UserLocation userLocation = (UserLocation) marker.getExtraInfo()
						.get(UserMapActivity.MARKER_MODEL);

				// 生成一个显示InfoWindow的view
				LatLng latLng = marker.getPosition(); // 获取marker的位置坐标
				View infoView = initWindowInfoView(marker);// 实例化一个infowindow对象（内容布局）
				BitmapDescriptor bdA = BitmapDescriptorFactory
						.fromView(infoView); // 实例化自定义的infowindow对象（最终效果）

				// InfoWindow初始化
				InfoWindow mInfoWindow;

				// The -100 offset lifts the window above the marker icon.
				mInfoWindow = new InfoWindow(bdA, latLng, -100,
						new InfoWindow.OnInfoWindowClickListener() {
							@Override
							public void onInfoWindowClick() {
								new UserMapPopupWindows(mContext, outLayout,
										userLocation);
								// Redraws the trail for this person with the current day range.
								drawLinesByTime(defaultSearchTime);
							}
						});

				mBaiduMap.showInfoWindow(mInfoWindow); // 最后设置到map上
				// Start and end markers return false and every other marker returns true. Start
				// and end markers carry the selected person's model, so tapping them still fills
				// the panel.
				if (startAndEnd != null) {
					for (Marker startOrNextMarker : startAndEnd) {
						// 判断当前点是否为起点或终点
						if (marker.equals(startOrNextMarker)) {
							return false;
						}
					}
				}

				return true;
			}
		});
	}

	/**
	 * 根据点生成人员拖动视图
	 * 
	 * @param marker
	 * @param baiduMap
	 * @return
	 */
	private PollutionBaseDragView getDragViewByType(Marker marker,
			BaiduMap baiduMap) {
		// Reads from currentMarker. The caller has just set it to the tapped marker.
		UserLocation userLocation = (UserLocation) currentMarker.getExtraInfo()
				.get(UserMapActivity.MARKER_MODEL);
		UserDragView userView = new UserDragView(mContext);
		userView.setModel(userLocation);

		return userView;

	}

	protected void requestLoc() {
		// Only the restarted request's next fix pans the map. LocationChangeListener resets the
		// flag afterward.
		isRequestLoc = true;
		BaiduMapLocationHelper.getInstance().reStartLocation(mLocClient);
	}

	/** 销毁定位 */
	public void stopLoc() {
		BaiduMapLocationHelper.getInstance().stopLocation(mLocClient);
	}

	/*
	 * 卫星地图与普通地图切换
	 */
	private void setLayer(boolean isChecked) {
		if (isChecked) {
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
		} else {
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		}
	}

	@Override
	protected void initData() {
		// Paired with onLoadingCompleted in the callback, which runs whatever status comes back.
		onLoading();
		String useroid = "";
		String groupId = "";
		String regionCode = ZHHBPM25Application.getCurrentRegionCode();
		// Builds the query from the current region code plus user-id and group-id parameters.
		String url = "http://api.example:9000/oprate/rest/oprate/station/getUserRealStation?map[userIds]="
				+ useroid + "&map[regionCode]=" + regionCode + "&map[groupId]="
				+ groupId;
		SysUserHelper.getInstance().getUserLocation(mContext, url,
				new SysUserHelper.OnUserLocationCallback() {

					@Override
					public void onUserLocation(String status,
							List<UserLocation> list) {
						// Only status "1" replaces the stored list and markers. Any other status
						// leaves the previous markers on the map.
						if ("1".equals(status)) {
							userLocationList = list;
							addMarkersToMap(userLocationList);
						}
						onLoadingCompleted();
					}
				});

	}

	private List<UserLocation> userLocationList;

	/** 扎点到页面 */
	private void addMarkersToMap(List<UserLocation> list) {
		// A null list leaves the existing markers untouched.
		if (list != null) {
			isLoadInit = true;
			// Removes the previous load's markers before the new ones are added.
			for (Marker oldMarker : userMarkers) {
				oldMarker.remove();
			}
			userMarkers.clear();
			OverlayOptions mapOption;
			Bitmap mapBitmap = null;
			ArrayList<OverlayOptions> markerOptionsList = new ArrayList<OverlayOptions>();
			for (UserLocation userLocation : list) {
				MarkerOptions markerOptions = new MarkerOptions();
				mapBitmap = getMarkerView(userLocation); // 获取信息点bitmap

				// Skips entries whose latitude or longitude is exactly the string "0.0". Other
				// values go to Double.valueOf, which throws NumberFormatException on text that is
				// not numeric.
				if ("0.0".equals(userLocation.getLatitude())
						|| "0.0".equals(userLocation.getLongitude())) {
					continue;
				}

				LatLng latLng = new LatLng(Double.valueOf(userLocation
						.getLatitude()), Double.valueOf(userLocation
						.getLongitude()));
				markerOptions.position(latLng);
				markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mapBitmap));
				markerOptions.title(userLocation.getTrName());
				markerOptionsList.add(markerOptions);

				// 存放点其他信息用作点击处理事件
				Bundle marker = new Bundle();
				marker.putSerializable(UserMapActivity.MARKER_MODEL,
						userLocation);
				// The model travels with the marker so the click handlers can recover it without
				// searching the list.
				markerOptions.extraInfo(marker);
				markerOptions.animateType(MarkerOptions.MarkerAnimateType.grow);
				mapOption = markerOptions;
				// 在地图上添加Marker，并显示
				Marker markerMap = (Marker) mBaiduMap.addOverlay(mapOption);
				userMarkers.add(markerMap);

				// Widens the bounds that the first location fix may center on.
				bounds.include(markerMap.getPosition());

				// After a reload, currentMarker is moved to the new Marker whose title (the
				// trName) matches the old selection, and its info view is rebuilt. If several
				// markers share that title, the last one wins.
				if (currentMarker != null
						&& markerMap.getTitle().equals(currentMarker.getTitle())) {
					currentMarker = markerMap;
					updateWindowInfo(markerMap);
				}
			}

		}
	}

	/** 添加起始点标记位置 */
	private void addStartAndEndLocation(LatLng latLng, boolean isStart) {

		MarkerOptions markerOptions = new MarkerOptions();

		ImageView markerView = new ImageView(mContext);
		if (isStart) {
			markerView.setBackgroundResource(R.drawable.icon_nav_start);

		} else {
			markerView.setBackgroundResource(R.drawable.icon_nav_end);
		}

		// The start or end icon is rendered from an ImageView into a bitmap, the same way person
		// markers are built.
		Bitmap mapBitmap = ViewUtil.convertViewToBitmap(markerView); // 获取信息点bitmap
		markerOptions.position(latLng);
		markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mapBitmap));
		// 存放点其他信息用作点击处理事件
		Bundle marker = new Bundle();
		// Copies the selected person's model onto the start or end marker, so tapping it opens
		// that same person. drawLinesByTime runs only after a marker has been selected.
		if (currentMarker != null) {
			marker.putSerializable(UserMapActivity.MARKER_MODEL, (UserLocation) currentMarker.getExtraInfo()
					.get(UserMapActivity.MARKER_MODEL));
		}
		markerOptions.extraInfo(marker);

		markerOptions.animateType(MarkerOptions.MarkerAnimateType.grow);
		// 在地图上添加Marker，并显示
		Marker markerMap = (Marker) mBaiduMap.addOverlay(markerOptions);
		startAndEnd.add(markerMap);

	}

	// 当前选中的点
	private Marker currentMarker;

	/** 增加更新数据功能 ,infoWindow 内容跟着改变 */
	private void updateWindowInfo(Marker markerMap) {
		// Rebuilds only if an info view was created before, that is, after at least one marker
		// tap. The new view replaces getInfoWindow.
		if (getInfoWindow != null) {
			// 生成一个显示InfoWindow的view
			initWindowInfoView(markerMap);
		}
	}

	/** 初始化消息框 */
	private View initWindowInfoView(Marker marker) {
		UserLocation userLocation = (UserLocation) marker.getExtraInfo().get(
				MARKER_MODEL);
		// Stores the view in getInfoWindow, which is what updateWindowInfo tests for.
		getInfoWindow = pollutionUITools.getUserMapInfoWindowView(0,
				userLocation);
		return getInfoWindow;
	}

	/** 通过xml 获取marker 图标 */
	private Bitmap getMarkerView(UserLocation userPositionAndInfo) {
		View markerLayout = View.inflate(mContext, R.layout.marker_layout, null);
		TextView markerText = (TextView) markerLayout
				.findViewById(R.id.marker_title);
		ImageView markerImg = (ImageView) markerLayout
				.findViewById(R.id.marker_img);
		markerText.setVisibility(View.VISIBLE);
		markerText.setTextColor(Color.BLACK);
		markerImg.setBackgroundResource(R.drawable.icon_usermap_wgy);
		String cus_name = userPositionAndInfo.getUserName();
		// The marker label is the first character of the user name, or "无" when the name is null
		// or empty. For example, "Abc" gives "A".
		if (cus_name == null || "".equals(cus_name)) {
			cus_name = "无";
		} else {
			cus_name = cus_name.substring(0, 1);
		}
		markerText.setText(cus_name);
		return ViewUtil.convertViewToBitmap(markerLayout);
	}

	// 设置俯视角并移动到指定位置
	public void setOverLookAndLatLng(int overLook, LatLng latLng) {
		try {
			// Seeding the builder with the current status keeps zoom and rotation, so only the
			// overlook angle and target change. Any exception is printed and the map stays where
			// it is.
			MapStatusUpdate u = MapStatusUpdateFactory
					.newMapStatus(new MapStatus.Builder(mBaiduMap
							.getMapStatus()).overlook(overLook)
							.target(latLng).build());
			mBaiduMap.animateMapStatus(u);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNetStateChanged(boolean isOpen) {
		baseTitleBar.setNetWorkState(isOpen);
	}

	@Override
	public void ReceivePoi(BDLocation arg0) {

	}

	public void onClick(View v) {

	}

	@Override
	public void LocationChangeListener(BDLocation location,
			MyLocationData myLocationData) {
		// When the app is no longer in the foreground, location updates are stopped. This fix is
		// still applied below.
		if (!SystemMethod.isForeground(mContext)) {
			stopLoc();
		}
		if (location == null || mMapView == null)
			return;
		aLocation = location;
		// Moves the my-location layer on every fix, whether or not the camera pans.
		mBaiduMap.setMyLocationData(myLocationData);
		if (isRequestLoc) {
			MapStatusUpdate u = MapStatusUpdateFactory
					.newMapStatus(new MapStatus.Builder().target(
							new LatLng(aLocation.getLatitude(), aLocation
									.getLongitude())).build());
			mBaiduMap.animateMapStatus(u);
			isRequestLoc = false;
		}

		// First fix only: stores the position, saves the address through SysUserHelper, and resets
		// bounds to contain just this point. If markers are already loaded, the bounds center
		// equals that single point, so the map pans to the device position.
		if (isFirstLoc) {
			isFirstLoc = false;
			aLocation = location;
			currentLatLng = new LatLng(aLocation.getLatitude(),
					aLocation.getLongitude());
			// 保存位置
			Address address = location.getAddress();
			SysUserHelper.getInstance().saveUserLocation(this, address,
					location);
			bounds = new LatLngBounds.Builder().include(currentLatLng); // 最大可视化范围见第一个点

			if (isLoadInit) {
				if (mBaiduMap != null) {

					LatLng latLng = bounds.build().getCenter();
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
					mBaiduMap.animateMapStatus(u);
					isLoadInit = false;
				}
			}
		}

	}

	/**
	 * 针对UserIcon Dialog
	 */
	public class UserMapPopupWindows extends PopupWindow implements
			View.OnClickListener {
		private LinearLayout lookTask;
		private ImageView iconMessage, iconTele, iconView;
		private TextView nameTextView;
		private TextView officeTextView;
		private TextView telTextView;
		private TextView roleTextView;
		private UserLocation userLocation;
		private BitmapUtils bitmapUtils;
		private BitmapDisplayConfig config;

		/**
		 * Builds, shows and fills itself in the constructor. The popup appears at the bottom of
		 * parent right away, and initPopDate then fills the text and photo asynchronously.
		 */
		public UserMapPopupWindows(Context context, final View parent,
				UserLocation model) {
			super(context);
			bitmapUtils = new BitmapUtils(context);
			config = new BitmapDisplayConfig();
			// The same default face appears while the photo loads and if loading fails.
			config.setLoadingDrawable(getResources().getDrawable(
					R.drawable.icon_default_face_male));
			config.setLoadFailedDrawable(getResources().getDrawable(
					R.drawable.icon_default_face_male));
			userLocation = model;
			View view = LayoutInflater.from(context).inflate(
					R.layout.layout_dragview_user, null);
			view.startAnimation(AnimationUtils.loadAnimation(context,
					R.anim.pop_enter));
			View pop_outside_view = view.findViewById(R.id.pop_outside_view);
			lookTask = (LinearLayout) view
					.findViewById(R.id.dragview_user_task);
			iconView = (ImageView) view.findViewById(R.id.dragview_user_icon);
			nameTextView = (TextView) view.findViewById(R.id.dragview_user_name);
			telTextView = (TextView) view.findViewById(R.id.dragview_user_tel);
			roleTextView = (TextView) view
					.findViewById(R.id.dragview_user_role);
			officeTextView = (TextView) view
					.findViewById(R.id.dragview_user_office);
			iconMessage = (ImageView) view
					.findViewById(R.id.dragview_user_message);
			iconTele = (ImageView) view.findViewById(R.id.dragview_user_call);
			// 当前登录用户隐藏消息和电话按钮
			if (BaseHelper.getInstance().getCurrentUserId(context)
					.equals(model.getUserId())) {
				iconMessage.setVisibility(View.GONE);
				iconTele.setVisibility(View.GONE);
			}
			// Full-size window whose transparent outer area, pop_outside_view, dismisses it when
			// tapped.
			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.MATCH_PARENT);
			setOutsideTouchable(true);
			setAnimationStyle(R.style.popuwindowstyle);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			initPopDate();
			pop_outside_view.setOnClickListener(this);
			iconMessage.setOnClickListener(this);
			iconTele.setOnClickListener(this);
			lookTask.setOnClickListener(this);

		}

		public void initPopDate() {
			// Cleared first so a previous person's role cannot be shown. The chain then runs
			// getUserRoleInfo, then getPhotoUrl, then initViewDate.
			seclectUserRole = null;
			getUserRoleInfo(userLocation.getUserId());
		}

		/* 初始化设置 Dialog 信息 */
		public void initViewDate() {
			// Runs only from the photo callback, after seclectUserRole has been set. Null fields
			// show as empty text, and a missing role shows "暂无".
			nameTextView
					.setText(seclectUserRole.getUserName() == null ? ""
							: seclectUserRole.getUserName());
			officeTextView.setText(seclectUserRole.getCompanyName() == null ? ""
					: seclectUserRole.getCompanyName());
			telTextView.setText(seclectUserRole.getMobile() == null ? ""
					: seclectUserRole.getMobile());
			roleTextView.setText(seclectUserRole.getRoleName() == null ? "暂无"
					: seclectUserRole.getRoleName());

			bitmapUtils
					.display(iconView, seclectUserRole.getPhotoUrl() == null ? ""
							: seclectUserRole.getPhotoUrl(), config);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.pop_outside_view:
				dismiss();
				break;
			case R.id.dragview_user_task:
				// 查看该用户的任务
				Intent intent = new Intent(mContext,
						UserFinishTaskListActivity.class);
				intent.putExtra("userId", userLocation.getUserId());
				mContext.startActivity(intent);
				dismiss();
				break;
			// The message button has no action here.
			case R.id.dragview_user_message:
				break;
			case R.id.dragview_user_call:
				// With no role or mobile number loaded, the dialer opens with a bare "tel:" and no
				// number.
				diallPhone(seclectUserRole == null
						|| seclectUserRole.getMobile() == null ? ""
						: seclectUserRole.getMobile());
				dismiss();
				break;

			}

		}

		private void getUserRoleInfo(String userId) {
			// netWorkState comes from the base activity. When it is false, no request is made and
			// the popup keeps its layout defaults.
			if (netWorkState) {

				SysUserHelper.getInstance().UserRoleByUserId(mContext, userId,
						new SysUserHelper.OnUserRoleByUserId() {

							@Override
							public void onUserRoleByUserId(String status,
									List<UserRole> list) {
								if ("1".equals(status)) {
									// Only the first returned role is used. An empty list leaves
									// the popup unfilled.
									if (list.size() > 0) {
										seclectUserRole = list.get(0);
										// The photo lookup is keyed by login name, falling back to
										// the mobile number when the login name is null.
										getPhotoUrl(seclectUserRole
												.getLoginName() == null ? seclectUserRole
												.getMobile() : seclectUserRole
												.getLoginName());
									}

								}
							}
						});
			}
		}

		private void getPhotoUrl(String photoName) {
			SysUserHelper.getInstance().getUserPhotoUrl(mContext, photoName,
					new SysUserHelper.OnUserPhotoUrlCallback() {
						@Override
						public void OnUserPhotoUrlCallback(String status,
								UserPhoto model) {
							// initViewDate runs whatever the status. If the photo lookup fails,
							// the text fields still fill and the photo keeps the role's existing
							// value.
							if ("1".equals(status)) {
								seclectUserRole.setPhotoUrl(model
										.getThumbnailPath() == null ? "" : model
										.getThumbnailPath());
							}
							initViewDate();
						}
					});
		}
	}

	public void diallPhone(String numberPhone) {
		// ACTION_DIAL opens the dialer with the number filled in. The user still has to place the
		// call.
		Intent intent = new Intent(Intent.ACTION_DIAL);
		Uri data = Uri.parse("tel:" + numberPhone);
		intent.setData(data);
		startActivity(intent);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Highlights the chosen button in white and the other two in green, and sets the day range
		// to 1, 3 or 7.
		switch (checkedId) {
		case R.id.radiobutton_today:
			todayRadioButton.setTextColor(getResources().getColor(R.color.white));
			daysRadioButton.setTextColor(getResources()
					.getColor(R.color.title_green));
			weekRadioButton.setTextColor(getResources()
					.getColor(R.color.title_green));
			defaultSearchTime = 1;
			break;
		case R.id.radiobutton_days:
			todayRadioButton.setTextColor(getResources()
					.getColor(R.color.title_green));
			daysRadioButton.setTextColor(getResources().getColor(R.color.white));
			weekRadioButton.setTextColor(getResources()
					.getColor(R.color.title_green));
			defaultSearchTime = 3;
			break;
		case R.id.radiobutton_week:
			todayRadioButton.setTextColor(getResources()
					.getColor(R.color.title_green));
			daysRadioButton.setTextColor(getResources()
					.getColor(R.color.title_green));
			weekRadioButton.setTextColor(getResources()
					.getColor(R.color.white));
			defaultSearchTime = 7;
			break;

		}
		// With no selected person, only a toast is shown and no trail query is made.
		if (currentMarker != null) {//有选择的点才会画线
			drawLinesByTime(defaultSearchTime);
		} else {
			ToastUtil.showShortToast(mContext, "请选择要查看的人员");
		}
		

	}

	// 清楚之前选择的线路和起终点位置点
	private void clearLines() {
		// Also closes any open info window before the old trail is removed.
		mBaiduMap.hideInfoWindow();
		/**
		 * Polyline:路线清理控制
		 * **/
		if (polylines != null) {
			for (Polyline overplineMap : polylines) {
				overplineMap.remove();
			}
			polylines.clear();
		}
		/**
		 * Marker:起终点标记清理
		 * **/
		if (startAndEnd != null) {
			for (Marker startOrNextMarker : startAndEnd) {
				startOrNextMarker.remove();
			}
			startAndEnd.clear();
		}

	}

	/**
	 * Requires currentMarker to be set. Both callers run only after a marker has been selected.
	 */
	private void drawLinesByTime(int time) {
		onLoading();
		clearLines(); //清楚前一次记录
		UserLocation userLocation = (UserLocation) currentMarker.getExtraInfo()
				.get(UserMapActivity.MARKER_MODEL);
		SysUserHelper.getUserTrailByTime(mContext, userLocation.getUserId(),
				time, new SysUserHelper.onUserTrailCallback() {

					@Override
					public void onUserTrail(String status,
							ArrayList<UserTrail> list) {
						// Repeated consecutive points are skipped. For example, the trail A,A,B,C
						// reduces to A,B,C, giving start and end markers plus a line. The trail
						// A,A,B,C,C also reduces to A,B,C. The trail A,A,B reduces to A,B, which
						// gets the two markers but no line.
						if (list != null && list.size() > 2) {//必须大于两个点才能画线  此处可修改
							List<LatLng> latLngList = new ArrayList<LatLng>();
							List<BitmapDescriptor> textureList = new ArrayList<BitmapDescriptor>();
							List<Integer> textureIndexes = new ArrayList<Integer>();
							for (UserTrail trail : list) {
								double latitude = trail.getLatitude();
								double longitude = trail.getLongitude();
								if (latLngList != null && latLngList.size() > 0) {

									LatLng lastLatLng = null;
									lastLatLng = latLngList.get(latLngList
											.size() - 1);
									if (lastLatLng.latitude == latitude
											&& lastLatLng.longitude == longitude) {
										continue;
									}
								}
								latLngList.add(new LatLng(trail.getLatitude(),
										trail.getLongitude()));
								// Each point gets texture index 0, so every segment uses
								// mGreenTexture.
								textureList.add(mGreenTexture);
								textureIndexes.add(0);
							}
							// Two distinct points are enough for start and end markers.
							if(latLngList!=null && latLngList.size()>1){
								addStartAndEndLocation(latLngList.get(0), true);
								addStartAndEndLocation(latLngList.get(latLngList
										.size() - 1), false);
							}
							// The line itself needs more than two distinct points.
							if (latLngList.size() > 2) {//必须大于两个点才能画线  此处可修改
								OverlayOptions ooPolyline = new PolylineOptions()
										.width(20).points(latLngList)
										.dottedLine(true)
										.customTextureList(textureList)
										.textureIndex(textureIndexes);
								Polyline mVolyline = (Polyline) mBaiduMap
										.addOverlay(ooPolyline);

								polylines.add(mVolyline);
							}
						}
						// Runs even when no trail came back, so the loading indicator is always
						// dismissed.
						onLoadingCompleted();
					}
				});
	}

	@Override
	protected void onDestroy() {
		// Stops location first so no fix reaches the map after it is destroyed. The texture is
		// recycled before the superclass teardown.
		stopLoc();
		mMapView.onDestroy();
		/**
		 * 当不需要使用覆盖物纹理的时候，应该及时 recycle 纹理资源。
		 * **/
		if (mGreenTexture != null) {
			mGreenTexture.recycle();
		}
		super.onDestroy();
	}

}
