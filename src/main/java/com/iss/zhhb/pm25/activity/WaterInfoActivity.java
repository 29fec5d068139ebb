/*
 * Shows one water monitoring point, passed in the intent extra "bean", as a row of factor buttons
 * with the latest readings, a detail panel for the selected factor, and a tabbed column chart with
 * a value list over minute, hour and day spans. Loading is a chain: the point's factor list
 * arrives first and builds the chart tabs, then the latest readings build the buttons, and the
 * automatically clicked button starts the time-series request. Responses are cached per span and
 * passed to a main-looper handler, which draws the tab named by current_type and fills the list.
 * While the screen is open the monitor type is "water", and onDestroy sets it back to "air".
 */
package com.iss.zhhb.pm25.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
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
import com.android.common.utils.DateUtil;
import com.android.common.utils.DensityUtil;
import com.android.common.utils.StringUtil;
import com.android.common.utils.ToastUtil;
import com.android.common.utils.WebViewUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.adapter.HeadGridViewAdapter;
import com.iss.zhhb.pm25.adapter.ViewPageAdapter;
import com.iss.zhhb.pm25.bean.FactorBean;
import com.iss.zhhb.pm25.bean.FactorPointBean;
import com.iss.zhhb.pm25.bean.PointData;
import com.iss.zhhb.pm25.camera.VideoServerLoginTask;
import com.iss.zhhb.pm25.camera.groupTree.GroupListManager;
import com.iss.zhhb.pm25.util.PMUtil;
import com.iss.zhhb.pm25.util.PointHelper;
import com.iss.zhhb.pm25.view.MyColumnChartViewChild;
import com.iss.zhhb.pm25.view.MyColumnChartView_Nodata;
import com.iss.zhhb.pm25.view.MyViewPager;
import com.iss.zhhb.pm25.view.VideoMenuPopu;
import com.shizhefei.view.ScrollIndicatorViewAdapter;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 水质实时页面
 */
public class WaterInfoActivity extends BaseActivity implements MyColumnChartView_Nodata.OnDataRequestListener{
    /**
     * Message codes handled in mHandler.handleMessage. GET_SUCCESS carries the chart rows in
     * msg.obj, GET_FAIL and GET_FAIL_NET hide the chart of the active tab, NET_FAIL shows a
     * service-failure toast, and REFRESH_LISTVIEW rebuilds the value list for the active tab.
     */
    private static final int MSG_WHAT_GET_FAIL = 0;
    private static final int MSG_WHAT_GET_SUCCESS = 1;
    private static final int MSG_WHAT_GET_FAIL_NET = 2;
    private static final int MSG_WHAT_NET_FAIL = 4;
    private static final int MSG_WHAT_REFRESH_LISTVIEW = 5;   // 刷新ListView的值
    /**
     * Latest real-time record of the point, taken from the first item returned by
     * getPointRealList. setUpButton and setFactorValue read values and levels from it, and they
     * only run after updateMenu, which is called once this is set.
     */
    private PointData pointData;//查询到的站点数据
    /**
     * Point read from the intent extra "bean". It must be present, because initView and initData
     * use it at once. Its classification is overwritten by getUserFactorList and read by
     * setViewPager and by the code that maps tabs to spans.
     */
    private FactorPointBean point; //传入的站点数据
    private Context mContext;
    private View rootView;
    private LinearLayout mTopImageDotIndicatorLayout;//图片的圆点
    private RelativeLayout offlineLayout;//离线提示
    private RelativeLayout pointInfoLayout;//点位信息
    /**
     * Factor chosen in the button row, taken from the clicked button's tag. It supplies the
     * chart's factor name and axis unit and the detail panel, and it stays null until the first
     * click.
     */
    private FactorBean currentFactorBean;
    private PullToRefreshScrollView mRefreshScrollView; //下拉刷新
    private ImageView pointImageView;//点位图片

    private ScrollView mScrollview;
    private MyViewPager mTopImageViewPager, chartpager;
    /**
     * One LinearLayout per page of up to five factor buttons. The rows are kept across refreshes,
     * and updateMenu empties and refills them in place.
     */
    private List<LinearLayout> mTopButtonViews = new ArrayList<>();
    /**
     * Factor definitions from getParentByPoint, used to build the buttons and passed to the
     * alarm-setting screen.
     */
    private List<FactorBean> beanList = new ArrayList<FactorBean>();
    /**
     * Rows of the list under the chart, each a map with "time" and "value" keys. setPointData
     * fills it, and MyListAdapter reads it and clears it.
     */
    private List<Map<String, String>> valueList = new ArrayList<Map<String, String>>();
    private HeadGridViewAdapter viewPagerAdapter;
    private MyListAdapter listAdapter;
    private TextView mOfflineTip,tvPointType, tvTime,factorNameTV,factorValueTV,factorUnitTV,factorStateTV;
    private ScrollListView scrollListView;
    /**
     * Active chart span, one of "hour", "day" or "week", set by setViewPager and by tab changes.
     * The handler, the list adapter and every data request branch on it, and it stays null until
     * setViewPager first runs.
     */
    public String current_type;
    private ViewPageAdapter pageAdapter;
    private ScrollIndicatorView indicator;
    private ScrollIndicatorViewAdapter tabsAdapter;
    private GroupListManager mGroupListManager = null;

    /**
     * 返回给图表的数据
     */
    private List<PointData> hourBeanList;// 小时数据-分钟维度
    private List<PointData> dayBeanList;// 天数据-小时维度
    private List<PointData> weekBeanList;// 周数据-天维度

    /**
     * chart1, chart2 and chart3 are the hour, day and week containers, each wrapping one
     * MyColumnChartViewChild (view1, view2, view3) that draws the columns. Each container reports
     * time-range changes back through onDataRequest.
     */
    private MyColumnChartView_Nodata chart1, chart2, chart3;
    private MyColumnChartViewChild view1, view2, view3;
    /**
     * Containers currently shown as tabs, in tab order, so a tab position is an index into this
     * list.
     */
    private List<MyColumnChartView_Nodata> chartView;
    private IndicatorViewPager indicatorViewPager;
    private static String onehour = "分钟数据";
    private static String oneday = "小时数据";
    private static String oneweek = "日数据";
    /**
     * Three tab titles for most points; points classified "1001" get only the hour-data and
     * day-data titles.
     */
    private String[] PAGE_TITLES1 = {onehour, oneday, oneweek};
    private String[] PAGE_TITLES2 = {oneday, oneweek};
    /**
     * Id of the last clicked factor button, which equals the factor's index in the list (row * 5 +
     * column). It is -1 until updateMenu first selects index 0, and it survives refreshes so that
     * the same factor is selected again.
     */
    private int lastSelected = -1;

    /**
     * Bound to the main looper so that network callbacks can post chart and list updates to the UI
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_WHAT_GET_SUCCESS:
                    @SuppressWarnings("unchecked")
                    ArrayList<PointData> list = (ArrayList<PointData>) msg.obj;
                    // Falls back to the application's current factor when no button has been
                    // clicked yet.
                    FactorBean bean = currentFactorBean;
                    if (bean == null) {
                        bean = ZHHBPM25Application.getCurrentFactor();
                    }
                    try {
                        // Only the branch that matches current_type runs. Each branch resets its
                        // chart view, then either draws the series or hides the view when the list
                        // is empty.
                        if (current_type.equals("hour")) {
                            chart1.setColumnChartVisibily(View.VISIBLE);
                            view1.reset();
                            if (list != null && list.size() > 0) {
                                String factorName = "";
                                String yLeftName = "";
                                if (bean != null) {
                                    // Only a factor named aqi (in any case) gets the bare axis
                                    // label. For example, a factor with unit mg/L gets 浓度(mg/L).
                                    if ("aqi".equalsIgnoreCase(bean.getFactorName())) {
                                        yLeftName = "浓度";
                                    } else {
                                        yLeftName = "浓度" + "(" + bean.getUnit() + ")";
                                    }
                                    factorName = bean.getFactorName();

                                }
                                view1.setHourValue2(factorName, yLeftName,list,0);
                                view1.setVisibility(View.VISIBLE);
                                // Refills the value list under the chart from the same rows and
                                // factor that were just drawn.
                                setPointData(factorName,list);
                            } else {
                                view1.setVisibility(View.GONE);
                            }

                        }
                        if (current_type.equals("day")) {
                            chart2.setColumnChartVisibily(View.VISIBLE);
                            view2.reset();
                            if (list != null && list.size() > 0) {
                                String factorName = "";
                                String yLeftName = "";
                                if (bean != null) {
                                    if ("aqi".equalsIgnoreCase(bean.getFactorName())) {
                                        yLeftName = "浓度";
                                    } else {
                                        yLeftName = "浓度" + "(" + bean.getUnit() + ")";
                                    }
                                    factorName = bean.getFactorName();
                                }
                                view2.setDayVelue(factorName, yLeftName, list,1);
                                view2.setVisibility(View.VISIBLE);
                                setPointData(factorName,list);
                            } else {
                                view2.setVisibility(View.GONE);
                            }
                        }
                        if (current_type.equals("week")) {
                            chart3.setColumnChartVisibily(View.VISIBLE);
                            view3.reset();
                            if (list != null && list.size() > 0) {
                                String factorName = "";
                                String yLeftName = "";
                                if (bean != null) {
                                    if ("aqi".equalsIgnoreCase(bean.getFactorName())) {
                                        yLeftName = "浓度";
                                    } else {
                                        yLeftName = "浓度" + "(" + bean.getUnit() + ")";
                                    }
                                    factorName = bean.getFactorName();
                                }
                                view3.setWeekVelue(factorName, yLeftName, list, 1);
                                view3.setVisibility(View.VISIBLE);
                                setPointData(factorName,list);
                            } else {
                                view3.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Closes the loading indicator that getPointFactorData opened. On the failure
                    // paths the network callback closes it instead.
                    onLoadingCompleted();
                    break;
                case MSG_WHAT_GET_FAIL:
                    if (current_type.equals("hour")) {
                        view1.setVisibility(View.GONE);
                    }
                    if (current_type.equals("day")) {
                        view2.setVisibility(View.GONE);
                    }
                    if ((current_type.equals("week"))) {
                        view3.setVisibility(View.GONE);
                    }
                    break;
                // Handled the same way as MSG_WHAT_GET_FAIL: only the active tab's chart view is
                // hidden, and the cached lists are left as they are.
                case MSG_WHAT_GET_FAIL_NET:
                    if (current_type.equals("hour")) {
                        view1.setVisibility(View.GONE);
                    }
                    if (current_type.equals("day")) {
                        view2.setVisibility(View.GONE);
                    }
                    if ((current_type.equals("week"))) {
                        view3.setVisibility(View.GONE);
                    }
                    break;
                // Sent after every tab change. It clears the list and rebuilds it from whatever
                // the newly active chart view already holds, which is null until that view has
                // been given data.
                case MSG_WHAT_REFRESH_LISTVIEW:
                    listAdapter.resetAdapter();
                    String currentFactorName = "";
                    List<PointData> chartData = null;
                    // 更新listview显示数据
                    if (current_type.equals("hour")) {
                        currentFactorName = view1.getCurrentFactorName();
                        chartData = view1.getCurrentData();
                    }
                    if (current_type.equals("day")) {
                        currentFactorName = view2.getCurrentFactorName();
                        chartData = view2.getCurrentData();
                    }
                    if ((current_type.equals("week"))) {
                        currentFactorName = view3.getCurrentFactorName();
                        chartData = view3.getCurrentData();
                    }
                    // setPointData ignores a null series, so the list stays empty until the chart
                    // receives data.
                    setPointData(currentFactorName,chartData);
                    break;
                case MSG_WHAT_NET_FAIL:
                    ToastUtil.showLongToast(mContext, R.string.service_fail);
                    break;
            }
        }

    };

    /*
    下拉刷新监听处理类
     */
    private PullToRefreshBase.OnRefreshListener<ScrollView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ScrollView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
            // Only a pull from the top, with the header shown, triggers a refresh.
            if (refreshView.isHeaderShown()) {
                String refreshTime = DateUtils.formatDateTime(mContext, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getResources().getString(R.string.pmList_last_refresh_time) + refreshTime);
                refreshView.getLoadingLayoutProxy().setRefreshingLabel(getResources().getString(R.string.pmList_refreshing));
                refreshView.getLoadingLayoutProxy().setPullLabel(getResources().getString(R.string.pmList_pull_down_refresh));
                refreshView.getLoadingLayoutProxy().setReleaseLabel(getResources().getString(R.string.pmList_begin_refresh));
                // Reloads the factor list and the readings, which rebuild the tabs and buttons. It
                // also requests the active span again, bypassing the cache.
                requestPointRealData();
                getPointFactorData(true);//强制刷新图表数据
                // The spinner is closed after a fixed two seconds, regardless of when the requests
                // finish.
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
    protected void onDestroy() {
        // Restores the monitor type that onCreate set to "water", before the base class tears the
        // screen down.
        ZHHBPM25Application.setMonitorType("air");
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZHHBPM25Application.addActivity(this);
        // Water grading (PointData.getFactorLeavel, PMUtil water bands) applies while this screen is open.
        ZHHBPM25Application.setMonitorType("water");
        this.mContext = this;
        rootView = mInflater.inflate(R.layout.activity_waterinfo, null);
        mainContentLayout.addView(rootView);
        // The extra must be a FactorPointBean. initView reads its name and online status
        // immediately.
        point = (FactorPointBean) getIntent().getSerializableExtra("bean");
        mGroupListManager = GroupListManager.getInstance();
        // Order matters: initView looks up the widgets that initData and setListener then use.
        initView();
        initData();
        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initView() {
        baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE);
        setFunctionTitle(point.getPointName());
        mRefreshScrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.column_chat_refresh_root);
        mScrollview = (ScrollView) rootView.findViewById(R.id.colum_scrollview);
        mScrollview.setFocusable(true);
        mScrollview.setFocusableInTouchMode(true);
        mScrollview.requestFocus();
        //初始化点位数据界面
        pointImageView = (ImageView) rootView.findViewById(R.id.pointinfo_img);
        factorValueTV = (TextView) rootView.findViewById(R.id.chart_title);
        factorUnitTV = (TextView) rootView.findViewById(R.id.chart_unit_tv);
        factorNameTV = (TextView) rootView.findViewById(R.id.chart_unit_factor);
        factorStateTV = (TextView) rootView.findViewById(R.id.tv_zhishu);
        chartpager = (MyViewPager) rootView.findViewById(R.id.chart_pager);
        indicator = (ScrollIndicatorView) rootView.findViewById(R.id.alarm_list_scrolltabs);
        indicator.setScrollBar(new ColorBar(mContext, Color.rgb(23, 148, 182), 3));
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColorId(mContext, R.color.title_green, R.color.gray_font));
        tvPointType = (TextView) rootView.findViewById(R.id.tv_point_type);
        tvTime = (TextView) rootView.findViewById(R.id.tv_time);
        pointInfoLayout = (RelativeLayout) rootView.findViewById(R.id.chart_pointinfo);
        offlineLayout = (RelativeLayout) rootView.findViewById(R.id.device_offline_layout);
        mOfflineTip = (TextView) offlineLayout.findViewById(R.id.offline_tip);
        // An online status of 1 hides the point panel and shows the offline notice. setFactorValue
        // later applies the same rule to the selected factor.
        if (point.getOnlineStatus() == 1) {
            pointInfoLayout.setVisibility(View.GONE);
            offlineLayout.setVisibility(View.VISIBLE);
        } else {
            pointInfoLayout.setVisibility(View.VISIBLE);
            offlineLayout.setVisibility(View.GONE);
        }

        mTopImageViewPager = (MyViewPager) rootView.findViewById(R.id.factor_viewpager);
        mTopImageDotIndicatorLayout = (LinearLayout) rootView.findViewById(R.id.factor_viewpager_dotll);

        //初始化ListView
        listAdapter = new MyListAdapter();
        scrollListView = (ScrollListView) rootView.findViewById(R.id.viewpager_listview);
        scrollListView.setAdapter(listAdapter);

        
    }

    @Override
    protected void initData() {
        point.getPointclassificat();
        chartView = new ArrayList<>();
        // Each container is bound to its span by initTime and reports range changes to this
        // activity's onDataRequest.
        chart1 = new MyColumnChartView_Nodata(this);
        chart1.initTime(rootView, "hour");
        chart1.setOnDataRequestListener(this);
        chart2 = new MyColumnChartView_Nodata(this);
        chart2.initTime(rootView, "day");
        chart2.setOnDataRequestListener(this);
        chart3 = new MyColumnChartView_Nodata(this);
        chart3.initTime(rootView, "week");
        chart3.setOnDataRequestListener(this);
        view1 = new MyColumnChartViewChild(this);
        view2 = new MyColumnChartViewChild(this);
        view3 = new MyColumnChartViewChild(this);
        // Each child chart is placed in its container. Zoom, the advice text and the maximum
        // marker are switched off on all three.
        chart1.addColumnChartView(view1);
        chart2.addColumnChartView(view2);
        chart3.addColumnChartView(view3);
        view1.mSetZoomEnabled(false);
        view2.mSetZoomEnabled(false);
        view3.mSetZoomEnabled(false);
        view1.setColumnAdviceVisibily(View.GONE);
        view2.setColumnAdviceVisibily(View.GONE);
        view3.setColumnAdviceVisibily(View.GONE);
        view1.setMaxPmVisibily(View.GONE);
        view2.setMaxPmVisibily(View.GONE);
        view3.setMaxPmVisibily(View.GONE);
        // Starts the load chain: factor list, then tabs, then readings and buttons, then the chart
        // series of the selected factor.
        requestPointRealData();
        //请求pointId的附件数据
        requestPointAttach(point.getPointId());
        // 设置ViewPager数据
        viewPagerAdapter = new HeadGridViewAdapter();
        mTopImageViewPager.setAdapter(viewPagerAdapter);
        // Keeps the dot indicator in step with the page of factor buttons being shown.
        mTopImageViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                refreshDotView(position);
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
        // 视频初始化登陆
        if (ZHHBPM25Application.getVedioLoginState() != 0) {
            new VideoServerLoginTask().execute();
        }
    }

    /**
     * 获取站点下的附件数据
     * @param pointId
     */
    private void requestPointAttach(String pointId) {
        // Shows the first attachment of the point as its image. If the state is not "1" or the
        // list is empty, the default point icon is shown instead.
        PointHelper.getInstance().getPointAttach(mContext, pointId, new PointHelper.OnPointAttachCallBack() {
            @Override
            public void onPointAttachList(String state, List<AttachModel> list) {
                if ("1".equals(state)&&list.size()>0) {
                    pointImageView.setVisibility(View.VISIBLE);
                    //优先加载下载地址，为空或无效时加载图片URL
                    String setUpDownloadUrl =list.get(0).getSetUpDownloadUrl();
                    // A download URL that contains "tomcat-docbase" is treated like an empty one
                    // and replaced by the image URL.
                    if (StringUtil.isEmpty(setUpDownloadUrl)||setUpDownloadUrl.contains("tomcat-docbase")) {
                        setUpDownloadUrl=list.get(0).getSetUpImageUrl();
                    }
                    // The default point icon is shown while the image loads and also if loading
                    // fails.
                    Glide.with(mContext).load(setUpDownloadUrl)
                            .placeholder(R.drawable.icon_bg_point)
                            .error(R.drawable.icon_bg_point)
                            .crossFade()
                            .into(new GlideDrawableImageViewTarget(pointImageView) {
                                @Override
                                public void onResourceReady(GlideDrawable drawable, GlideAnimation anim) {
                                    super.onResourceReady(drawable, anim);
                                    pointImageView.setImageDrawable(drawable);
                                }
                            });
                }else{
                    pointImageView.setVisibility(View.VISIBLE);
                    pointImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_bg_point));
                }
            }
        });
    }

    /**
     * 初始化图列表
     */
    private void setViewPager() {
        // Runs each time the factor list arrives, including on pull-to-refresh. It rebuilds the
        // tab containers and resets current_type to the first tab's span.
        chartView.clear();
        // Points classified "1001" get only the day and week containers; all others get hour, day
        // and week. A tab position therefore maps to a different span depending on the
        // classification.
        if ("1001".equals(point.getPointclassificat())) {//上空站
            current_type = "day";
            chartView.add(chart2);
            chartView.add(chart3);
            tabsAdapter = new ScrollIndicatorViewAdapter(mContext, indicator, PAGE_TITLES2, chartView, getResources().getColor(R.color.title_green), getResources().getColor(R.color.gray_font), getResources().getColor(R.color.title_green));
        } else {//通用站和水站
            current_type = "hour";
            chartView.add(chart1);
            chartView.add(chart2);
            chartView.add(chart3);
            tabsAdapter = new ScrollIndicatorViewAdapter(mContext, indicator, PAGE_TITLES1, chartView, getResources().getColor(R.color.title_green), getResources().getColor(R.color.gray_font), getResources().getColor(R.color.title_green));
        }
        pageAdapter = new ViewPageAdapter(chartView, this);
        chartpager.setAdapter(pageAdapter);
        chartpager.setOffscreenPageLimit(0);
        indicatorViewPager = new IndicatorViewPager(indicator, chartpager);
        indicatorViewPager.setAdapter(tabsAdapter);
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int previewPosition, int currentPosition) {
                boolean chargeChanged = false;
                if ("1001".equals(point.getPointclassificat())) {
                    if (currentPosition == 0) {
                        current_type = "day";
                    } else if (currentPosition == 1) {
                        current_type = "week";
                        if ((view3.getCurrentData() == null)) {
                            chargeChanged = true;
                        }
                    }
                } else { //通用站水站
                    if (currentPosition == 0) {
                        current_type = "hour";
                        if ((view1.getCurrentData() == null)) {
                            chargeChanged = true;
                        }
                    } else if (currentPosition == 1) {
                        current_type = "day";
                        if (view2.getCurrentData() == null) {
                            chargeChanged = true;
                        }
                    } else if (currentPosition == 2) {
                        current_type = "week";
                        if (view3.getCurrentData() == null) {
                            chargeChanged = true;
                        }
                    }
                }
                if (chargeChanged) {
                    String[] selectedTime;
                    // For "1001" points only the week tab can reach this line, so chart3's range
                    // is used.
                    if ("1001".equals(point.getPointclassificat())) {//上空站只有周数据需要请求
                        selectedTime = chart3.getSelectTime();
                    } else {
                        if (currentPosition == 0) {
                            selectedTime = chart1.getSelectTime();
                        } else if (currentPosition == 1) {
                            selectedTime = chart2.getSelectTime();
                        } else {
                            selectedTime = chart3.getSelectTime();
                        }
                    }
                    // Index 0 of selectedTime is the start time and index 1 is the end time,
                    // passed in that order to the two-string overload.
                    getPointFactorData(selectedTime[0], selectedTime[1]);
                }
                // The list is always rebuilt for the new tab, even when a request has just been
                // started for it.
                mHandler.sendEmptyMessage(MSG_WHAT_REFRESH_LISTVIEW);
            }
        });
    }

    /**
     * 请求页面数据
     */
    private void requestPointRealData() {
        // Opens a loading indicator that the callback closes as soon as it returns. The later
        // steps in the chain open their own indicators.
        onLoading();
        PointHelper.getInstance().getParentByPoint(mContext, point.getPointId(), new PointHelper.OnUserFactorListCallBack() {
            @Override
            public void onUserFactorList(String result, List<FactorBean> factorBeanList) {
                onLoadingCompleted();
                // Success needs a result of "1" and a non-empty list. Otherwise the chain stops
                // here, and no tabs or buttons are built.
                if ("1".equals(result) && factorBeanList != null && factorBeanList.size() > 0) {
                    beanList = factorBeanList;
                    setViewPager();
                    // Readings are requested only after the tabs exist, because updateMenu ends by
                    // clicking a button whose handler requests chart data for the active tab.
                    getUserFactorList(point.getPointId());
                } else {
                    onLoadingCompleted();
                }
            }
        });
    }
    //获取站点实时因子数据
    private void getUserFactorList(String pointId) {
        onLoading();
        PointHelper.getInstance().getPointRealList(mContext, pointId, new  PointHelper.OnPointRealListCallBack(){
            @Override
            public void onPointRealList(String result, List<PointData> realpointlist) {
                onLoadingCompleted();
                if ("1".equals(result)) {
                     // Only the first record is used. Its monitor time, converted with
                     // DateUtil.ms2Timestamp, labels the readings, and an empty time clears the
                     // label.
                     if("1".equals(result)&& realpointlist != null && realpointlist.size() > 0) {
                         String mTime = realpointlist.get(0).getMonitorTime();
                         if (!StringUtil.isEmpty(mTime)) {
                             tvTime.setText(DateUtil.ms2Timestamp(mTime));
                         } else {
                             tvTime.setText("");
                         }
                         pointData = realpointlist.get(0);
                         // 更新站点类型
                         point.setPointclassificat(pointData.getPointClassificat());
                         if (beanList != null && beanList.size() > 0) {
                             // Builds new button beans from the definitions and the record. For
                             // each factor name, the bean takes pointData's state and value for
                             // that name, plus the definition's id and unit. When pointData
                             // reports a null value, updateMenu shows the button as 未监测.
                             List<FactorBean> currentlist = new ArrayList<FactorBean>();
                             for (FactorBean factorBean : beanList) {
                                 FactorBean beansize = new FactorBean();
                                 String name = factorBean.getFactor_name();
                                 if (pointData != null) {
                                     beansize.setOnlineStatus((pointData.getFactorState(name)));
                                     beansize.setValue(pointData.getFactorValue(name));
                                 }
                                 beansize.setFactorName(name);
                                 beansize.setId(factorBean.getId());
                                 beansize.setUnit(factorBean.getUnit());
                                 currentlist.add(beansize);
                             }
                             updateMenu(currentlist);
                         }
                    }
                }else {
                    mOfflineTip.setText(R.string.device_nodata_tip);
                    pointInfoLayout.setVisibility(View.GONE);
                    offlineLayout.setVisibility(View.VISIBLE);
                    pointImageView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * With refresh false, a cached series for the active span is replayed and no request is sent.
     * With refresh true, or when no cache exists, the active container's time range is requested.
     */
    private void getPointFactorData(boolean refresh) {
        if (!refresh) {
            boolean state = sendMessage();
            if (state) {//刷新时，强制重新请求数据
                return;
            }
        }
        // Converts current_type into the index of its container in chartView. For example, "week"
        // is index 1 for "1001" points and index 2 otherwise, matching setViewPager's tab order.
        int currentIndex = 0;
        if ("1001".equals(point.getPointclassificat())) {
            if ("day".equals(current_type)) {
                currentIndex = 0;
            } else if ("week".equals(current_type)) {
                currentIndex = 1;
            }
        } else {//通用站和水站
            if ("hour".equals(current_type)) {
                currentIndex = 0;
            } else if ("day".equals(current_type)) {
                currentIndex = 1;
            } else if ("week".equals(current_type)) {
                currentIndex = 2;
            }
        }
        String[] selectedTime = chartView.get(currentIndex).getSelectTime();
        getPointFactorData(selectedTime[0], selectedTime[1]);
    }

    /**
     * Returns true only when a non-empty cached series for current_type has been queued to the
     * handler as MSG_WHAT_GET_SUCCESS.
     */
    private boolean sendMessage() {
        List<PointData> currentDataList = null;
        // 取出数据
        if ("hour".equals(current_type)) {
            currentDataList = hourBeanList;
        } else if ("day".equals(current_type)) {
            currentDataList = dayBeanList;
        } else if ("week".equals(current_type)) {
            currentDataList = weekBeanList;
        }
        if (currentDataList != null && currentDataList.size() > 0) {
            Message msg = Message.obtain();
            msg.what = MSG_WHAT_GET_SUCCESS;
            msg.obj = currentDataList;
            return mHandler.sendMessage(msg);
        }
        return false;
    }

    /**
     * current_type is captured now because the user may switch tabs before the response arrives.
     */
    private void getPointFactorData(String starttime, String endTime) {
        onLoading();
        final String requestType = current_type;
        PointHelper.getInstance().requestPointTimeList(mContext, requestType, starttime, endTime, point.getPointId(), new PointHelper.OnPointTimeListCallBck() {
            @Override
            public void onPointTimeListCallBck(String result, List<PointData> pointDateList) {
                if ("1".equals(result)) {
                    String factorName = "";
                    if (currentFactorBean != null) {
                        factorName = currentFactorBean.getFactor_name();
                    }
                    boolean hasData = false;
                    // The series counts as data only if at least one record has a non-null value
                    // for the selected factor's name.
                    for (int i = 0; i < pointDateList.size(); i++) {
                        if (pointDateList.get(i).getFactorValue(factorName) != null) {
                            hasData = true;
                            break;
                        }
                    }
                    // The result is cached under the tab that was active when the request was sent.
                    // It is handed to the handler for drawing only if that tab is still active.
                    if (hasData) { // 只有有数据才显示图表
                        if ("hour".equals(requestType)) {
                            hourBeanList = pointDateList;
                        } else if ("day".equals(requestType)) {
                            dayBeanList = pointDateList;
                        } else if ("week".equals(requestType)) {
                            weekBeanList = pointDateList;
                        }
                        if (current_type != null && current_type.equals(requestType)) {
                            Message msg = Message.obtain();
                            msg.obj = pointDateList;
                            msg.what = MSG_WHAT_GET_SUCCESS;
                            mHandler.sendMessage(msg);
                        } else {
                            onLoadingCompleted();
                        }
                    } else {
                        // When no record has the factor, the active tab's chart is hidden and that
                        // span's cache is left unchanged.
                        mHandler.sendEmptyMessage(MSG_WHAT_GET_FAIL_NET);
                        onLoadingCompleted();
                    }
                } else {
                    mHandler.sendEmptyMessage(MSG_WHAT_GET_FAIL_NET);
                    onLoadingCompleted();
                }
            }
        });
    }


    @Override
    protected void setListener() {

        // The left title button closes the screen, and the statistics button opens the video menu
        // anchored below it.
        baseTitleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        baseTitleBar.setStatisticOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVideoMenu(v, mContext);
            }
        });
        mRefreshScrollView.setOnRefreshListener(mRefreshListener);
    }

    /**
     * 标题栏监听初始化弹窗
     *
     * @param anchorView
     * @param mContext
     */
    public void showVideoMenu(View anchorView, final Context mContext) {
        // Menu index 1 opens a task report, index 0 opens alarm settings for the point's factors,
        // and index 2 opens the device-information web page for the point.
        new VideoMenuPopu(mContext, new VideoMenuPopu.OnItemSelectedListener() {
            @Override
            public void onItemSelectedListener(int index) {
                if (index == 1) {
                    // A report needs both the real-time record and a selected factor, and does
                    // nothing without them.
                    if (pointData == null || currentFactorBean == null) {
                        return;
                    }
                    Intent intent = new Intent(mContext, TaskReportActivity.class);
                    intent.putExtra("point", pointData.getPointId());
                    Log.v("ming", pointData.getPointId());
                    // A selected factor with online status 1 is reported as a disconnection with
                    // case type "301". Any other status is reported as a monitoring alarm with
                    // case type "200", quoting the factor's name and current value.
                    if (currentFactorBean.getOnlineStatus() == 1) {
                        intent.putExtra("polluteName", "断线");
                        intent.putExtra("caseTypeName", "断线警报");
                        intent.putExtra("caseTypeId", "301");
                        intent.putExtra("content", "站点\"" + point.getPointName() + "\"断线，产生断线警报。");
                    } else {
                        intent.putExtra("polluteName", "警报");
                        intent.putExtra("caseTypeName", "监测警报");
                        intent.putExtra("caseTypeId", "200");
                        intent.putExtra("content", "站点\"" + point.getPointName() + "\"的因子" + currentFactorBean.getFactorName() + "排放量达到" + currentFactorBean.getValue() + ",产生报警。");
                    }
                    startActivity(intent);
                } else if (index == 0) {
                    //预警设置
                    Intent intent = new Intent(mContext, EarlyAlarmSetActivity.class);
                    intent.putExtra("pointId", point.getPointId());
                    // beanList is cast to Serializable so that it can be put in the intent as one
                    // extra.
                    intent.putExtra("factorList", (Serializable) beanList);
                    startActivity(intent);
                } else if (index == 2) {
                    //设备信息
                    Intent intent = new Intent(mContext, MyJSWebViewActivity.class);
                    // The web page path carries the point id as the id query parameter, together
                    // with isEdit=1.
                    intent.putExtra("webview_url", WebViewUtil.getPMH5Path(mContext,"DownloadH5/HomeAndRank/Maintian/index.html#/operationApp/newPoints?isEdit=1&id="+ point.getPointId()));
                    intent.putExtra("webview_title","设备信息");
                    startActivity(intent);
                }
            }
        }).showAsDropDown(anchorView, 0, DensityUtil.dip2px(mContext, 10));
    }

    @Override
    protected void onNetStateChanged(boolean state) {
        baseTitleBar.setNetWorkState(state);
    }


    // 更新菜单
    private void updateMenu(List<FactorBean> list) {
        // menu顶部
        int origionHigth = DensityUtil.dip2px(mContext, 60);
        int origionWidth = DensityUtil.dip2px(mContext, 35);
        // 多少行按钮
        int lineCount = (list.size() + 4) / 5;
        for (int i = 0; i < lineCount; i++) {
            LinearLayout one_line;
            // Existing rows are reused and emptied before they are refilled, so the pager keeps
            // the same row objects across refreshes.
            if (mTopButtonViews.size() > i) {
                one_line = mTopButtonViews.get(i);
            } else {
                one_line = new LinearLayout(mContext);
                mTopButtonViews.add(one_line);
            }
            one_line.removeAllViews();
            one_line.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(origionHigth, origionWidth);
            // The left margin is a quarter of the 35 dp height; the other margins are 7 pixels.
            buttonParams.setMargins(origionWidth / 4, 7, 7, 7);
            for (int j = 0; j < 5; j++) {
                final TextView menuButton = new TextView(mContext);
                menuButton.setLayoutParams(buttonParams);
                menuButton.setGravity(Gravity.CENTER);
                // The view id equals the factor's index in the list, which lastSelected,
                // updateCheck and the automatic click below rely on. Placeholder buttons also get
                // ids but no tag.
                int key = i * 5 + j;
                menuButton.setId(key);
                menuButton.setPadding(1, 1, 1, 1);
                menuButton.setTextColor(Color.WHITE);
                menuButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                if (key >= list.size()) {
                    menuButton.setVisibility(View.INVISIBLE);
                } else {
                    FactorBean bean = list.get(key);

                    // A null value marks an unmonitored factor: the button shows 未监测 and is
                    // disabled, but it still gets the bean as its tag.
                    if (bean.getValue() == null) {
                        menuButton.setText(bean.getFactorName() + "\n未监测");
                        menuButton.setEnabled(false);
                        menuButton.setClickable(false);
                    } else {
                        String text;
                        // Non-empty values: "AQI" is shown truncated to an integer (56.7 shows
                        // 56), a value equal to 0 shows 0 ("0.000" shows 0), and anything else is
                        // shown as it is. An empty value shows --.
                        if (!bean.getValue().equals("")) {
                            if (bean.getFactorName().equals("AQI")) {
                                text = bean.getFactorName() + "\n" + (int) Double.valueOf(bean.getValue()).doubleValue();
                            } else if (Double.valueOf(bean.getValue()) == 0) {
                                text = bean.getFactorName() + "\n" + 0;

                            } else {
                                text = bean.getFactorName() + "\n" + bean.getValue();
                            }
                        } else {
                            text = bean.getFactorName() + "\n" + "--";
                        }
                        menuButton.setText(text);
                        menuButton.setEnabled(true);
                        menuButton.setClickable(true);
                    }
                    menuButton.setTag(bean);
                }

                menuButton.setOnClickListener(new View.OnClickListener() {
                    //列表item选择状态更新处理
                    @Override
                    public void onClick(View v) {

                        // The clicked button's tag becomes the selected factor. Placeholder
                        // buttons have no tag, so clicking one sets it to null.
                        WaterInfoActivity.this.currentFactorBean = (FactorBean) v.getTag();

                        lastSelected = v.getId();
                        // Restyles all buttons, updates the detail panel and shows the chart for
                        // this factor, from the cache when one exists.
                        updateCheck(v.getId());
                        setFactorValue();
                        getPointFactorData(false);
                    }
                });
                one_line.addView(menuButton);
            }
        }
        // Hands the rebuilt rows to the pager and adds one dot per row page.
        viewPagerAdapter.updateData(mTopButtonViews);
        mTopImageViewPager.invalidate();
        addDotView(mTopButtonViews.size());
        // Selects the first factor on the first load. Later loads click the previously selected
        // button again, which runs the same handler as a tap.
        if (lastSelected == -1) {
            lastSelected = 0;
        }
        try {
            // The row is lastSelected / 5 and the button is found by id; for example, lastSelected
            // 7 is in row 1. Any failure is printed and ignored.
            mTopButtonViews.get(lastSelected / 5).findViewById(lastSelected).performClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no selection, shows the no-data notice. With online status 1, shows the offline notice
     * and hides the image. Otherwise the panel shows the name, value, unit and a level badge.
     */
    private void setFactorValue() {
        if (currentFactorBean == null) {
            mOfflineTip.setText(R.string.device_nodata_tip);
            pointInfoLayout.setVisibility(View.GONE);
            offlineLayout.setVisibility(View.VISIBLE);
        } else if (currentFactorBean.getOnlineStatus() == 1) {
            mOfflineTip.setText(R.string.device_offline_tip);
            pointImageView.setVisibility(View.GONE);
            pointInfoLayout.setVisibility(View.GONE);
            offlineLayout.setVisibility(View.VISIBLE);
        } else {
            pointInfoLayout.setVisibility(View.VISIBLE);
            offlineLayout.setVisibility(View.GONE);
            factorNameTV.setText(currentFactorBean.getFactorName());
            String fValue = currentFactorBean.getValue();
            factorUnitTV.setText(currentFactorBean.getUnit());
            try {
                String level = "";
                if (fValue != null && !fValue.isEmpty()) {
                    factorValueTV.setText(fValue);
                    float dValue = Float.valueOf(fValue);
                    int levelValue = "——".equals(currentFactorBean.getValue()) ? 0 : Math.round(dValue);
                    String name = currentFactorBean == null ? "" : currentFactorBean.getFactorName();
                    // The level string comes from pointData.getFactorLeavel for the parsed value.
                    // It selects both the badge text and the colour drawable.
                    level = pointData.getFactorLeavel(name, Double.parseDouble(fValue));
                    factorStateTV.setText(pointData.getFactorLevelDes(Integer.parseInt(level)));
                    factorStateTV.setBackground(PMUtil.getPmLevelColorDrawable(this, currentFactorBean == null ? "" : currentFactorBean.getFactorName(), levelValue, level, 0));
                } else {
                    factorValueTV.setText("--");
                    factorStateTV.setText("未监测");
                    factorStateTV.setBackground(null);
                    level = "0";
                }
                // Level "0", which includes the empty-value case, hides the badge.
                if ("0".equals(level)) {
                    factorStateTV.setVisibility(View.GONE);
                } else {
                    factorStateTV.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds one dot per button page and marks page 0. The dot row is hidden when there is exactly
     * one page.
     */
    private void addDotView(int count) {
        mTopImageDotIndicatorLayout.removeAllViews();
        LinearLayout.LayoutParams dotLPs = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dotLPs.setMargins(0, 0, DensityUtil.dip2px(mContext, 6), 0);
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setLayoutParams(dotLPs);
            imageView.setBackgroundResource(R.drawable.selector_dot);
            mTopImageDotIndicatorLayout.addView(imageView);
        }

        if (count == 1) {
            mTopImageDotIndicatorLayout.setVisibility(View.GONE);
        } else {
            mTopImageDotIndicatorLayout.setVisibility(View.VISIBLE);
        }

        refreshDotView(0);
    }

    private void refreshDotView(int page) {
        for (int i = 0; i < viewPagerAdapter.getCount(); i++) {
            // The dot of the current page is set disabled and all others enabled, and selector_dot
            // styles the two states. This loops over the adapter's count, which must not exceed
            // the number of dots added.
            mTopImageDotIndicatorLayout.getChildAt(i).setEnabled(i != page);
        }
    }

    // update UI
    protected void updateCheck(int id) {

        // Walks every button in every row and styles the one whose id matches as selected and all
        // others as unselected.
        for (int i = 0; i < mTopButtonViews.size(); i++) {
            LinearLayout one_line = mTopButtonViews.get(i);
            for (int j = 0; j < one_line.getChildCount(); j++) {
                TextView butt = (TextView) one_line.getChildAt(j);
                boolean isSelected = false;
                if (butt.getId() == id) {
                    isSelected = true;
                }
                setUpButton(isSelected, butt);
            }
            one_line.invalidate();
        }
        mTopImageViewPager.invalidate();
    }

    private void setUpButton(boolean isSeleceted, TextView button) {
        button.getText().toString();
        FactorBean bean = (FactorBean) button.getTag();
        // Placeholder buttons carry no tag and keep their default look.
        if (bean == null) {
            return;
        }
        // The level is recomputed from pointData rather than taken from the bean. A missing or
        // empty value gives "--", which falls through to the default grey style.
        String value = pointData.getFactorValue(bean.getFactorName());
        String levelValue;
        if (value == null || value.isEmpty()) {
            levelValue = "--";
        } else {
            levelValue = pointData.getFactorLeavel(bean.getFactorName(), Double.parseDouble(value));
        }
        String level = levelValue;
        // Unselected buttons use the button_level_N methods and selected buttons use the
        // button_level0N, button_level00 and button_level7 methods. A factor whose bean value is
        // null gets the grey unmonitored style either way.
        if (!isSeleceted) {

            if (bean != null && bean.getValue() == null) {
                button.setTextColor(this.getResources().getColor(R.color.unit_bg_undect));
                button.setBackgroundResource(R.drawable.shape_unit_button_undect);
                return;
            }
            // Levels "0" to "7" each set their own text colour and background. For example, level
            // "3" gets waterLevel3 text on the water04 drawable, and level "7" gets the water01
            // drawable.
            switch (level) {
                case "1":
                    button_level_1(button);
                    break;
                case "2":
                    button_level_2(button);
                    break;
                case "3":
                    button_level_3(button);
                    break;
                case "4":
                    button_level_4(button);
                    break;
                case "5":
                    button_level_5(button);
                    break;
                case "6":
                    button_level_6(button);
                    break;
                case "0":
                    button_level_0(button);
                    break;
                case "7":
                    button_level_7(button);
                    break;
                default:
                    button.setTextColor(this.getResources().getColor(R.color.unit_bg_undect));
                    button.setBackgroundResource(R.drawable.shape_unit_button_undect);
                    break;
            }

        } else {
            // Selected buttons get black_6 text. Only their background depends on the level,
            // except unknown levels, which switch to grey text.
            button.setTextColor(this.getResources().getColor(R.color.black_6));

            if (bean == null) {
                button.setTextColor(this.getResources().getColor(R.color.black_6));
                return;
            }
            if (bean.getValue() == null) {
                button.setTextColor(this.getResources().getColor(R.color.unit_bg_undect));
                button.setBackgroundResource(R.drawable.shape_unit_button_undect);
                return;
            }

            switch (level) {
                case "1":
                    button_level01(button);
                    break;
                case "2":
                    button_level02(button);
                    break;
                case "3":
                    button_level03(button);
                    break;
                case "4":
                    button_level04(button);
                    break;
                case "5":
                    button_level05(button);
                    break;
                case "6":
                    button_level06(button);
                    break;
                case "0":
                    button_level00(button);
                    break;
                case "7":
                    button_level7(button);
                    break;
                default:
                    button.setTextColor(mContext.getResources().getColor(R.color.unit_bg_undect));
                    button.setBackgroundResource(R.drawable.shape_unit_button_undect);
                    break;
            }
        }
        button.invalidate();
    }

    /**
     * Styles for unselected buttons: level 0 uses black_6 text, levels 1 to 7 use the matching
     * waterLevel colour, and each level uses one water drawable.
     */
    private void button_level_0(TextView button) {
        button.setTextColor(this.getResources().getColor(R.color.black_6));
        button.setBackgroundResource(R.drawable.shape_unit_button_water0_selected);
    }

    private void button_level_1(TextView button) {
        button.setTextColor(this.getResources().getColor(R.color.waterLevel1));
        button.setBackgroundResource(R.drawable.shape_unit_button_water02_selected);
    }

    private void button_level_2(TextView button) {
        button.setTextColor(this.getResources().getColor(R.color.waterLevel2));
        button.setBackgroundResource(R.drawable.shape_unit_button_water03_selected);
    }

    private void button_level_3(TextView button) {
        button.setTextColor(this.getResources().getColor(R.color.waterLevel3));
        button.setBackgroundResource(R.drawable.shape_unit_button_water04_selected);
    }

    private void button_level_4(TextView button) {
        button.setTextColor(this.getResources().getColor(R.color.waterLevel4));
        button.setBackgroundResource(R.drawable.shape_unit_button_water05_selected);
    }

    private void button_level_5(TextView button) {
        button.setTextColor(this.getResources().getColor(R.color.waterLevel5));
        button.setBackgroundResource(R.drawable.shape_unit_button_water06_selected);
    }

    private void button_level_6(TextView button) {
        button.setTextColor(this.getResources().getColor(R.color.waterLevel6));
        button.setBackgroundResource(R.drawable.shape_unit_button_water07_selected);
    }

    private void button_level_7(TextView button) {
        button.setTextColor(this.getResources().getColor(R.color.waterLevel7));
        button.setBackgroundResource(R.drawable.shape_unit_button_water01_selected);
    }

    /**
     * Background-only styles for selected buttons. setUpButton has already set the text colour.
     */
    private void button_level00(TextView button) {
        button.setBackgroundResource(R.drawable.shape_unit_button_water0_unselected);
    }

    private void button_level01(TextView button) {
        button.setBackgroundResource(R.drawable.shape_unit_button_water02_unselect);
    }

    private void button_level02(TextView button) {
        button.setBackgroundResource(R.drawable.shape_unit_button_water03_unselect);
    }

    private void button_level03(TextView button) {
        button.setBackgroundResource(R.drawable.shape_unit_button_water04_unselect);
    }

    private void button_level04(TextView button) {
        button.setBackgroundResource(R.drawable.shape_unit_button_water05_unselect);
    }

    private void button_level05(TextView button) {
        button.setBackgroundResource(R.drawable.shape_unit_button_water06_unselect);
    }

    private void button_level06(TextView button) {
        button.setBackgroundResource(R.drawable.shape_unit_button_water07_unselect);
    }

    private void button_level7(TextView button) {
        button.setBackgroundResource(R.drawable.shape_unit_button_water01_unselect);
    }

    @Override
    public void onDataRequest(String currentTabType, String startTime, String endTime) {
        getPointFactorData(startTime, endTime);
    }
    /**
     * Rebuilds valueList from a series; a null series leaves the list unchanged. On the hour tab
     * each time goes through DateUtil.hm2Timestamp, using the current time when it is null; on
     * other tabs the raw time is kept.
     */
    private void setPointData(String currentFactorName , List<PointData> chartData) {
            if (chartData != null) {
                valueList.clear();
                float maxValue = 0;
                float minValue = Float.MAX_VALUE;
                for (PointData beanSize : chartData) {
                    Map<String, String> mapSize = new HashMap<String, String>();
                    valueList.add(mapSize);
                    if (current_type.equals("hour")) {
                        mapSize.put("time", DateUtil.hm2Timestamp(beanSize.getMonitorTime()==null? DateUtil.getCurrentTime():beanSize.getMonitorTime()));
                    } else {
                        mapSize.put("time", beanSize.getMonitorTime());
                    }
                    String value = beanSize.getFactorValue(currentFactorName);
                    float valueSiz = 0;
                    // A missing or empty value shows "--" and counts as 0 for the max and min totals.
                    if (value == null || value.isEmpty()) {
                        mapSize.put("value","--" );
                    } else {
                        mapSize.put("value", value);
                        valueSiz = Float.valueOf(value);
                    }

                    if (maxValue < valueSiz) {
                        maxValue = valueSiz;
                    }
                    if (minValue > valueSiz) {
                        minValue = valueSiz;
                    }
                }
                listAdapter.notifyDataSetChanged();
            }
    }

    /**
     * Adapter over the shared valueList for the list under the chart. The time column is formatted
     * according to current_type when each row is drawn.
     */
    class MyListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyListAdapter() {
            mInflater = LayoutInflater.from(mContext);
        }
        /**
         * Clears the shared rows and redraws; the handler calls it before rebuilding the list for
         * a new tab.
         */
        public void resetAdapter() {
            valueList.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return valueList.size();
        }

        @Override
        public Map<String, String> getItem(int position) {
            return valueList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.layout_simple_list_item, null);
                holder = new ViewHolder();
                holder.timeTV = (TextView) convertView.findViewById(R.id.item_name);
                holder.valueTV = (TextView) convertView.findViewById(R.id.item_value);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (valueList.size() > 0) {
                // Row 0 turns on its divider view.
                if (position == 0) {
                    View line = convertView.findViewById(R.id.viewpager_liseview_view);
                    line.setVisibility(View.VISIBLE);
                }
            }
            Map<String, String> bean = getItem(position);
            if (current_type.equals("hour")) {
                holder.timeTV.setText(bean.get("time"));
            }
            if (current_type.equals("day")) {
                holder.timeTV.setText(bean.get("time"));
            }
            // Week rows convert their time with DateUtil.transDate, except rows labelled 平均值, 最大值
            // or 最小值, which are shown as they are.
            if (current_type.equals("week")) {//周日历特殊处理
                if ("平均值".equals(bean.get("time")) || "最大值".equals(bean.get("time")) || "最小值".equals(bean.get("time"))) {
                    holder.timeTV.setText(bean.get("time"));
                } else {
                    holder.timeTV.setText(DateUtil.transDate(bean.get("time")));
                }
            }
            holder.valueTV.setText(bean.get("value"));
            return convertView;
        }

        /**
         * Holds each row's two text views so that getView does not look them up again on a
         * recycled view.
         */
        private final class ViewHolder {
            TextView timeTV;
            TextView valueTV;
        }
    }

}
