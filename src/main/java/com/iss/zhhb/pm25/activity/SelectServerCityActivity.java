/*
 * Shows a city picker: a list of server cities sorted by pinyin initial, with a side letter index
 * and a keyword search over the local database. initData fills the "current city" header from the
 * saved location JSON. It then takes cities from the local database, or fetches them from the
 * server, replaces the stored rows and posts the list to mHandler. mHandler sorts the list and
 * builds the adapter on the main looper. Choosing a city stores it as the application's current
 * city, marks the H5 pages for refresh and closes the screen. When the network comes back and the
 * list is still empty, the load runs again.
 */
package com.iss.zhhb.pm25.activity;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.android.common.utils.ChineseCharToEn;
import com.android.common.utils.PreferencesUtils;
import com.android.common.utils.ToastUtil;
import com.iss.zhhb.application.Const;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.adapter.SelectServerCityAdapter;
import com.iss.zhhb.pm25.adapter.SelectServerCityResultAdapter;
import com.iss.zhhb.pm25.bean.AllCityBean;
import com.iss.zhhb.pm25.bean.ServerCityBean;
import com.iss.zhhb.pm25.util.BaseHelper;
import com.iss.zhhb.pm25.util.DbHelper;
import com.iss.zhhb.pm25.view.SortListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectServerCityActivity extends BaseActivity {
	/**
	 * Message codes that mHandler switches on; the data load posts them from the callback and from
	 * initData.
	 */
	private static final int MSG_WHAT_SERVICE_FAIL = 1;
	private static final int MSG_WHAT_SUCCESS = 2;
	
	private static final int MSG_WHAT_NET_FAIL = 4;

	/**
	 * Backs the main list: mHandler sorts it in place and builds the adapter from this same
	 * object, so a clicked list position indexes straight into it.
	 */
	private List<ServerCityBean> areaBeanList = new ArrayList<ServerCityBean>();
	private SortListView mySortListView;
	/**
	 * Maps a first letter to its list position; it is rebuilt from the adapter on every letter
	 * touch.
	 */
	public HashMap<String,Integer> alphaIndexer;
	private SelectServerCityAdapter adapter;
	private String userName = "";
	private Context mContext = this;
	private boolean isNetWork = false;
	
	private SelectServerCityResultAdapter resultListAdapter;
	/**
	 * Search results shared with resultListAdapter: getResultList appends to it, and callers clear
	 * it first.
	 */
	private ArrayList<ServerCityBean> city_result;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZHHBPM25Application.addActivity(this);
		initView();
		initData();
		setListener();
	}

	@Override
	protected void initView() {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_select_city, null);
		mainContentLayout.addView(view);
		baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE);
		setFunctionTitle(getResources().getString(R.string.pm_citylist));
		mySortListView = (SortListView)view.findViewById(R.id.selectcity_listview);
		city_result = new ArrayList<ServerCityBean>();
		resultListAdapter = new SelectServerCityResultAdapter(this, city_result);
		mySortListView.setSearchResultListAdapter(resultListAdapter);;
        // An adapter on the still empty list, so onTouchingLetterChanged has a map source before
        // any data arrives.
        adapter = new SelectServerCityAdapter(mContext, areaBeanList);
	}

	@Override
	protected void initData() {
		userName = PreferencesUtils.getSharePreStr(mContext, Const.APP_PREFERENCES_USERNAME);
		String current = "";
		String cityStr = BaseHelper.getInstance().getUserLocation(mContext);
		// The location is stored as JSON, and only its "city" field is used; if parsing fails,
		// current stays empty and the fixed default name is shown instead.
		if(!cityStr.isEmpty()){
			try {
				JSONObject json = new JSONObject(cityStr);
				current = json.optString("city");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		mySortListView.setCurrent(getString(R.string.current_city), R.string.icon_line_position,(TextUtils.isEmpty(current) ? "北京市":current));
		areaBeanList = DbHelper.getInstance(this).search(ServerCityBean.class);
		// The cached table is used only when it holds more than one city; with 0 or 1 row, or a
		// null result, the full list is fetched from the server.
		if (areaBeanList != null && areaBeanList.size() > 1) {
			Message message = Message.obtain();
			message.obj = areaBeanList;
			message.what = MSG_WHAT_SUCCESS;
			mHandler.sendMessage(message);
		} else {
			onLoading();
			// The result goes through mHandler, so sorting and adapter changes always run on the
			// main looper.
			BaseHelper.getInstance().requestAllCity(mContext, new BaseHelper.OnAllCityCallBack() {

				@Override
				public void onAllCityCallBack(String status, List<AllCityBean> list) {
					onLoadingCompleted();
					// Only status "1" fills the list; any other status reports a service failure.
					if ("1".equals(status)) {
						List<ServerCityBean> serverCityList = new ArrayList<ServerCityBean>();
						// Copies each server city field by field and gives every city the same
						// fixed server URL.
						for (AllCityBean allCityBean : list) {
							ServerCityBean city = new ServerCityBean();
							city.setCenterLatitude(allCityBean.getCenterLatitude());
							city.setCenterLongitude(allCityBean.getCenterLongitude());
							city.setCode(allCityBean.getCode());
							city.setId(allCityBean.getId());
							city.setName(allCityBean.getName());
							city.setPinyin(allCityBean.getPinyin());
							city.setParentId(allCityBean.getParentId());
							city.setServerUrl("http://demo.example/eoms");
							serverCityList.add(city);
						}

						areaBeanList = serverCityList;

						// Removes the cached rows matching name != "null" before saving, so the
						// table is rebuilt from the new list.
						DbHelper.getInstance(mContext).deleteCriteria(ServerCityBean.class, "name", "!=", "null");
						DbHelper.getInstance(mContext).saveOrUpdateAll(serverCityList);

						Message message = Message.obtain();
						message.obj = areaBeanList;
						message.what = MSG_WHAT_SUCCESS;
						mHandler.sendMessage(message);
						
					} else {
						mHandler.sendEmptyMessage(MSG_WHAT_SERVICE_FAIL);
					}
				}
			});

		}
	}

	@Override
	protected void setListener() {
		mySortListView.setSortListViewListener(new SortListView.SortListViewListener(){

			@Override
			public void onTouchingLetterChanged(String letter) {
				// The map is taken from the current adapter each time, because mHandler replaces
				// the adapter after a load.
				alphaIndexer = adapter.setMap();
				if (alphaIndexer.get(letter) != null) {
					int position = alphaIndexer.get(letter);
					mySortListView.setListViewSelection(position);
				}
			}

			@Override
			public void onTextChanged(String changText) {
				// Empty text switches back to the full list; otherwise the results are rebuilt
				// from scratch and the empty view toggles on the match count.
				if(changText.toString()==null || "".equals(changText.toString())){
					mySortListView.searchReset();
				}else{
					city_result.clear();
		        	getResultList(changText.toString());
					if(city_result.size()<=0){
						mySortListView.setShowNoData(true);
					}else{
						mySortListView.setShowNoData(false);
						resultListAdapter.setResultList(city_result);
						resultListAdapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onResultListItemClickListener(AdapterView<?> parent, View view,
					int position, long id) {
				ServerCityBean selectCity = city_result.get(position);
				onClickCity(selectCity);
			}

			@Override
			public void onListItemClickListener(AdapterView<?> parent,
					View view, int position, long id) {
				ServerCityBean city = areaBeanList.get(position);
				// Picking the city that is already current only shows a toast and keeps the screen
				// open.
				if(ZHHBPM25Application.getCurrentCity().getName().equals(city.getName())){
					ToastUtil.showShortToast(mContext, "已经是当前选择城市");
				}else {
					onClickCity(city);
				}
			}

			@Override
			public void onCurrentClick(String val) {
				// Looks up the header city by name in the loaded list; it is selected only if
				// found, so a header name missing from the list does nothing.
				List<ServerCityBean> tempCityArrList = new ArrayList<ServerCityBean>();
				tempCityArrList.addAll(areaBeanList);
				
				for(int i=0;i<tempCityArrList.size();i++){
					ServerCityBean bean = tempCityArrList.get(i);
					if(bean.getName().equals(val)){//找到当前选择城市
						if(mySortListView.getShowType()==0){//判断显示类型是列表还是搜索结果列表
							onClickCity(bean);
						}else{
							for(int j=0;j<city_result.size();j++){
								if(val.equals(city_result.get(j).getName())){
									mySortListView.getResultListView().setSelection(j);//滚动到搜索结果列表相应城市
									break;
								}
							}
						}
						break;
					}
				}
			}
		} );
		
		baseTitleBar.setBtnLeftOnclickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onNetStateChanged(boolean netWorkState) {
		baseTitleBar.setNetWorkState(netWorkState);
		isNetWork = netWorkState;
		// Reloads only when the network is up and no cities are loaded yet; a filled list is not
		// fetched again.
		if(isNetWork&&(areaBeanList==null||areaBeanList.size()<=0)){
			initData();
		}
	}

	
	/**
	 * The shared way out of the screen for every selection path: list click, search result click
	 * and header click.
	 */
	private void onClickCity(ServerCityBean city){
		ZHHBPM25Application.setCurrentCity(city);
		//切换城市需刷新h5
		ZHHBPM25Application.get().setH5Tag("1");
		finish();
	}


	/**
	 * Orders cities by the first character of their pinyin alone, and converts the name when
	 * pinyin is null or empty; a null name becomes "z", which sorts late. Example: "beijing"
	 * against "shanghai" compares "b" with "s", giving a negative result. Cities with the same
	 * initial compare equal, and because Collections.sort is stable they keep their earlier order.
	 */
	Comparator comparator = new Comparator<ServerCityBean>() {
		public int compare(ServerCityBean o1, ServerCityBean o2) {
			String s1 = (o1.getPinyin() == null || o1.getPinyin().isEmpty() ? ChineseCharToEn.convertHanzi2Pinyin(o1.getName() == null ? "z" : o1.getName(), true) : o1
					.getPinyin()).substring(0, 1);
			String s2 = (o2.getPinyin() == null || o2.getPinyin().isEmpty() ? ChineseCharToEn.convertHanzi2Pinyin(o2.getName() == null ? "z" : o2.getName(), true) : o2
					.getPinyin()).substring(0, 1);
			int result = s1.compareTo(s2);
			if (result == 0) {
				return s1.compareTo(s2);
			} else {
				return result;
			}
		}
	};

	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_WHAT_SERVICE_FAIL:
				onLoadingCompleted();
				ToastUtil.showLongToast(mContext, R.string.service_fail);
				break;

			case MSG_WHAT_SUCCESS:
				// The posted list becomes areaBeanList even when empty, so a later network change
				// can still trigger a reload.
				areaBeanList = (List<ServerCityBean>) msg.obj;
				if (areaBeanList != null && areaBeanList.size() > 0) {
					Collections.sort(areaBeanList, comparator);
					adapter = new SelectServerCityAdapter(mContext, areaBeanList);
					mySortListView.setListAdapter(adapter);
				}
				break;
			case MSG_WHAT_NET_FAIL:
				ToastUtil.showLongToast(mContext, R.string.login_net_fail);
				break;
			}
		};
	};
	
	/**
	 * 
	 * 方法描述: 根据关键字填充结果列表
	 * 
	 * @param filterPath
	 */
	public void getResultList(String filterPath) {
		// 转义双引号，防止关键字跳出SQL字符串
		String keyword = filterPath.replace("\"", "\"\"");
		// Matches the keyword anywhere in the name or in the pinyin, so "bei" finds a row whose
		// pinyin is "beijing".
		String strSql = "select * from t_server_city1 where name" + " like \"%" + keyword + "%\"";
		strSql += " or pinyin like \"%" + keyword + "%\"";

		// Each row is mapped into a new bean by column name; the cursor is closed before the
		// results are sorted with the list's comparator.
		Cursor cursor = DbHelper.getInstance(this).execQuerySQL(strSql);
		while (cursor.moveToNext()) {
			ServerCityBean entity = new ServerCityBean();
			entity.setId(cursor.getString(cursor.getColumnIndex("id")));
			entity.setCenterLongitude(cursor.getDouble(cursor.getColumnIndex("centerLongitude")));
			entity.setCenterLatitude(cursor.getDouble(cursor.getColumnIndex("centerLatitude")));
			entity.setParentId(cursor.getString(cursor.getColumnIndex("parentId")));
			entity.setName(cursor.getString(cursor.getColumnIndex("name")));
			entity.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
			entity.setCode(cursor.getString(cursor.getColumnIndex("code")));
			entity.setServerUrl(cursor.getString(cursor.getColumnIndex("serverUrl")));
			entity.setFactorId(cursor.getString(cursor.getColumnIndex("factorId")));
			city_result.add(entity);
		}
		cursor.close();
		Collections.sort(city_result, comparator);
	}
	
}
