/*
 * Abstract government emergency-management screen that shows three pull-to-refresh lists (response
 * teams, department plans, drills) as tabbed pages of one view pager, while subclasses supply the
 * actual network fetches. initView builds the title bar, the tab indicator, the adapters and one
 * list view per title, and initData then links indicator and pager and reloads whenever the tab
 * changes. setData picks a request method from CURRENT_STATE, and each request calls its abstract
 * fetch and, in the callback, replaces the shared list in place and switches the single no-data
 * view. Requests return at once while netWorkState is false, and regaining the network reloads the
 * current tab.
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
import com.ep.pollutionsource.adapter.EmecgencyExerciseListAdapter;
import com.ep.pollutionsource.adapter.EmecgencyGoodsListAdapter;
import com.ep.pollutionsource.adapter.EmecgencyPlanListAdapter;
import com.ep.pollutionsource.adapter.EmecgencyTroopsListAdapter;
import com.ep.pollutionsource.adapter.PulltoRefreshViewPagerAdapter;
import com.ep.pollutionsource.base.BasePollutionSourceHelper;
import com.ep.pollutionsource.base.PollutionBaseActivity;
import com.ep.pollutionsource.models.EmgEmergencyDrill;
import com.ep.pollutionsource.models.EmgEmergencyMaterials;
import com.ep.pollutionsource.models.EmgEmergencyPlan;
import com.ep.pollutionsource.models.EmgEmergencyTeam;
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
 * 政府-应急管理
 */
public abstract class PollutionEmergencyGovronmentActivity extends PollutionBaseActivity {
	protected Context mContext;
	private MyViewPager mViewPager;
	private IndicatorViewPager indicatorViewPager;
	private ScrollIndicatorView indicator;
	private ScrollIndicatorViewAdapter tabsAdapter;
	private RelativeLayout outLayout;
	/**
	 * One list view per entry of PAGE_TITLES, in the same order; a view's position here equals
	 * both its tag and its pager page index.
	 */
	protected List<PullToRefreshListView> pmRefreshViewLists = new ArrayList<PullToRefreshListView>();
	/**
	 * Index of the selected tab, 0 to 2, written by the page-change listener and read by setData;
	 * any other value matches no case and sends no request.
	 */
	protected int CURRENT_STATE=0;
	private NoDataLoadingView noDataLoading; 
	/**
	 * Whether a request shows the loading overlay; a pull-down sets it false so only the pull
	 * header animates, and only a successful non-empty result sets it true again, so after an
	 * empty pull-down result the next request also skips the overlay.
	 */
	private boolean isSlid=true;
	/**
	 * Order is binding: index 0 gets the team adapter, 1 the plan adapter and 2 the drill adapter
	 * in initView, and setData maps the same indices to the matching request methods.
	 */
	private final String PAGE_TITLES[] = {"处置队伍","部门预案","应急演练"};
	private EmecgencyTroopsListAdapter troopsViewAdapter;// 处置队伍
	private EmecgencyGoodsListAdapter goodsViewAdapter;// 应急物资
	private EmecgencyPlanListAdapter departmentViewAdapter;// 部门预案
	private EmecgencyExerciseListAdapter exerciseViewAdapter;// 应急演练
	
	/**
	 * These lists are handed to the adapters once and afterwards only cleared and refilled in
	 * place, so field and adapter keep referring to the same instance.
	 */
	protected ArrayList<EmgEmergencyTeam> troopsList =new ArrayList<EmgEmergencyTeam>();//处置队伍
	protected ArrayList<EmgEmergencyMaterials> goodsList =new ArrayList<EmgEmergencyMaterials>();//应急物资
	protected ArrayList<EmgEmergencyPlan> planList =new ArrayList<EmgEmergencyPlan>();//部门预案
	protected ArrayList<EmgEmergencyDrill> exercisementList =new ArrayList<EmgEmergencyDrill>();//演练
	
	@Override
	protected void initView() {
		// Kept so the anonymous listeners and adapters below can reach the activity as a Context.
		mContext = this;
		//标题栏
		baseTitleBar.setCommonTitle(View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
		baseTitleBar.setLeftIconFontText(R.string.ps_icon_arraw_left);
		baseTitleBar.setRightIconFontText(R.string.ps_icon_add);
		baseTitleBar.setTitleText("政府环境应急管理");
		baseTitleBar.setTitleTextSize(18);
		//内容布局
		outLayout = (RelativeLayout) mInflater.inflate(R.layout.pollution_activity_emergency_company,null);
		mainContentLayout.addView(outLayout);
		//适配vp 设置
		mViewPager = (MyViewPager) outLayout.findViewById(R.id.monitord_data_vp);
		mViewPager.setPadding(0, 0, 0, 0);
		outLayout.findViewById(R.id.line).setBackgroundColor(Const.MAIN_THEME_COLOR);
		indicator = (ScrollIndicatorView) outLayout.findViewById(R.id.scrolltabs);
		//滑动条
		ColorBar scrollBar = new ColorBar(mContext, Const.MAIN_THEME_COLOR, 3);
		indicator.setScrollBar(scrollBar);
		//字体效果
		indicator.setOnTransitionListener(new OnTransitionTextListener().setColorValue(mContext,Const.MAIN_THEME_COLOR, R.color.font_gray));
		
		//适配器
		troopsViewAdapter = new EmecgencyTroopsListAdapter(mContext, troopsList);
		goodsViewAdapter = new EmecgencyGoodsListAdapter(mContext, goodsList);
		departmentViewAdapter = new EmecgencyPlanListAdapter(mContext, planList);
		exerciseViewAdapter = new EmecgencyExerciseListAdapter(mContext, exercisementList);
		for (int i = 0; i < PAGE_TITLES.length; i++) {
				PullToRefreshListView refreshView = new PullToRefreshListView(mContext);
				refreshView.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
				// The refresh listener reads this tag back to learn which page fired.
				refreshView.setTag(i);
				// All three pages share one listener, which reloads whatever tab CURRENT_STATE
				// names rather than the tag's page.
				refreshView.setOnRefreshListener(mRefreshListener);
				//设置适配器
				if (i==0) {
					refreshView.setAdapter(troopsViewAdapter);
				}
				else if(i==1){
					refreshView.setAdapter(departmentViewAdapter);
				}
				else if(i==2){
					refreshView.setAdapter(exerciseViewAdapter);
				}
				//属性
				refreshView.setMode(PullToRefreshBase.Mode.BOTH);
				refreshView.setDividerDrawable(null);
				refreshView.getRefreshableView().setDividerHeight(0);
				refreshView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
				//屏幕适配属性
				refreshView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				//添加列表
				pmRefreshViewLists.add(refreshView);
		}
		//tabbar适配器
		tabsAdapter = new ScrollIndicatorViewAdapter(mContext, indicator, PAGE_TITLES, pmRefreshViewLists, 
				getResources().getColor(R.color.title_green), 
				getResources().getColor(R.color.font_gray), 
				getResources().getColor(R.color.title_green));
		// The pager and the tab adapter are built from the same view list, so tab i and page i
		// show the same list view.
		mViewPager.setAdapter(new PulltoRefreshViewPagerAdapter(pmRefreshViewLists));
		noDataLoading = (NoDataLoadingView) outLayout.findViewById(R.id.common_base_nodata_loading);
	}

	@Override
	protected void initData() {
		// Keeps the pages next to the visible one alive, so swiping back does not recreate a list
		// view.
		mViewPager.setOffscreenPageLimit(1);
		// Needs indicator, mViewPager and tabsAdapter, which initView sets, so initView has to
		// have run before this.
		indicatorViewPager =new IndicatorViewPager(indicator, mViewPager);
		indicatorViewPager.setAdapter(tabsAdapter);		
		indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
			@Override
			public void onIndicatorPageChange(int preItem, int currentItem) {
				// Stored before setData so the dispatch below loads the tab that just became
				// current.
				CURRENT_STATE=currentItem;
				setData(false);
			}
		});
		
	}

	
	//获取数据
	private void setData(boolean needClear){
		switch (CURRENT_STATE) {
			case 0: requestTroopsData(needClear);break;	
			case 1: requestPlanData(needClear);break;
			case 2: requestSituationData(needClear);break;
		}
	}
	
	//下拉刷新  
	private PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@SuppressWarnings("unused")
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			int index = (Integer) refreshView.getTag();
			// Pull-down path: refreshes the header labels, then reloads the current tab without
			// the full-screen overlay.
			if (refreshView.isHeaderShown()) {
				// Current time formatted with abbreviated date and time, appended to the
				// last-refresh text shown in the header.
				String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						getResources().getString(R.string.pmList_last_refresh_time)	+ label);
				refreshView.getLoadingLayoutProxy().setRefreshingLabel(
						getResources().getString(R.string.pmList_refreshing));
				refreshView.getLoadingLayoutProxy().setPullLabel(
						getResources().getString(R.string.pmList_pull_down_refresh));
				refreshView.getLoadingLayoutProxy().setReleaseLabel(
						getResources().getString(R.string.pmList_begin_refresh));
				isSlid=false;
				setData(false);
			} else if (refreshView.isFooterShown()) {
				refreshView.getLoadingLayoutProxy().setRefreshingLabel(
						getResources().getString(R.string.pmList_loading));
				refreshView.getLoadingLayoutProxy().setPullLabel(
						getResources().getString(R.string.pmList_pull_up_refresh));
				refreshView.getLoadingLayoutProxy().setReleaseLabel(
						getResources().getString(R.string.pmList_begin_load));
			}
			// 3秒关闭下拉界面
			refreshView.postDelayed(new Runnable() {
				public void run() {
					if (netWorkState)
						refreshView.onRefreshComplete();
					else
						refreshView.onRefreshComplete();
					}
			}, 3000);
		}
	};
	//获取处置队伍
	public void requestTroopsData(boolean needClear){
		// Offline exits before onLoading and before touching the list, so the page keeps its
		// earlier rows.
		if (!netWorkState) {
			return;
		}
		if (isSlid) 
		onLoading();
		HashMap<String, Object> paramsNeed=new HashMap<String, Object>();
		getTroopsList(mContext, paramsNeed, new BasePollutionSourceHelper.OnTeamListCallBack() {
			
			@Override
			public void getTeamListCallBack(String resultCode, List<EmgEmergencyTeam> teamList) {
				// Called first in every callback, whether or not onLoading was shown for this
				// request.
				onLoadingCompleted();
				// Only result code "1" counts as success; e.g. "1" with 5 teams refills the list
				// with those 5 and calls loadSuccess, while any other code or an empty result
				// empties the list and shows the no-data message.
				if ("1".equals(resultCode)) {
					if (teamList.size()<=0) {
						troopsList.clear();
						troopsViewAdapter.setList(troopsList);
					}else{
					troopsList.clear();
					troopsList.addAll(teamList);
					troopsViewAdapter.setList(troopsList);
					isSlid=true;
					}
				}else {
					troopsList.clear();
					troopsViewAdapter.setList(troopsList);
				}
				// One no-data view serves all tabs, so it shows the outcome of whichever callback
				// ran last.
				if (troopsViewAdapter.getCount()==0) {
					noDataLoading.loadFailed(R.string.icon_no_data, getResources().getString(R.string.common_nodata));
				}else {
					noDataLoading.loadSuccess();
				}
			}
		});
		
	}
	
	//获取应急物资
	public void requestGoodsData(boolean needClear){
		// Same offline rule as requestTroopsData: nothing is loaded or cleared while disconnected.
		if (!netWorkState) {
			return;
		}
		if (isSlid) 
		onLoading();
		HashMap<String, Object> paramsNeed=new HashMap<String, Object>();
		getSuppliesList(mContext, paramsNeed, new BasePollutionSourceHelper.OnSuppliesListCallBack() {
			
			@Override
			public void getSuppliesListCallBack(String resultCode, List<EmgEmergencyMaterials> suppliesList) {
				onLoadingCompleted();
				// Same handling as the team callback, applied to the supplies list and its
				// adapter.
				if ("1".equals(resultCode)) {
					if (suppliesList.size()<=0) {
						goodsList.clear();
						goodsViewAdapter.setList(goodsList);
					}else{
					goodsList.clear();
					goodsList.addAll(suppliesList);
					goodsViewAdapter.setList(goodsList);
					isSlid=true;
					}
				}else {
					goodsList.clear();
					goodsViewAdapter.setList(goodsList);
				}
				if (goodsViewAdapter.getCount()==0) {
					noDataLoading.loadFailed(R.string.icon_no_data, getResources().getString(R.string.common_nodata));
				}else {
					noDataLoading.loadSuccess();
				}
			}
		});
		
	}
	
	//获取预案
	public void requestPlanData(boolean needClear){
		// Returns early while offline, leaving the plan page unchanged.
		if (!netWorkState) {
			return;
		}
		if (isSlid) 
		onLoading();
		HashMap<String, Object> paramsNeed=new HashMap<String, Object>();
		getPlanList(mContext, paramsNeed, new BasePollutionSourceHelper.OnYuanListCallBack2() {
					
			@Override
			public void getYuanListCallBack2(String resultCode, List<EmgEmergencyPlan> planList) {
				onLoadingCompleted();
				if ("1".equals(resultCode)) {
					if (planList.size()<=0) {
						PollutionEmergencyGovronmentActivity.this.planList.clear();
						departmentViewAdapter.setList(PollutionEmergencyGovronmentActivity.this.planList);
					}else{
					// Clearing the field first and then copying the incoming rows in gives a
					// replace rather than an append.
					PollutionEmergencyGovronmentActivity.this.planList.clear();
					PollutionEmergencyGovronmentActivity.this.planList.addAll(planList);
					departmentViewAdapter.setList(PollutionEmergencyGovronmentActivity.this.planList);
					isSlid=true;
					}
				}else {
					PollutionEmergencyGovronmentActivity.this.planList.clear();
					departmentViewAdapter.setList(PollutionEmergencyGovronmentActivity.this.planList);
				}
				// Empty after a failure code or an empty result, which leads to the shared no-data
				// message.
				if (departmentViewAdapter.getCount()==0) {
					noDataLoading.loadFailed(R.string.icon_no_data, getResources().getString(R.string.common_nodata));
				}else {
					noDataLoading.loadSuccess();
				}
			}
		});
				
	}
	
	//获取演练
	public void requestSituationData(boolean needClear){
		// Offline returns before any overlay or list change for the drill page.
		if (!netWorkState) {
			return;
		}
		if (isSlid) 
		onLoading();
		HashMap<String, Object> paramsNeed=new HashMap<String, Object>();
		getSituationList(mContext, paramsNeed, new BasePollutionSourceHelper.OnSituationListCallBack() {
					
			@Override
			public void getSituationListCallBack(String resultCode,	List<EmgEmergencyDrill> situations) {
				onLoadingCompleted();
				// Success code "1" with rows replaces the drill list; every other outcome ends
				// with an empty list.
				if ("1".equals(resultCode)) {
					if (situations.size()<=0) {
						exercisementList.clear();
						exerciseViewAdapter.setList(exercisementList);
					}else{
					exercisementList.clear();
					exercisementList.addAll(situations);
					exerciseViewAdapter.setList(exercisementList);
					isSlid=true;
					}
				}else {
					exercisementList.clear();
					exerciseViewAdapter.setList(exercisementList);
				}
				// Zero rows after the update switches the shared view to its no-data state,
				// otherwise to loaded.
				if (exerciseViewAdapter.getCount()==0) {
					noDataLoading.loadFailed(R.string.icon_no_data, getResources().getString(R.string.common_nodata));
				}else {
					noDataLoading.loadSuccess();
				}
			}
		});
		
	}
			
	@Override
	protected void setUpView() {
		// The left title icon, set to a back arrow in initView, closes the activity.
		baseTitleBar.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

	@Override
	protected void onNetStateChanged(boolean connected) {
		// Updates the inherited flag that every request method and the refresh runnable read.
		netWorkState = connected;
		baseTitleBar.setNetWorkState(connected);
		if (netWorkState) {
			// On reconnect only the tab named by CURRENT_STATE is reloaded; the other pages load
			// when selected.
			setData(false);
		}
	}

	//请求网络数据——队伍
	public abstract void getTroopsList(Context mContext,HashMap<String, Object> paramsNeed,final BasePollutionSourceHelper.OnTeamListCallBack callBack);
	//请求网络数据——物资
	protected abstract void getSuppliesList(Context mContext,HashMap<String, Object> paramsNeed,final BasePollutionSourceHelper.OnSuppliesListCallBack callBack);
	//请求网络数据——预案
	public abstract void getPlanList(Context mContext,HashMap<String, Object> paramsNeed,final BasePollutionSourceHelper.OnYuanListCallBack2 callBack);
	//请求网络数据——演练
	public abstract void getSituationList(Context mContext,HashMap<String, Object> paramsNeed,final BasePollutionSourceHelper.OnSituationListCallBack callBack);
		
}
