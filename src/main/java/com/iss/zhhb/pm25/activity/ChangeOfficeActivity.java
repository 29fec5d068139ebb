/*
 * Lets the user pick a company (office), either to hand back to a registration screen or to save
 * as the current user's company on the server. Offices are read from the local database by the
 * current region code; when none are cached, they are fetched over the network, saved, and then
 * shown. Every load ends in a MSG_WHAT_SUCCESS message handled on the main looper, which rebuilds
 * the sorted list adapter. Typing in the search box runs a LIKE query over the cached table and
 * fills office_result, which the result adapter displays. Picking an office either returns it with
 * setResult or updates the user through SysUserHelper and finishes on success.
 */
package com.iss.zhhb.pm25.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.android.common.utils.ToastUtil;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.adapter.SelectCompanyAdapter;
import com.iss.zhhb.pm25.adapter.SelectCompanyResultAdapter;
import com.iss.zhhb.pm25.bean.AllCityBean;
import com.iss.zhhb.pm25.bean.Office;
import com.iss.zhhb.pm25.bean.User;
import com.iss.zhhb.pm25.util.BaseHelper;
import com.iss.zhhb.pm25.util.DbHelper;
import com.iss.zhhb.pm25.util.SysUserHelper;
import com.iss.zhhb.pm25.view.SortListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ChangeOfficeActivity extends BaseActivity {

	/**
	 * Search hits for the current query; emptied and refilled on each non-empty text change, and
	 * shared with resultListAdapter.
	 */
	private ArrayList<Office> office_result;

	private SelectCompanyAdapter adapter;
	private SelectCompanyResultAdapter resultListAdapter;
	public HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置

	private Context mContext = this;
	private String selectCityCode;
	private List<Office> officeList = new ArrayList<Office>();
	private SortListView mySortListView;
	private boolean isNetWork = false;
	private boolean isRegist = false;
	private User user;

	private static final int MSG_WHAT_SERVICE_FAIL = 1;
	private static final int MSG_WHAT_SUCCESS = 2;
	private static final int MSG_WHAT_NET_FAIL = 4;

	/**
	 * Bound to the main looper so list and toast updates run on the UI thread, whichever thread
	 * sends the message.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_WHAT_SERVICE_FAIL:
				onLoadingCompleted();

				ToastUtil.showLongToast(mContext, R.string.service_fail);
				break;
			case MSG_WHAT_SUCCESS:
				// The message list replaces officeList, so later clicks on the main list index
				// into the list that is shown; a null or empty list leaves the previous adapter in
				// place.
				officeList = (List<Office>) msg.obj;
				if (officeList != null && officeList.size() > 0) {
					adapter = new SelectCompanyAdapter(mContext, officeList);
					mySortListView.setListAdapter(adapter);
				}

				break;
			case MSG_WHAT_NET_FAIL:
				ToastUtil.showLongToast(mContext, R.string.login_net_fail);
				break;
			default:
				break;
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read before setListener so the click handlers know whether to return the office or save
		// it to the user.
		isRegist = getIntent().getBooleanExtra("isRegist", false);
		user = BaseHelper.getInstance().getCurrentUser(mContext);

		ZHHBPM25Application.addActivity(this);

		// initView must run first: it creates mySortListView and the adapters that the loaded data
		// and the listeners use.
		initView();
		initData();
		setListener();
	}

	protected void initView() {

		View layout = LayoutInflater.from(this).inflate(
				R.layout.activity_select_city, null);
		mainContentLayout.addView(layout);

		baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE);
		setFunctionTitle(getResources()
				.getString(R.string.slidingmenu_user_company));
		mySortListView = (SortListView) layout
				.findViewById(R.id.selectcity_listview);
		String locationStr = getIntent().getStringExtra("locationStr");
		mySortListView.setCurrent(getString(R.string.user_current_company), 0,
				locationStr);
		mySortListView.setCurrentVisiable(View.GONE);

		office_result = new ArrayList<Office>();

		resultListAdapter = new SelectCompanyResultAdapter(this, office_result);
		mySortListView.setSearchResultListAdapter(resultListAdapter);

		// A placeholder adapter so onTouchingLetterChanged has one before any data arrives;
		// MSG_WHAT_SUCCESS swaps in a new one.
		adapter = new SelectCompanyAdapter(mContext, officeList);

		hintSoftInput();
	}

	protected void initData() {

		selectCityCode = getIntent().getStringExtra("selectCityCode");
		requestOfficeList();

	}

	private void requestOfficeList() {

		// Cache lookup keyed on the current region code, while the network fetch below is keyed on
		// selectCityCode from the intent.
		officeList = DbHelper.getInstance(this).searchCriteria(Office.class,
				"areaId", ZHHBPM25Application.getCurrentRegionCode());

		if (null == officeList || officeList.size() == 0) {

			onLoading();
			SysUserHelper.getInstance().getOfficeListByType(mContext, "1",
					selectCityCode,
					new SysUserHelper.OnOfficeListByTypeCallBack() {

						@Override
						public void onOfficeListByTypeCallBack(String code,
								List<Office> officeList) {

							onLoadingCompleted();

							// Any code other than "1" only hides the loading view, leaving the
							// list empty until onNetStateChanged retries.
							if ("1".equals(code)) {
								if ("1".equals(code)) {
									ChangeOfficeActivity.this.officeList = officeList;
									// Stored before the message is sent, so later searches in
									// getResultList can query the new rows.
									saveDataToDb();
									Message msg = Message.obtain();
									msg.obj = ChangeOfficeActivity.this.officeList;
									msg.what = MSG_WHAT_SUCCESS;

									mHandler.sendMessage(msg);

								}

							}

						}
					});
		} else {
			// Cache hit: no loading view and no network call, but the same message path as a fresh
			// fetch.
			Message msg = Message.obtain();
			msg.obj = officeList;
			msg.what = MSG_WHAT_SUCCESS;

			mHandler.sendMessage(msg);
		}

	}

	protected void setListener() {
		mySortListView
				.setSortListViewListener(new SortListView.SortListViewListener() {

					@Override
					public void onTextChanged(String s) {

						// An empty query restores the full list view instead of running a search.
						if (s.toString() == null || "".equals(s.toString())) {

							mySortListView.searchReset();
						} else {

							office_result.clear();
							getResultList(s.toString());

							if (office_result.size() <= 0) {

								mySortListView.setShowNoData(true);
							} else {

								mySortListView.setShowNoData(false);
								resultListAdapter.setResultList(office_result);
								resultListAdapter.notifyDataSetChanged();
							}
						}
					}

					@Override
					public void onListItemClickListener(AdapterView<?> parent,
							View view, int position, long id) {

						// Indexes officeList, the list given to the main adapter, so position maps
						// straight to the tapped row.
						Office office = officeList.get(position);

						if (isRegist) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putSerializable("office", office);
							intent.putExtras(bundle);
							// Result code 0 with the office as a Serializable under "office"; the
							// caller reads it from the returned intent.
							setResult(0, intent);
							finish();
						} else {
							user.setCompanyId(office.getId());
							user.setCompanyName(office.getName());

							updateUserInfo();

						}

					}

					@Override
					public void onResultListItemClickListener(
							AdapterView<?> parent, View view, int position,
							long id) {
						// Search rows come from office_result, not officeList, so the two lists
						// must not be mixed up.
						Office office = office_result.get(position);

						if (isRegist) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putSerializable("office", office);
							intent.putExtras(bundle);
							setResult(0, intent);
							finish();
						} else {
							user.setCompanyId(office.getId());
							user.setCompanyName(office.getName());

							updateUserInfo();
						}
					}

					@Override
					public void onTouchingLetterChanged(String s) {
						// Rebuilds the letter-to-position map from the current adapter on every
						// touch; a letter with no offices yields null and the list does not
						// scroll.
						alphaIndexer = adapter.setMap();
						if (alphaIndexer.get(s) != null) {
							int position = alphaIndexer.get(s);
							mySortListView.setListViewSelection(position);
						}

					}

					@Override
					public void onCurrentClick(String s) {

					}
				});

		baseTitleBar.setBtnLeftOnclickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Does nothing at all when netWorkState is false, so the picked company is held only on the
	 * in-memory user.
	 */
	private void updateUserInfo() {

		if (netWorkState) {
			onLoading();

			SysUserHelper.getInstance().UpdateSysUser(this, user,
					new SysUserHelper.OnUpdateSysUser() {

						@Override
						public void onUpdateSysUser(String code, User userInfo) {
							onLoadingCompleted();

							if ("1".equals(code)) {
								// Clears stored users matching loginName != '' before saving the
								// returned user, so the saved copy is the current one.
								DbHelper.getInstance(mContext)
										.deleteCriteria(User.class,
												"loginName", "!=", "''");
								boolean isSave = DbHelper
										.getInstance(mContext).save(userInfo);

								Intent intent = new Intent();
								// Two broadcasts go out, one for the user info screen and one for
								// the user center, so both can reload the saved user.
								intent.setAction("com.iss.pm25.userinfo.updateuserinfo");
								sendBroadcast(intent);

								Intent intentUserCenter = new Intent();
								intentUserCenter
										.setAction("com.iss.pm25.usercenter.updateuserinfo");
								sendBroadcast(intentUserCenter);

								Log.e("更新用户单位======", "" + isSave + " "
										+ userInfo.getName());

								finish();
							}
						}
					});
		}
	}

	/**
	 * Orders offices by the first character of their pinyin only; equal first letters compare as
	 * 0, and since Collections.sort is stable they keep query order.
	 */
	private Comparator comparator = new Comparator<Office>() {

		@Override
		public int compare(Office o1, Office o2) {
			String str1 = o1.getPinyin().substring(0, 1);
			String str2 = o2.getPinyin().substring(0, 1);
			int flag = str1.compareTo(str2);
			if (flag == 0) {
				return str1.compareTo(str2);
			} else {
				return flag;
			}
		}
	};

	/**
	 * Hides the soft keyboard only when a view has focus and is attached to a window; otherwise
	 * the call is skipped.
	 */
	private void hintSoftInput() {

		InputMethodManager inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager.isActive()) {
			if (getCurrentFocus() != null) {
				if (getCurrentFocus().getWindowToken() != null) {
					inputMethodManager.hideSoftInputFromWindow(
							getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}

	}

	@Override
	protected void onNetStateChanged(boolean isConnectivity) {
		// When connectivity returns and nothing has loaded yet, loading is retried from the cache
		// and then the network.
		isNetWork = isConnectivity;
		if (isNetWork) {

			if (null == officeList || officeList.size() <= 0) {
				requestOfficeList();
			}
		}
	}

	/**
	 * 把全部的数据存于数据库
	 */
	private void saveDataToDb() {

		// An empty or null list is never saved, so the cache is not wiped when the server returns
		// nothing.
		if (null != officeList && officeList.size() > 0) {

			// Removes earlier cached offices matching name != "null" before saving the new list.
			DbHelper.getInstance(this).deleteCriteria(Office.class, "name",
					"!=", "null");
			DbHelper.getInstance(this).saveOrUpdateAll(officeList);
		}
	}

	/**
	 * 模糊查询获取结果集合
	 */
	private void getResultList(String s) {

		// 转义双引号，防止输入内容破坏 SQL 语句
		String escaped = s.replace("\"", "\"\"");
		// Matches the term anywhere in name or pinyin; doubling the quotes keeps it inside the
		// literal, e.g. a"b becomes a""b.
		String sql = "select * from t_office1 where name like \"%" + escaped
				+ "%\" or pinyin like \"%" + escaped + "%\"";

		Cursor cursor = DbHelper.getInstance(this).execQuerySQL(sql);
		while (cursor.moveToNext()) {

			Office office = new Office();
			// Each column is read by name, so the t_office1 columns must keep these names.
			office.setId(cursor.getString(cursor.getColumnIndex("id")));
			office.setParentId(cursor.getString(cursor
					.getColumnIndex("parentId")));
			office.setName(cursor.getString(cursor.getColumnIndex("name")));
			office.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
			office.setCode(cursor.getString(cursor.getColumnIndex("code")));
			office.setAddress(cursor.getString(cursor.getColumnIndex("address")));
			office.setMaster(cursor.getString(cursor.getColumnIndex("master")));
			office.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
			office.setFax(cursor.getString(cursor.getColumnIndex("fax")));
			office.setEmail(cursor.getString(cursor.getColumnIndex("email")));
			office.setAreaId(cursor.getString(cursor.getColumnIndex("areaId")));

			office_result.add(office);
		}
		// Closing the cursor after the loop frees it before sorting; results are added to
		// office_result, so the caller must clear it first.
		cursor.close();

		Collections.sort(office_result, comparator);

	}

}
