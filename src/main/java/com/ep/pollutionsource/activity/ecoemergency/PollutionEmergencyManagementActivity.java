/*
 * Shows the emergency-event list in a pull-to-refresh list whose data comes from the abstract
 * getEventList, which a concrete subclass must supply. initView builds the title bar, adapter,
 * list and empty-state view. initData, and each return of network connectivity, call
 * requestEventData, whose callback replaces eventList wholesale and switches the empty-state view.
 * A pull from the top fetches again without the full-screen loading view, steered by the shared
 * isSlid flag, and every pull is closed by a fixed three-second timer rather than by the response.
 */
package com.ep.pollutionsource.activity.ecoemergency;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.common.baseui.baseview.NoDataLoadingView;
import com.ep.pollutionsource.R;
import com.ep.pollutionsource.adapter.EmecgencyManagementAdapter;
import com.ep.pollutionsource.base.BasePollutionSourceHelper;
import com.ep.pollutionsource.base.PollutionBaseActivity;
import com.ep.pollutionsource.models.EmgEnvent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * @Description:环境安全-突发事件管理
 */
public abstract class PollutionEmergencyManagementActivity extends PollutionBaseActivity {

	protected Context mContext;
	/**
	 * The same list instance is handed to the adapter, and requestEventData clears and refills it
	 * in place instead of swapping in a new list.
	 */
	protected ArrayList<EmgEnvent> eventList = new ArrayList<EmgEnvent>();
	private EmecgencyManagementAdapter eventAdapter;
	/**
	 * When true, requestEventData shows the loading view before fetching. A header pull sets it to
	 * false, and only a successful response with at least one record sets it back to true, so
	 * after an empty or failed pull later requests also skip the loading view.
	 */
	private boolean isSlid = true;

	@Override
	protected void initView() {
		mContext = this;

		baseTitleBar.setCommonTitle(View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
		baseTitleBar.setLeftIconFontText(R.string.ps_icon_arraw_left);
		baseTitleBar.setRightIconFontText(R.string.ps_icon_add);
		baseTitleBar.setTitleText("突发事件管理");
		baseTitleBar.setTitleTextSize(18);

		// The adapter is created before the list because it is attached to the list a few lines
		// below.
		eventAdapter = new EmecgencyManagementAdapter(mContext, eventList);

		noDataLoading = new NoDataLoadingView(mContext);

		tempListView = new PullToRefreshListView(mContext);
		tempListView.setShowDividers(PullToRefreshListView.SHOW_DIVIDER_MIDDLE);
		tempListView.setOnRefreshListener(mRefreshListener);
		tempListView.setAdapter(eventAdapter);
		// BOTH allows pulling from the top and from the bottom; in mRefreshListener only the top
		// pull triggers a new request.
		tempListView.setMode(PullToRefreshBase.Mode.BOTH);
		tempListView.setDividerDrawable(null);
		// Dividers are removed both on the wrapper and on the inner ListView it holds.
		tempListView.getRefreshableView().setDividerHeight(0);
		tempListView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		tempListView.setLayoutParams(params);

		// The list is added before the empty-state view, so the empty-state view follows it in
		// mainContentLayout.
		mainContentLayout.addView(tempListView);
		mainContentLayout.addView(noDataLoading);
	}

	protected PullToRefreshListView tempListView;

	private NoDataLoadingView noDataLoading;

	@Override
	protected void initData() {
		requestEventData(false);
	}

	/**
	 * Each call replaces the whole list. With no records, or with a flag other than "1", the list
	 * ends up empty and the no-data state is shown.
	 */
	public void requestEventData(boolean isAddMore) {
		// netWorkState is updated by onNetStateChanged, so requests made while offline are dropped
		// rather than queued.
		if (!netWorkState) {
			return;
		}
		if (isSlid) {
			onLoading();
		}
		// No parameters are added, so the map reaches getEventList empty.
		HashMap<String, Object> postParams = new HashMap<String, Object>();

		getEventList(mContext, postParams, new BasePollutionSourceHelper.OnEventListCallBack() {

			@Override
			public void getEventListCallBack(String flag, List<EmgEnvent> records) {
				// Hides the loading view on every response, whether or not onLoading ran for this
				// request.
				onLoadingCompleted();

				// "1" marks success, and any other flag is handled like an empty result. For
				// example, a flag of "0" that arrives with 5 records still clears the list,
				// because records is only read on success.
				if ("1".equals(flag)) {
					if (records.size() <= 0) {
						eventList.clear();
						eventAdapter.setList(eventList);
					} else {
						eventList.clear();
						eventList.addAll(records);
						eventAdapter.setList(eventList);
						isSlid = true;
					}

				} else {
					eventList.clear();
					eventAdapter.setList(eventList);
				}

				// The adapter count, not the flag, decides the empty state: 0 rows shows the
				// no-data icon and text, and any other count shows the loaded state.
				if (eventAdapter.getCount() == 0) {
					noDataLoading.loadFailed(R.string.icon_no_data,
							getResources().getString(R.string.common_nodata));
				} else {
					noDataLoading.loadSuccess();
				}
			}
		});
	}

	/**
	 * Subclasses run the actual request here and must invoke onEventListCallBack, because the
	 * loading view is only hidden inside that callback.
	 */
	protected abstract void getEventList(Context context, HashMap<String, Object> postParams,
			BasePollutionSourceHelper.OnEventListCallBack onEventListCallBack);

	@Override
	protected void setUpView() {
		baseTitleBar.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
			// Header pull: sets the labels, stamps the current date and time as the last update,
			// then reloads fully without the loading view.
			if (refreshView.isHeaderShown()) {
				String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						getResources().getString(R.string.pmList_last_refresh_time) + label);
				refreshView.getLoadingLayoutProxy().setRefreshingLabel(
						getResources().getString(R.string.pmList_refreshing));
				refreshView.getLoadingLayoutProxy().setPullLabel(
						getResources().getString(R.string.pmList_pull_down_refresh));
				refreshView.getLoadingLayoutProxy().setReleaseLabel(
						getResources().getString(R.string.pmList_begin_refresh));

				isSlid = false;
				requestEventData(false);
			} else if (refreshView.isFooterShown()) {
				refreshView.getLoadingLayoutProxy().setRefreshingLabel(
						getResources().getString(R.string.pmList_loading));
				refreshView.getLoadingLayoutProxy().setPullLabel(
						getResources().getString(R.string.pmList_pull_up_refresh));
				refreshView.getLoadingLayoutProxy().setReleaseLabel(
						getResources().getString(R.string.pmList_begin_load));
			}
			// The indicator closes 3000 ms after the pull, whatever the network state and whether
			// or not the request has returned.
			refreshView.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (netWorkState) {
						refreshView.onRefreshComplete();
					} else {
						refreshView.onRefreshComplete();
					}
				}
			}, 3000);
		}
	};

	@Override
	protected void onNetStateChanged(boolean netWorkState) {
		// Stores the new state before requesting, because requestEventData checks netWorkState and
		// returns early while offline.
		this.netWorkState = netWorkState;
		baseTitleBar.setNetWorkState(netWorkState);
		if (PollutionEmergencyManagementActivity.this.netWorkState) {
			requestEventData(false);
		}
	}

}
