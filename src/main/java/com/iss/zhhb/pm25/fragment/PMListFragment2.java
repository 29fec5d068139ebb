/*
 * Shows a ranked list of monitoring points, or of grid areas, for the currently selected factor.
 * The user picks a period (now, hour, day or month), a time within it and an ascending or
 * descending order. Changes of period, time, order, factor, city, area mode and network state all
 * lead to requestData, which reads the shared fields CURRENT_TYPE, currentTime, isDesc, isGride
 * and isSlid at call time and asks PointHelper for the ranking. Its callback refills pmList,
 * publishes it to the application, hands it to the adapter and toggles the no-data view. The views
 * bound in initView must exist before initData, setListener or any handler runs.
 */
package com.iss.zhhb.pm25.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.baseui.baseview.IconFontTextView;
import com.android.common.baseui.baseview.NoDataLoadingView;
import com.android.common.baseui.popupwindow.PickDatePopu;
import com.android.common.baseui.popupwindow.PickDateTimePopu;
import com.android.common.utils.DateUtil;
import com.android.common.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.activity.PointInfoActivity;
import com.iss.zhhb.pm25.adapter.PMListViewAdapter;
import com.iss.zhhb.pm25.bean.FactorBean;
import com.iss.zhhb.pm25.bean.FactorPointBean;
import com.iss.zhhb.pm25.bean.PMDevice;
import com.iss.zhhb.pm25.bean.PointData;
import com.iss.zhhb.pm25.bean.ServerCityBean;
import com.iss.zhhb.pm25.util.BaseHelper;
import com.iss.zhhb.pm25.util.PointHelper;
import com.iss.zhhb.pm25.view.magicindicator.FactorSelectFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * One instance handles the order checkbox, the period and area radio groups and the time and
 * calendar clicks; the two onCheckedChanged overloads are told apart by their parameter types.
 */
public class PMListFragment2 extends BaseFragment implements Comparator<PMDevice>, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private RelativeLayout relativeLayout, pmLayout;
    private RadioGroup radioGroup;
    private RadioButton nowRadioButton, hourRadioButton, dayRadioButton, monthRadioButton;//RadioButton
    private CheckBox checkBox;//升序或降序
    private TextView selectTime;//日期显示的textview
    /**
     * 1 means ascending (sent as "asc" and sorted smallest first), 0 means descending; only the
     * checkbox changes it.
     */
    private int isDesc = 0; //升降序
    private IconFontTextView tvRight;
    private View rootView;
    private PickDateTimePopu hourPopu;
    private PickDatePopu dayPopu, monthPopu;
    private NoDataLoadingView noDataLoading;

    private PullToRefreshListView pmRefreshViewList;//列表
    private List<PointData> pmList = new ArrayList<>();
    private PMListViewAdapter pmListAdapter;
    /**
     * Selected period, one of "now", "hour", "day" or "month"; it decides the format of
     * currentTime, which picker onClick opens, and whether the local sort runs.
     */
    private String CURRENT_TYPE = "now";
    /**
     * When false, requestData skips the loading overlay so that only the pull header shows
     * progress.
     */
    private boolean isSlid = true;//是否滑动刷新

    private static final int MSG_WHAT_SERVICE_FAIL = 1;
    private static final int MSG_WHAT_RESET = 2;
    private static final int MSG_WHAT_REFRE_CURRENT = 3;
    private static final int MSG_WHAT_NETWORK_FAILURE = 4;
    private static final int MSG_WHAT_RESET_CURRENT = 5;
    private static final int MSG_WHAT_RESET_TARGET = 6;
    private static final int MSG_WHAT_UPDATE_TOP_FACTOR = 8;
    private FactorSelectFrameLayout selectFactorLayout;
    /**
     * currentTime is the time sent with each request and is shaped per period, for example an hour
     * string without minutes; factorName is the normalized factor key used by the request and the
     * sort.
     */
    private String currentTime, factorName;
    /**
     * When true the list shows areas: rows open nothing and the calendar always opens the day
     * picker.
     */
    private boolean isGride = false;//是否是区域列表
    private ImageView imageTip;

    /**
     * Bound to the main looper, so every case touches views on the UI thread whichever thread
     * sends the message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_SERVICE_FAIL:
                    isSlid = true;
                    mBaseActivity.onLoadingCompleted();
                    ToastUtil.showLongToast(mContext, R.string.service_fail);
                    break;
                case MSG_WHAT_RESET:
                    if (pmRefreshViewList.isRefreshing()) {
                        pmRefreshViewList.onRefreshComplete();
                    }
                    break;
                case MSG_WHAT_REFRE_CURRENT:
                    // Only when online: closes any refresh in progress, then puts the list back
                    // into the refreshing state.
                    if (isNetWork) {
                        if (pmRefreshViewList.isRefreshing()) {
                            pmRefreshViewList.onRefreshComplete();
                        }
                        pmRefreshViewList.setRefreshing(true);
                    }
                    break;
                case MSG_WHAT_NETWORK_FAILURE:
                    mBaseActivity.onLoadingCompleted();
                    break;
                case MSG_WHAT_RESET_CURRENT:
                    pmRefreshViewList.onRefreshComplete();
                    break;
                case MSG_WHAT_RESET_TARGET:
                    if (pmRefreshViewList.isRefreshing()) {
                        pmRefreshViewList.onRefreshComplete();
                    }
                    break;
                case MSG_WHAT_UPDATE_TOP_FACTOR:
                    updateTopFactor();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        // rootView is kept because initView looks up every view in it and the pickers use it as
        // their anchor.
        rootView = inflater.inflate(R.layout.fragment_pmlist_layout, null);
        return rootView;
    }

    @Override
    protected void initView() {
        // mContext must be set here, before the factor selector, the adapter and the pickers,
        // which all take it.
        mContext = getActivity();

        selectFactorLayout = (FactorSelectFrameLayout) rootView.findViewById(R.id.pm_tabLayout);
        selectFactorLayout.setFactorSelector(mContext);

        radioGroup = (RadioGroup) rootView.findViewById(R.id.list_radiogroup);
        nowRadioButton = (RadioButton) rootView.findViewById(R.id.radiobutton_now);
        hourRadioButton = (RadioButton) rootView.findViewById(R.id.radiobutton_hour);
        dayRadioButton = (RadioButton) rootView.findViewById(R.id.radiobutton_day);
        monthRadioButton = (RadioButton) rootView.findViewById(R.id.radiobutton_month);

        checkBox = (CheckBox) rootView.findViewById(R.id.pmlist_checkbox);
        selectTime = (TextView) rootView.findViewById(R.id.pmlist_date_tv);
        tvRight = (IconFontTextView) rootView.findViewById(R.id.icontv_right);

        relativeLayout = (RelativeLayout) rootView.findViewById(R.id.pm_relayout);
        pmLayout = (RelativeLayout) rootView.findViewById(R.id.pm_layout);

        // The adapter starts on this empty local list; the field pmList reaches it only through
        // setDeviceList in the request callback.
        List<PointData> pmList = new ArrayList<>();
        pmListAdapter = new PMListViewAdapter(mContext, (ArrayList<PointData>) pmList);
        pmListAdapter.setCurrentType(CURRENT_TYPE);
        pmRefreshViewList = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_listview);
        pmRefreshViewList.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        pmRefreshViewList.setOnRefreshListener(mRefreshListener);//刷新事件
        pmRefreshViewList.getRefreshableView().setOnItemClickListener(mOnListItemClick);
        pmRefreshViewList.setAdapter(pmListAdapter);
        // Only pulling down from the top starts a refresh.
        pmRefreshViewList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        pmRefreshViewList.setDividerDrawable(null);
        pmRefreshViewList.getRefreshableView().setDividerHeight(0);
        pmRefreshViewList.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        noDataLoading = (NoDataLoadingView) rootView.findViewById(R.id.common_base_nodata_loading);
        imageTip = (ImageView) rootView.findViewById(R.id.image_tips);
    }

    @Override
    protected void initData() {
        // The fragment starts in "now" mode, so the label shows the current time and the first
        // request uses it.
        currentTime = DateUtil.getCurrentTimeM();
        selectTime.setText(currentTime);

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        // currentTime keeps the picked date-hour string as is, while the label gets ":00"
        // appended, matching the hour radio case. The third argument is the current hour of day
        // minus one, e.g. 13 at 14:20 and -1 just after midnight.
        hourPopu = new PickDateTimePopu(mContext, new PickDateTimePopu.OnDateTimePickedListener() {
            @Override
            public void onDateTimePicked(String date) {
                currentTime = date;
                selectTime.setText(date + ":00");
                selectTime.setTextColor(0xff666666);
                requestData(isGride);
            }
        }, c.get(Calendar.HOUR_OF_DAY) - 1, false);

        // Passes the day of month minus one, e.g. 14 on the 15th and 0 on the 1st; the picked
        // string becomes currentTime unchanged.
        dayPopu = new PickDatePopu(mContext, new PickDatePopu.OnDatePickedListener() {
            @Override
            public void onDateTimePicked(String pickerTime) {
                selectTime.setText(pickerTime);
                selectTime.setTextColor(0xff666666);
                currentTime = pickerTime;
                requestData(isGride);
            }
        }, c.get(Calendar.DAY_OF_MONTH) - 1, true);

        // The month picker passes 0 and false where the day picker passes the day value and true;
        // its callback stores the picked string unchanged.
        monthPopu = new PickDatePopu(mContext, new PickDatePopu.OnDatePickedListener() {
            @Override
            public void onDateTimePicked(String pickerTime) {
                selectTime.setText(pickerTime);
                selectTime.setTextColor(0xff666666);
                currentTime = pickerTime;
                requestData(isGride);
            }
        }, 0, false);
    }

    /**
     * 发送重置消息，结束刷新状态
     *
     * @param i
     * @param delay 是否延迟
     */
    protected void resetTarget(int i, boolean delay) {
        // The message carries i in obj; the MSG_WHAT_RESET_TARGET case ends the pull refresh only
        // if one is running, so sending it while idle does nothing.
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_WHAT_RESET_TARGET;
        msg.obj = i;
        if (delay) {
            // With a delay the refresh header stays visible for one more second before it closes.
            mHandler.sendMessageDelayed(msg, 1000); // 延迟发送
        } else {
            mHandler.sendMessage(msg); // 立即发送
        }
    }

    /**
     * 请求数据
     */
    protected void requestData(boolean currentXjy) {
        // While offline the call does nothing at all: no overlay and no change to the list.
        if (isNetWork) {
            if (isSlid)
                mBaseActivity.onLoading();//加载动画

            // Without a selected factor there is nothing to query.
            if (ZHHBPM25Application.getCurrentFactor() == null) {
                mBaseActivity.onLoadingCompleted();
                return;
            }
            // Read once before the request; the callback tests this captured value, not one read
            // later.
            final String pointIds = BaseHelper.getInstance().getUserPointIds();
            // Normalized to the key that the request and the PointData getters take, e.g. "PM2.5"
            // becomes "pm2.5" and then "pm25".
            factorName = ZHHBPM25Application.getCurrentFactor().getFactor_name();
            factorName = factorName.toLowerCase();
            factorName = factorName.replace(".", "");//去掉“.”
            // The server ranks by rank(isDesc); currentXjy chooses area or point data and is also
            // passed on to the adapter.
            PointHelper.getInstance().requestGroupRankList(mContext, currentXjy, currentTime, CURRENT_TYPE, factorName, rank(isDesc), pointIds, new PointHelper.OnPointRealListCallBack() {
                @Override
                public void onPointRealList(String state, List<PointData> list) {
                    // The overlay closes before any result check, so it closes on failure too.
                    mBaseActivity.onLoadingCompleted();
                    // Clearing runs on every callback, so a failed state or an empty pointIds
                    // always leaves the list empty.
                    pmList.clear();
                    if ("1".equals(state) && !pointIds.isEmpty()) {
                        if (list.size() > 0) {
                            pmList.addAll(list);
                            // Only live point data is re-sorted locally; hour, day, month and area
                            // rankings keep the order the server returned.
                            if (CURRENT_TYPE.equals("now") && !currentXjy) {
                                Collections.sort(pmList, new Comparator<PointData>() {
                                    @Override
                                    public int compare(PointData o1, PointData o2) {
                                        // Before comparing, the sort writes a marker into the
                                        // PointData itself: state 1 becomes -2 and state 2 becomes
                                        // -1, and these values stay after sorting. In descending
                                        // order (isDesc 0), readings 35, 12 and a state-1 point
                                        // end as 35, 12, -2, so such points sink to the bottom;
                                        // ascending order puts them first.
                                        int s1 = o1.getFactorState(factorName);
                                        int s2 = o2.getFactorState(factorName);
                                        if (1 == s1) {
                                            o1.setFactorValue(factorName, "-2");
                                        } else if (2 == s1) {
                                            o1.setFactorValue(factorName, "-1");
                                        }
                                        if (1 == s2) {
                                            o2.setFactorValue(factorName, "-2");
                                        } else if (2 == s2) {
                                            o2.setFactorValue(factorName, "-1");
                                        }

                                        // A missing value counts as 0; a value parseDouble cannot
                                        // read throws NumberFormatException and ends the sort.
                                        double data1 = o1.getFactorValue(factorName) != null ? Double.parseDouble(o1.getFactorValue(factorName)) : 0;
                                               double data2 = o2.getFactorValue(factorName) != null ? Double.parseDouble(o2.getFactorValue(factorName)) : 0;

                                        // isDesc 1 compares data1 with data2, which puts the
                                        // smallest first and matches the "asc" sent to the server.
                                        if (isDesc == 1) {
                                            return Double.compare(data1, data2);
                                        } else {
                                            return Double.compare(data2, data1);
                                        }
                                    }
                                });
                            }
                            // isSlid is also set back to true right after a pull-to-refresh
                            // issues its request, so later requests show the loading overlay.
                            isSlid = true;//数据请求成功后可以滑动刷新
                        }
                    }
                    // Runs whether or not the request succeeded, so after a failure the
                    // application and the adapter receive the emptied list.
                    ZHHBPM25Application.setPointDataList(pmList);
                    pmListAdapter.setisGride(currentXjy);
                    pmListAdapter.setDeviceList(pmList);
                    pmListAdapter.setCurrentType(CURRENT_TYPE);
                    pmListAdapter.notifyDataSetChanged();
                    //无数据时显示
                    if (pmListAdapter.getCount() == 0) {
                        if (mainActivity.titleBar.getLeftIcon()) {
                            noDataLoading.loadFailed(R.string.icon_no_data, getResources().getString(R.string.common_no_data));
                            imageTip.setVisibility(View.GONE);
                        } else {
                            noDataLoading.loadSuccess();
                            imageTip.setVisibility(View.VISIBLE);
                        }

                    } else {
                        noDataLoading.loadSuccess();
                        imageTip.setVisibility(View.GONE);
                    }
                }
            });
        }

    }

    @Override
    protected void setListener() {
        // All three click sources go to onClick, which opens the picker for the current period.
        radioGroup.setOnCheckedChangeListener(this);
        checkBox.setOnCheckedChangeListener(this);
        relativeLayout.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        selectTime.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        //checkbox点击事件，顺序排列
        if (b) {
            isDesc = 1;
            requestData(isGride);
        } else {//逆序
            isDesc = 0;
            requestData(isGride);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        //radioButton点击
        switch (i) {
            // Returns to point mode. CURRENT_TYPE stays as it was, and currentTime is rebuilt for
            // it the same way the period cases below do, so the period bar reappears with a
            // matching time.
            case R.id.radiobutton_zikong:
                mainActivity.titleBar.radioAll.setTextColor(getResources().getColor(R.color.white));
                mainActivity.titleBar.radioZiKong.setTextColor(getResources().getColor(R.color.title_green));
                pmLayout.setVisibility(View.VISIBLE);
                isGride = false;

                switch (CURRENT_TYPE) {
                    case "now":
                        tvRight.setVisibility(View.GONE);
                        selectTime.setClickable(false);
                        currentTime = DateUtil.getCurrentTimeM();
                        selectTime.setText(currentTime);
                        break;
                    case "hour":
                        tvRight.setVisibility(View.VISIBLE);
                        selectTime.setClickable(true);
                        // At 14:20 this yields the date with hour 13, shown with ":00".
                        // Calendar.add rolls back across midnight, so at 00:30 it gives hour 23 of
                        // the previous day.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH");
                        Calendar c = Calendar.getInstance();
                        c.setTime(new Date());
                        sdf.format(c.getTime());
                        c.add(Calendar.HOUR, -1);
                        currentTime = sdf.format(c.getTime());
                        selectTime.setText(currentTime + ":00");
                        break;
                    case "day":
                        tvRight.setVisibility(View.VISIBLE);
                        selectTime.setClickable(true);
                        sdf = new SimpleDateFormat("yyyy-MM-dd");
                        c = Calendar.getInstance();
                        c.setTime(new Date());
                        sdf.format(c.getTime());
                        c.add(Calendar.DAY_OF_MONTH, -1);
                        currentTime = sdf.format(c.getTime());
                        selectTime.setText(currentTime);
                        break;
                    case "month":
                        tvRight.setVisibility(View.VISIBLE);
                        selectTime.setClickable(true);
                        currentTime = DateUtil.getCurrentDate2();
                        // Cuts at the last '-', so a yyyy-MM-dd date keeps yyyy-MM; the string
                        // needs at least one '-' or substring throws.
                        currentTime = currentTime.substring(0, currentTime.lastIndexOf("-"));
                        selectTime.setText(currentTime);
                        break;
                    default:
                        break;
                }
                requestData(isGride);
                break;
            // Area mode hides the period bar and always queries yesterday's date; CURRENT_TYPE
            // keeps its old value and is still sent with the request.
            case R.id.radiobutton_all:
                mainActivity.titleBar.radioAll.setTextColor(getResources().getColor(R.color.title_green));
                mainActivity.titleBar.radioZiKong.setTextColor(getResources().getColor(R.color.white));
                pmLayout.setVisibility(View.GONE);
                tvRight.setVisibility(View.VISIBLE);
                selectTime.setClickable(true);
                isGride = true;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Calendar c = Calendar.getInstance();
                c.setTime(new Date()); //设置成当前日期
                sdf.format(c.getTime());
                c.add(Calendar.DAY_OF_MONTH, -1); //日期减1
                currentTime = sdf.format(c.getTime());
                selectTime.setText(currentTime);
                requestData(isGride);
                break;
            // Each period case sets CURRENT_TYPE first, highlights its own button, resets
            // currentTime to that period's default and sends one request.
            case R.id.radiobutton_now: // 实时
                CURRENT_TYPE = "now";
                tvRight.setVisibility(View.GONE);
                nowRadioButton.setTextColor(getResources().getColor(R.color.white));
                hourRadioButton.setTextColor(getResources().getColor(R.color.black_9b));
                dayRadioButton.setTextColor(getResources().getColor(R.color.black_9b));
                monthRadioButton.setTextColor(getResources().getColor(R.color.black_9b));
                // Live data has no time to choose, so the label is not clickable and the calendar
                // icon is hidden.
                selectTime.setClickable(false);
                currentTime = DateUtil.getCurrentTimeM();
                selectTime.setText(currentTime);
                requestData(isGride);
                break;
            case R.id.radiobutton_hour: // 小时
                CURRENT_TYPE = "hour";
                tvRight.setVisibility(View.VISIBLE);
                nowRadioButton.setTextColor(getResources().getColor(R.color.black_9b));
                hourRadioButton.setTextColor(getResources().getColor(R.color.white));
                dayRadioButton.setTextColor(getResources().getColor(R.color.black_9b));
                monthRadioButton.setTextColor(getResources().getColor(R.color.black_9b));

                selectTime.setClickable(true);
                sdf = new SimpleDateFormat("yyyy-MM-dd HH");
                c = Calendar.getInstance();
                c.setTime(new Date());
                sdf.format(c.getTime());
                c.add(Calendar.HOUR, -1);
                currentTime = sdf.format(c.getTime());
                selectTime.setText(currentTime + ":00");
                requestData(isGride);
                break;
            case R.id.radiobutton_day://日
                CURRENT_TYPE = "day";
                tvRight.setVisibility(View.VISIBLE);
                nowRadioButton.setTextColor(getResources().getColor(R.color.black_9b));
                hourRadioButton.setTextColor(getResources().getColor(R.color.black_9b));
                dayRadioButton.setTextColor(getResources().getColor(R.color.white));
                monthRadioButton.setTextColor(getResources().getColor(R.color.black_9b));
                selectTime.setClickable(true);
                sdf = new SimpleDateFormat("yyyy-MM-dd");
                c = Calendar.getInstance();
                c.setTime(new Date());
                sdf.format(c.getTime());
                // Day mode defaults to yesterday: the 15th gives the 14th, and the 1st gives the
                // last day of the previous month.
                c.add(Calendar.DAY_OF_MONTH, -1);
                currentTime = sdf.format(c.getTime());
                selectTime.setText(currentTime);
                requestData(isGride);
                break;
            case R.id.radiobutton_month://月
                CURRENT_TYPE = "month";
                tvRight.setVisibility(View.VISIBLE);
                nowRadioButton.setTextColor(getResources().getColor(R.color.black_9b));
                hourRadioButton.setTextColor(getResources().getColor(R.color.black_9b));
                dayRadioButton.setTextColor(getResources().getColor(R.color.black_9b));
                monthRadioButton.setTextColor(getResources().getColor(R.color.white));
                selectTime.setClickable(true);
                currentTime = DateUtil.getCurrentDate2();
                currentTime = currentTime.substring(0, currentTime.lastIndexOf("-"));
                selectTime.setText(currentTime);
                requestData(isGride);
                break;
            default:
                break;
        }
    }

    private AdapterView.OnItemClickListener mOnListItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Area rows open no detail screen.
            if (isGride) { //区域网格图
                return;
            }

            // Positions run one ahead of pmList, so the first data row arrives as position 1 and
            // maps to index 0.
            PointData data = pmList.get(position - 1);
            // Only the id, name, classification and an online flag (1 or 0 from the device state)
            // go to PointInfoActivity, together with the current region code.
            FactorPointBean b = new FactorPointBean();
            b.setPointId(data.getPointId());
            b.setPointName(data.getPointName());
            b.setPointclassificat(data.getPointClassificat());
            b.setOnlineStatus(data.isDeviceState() ? 1 : 0);

            Intent intent = new Intent(mContext, PointInfoActivity.class);
            intent.putExtra("bean", b);
            intent.putExtra("regionCode", ZHHBPM25Application.getCurrentRegionCode());
            startActivity(intent);
        }
    };

    private PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
            // The header labels are set when the pull header is shown, and the last-updated text
            // is stamped with the current time.
            if (refreshView.isHeaderShown()) {
                String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getResources().getString(R.string.pmList_last_refresh_time) + label);
                refreshView.getLoadingLayoutProxy().setRefreshingLabel(getResources().getString(R.string.pmList_refreshing));
                refreshView.getLoadingLayoutProxy().setPullLabel(getResources().getString(R.string.pmList_pull_down_refresh));
                refreshView.getLoadingLayoutProxy().setReleaseLabel(getResources().getString(R.string.pmList_begin_refresh));

                // isSlid is false only during this call, so only this request skips the overlay.
                isSlid = false;//滑动中去掉加载动画
                requestData(isGride);
                isSlid = true;
                // In live mode the label moves to the current time after the request is sent; the
                // request itself used the earlier currentTime.
                if (CURRENT_TYPE.equals("now")) {
                    currentTime = DateUtil.getCurrentTimeM();
                    selectTime.setText(currentTime);
                }
            } else if (refreshView.isFooterShown()) {
                refreshView.getLoadingLayoutProxy().setRefreshingLabel(getResources().getString(R.string.pmList_loading));
                refreshView.getLoadingLayoutProxy().setPullLabel(getResources().getString(R.string.pmList_pull_up_refresh));
                refreshView.getLoadingLayoutProxy().setReleaseLabel(getResources().getString(R.string.pmList_begin_load));
            }
            // The header closes after 2 seconds, whether or not the request has returned and
            // whether or not the device is online.
            refreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isNetWork) {
                        refreshView.onRefreshComplete();
                    } else {
                        refreshView.onRefreshComplete();
                    }
                }
            }, 2000);
        }
    };

    /**
     * Always returns 0, so any two PMDevice values compare as equal.
     */
    @Override
    public int compare(PMDevice pmInfo, PMDevice pmInfo1) {
        return 0;
    }

    @Override
    public void setNetWorkState(boolean isNetWork) {
        // Stores the state and shows it in the title bar. A reconnect requests data only while the
        // fragment is visible and the list is empty, so rows already shown are not reloaded.
        this.isNetWork = isNetWork;
        mBaseActivity.baseTitleBar.setNetWorkState(isNetWork);
        if (isNetWork && isVisible()) {
            if (pmListAdapter.getCount() == 0) {
                requestData(isGride);
            }
        }
    }

    @Override
    public void onFragmentShow(boolean isShow) {
        // Hiding closes any overlay. Showing refreshes the factor tabs through the handler after
        // 150 ms and makes this fragment the title bar's selection listener.
        this.isShow = isShow;
        if (!isShow) {
            mBaseActivity.onLoadingCompleted();
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_WHAT_UPDATE_TOP_FACTOR, 150);
            mainActivity.titleBar.setSeclectListenser(this);
        }
    }

    @Override
    public void onFactorChanged(FactorBean currentFactor) {
        if (currentFactor == null) {
            return;
        }
        // For AQI, updateUI may check the now button, which runs the period listener and its own
        // request before the calls below.
        updateUI(currentFactor);
        // updateTopFactor requests again while the fragment is visible, and the check below can
        // add one more request.
        updateTopFactor();

        if (isNetWork && isShow) {
            requestData(isGride);
        }
    }

    private void updateUI(FactorBean currentFactor) {
        // AQI hides the month option and restyles the day button as the right end of the bar; a
        // month selection falls back to now.
        boolean isAQI = currentFactor.getFactor_name().equalsIgnoreCase("aqi");
        if (isAQI) {
            monthRadioButton.setVisibility(View.GONE);
            dayRadioButton.setBackgroundResource(R.drawable.switch_radiobtn_right_selector_3);
            if (CURRENT_TYPE.equals("month")) {
                nowRadioButton.setChecked(true);
            }
        } else {
            monthRadioButton.setVisibility(View.VISIBLE);
            dayRadioButton.setBackgroundResource(R.drawable.switch_radiobtn_center_selector_3);
        }
    }

    @Override
    public void onCityChanged(ServerCityBean currentCity) {
        if (currentCity == null) {
            return;
        }
        // The city is only checked for null; an online, shown fragment simply requests again.
        if (isNetWork && isShow) {
            requestData(isGride);
        }
    }

    public void updateTopFactor() {
        // Does nothing while hidden; otherwise rebuilds the factor tabs and requests again.
        if (isVisible()) {
            selectFactorLayout.setFactorSelector(mContext);
            requestData(isGride);
        }

    }

    @Override
    public void onClick(View view) {
        // In grid mode only the day picker is shown, whatever the period.
        if (isGride) {
            dayPopu.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            return;
        }
        // "now" has no picker, so in that mode the default case leaves the click without effect.
        switch (CURRENT_TYPE) {
            case "hour":
                hourPopu.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                break;
            case "day":
                dayPopu.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                break;
            case "month":
                monthPopu.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * 服务器排序参数转换
     */
    private String rank(int order) {
        // Any value other than 1, including 0, maps to "desc".
        return order == 1 ? "asc" : "desc";
    }

}
