/*
 * Builds a three-tab screen for risk source points, risk evaluations and emergency plans, where
 * each tab is a pull-to-refresh list with its own adapter and backing list, shown in a view pager
 * that is driven by a scrolling indicator. initView creates the views and adapters, and initData,
 * which uses fields made there and so must run after it, links the indicator to the pager. Tab
 * changes, network recovery and pull-down all go through setData, which uses CURRENT_STATE to pick
 * one request method. Each request calls a fetch method that a subclass supplies; its callback
 * refills the matching list, passes it to the adapter and switches the shared no-data view. The
 * shared isSlid flag decides whether a request shows the loading overlay.
 */
package com.ep.pollutionsource.activity.ecoemergency;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.common.baseui.baseview.NoDataLoadingView;
import com.ep.pollutionsource.Const;
import com.ep.pollutionsource.R;
import com.ep.pollutionsource.adapter.EmecgencyEvaluateListAdapter;
import com.ep.pollutionsource.adapter.EmecgencyPlanListAdapter;
import com.ep.pollutionsource.adapter.EmecgencySourceListAdapter;
import com.ep.pollutionsource.adapter.PulltoRefreshViewPagerAdapter;
import com.ep.pollutionsource.base.BasePollutionSourceHelper;
import com.ep.pollutionsource.base.PollutionBaseActivity;
import com.ep.pollutionsource.models.EmgEmergencyPlan;
import com.ep.pollutionsource.models.EmgRiskEvaluate;
import com.ep.pollutionsource.models.EmgRiskSources;
import com.ep.pollutionsource.views.MyViewPager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.shizhefei.view.ScrollIndicatorViewAdapter;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述： 企业环境应急管理
 */
public abstract class PollutionEmergencyCompanyActivity extends PollutionBaseActivity{
    /**
     * Set to the activity itself in initView and passed to the adapters, the list views and the
     * indicator.
     */
    protected Context mContext;
    private RelativeLayout outLayout;
    private MyViewPager mViewPager;
    /**
     * Holds one list view per tab, in PAGE_TITLES order, so the index in this list matches the
     * page position, the view's tag and the tab number.
     */
    protected List<PullToRefreshListView> pmRefreshViewLists = new ArrayList<PullToRefreshListView>();
 // 当前选取的Tab
    protected int CURRENT_STATE = 0;
    /**
     * When true, the next request shows the loading overlay. A pull-down sets it to false, and
     * only a successful non-empty result sets it back to true, so after an empty or failed
     * pull-down later tab switches also load without the overlay.
     */
    private boolean isSlid = true;
    private ScrollIndicatorView indicator;
    private IndicatorViewPager indicatorViewPager;
    private ScrollIndicatorViewAdapter tabsAdapter;
 // 无数据界面
    private NoDataLoadingView noDataLoading;
    /**
     * Array order sets the tab indices: 0 is risk sources, 1 is risk evaluation and 2 is emergency
     * plans; initView attaches adapters by these indices.
     */
    private final  String[] PAGE_TITLES = {"风险源点","风险评估","应急预案"};
    
    private EmecgencySourceListAdapter sourceViewAdapter;
    private EmecgencyEvaluateListAdapter evaluateViewAdapter;
    private EmecgencyPlanListAdapter planViewAdapter;
    /**
     * The request callbacks clear and refill these same instances and then pass them to setList,
     * so each adapter keeps being given the object it was built with.
     */
    protected ArrayList<EmgRiskSources> sourceList = new ArrayList<EmgRiskSources>();
    protected ArrayList<EmgRiskEvaluate> evaluateList = new ArrayList<EmgRiskEvaluate>();
    protected ArrayList<EmgEmergencyPlan> planList = new ArrayList<EmgEmergencyPlan>();
    
    @Override
    protected void initView() {
        mContext = this;
        baseTitleBar.setCommonTitle(View.GONE, View.VISIBLE,View.VISIBLE, View.GONE);
        baseTitleBar.setLeftIconFontText(R.string.ps_icon_arraw_left);
        baseTitleBar.setRightIconFontText(R.string.ps_icon_add);
        baseTitleBar.setTitleText("企业环境应急管理");
        baseTitleBar.setTitleTextSize(18f);
        // Inflated without a parent and then added to the base layout's content container.
        outLayout = (RelativeLayout) mInflater .inflate(R.layout.pollution_activity_emergency_company, null);
        mainContentLayout.addView(outLayout);
        mViewPager = (MyViewPager)outLayout.findViewById(R.id.monitord_data_vp);
        mViewPager.setPadding(0, 0, 0, 0);
        outLayout.findViewById(R.id.line).setBackgroundColor(Const.MAIN_THEME_COLOR);
        
        indicator = (ScrollIndicatorView) outLayout.findViewById(R.id.scrolltabs);
        indicator.setScrollBar(new ColorBar(mContext, Const.MAIN_THEME_COLOR, 3));
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColorValue(mContext, Const.MAIN_THEME_COLOR, R.color.font_gray));
        // The adapters are built before the loop so that each new list view can be given its
        // adapter by tab index.
        sourceViewAdapter = new EmecgencySourceListAdapter(mContext,sourceList);
        evaluateViewAdapter = new EmecgencyEvaluateListAdapter(mContext,evaluateList);
        planViewAdapter = new EmecgencyPlanListAdapter(mContext,planList);
        // Builds one list view per title; for example, i = 1 gets the evaluation adapter and tag
        // 1, which the refresh listener later reads back.
        for (int i = 0 , size = PAGE_TITLES.length;i < size ; i++) {
            PullToRefreshListView mRefreshView = new PullToRefreshListView(mContext);
            mRefreshView.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            mRefreshView.setTag(i);
            mRefreshView.setOnRefreshListener(mRefreshListener);
            if(i == 0){
                mRefreshView.setAdapter(sourceViewAdapter);
            }else if(i == 1){
                mRefreshView.setAdapter(evaluateViewAdapter);
            }else if(i==2){
                mRefreshView.setAdapter(planViewAdapter);
            }
            
            // BOTH enables pull-down and pull-up, but in mRefreshListener only pull-down reloads
            // data; pull-up just changes the labels.
            mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
            mRefreshView.setDividerDrawable(null);
            
            // Divider height is set on the inner ListView that getRefreshableView returns, not on
            // the pull-to-refresh wrapper.
            mRefreshView.getRefreshableView().setDividerHeight(0);
            mRefreshView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mRefreshView.setLayoutParams(lp);
            pmRefreshViewLists.add(mRefreshView);
        }
      // Only created here; it is attached to the indicator in initData through IndicatorViewPager.
      tabsAdapter = new ScrollIndicatorViewAdapter(mContext,indicator,PAGE_TITLES,pmRefreshViewLists,
              getResources().getColor(R.color.title_green),
              getResources().getColor(R.color.font_gray),getResources().getColor(R.color.title_green));
      // The pager pages are the same list view instances that the tab adapter receives.
      mViewPager.setAdapter(new PulltoRefreshViewPagerAdapter(pmRefreshViewLists));
        noDataLoading = (NoDataLoadingView) outLayout.findViewById(R.id.common_base_nodata_loading);
    }
    
    @Override
    protected void initData() {
        // A limit of 1 keeps the pages next to the current one alive, so the three list views are
        // not rebuilt when switching to a neighbouring tab.
        mViewPager.setOffscreenPageLimit(1);
        indicatorViewPager = new IndicatorViewPager(indicator, mViewPager);
        indicatorViewPager.setAdapter(tabsAdapter);
        // Each tab change stores the new index and reloads that tab, so switching tabs always
        // triggers a fresh request.
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                CURRENT_STATE = currentItem;
                setData(false);
            }
        });
    }
    
    /**
     * 描述：风险源点数据
     */
    public void requestCompanyData(boolean isRefresh){
        // Without a network connection no request is made and the lists keep their current
        // contents; onNetStateChanged reloads the current tab once the connection returns.
        if(!netWorkState){
            return;
        }
        if (isSlid) {
            onLoading();
        }
        // An empty parameter map is passed on; any query values are left to the subclass's fetch
        // method.
        HashMap<String, Object> params = new HashMap<String, Object>();
        getSourceList(mContext, params, new BasePollutionSourceHelper.OnCompanyListCallBack() {

            @Override
            public void getCompanyListCallBack(String success, List<EmgRiskSources> companyList) {
                onLoadingCompleted();
                // Only the exact string "1" counts as success; because equals is called on the
                // literal, a null status is treated as failure rather than throwing.
                if ("1".equals(success)) {
                    // An empty success and a failure both end with a cleared list, so both lead to
                    // the no-data view below.
                    if (companyList.size() <= 0) {
                        sourceList.clear();
                        sourceViewAdapter.setList(sourceList);
                    } else {
                        sourceList.clear();
                        sourceList.addAll(companyList);
                        sourceViewAdapter.setList(sourceList);
                        isSlid = true;
                    }
                } else {
                    sourceList.clear();
                    sourceViewAdapter.setList(sourceList);
                }
                // The no-data view is chosen from the adapter count after setList, not from the
                // status, so a failure and an empty result look the same.
                if (sourceViewAdapter.getCount() == 0 ) {
                    noDataLoading.loadFailed(R.string.icon_no_data, getResources().getString(R.string.common_nodata));
                } else {
                    noDataLoading.loadSuccess();
                }
            }
        });
    }

    /**
     * 描述：风险评估数据
     */
    public void requestEvaluateData(boolean isRefresh){
        if(!netWorkState){
            return;
        }
        if (isSlid) {
            onLoading();
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        getEvaluateList(mContext, params, new BasePollutionSourceHelper.OnRiskListCallBack2() {

            @Override
            public void getRiskListCallBack2(String success, List<EmgRiskEvaluate> evaluateList2) {
                onLoadingCompleted();
                // Same flow as the risk source request, applied to the evaluation list and its
                // adapter.
                if ("1".equals(success)) {
                    if (evaluateList2.size() <= 0) {
                        evaluateList.clear();
                        evaluateViewAdapter.setList(evaluateList);
                    } else {
                        evaluateList.clear();
                        evaluateList.addAll(evaluateList2);
                        evaluateViewAdapter.setList(evaluateList);
                        isSlid = true;
                    }
                } else {
                    evaluateList.clear();
                    evaluateViewAdapter.setList(evaluateList);
                }
                // The no-data view is shared by all three tabs, so whichever callback finishes
                // last sets what is shown.
                if (evaluateViewAdapter.getCount() == 0 ) {
                    noDataLoading.loadFailed(R.string.icon_no_data, getResources().getString(R.string.common_nodata));
                } else {
                    noDataLoading.loadSuccess();
                }
            }
        });
    }
    /**
     * 描述：应急预案数据
     */
    public void requestPlanData(boolean isRefresh){
        if(!netWorkState){
            return;
        }
        if (isSlid) {
            onLoading();
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        getPlanList(mContext, params, new BasePollutionSourceHelper.OnYuanListCallBack2() {

            @Override
            public void getYuanListCallBack2(String success, List<EmgEmergencyPlan> emergencyPlanList) {
                onLoadingCompleted();
                // Same flow as the other two requests, applied to the plan list and its adapter.
                if ("1".equals(success)) {
                    if (emergencyPlanList.size() <= 0) {
                        planList.clear();
                        planViewAdapter.setList(planList);
                    } else {
                        planList.clear();
                        planList.addAll(emergencyPlanList);
                        planViewAdapter.setList(planList);
                        isSlid = true;
                    }
                } else {
                    planList.clear();
                    planViewAdapter.setList(planList);
                }
                if (planViewAdapter.getCount() == 0 ) {
                    noDataLoading.loadFailed(R.string.icon_no_data, getResources().getString(R.string.common_nodata));
                } else {
                    noDataLoading.loadSuccess();
                }
            }
        });
    }

    /**
     * The subclass performs the risk source fetch and reports back through the callback with a
     * status string and a list; the callback calls size() on that list when the status is "1".
     */
    protected abstract void getSourceList(Context mContext2, HashMap<String, Object> params,
            BasePollutionSourceHelper.OnCompanyListCallBack onCompanyListCallBack);
    
    
    // pulltorefresh
    private PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
            // The position comes from the tag set in initView.
            int position = (Integer) refreshView.getTag();
            String label = null;
            // On pull-down, the header labels are updated with the current time. isSlid is then
            // cleared so the reload runs without the overlay, and setData reloads the tab named by
            // CURRENT_STATE.
            if (refreshView.isHeaderShown()) {
                // Update the LastUpdatedLabel
                label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(),
                        DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_SHOW_TIME);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        getResources().getString(R.string.pmList_last_refresh_time) + label);
                refreshView.getLoadingLayoutProxy().setRefreshingLabel(
                        getResources().getString(R.string.pmList_refreshing));
                refreshView.getLoadingLayoutProxy().setPullLabel(
                        getResources().getString(R.string.pmList_pull_down_refresh));
                refreshView.getLoadingLayoutProxy().setReleaseLabel(
                        getResources().getString(R.string.pmList_begin_refresh));
                isSlid = false;
                setData(false);
            } else if (refreshView.isFooterShown()) {
                refreshView.getLoadingLayoutProxy().setRefreshingLabel(
                        getResources().getString(R.string.pmList_loading));
                refreshView.getLoadingLayoutProxy().setPullLabel(
                        getResources().getString(R.string.pmList_pull_up_refresh));
                refreshView.getLoadingLayoutProxy().setReleaseLabel(
                        getResources().getString(R.string.pmList_begin_load));

            }
            // The spinner is closed after a fixed 3000 ms, whether or not the request has
            // finished; both branches do the same thing.
            refreshView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if(netWorkState){
                        refreshView.onRefreshComplete();
                    }else{
                        refreshView.onRefreshComplete();
                    }

                }
            }, 3000);
        }
    };
    
    @Override
    protected void setUpView() {
        // The left title button closes the screen.
        baseTitleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                PollutionEmergencyCompanyActivity.this.finish();
            }
        });
    }
    
    
   
    
    @Override
    protected void onNetStateChanged(boolean netWorkState) {
        // The field and the title bar indicator are updated first, so the request started below
        // passes the network check at the top of each request method.
        this.netWorkState = netWorkState;
        baseTitleBar.setNetWorkState(this.netWorkState);
        
        if(this.netWorkState){
            setData(false);
        }
    }
    
    private void setData(boolean isRefresh){
        // Maps the tab index to a request; for example, CURRENT_STATE 2 calls requestPlanData.
        switch (CURRENT_STATE) {
        case 0:
            requestCompanyData(isRefresh);
            break;
        case 1:
            requestEvaluateData(isRefresh);
            break;
        case 2:
            requestPlanData(isRefresh);
            break;
        default:
            break;
        }
      
    }

    
    /**
     * 描述：风险评估数据
     */
    
    public abstract void getEvaluateList(Context mContext2, HashMap<String, Object> params,
            BasePollutionSourceHelper.OnRiskListCallBack2 riskListCallBack2);

    /**
     * 描述：应急预案数据
     */
    
    public abstract void getPlanList(Context mContext2, HashMap<String, Object> params,
            BasePollutionSourceHelper.OnYuanListCallBack2 yuanListCallBack2);
}
