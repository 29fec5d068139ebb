/*
 * Shows the monitoring points passed in under the "pointList" extra, sorted by the first letter of
 * each name's pinyin, with the current point name taken from "currentPointName". One SortListView
 * holds both the full list and a search result list. Typing filters point names by substring into
 * device_result, and touching an index letter scrolls to the first point with that initial.
 * Tapping a row in either list returns that PointBean as "bean" with RESULT_OK and closes the
 * screen. initView must run before initData, because initData uses the views and the device_result
 * list that initView creates.
 */
package com.iss.zhhb.pm25.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.common.baseui.baseview.IconFontTextView;
import com.android.common.utils.ToastUtil;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.adapter.DialogAdapter2;
import com.iss.zhhb.pm25.bean.PMDevice;
import com.iss.zhhb.pm25.bean.PointBean;
import com.iss.zhhb.pm25.view.CharacterParser;
import com.iss.zhhb.pm25.view.ClearEditText;
import com.iss.zhhb.pm25.view.SortListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 监测点列表页面
 * 
 */
public class SelectMonitorSiteActivity extends BaseActivity {
	private Context mContext = this;
	/**
	 * Message codes that mHandler switches on; a message whose what matches none of them is
	 * ignored.
	 */
	private static final int MSG_WHAT_SERVICE_FAIL = 1;
	private static final int MSG_WHAT_SUCCESS = 2;
	private static final int MSG_WHAT_NET_FAIL = 4;
	/** UI **/
	SortListView mySortListView;
	private TextView tvSite, tvCurrentPoint;
	private IconFontTextView tvIconfont;
	private ClearEditText editText;
	private DialogAdapter2 adapter;
	
	/**
	 * Backs the main adapter; reassigned from the intent in initData and from msg.obj in mHandler.
	 */
	private List<PointBean> areaBeanList = new ArrayList<PointBean>();
	/**
	 * Maps an index letter to a list position; rebuilt from the adapter on each letter touch.
	 */
	public HashMap<String, Integer> alphaIndexer;

	private boolean isNetWork = false;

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
		View rootView = LayoutInflater.from(this).inflate(R.layout.activity_select_city, null);
		mainContentLayout.addView(rootView);
		baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE);
		setFunctionTitle(getResources().getString(R.string.pm_pointlist));
		mySortListView = (SortListView) rootView.findViewById(R.id.selectcity_listview);
		// These child views are looked up inside the SortListView's own hierarchy rather than
		// rootView.
		tvSite = (TextView) mySortListView.findViewById(R.id.sortlist_current_name);
		tvCurrentPoint = (TextView) mySortListView.findViewById(R.id.sortlist_current_text);
		tvIconfont = (IconFontTextView) mySortListView.findViewById(R.id.sortlist_current_icon);
		tvIconfont.setVisibility(View.GONE);
		editText = (ClearEditText) mySortListView.findViewById(R.id.sortlist_serach_name);
		editText.setHint("请输入监测点名称查询");
		tvSite.setText("您当前的监测点：");
		/** 搜索列表 **/
		device_result = new ArrayList<PointBean>();
	}

	private ArrayList<PointBean> device_result;

	private DialogAdapter2 resultListAdapter;

	@Override
	protected void initData() {
		// The caller must supply "pointList", because Collections.sort below cannot take a null
		// list.
		areaBeanList = (List<PointBean>) getIntent().getSerializableExtra("pointList");
		String currentArea = getIntent().getStringExtra("currentPointName");
		tvCurrentPoint.setText(currentArea);
		
		// Sorting before the adapter is built keeps adapter positions equal to areaBeanList
		// indices, which onListItemClickListener relies on.
		Collections.sort(areaBeanList, comparator);
		adapter = new DialogAdapter2(mContext, areaBeanList);
		mySortListView.setListAdapter(adapter);
		
		resultListAdapter = new DialogAdapter2(mContext, device_result);
		mySortListView.setSearchResultListAdapter(resultListAdapter);
	}

	@Override
	protected void setListener() {
		mySortListView.setSortListViewListener(new SortListView.SortListViewListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				alphaIndexer = adapter.setMap();
				// A letter with no point under it maps to null, so the list does not scroll.
				if (alphaIndexer.get(s) != null) {
					int position = alphaIndexer.get(s);
					mySortListView.setListViewSelection(position);
				}
			}

			@Override
			public void onTextChanged(String s) {
				// An empty query restores the full list through searchReset.
				if (s.toString() != null && !"".equals(s.toString())) {
					device_result.clear();
					getResultList(s.toString());
					// For example, the query "站" with no point name containing it gives an empty
					// result, so the no-data view shows.
					if (device_result.size() <= 0) {
						mySortListView.setShowNoData(true);
					} else {
						mySortListView.setShowNoData(false);
						resultListAdapter.updateListView(device_result);
						resultListAdapter.notifyDataSetChanged();
					}
				} else {
					// 还原
					mySortListView.searchReset();
				}
			}

			@Override
			public void onCurrentClick(String s) {

			}

			@Override
			public void onResultListItemClickListener(AdapterView<?> parent, View view, int position, long id) {
				// Positions here index device_result, the list resultListAdapter displays.
				PointBean bean = device_result.get(position);
				Intent i = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("bean", bean);
				i.putExtras(bundle);
				SelectMonitorSiteActivity.this.setResult(RESULT_OK, i);
				finish();
			}

			@Override
			public void onListItemClickListener(AdapterView<?> parent, View view, int position, long id) {
				PointBean bean = areaBeanList.get(position);
				Intent i = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("bean", bean);
				i.putExtras(bundle);
				SelectMonitorSiteActivity.this.setResult(RESULT_OK, i);
				finish();
			}
		});
		
		// 后退
		baseTitleBar.setBtnLeftOnclickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Keeps the first item for each device name and removes later ones in place; for example,
	 * names A,B,A,A become A,B.
	 */
	public void removeRepeat(List<PMDevice> listA) {
		if (!listA.isEmpty()) {
			for (int i = 0; i < listA.size(); i++) {
				for (int j = i + 1; j < listA.size(); j++) {
					if (listA.get(i).getDeviceName().equals(listA.get(j).getDeviceName())) {
						listA.remove(j);
						// stay on the element that moved into this index
						j--;
					}
				}
			}
		}
	}

	/** 消息处理 **/
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_WHAT_SERVICE_FAIL:
				onLoadingCompleted();
				ToastUtil.showLongToast(mContext, R.string.service_fail);
				break;
			case MSG_WHAT_SUCCESS:
				// A null or empty message list is stored but not sorted or rebound.
				areaBeanList = (List<PointBean>) msg.obj;
				if (areaBeanList != null && areaBeanList.size() > 0) {
					Collections.sort(areaBeanList, comparator);
					mySortListView.setListAdapter(adapter);
				}
				break;
			case MSG_WHAT_NET_FAIL:
				ToastUtil.showLongToast(mContext, R.string.login_net_fail);
				break;
			}
		};
	};

	@Override
	protected void onNetStateChanged(boolean isConnect) {
		baseTitleBar.setNetWorkState(isConnect);
		// Reloads from the intent only when isNetWork is set and no points are loaded.
		if (isNetWork && (areaBeanList == null || areaBeanList.size() <= 0)) {
			initData();
		}
	}

	/** 排序规则 **/
	Comparator comparator = new Comparator<PointBean>() {
		CharacterParser characterParser = CharacterParser.getInstance();

		@Override
		public int compare(PointBean object1, PointBean object2) {
			String py1 = characterParser.getSelling(object1.getPointname()).substring(0, 1);
			String py2 = characterParser.getSelling(object2.getPointname()).substring(0, 1);
			int flag = py1.compareTo(py2);
			if (flag == 0) {
				return py1.compareTo(py2);
			} else {
				return flag;
			}
		}
	};
	
	/** 搜索 **/
	public void getResultList(String key) {
		// Appends case-sensitive substring matches to device_result, so callers clear it first,
		// then sorts the matches with the same comparator.
		PointBean temp = new PointBean();

		for (int i = 0; i < areaBeanList.size(); i++) {
			temp = areaBeanList.get(i);
			if (temp.getPointname().contains(key)) {
				device_result.add(temp);
			}
		}
		
		Collections.sort(device_result, comparator);
	}
}
