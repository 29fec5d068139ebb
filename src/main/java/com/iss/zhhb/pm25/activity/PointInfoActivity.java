/*
 * Shows the detail screen for one monitoring point passed in as the "bean" extra: its photo,
 * latest factor readings, minute/hour/day history charts with a value table, a 30-day trend web
 * chart, a wind web chart and camera shortcuts. onCreate binds views, then fires the attachment,
 * camera-info and real-data requests. The real-data callback rebuilds the history tabs, then loads
 * the factor list; updateMenu builds the factor buttons and clicks the selected one. That click
 * sets currentFactorBean and loads history for current_type, from the per-type cache or the
 * network. Results and timed redraws all go through mHandler on the main looper, and they share
 * current_type, currentFactorBean and valueList with the table adapter.
 */
package com.iss.zhhb.pm25.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.common.baseui.baseview.ScrollListView;
import com.android.common.baseui.webviewtookit.AttachModel;
import com.android.common.baseui.webviewtookit.JSWebView;
import com.android.common.utils.DateUtil;
import com.android.common.utils.DensityUtil;
import com.android.common.utils.StringUtil;
import com.android.common.utils.ToastUtil;
import com.android.common.utils.WebViewUtil;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.EZcamera.AccessInfo;
import com.iss.zhhb.pm25.EZcamera.ui.playback.PlayBackListActivity;
import com.iss.zhhb.pm25.EZcamera.ui.realplay.EZRealPlayActivity;
import com.iss.zhhb.pm25.EZcamera.ui.util.EZUtils;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.adapter.HeadGridViewAdapter;
import com.iss.zhhb.pm25.adapter.ViewPageAdapter;
import com.iss.zhhb.pm25.bean.FactorBean;
import com.iss.zhhb.pm25.bean.FactorPointBean;
import com.iss.zhhb.pm25.bean.PointCameraInfo;
import com.iss.zhhb.pm25.bean.PointData;
import com.iss.zhhb.pm25.camera.VideoServerLoginTask;
import com.iss.zhhb.pm25.camera.groupTree.GroupListManager;
import com.iss.zhhb.pm25.util.PMUtil;
import com.iss.zhhb.pm25.util.PointHelper;
import com.iss.zhhb.pm25.view.ExceedAngleLinearLayout;
import com.iss.zhhb.pm25.view.MyColumnChartViewChild;
import com.iss.zhhb.pm25.view.MyColumnChartView_Nodata;
import com.iss.zhhb.pm25.view.MyViewPager;
import com.iss.zhhb.pm25.view.TransmissionRateListLayout;
import com.iss.zhhb.pm25.view.VideoMenuPopu;
import com.iss.zhhb.pm25.view.magicindicator.AirWindSelectFrameLayout;
import com.shizhefei.view.ScrollIndicatorViewAdapter;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.util.DateTimeUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 监控点详情
 */

public class PointInfoActivity extends BaseActivity implements MyColumnChartView_Nodata.OnDataRequestListener{ 

	/**
	 * Binds the tab strip to chartpager; setViewPager creates a new one each time real data
	 * arrives, including after a pull-to-refresh.
	 */
	private IndicatorViewPager indicatorViewPager;
	private ViewPageAdapter pageAdapter;
	private MyViewPager chartpager;
	private ScrollIndicatorViewAdapter tabsAdapter;
	private ScrollIndicatorView indicator;
	/**
	 * Chart pages in tab order: [chart2, chart3] for classifications "0", "2", "3", otherwise
	 * [chart1, chart2, chart3]. getPointFactorData(boolean) maps current_type to an index into
	 * this list, so the two must agree.
	 */
	private List<MyColumnChartView_Nodata> chartView;
	private final String DH = "DH";
	private final String HK = "HK";
	/**
	 * Starts as DH and becomes HK only when the first camera returned for the point has a supplier
	 * user; the click handlers and updateShipinUI branch on it.
	 */
	private String shipinType = DH;
	private JSWebView mWebView;
	private JSWebView windWebView;
	private AirWindSelectFrameLayout airWindSelectFrameLayout;
	private MyListAdapter listAdapter;


	private TextView tvPointType;
	private TextView tvTime;
	/**
	 * Deserialized from the intent in onCreate and dereferenced throughout. Its classification is
	 * overwritten by both the attachment callback and the real-data callback, and its camera list
	 * is filled in by getPointCameraInfo.
	 */
	private FactorPointBean point;
	private ImageView pointImageView;
	private TextView factorValueTV;
	private TextView factorUnitTV;
	private TextView factorNameTV;

	private TextView factorStateTV;
	//视频关键字
	private TextView vedioStateTv;
	private RelativeLayout vedioLayout;
	private TextView backVedioTv;
	private RelativeLayout backLayout;
	//历史趋势标题
	private TextView chartTitleTV;
	//视频layout
	private LinearLayout shipinLayout;
	//超标用于获取数据
	private ExceedAngleLinearLayout exceedAngleLayout;
	//实时传输用于获取数据
	private TransmissionRateListLayout transmissionRateLayout;
	//分割线
	private View viewLine;
	private View viewLine2;
	/**
	 * First row of the latest real-data response. It supplies per-factor values and states for the
	 * factor buttons and the point id for the task report; it stays null until a successful
	 * response.
	 */
	private PointData pointData;

	/**
	 * Internal type keys are one step coarser than the labels: the "hour" chart sits under the
	 * minute-data title, "day" under hour data and "week" under day data, matching the timeRange
	 * mapping in MSG_WHAT_DRAW_ECHARTS.
	 */
	private static String oneday = "小时数据";
	private static String onehour = "分钟数据";
	private static String oneweek = "日数据";
	private ScrollView mScrollview;
	/**
	 * Three titles for the three-tab layout, two for the day/week layout; their order must match
	 * the chart order added in setViewPager.
	 */
	private String[] PAGE_TITLES1 = new String[]{onehour,oneday, oneweek};
	private String[] PAGE_TITLES2 = new String[]{oneday, oneweek};


	/**
	 * Id of the selected factor button, equal to page * 5 + slot. It is -1 until the first menu is
	 * built, then kept across rebuilds so a refresh re-selects the same button.
	 */
	private int lastSelected = -1;
	private HeadGridViewAdapter viewPagerAdapter;
	private MyViewPager mTopImageViewPager;
	private LinearLayout mTopImageDotIndicatorLayout;

	private RelativeLayout pointInfoLayout;
	private LinearLayout offlineLayout;
	private ScrollListView scrollListView;
	private TextView mOfflineTip;
	private TextView offlineTipTime;
	private String monitorTime;


	private MyColumnChartViewChild view1;
	private MyColumnChartViewChild view2;
	private MyColumnChartViewChild view3;
	private MyColumnChartView_Nodata chart1;
	private MyColumnChartView_Nodata chart2;
	private MyColumnChartView_Nodata chart3;
	/**
	 * One horizontal row of up to five buttons per pager page, reused across updateMenu calls.
	 */
	private List<LinearLayout> mTopButtonViews = new ArrayList<>();
	/**
	 * Factor list exactly as returned by the server, forwarded to the alarm-settings screen.
	 */
	private List<FactorBean> beanList = new ArrayList<>();
	/**
	 * Rows of the table under the charts, each a map with "time" and "value" keys. It is shared
	 * with MyListAdapter and cleared by both setPointData and resetAdapter.
	 */
	private List<Map<String,String>> valueList = new ArrayList<>();
	/**
	 * Per-type caches of history lists, filled only when a response has at least one value for the
	 * current factor; sendMessage replays them to redraw without a network call.
	 */
	private List<PointData> hourBeanList;
	private List<PointData> dayBeanList;
	private List<PointData> weekBeanList;
	private View rootView;

	private Context mContext;
	//设备在线或者不在线
	private boolean isDeviceState;
	//当前时间类型
	public String current_type;
	//现在的因子
	private FactorBean currentFactorBean;
	/**
	 * Message codes handled by mHandler.
	 */
	private static final int MSG_WHAT_GET_SUCCESS = 1;
	private static final int MSG_WHAT_GET_FAIL = 0;
	private static final int MSG_WHAT_GET_FAIL_NET = 2;
	private static final int MSG_WHAT_UPDATE_WEBVIEW = 3;
	private static final int MSG_WHAT_NET_FAIL = 4;
	private static final int MSG_WHAT_REFRESH_LISTVIEW = 5;
	private static final int MSG_WHAT_UPDATE_OVERRULE = 6;
	private static final int MSG_WHAT_DRAW_ECHARTS = 7;//画风向图
	private static final int MSG_WHAT_UPDATE_SPUI = 8;//更新视频状态
	private PullToRefreshScrollView mRefreshScrollView;
	private List<String> dateList;
	/**
	 * Singleton queried for the live state of DH cameras, both when camera info arrives and again
	 * on each video click.
	 */
	private GroupListManager mGroupListManager = null;
	private  String Pointtype;
	/**
	 * Channel of the first HK camera, parsed as an int by openEZPlay to find the camera on the
	 * device.
	 */
	private String  hkChannelID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZHHBPM25Application.addActivity(this);
		mContext = this;
		rootView = mInflater.inflate(R.layout.activity_pointinfo, null);

		mainContentLayout.addView(rootView);

		// point must be set before initView, which reads its name, online status and
		// classification.
		point = (FactorPointBean) getIntent().getSerializableExtra("bean");
        currentFactorBean= ZHHBPM25Application.getCurrentFactor();
		mGroupListManager = GroupListManager.getInstance();

		// initData uses views bound in initView, and setListener attaches to views from both, so
		// this order is required.
		initView();
		initData();
		setListener();



	}
	@Override
	public void onResume(){
		super.onResume();
	}

	@Override
	protected void initView() {

		baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE);
		setFunctionTitle(point.getPointName());
		mRefreshScrollView = (PullToRefreshScrollView)rootView.findViewById(R.id.column_chat_refresh_root);
		mWebView = (JSWebView) rootView.findViewById(R.id.jsview_jv);
		// The trend page is loaded here and later driven by callWebViewJS, which injects a
		// getTimeData call into it.
		mWebView.loadHtml(WebViewUtil.getPMH5Path(mContext,
				"DownloadH5/CompareAndDetail/air/appraise/qushi.html"));
        //空气风向
		airWindSelectFrameLayout=(AirWindSelectFrameLayout)rootView.findViewById(R.id.airwind_tabLayout);
		airWindSelectFrameLayout.setTabSelector(mContext, "0");
		 windWebView = (JSWebView) rootView.findViewById(R.id.jsview_wind);
		 // MSG_WHAT_DRAW_ECHARTS and the wind tab listener call getPointWeatherData and
		 // showWeather on this page.
		 windWebView.loadHtml("file:///android_asset/DownloadH5/AirDetail/airDetails.html");

		mScrollview= (ScrollView) rootView.findViewById(R.id.colum_scrollview);
		mScrollview.setFocusable(true);
		mScrollview.setFocusableInTouchMode(true);
		mScrollview.requestFocus();
		pointImageView =(ImageView)rootView.findViewById(R.id.pointinfo_img);

		factorValueTV = (TextView)rootView.findViewById(R.id.chart_title);
		factorUnitTV = (TextView)rootView.findViewById(R.id.chart_unit_tv);
		factorNameTV = (TextView)rootView.findViewById(R.id.chart_unit_factor);
		factorStateTV = (TextView)rootView.findViewById(R.id.tv_zhishu);
		chartTitleTV = (TextView)rootView.findViewById(R.id.tv_chat_title);

		vedioStateTv = (TextView)rootView.findViewById(R.id.tv_vedio_state);
		vedioLayout = (RelativeLayout)rootView.findViewById(R.id.layout_vedio);
		backVedioTv = (TextView) rootView.findViewById(R.id.tv_back_vedio_state);
		backLayout = (RelativeLayout)rootView.findViewById(R.id.layout_back);
		shipinLayout = (LinearLayout)rootView.findViewById(R.id.layout_shipin);

		exceedAngleLayout = (ExceedAngleLinearLayout) rootView.findViewById(R.id.exceed_layout);
		// The exceed panel gets the root view, point and starting factor here;
		// MSG_WHAT_UPDATE_OVERRULE later passes it each newly chosen factor.
		exceedAngleLayout.setRootView(rootView);
		exceedAngleLayout.setPointBean(point);
		exceedAngleLayout.setFactorBean(currentFactorBean);

		transmissionRateLayout = (TransmissionRateListLayout) rootView.findViewById(R.id.transmission_layout);
		transmissionRateLayout.setRootView(rootView);
		// The transmission panel receives its factor list later, in getUserFactorList.
		transmissionRateLayout.setPointBean(point);

		viewLine = rootView.findViewById(R.id.line_column1);
		viewLine2 = rootView.findViewById(R.id.view_exceed);

		chartpager = (MyViewPager) rootView.findViewById(R.id.chart_pager);
		indicator = (ScrollIndicatorView) rootView.findViewById(R.id.alarm_list_scrolltabs);
		indicator.setScrollBar(new ColorBar(mContext, Color.rgb(28, 130, 212), 3));

		indicator.setOnTransitionListener(new OnTransitionTextListener().setColorId(mContext, R.color.title_green, R.color.gray_font));
        //监测点类型
		tvPointType = (TextView) rootView.findViewById(R.id.tv_point_type);
        //监测点时间
		tvTime = (TextView) rootView.findViewById(R.id.tv_time);

		pointInfoLayout = (RelativeLayout) rootView.findViewById(R.id.chart_pointinfo);
		offlineLayout = (LinearLayout) rootView.findViewById(R.id.device_offline_layout);
		mOfflineTip = (TextView) offlineLayout.findViewById(R.id.offline_tip);
		offlineTipTime =(TextView) offlineLayout.findViewById(R.id.offline_tip_time);
		// Initial panel choice from the intent's online status; setFactorValue and the factor-list
		// failure path can switch the panels again once data arrives.
		if(point.getOnlineStatus() == 0){
			pointInfoLayout.setVisibility(View.GONE);
			offlineLayout.setVisibility(View.VISIBLE);
		}else {
			pointInfoLayout.setVisibility(View.VISIBLE);
			offlineLayout.setVisibility(View.GONE);
		}
		//不等于0 fixed站或者子站显示
		if("0".equals(point.getPointclassificat())){
			// For classification "0" the exceed and transmission panels and their divider stay
			// hidden for the life of the screen.
			exceedAngleLayout.setVisibility(View.GONE);
			transmissionRateLayout.setVisibility(View.GONE);
			viewLine2.setVisibility(View.GONE);
		}
		mTopImageViewPager = (MyViewPager) rootView.findViewById(R.id.factor_viewpager);
		mTopImageDotIndicatorLayout = (LinearLayout) rootView.findViewById(R.id.factor_viewpager_dotll);
		dateList = new ArrayList<>();
		baseTitleBar.setVideolModel();
		listAdapter = new MyListAdapter();
		// The table below the charts, filled from valueList through listAdapter.
		scrollListView = (ScrollListView)rootView.findViewById(R.id.viewpager_listview);
		scrollListView.setAdapter(listAdapter);
	}

	@Override
	protected void initData() {


		// The photo request is skipped only for a point with a non-empty classification other than
		// "0" whose online status is 0. For example, classification "2" with status 0 gets no
		// request, while an empty classification always gets one.
		Pointtype = point.getPointclassificat();
		if(StringUtil.isNull(Pointtype)){
			requestPointAttach(point.getPointId());
		}else {
			if("0".equals(point.getPointclassificat()) || point.getOnlineStatus() != 0){
				requestPointAttach(point.getPointId());
			}
		}
		// Title shows an empty factor name when the application has no current factor.
		chartTitleTV.setText("近30天" + (currentFactorBean != null ? currentFactorBean.getFactor_name() : "") + "浓度变化规律");
		chartView = new ArrayList<>();

		// Three chart containers keyed "hour", "day" and "week". Each reports date-range changes
		// back through onDataRequest, and each wraps one child view that does the drawing.
		chart1 = new MyColumnChartView_Nodata(this);
		chart1.initTime(rootView,"hour");
		chart1.setOnDataRequestListener(this);
		chart2 = new MyColumnChartView_Nodata(this);
		chart2.initTime(rootView,"day");
		chart2.setOnDataRequestListener(this);
		chart3 = new MyColumnChartView_Nodata(this);
		chart3.initTime(rootView,"week");
		chart3.setOnDataRequestListener(this);
		view1 = new MyColumnChartViewChild(this);
		view2 = new MyColumnChartViewChild(this);
		view3 = new MyColumnChartViewChild(this);
		chart1.addColumnChartView(view1);
		chart2.addColumnChartView(view2);
		chart3.addColumnChartView(view3);
		// Zoom, the advice line and the max-PM marker are turned off on all three child charts.
		view1.mSetZoomEnabled(false);
		view2.mSetZoomEnabled(false);
		view3.mSetZoomEnabled(false);
		view1.setColumnAdviceVisibily(View.GONE);
		view2.setColumnAdviceVisibily(View.GONE);
		view3.setColumnAdviceVisibily(View.GONE);
		view1.setMaxPmVisibily(View.GONE);
		view2.setMaxPmVisibily(View.GONE);
		view3.setMaxPmVisibily(View.GONE);

        //获取视频信息
		getPointCameraInfo(point.getPointId());
		requestPointRealData();

		viewPagerAdapter = new HeadGridViewAdapter();
		mTopImageViewPager.setAdapter(viewPagerAdapter);
		// Keeps the dot indicator in step with the factor-button page being shown.
		mTopImageViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				refreshDotView(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Starts the video server login whenever the application's stored login state is not 0.
		if (ZHHBPM25Application.getVedioLoginState() != 0){
			new VideoServerLoginTask().execute();
		}

	}
	//请求图片列表
	private void requestPointAttach(String  pointid){
		// The callback always sets the type label and the point's classification. Only code "1"
		// with a non-empty list loads the first attachment's URL through Glide, with the default
		// image as placeholder and error image; every other case shows the default image directly.
		PointHelper.getInstance().getPointAttach(mContext, pointid,
				new PointHelper.OnPointAttachOldCallBack() {
					@Override
					public void onPointAttachOldList(String returnCode, List<AttachModel> list, String pointClassificat) {
						tvPointType.setText(PMUtil.getType(pointClassificat));
						point.setPointclassificat(pointClassificat);
						if ("1".equals(returnCode) && list.size() > 0) {
							pointImageView.setVisibility(View.VISIBLE);
							String url = list.get(0).getSetUpDownloadUrl();
							Glide.with(mContext).load(url)
									.placeholder(R.drawable.icon_bg_point) //占位图
									.error(R.drawable.icon_bg_point) //错误占位图
									.into(pointImageView);
						} else {
							pointImageView.setVisibility(View.VISIBLE);
							pointImageView
									.setImageDrawable(getResources().getDrawable(R.drawable.icon_bg_point));
						}
					}
				});
	}
	//设置历史图表的tab
	private void setViewPager(){
		// Called on every successful real-data response, so the tabs are rebuilt and current_type
		// is reset to the first tab each time.
		chartView.clear();
		String classif = point.getPointclassificat();
		// 固定站和子站获取周数据和日数据
		boolean isGudingOrZizhanOrWuzu = "0".equals(classif)
				|| "2".equals(classif) || "3".equals(classif);
		// Classifications "0", "2" and "3" get day and week tabs starting on "day"; any other
		// value, including null, gets hour, day and week tabs starting on "hour".
		if (isGudingOrZizhanOrWuzu) {
			current_type = "day";
			chartView.add(chart2);
			chartView.add(chart3);
			tabsAdapter = new ScrollIndicatorViewAdapter(mContext, indicator, PAGE_TITLES2,chartView,
					getResources().getColor(R.color.title_green), getResources().getColor(R.color.gray_font), getResources().getColor(R.color.title_green));
		} else {
			current_type = "hour";
			chartView.add(chart1);
			chartView.add(chart2);
			chartView.add(chart3);
			tabsAdapter = new ScrollIndicatorViewAdapter(mContext, indicator, PAGE_TITLES1,chartView,
					getResources().getColor(R.color.title_green), getResources().getColor(R.color.gray_font), getResources().getColor(R.color.title_green));
		}
		pageAdapter = new ViewPageAdapter(chartView, this);
		chartpager.setAdapter(pageAdapter);
		// Keeps one page on each side of the current chart page alive.
		chartpager.setOffscreenPageLimit(1);
		indicatorViewPager = new IndicatorViewPager(indicator, chartpager);
		indicatorViewPager.setAdapter(tabsAdapter);
		indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
			@Override
			public void onIndicatorPageChange(int preItem, int currentItem) {
				String classif = point.getPointclassificat();
				// 固定站和子站
				boolean isGudingOrZizhanOrWuzu = "0".equals(classif)
						|| "2".equals(classif) || "3".equals(classif);
				if (isGudingOrZizhanOrWuzu) {
					// A tab fetches only when its chart has no data yet or holds another factor's
					// data; otherwise it keeps it until a pull-to-refresh.
					if (currentItem == 0) {
						current_type = "day";
						// On the first tab the test differs from the other tabs: it fetches only
						// when the chart already holds data for a different factor, so an empty
						// first chart is not fetched from here.
						if(view2.getCurrentData() != null && currentFactorBean != null && !currentFactorBean.getFactorName().equals(view2.getCurrentFactorName())){
							String[] times = chart2.getSelectTime();
							getPointFactorData(times[0],times[1]);
						}
					} else if (currentItem == 1) {
						current_type = "week";
						List<PointData> pointData3 = view3.getCurrentData();
						if(pointData3 == null || (currentFactorBean != null && !currentFactorBean.getFactorName().equals(view3.getCurrentFactorName()))){
							String[] times = chart3.getSelectTime();
							getPointFactorData(times[0],times[1]);
						}
					}
				} else {
					if (currentItem == 0) {
						current_type = "hour";
						if(view1.getCurrentData() != null && currentFactorBean != null && !currentFactorBean.getFactorName().equals(view1.getCurrentFactorName())){
							String[] times = chart1.getSelectTime();
							getPointFactorData(times[0],times[1]);
						}
					} else if (currentItem == 1) {
						current_type = "day";
						List<PointData> pointData2 = view2.getCurrentData();
						if(pointData2 == null || (currentFactorBean != null && !currentFactorBean.getFactorName().equals(view2.getCurrentFactorName()))){
							String[] times = chart2.getSelectTime();
							getPointFactorData(times[0],times[1]);
						}
					} else if (currentItem == 2) {
						current_type = "week";
						List<PointData> pointData3 = view3.getCurrentData();
						if(pointData3 == null || (currentFactorBean != null && !currentFactorBean.getFactorName().equals(view3.getCurrentFactorName()))){
							String[] times = chart3.getSelectTime();
							getPointFactorData(times[0],times[1]);
						}

					}
				}
				// After a tab change the table is rebuilt from the newly shown chart. Because that
				// case falls through, the trend web chart reloads as well, and the wind chart is
				// redrawn 1000 ms later for the new timeRange.
				mHandler.sendEmptyMessage(MSG_WHAT_REFRESH_LISTVIEW);
				mHandler.sendEmptyMessageDelayed(MSG_WHAT_DRAW_ECHARTS,1000);
			}
		});
		// Draws the wind chart for the tab just chosen by this method, 1300 ms after the tabs are
		// built.
		mHandler.sendEmptyMessageDelayed(MSG_WHAT_DRAW_ECHARTS,1300);
	}
	/**
	 * Loads the last month of one factor into the trend web page by calling its getTimeData
	 * function.
	 */
	private void callWebViewJS(String pointId, String factorName, String  classificat) {
		// The range runs from the same day one calendar month back to today, both as yyyy-MM-dd.
		// Calendar clamps the day, so the 31st after a 30-day month starts on the 30th.
		SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		String endDate = myFormatter.format(cal.getTime());
		cal.add(Calendar.MONTH, -1);
		String startDate = myFormatter.format(cal.getTime());
		// Lower-cases the name and drops dots, so "PM2.5" becomes "pm25"; the Chinese noise name
		// is sent as "noise".
		factorName = factorName.toLowerCase().replace(".", "");
		if("噪声".equals(factorName)){
			factorName = "noise";
		}
		String params = "javascript:getTimeData('" + pointId + "','" + classificat + "','" + startDate + "','" +
				endDate +"','"+ factorName + "','" + point.getPointName()+ "')";

		mWebView.loadHtml(params);
	}

	/**
	 * Fetches the latest readings for the point. Only code "1" with a non-empty list continues;
	 * anything else just ends the loading state.
	 */
	private void requestPointRealData() {
		PointHelper.getInstance().getPointRealList(mContext, point.getPointId(),
				new PointHelper.OnPointRealListCallBack() {
					@Override
					public void onPointRealList(String returnCode, List<PointData> list) {
						if("1".equals(returnCode) && list != null && list.size() > 0){
							String time = list.get(0).getMonitorTime();
							pointData = list.get(0);
							isDeviceState = pointData.isDeviceState();
							// The disconnect time is shown only when the device reports offline;
							// without a time, monitorTime keeps its earlier value, which may still
							// be empty.
							if(!StringUtil.isNull(time)){
								monitorTime = DateUtil.transTimeTomdhm(time);
								if(!isDeviceState){
									offlineTipTime.setText("断线时间: "+monitorTime);
								}
							}
							if(!StringUtil.isEmpty(monitorTime)) {
								tvTime.setText(monitorTime);
							} else {
								tvTime.setText("");
							}
							// The tabs must be built, with chartView filled and current_type set,
							// before the factor list arrives. The factor menu's automatic click
							// calls getPointFactorData, which indexes chartView by current_type.
							point.setPointclassificat(pointData.getPointClassificat());
							//设置三个历史图的tab
							setViewPager();
							getUserFactorList(point.getPointId());
						}else{
							onLoadingCompleted();
						}
					}
				});
	}

	private void getUserFactorList(String pointId) {
		PointHelper.getInstance().getUserFactorList(mContext, pointId,
				new PointHelper.OnUserFactorListCallBack() {
					@Override
					public void onUserFactorList(String returnCode, List<FactorBean> factorBeanList) {
						if("1".equals(returnCode)){
							// beanList takes the server list even when it is null or empty; the
							// menu is built only for a non-empty list.
							beanList = factorBeanList;
							if(factorBeanList != null && factorBeanList.size() > 0){
								//实时传输传值
								transmissionRateLayout.setFactorBeanList(beanList);
								// Fresh beans are built so that each carries the value and online
								// state read from pointData by factor name. Without pointData they
								// keep a null value and show as unmonitored.
								List<FactorBean> factorBeans = new ArrayList<>();
								for(FactorBean bean : factorBeanList){
									FactorBean tempBean = new FactorBean();
									String factorNameStr = bean.getFactor_name();

									if(pointData != null){
										tempBean.setOnlineStatus(pointData.getFactorState(factorNameStr));
										tempBean.setValue(pointData.getFactorValue(factorNameStr));
									}

									tempBean.setFactorName(factorNameStr);
									tempBean.setId(bean.getId());
									tempBean.setUnit(bean.getUnit());
									factorBeans.add(tempBean);
								}
								updateMenu(factorBeans);
							}
						}else{
							// A non-"1" reply switches to the no-data panel and hides the point
							// photo.
							mOfflineTip.setText(R.string.device_nodata_tip);
							pointInfoLayout.setVisibility(View.GONE);
							offlineLayout.setVisibility(View.VISIBLE);
							pointImageView.setVisibility(View.GONE);
						}
					}
				});
	}

	private void getPointCameraInfo(String pointId) {
		PointHelper.getInstance().getPointCameraInfo(mContext, pointId,
				new PointHelper.OnPointCameraInfoCallBack() {
					@Override
					public void onPointCameraInfo(String returnCode, List<PointCameraInfo> pointCameraInfoList) {
						// Only the first camera is used. On failure or an empty list the video
						// section is left untouched.
						if("1".equals(returnCode) && pointCameraInfoList != null && pointCameraInfoList.size() > 0){
							shipinLayout.setVisibility(View.VISIBLE);
							viewLine.setVisibility(View.VISIBLE);
							point.setPointCameraList(pointCameraInfoList);
							//判断是否是海康
							if(pointCameraInfoList.get(0).getSupplier_user() != null){
								shipinType = HK;
								hkChannelID=pointCameraInfoList.get(0).getC_hdnChannelID();
                                requestHKAccessToken(pointCameraInfoList.get(0).getC_hdnDid(),pointCameraInfoList.get(0).getSupplier_user(),pointCameraInfoList.get(0).getC_hdnChannelID());

							}else {
								shipinType = DH;
								int status = mGroupListManager.getCurrentEquipmentState(pointCameraInfoList.get(0).getC_hdnChannelID().trim());
                                updateShipinUI(status);
							}
						}
					}
				});
	}
	//根据视频设备在线离线状态更改UI
	private void updateShipinUI(int status){
		if ((status==0 && shipinType.equals(DH) )|| (status==1 && shipinType.equals(HK))) {
			vedioStateTv.setText("在线");
			vedioStateTv.setTextColor(getResources().getColor(R.color.light_green));
			vedioLayout.setBackgroundColor(getResources().getColor(R.color.title_green));
			vedioLayout.setClickable(true);
			vedioStateTv.setTextColor(getResources().getColor(R.color.white));
			vedioLayout.setBackgroundColor(getResources().getColor(R.color.back_blue));
			vedioLayout.setClickable(true);
		}else{
			vedioStateTv.setText("离线");
			vedioStateTv.setTextColor(getResources().getColor(R.color.gray));
			vedioLayout.setBackgroundColor(getResources().getColor(R.color.gray_c));
			vedioLayout.setClickable(false);
			vedioStateTv.setTextColor(getResources().getColor(R.color.gray));
			vedioLayout.setBackgroundColor(getResources().getColor(R.color.gray_c));
			vedioLayout.setClickable(false);
		}
	}

	/**
	 * With firstInit false, a cached list for current_type is redrawn and no request is made. With
	 * true, as on pull-to-refresh, the network is always asked. Example: classification "2" with
	 * current_type "week" gives index 1, which is chart3 in [chart2, chart3].
	 */
	private void getPointFactorData(boolean  firstInit){
		if(!firstInit && sendMessage())return ;
		String classif = point.getPointclassificat();
		// 固定站和子站
		int i =0;
		boolean isGudingOrZizhanOrWuzu = "0".equals(classif)
				|| "2".equals(classif) || "3".equals(classif);
		if (isGudingOrZizhanOrWuzu) {
			if("day".equals(current_type)){
				 i=0;
			}else if("week".equals(current_type)){
				 i=1;
			}
		} else {
			 if("hour".equals(current_type)){
			     i=0;

		     } else if("day".equals(current_type)){
			     i=1;
		    }else if("week".equals(current_type)){
			     i=2;
		    }
	    }
		// Before setViewPager has run, chartView is empty and nothing is requested.
		if(chartView.isEmpty()) return;
		MyColumnChartView_Nodata adapterView = chartView.get(i);
		         String [] times = adapterView.getSelectTime();
		         getPointFactorData(times[0],times[1]);



	}

	/**
	 * Returns true only when a non-empty cached list for current_type was queued for drawing. A
	 * null or empty cache returns false so the caller fetches instead.
	 */
	private boolean sendMessage() {
		List<PointData> list = null;
		if("hour".equals(current_type)){
			list = hourBeanList;
		}else if("day".equals(current_type)){
			list = dayBeanList;
		}else if("week".equals(current_type)){
			list = weekBeanList;
		}
		if(list!= null && list.size() > 0) {
			Message message = Message.obtain();
			message.what = MSG_WHAT_GET_SUCCESS;
			message.obj = list;
			return mHandler.sendMessage(message);
		}
			return false;
	}

	/**
	 * Requests history for current_type between the two dates. The type is captured now so a tab
	 * change during the request does not file the reply under the wrong type.
	 */
	private void getPointFactorData(String s, final String e) {
		onLoading();
		final String requestType = current_type;
		PointHelper.getInstance().requestPointTimeList(mContext, requestType, s, e,
				point.getPointId(), new PointHelper.OnPointTimeListCallBck() {
					@Override
					public void onPointTimeListCallBck(String returnCode, List<PointData> list) {
						if("1".equals(returnCode)){
							String factorName = currentFactorBean != null ? currentFactorBean.getFactor_name() : "";
							// A reply counts as usable only if at least one row has a value for
							// the current factor. Otherwise it is handled like a failed request
							// and the current chart is hidden.
							boolean flag = false;
							for(int i = 0;i < list.size();i ++){
								PointData bean = list.get(i);
								String factorData = bean.getFactorValue(factorName);
								if(factorData != null){
									flag = true;
									break;
								}
							}
							if(flag){
								// The list is cached under the tab that was showing when the request
								// was sent, and drawn only if that tab is still showing.
								if("hour".equals(requestType)){
									hourBeanList = list;
								}else if("day".equals(requestType)){
									dayBeanList = list;
								}else if("week".equals(requestType)){
									weekBeanList = list;
								}
								if(current_type != null && current_type.equals(requestType)){
									Message message = Message.obtain();
									message.obj = list;
									message.what = MSG_WHAT_GET_SUCCESS;
									mHandler.sendMessage(message);
								}else{
									onLoadingCompleted();
								}

							}else{
								mHandler.sendEmptyMessage(MSG_WHAT_GET_FAIL_NET);
								onLoadingCompleted();
							}
						}else{
							mHandler.sendEmptyMessage(MSG_WHAT_GET_FAIL_NET);
							onLoadingCompleted();
						}
					}
				});

	}

	/**
	 * Bound to the main looper, so messages sent from network callbacks or the HK device-info
	 * thread are handled on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch (msg.what){
				//请求成功
				case MSG_WHAT_GET_SUCCESS:
					ArrayList<PointData> list = (ArrayList<PointData>) msg.obj;
					// Falls back to the application's current factor when no button has been
					// clicked yet.
					FactorBean factorBean = currentFactorBean;
					if(factorBean == null){
						factorBean = ZHHBPM25Application.getCurrentFactor();
					}
					// Drawing errors are only logged; onLoadingCompleted still runs after the try.
					try {
						if(current_type.equals("hour")){
							chart1.setColumnChartVisibily(View.VISIBLE);
							view1.reset();

							if(list!= null && list.size() > 0){
								String unit = "";
								String factorName = "";
								int maxValue = 0;
								if(factorBean != null){
									// AQI, matched ignoring case, gets the bare label "浓度"; other
									// factors get the unit appended, for example unit "mg/m3"
									// gives "浓度(mg/m3)".
									if("aqi".equalsIgnoreCase(factorBean.getFactorName())){
										unit = "浓度";
									}else{
										unit = "浓度"+"("+factorBean.getUnit()+")";
									}
									factorName = factorBean.getFactorName();
								}


									view1.setHourValue2(factorName,unit,list,maxValue);
									view1.setVisibility(View.VISIBLE);
									// The table gets a reversed copy, so its rows run in the
									// opposite order to the chart.
									List<PointData> rows = new ArrayList<>(list);
									Collections.reverse(rows);
									setPointData(factorName, rows);


							}else{
								// An empty list hides the chart instead of drawing an empty one.
								view1.setVisibility(View.GONE);
							}
						}else if(current_type.equals("day")){
							chart2.setColumnChartVisibily(View.VISIBLE);
							view2.reset();
							if(list!= null && list.size() > 0){
								String unit = "";
								String factorName = "";
								int maxValue = 0;
								if(factorBean != null){
									if("aqi".equalsIgnoreCase(factorBean.getFactorName())){
										unit = "浓度";
									}else{
										unit = "浓度"+"("+factorBean.getUnit()+")";
									}
									factorName = factorBean.getFactorName();
								}

								view2.setDayVelue(factorName,unit,list,maxValue);
								view2.setVisibility(View.VISIBLE);
								List<PointData> rows = new ArrayList<>(list);
								Collections.reverse(rows);
								setPointData(factorName,rows);

							}else{
								view2.setVisibility(View.GONE);
							}

						}else if(current_type.equals("week")){
							chart3.setColumnChartVisibily(View.VISIBLE);
							view3.reset();

							if(list!= null && list.size() > 0){
								String unit = "";
								String factorName = "";
								int maxValue = 1;
								if(factorBean != null){
									if("aqi".equalsIgnoreCase(factorBean.getFactorName())){
										unit = "浓度";
									}else{
										unit = "浓度"+"("+factorBean.getUnit()+")";
									}
									factorName = factorBean.getFactorName();
								}

								view3.setWeekVelue(factorName,unit,list,maxValue);
								view3.setVisibility(View.VISIBLE);
								List<PointData> rows = new ArrayList<>(list);
								Collections.reverse(rows);
								setPointData(factorName,rows);

							}else{
								view3.setVisibility(View.GONE);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					onLoadingCompleted();
					break;
				//图表更新数据失败
				case MSG_WHAT_GET_FAIL:
					// Only the chart for the current type is hidden; the other charts keep what
					// they show.
					if(current_type.equals("hour")){
						view1.setVisibility(View.GONE);
					}
					if(current_type.equals("day")){
						view2.setVisibility(View.GONE);
					}
					if(current_type.equals("week")){
						view3.setVisibility(View.GONE);
					}
					break;
				//请求历史数据失败
				case MSG_WHAT_GET_FAIL_NET:
					if(current_type.equals("hour")){
						view1.setVisibility(View.GONE);
					}
					if(current_type.equals("day")){
						view2.setVisibility(View.GONE);
					}
					if(current_type.equals("week")){
						view3.setVisibility(View.GONE);
					}
					break;
				// The table is cleared and refilled from the data the shown chart already holds,
				// passed without the reversal used on a fresh load.
				case MSG_WHAT_REFRESH_LISTVIEW:
					listAdapter.resetAdapter();
					String factorName = "";
					List<PointData>  listData = null;
					if(current_type.equals("hour")){
						factorName = view1.getCurrentFactorName();
						listData = view1.getCurrentData();
					}else if(current_type.equals("day")){
						factorName = view2.getCurrentFactorName();
						listData = view2.getCurrentData();
					}else if(current_type.equals("week")){
						factorName = view3.getCurrentFactorName();
						listData = view3.getCurrentData();
					}
					setPointData(factorName,listData);
					//刷新列表后继续更新趋势图
				//更新趋势图
				case MSG_WHAT_UPDATE_WEBVIEW:
					// Reached 800 ms after a factor click and also by fall-through after a tab
					// change; both paths need currentFactorBean to be non-null.
					chartTitleTV.setText("近30天" + currentFactorBean.getFactor_name() + "浓度变化规律");
					callWebViewJS(point.getPointId(), currentFactorBean.getFactor_name().toLowerCase(), point.getPointclassificat());
					break;
				case MSG_WHAT_UPDATE_OVERRULE:
                     //超标异常因子更新
					exceedAngleLayout.setFactorBean(currentFactorBean);
					break;
				case MSG_WHAT_NET_FAIL:
					ToastUtil.showLongToast(mContext,R.string.service_fail);
					break;
				case MSG_WHAT_DRAW_ECHARTS:
					//画风向图
					JSONObject jsonObject = new JSONObject();
					try {
						// timeRange is one step finer than the type name: "hour" sends "minute",
						// "day" sends "hour" and "week" sends "day".
						if("hour".equals(current_type)){
							jsonObject.put("timeRange", "minute");
						}else if("day".equals(current_type)){
							jsonObject.put("timeRange", "hour");
						}else if("week".equals(current_type)){
							jsonObject.put("timeRange", "day");
						}
						jsonObject.put("pointId", point.getPointId());
						String regionCode = getIntent().getStringExtra("regionCode");
						// Uses the intent's "regionCode" extra, falling back to the application's
						// current region when the extra is absent or empty.
						jsonObject.put("regionCode", TextUtils.isEmpty(regionCode)
								? ZHHBPM25Application.getCurrentRegionCode() : regionCode);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The JSON object is inlined as the argument of the page's getPointWeatherData
					// call.
					windWebView.loadHtml("javascript:getPointWeatherData(" + jsonObject.toString() + ")");
					break;
				case MSG_WHAT_UPDATE_SPUI:
					// Device info comes from the HK fetch thread. It is stored as a tag on both
					// video layouts because their click handlers read it back from there.
					EZDeviceInfo deviceInfo = (EZDeviceInfo)msg.obj;
					int status = deviceInfo.getStatus();
					updateShipinUI(status);
					//保存设备信息供点击时使用
					vedioLayout.setTag(deviceInfo);
					backLayout.setTag(deviceInfo);
					break;
			}
		}
	};

	@Override
	protected void setListener() {
		baseTitleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Pull-to-refresh reloads the real data and the history for the shown tab.
		mRefreshScrollView.setOnRefreshListener(mRefreshListener);

		baseTitleBar.setStatisticOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showVideoMenu(view,mContext);
			}
		});

		vedioLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For DH the camera state is read again at click time, and only state 0 opens live
				// view with the first camera's channel; any other state shows the offline toast.
				if(shipinType.equals(DH)) {
					List<PointCameraInfo> pointCameraInfoList = point.getPointCameraList();
					int state =mGroupListManager.getCurrentEquipmentState(pointCameraInfoList.get(0).getC_hdnChannelID().trim());
					if(state==0) {
						if (pointCameraInfoList != null && pointCameraInfoList.size() > 0) {
							PointCameraInfo pointCameraInfo = pointCameraInfoList.get(0);
							Intent it = new Intent(mContext, RealPlayActivity.class);
							it.putExtra("channelId", pointCameraInfo.getC_hdnChannelID());
							startActivity(it);
						} else {
							ToastUtil.showShortToast(mContext,"设备不在线");
						}
					}else{
						ToastUtil.showShortToast(mContext,"设备不在线");
					}
				}else if(shipinType.equals(HK)){
					// For HK the tag is null until MSG_WHAT_UPDATE_SPUI has arrived; openEZPlay
					// then finds no camera and shows the offline toast.
					EZDeviceInfo deviceInfo = (EZDeviceInfo) vedioLayout.getTag();//pass EZDeviceInfo
					openEZPlay(deviceInfo, 0);

				}
			}
		});
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// DH playback opens without the state check used for live view.
				if(shipinType.equals(DH)) {
					List<PointCameraInfo> pointCameraInfoList = point.getPointCameraList();
					if (pointCameraInfoList != null && pointCameraInfoList.size() > 0) {
						PointCameraInfo pointCameraInfo = pointCameraInfoList.get(0);
						Intent it = new Intent(mContext, BackPlayActivity.class);
						it.putExtra("channelId", pointCameraInfo.getC_hdnChannelID());
						startActivity(it);
					} else {
						ToastUtil.showShortToast(mContext,"设备不在线");
					}
				}else if(shipinType.equals(HK)){
					EZDeviceInfo deviceInfo = (EZDeviceInfo) backLayout.getTag();//pass EZDeviceInfo
					openEZPlay(deviceInfo, 1);
				}
			}
		});
        //空气风向
		airWindSelectFrameLayout.setOnTabSelectedListener(new AirWindSelectFrameLayout.OnTabAirWindSelectedListener() {
			@Override
			public void selectTab(int position, String typeCode) {
				// Tab positions start at 0 while the page's showWeather takes 1-based numbers, so
				// tab 0 calls showWeather(1).
				position=position+1;
				windWebView.loadHtml("javascript:showWeather("+position+")");
			}
		});
	}

	/**
	 * Item 0 opens alarm settings with the point id and the server factor list. Item 1 opens a
	 * task report, which needs both pointData and a chosen factor.
	 */
	public void showVideoMenu(View v,final  Context mContext){
		VideoMenuPopu itemsOnClick = new VideoMenuPopu(mContext, new VideoMenuPopu.OnItemSelectedListener() {
				@Override
				public void onItemSelectedListener(int position) {
					if(position ==0){
						Intent intent=new Intent(mContext, EarlyAlarmSetActivity.class);
						intent.putExtra("pointId",point.getPointId());
						intent.putExtra("factorList",(Serializable) beanList);
						startActivity(intent);
					}else if(position ==1){
						if(pointData == null || currentFactorBean == null){
							ToastUtil.showLongToast(mContext,R.string.device_nodata_tip);
							return;
						}
						Intent intent=new Intent(mContext, TaskReportActivity.class);
						intent.putExtra("point",pointData.getPointId());
						Log.v("ming",pointData.getPointId());
						// Factor online status 1 files a disconnection report under case type
						// "301"; any other status files a monitoring alarm under "200", with the
						// factor's value in the content text.
						if(currentFactorBean.getOnlineStatus() ==1){
							intent.putExtra("polluteName","断线");
							intent.putExtra("caseTypeName", "断线警报");
							intent.putExtra("caseTypeId","301");
							intent.putExtra("content","站点\"" + point.getPointName()+"\""+"断线，产生断线警报。");

						}else{
							intent.putExtra("polluteName","警报");
							intent.putExtra("caseTypeName", "监测警报");
							intent.putExtra("caseTypeId","200");
							intent.putExtra("content","站点\"" + point.getPointName()+"\""+"的因子"+currentFactorBean.getFactorName()+"排放量达到"+currentFactorBean.getValue()+",产生报警。");
						}
						intent.putExtra("taskSourceId","0");
						intent.putExtra("taskSourceName","大气监测告警");
						startActivity(intent);
					}
				}
		});
			itemsOnClick.showAsDropDown(v,0, DensityUtil.dip2px(mContext,10));
	}

	@Override
	protected void onNetStateChanged(boolean available) {
		baseTitleBar.setNetWorkState(available);
	}

		/**
		 * 更新业务菜单
		 * @param factorBeanList
		 */
		private void updateMenu(List<FactorBean> factorBeanList){
			// Each button is 60 by 35 dp, converted to pixels.
			int W = DensityUtil.dip2px(mContext,60);
			int H = DensityUtil.dip2px(mContext,35);
			// Page count: 3 factors give 1 page; 5 give 1; 7 give 2 pages.
			int GridViewNumber = (factorBeanList.size() + 4) / 5;
			for(int i = 0 ;i<GridViewNumber;i++){
				LinearLayout line1 = null;
				if(mTopButtonViews.size()>i){
					line1 = mTopButtonViews.get(i);
				}else{
					line1 = new LinearLayout(mContext);
					mTopButtonViews.add(line1);
				}
				line1.removeAllViews();
				line1.setGravity(Gravity.CENTER); // 设置里面的子控件居中
				LinearLayout.LayoutParams tvLayoutParams = new LinearLayout.LayoutParams(W, H);
				// Left margin is a quarter of the button height in pixels; the other margins are 7
				// raw pixels.
				tvLayoutParams.setMargins(H / 4, 7, 7, 7);
				for (int j = 0; j < 5; j++) {
					TextView tv = new TextView(mContext);
					tv.setLayoutParams(tvLayoutParams);
					tv.setGravity(Gravity.CENTER);
					// The id encodes position as page * 5 + slot, so id 7 is page 1, slot 2; the
					// final performClick recovers the page as lastSelected / 5.
					tv.setId(i*5 + j);
					tv.setPadding(1, 1, 1, 1);
					tv.setTextColor(Color.WHITE);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
					// Slots past the end of the list stay invisible and untagged, so the last page
					// keeps the five-slot spacing.
					if ((i*5 + j) >= factorBeanList.size()) {
						tv.setVisibility(View.INVISIBLE);
					} else {
						FactorBean bean = factorBeanList.get(i*5 + j);
						// A null value marks the factor as unmonitored and disables the button.
						if (bean.getValue() == null) {
							tv.setText(bean.getFactorName() + "\n" + "未监测");
							tv.setEnabled(false);
							tv.setClickable(false);
						} else {
							// An empty value shows only the name. Otherwise the value must parse
							// as a double: AQI shows the integer part ("57.8" shows 57), any value
							// equal to zero shows 0 ("0.000" shows 0), and other values show as
							// sent.
							tv.setText(bean.getValue().equals("") ? bean.getFactorName() + "\n" : bean.getFactorName() + "\n" + (bean.getFactorName().equals("AQI") ? Double.valueOf(bean.getValue()).intValue() : ((Double.valueOf(bean.getValue()) == 0.0) ? 0 : bean.getValue())));
							tv.setEnabled(true);
							tv.setClickable(true);
						}
						tv.setTag(bean);
					}
					tv.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View view) {
							//在这里设置监测因子的tab
							currentFactorBean = (FactorBean) view.getTag();
							lastSelected = view.getId();
							updateCheck(view.getId());
		                    //从服务器中获取因子的数据
							setFactorValue(); //tab的两个数值
							getPointFactorData(false);
							chartTitleTV.setText( "近30天" + currentFactorBean.getFactor_name() + "浓度变化规律");
							mHandler.sendEmptyMessageDelayed(MSG_WHAT_UPDATE_OVERRULE, 800);
							mHandler.sendEmptyMessageDelayed(MSG_WHAT_UPDATE_WEBVIEW,800);
						}
					});
					line1.addView(tv);
				}
			}
			// Refreshes the button pager and rebuilds one dot per page.
			viewPagerAdapter.updateData(mTopButtonViews);
			mTopImageViewPager.invalidate();
			addDotView(mTopButtonViews.size());
			// When the rebuilt menu has fewer pages than lastSelected needs, get or findViewById
			// fails here. The exception is only logged, and no button is selected by this call.
			if(lastSelected == -1){
				lastSelected = 0;
			}
			try {
				mTopButtonViews.get(lastSelected / 5).findViewById(lastSelected).performClick();
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		//设置因子值
		private void setFactorValue(){
			if(currentFactorBean == null){
				mOfflineTip.setText(R.string.device_nodata_tip);
				pointInfoLayout.setVisibility(View.GONE);
				offlineLayout.setVisibility(View.VISIBLE);
			}else{
				if (currentFactorBean.getOnlineStatus() == 1) {
					mOfflineTip.setText(R.string.device_offline_tip);
					pointImageView.setVisibility(View.GONE);
					pointInfoLayout.setVisibility(View.GONE);
					offlineLayout.setVisibility(View.VISIBLE);
				} else {
					pointInfoLayout.setVisibility(View.VISIBLE);
					offlineLayout.setVisibility(View.GONE);
					factorNameTV.setText(currentFactorBean.getFactorName());
					try {
						String value = currentFactorBean.getValue();
						if(value == null){
							factorValueTV.setText("--");
							factorStateTV.setText("未监测");
							factorStateTV.setBackground(null);
						}else{
							// The level is the rounded value, so "35.5" gives 36. PMUtil turns it
							// into the label and background for this factor. A non-numeric value
							// throws, the exception is logged, and the unit is left unchanged.
							int levelNum = Math.round(Float.valueOf(value)); //四舍五入取整
							factorValueTV.setText(value);
							factorStateTV.setText(PMUtil.getPmLevelString(levelNum, this, currentFactorBean.getFactorName(), 0));
							factorStateTV.setBackground( PMUtil.getHealthyLevelColorDrawable(this,
									currentFactorBean.getFactorName(), levelNum, 0));
						}
						factorUnitTV.setText(currentFactorBean.getUnit());
						} catch (Exception e) {
							e.printStackTrace();
					}

				}
			}
		}

		/**
		 * One dot per page. A single page hides the indicator, and the first dot is selected.
		 */
		private void addDotView(int totalPageNumber) {
			mTopImageDotIndicatorLayout.removeAllViews();
			//布局参数
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			//设置每个图片按钮之间的间隔
			ll.setMargins(0, 0, DensityUtil.dip2px(mContext,6), 0);
			for (int i = 0; i < totalPageNumber; i++) {
				ImageView img = new ImageView(mContext);
				img.setLayoutParams(ll);
				img.setBackgroundResource(R.drawable.selector_dot);
				mTopImageDotIndicatorLayout.addView(img);
			}
			if(totalPageNumber == 1){
				mTopImageDotIndicatorLayout.setVisibility(View.GONE);
			}else{
				mTopImageDotIndicatorLayout.setVisibility(View.VISIBLE);
			}
			// 第一个图片设置为选中状态
			refreshDotView(0);
		}

		/**
		 * The selected dot is drawn disabled and the rest enabled, as the selector drawable
		 * expects. The loop runs over the adapter's page count, which after updateMenu equals the
		 * number of dots added.
		 */
		private void refreshDotView(int index) {
			for (int i = 0; i < viewPagerAdapter.getCount(); i++) {
				ImageView dotView = (ImageView) mTopImageDotIndicatorLayout.getChildAt(i);
				if (i == index) {
					dotView.setEnabled(false);
				} else {
					dotView.setEnabled(true);
				}
			}
		}
		/**
		 * Restyles every button on every page, marking only the one whose id equals checkedId.
		 */
		protected void updateCheck(int checkedId) {
			for(int i = 0;i<mTopButtonViews.size();i++){
				LinearLayout temp = mTopButtonViews.get(i);
				for (int j = 0; j < temp.getChildCount(); j++) {
					TextView tv = (TextView) temp.getChildAt(j);
					if (tv.getId() == checkedId) {
						setUpButton(true, tv);
					} else {
						setUpButton(false, tv);
					}
				}
				temp.invalidate();
			}
			mTopImageViewPager.invalidate();
		}
		/**
		 * Colors are chosen by searching the button text with contains, and the first match wins.
		 * A name such as "CO2" would therefore get the CO style. Untagged placeholders have empty
		 * text and fall to the default style.
		 */
		private void setUpButton(boolean isCheck, TextView tv) {
			String btnNameStr = tv.getText().toString();
			FactorBean factorBean = (FactorBean) tv.getTag();
			if (!isCheck) {
				if(factorBean != null  && factorBean.getValue() == null){
					tv.setTextColor(getResources().getColor(R.color.unit_bg_undect));
					tv.setBackgroundResource(R.drawable.shape_unit_button_undect);
				}else{
					if (btnNameStr.contains("PM10")) {
						tv.setTextColor(getResources().getColor(R.color.unit_bg_pm10));
						tv.setBackgroundResource(R.drawable.shape_unit_button_pm10_selected);
					} else if (btnNameStr.contains("SO2")) {
						tv.setTextColor(getResources().getColor(R.color.unit_bg_so2));
						tv.setBackgroundResource(R.drawable.shape_unit_button_so2_selected);
					} else if (btnNameStr.contains("NO2")) {
						tv.setTextColor(getResources().getColor(R.color.unit_bg_no2));
						tv.setBackgroundResource(R.drawable.shape_unit_button_no2_selected);
					} else if (btnNameStr.contains("PM2.5")) {
						tv.setTextColor(getResources().getColor(R.color.unit_bg_pm25));
						tv.setBackgroundResource(R.drawable.shape_unit_button_pm25_selected);
					} else if (btnNameStr.contains("CO")) {
						tv.setTextColor(getResources().getColor(R.color.unit_bg_co));
						tv.setBackgroundResource(R.drawable.shape_unit_button_co_selected);
					} else if (btnNameStr.contains("O3")) {
						tv.setTextColor(getResources().getColor(R.color.unit_bg_o3));
						tv.setBackgroundResource(R.drawable.shape_unit_button_o3_selected);
					}  else if (btnNameStr.contains("视频")) {
						tv.setTextColor(getResources().getColor(R.color.unit_bg_video));
						tv.setBackgroundResource(R.drawable.shape_unit_button_video_selected);
					}  else if(btnNameStr.contains("噪声")){
						tv.setTextColor(getResources().getColor(R.color.unit_bg_noise));
						tv.setBackgroundResource(R.drawable.shape_unit_button_noise_selected);
					}else{
						tv.setTextColor(getResources().getColor(R.color.title_green));
						tv.setBackgroundResource(R.drawable.shape_unit_button_default_selected);
					}
				}

			} else {
				// Checked buttons get white text. A button with no bean keeps its background and
				// only turns black_6, and an unmonitored factor keeps the undetected look even
				// when selected.
				tv.setTextColor(Color.WHITE);
				if(factorBean == null){
					tv.setTextColor(getResources().getColor(R.color.black_6));
				}else if(factorBean.getValue() == null){
					tv.setTextColor(getResources().getColor(R.color.unit_bg_undect));
					tv.setBackgroundResource(R.drawable.shape_unit_button_undect);
				}else{
					if (btnNameStr.contains("PM10")) {
						tv.setBackgroundResource(R.drawable.shape_unit_button_pm10);
					} else if (btnNameStr.contains("SO2")) {
						tv.setBackgroundResource(R.drawable.shape_unit_button_so2);
					} else if (btnNameStr.contains("NO2")) {
						tv.setBackgroundResource(R.drawable.shape_unit_button_no2);
					} else if (btnNameStr.contains("PM2.5")) {
						tv.setBackgroundResource(R.drawable.shape_unit_button_pm25);
					} else if (btnNameStr.contains("CO")) {
						tv.setBackgroundResource(R.drawable.shape_unit_button_co);
					} else if (btnNameStr.contains("O3")) {
						tv.setBackgroundResource(R.drawable.shape_unit_button_o3);
					}else if (btnNameStr.contains("视频")) {
						tv.setBackgroundResource(R.drawable.shape_unit_button_video);
					} else if(btnNameStr.contains("噪声")){
						tv.setBackgroundResource(R.drawable.shape_unit_button_noise);
					}else{
						tv.setBackgroundResource(R.drawable.shape_unit_button_default);
					}
				}

			}
			tv.invalidate();

		}


		/**
		 * Only pulls that show the header trigger a reload.
		 */
		private  PullToRefreshBase.OnRefreshListener<ScrollView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(final PullToRefreshBase<ScrollView> refreshView) {
				if(refreshView.isHeaderShown()) {
					String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL);
					// Update the LastUpdatedLabel
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getResources().getString(R.string.pmList_last_refresh_time)+label);
					refreshView.getLoadingLayoutProxy().setRefreshingLabel(getResources().getString(R.string.pmList_refreshing));
					refreshView.getLoadingLayoutProxy().setPullLabel(getResources().getString(R.string.pmList_pull_down_refresh));
					refreshView.getLoadingLayoutProxy().setReleaseLabel(getResources().getString(R.string.pmList_begin_refresh));// 下来达到一定距离时，显示的提示
					// The real-data reload rebuilds tabs and menu and re-clicks the selected
					// factor. The forced history request below starts before that reply, so it
					// uses the tab showing at pull time.
					requestPointRealData();
					getPointFactorData(true);
					// The spinner is closed after 2000 ms whether or not the requests have
					// finished.
					refreshView.postDelayed(new Runnable() {
						@Override
						public void run() {
							refreshView.onRefreshComplete();
						}
					}, 2000);
				}
			}
		};


	@Override
	public void onDataRequest(String type, String startDate, String endDate) {
			getPointFactorData(startDate, endDate);
	}
	/**
	 * Rebuilds the table rows from a list; a null list leaves the table as it was.
	 */
	private void setPointData(String factorName, List<PointData> hours){
		if(hours != null){
			valueList.clear();
			float maxValue = 0;
			float minValue = Float.MAX_VALUE;
			for (PointData bean : hours) {
				Map<String, String> map = new HashMap<>();
				valueList.add(map);
				// Keeps the first 16 characters of the monitor time, so "yyyy-MM-dd HH:mm:ss"
				// becomes "yyyy-MM-dd HH:mm"; a shorter string throws.
				map.put("time", bean.getMonitorTime().subSequence(0, 16).toString());
				String t = bean.getFactorValue(factorName);
				// A missing or empty value shows "--". A present value must parse as a float.
				if (t != null && !t.isEmpty()) {
					map.put("value", t);
					float value = Float.valueOf(t);
					if (maxValue < value) {
						maxValue = value;
					}
					if (minValue > value) {
						minValue = value;
					}
				} else {
					map.put("value", "--");
				}
			}
			listAdapter.notifyDataSetChanged();
		}
	}




//******************************************海康对接*****************************************************************
	//请求海康对接accesstoen 初始化数据
    private void requestHKAccessToken(final String deviceSerial,final String supplierUser,  final String cameraNo) {
		onLoading();
		PointHelper.getInstance().getHKAccessInfo(mContext, supplierUser,
				new PointHelper.OnHKAccessTokenCallBack() {
					@Override
					public void onHKAccessTokenCallback(String returnCode,AccessInfo accessInfo) {
						if(accessInfo!=null){
							if (EZOpenSDK.initLib((Application) ZHHBPM25Application.getContext(), accessInfo.getAppKey())) {
                                // 设置AccessToken
								ZHHBPM25Application.getOpenSDK().setAccessToken(accessInfo.getAccessToken());
								new Thread(new Runnable() {
									@Override
									public void run() {
										EZDeviceInfo deviceInfo = null;
										try {
											deviceInfo = ZHHBPM25Application.getOpenSDK().getDeviceInfo(deviceSerial);
											Message msg = Message.obtain();
											msg.what=MSG_WHAT_UPDATE_SPUI;
											msg.obj = deviceInfo;
											mHandler.sendMessage(msg);
										} catch (BaseException e) {
											e.printStackTrace();
										}
									}
								}).start();
							}
							onLoadingCompleted();
						}
						onLoadingCompleted();
					}
				});
    }
    //跳转页面
	public void openEZPlay(EZDeviceInfo mEzDeviceInfo, final int type) {

		switch (type) {
			case 0:
				EZDeviceInfo tmpDeviceInfo = (mEzDeviceInfo == null) ? null : mEzDeviceInfo;
				EZCameraInfo tmpCameraInfo = EZUtils.getCameraInfoFromDevice(tmpDeviceInfo, Integer.parseInt(hkChannelID));
				if (null == tmpCameraInfo) {
					ToastUtil.showShortToast(mContext,"设备不在线");
					return;
				}
				Intent realPlayIntent = new Intent(mContext, EZRealPlayActivity.class);
				realPlayIntent.putExtra("com.videogo.EXTRA_CAMERA_INFO", tmpCameraInfo);
				realPlayIntent.putExtra("com.videogo.EXTRA_DEVICE_INFO", (mEzDeviceInfo == null) ? null : mEzDeviceInfo);
				startActivity(realPlayIntent);
				break;
			case 1:
				tmpCameraInfo = EZUtils.getCameraInfoFromDevice(mEzDeviceInfo, Integer.parseInt(hkChannelID));
				if (null == tmpCameraInfo) {
					ToastUtil.showShortToast(mContext,"设备不在线");
					return;
				}
				Intent playbackIntent = new Intent(mContext, PlayBackListActivity.class);
				// Playback opens at the current time.
				playbackIntent.putExtra("queryDate", DateTimeUtil.getNow());
				playbackIntent.putExtra("com.videogo.EXTRA_CAMERA_INFO", tmpCameraInfo);
				startActivity(playbackIntent);
				break;
		}
	}

	/**
	 * Adapter for the table under the charts. It reads the activity's valueList directly, so every
	 * change to that list must be followed by notifyDataSetChanged.
	 */
	class MyListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		public MyListAdapter() {

			mInflater = LayoutInflater.from(mContext);
		}
		/**
		 * Clears the shared row list itself, not a copy, emptying the table until setPointData
		 * fills it again.
		 */
		public void resetAdapter(){
			valueList.clear();
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return valueList.size();
		}

		@Override
		public Map<String,String> getItem(int position) {
			return valueList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.layout_simple_list_item, null);
				holder = new ViewHolder();
				holder.timeTV = (TextView) convertView.findViewById(R.id.item_name);
				holder.valueTV = (TextView) convertView.findViewById(R.id.item_value);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The first row shows an extra separator view from the item layout.
			if(valueList.size() > 0&&position == 0){
				View view = convertView.findViewById(R.id.viewpager_liseview_view);
				view.setVisibility(View.VISIBLE);
			}
			Map<String,String> bean = getItem(position);
			// Hour and day rows show the stored time as is. Week rows pass it through
			// DateUtil.transDate, except the three summary labels, which are shown unchanged.
			if(current_type.equals("hour")){
				holder.timeTV.setText(bean.get("time"));
			}
			if(current_type.equals("day")){
				holder.timeTV.setText(bean.get("time"));
			}
			if(current_type.equals("week")){
				if("平均值".equals(bean.get("time")) || "最大值".equals(bean.get("time")) || "最小值".equals(bean.get("time"))){
					holder.timeTV.setText(bean.get("time"));
				}else {
					holder.timeTV.setText(DateUtil.transDate(bean.get("time")));
				}
			}
			holder.valueTV.setText(bean.get("value"));
			return convertView;
		}
		private final class ViewHolder {
			TextView timeTV;
			TextView valueTV;
		}
	}

}
