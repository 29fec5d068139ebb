/*
 * Shows a paged list of enforcement tasks that reloads on pull-down and loads the next page on
 * pull-up, filtered by a type string chosen through the title bar radio buttons. Every load goes
 * through requestData, which passes CURRENT_TYPE and currentPage to TaskHelper; its callback
 * either replaces or appends the adapter data and then switches the no-data view. Page resets and
 * reloads are triggered by pull-down, a type switch, onStart, onFragmentShow, a city change and a
 * network change. initView must run before any of these, because requestData and the listeners use
 * the adapter and list view it creates.
 */
package com.iss.zhhb.pm25.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.android.common.baseui.baseview.NoDataLoadingView;
import com.android.common.utils.DateUtil;
import com.android.common.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.activity.TaskDetailActivity;
import com.iss.zhhb.pm25.activity.TaskReportActivity;
import com.iss.zhhb.pm25.adapter.LawEnforceListViewAdapter;
import com.iss.zhhb.pm25.bean.FactorBean;
import com.iss.zhhb.pm25.bean.ServerCityBean;
import com.iss.zhhb.pm25.bean.TaskBean;
import com.iss.zhhb.pm25.util.TaskHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the radio group listener so that onFragmentShow and onStart can register this
 * fragment with the title bar through setSeclectListenser.
 */
public class LawEnforceFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    /**
     * Message codes read by mHandler; within this class only MSG_WHAT_RESET_TARGET is posted,
     * through resetTarget.
     */
    private static final int MSG_WHAT_SERVICE_FAIL = 1;

    private static final int MSG_WHAT_RESET = 2;

    private static final int MSG_WHAT_REFRE_CURRENT = 3;

    private static final int MSG_WHAT_NETWORK_FAILURE = 4;

    private static final int MSG_WHAT_RESET_CURRENT = 5;

    private static final int MSG_WHAT_RESET_TARGET = 6;

    /**
     * 请求失败时显示的列表数据
     */
    private List<TaskBean> pmList = new ArrayList<TaskBean>();

    private View rootView;

    /**
     * 执法任务列表UI
     */
    private PullToRefreshListView pmRefreshViewList;

    /**
     * 执法列表加载状态等信息
     */
    private NoDataLoadingView noDataLoading;

    private LawEnforceListViewAdapter pmListAdapter;

    private ImageView reportButton;

    /**
     * Type filter sent with every request; onCheckedChanged sets "0" for radiobutton_zikong and
     * "1" for radiobutton_all, so the start value matches the zikong button.
     */
    private String CURRENT_TYPE = "0";
    /**
     * This is 1-based. It returns to 1 on pull-down, on a type switch, on show, on a city change
     * and on onStart, and goes up only when a full page is pulled up and a request can be sent.
     */
    private int currentPage = 1;

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        // Inflated with no parent; the view is kept in rootView so that initView can look up its
        // children.
        rootView = inflater.inflate(R.layout.fragment_lawenforce_layout, null);
        return rootView;
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        // fragment属于Activity，所需要的Context为Activity
        mContext = getActivity();

        // The adapter starts empty, so getCount stays 0 until the first successful callback, and
        // setNetWorkState uses that count to decide whether to reload.
        List<TaskBean> taskLists = new ArrayList<TaskBean>();

        pmListAdapter = new LawEnforceListViewAdapter(mContext, taskLists);// 设置适配器

        // 初始化控件
        pmRefreshViewList = rootView.findViewById(R.id.pull_refresh_listview);
        pmRefreshViewList.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        pmRefreshViewList.setOnRefreshListener(mRefreshListener);
        // 设置Item条目点击事件
        pmRefreshViewList.getRefreshableView().setOnItemClickListener(mOnListItemClick);
        pmRefreshViewList.setAdapter(pmListAdapter);

        /* 上下拉模式 */
        pmRefreshViewList.setMode(PullToRefreshBase.Mode.BOTH);
        // Dividers are removed both as a drawable and by a zero divider height on the inner
        // ListView.
        pmRefreshViewList.setDividerDrawable(null);
        pmRefreshViewList.getRefreshableView().setDividerHeight(0);
        pmRefreshViewList.setScrollBarStyle(ListView.SCROLLBARS_INSIDE_OVERLAY);

        reportButton = rootView.findViewById(R.id.bt_report);

        noDataLoading = rootView.findViewById(R.id.common_base_nodata_loading);
    }

    /**
     * 列表条目点击，打开任务详情
     */
    private AdapterView.OnItemClickListener mOnListItemClick = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 列表带有刷新头部，位置需减一
            TaskBean taskBean = pmListAdapter.getItem(position - 1);
            // Tapping the first task row gives position 1, which maps to adapter item 0; the bean
            // travels under the "taskBean" extra key.
            Intent intent = new Intent(mContext, TaskDetailActivity.class);
            intent.putExtra("taskBean", taskBean);
            startActivity(intent);
        }
    };

    @Override
    protected void initData() {

    }

    /**
     * 监听Handler消息
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The handler is bound to the main looper, so these view calls run on the UI thread
            // even when a message is posted from elsewhere.
            switch (msg.what) {
                case MSG_WHAT_SERVICE_FAIL:
                    mBaseActivity.onLoadingCompleted();
                    ToastUtil.showLongToast(mContext, R.string.service_fail);
                    break;
                // The isRefreshing check skips onRefreshComplete when no refresh animation is
                // running.
                case MSG_WHAT_RESET: {
                    PullToRefreshListView resetListView = pmRefreshViewList;
                    if (resetListView.isRefreshing()) {
                        resetListView.onRefreshComplete();
                    }
                    break;
                }
                // Only acts with a network: any running refresh is ended first, then the list is
                // put back into the refreshing state.
                case MSG_WHAT_REFRE_CURRENT:
                    if (isNetWork) {
                        PullToRefreshListView refreshView = pmRefreshViewList;
                        if (refreshView.isRefreshing()) {
                            refreshView.onRefreshComplete();
                        }
                        refreshView.setRefreshing(true);
                    }
                    break;
                case MSG_WHAT_NETWORK_FAILURE:
                    mBaseActivity.onLoadingCompleted();
                    break;
                // Unlike the other reset cases, this ends the refresh without checking
                // isRefreshing.
                case MSG_WHAT_RESET_CURRENT:
                    pmRefreshViewList.onRefreshComplete();
                    break;
                case MSG_WHAT_RESET_TARGET:
                    PullToRefreshListView refreshListView = pmRefreshViewList;
                    if (refreshListView.isRefreshing()) {
                        refreshListView.onRefreshComplete();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 下拉：重新加载第一页数据，上拉：加载下一页数据
     */
    private PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        // Mode BOTH lets this one listener serve both gestures; the header or footer that is shown
        // decides between reloading page 1 and loading the next page.
        public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
            if (refreshView.isHeaderShown()) {
                // 下拉 显示刷新状态，加载第一页数据
                String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        getResources().getString(R.string.pmList_last_refresh_time) + label);

                // 设置刷新中的提示状态
                refreshView.getLoadingLayoutProxy().setRefreshingLabel(
                        getResources().getString(R.string.pmList_refreshing));
                // 下拉刷新的手势
                refreshView.getLoadingLayoutProxy().setPullLabel(
                        getResources().getString(R.string.pmList_pull_down_refresh));
                // 释放刷新的手势
                refreshView.getLoadingLayoutProxy().setReleaseLabel(
                        getResources().getString(R.string.pmList_begin_refresh));
                // A pull-down always restarts at page 1, and requestData(false) replaces the list
                // instead of appending to it.
                currentPage = 1;
                requestData(false);
            } else if (refreshView.isFooterShown()) { // 上拉，改变刷新状态和手势，加载下一页数据

                // 刷新中的手势
                refreshView.getLoadingLayoutProxy().setRefreshingLabel(
                        getResources().getString(R.string.pmList_loading));
                // 上拉加载更多的手势
                refreshView.getLoadingLayoutProxy().setPullLabel(
                        getResources().getString(R.string.pmList_pull_up_refresh));
                // 加载更多手势
                refreshView.getLoadingLayoutProxy().setReleaseLabel(
                        getResources().getString(R.string.pmList_begin_load));
                // 每页20条，不足整页说明已到最后一页
                int total = pmListAdapter.getCount();
               // Pages hold 20 items, so a count of 0 or a partial page means nothing more can be
               // loaded; for example, 35 items leaves a remainder of 15, which shows the toast and
               // ends the refresh after 1 second.
               if (total==0||total%20>0) {
                    //最后一页
                    ToastUtil.showShortToast(mContext, R.string.no_data);
                    resetTarget(true);
                }
                // With 40 items the remainder is 0, so the page number goes up by one and that
                // page is appended. When a full page is shown but there is no network or no
                // current factor, neither branch runs and only the delayed runnable ends the
                // animation.
                if(total > 0 && total%20==0 && isNetWork && ZHHBPM25Application.getCurrentFactor() != null) {
                    currentPage++;
                    requestData(true);
                }
            }
            // 刷新2秒后，取消pullRefreshListView的刷新动画，使刷新恢复到静止状态
            refreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isNetWork) { // 有网络
                        refreshView.onRefreshComplete();
                    } else { // 无网络
                        refreshView.onRefreshComplete();
                    }
                }
            }, 2000L);
        };
    };

    /**
     * With delay the message is handled after 1000 ms; by then the 2-second runnable has not yet
     * run, so this usually ends the animation first.
     */
    protected void resetTarget(boolean delay) {
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_WHAT_RESET_TARGET;
        if (delay) {
            mHandler.sendMessageDelayed(msg, 1000L);
        } else {
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 请求数据（是否为上拉加载）
     * @param isFooter
     */
    protected void requestData(final boolean isFooter) {
        // Without a network nothing happens: no loading state is shown and the adapter keeps its
        // current data.
        if (isNetWork) {
            mBaseActivity.onLoading();
            // The loading state is shown before this check and cleared again, since no request is
            // sent while there is no current factor.
            if (ZHHBPM25Application.getCurrentFactor() == null) {
                mBaseActivity.onLoadingCompleted();
                return;
            }
            // On the first page the list scrolls back to its top so the replaced data is seen from
            // the start.
            if(currentPage==1){
                pmRefreshViewList.getRefreshableView().setSelection(0);
            }
            TaskHelper.getInstance().requestTaskEnforceList(mContext,CURRENT_TYPE,currentPage,new TaskHelper.OnTaskEnforceListCallBack() {
                @Override
                public void onTaskEnforceList(String code, List<TaskBean> results) {
                    mBaseActivity.onLoadingCompleted();
                    // "1" is the only code treated as success; each start time is converted from
                    // milliseconds and cut to its first 16 characters before it is shown.
                    if("1".equals(code)){
                        for (TaskBean item : results) {
                            item.setStartTime(DateUtil.ms2Timestamp(item.getStartTime()).substring(0, 16));
                        }
                        // A footer load appends the next page, and any other load replaces the
                        // whole list.
                        if(isFooter){
                            pmListAdapter.appendData(results);
                        }else{
                            pmListAdapter.updateData(results);
                        }
                    }else{
                        // pmList is never filled in this class, so any other code empties the list
                        // and leads to the no-data view below.
                        pmListAdapter.updateData(pmList);
                    }
                    if (pmListAdapter.getCount() == 0) {
                        // isAdded guards getResources, which throws once the fragment is detached
                        // from its activity while the callback is still pending.
                        if (isAdded()) {
                            noDataLoading.loadFailed(R.string.icon_no_data, getResources().getString(R.string.common_no_data));
                        }
                    }else{
                        noDataLoading.loadSuccess();
                    }
                }
            });
        }
    }

    /**
     * 设置控件监听器
     */
    @Override
    protected void setListener() {
        // The report screen is always opened with the same fixed case type id, case type name and
        // pollute name extras.
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),TaskReportActivity.class);
                intent.putExtra("caseTypeId","100");
                intent.putExtra("caseTypeName","巡查上报");
                intent.putExtra("polluteName","警报");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onFactorChanged(FactorBean factorBean) {

    }

    /**
     * Swaps the highlight colour between the two title buttons, sets the type, and reloads from
     * page 1, replacing the list; any other checked id is ignored.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radiobutton_zikong:
                mainActivity.titleBar.radioAll.setTextColor(getResources().getColor(R.color.white));
                mainActivity.titleBar.radioZiKong.setTextColor(getResources().getColor(R.color.title_green));

                CURRENT_TYPE = "0";
                currentPage =1;
                requestData(false);
                break;
            case R.id.radiobutton_all:
                mainActivity.titleBar.radioAll.setTextColor(getResources().getColor(R.color.title_green));
                mainActivity.titleBar.radioZiKong.setTextColor(getResources().getColor(R.color.white));
                CURRENT_TYPE = "1";
                currentPage =1;
                requestData(false);
                break;
        }
    }

    /**
     * The title bar network state is always updated, but a reload happens only when the network is
     * up, the fragment is visible and the list is still empty.
     */
    @Override
    public void setNetWorkState(boolean isNetWork) {
        this.isNetWork = isNetWork;
        mBaseActivity.baseTitleBar.setNetWorkState(isNetWork);
        if (isNetWork && isVisible() && pmListAdapter.getCount() == 0) {
            requestData(false);
        }
    }

    /**
     * 显示与隐藏（切换至其它Fragment时隐藏（显示传递“False”、返回时显示）
     */
    public void onFragmentShow(boolean isShow) {
        // Hiding only clears the activity loading state; showing reloads page 1 and registers this
        // fragment again as the title bar radio listener.
        this.isShow = isShow;
        if (!isShow) {// 非显示状态
            mBaseActivity.onLoadingCompleted();
        } else {// 显示状态
            currentPage = 1;
            requestData(false);
            mainActivity.titleBar.setSeclectListenser(this);
        }
    }

    /**
     * 恢复监听
     */
    public void onStart() {
        // When the fragment is returning to a shown state, it repeats the onFragmentShow(true)
        // steps so the list and the title bar listener are restored.
        super.onStart();
        if (isShow) {
            currentPage =1;
            requestData(false);
            mainActivity.titleBar.setSeclectListenser(this);
        }
    }

    @Override
    public void onCityChanged(ServerCityBean cityBean) {
        // A null city is ignored, and a reload happens only while the network is up and the
        // fragment is shown.
        if (cityBean == null) {
            return;
        }
        if (isNetWork && isShow) {
            currentPage = 1;
            requestData(false);
        }
    }

}
