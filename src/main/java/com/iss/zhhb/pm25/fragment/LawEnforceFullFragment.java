/*
 * Shows enforcement tasks in two tabbed pull-to-refresh lists and loads them page by page through
 * TaskHelper, with a top row of links to the QR scanner, task report, user map and a statistics
 * web page. initView builds, for each page title, a task list, an adapter and a
 * PullToRefreshListView tagged with its index, so the same index in taskList, taskListAdapters and
 * taskRefreshViewLists always belongs to one tab. initData joins the tab indicator to the pager
 * and sends the first request. The shared fields CURRENT_STATE (selected tab) and CURRENT_PAGE are
 * read by requestTaskData, so each caller sets them first. Refresh spinners are finished through
 * the main-thread handler, and a scan result comes back through onActivityResult.
 */
package com.iss.zhhb.pm25.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.android.common.baseui.baseview.NoDataLoadingView;
import com.android.common.utils.DateUtil;
import com.android.common.utils.ToastUtil;
import com.google.zxing.QRScanActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.activity.MyJSWebViewActivity;
import com.iss.zhhb.pm25.activity.ScanAddSiteWebViewActivity;
import com.iss.zhhb.pm25.activity.ScanResultActivity;
import com.iss.zhhb.pm25.activity.TaskDetailActivity;
import com.iss.zhhb.pm25.activity.TaskInspectDetailActivity;
import com.iss.zhhb.pm25.activity.TaskReportActivity;
import com.iss.zhhb.pm25.activity.UserMapActivity;
import com.iss.zhhb.pm25.adapter.LawEnforceListViewAdapter;
import com.iss.zhhb.pm25.adapter.PulltoRefreshViewPagerAdapter;
import com.iss.zhhb.pm25.bean.FactorBean;
import com.iss.zhhb.pm25.bean.ServerCityBean;
import com.iss.zhhb.pm25.bean.TaskBean;
import com.iss.zhhb.pm25.util.TaskHelper;
import com.iss.zhhb.pm25.view.MyViewPager;
import com.shizhefei.view.ScrollIndicatorViewAdapter;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;

public class LawEnforceFullFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    /**
     * Message codes handled by mHandler; only their distinctness matters.
     */
    private final static int MSG_WHAT_SERVICE_FAIL = 1;
    private final static int MSG_WHAT_RESET = 2;
    private final static int MSG_WHAT_REFRE_CURRENT = 3;

    private final static int MSG_WHAT_NETWORK_FAILURE = 4;
    private final static int MSG_WHAT_RESET_CURRENT = 5;
    private final static int MSG_WHAT_RESET_TARGET = 6;

    /**
     * One task list per tab, in PAGE_TITLES order, each passed to that tab's adapter when it is
     * built.
     */
    private ArrayList<List<TaskBean>> taskList = new ArrayList<List<TaskBean>>();
    private List<PullToRefreshListView> taskRefreshViewLists = new ArrayList<PullToRefreshListView>();
    private ArrayList<LawEnforceListViewAdapter> taskListAdapters = new ArrayList<LawEnforceListViewAdapter>();
    /**
     * Index of the selected tab, 0 or 1; requestTaskData also sends it to the server as the state
     * string "0" or "1".
     */
    private int CURRENT_STATE = 0; // 当前页面
    /**
     * One-based page number; pull-down and tab changes reset it to 1, and each pull-up that can
     * load more raises it by one.
     */
    private int CURRENT_PAGE = 1; // 页码
    private int TOTAL_NUMBER;
    private int number;// 条数
    private ScrollIndicatorView indicator;
    private View rootView;
    private NoDataLoadingView noDataLoading;
    private IndicatorViewPager indicatorViewPager;
    private ScrollIndicatorViewAdapter tabsAdapter;

    private LinearLayout linkScan;
    private LinearLayout linkTaskReport;
    private LinearLayout linkPeopleMap;
    private LinearLayout linkCompStatic;

    private MyViewPager mViewPager;

    /**
     * When true, requestTaskData shows the activity's loading view; refresh gestures clear it so
     * only the list's own spinner shows, and a response or reset message sets it back.
     */
    private boolean isSlid = true;

    private final String[] PAGE_TITLES = {"待办", "已办"};

    /**
     * Bound to the main looper so the list and toast calls below run on the UI thread whichever
     * thread sends the message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 后台服务异常处理
                case MSG_WHAT_SERVICE_FAIL:
                    PullToRefreshListView localRefreshView;
                    isSlid = true;
                    // Callers must put a non-null error text in msg.obj, since it is read with
                    // toString.
                    String errMsg = msg.obj.toString();
                    ToastUtil.showLongToast(mContext, errMsg);
                    break;
                case MSG_WHAT_RESET:
                    // Sent on a tab change to stop any spinner still running on the newly selected
                    // tab.
                    localRefreshView = taskRefreshViewLists.get(CURRENT_STATE);
                    if (localRefreshView.isRefreshing()) {
                        localRefreshView.onRefreshComplete();
                    }
                    break;
                case MSG_WHAT_REFRE_CURRENT:
                    if (isNetWork) {
                        localRefreshView = taskRefreshViewLists.get(CURRENT_STATE);
                        if (localRefreshView.isRefreshing()) {
                            localRefreshView.onRefreshComplete();
                        }
                        localRefreshView.setRefreshing(true);
                    }
                    break;
                case MSG_WHAT_NETWORK_FAILURE:
                    // Only hides the activity's loading view; the list data is left as it is.
                    mBaseActivity.onLoadingCompleted();
                    break;
                case MSG_WHAT_RESET_CURRENT:
                    taskRefreshViewLists.get(CURRENT_STATE).onRefreshComplete();
                    break;
                case MSG_WHAT_RESET_TARGET:
                    // Sent by resetTarget; restoring isSlid lets the next request show the loading
                    // view again.
                    isSlid = true;
                    PullToRefreshListView targetLocalRefreshView = taskRefreshViewLists.get(CURRENT_STATE);
                    if (targetLocalRefreshView.isRefreshing()) {
                        targetLocalRefreshView.onRefreshComplete();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener mOnListItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The pull-to-refresh list places its loading header at row 0 of the inner ListView,
            // so list position 1 maps to adapter item 0.
            TaskBean taskBean = taskListAdapters.get(CURRENT_STATE).getItem(position - 1);
            // A task with an inspect type id opens the inspect detail screen, any other task opens
            // the plain detail screen; both receive the bean under "taskBean".
            if (taskBean.getInspectTypeId() != null) {
                Intent intent = new Intent(mContext, TaskInspectDetailActivity.class);
                intent.putExtra("taskBean", taskBean);
                startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, TaskDetailActivity.class);
                intent.putExtra("taskBean", taskBean);
                startActivity(intent);
            }
        }
    };

    /**
     * 监听下拉刷新事件
     */
    private PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

        @Override
        public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
            // The tag set in initView is the tab index, so REFRESH_TYPE names the list that was
            // pulled even if CURRENT_STATE has changed.
            int REFRESH_TYPE = (Integer) refreshView.getTag();
            if (refreshView.isHeaderShown()) {
                // Pull-down: the header labels are refreshed and show the current date and time as
                // the last update.
                String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        getResources().getString(R.string.pmList_last_refresh_time) + label);
                refreshView.getLoadingLayoutProxy().setRefreshingLabel(getResources().getString(R.string.pmList_refreshing));
                refreshView.getLoadingLayoutProxy().setPullLabel(getResources().getString(R.string.pmList_pull_down_refresh));
                refreshView.getLoadingLayoutProxy()
                        .setReleaseLabel(getResources().getString(R.string.pmList_begin_refresh));

                // A pull-down always reloads from page 1 and replaces the tab's list.
                CURRENT_PAGE = 1;
                isSlid = false;
                requestTaskData(false);
            } else if (refreshView.isFooterShown()) {
                refreshView.getLoadingLayoutProxy().setRefreshingLabel(getResources().getString(R.string.pmList_loading));
                refreshView.getLoadingLayoutProxy().setPullLabel(getResources().getString(R.string.pmList_pull_up_refresh));
                refreshView.getLoadingLayoutProxy().setReleaseLabel(getResources().getString(R.string.pmList_begin_load));

                // Pages hold 20 items; a count that is zero or not a multiple of 20 means the last
                // page was short, e.g. 35 items gives 35 % 20 = 15, so no more data is expected
                // and the toast shows.
                int count = taskListAdapters.get(REFRESH_TYPE).getCount();
                //判断当前是否还有数据
                if (count == 0 || count < 20 || count % 20 > 0) {
                    ToastUtil.showShortToast(mContext, R.string.no_data);
                    // The reset is delayed by one second so the footer spinner stays visible
                    // briefly before it closes.
                    resetTarget(true);
                }
                // CURRENT_PAGE must be raised before the call, because requestTaskData reads it to
                // pick the page; it is raised only when a request can be sent.
                if (count > 0 && count % 20 == 0 && isNetWork && ZHHBPM25Application.getCurrentFactor() != null) {
                    // Example: after one full page (count 20), CURRENT_PAGE goes from 1 to 2 and
                    // the response is appended rather than replacing the list.
                    CURRENT_PAGE += 1;
                    isSlid = false;
                    requestTaskData(true);
                }
            }
            // Closes the spinner after two seconds whether or not a response has come, so a lost
            // request never leaves the list stuck refreshing.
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

    @Override
    protected View onCreateView(LayoutInflater lif, Bundle savedInstanceState) {
        // The inflated root is kept because initView finds every child view through it.
        rootView = lif.inflate(R.layout.fragment_lawenforce_full_layout, null);
        return rootView;
    }

    @Override
    protected void initView() {
        // Set here because the adapters, list views and listeners built below all use it.
        mContext = getActivity();

        linkScan = (LinearLayout) rootView.findViewById(R.id.ly_link_scan);
        linkTaskReport = (LinearLayout) rootView.findViewById(R.id.ly_link_task_report);
        linkPeopleMap = (LinearLayout) rootView.findViewById(R.id.ly_link_people_map);
        linkCompStatic = (LinearLayout) rootView.findViewById(R.id.ly_link_comp_static);

        mViewPager = (MyViewPager) rootView.findViewById(R.id.monitord_data_vp);
        mViewPager.setPadding(0, 0, 0, 0);
        indicator = (ScrollIndicatorView) rootView.findViewById(R.id.scrolltabs);
        // A 3 px blue bar marks the selected tab; the transition listener fades titles between
        // green and gray.
        indicator.setScrollBar(new ColorBar(mContext, Color.rgb(28, 130, 212), 3));
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColorId(mContext, R.color.title_green,
                R.color.gray_font));

        // Clearing first keeps the adapter and view lists at one entry per tab if initView runs
        // again.
        taskRefreshViewLists.clear();
        taskListAdapters.clear();
        for (int i = 0; i < PAGE_TITLES.length; i++) {
            List<TaskBean> _taskList = new ArrayList<TaskBean>();
            taskList.add(_taskList);
            LawEnforceListViewAdapter lawEnforceAdapter = new LawEnforceListViewAdapter(mContext, _taskList);
            taskListAdapters.add(lawEnforceAdapter);
            PullToRefreshListView taskRefreshView = new PullToRefreshListView(mContext);
            taskRefreshView.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            // Read back in mRefreshListener to tell which tab was pulled.
            taskRefreshView.setTag(i);
            taskRefreshView.setOnRefreshListener(mRefreshListener);
            // The click listener goes on the inner ListView because the pull-to-refresh wrapper is
            // not itself an AdapterView.
            taskRefreshView.getRefreshableView().setOnItemClickListener(mOnListItemClick);
            taskRefreshView.setAdapter(lawEnforceAdapter);
            // BOTH enables pull-down to reload and pull-up to load the next page.
            taskRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
            taskRefreshView.setScrollBarStyle(ListView.SCROLLBARS_INSIDE_OVERLAY);
            taskRefreshView.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT));
            taskRefreshViewLists.add(taskRefreshView);
        }
        tabsAdapter = new ScrollIndicatorViewAdapter(mContext, indicator, PAGE_TITLES, taskRefreshViewLists,
                Color.rgb(0, 132, 47), Color.argb(128, 0, 0, 0), Color.rgb(0, 132, 47));
        // The pager's pages are the same refresh views, in tab order.
        mViewPager.setAdapter(new PulltoRefreshViewPagerAdapter(taskRefreshViewLists));
        noDataLoading = (NoDataLoadingView) rootView.findViewById(R.id.common_base_nodata_loading);
    }

    @Override
    protected void initData() {
        // With two tabs a limit of 1 keeps both list pages alive while switching.
        mViewPager.setOffscreenPageLimit(1);
        indicatorViewPager = new IndicatorViewPager(indicator, mViewPager);
        indicatorViewPager.setAdapter(tabsAdapter);
        CURRENT_PAGE = 1;

        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                // Tab switch: the new tab becomes current, paging restarts at 1, its spinner is
                // stopped and its first page reloaded.
                CURRENT_STATE = currentItem;
                CURRENT_PAGE = 1;
                Message mess = Message.obtain();
                mess.obj = CURRENT_STATE;
                mHandler.sendEmptyMessage(MSG_WHAT_RESET);
                requestTaskData(false);// 默认加载
            }
        });
        // Initial load of the first tab, since CURRENT_STATE starts at 0.
        requestTaskData(false);// 默认加载
    }

    /**
     * Reset target asynchronously
     */
    protected void resetTarget(boolean isAhead) {
        // obtainMessage takes a pooled message already targeted at mHandler.
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_WHAT_RESET_TARGET;
        if (isAhead) {
            // With isAhead the reset waits one second; otherwise it runs on the next pass of the
            // main loop.
            mHandler.sendMessageDelayed(msg, 1000);
        } else {
            mHandler.sendMessage(msg);
        }
    }

    protected void requestTaskData(final boolean isFooter) {
        // Offline requests are dropped; setNetWorkState requests again once the network returns
        // and the current list is empty.
        if (isNetWork == false) {
            return;
        } else {
            // Skipped when a refresh gesture already shows the list's own spinner.
            if (isSlid) {
                mBaseActivity.onLoading();
            }

            // Without a current factor no request is sent, and the loading view shown just above
            // is hidden again.
            if (ZHHBPM25Application.getCurrentFactor() == null) {
                mBaseActivity.onLoadingCompleted();
                return;
            } else {
                // Before a first-page reload the tab's list is scrolled to the top so the new data
                // starts in view.
                if (CURRENT_PAGE == 1) {
                    if (CURRENT_STATE == 0) {
                        taskRefreshViewLists.get(0).getRefreshableView().setSelection(0);
                    } else if (1 == CURRENT_STATE) {
                        taskRefreshViewLists.get(1).getRefreshableView().setSelection(0);
                    }
                }

                // Captured so the callback fills the tab that sent the request; the last argument
                // of requestTaskEnforceList is the callback that receives the state and task list.
                final int requestState = CURRENT_STATE;
                TaskHelper.getInstance().requestTaskEnforceList(mContext, null, CURRENT_STATE + "", CURRENT_PAGE,
                        new TaskHelper.OnTaskEnforceListCallBack() {
                            @Override
                            public void onTaskEnforceList(String state, List<TaskBean> list_task) {
                                mBaseActivity.onLoadingCompleted();
                                LawEnforceListViewAdapter tem = null;
                                // The adapter is chosen by the tab that was current when the
                                // request was sent, not by the tab that is current when the
                                // response arrives.
                                if (requestState == 0) {
                                    tem = taskListAdapters.get(0);
                                } else if (1 == requestState) {
                                    tem = taskListAdapters.get(1);
                                }
                                // State "1" is success: each start time is converted from
                                // milliseconds by DateUtil and cut to its first 16 characters,
                                // then a footer load appends while any other load replaces the
                                // list.
                                if ("1".equals(state)) {
                                    for (TaskBean taskbean : list_task) {
                                        taskbean.setStartTime(DateUtil.ms2Timestamp(taskbean.getStartTime()).substring(0, 16));
                                    }
                                    if (isFooter) {
                                        tem.appendData(list_task);
                                    } else {
                                        tem.updateData(list_task);
                                    }
                                    isSlid = true;
                                } else if ("0".equals(state)) {
                                    // State "0" empties the tab's list.
                                    tem.updateData(new ArrayList<TaskBean>());
                                    isSlid = true;
                                } else {
                                    // Any other state replaces the list with what was returned and
                                    // leaves isSlid unchanged.
                                    tem.updateData(list_task);
                                }
                                //判断当前是否有数据
                                if (tem.getCount() == 0) {
                                    if (isAdded()) {
                                        noDataLoading.loadFailed(R.string.icon_no_data,
                                                getResources().getString(R.string.common_no_data));
                                    }
                                } else {
                                    noDataLoading.loadSuccess();
                                }
                            }
                        });
            }
        }
    }


    @Override
    protected void setListener() {
        // Each link opens its own screen; only the scanner is started for a result.
        linkScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, QRScanActivity.class);
                // The scan is started with request code 1 and read in onActivityResult.
                startActivityForResult(intent, 1);
            }
        });
        linkTaskReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TaskReportActivity.class);
                startActivity(intent);
            }
        });

        linkPeopleMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UserMapActivity.class);
                startActivity(intent);
            }
        });
        linkCompStatic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyJSWebViewActivity.class);
                // Opens a page from the app's bundled assets, with the route after "#" choosing
                // the statistics view.
                intent.putExtra("webview_url", "file:///android_asset/DownloadH5/HomeAndRank/Maintian/index.html#/lawLink/Statisticstwo");
                intent.putExtra("webview_title", mContext.getResources().getString(R.string.zf_wctj));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scan answers with result code 32 and "qr_code": a link opens as a site page, any
        // other code is shown as text.
        if (requestCode == 1 && resultCode == 32 && data != null) {
            String code = data.getStringExtra("qr_code");
            // A code starting with "http" (including "https") opens the site web page under
            // "webview_url"; any other code, or a missing one, opens the result screen under
            // "content".
            boolean link = code != null && code.startsWith("http");
            Intent intent = new Intent(mContext, link ? ScanAddSiteWebViewActivity.class : ScanResultActivity.class);
            intent.putExtra(link ? "webview_url" : "content", code);
            startActivity(intent);
        }
    }

    /**
     * Required by the implemented RadioGroup listener; no action is taken.
     */
    @Override
    public void onCheckedChanged(RadioGroup arg0, int arg1) {
    }

    @Override
    public void setNetWorkState(boolean isAvailable) {
        // Stored first so requestTaskData sees the new state.
        isNetWork = isAvailable;
        if (isAvailable && isVisible()) {
            // Reloads only when the current tab is empty, so data already shown is not replaced
            // when the network comes back.
            if (taskListAdapters.get(CURRENT_STATE).getCount() == 0) {
                requestTaskData(false);
            }
        }
    }

    /**
     * A factor change triggers no reload here.
     */
    @Override
    public void onFactorChanged(FactorBean factor) {
    }

    @Override
    public void onFragmentShow(boolean isShow) {
        // Hiding clears the loading view; showing reloads the current tab and replaces its list.
        this.isShow = isShow;
        if (!isShow) {
            mBaseActivity.onLoadingCompleted();
        } else {
            requestTaskData(false);
        }
    }


    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCityChanged(ServerCityBean city) {
        // A null city is ignored; otherwise the current tab reloads, but only while online and
        // shown.
        if (city == null) {
            return;
        }

        if (isNetWork) {
            if (isShow) {
                requestTaskData(false);
            }
        }
    }

}
