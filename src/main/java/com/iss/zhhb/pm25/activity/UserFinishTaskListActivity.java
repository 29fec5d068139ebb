/*
 * Shows the pages of finished tasks for the user whose id arrives in the launching intent, in a
 * list that can be pulled down to reload and pulled up to load more. Each load goes through
 * requestTaskData, which asks TaskHelper for one page of 20 and either replaces or appends the
 * adapter's rows. The page number, the isSlid flag and the adapter's row count are shared by the
 * refresh listener, the request callback and the main-thread handler. The empty-state view is
 * shown or hidden after every response, based on how many rows the adapter then holds.
 */
package com.iss.zhhb.pm25.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.common.baseui.baseview.NoDataLoadingView;
import com.android.common.utils.DateUtil;
import com.android.common.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.adapter.LawEnforceListViewAdapter;
import com.iss.zhhb.pm25.bean.TaskBean;
import com.iss.zhhb.pm25.util.TaskHelper;

import java.util.List;

/**
 * 已完成任务列表
 * 
 * 
 */
public class UserFinishTaskListActivity extends BaseActivity {

	private Activity mContext = this;

	private View rootView;
	private PullToRefreshListView finishTaskRefreshViewList;
	private LawEnforceListViewAdapter finishTaskAdapter;

	/**
	 * One-based page number sent with each request. Pull-down resets it to 1, a load-more adds
	 * one, and a failed load-more takes that step back so the next try asks for the same page.
	 */
	private int CURRENT_PAGE = 1;

	/**
	 * When true, requestTaskData shows the full loading overlay. Pull gestures set it to false so
	 * that only the pull indicator shows. A successful response or a reset message sets it back to
	 * true.
	 */
	private boolean isSlid = true; // 判断是否自动刷新,布尔类型，true:自动加载数据

	private NoDataLoadingView noDataLoading;

	private String userId; // 用户ID
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passed unchanged to every TaskHelper request, so all pages are fetched for this one
		// user.
		userId=getIntent().getStringExtra("userId");
		initView();
		initData();
		setListener();
	}

	@Override
	protected void initView() {
		rootView = mInflater.inflate(R.layout.activity_user_finish_task_list_layout, null);
		mainContentLayout.addView(rootView);
		baseTitleBar.setCommonTitleButton(View.VISIBLE, 0,
				View.GONE);
		baseTitleBar.setTitleText(R.string.user_finish_task_title);
		finishTaskAdapter = new LawEnforceListViewAdapter(this);
		finishTaskRefreshViewList = (PullToRefreshListView) rootView
				.findViewById(R.id.pull_refresh_listview);
		// 是否显示分割线样式
		finishTaskRefreshViewList.setShowDividers(PullToRefreshListView.SHOW_DIVIDER_MIDDLE);
		// 设置刷新监听事件
		finishTaskRefreshViewList.setOnRefreshListener(mRefreshListener);
		// 设置数据适配器
		finishTaskRefreshViewList.setAdapter(finishTaskAdapter);
		// 设置刷新模式
		finishTaskRefreshViewList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// 防止ListView中分割线粘性
		finishTaskRefreshViewList.setDividerDrawable(null);
		// Together with the null divider drawable, this removes the list's dividers entirely.
		finishTaskRefreshViewList.getRefreshableView().setDividerHeight(0);
		// 设置ListView滚动条是否显示
		finishTaskRefreshViewList.setScrollBarStyle(ListView.SCROLLBARS_INSIDE_OVERLAY);
		// 设置为双向刷新
		finishTaskRefreshViewList.setMode(PullToRefreshBase.Mode.BOTH);
		
		// The no-data view starts in its "no data" state and keeps it until the first response
		// decides whether rows exist.
		noDataLoading=(NoDataLoadingView) rootView.findViewById(R.id.simple_nodata_loading);
		noDataLoading.loadFailed(R.string.icon_no_data, getResources().getString(R.string.common_no_data));
	}

	@Override
	protected void setListener() {
		baseTitleBar.setBtnLeftOnclickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		finishTaskRefreshViewList.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						// The pull-to-refresh list puts its header row at position 0, so list
						// positions are one ahead of adapter rows. For example, the first task is
						// clicked at position 1 and read from adapter index 0.
						TaskBean bean = finishTaskAdapter.getItem(position - 1);
						// A task with an inspect type id opens the inspection detail screen. Any
						// other task opens the plain task detail screen. The whole bean travels as
						// the "taskBean" extra.
						Intent intent=new Intent(mContext,bean.getInspectTypeId() != null
								? TaskInspectDetailActivity.class : TaskDetailActivity.class);
						intent.putExtra("taskBean", bean);
						startActivity(intent);
					}

				});
	}

	@Override
	protected void initData() {
		// The first load always replaces the adapter contents with page 1.
		onLoading();
		requestTaskData(false);
	}

	/**
	 * 请求任务数据
	 * 
	 * @param showProgressFooter
	 *            是否显示加载数据布局
	 */
	protected void requestTaskData(final boolean showProgressFooter) {
		if (isSlid) {
			onLoading();
		}
		// Without a current factor no request is made, so the list keeps whatever it already
		// shows.
		if (ZHHBPM25Application.getCurrentFactor() == null) {
			return;
		}

		// This scrolls back to the top before every request, including load-more.
		finishTaskRefreshViewList.getRefreshableView().setSelection(0);
		TaskHelper.getInstance().requestTaskEnforceList(mContext, userId, "1",
				CURRENT_PAGE,
				new TaskHelper.OnTaskEnforceListCallBack() {

					@Override
					public void onTaskEnforceList(String result,
							List<TaskBean> taskList) {
						onLoadingCompleted();
						// "1" marks success. Each start time is turned from milliseconds into a
						// timestamp string and then cut to its first 16 characters before display.
						if ("1".equals(result)) {
							for (TaskBean bean : taskList) {
								bean.setStartTime(DateUtil.ms2Timestamp(
										bean.getStartTime()).substring(0, 16));
							}
							// A load-more adds the page below the existing rows. A first load or
							// pull-down replaces them.
							if (showProgressFooter) {
								finishTaskAdapter.appendData(taskList);
							} else {
								finishTaskAdapter.updateData(taskList);
							}
							isSlid = true;
						} else {
							// On failure, a load-more keeps the loaded pages and steps the page back;
							// otherwise the list is replaced by whatever list came back.
							if (showProgressFooter) {
								CURRENT_PAGE--;
							} else {
								finishTaskAdapter.updateData(taskList);
							}
						}
						// 列表为空，显示无数据界面
						if(finishTaskAdapter.getCount()==0)
						{
							// The empty check runs after both success and failure. A failed first
							// load that returns no rows therefore ends on the "no data" view.
							noDataLoading.setVisibility(View.VISIBLE);
							noDataLoading.loadFailed(R.string.icon_no_data, getResources().getString(R.string.common_no_data));
						}else {
							noDataLoading.loadSuccess();
							noDataLoading.setVisibility(View.GONE);
						}
					}
				});
	}

	/**
	 * 重置刷新状态
	 * @param isLoadMore 是否延迟发送
	 */
	protected void resetTarget(boolean isLoadMore) {
		// The message goes to mhandler, which clears isSlid and closes any running refresh
		// indicator.
		Message msg = mhandler.obtainMessage();
		msg.what = MSG_WHAT_RESET_TARGET;
		if (isLoadMore) {
			// On load-more the reset waits one second before closing the footer indicator.
			mhandler.sendMessageDelayed(msg, 1000);
		} else {
			mhandler.sendMessage(msg);
		}
	}

	/** 刷新 */
	private static final int MSG_WHAT_REFRESH = 0x10;
	/** 加载更多 */
	private static final int MSG_WHAT_LOADMORE = 0x11;
	/** 请求完成 */
	private static final int MSG_WHAT_COMPLETE = 0x12;
	/** 重置刷新状态 */
	private static final int MSG_WHAT_RESET_TARGET = 0x13;

	/**
	 * 定义下拉刷新和加载更多执行方法
	 */
	private PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
			// 下拉刷新
			if (refreshView.isHeaderShown()) {
				// The pull header label shows the current time as the last refresh time, for
				// example as an abbreviated date plus time.
				String mLastUpdateTime = DateUtils.formatDateTime(
						mContext, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView
						.getLoadingLayoutProxy()
						.setLastUpdatedLabel(
								getResources().getString(
										R.string.pmList_last_refresh_time)
										+ mLastUpdateTime);
				refreshView.getLoadingLayoutProxy().setRefreshingLabel(
						getResources().getString(
								R.string.pmList_refreshing));
				refreshView.getLoadingLayoutProxy().setPullLabel(
						getResources().getString(
								R.string.pmList_pull_down_refresh));
				refreshView.getLoadingLayoutProxy().setReleaseLabel(
						getResources().getString(
								R.string.pmList_begin_refresh));
				// 开始刷新
				CURRENT_PAGE = 1;
				// Page 1 is re-requested with replace semantics, so the list is rebuilt from the
				// start.
				isSlid = false;
				requestTaskData(false);
			} else if (refreshView.isFooterShown()) {
				// 上拉加载更多
				refreshView.getLoadingLayoutProxy().setRefreshingLabel(
						getResources()
								.getString(R.string.pmList_loading));
				refreshView.getLoadingLayoutProxy().setPullLabel(
						getResources().getString(
								R.string.pmList_pull_up_refresh));
				refreshView.getLoadingLayoutProxy().setReleaseLabel(
						getResources().getString(
								R.string.pmList_begin_load));

				// 开始刷新
				int count = finishTaskAdapter.getCount();
				// Pages hold 20 rows, so a count that is zero or not a multiple of 20 means the
				// last page was short and there is nothing more to load. For example, 35 rows
				// leads to a toast and a delayed reset with no request.
				if (count == 0 || count<20 || (count%20)>0) {
					ToastUtil.showShortToast(mContext, R.string.no_data);
					resetTarget(true);
				}
				// Only a full set of pages triggers the next one. For example, 40 rows moves
				// CURRENT_PAGE from 2 to 3 and appends the result.
				if (count > 0 && (count%20)==0) {
					CURRENT_PAGE++;
					isSlid = false;
					requestTaskData(true);
				}
			}
			// The pull indicator is closed two seconds after every pull, whatever the network
			// state.
			refreshView.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (netWorkState) {
						refreshView.onRefreshComplete();
					} else {
						refreshView.onRefreshComplete();
					}
				}
			}, 2000);
		}
	};

	
	/**
	 * 非UI线程消息执行handler
	 */
	private Handler mhandler = new Handler(Looper.getMainLooper()) {

		// This handler is bound to the main looper, so each branch runs on the UI thread and may
		// touch the views and adapter directly.
		@Override
		public void handleMessage(Message msg) {
			// 下拉刷新
			if (msg.what == MSG_WHAT_REFRESH) {
				// This branch sets the page to 0, not 1, before a replacing request.
				CURRENT_PAGE = 0;
				requestTaskData(false);
			} else if (msg.what == MSG_WHAT_LOADMORE) {
				// 上拉加载更多
				int count = finishTaskAdapter.getCount();
				if (count == 0 || (count%20)>0) {
					ToastUtil.showShortToast(mContext, R.string.no_more_data);
					return;
				}
				// The next page number is worked out from the rows already shown. For example, 60
				// rows gives 60/20+1 = 4.
				CURRENT_PAGE = (int) (count / 20) + 1;
				requestTaskData(true);
			} else if (msg.what == MSG_WHAT_COMPLETE) {
				if(finishTaskAdapter.getCount() == 0){
					noDataLoading.setVisibility(View.VISIBLE);
				}else{
					noDataLoading.setVisibility(View.GONE);
				}
			} else if (msg.what == MSG_WHAT_RESET_TARGET) {
				// isSlid is set back to true before the indicator closes, so the next request
				// shows the full loading overlay again.
				isSlid = true;
				PullToRefreshListView refreshListView = finishTaskRefreshViewList;
				if(refreshListView.isRefreshing()) {
					refreshListView.onRefreshComplete();
				}
			}
		}
	};

	@Override
	protected void onNetStateChanged(boolean netState) {
		// Only the title bar's network indicator reflects the change. No reload is started here.
		baseTitleBar.setNetWorkState(netState);
	}

}
