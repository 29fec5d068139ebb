/*
 * Shows a paged, searchable list of users (EomsUserPoint) fetched 20 per page through
 * SysUserHelper, and opens PermissionCheckDetialActivity for a tapped row. Pull-down, onResume,
 * search and clear requests reset to page 1 and replace the list; pull-up derives the next page
 * from the current row count and appends. All of them end in requestPermissonCheckList, whose
 * callback reads CURRENT_PAGE to choose between replacing and appending. Each callback posts
 * MSG_WHAT_COMPLETE, which stops the pull spinner and toggles the empty view. CURRENT_NAME holds
 * the login-name filter, which takes effect on the next request.
 */
package com.iss.zhhb.pm25.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.baseui.baseview.NoDataLoadingView;
import com.android.common.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.bean.EomsUserPoint;
import com.iss.zhhb.pm25.bean.HasPointsBean;
import com.iss.zhhb.pm25.util.SysUserHelper;
import com.iss.zhhb.pm25.view.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PermissionCheckActivity extends BaseActivity {
	/**
	 * Handler message codes for reload, next page and request finished.
	 */
	private static final int MSG_WHAT_REFRESH = 16;
	private static final int MSG_WHAT_LOADMORE = 17;
	private static final int MSG_WHAT_COMPLETE = 18;
	
	private Activity mContext;
	private View rootView;
	private SiteListAdapter allSiteListAdapter;
	private PullToRefreshListView pullToRefreshListView;
	private NoDataLoadingView noDataLoading;
	private Button searchBtn;
	private ClearEditText searchEt;
	/**
	 * 1-based page for the next request, read again when the response arrives to decide between
	 * replacing and appending.
	 */
	private int CURRENT_PAGE = 1;
	/**
	 * Login-name filter; typing only stores it, and it is applied on the next request.
	 */
	private String CURRENT_NAME="";
	
	private Handler mhandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_WHAT_REFRESH) {
				// Resetting to page 1 makes the response replace the list instead of extending it.
				CURRENT_PAGE = 1;
				requestPermissonCheckList();
			} else if (msg.what == MSG_WHAT_LOADMORE) {
				int currentSize = allSiteListAdapter.getCount();
				// Only a full last page suggests more rows. Example: 40 rows, and 40 % 20 = 0, so
				// page 3 is requested; 45 rows leave a remainder of 5, and 0 rows mean nothing is
				// loaded, so both stop with a toast.
				if (currentSize == 0 || currentSize % 20 > 0) {
					pullToRefreshListView.onRefreshComplete();
					ToastUtil.showShortToast(mContext, R.string.no_more_data);
					return;
				}
				CURRENT_PAGE = currentSize / 20 + 1;
				requestPermissonCheckList();
			}else if(msg.what == MSG_WHAT_COMPLETE){
				// Requests also start from onResume and search, when no pull gesture is active, so
				// the spinner is stopped only if one is showing.
				if(pullToRefreshListView.isRefreshing()){
					pullToRefreshListView.onRefreshComplete();
				}
				
				if(allSiteListAdapter.getCount() == 0){
					noDataLoading.setVisibility(View.VISIBLE);
				}else{
					noDataLoading.setVisibility(View.GONE);
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZHHBPM25Application.addActivity(this);
		mContext = this;
		initView();
		// initData sends the first request, and onResume then posts a reload as well.
		initData();
		setListener();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each return to this screen, such as back from the detail page, reloads page 1 with the
		// current filter.
		mhandler.sendEmptyMessage(MSG_WHAT_REFRESH);
	}

	@Override
	protected void initView() {
		rootView = LayoutInflater.from(this).inflate(
				R.layout.activity_permission_check, null);
		mainContentLayout.addView(rootView);
		baseTitleBar.setCommonTitleButton(0, 0, View.GONE);
		baseTitleBar.setTitleText(R.string.permission_check_title);
		
		pullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_expandable_list);
		// BOTH enables pull-down to reload and pull-up to load the next page.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.setDividerDrawable(null);
		pullToRefreshListView.getRefreshableView().setDividerHeight(0);
		
		allSiteListAdapter = new SiteListAdapter();
		pullToRefreshListView.setAdapter(allSiteListAdapter);
		
		noDataLoading = (NoDataLoadingView) rootView
				.findViewById(R.id.common_base_nodata_loading);
		noDataLoading.loadFailed(R.string.icon_no_data, getResources()
				.getString(R.string.common_no_data));
		
		searchBtn = (Button) rootView.findViewById(R.id.sitemanage_serach_btn);
		searchEt = (ClearEditText) rootView.findViewById(R.id.sitemanage_serach_name);
		searchEt.setHint(R.string.username_search_hint);
	}

	@Override
	protected void setListener() {
		baseTitleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						if (refreshView.isHeaderShown()) {
							refreshView
									.getLoadingLayoutProxy()
									.setLastUpdatedLabel(
											getString(R.string.pmList_last_refresh_time)
													+ label);
							refreshView
									.getLoadingLayoutProxy()
									.setRefreshingLabel(
											getString(R.string.pmList_refreshing));
							refreshView
									.getLoadingLayoutProxy()
									.setPullLabel(
											getString(R.string.pmList_pull_down_refresh));
							refreshView
									.getLoadingLayoutProxy()
									.setReleaseLabel(
											getString(R.string.pmList_begin_refresh));
							// The request is posted 200 ms later instead of being run inside the
							// refresh callback.
							mhandler.sendEmptyMessageDelayed(MSG_WHAT_REFRESH, 200);
						} else if (refreshView.isFooterShown()) {
							refreshView.getLoadingLayoutProxy()
									.setLastUpdatedLabel("");
							refreshView
									.getLoadingLayoutProxy()
									.setRefreshingLabel(
											getString(R.string.pmList_loading));
							refreshView
									.getLoadingLayoutProxy()
									.setPullLabel(
											getString(R.string.pmList_pull_up_refresh));
							refreshView
									.getLoadingLayoutProxy()
									.setReleaseLabel(
											getString(R.string.pmList_begin_load));
							mhandler.sendEmptyMessageDelayed(MSG_WHAT_LOADMORE, 200);
						}
					}
				});
		
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
		    @Override
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    	// 列表带下拉头部，位置需减一
		    	EomsUserPoint user = allSiteListAdapter.getItem(position - 1);
		        Intent intent = new Intent(mContext, PermissionCheckDetialActivity.class);
		        intent.putExtra("bean", user);
		        startActivity(intent);
		    }
		});
		
		searchEt.setOnSearchKeyListener(new ClearEditText.OnSearchKeyListener() {

			@Override
			public void onTextChanged(String name) {
				CURRENT_NAME=name;
			}

			@Override
			public void onClearClick() {
				// Clearing the box drops the filter and reloads page 1 of the full list.
				CURRENT_NAME="";
				CURRENT_PAGE = 1;
				initData();
			}
			
		});
		
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty filter is ignored here; the clear button is the way back to the
				// unfiltered list.
				if(TextUtils.isEmpty(CURRENT_NAME)) return;
				CURRENT_PAGE = 1;
				initData();
			}
		});
	}

	@Override
	protected void initData() {
		// onLoadingCompleted in the response callback ends the loading state started here.
		onLoading();
		requestPermissonCheckList();
	}
	
	/**
	 * 获得授权人用户列表
	 */
	private void requestPermissonCheckList(){
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId", "");
		params.put("loginName", CURRENT_NAME);
		params.put("currentPage", CURRENT_PAGE);
		// Must match the 20 used in the MSG_WHAT_LOADMORE page arithmetic.
		params.put("pageSize", 20);
		SysUserHelper.getInstance().getPermissonCheckList(mContext, 
				params, new SysUserHelper.OnPermissonCheckList() {
			
			@Override
			public void onPermissonCheck(String totalCount,
					List<EomsUserPoint> permissonCheckList) {
				
				// totalCount is treated as a flag: "1" applies the page (an empty page clears the
				// list only on page 1, a non-empty page appends after page 1 and replaces on page
				// 1); "0" clears the list and shows the empty view; any other value leaves the
				// list unchanged.
				if("1".equals(totalCount)){
					if (permissonCheckList == null || permissonCheckList.size() <= 0) {
						if (CURRENT_PAGE == 1) {
							allSiteListAdapter.updateData(new ArrayList<EomsUserPoint>());
						}
					} else {
						if(CURRENT_PAGE>1){
							allSiteListAdapter.appendData(permissonCheckList);
						}else{
							allSiteListAdapter.updateData(permissonCheckList);
						}
					}
				}else if("0".equals(totalCount)){
					noDataLoading.setVisibility(View.VISIBLE);
					allSiteListAdapter.updateData(new ArrayList<EomsUserPoint>());
				}
				
				// Sent on every response so the spinner and empty view are always updated.
				mhandler.sendEmptyMessage(MSG_WHAT_COMPLETE);
				onLoadingCompleted();
			}
		});
	}
	
	/**
	 * Inserts a letter header (TAG_TYPE 0, name set to the letter) before the first entry of each
	 * initial. Example: pinyins beijing, baoding, cangzhou give [B, beijing, baoding, C,
	 * cangzhou]. Each letter gets one header only, at its first appearance, and every pinyin must
	 * be non-empty for charAt(0) to succeed.
	 */
	private List<HasPointsBean> handlerListData(List<HasPointsBean> pointList) {
		List<HasPointsBean> allSiteList = new ArrayList<HasPointsBean>();
		List<String> specialCharList = new ArrayList<String>();
		for (HasPointsBean hasPointsBean : pointList) {
			String pinyin = hasPointsBean.getPinyin();
			String nameAZString = (pinyin.charAt(0) + "").toUpperCase();
			
			if (!specialCharList.contains(nameAZString)) {
				HasPointsBean pointsBean = new HasPointsBean();
				pointsBean.TAG_TYPE = 0;
				pointsBean.setPointName(nameAZString.toUpperCase());
				allSiteList.add(pointsBean);
				specialCharList.add(nameAZString);
			}
			allSiteList.add(hasPointsBean);
		}
		return allSiteList;
	}
	
	// 列表项视图缓存
	final class ViewHodler {
		TextView letterTextView;
		TextView nameTextView;
		TextView nameAppendTextView;
		TextView timeTextView;
		RelativeLayout pointLayout;
	}
	
	class SiteListAdapter extends BaseAdapter {

		/**
		 * Owned by the adapter: updateData copies the given rows into it and appendData adds to
		 * it; a null argument is ignored by both.
		 */
		private List<EomsUserPoint> allSiteList = new ArrayList<EomsUserPoint>();

		public void updateData(List<EomsUserPoint> siteList) {
			if (siteList != null) {
				allSiteList.clear();
				allSiteList.addAll(siteList);
				notifyDataSetChanged();
			}
		}

		public void appendData(List<EomsUserPoint> siteList) {
			if (siteList != null) {
				allSiteList.addAll(siteList);
				notifyDataSetChanged();
			}
		}

		public List<EomsUserPoint> getData() {
			return allSiteList;
		}

		@Override
		public int getCount() {
			return allSiteList.size();
		}

		@Override
		public EomsUserPoint getItem(int position) {
			return allSiteList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHodler holder = null;
			if (convertView == null) {
				holder = new ViewHodler();
				convertView = mInflater.inflate(R.layout.layout_site_item,
						null);
				holder.letterTextView = (TextView) convertView
						.findViewById(R.id.listsite_letter);
				holder.pointLayout = (RelativeLayout) convertView.findViewById(R.id.listsite_name_layout);
				
				holder.nameTextView = (TextView) convertView
						.findViewById(R.id.listsite_name);
				holder.nameAppendTextView = (TextView) convertView
						.findViewById(R.id.listsite_name_append);
				holder.timeTextView = (TextView) convertView
						.findViewById(R.id.listsite_time);
				
				convertView.setTag(holder);
			} else {
				// A recycled row reuses the holder stored when it was first inflated.
				holder = (ViewHodler) convertView.getTag();
			}
			EomsUserPoint site= allSiteList.get(position);
			holder.nameTextView.setText(site.getUserName());
			// Login name is shown in parentheses after the user name, e.g. "(admin)".
			holder.nameAppendTextView.setText("("+site.getLoginName()+")");
			
			// This list has no section rows, so the letter header is always hidden.
			holder.letterTextView.setVisibility(View.GONE);
			holder.pointLayout.setVisibility(View.VISIBLE);
			holder.timeTextView.setText(site.getCreateTime());
			
			return convertView;
		}
	}
	/**
	 * 网络状态变化回调方法，根据状态更改UI
	 */
	@Override
	protected void onNetStateChanged(boolean showLoadingView) {
		// Forwards the network flag to the title bar's indicator.
		baseTitleBar.setNetWorkState(showLoadingView);
	}
}
