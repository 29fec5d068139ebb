/*
 * Shows a paged, searchable list of users awaiting registration review and lets the reviewer
 * approve or deny each one. registCheckList sends the shared CURRENT_NAME and CURRENT_PAGE fields
 * to SysUserHelper and feeds the result into SiteListAdapter. Pull gestures, search, context-menu
 * actions and results from the detail screen each reset or advance the page, then query again. A
 * main-looper Handler runs the refresh, load-more and completion steps; the completion step stops
 * the pull animation and switches between the empty view and the loaded view. Approve and deny go
 * through EomsManageHelper and end with a page-1 refresh.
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
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.baseui.baseview.NoDataLoadingView;
import com.android.common.utils.DateUtil;
import com.android.common.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.bean.HasPointsBean;
import com.iss.zhhb.pm25.bean.User;
import com.iss.zhhb.pm25.util.EomsManageHelper;
import com.iss.zhhb.pm25.util.SysUserHelper;
import com.iss.zhhb.pm25.view.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RegistCheckActivity extends BaseActivity {

	private Activity mContext;
	/**
	 * Message codes for mHandler. Refresh reloads page 1, load-more works out the next page from
	 * the adapter's row count, and complete ends the pull state and picks the empty or loaded
	 * view.
	 */
	private static final int MSG_WHAT_REFRESH = 0x010;
	private static final int MSG_WHAT_LOADMORE = 0x011;
	private static final int MSG_WHAT_COMPLETE = 0x012;
	private View rootView;
	private PullToRefreshListView pullToRefreshListView;
	private SiteListAdapter allSiteListAdapter;
	private NoDataLoadingView noDataLoading;
	/**
	 * 1-based page index sent as currentPage; every request asks for 20 rows, so the page and the
	 * row count stay tied by that size.
	 */
	private int CURRENT_PAGE = 1;
	private Button searchBtn;
	private ClearEditText searchEt;
	/**
	 * Login-name filter sent with every request, where an empty string means no filter. It is
	 * updated on each keystroke, but a request only runs when search is pressed or the text is
	 * cleared.
	 */
	private String CURRENT_NAME = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZHHBPM25Application.addActivity(this);
		this.mContext = this;
		// initView must run first because initData and setListener both use the views it looks up.
		initView();
		initData();
		setListener();
	}

	@Override
	protected void initView() {
		rootView = LayoutInflater.from(this).inflate(
				R.layout.activity_permission_check, null);
		mainContentLayout.addView(rootView);
		baseTitleBar.setCommonTitleButton(0, 0, View.GONE);
		baseTitleBar.setTitleText(R.string.regist_check_title);

		pullToRefreshListView = (PullToRefreshListView) rootView
				.findViewById(R.id.pull_refresh_expandable_list);
		// BOTH enables pull-down refresh and pull-up load-more, which the refresh listener tells
		// apart by whether the header or the footer is shown.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.setDividerDrawable(null);
		pullToRefreshListView.getRefreshableView().setDividerHeight(0);
		allSiteListAdapter = new SiteListAdapter();
		pullToRefreshListView.setAdapter(allSiteListAdapter);
		// Registering the inner ListView makes a long press open the approve/deny menu;
		// onContextItemSelected then finds the row from the menu info.
		registerForContextMenu(pullToRefreshListView.getRefreshableView());

		noDataLoading = (NoDataLoadingView) rootView
				.findViewById(R.id.common_base_nodata_loading);

		searchBtn = (Button) rootView.findViewById(R.id.sitemanage_serach_btn);
		searchEt = (ClearEditText) rootView
				.findViewById(R.id.sitemanage_serach_name);
		searchEt.setHint(R.string.username_search_hint);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.userregistcheck_list_menu, menu);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 0x21 is the request code used when a row opens UserDetailAcivity; when that screen
		// returns 0x20, the first page is reloaded behind the loading view.
		if (requestCode == 0x21 && resultCode == 0x20) {
			onLoading();
			CURRENT_PAGE = 1;
			registCheckList();
		}
	}

	@Override
	protected void setListener() {
		baseTitleBar.setBtnLeftOnclickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RegistCheckActivity.this.finish();
			}
		});

		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String lab = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				if (refreshView.isHeaderShown()) {
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
							getString(R.string.pmList_last_refresh_time) + lab);
					refreshView.getLoadingLayoutProxy().setRefreshingLabel(
							getString(R.string.pmList_refreshing));
					refreshView.getLoadingLayoutProxy().setPullLabel(
							getString(R.string.pmList_pull_down_refresh));
					refreshView.getLoadingLayoutProxy().setReleaseLabel(
							getString(R.string.pmList_begin_refresh));

					// Both gestures post to mHandler rather than loading directly, so the page
					// arithmetic and the request start on the main looper after a short 200 ms
					// delay.
					mHandler.sendEmptyMessageDelayed(MSG_WHAT_REFRESH, 200);
				} else if (refreshView.isFooterShown()) {
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("");
					refreshView.getLoadingLayoutProxy().setRefreshingLabel(
							getString(R.string.pmList_loading));
					refreshView.getLoadingLayoutProxy().setPullLabel(
							getString(R.string.pmList_pull_up_refresh));
					refreshView.getLoadingLayoutProxy().setReleaseLabel(
							getString(R.string.pmList_begin_load));
					mHandler.sendEmptyMessageDelayed(MSG_WHAT_LOADMORE, 200);
				}

			}

		});

		pullToRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Subtracts one because the pull-to-refresh list counts its header as a
						// row, so the first user arrives as position 1 and maps to adapter index
						// 0.
						User u= allSiteListAdapter.getItem(position-1);
						Intent intent=new Intent(mContext,UserDetailAcivity.class);
						intent.putExtra("user", u);
						startActivityForResult(intent,0x21);
					}
				});

		searchEt.setOnSearchKeyListener(new ClearEditText.OnSearchKeyListener() {

			@Override
			public void onTextChanged(String v) {
				CURRENT_NAME = v;
				// Typing only stores the text; clearing it to empty at once reloads the unfiltered
				// first page.
				if (v == null || "".equals(v)) {
					CURRENT_NAME = "";
					CURRENT_PAGE = 1;
					initData();
				}

			}

			@Override
			public void onClearClick() {
				CURRENT_NAME = "";
				CURRENT_PAGE = 1;
				initData();
			}
		});

		searchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pressing search while the filter is empty does nothing; otherwise the search
				// restarts from page 1.
				if (TextUtils.isEmpty(CURRENT_NAME)) {
					return;
				}
				CURRENT_PAGE = 1;
				initData();
			}
		});

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// Uses the same header offset of one as the item click handler.
		User u = allSiteListAdapter.getItem(info.position-1);

		if (item.getItemId() == R.id.userregist_sure) {
			initApprove(u, true);
			return true;
		} else if (item.getItemId() == R.id.userregist_deny) {
			initApprove(u, false);
			return true;
		}
		return true;
	}

	/**
	 * Shows the loading view, then approves through addSysUserFeedack or denies through
	 * deleteSysUserFeedack using the user's id. Either callback hides the loading view and posts
	 * MSG_WHAT_REFRESH, which reloads page 1 without showing the loading view again. The
	 * callback's message text is not used.
	 */
	private void initApprove(User user, boolean isApprove) {
		onLoading();
		if (isApprove) {
			EomsManageHelper.getInstance().addSysUserFeedack(mContext,
					user.getId(), new EomsManageHelper.ApproveUserRegisterApplysCallBack() {

						@Override
						public void approveUserRegisterApplysCallBack(String msg) {
							onLoadingCompleted();
							mHandler.sendEmptyMessage(MSG_WHAT_REFRESH);
						}
					});
		} else {
			EomsManageHelper.getInstance().deleteSysUserFeedack(mContext,
					user.getId(), new EomsManageHelper.DeleteUserRegisterApplysCallBack() {

						@Override
						public void deleteUserRegisterApplysCallBack(String msg) {
							onLoadingCompleted();
							mHandler.sendEmptyMessage(MSG_WHAT_REFRESH);
						}
					});

		}

	}

	@Override
	protected void initData() {
		onLoading();
		registCheckList();
	}

	private void registCheckList() {
		// pageSize here must stay equal to the 20 used by the load-more arithmetic in mHandler, or
		// the end-of-data check and the next-page number go wrong.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("loginName", CURRENT_NAME);
		params.put("currentPage", CURRENT_PAGE);
		params.put("pageSize", 20);
		SysUserHelper.getInstance().getUserRegistCheckList(mContext, params,
				new SysUserHelper.OnUserRegistCheckList() {

					@Override
					public void onRegistCheck(String code,
							List<User> users) {
						// Code "1" with an empty or null list keeps the rows already shown on later
						// pages and clears page 1, code "0" keeps them, and any other code clears
						// the list.
						if ("1".equals(code)) {
							if (users != null && users.size() > 0) {
								if (CURRENT_PAGE > 1) {
									allSiteListAdapter.appendData(users);
								} else {
									allSiteListAdapter.updateData(users);
								}
							} else if (CURRENT_PAGE == 1) {
								allSiteListAdapter.updateData(new ArrayList<User>());
							}
						} else if (!"0".equals(code)) {
							allSiteListAdapter
									.updateData(new ArrayList<User>());
						}
						// Posted for every response code, so a pull in progress always stops and
						// the empty/loaded view is always updated.
						mHandler.sendEmptyMessage(MSG_WHAT_COMPLETE);
						onLoadingCompleted();
					}
				});
	}

	private Handler mHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_WHAT_REFRESH) {
				CURRENT_PAGE = 1;
				registCheckList();
			} else if (msg.what == MSG_WHAT_LOADMORE) {
				int loadNum = allSiteListAdapter.getCount();
				// Example: 40 rows gives 40 % 20 = 0, so page 40 / 20 + 1 = 3 is requested; 45
				// rows gives a remainder of 5, so loading stops. When the data ends exactly on a
				// full page, page 3 comes back empty with code "1" and the 40 rows are kept.
				if (loadNum == 0 || loadNum % 20 > 0) {
					// 如果没有取到数据或者当前页的请求数据量小于20，则所有数据已经加载完毕
					pullToRefreshListView.onRefreshComplete();
					ToastUtil.showShortToast(mContext, R.string.no_more_data);
				} else {
					CURRENT_PAGE = loadNum / 20 + 1;
					registCheckList();
				}
			} else if (msg.what == MSG_WHAT_COMPLETE) {
				// Only ends the pull state when one is running, because initial loads and searches
				// start without a pull gesture.
				if (pullToRefreshListView.isRefreshing()) {
					// 停止刷新
					pullToRefreshListView.onRefreshComplete();
				}
				// Decides from the adapter's contents after the update, so failed requests that
				// keep old rows still show those rows.
				if (allSiteListAdapter.getCount() == 0) {
					// 加载无数据界面
					noDataLoading.loadFailed(R.string.icon_no_data,
							getResources()
									.getString(R.string.common_no_data));
				} else {
					// 加载成功界面
					noDataLoading.loadSuccess();
				}
			}
		}
	};

	private List<HasPointsBean> handlerListData(List<HasPointsBean> rawData) {
		List<HasPointsBean> datas = new ArrayList<HasPointsBean>();
		List<String> letters = new ArrayList<String>();
		for (HasPointsBean bean : rawData) {
			String letter = String.valueOf(bean.getPinyin().charAt(0))
					.toUpperCase();
			if (!letters.contains(letter)) {
				HasPointsBean letterBean = new HasPointsBean();
				letterBean.TAG_TYPE = 0;
				letterBean.setPointName(letter.toUpperCase());
				datas.add(letterBean);
				letters.add(letter);
			}
			datas.add(bean);
		}
		return datas;
	}

	@Override
	protected void onNetStateChanged(boolean bAvailable) {
		// Mirrors network availability in the title bar.
		baseTitleBar.setNetWorkState(bAvailable);

	}

	/**
	 * Holds the single list of User rows behind the list view. updateData replaces the rows and
	 * appendData adds a later page. Both ignore null, so callers pass an empty list to clear it.
	 */
	class SiteListAdapter extends BaseAdapter {
		private List<User> allSiteList = new ArrayList<User>();

		public void updateData(List<User> data) {
			if (data != null) {
				allSiteList.clear();
				allSiteList.addAll(data);
				notifyDataSetChanged();
			}
		}

		public void appendData(List<User> data) {
			if (data != null) {
				allSiteList.addAll(data);
				notifyDataSetChanged();
			}
		}

		public List<User> getData() {
			return allSiteList;
		}

		@Override
		public int getCount() {
			return allSiteList.size();
		}

		@Override
		public User getItem(int position) {
			return allSiteList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the holder stored in the view's tag when a recycled row is passed in, and
			// inflates and caches a new one otherwise.
			ViewHodler hodler = null;
			if (convertView == null) {
				hodler = new ViewHodler();
				convertView = mInflater.inflate(R.layout.layout_site_item, null);
				hodler.letterTextView = (TextView) convertView
						.findViewById(R.id.listsite_letter);
				hodler.pointLayout = (RelativeLayout) convertView
						.findViewById(R.id.listsite_name_layout);
				hodler.nameTextView = (TextView) convertView
						.findViewById(R.id.listsite_name);
				hodler.nameAppendTextView = (TextView) convertView
						.findViewById(R.id.listsite_name_append);
				hodler.timeTextView = (TextView) convertView
						.findViewById(R.id.listsite_time);
				convertView.setTag(hodler);
			} else {
				hodler = (ViewHodler) convertView.getTag();
			}
			User bean = allSiteList.get(position);
			hodler.nameTextView.setText(bean.getName());
			hodler.nameAppendTextView.setText("(" + bean.getLoginName() + ")");
			// The row layout also has a letter header; here it is hidden and the name part shown
			// on every bind, because recycled rows must not keep an old state.
			hodler.letterTextView.setVisibility(View.GONE);
			hodler.pointLayout.setVisibility(View.VISIBLE);
			// A null creation date shows as empty text instead of being formatted.
			String timeString=bean.getCreateDate()!=null?DateUtil.formatDateTime(bean.getCreateDate()):"";
			hodler.timeTextView.setText(timeString);
			return convertView;
		}

	}

	/**
	 * Caches a row's child views in its tag so that binding a recycled row skips findViewById.
	 */
	final class ViewHodler {
		TextView letterTextView;
		RelativeLayout pointLayout;
		TextView nameTextView;
		TextView nameAppendTextView;
		TextView timeTextView;
	}
}
