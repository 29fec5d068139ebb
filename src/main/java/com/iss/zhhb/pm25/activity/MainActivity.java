/*
 * Hosts the app's main screen: a bottom navigation bar switches between five fragments declared in
 * the layout, and a locked side drawer lets the user filter monitoring points by type. Loading
 * runs as a callback chain: requestDefaultGroup fetches default groups, requestUserPointTypeData
 * fetches and groups point types and picks the selection, getPointListByTypes or
 * getAllPointListByTypes loads points, and getUserFactorList loads factors and picks the current
 * factor. Points, factors and the current factor are stored on the application object. The chosen
 * types, their names and JSON are cached through BaseHelper so the drawer and area label can be
 * restored later. initView must run before initData and setListener, because both use the title
 * bar, buttons and fragments it looks up.
 */
package com.iss.zhhb.pm25.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.common.appupdate.ApkUpdateManager;
import com.android.common.baseui.baseview.ScrollGridView;
import com.android.common.utils.ActivityUtils;
import com.android.common.utils.AppUtils;
import com.android.common.utils.PreferencesUtils;
import com.android.common.utils.ToastUtil;
import com.android.common.utils.WebViewUtil;
import com.android.jpushlibrary.PushManager;
import com.baidu.mapapi.model.LatLng;
import com.iss.zhhb.application.Const;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.adapter.PointTypeGvAdapter;
import com.iss.zhhb.pm25.bean.AlarmBean;
import com.iss.zhhb.pm25.bean.CityGroup;
import com.iss.zhhb.pm25.bean.FactorBean;
import com.iss.zhhb.pm25.bean.PointBean2;
import com.iss.zhhb.pm25.bean.PointType;
import com.iss.zhhb.pm25.bean.ServerCityBean;
import com.iss.zhhb.pm25.bean.User;
import com.iss.zhhb.pm25.camera.VideoServerLoginTask;
import com.iss.zhhb.pm25.fragment.BaseFragment;
import com.iss.zhhb.pm25.fragment.FirstFragment;
import com.iss.zhhb.pm25.fragment.LawEnforceFullFragment;
import com.iss.zhhb.pm25.fragment.MoreFragment;
import com.iss.zhhb.pm25.fragment.MyMapFragment;
import com.iss.zhhb.pm25.fragment.PMListFragment2;
import com.iss.zhhb.pm25.fragment.StatisticFragment;
import com.iss.zhhb.pm25.service.ZHHBCoreService;
import com.iss.zhhb.pm25.util.BaseHelper;
import com.iss.zhhb.pm25.util.DbHelper;
import com.iss.zhhb.pm25.util.PointHelper;
import com.iss.zhhb.pm25.view.CustomDrawerLayout;
import com.iss.zhhb.pm25.view.MyBaiduMapView;
import com.iss.zhhb.pm25.view.NavigationButtonTools;
import com.iss.zhhb.pm25.view.TitleBarView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页面
 */

public class MainActivity extends BaseActivity implements View.OnClickListener
{

    /**
     * Fragment references are looked up by id from the inflated layout in initView; they are null
     * until then, so every lifecycle and callback method below relies on initView having run.
     */
    private FirstFragment firstFragment;
    private MyMapFragment mapFragment;
    private PMListFragment2 pmlistFragment;
    private LawEnforceFullFragment enforceFragment;
    private MoreFragment moreFragment;
    private StatisticFragment statisticFragment;
    /**
     * Map view taken from the map fragment; initView attaches MyLocationChange to it so location
     * fixes reach the home fragment.
     */
    private MyBaiduMapView myMapView;
    private LinearLayout menuButtonLayout;
    public TitleBarView titleBar;

    private CustomDrawerLayout mDrawerLayout;
    private RelativeLayout rightLayout;//侧滑窗布局
    private LinearLayout typeLayout;//类型布局
    private Button btnArea;
    private Button sureButton;
    private Button cancelButton;
    private TextView noDataTv;

    /**
     * Assigned at construction, so it is already set when anonymous callbacks run later.
     */
    private Context mContext = this;

    private View rootView;

    private FragmentManager manager;

    /**
     * Flat list of every point type (id, parent) from the last successful type fetch. When it is
     * empty, opening the drawer starts a new fetch.
     */
    private List<PointType> typesList = new ArrayList<PointType>();
    /**
     * Refilled by getPointTypesStr on each confirm. Each selected child adds two entries, the
     * child itself and its parent with parent "0", so parents can repeat until the confirm handler
     * collapses them by id.
     */
    private List<PointType> selectTypesList = new ArrayList<PointType>();// 存储选择的类型
    /**
     * Kept parallel to adapterList, one entry per top-level type, and rebuilt together in
     * setPointTypeData.
     */
    private List<ScrollGridView> gridViewList = new ArrayList<ScrollGridView>();
    /**
     * One grid adapter per top-level type. Their selected maps are the only record of what the
     * user ticked in the drawer. clearMap and getPointTypesStr iterate over them.
     */
    private List<PointTypeGvAdapter> adapterList = new ArrayList<PointTypeGvAdapter>();
    boolean timeRequest = false;
    /**
     * Mirrors whether the drawer is open. The drawer listener sets it, and onKeyDown uses it to
     * decide whether Back closes the drawer or counts toward leaving.
     */
    private boolean isOpen = false;

    private FragmentTransaction transaction;

    /**
     * Comma-joined ids of all fetched types, rebuilt on each type fetch, for example "3,12,15".
     */
    private StringBuffer allPointTypes = new StringBuffer();
    /**
     * Names of the ticked types, each followed by a comma, for example "A,B,". The confirm handler
     * drops the final comma before showing and caching it.
     */
    private StringBuffer pointTypeName = new StringBuffer();

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ZHHBPM25Application.addActivity(this);
        // The page layout is inflated into the base activity's content container before initView,
        // so the findViewById calls there can find its views.
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_main, null);
        mainContentLayout.addView(rootView);
        initView();
        initData();
        setListener();
        requestReadWritePermission();
        // Starts the video-server login as an asynchronous task, independent of the data-loading
        // chain.
        new VideoServerLoginTask().execute();
    }

    @Override
    protected void doWrite() {
        // The update check runs from the base class's doWrite hook rather than directly in
        // onCreate.
        checkUpdate();
    }

    @Override
    protected void onResume()
    {
        // Page type 2 is queried first; refreshMessageNoti falls back to type 3 when it finds
        // nothing.
        refreshMessageNoti(2);// 刷新当前区域的消息数量
        // Tells whichever tab fragment is currently visible that it is showing again, so it can
        // refresh after the activity returns to the foreground.
        BaseFragment fragment = (BaseFragment)getVisibleFragment();
        if(fragment != null){
            fragment.onFragmentShow(true);
        }
        // Restarts location requests. This pairs with stopLoc in onPause, so location runs only
        // while the activity is in the foreground.
        mapFragment.myBaduMapView.requestLoc();
        super.onResume();
        User user = BaseHelper.getInstance().getCurrentUser(mContext);
        String userId = "";
        String userName = "";
        // The tag set always holds exactly one tag, "public_1".
        Set<String> tags = new TreeSet<String>();
        tags.add("public_"+1);
        if(user !=null){
            userId = user.getId().replace("-", "");
            userName = user.getLoginName();
        }
        // The alias is the login name plus a fixed suffix. With no current user, userName stays
        // empty and the alias is the suffix alone.
        String alias = userName + "demohuantai";
        // Push alias and tags are re-registered on every resume. Both callbacks only print to
        // stdout.
        PushManager.getInstance().setAliasAndTags(alias, tags,new PushManager.OnAliasCallback() {
            @Override
            public void onTimeOut() {
                System.out.println(" setAliasAndTags onTimeOut");
            }
            @Override
            public void onSuccess() {
                System.out.println(" setAliasAndTags onSuccess");
            }
        });
        // Starts the location service only when location is enabled in the stored settings.
        if (BaseHelper.getInstance().getOpenLocation(this)) {
            doForLocation();
        }
    }

    /**
     * Returns the first visible fragment in the manager's order, or null. Because onMenuClick
     * shows one tab fragment and hides the others, this is normally the current tab.
     */
    public Fragment getVisibleFragment(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        for(Fragment fragment : fragments){
            if(fragment != null && fragment.isVisible())
                return fragment;
        }
        return null;
    }

    @Override
    protected void doForLocation() {
        // Always asks the service to start, passing true as the flag.
        sendUploadLocation(true);
    }

    @Override
    public void sendUploadLocation(boolean isChecked) {
        // The core service receives the start-location action with a boolean "flag" extra. The
        // service's own handling of the flag decides what it does.
        Intent intent = new Intent(this, ZHHBCoreService.class);
        intent.setAction("com.iss.zhhb.pm25.start_location");
        intent.putExtra("flag",isChecked);
        startService(intent);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Stops location updates started by requestLoc in onResume.
        mapFragment.myBaduMapView.stopLoc();
    }

    @Override
    protected void initView()
    {
        // The base class title bar is hidden; this screen uses its own TitleBarView from the
        // layout.
        baseTitleBar.setVisibility(View.GONE);
        titleBar = (TitleBarView)findViewById(R.id.main_title_bar);
        // Pads the title bar by 80% of the status bar height. For example, a 60 px status bar
        // gives 48 px after the int cast.
        titleBar.setPaddingViewHeight((int)(ActivityUtils.getStatusHeight(MainActivity.this) * 0.8));
        setFunctionTitle(getResources().getString(R.string.pm_first));
        titleBar.setMessageModel();
        mDrawerLayout = (CustomDrawerLayout)findViewById(R.id.id_drawerlayout);
        // Locked closed, the drawer cannot be swiped open. It opens only through openDrawer in
        // onClick, and onDrawerOpened unlocks it so it can be swiped shut.
        mDrawerLayout.setDrawerLockMode(
                DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        rightLayout = (RelativeLayout)findViewById(R.id.include_drawerlayout);
        sureButton = (Button)rightLayout.findViewById(R.id.tv_ok);
        cancelButton = (Button)rightLayout.findViewById(R.id.tv_cancel);
        noDataTv = (TextView)rightLayout.findViewById(R.id.no_data_tv);

        btnArea = (Button)titleBar.findViewById(R.id.title_area);
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        menuButtonLayout = (LinearLayout)findViewById(R.id.navigationButtons);
        typeLayout = (LinearLayout)rightLayout.findViewById(R.id.type_linearlayout);
        NavigationButtonTools tool = new NavigationButtonTools(mContext);
        // Each row gives the label, normal icon and selected icon. The row order 0 to 4 matches
        // the case numbers in onMenuClick: home, map, rank, law, more.
        tool.setNavigationButtonImages(menuButtonLayout, new int[][] {
                { R.string.text_home, R.drawable.main_bottom_home, R.drawable.main_bottom_home_selected },
                { R.string.text_map, R.drawable.main_bottom_map, R.drawable.main_bottom_map_selected},
                { R.string.text_rank, R.drawable.main_bottom_rank, R.drawable.main_bottom_rank_selected },
                { R.string.text_law, R.drawable.main_bottom_law, R.drawable.main_bottom_law_selected },
                { R.string.text_more, R.drawable.main_bottom_more, R.drawable.main_bottom_more_selected } });
        tool.setOnMenuSelecedListener(new NavigationButtonTools.OnMenuSelecedListener()
        {
            @Override
            public void onMenuSeleced(int index)
            {// 索引从0开始
               onMenuClick(index);
            }
        });

        // The fragments are declared statically in the layout, so they already exist here and are
        // only looked up by id.
        mapFragment = (MyMapFragment)manager.findFragmentById(R.id.map_fragment);

        firstFragment = (FirstFragment)manager.findFragmentById(R.id.first_fragment);
        pmlistFragment = (PMListFragment2)manager.findFragmentById(R.id.pmlist_fragment);
        moreFragment = (MoreFragment)manager.findFragmentById(R.id.more_fragment);
        enforceFragment = (LawEnforceFullFragment)manager.findFragmentById(R.id.lawenforce_fragment);
        // Must run after mapFragment is found, since the map view comes from that fragment.
        myMapView = mapFragment.getMyMapView();
        myMapView.setOnLocationChenge(new MyLocationChange());
        // The home tab shows a local HTML page whose path is resolved by WebViewUtil, loaded once
        // here.
        String url = WebViewUtil.getPMH5Path(mContext, "DownloadH5/HomeAndRank/cityAir/cityAir.html");
        firstFragment.setWebViewParams(url,"",0);
        firstFragment.loadHtmlData();
        // Opens the home tab at start so exactly one fragment is visible from the first frame.
        onMenuClick(0);
    }

    /**
     * Each case commits one transaction that shows the chosen tab's fragment and hides the other
     * four, sets up the title bar for that tab, and then calls onFragmentShow on the affected
     * fragments so they can start or pause work.
     */
    private void onMenuClick(int menuIndex)
    {
        switch (menuIndex)
        {
            case 0:
                titleBar.setVisibility(View.GONE);
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentManager.beginTransaction().show(firstFragment).hide(mapFragment).hide(pmlistFragment).hide(moreFragment).
                        hide(enforceFragment).commit();
                firstFragment.onFragmentShow(true);
                mapFragment.onFragmentShow(false);
                break;
            case 1:
                titleBar.setVisibility(View.VISIBLE);
                titleBar.setTitleBarVisibile(View.VISIBLE);
                titleBar.setCommonTitle(View.GONE);
                titleBar.setRedDotVisibility(false);
                titleBar.setLeftImgVisibility(View.VISIBLE);
                titleBar.setTitleText("地图");
                getSupportFragmentManager().beginTransaction().
                        hide(firstFragment).
                        show(mapFragment).
                        hide(pmlistFragment).
                        hide(moreFragment).
                        hide(enforceFragment).commit();
                mapFragment.onFragmentShow(true);
                break;
            case 2:
                titleBar.setVisibility(View.VISIBLE);
                titleBar.setTitleBarVisibile(View.VISIBLE);
                // Seven visibility flags for the title bar controls on the list tab. Their meaning
                // is defined by TitleBarView.setCommonTitle.
                titleBar.setCommonTitle(View.VISIBLE, View.GONE,View.GONE,View.GONE,View.GONE,View.VISIBLE,View.GONE);
                titleBar.setRadioButtonText(R.string.pmList_point, R.string.pmList_grid);
                titleBar.setRedDotVisibility(false);
                // Sets the title bar's compare mode. The statistics button in onClick opens
                // ContrastActivity while the list fragment is visible.
                titleBar.setCompare();
                titleBar.setLeftImgVisibility(View.VISIBLE);
                getSupportFragmentManager().beginTransaction().
                        show(pmlistFragment).
                        hide(moreFragment).
                        hide(firstFragment).
                        hide(mapFragment).
                        hide(enforceFragment).commit();
                mapFragment.onFragmentShow(false);
                enforceFragment.onFragmentShow(false);
                pmlistFragment.onFragmentShow(true);
                break;
            case 3:
                // On the law tab the title bar container stays visible, but its inner bar is
                // hidden.
                titleBar.setTitleBarVisibile(View.GONE);
                titleBar.setVisibility(View.VISIBLE);
                getSupportFragmentManager().beginTransaction().show(enforceFragment).
                        hide(pmlistFragment).
                        hide(firstFragment).
                        hide(mapFragment).
                        hide(moreFragment).commit();
                mapFragment.onFragmentShow(false);
                pmlistFragment.onFragmentShow(false);
                enforceFragment.onFragmentShow(true);
                break;
            case 4:
                titleBar.setVisibility(View.GONE);
                getSupportFragmentManager().beginTransaction().show(moreFragment).
                        hide(pmlistFragment).
                        hide(firstFragment).
                        hide(mapFragment).
                        hide(enforceFragment).commit();
                mapFragment.onFragmentShow(false);
                moreFragment.onFragmentShow(true);
                break;
            default:
                break;
        }
        // Re-queries the message count after every tab switch so the red dots stay current.
        refreshMessageNoti(2);// 刷新当前区域的消息数量
    }

    @Override
    protected void setListener()
    {
        // All four title bar controls are routed to this activity's onClick, which tells them
        // apart by view id.
        titleBar.setBtnLeftOnclickListener(this);
        titleBar.setBtnAreaOnclickListener(this);
        titleBar.setStatisticOnclickListener(this);
        titleBar.setImgLeftOnclickListener(this);

        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener()
        {

            @Override
            public void onDrawerStateChanged(int arg0)
            {
            }

            @Override
            public void onDrawerSlide(View arg0, float arg1)
            {
            }

            @Override
            public void onDrawerOpened(View arg0)
            {
                // Unlocks the drawer while it is open so the user can swipe it closed.
                // onDrawerClosed locks it again.
                isOpen = true;
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                // Point types are fetched lazily on the first open, or again after a fetch left
                // the list empty.
                if (typesList == null || typesList.size() == 0)
                {
                    requestDefaultGroup();  //请求默认分组
                }
            }

            @Override
            public void onDrawerClosed(View arg0)
            {
                isOpen = false;
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        });

        //确定按钮
        sureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // getPointTypesStr rebuilds selectTypesList and pointTypeName from the adapters
                // and returns the ids with a trailing comma, for example "12,15,". An empty string
                // means nothing is ticked.
                String typeIds = getPointTypesStr();
                // Cached even when empty. requestUserPointTypeData later treats an empty cache as
                // "use the defaults".
                BaseHelper.getInstance().setSelectCurrentTypeIds(mContext, typeIds);// 缓存当前选择的站点类别ID
                if (!"".equals(typeIds))//选择类别为不为空
                {
                    titleBar.setLeftIcon(true);
                    // Ids and names are appended together, so non-empty ids guarantee a trailing
                    // comma here to remove. "A,B," becomes "A,B".
                    pointTypeName.deleteCharAt(pointTypeName.length() - 1);
                    btnArea.setText(pointTypeName.toString());
                    BaseHelper.getInstance().setSelectCurrentTypeNames(mContext,
                            pointTypeName.toString());// 缓存当前选择的站点类别名称
                    // Keying by id removes the repeated parent entries. Children 12 and 15 under
                    // parent 3 yield 12, 3, 15, 3, and the map keeps 12, 15 and 3 once each, in
                    // HashMap order.
                    Map<String, PointType> selecMap = new HashMap<String, PointType>();
                    for (int i = 0; i < selectTypesList.size(); i++) {
                        selecMap.put(selectTypesList.get(i).getId(), selectTypesList
                                .get(i));
                    }
                    List<PointType> selectTypes = new ArrayList<PointType>(selecMap
                            .values());

                    BaseHelper.getInstance().setSelectCurrentTypeJSONStr(mContext,
                            JSON.toJSONString(selectTypes));    //缓存已选点位类型

                    // Points are requested with the JSON array of the selected types and their
                    // parents, the same string just cached.
                    getPointListByTypes(JSON.toJSONString(selectTypes));
                } else {//选择类别为空
                    titleBar.setLeftIcon(false);
                    btnArea.setText("全部站点");
                    BaseHelper.getInstance().setSelectCurrentTypeNames(mContext, "");
                    // With nothing ticked, the full type list is cached as the selection JSON and
                    // all points are loaded.
                    BaseHelper.getInstance().setSelectCurrentTypeJSONStr(mContext,
                            JSON.toJSONString(typesList).toString());

                    getAllPointListByTypes();
                }
                // Closing the drawer also fires onDrawerClosed, which re-locks it.
                mDrawerLayout.closeDrawers();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel resets to all points: it loads everything, clears every adapter's ticks
                // and restores the "all points" label and cache.
                titleBar.setLeftIcon(false);
                getAllPointListByTypes();
                clearMap();
                btnArea.setText("全部站点");
                BaseHelper.getInstance().setSelectCurrentTypeNames(mContext, "");
                BaseHelper.getInstance().setSelectCurrentTypeJSONStr(mContext,
                        JSON.toJSONString(typesList).toString());
                mDrawerLayout.closeDrawers();
            }
        });
    }

    /**
     * Gives every adapter a fresh empty selected map, which clears all ticks in the drawer grids.
     */
    private void clearMap(){
        for(int h = 0; h < adapterList.size(); h++){
            HashMap<Integer, PointType> clearMap = new HashMap<Integer, PointType>();
            adapterList.get(h).setSelectedMap(clearMap);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_btn_left:
                onBackPressed();
                break;
            case R.id.title_btn_statistics:
                // The statistics button depends on the visible tab: the message center from home
                // (also hiding the red dot) and the comparison page from the list tab.
                if (firstFragment.isVisible()) {
                    startActivity(new Intent(mContext, MessageCenterActivity.class));
                    titleBar.setRedDotVisibility(false);
                }
                if (pmlistFragment.isVisible()) {
                    startActivity(new Intent(mContext, ContrastActivity.class));
                }

                break;
            case R.id.title_image_left:
            case R.id.title_area:
                // Both left controls open the drawer. Opening it programmatically still works
                // while the drawer is locked closed.
                mDrawerLayout.openDrawer(Gravity.LEFT);
                break;
        }
    }

    @Override
    protected void initData()
    {
        // The list fragment receives the title bar's sort and selection events.
        titleBar.setSortListener(pmlistFragment);
        titleBar.setSeclectListenser(pmlistFragment);

        // Restores the area label from the cached type names. An empty or "all points" value shows
        // the default label and icon state.
        String name = BaseHelper.getInstance().getSelectCurrentTypeNames(
                mContext);
        if (!"".equals(name) && !"全部站点".equals(name))
        {
            btnArea.setText(name);
            titleBar.setLeftIcon(true);
        } else
        {
            btnArea.setText("全部站点");
            titleBar.setLeftIcon(false);
        }
    }

    private void checkUpdate() {
        // The current version code is appended to the update-check path before the check is run.
        int versionCode = AppUtils.getCurrentVersion(MainActivity.this);
        ApkUpdateManager apkUpdateManager = ApkUpdateManager.getInstance();
        apkUpdateManager.checkUpdateUrl = "http://demo.update.example/eoms/rest/app/checkUpdate/AndroidStore/"
                        + versionCode;
        apkUpdateManager.checkUpdate(MainActivity.this,
                new HashMap<String, String>(), Const.APP_NAME, false, true, false);
    }


    /**
     * Time of the last Back press that showed the hint. Starting at 0 makes the first press always
     * show the hint.
     */
    private long time1 = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // When the drawer is open, Back closes it. Otherwise a second press within 2000 ms sends
        // the user home. For example, presses at 10000 and 11500 ms (gap 1500) go home, while
        // 10000 and 12500 ms (gap 2500) show the hint again and reset time1.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            if (!isOpen)
            {
                long time2 = System.currentTimeMillis();
                if (time2 - time1 > 2 * 1000)
                {
                    ToastUtil.showShortToast(this, R.string.common_press_again_back);
                    time1 = time2;
                } else
                {
                    // Starting the home launcher moves this task to the background instead of
                    // finishing the activity, so its state survives.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    // 如果是服务里调用，必须加入new task
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);
                }
                return true;
            } else
            {
                mDrawerLayout.closeDrawers();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNetStateChanged(boolean isConnected)
    {
        if (isConnected)
        {
            // After reconnecting, the loading chain is restarted only when points or factors are
            // missing. All fragments receive the new network state either way.
            if (ZHHBPM25Application.getPointList().isEmpty() || ZHHBPM25Application.getFactorList().isEmpty())
            {
                requestDefaultGroup();
            }
        }
        firstFragment.setNetWorkState(isConnected);
        mapFragment.setNetWorkState(isConnected);
        pmlistFragment.setNetWorkState(isConnected);
        moreFragment.setNetWorkState(isConnected);
        enforceFragment.setNetWorkState(isConnected);
    }

    /**
     * 获取提示信息，是否显示消息的点
     */
    private String refreshMessageNoti(final int pageType) {
        // Requests page 1 of the alarm list for the given page type. A non-empty result shows the
        // dots on the home and more fragments. An empty result for type 2 retries once with type
        // 3, which does not recurse, so there are at most two requests. The return value is always
        // an empty string; the result arrives through the callback.
        BaseHelper.getInstance().requestAlarmList(mContext, pageType,1, new BaseHelper.OnAlarmListCallback() {

            @Override
            public void onAlarmCallBack(String result, List<AlarmBean> pointBeans) {
                if (pointBeans != null && pointBeans.size() > 0) {
                    firstFragment.setMessageDotShow("1");
                    moreFragment.setMessageDotShow(true);
                } else {
                    firstFragment.setMessageDotShow("0");
                    moreFragment.setMessageDotShow(false);
                    if (pageType == 2) {
                        refreshMessageNoti(3);//未读没有 区级的未读
                    }
                }
            }
        });
        return "";
    }

    @Override
    protected void onCityChanged(ServerCityBean cityChangeBean)
    {
        // A city change shows the loading state and restarts the whole loading chain. The map is
        // cleared before the fragments are told about the new city.
        onLoading();
        requestDefaultGroup();
        mapFragment.myBaduMapView.clearMap();
        mapFragment.onCityChanged(cityChangeBean);
        pmlistFragment.onCityChanged(cityChangeBean);
        enforceFragment.onCityChanged(cityChangeBean);
        moreFragment.onCityChanged(cityChangeBean);
    }

    @Override
    protected void onFactorChanged(FactorBean factor){
        // 各Fragment都需要监听该变化
        firstFragment.onFactorChanged(factor);
        mapFragment.onFactorChanged(factor);
        pmlistFragment.onFactorChanged(factor);
        moreFragment.onFactorChanged(factor);
        enforceFragment.onFactorChanged(factor);
    }

    @Override
    public void setFunctionTitle(String titleName)
    {
        // Null or empty names hide the title instead of showing a blank one.
        if (TextUtils.isEmpty(titleName))
        {
            titleBar.setTitleVisibility(View.GONE);
        } else
        {
            titleBar.setTitleVisibility(View.VISIBLE);
            titleBar.setTitleText(titleName);
        }
    }

    private void requestDefaultGroup()
    {
        String regionCode = ZHHBPM25Application.getCurrentRegionCode();
        PointHelper.getInstance().getDefaultGroupList(mContext, regionCode, new PointHelper.OnDefaultGroupListCallBack() {
            @Override
            public void onGroupListCallBack(String result, List<CityGroup> cityGroups) {
                if ("1".equals(result) && cityGroups != null && !cityGroups.isEmpty())
                {
                    System.out.println(cityGroups.get(0).getParent_id());
                }
                requestUserPointTypeData(cityGroups);
            }
        });
    }

    private void requestUserPointTypeData(final List<CityGroup> cityGroups) {
        // A loading state is shown here and closed when the type list arrives. getUserFactorList
        // closes it again at the end of the chain.
        onLoading();
        String regionCode = ZHHBPM25Application.getCurrentRegionCode();
        PointHelper.getInstance().getPointTypeList(mContext, regionCode, new PointHelper.OnPointTypeListCallBack() {
            @Override
            public void onPointTypeList(String resultStr, List<PointType> pointTypeList) {
                onLoadingCompleted();
                // Collects the top-level types, those whose parent is "0".
                List<PointType> allZero = new ArrayList<PointType>();
                if ("1".equals(resultStr) && pointTypeList != null) {
                    noDataTv.setVisibility(View.GONE);
                    // Both collections are reset first so repeated fetches, for example after a
                    // city change, do not pile up entries.
                    typesList.clear();
                    allPointTypes.setLength(0);
                    // 按父类ID分组的子类
                    final Map<String, List<PointType>> typeMap = new HashMap<String, List<PointType>>();
                    // for循环将数据分级
                    for (int i = 0; i < pointTypeList.size(); i++) {
                        String pId = pointTypeList.get(i).getParent();
                        String pType = pointTypeList.get(i).getId();
                        //创建类别列表
                        typesList.add(new PointType(pType,pId));
                        // A comma goes before every id except the first: "3", then "3,12", then
                        // "3,12,15".
                        if (i == 0){}else{
                            allPointTypes.append(",");
                        }
                        allPointTypes.append(pType);
                        // 顶级父类
                        if ("0".equals(pId)) {
                            allZero.add(pointTypeList.get(i));
                        } else {
                            // 加载子类
                            List<PointType> childList = typeMap.get(pId);
                            if (childList == null) // 还未加入该子类
                            {
                                childList = new ArrayList<PointType>();
                                typeMap.put(pId, childList);
                            }
                            childList.add(pointTypeList.get(i));
                        }
                    }

                    if (typesList != null && typesList.size() > 0) {
                        // Replaces the stored types: rows with a non-null name are deleted, then
                        // the fresh list is saved.
                        DbHelper.getInstance(mContext).deleteCriteria(PointType.class, "name", "!=", "null");// 删除并更新
                        DbHelper.getInstance(mContext).saveOrUpdateAll(pointTypeList);// 保存并更新
                    }

                    //已选点位类型
                    String typeJsonStr = BaseHelper.getInstance().
                            getSelectCurrentTypeJSONStr(mContext);//已选站点类型字符串
                    String typeIds = BaseHelper.getInstance().getSelectCurrentTypeIds(mContext);//已选站点类型ID
                    String ids = "";

                    // With no cached ids, the selection comes from the default groups plus every
                    // top-level type. The groups' ids are also collected in ids, for example
                    // "g1,g2,", so the drawer ticks them.
                    if (typeIds.isEmpty()) {// 没有进行缓存或者是缓存数据清空时刷新数据
                        clearMap();
                        if (cityGroups != null) {
                            JSONArray jsonArray = new JSONArray();
                            for (int i = 0; i < cityGroups.size(); i++) {
                                CityGroup group = cityGroups.get(i);
                                // Called once per group, so the default factor left behind is the
                                // last group's factor name.
                                BaseHelper.getInstance().setDefaultFactorId(mContext, group.getFactor_name());
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    ids += group.getId() + ",";
                                    jsonObject.put("id", group.getId());
                                    jsonObject.put("parentId", group.getParent_id());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                jsonArray.put(jsonObject);
                            }
                            for(PointType pointType : allZero){
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("id", pointType.getId());
                                    jsonObject.put("parentId", pointType.getParent());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                jsonArray.put(jsonObject);
                            }
                            getPointListByTypes(jsonArray.toString());
                            try {
                                // The cached names become the first group's name, or an empty
                                // string when there are no groups.
                                BaseHelper.getInstance().setSelectCurrentTypeNames(mContext, cityGroups.isEmpty() ? "" : cityGroups.get(0).getName());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Without group data at all, every point is loaded.
                            getAllPointListByTypes();
                        }
                    } else {
                        // Reuses the cached ids for ticking the drawer and the cached JSON for
                        // fetching points.
                        ids = typeIds;
                        getPointListByTypes(typeJsonStr);
                    }
                    // The drawer is rebuilt on every successful fetch, with ids deciding which
                    // children start ticked.
                    setPointTypeData(typeMap, allZero, ids);   //设定类别界面
                } else {
                    // On failure only the no-data text is shown. typesList and the existing drawer
                    // contents are left as they were.
                    noDataTv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 根据从服务器获取的站点类型数据初始化界面
     */
    @SuppressLint("InflateParams")
    private void setPointTypeData(Map<String, List<PointType>> typeMap,
                                  List<PointType> list, String ids) {
        // Rebuilds the drawer from scratch: one item per top-level type, each with a grid of that
        // type's children from typeMap.
        typeLayout.removeAllViews();
        gridViewList.clear();
        adapterList.clear();
        int size = list.size();
        PointTypeGvAdapter adapter;
        List<TextView> tvList = new ArrayList<TextView>();
        List<String> typeList = new ArrayList<String>();
        // String.split drops trailing empty strings, so "12,15," gives ["12", "15"].
        if (ids.length() > 1)
            typeList = Arrays.asList(ids.split(","));
        for (int z = 0; z < size; z++) {
            LinearLayout itemLayout = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.layout_drawerlayout_item, null);
           final TextView textView = (TextView)itemLayout.findViewById(R.id.type_tv);
            final ScrollGridView gridView = (ScrollGridView)itemLayout.findViewById(R.id.scroll_gridview);
            // The separator line is hidden on the last item only.
            if (z == size - 1){
                itemLayout.findViewById(R.id.drawerlayout_item_line).setVisibility(View.GONE);}
            gridView.setSelector(new ColorDrawable(0));
            List<FactorBean> fList = new ArrayList<FactorBean>();
            textView.setText(list.get(z).getName());
            // compareList is null for a top-level type with no children. The adapter is still
            // created and added, and the tick loop is skipped.
            final List<PointType> compareList = typeMap.get(list.get(z).getId());
            adapter = new PointTypeGvAdapter(MainActivity.this, compareList);
            if (compareList != null) {
                for (int t = 0; t < compareList.size(); t++) {
                    for (int k = 0; k < typeList.size(); k++) {
                        if (typeList.get(k).equals(compareList.get(t).getId())) {
                            // Adapter positions are offset by one from compareList: child t sits
                            // at position t + 1, and position 0 is a separate entry.
                            adapter.setPositionSelected(t + 1);
                        }
                    }
                }
                // When every child is ticked, position 0 is ticked as well. For example, 3
                // children give a count of 4, and 3 ticks + 1 = 4 selects position 0.
                if(adapter.getCount() == adapter.getSelectedMap().size()+1){
                    adapter.setPositionSelected(0);
                }
            }
            gridView.setAdapter(adapter);
            typeLayout.addView(itemLayout);
            tvList.add(textView);
            gridViewList.add(gridView);
            adapterList.add(adapter);
            // A final copy is kept for the click listener, because adapter is reassigned on each
            // loop pass.
            final PointTypeGvAdapter gvAdapter = adapter;
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The tapped position is passed to the adapter, which keeps the selection
                    // state. It is read only when the confirm button calls getPointTypesStr.
                    gvAdapter.setPositionSelected(position);

                }
            });
        }
        String name = BaseHelper.getInstance().getSelectCurrentTypeNames(mContext);
        if (!"".equals(name) && !"全部站点".equals(name))
        {
            btnArea.setText(name);
        } else
        {
            btnArea.setText("全部站点");
        }
        // The title bar's left icon reflects whether any type ids were applied.
        if (typeList.size() > 0)
        {
            titleBar.setLeftIcon(true);
        } else
        {
            titleBar.setLeftIcon(false);
        }
    }

    /**
     * 获取用户勾选的站点类型ID
     */
    private String getPointTypesStr() {
        // Both outputs are cleared first so each confirm reflects only the current ticks.
        selectTypesList.clear();//添加容器清空
        pointTypeName.delete(0, pointTypeName.length());
        StringBuffer sb = new StringBuffer();
        Map<Integer, PointType> map;
        // Walks every adapter's selected map. Each ticked position adds its id and name with a
        // trailing comma, plus two selectTypesList entries: the child with its parent, and the
        // parent with parent "0".
        for (int i = 0; i < adapterList.size(); i++) {
            map = new HashMap<Integer, PointType>();
            map = adapterList.get(i).getSelectedMap();
            Set<Integer> set = map.keySet();
            for (Integer position : set) {
                sb.append(map.get(position).getId() + ",");
                pointTypeName.append(map.get(position).getName() + ",");
                selectTypesList.add(new PointType(map.get(position).getId(),map.get(position).getParent()));
                selectTypesList.add(new PointType(map.get(position).getParent(),"0"));
            }
        }

        return sb.toString();
    }

    /**
     * 根据站点类型信息获取站点
     *
     * @param typeStr 站点类型ID组合字符串
     */
    private void getPointListByTypes(String typeStr) {
        PointHelper.getInstance().getPointList(mContext, typeStr, new PointHelper.OnPointListCallBack() {
            @Override
            public void onPointList(String result, List<PointBean2> pointBeans) {
                if ("1".equals(result) && pointBeans != null) {
                    ZHHBPM25Application.setPointList(pointBeans);
                    String pointIds = BaseHelper.getInstance().getUserPointIds();
                    getUserFactorList(pointIds);
                } else {
                    ZHHBPM25Application.getPointList().clear();
                    ZHHBPM25Application.getFactorList().clear();
                    pmlistFragment.updateTopFactor();
                    mapFragment.updateTopFactors();
                }
            }
        });
    }

    /**
     * Same flow as getPointListByTypes, but requests every point without a type filter.
     */
    private void getAllPointListByTypes(){
        PointHelper.getInstance().getAllPointList(mContext, new PointHelper.OnPointListCallBack() {
            @Override
            public void onPointList(String result, List<PointBean2> pointBeans) {
                if ("1".equals(result) && pointBeans != null) {
                    ZHHBPM25Application.setPointList(pointBeans);
                    String pointIds = BaseHelper.getInstance().getUserPointIds();
                    getUserFactorList(pointIds);
                } else {
                    ZHHBPM25Application.getPointList().clear();
                    ZHHBPM25Application.getFactorList().clear();
                    pmlistFragment.updateTopFactor();
                    mapFragment.updateTopFactors();
                }
            }
        });
    }

    /**
     * 获取用户拥有站点的因子
     */
    private void getUserFactorList(String pointIds) {
        PointHelper.getInstance().getUserFactorList(mContext, pointIds, new PointHelper.OnUserFactorListCallBack() {
            @Override
            public void onUserFactorList(String result, List<FactorBean> factors) {
                onLoadingCompleted();
                if ("1".equals(result)) {
                    ZHHBPM25Application.setFactorList(factors);
                    if (factors.size() > 0) {// 判断分组下是否存在质量因子
                        String currentFactorId = BaseHelper.getInstance().getDefaultFactorId(mContext);
                        // With no default factor id, the first factor becomes current. Otherwise
                        // the first factor whose name without dots equals the id is chosen, for
                        // example "PM2.5" matches "PM25". If none matches, the current factor is
                        // left unchanged.
                        if (currentFactorId == null || "".equals(currentFactorId)) {// 没有指定默认因子
                            FactorBean currentFactor = factors.get(0);
                            ZHHBPM25Application.setCurrentFactor(currentFactor);
                        } else {
                            for (int m = 0; m < factors.size(); m++) {
                                FactorBean factor = factors.get(m);
                                if (currentFactorId.equals(factor.getFactor_name().replace(".", ""))) {
                                    ZHHBPM25Application.setCurrentFactor(factor);
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    // A failed request empties the stored factor list.
                    ZHHBPM25Application.getFactorList().clear();
                }
                pmlistFragment.updateTopFactor();

            }
        });
    }

    /**
     * Receives location fixes from the map view. Each fix stores the current city's name under the
     * "city" preference when a city is set, and passes the point and the current city to the home
     * fragment.
     */
    class MyLocationChange implements MyBaiduMapView.OnLocationChange
    {

        @Override
        public void setLoactionInfo(LatLng point)
        {
            if(ZHHBPM25Application.getCurrentCity() != null){
                PreferencesUtils.putSharePre(mContext, "city", ZHHBPM25Application.getCurrentCity().getName());
            }
            firstFragment.setCurrentLatLng(point);
            firstFragment.onCityChanged(ZHHBPM25Application.getCurrentCity());
        }

    }
}
