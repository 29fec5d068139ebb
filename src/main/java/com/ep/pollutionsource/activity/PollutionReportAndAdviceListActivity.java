/*
 * Abstract base for a screen with two paged lists, reports and advice entries, shown in two frames
 * that the title-bar radio buttons switch between. Subclasses do the data fetches, the login
 * check, navigation, and keep the selected-tab and reload flags. Pull-to-refresh, load-more, the
 * tab listener, onResume and network recovery all call the two request methods, which fill the
 * adapters 20 rows per page. Edited rows come back by broadcast or activity result, and are passed
 * to the subclass update methods with the visible tab and row position. initData must run before
 * any request or listener fires, because it creates the adapters.
 */
package com.ep.pollutionsource.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.android.common.baseui.baseview.NoDataLoadingView;
import com.android.common.baseui.baseview.SwipeRefreshUpDownLayout;
import com.android.common.baseui.webviewtookit.AttachModel;
import com.android.common.utils.DensityUtil;
import com.android.common.utils.ToastUtil;
import com.ep.pollutionsource.R;
import com.ep.pollutionsource.adapter.PollutionAdviceListAdapter;
import com.ep.pollutionsource.adapter.RecordInfoListViewAdapter;
import com.ep.pollutionsource.base.BasePollutionSourceHelper;
import com.ep.pollutionsource.base.PollutionBaseActivity;
import com.ep.pollutionsource.models.MassComplainAdvice;
import com.ep.pollutionsource.models.ReportInfoModel;
import com.ep.pollutionsource.views.BirdAdvicePopu;

import java.util.HashMap;
import java.util.List;

/***
 * 举报之窗及意见箱共类
 * 
 */
public abstract class PollutionReportAndAdviceListActivity extends PollutionBaseActivity {
	/**
	 * These are compared with resultCode in onActivityResult, not with requestCode, so a detail
	 * screen must set one of them as its result code.
	 */
	protected static final int GOTO_REPORTDETAIL_CODE = 2;
	protected static final int GOTO_ADVICEDETAIL_CODE = 3;
	/** 启动声明的上下文界面 */
	protected Context mContext = this;
	/** 举报之窗列表 */
	protected ListView listView_report;
	protected SwipeRefreshUpDownLayout swipeRefreshLayout_report;
	protected NoDataLoadingView noData_report;
	protected RecordInfoListViewAdapter mListAdapter_report;
	/**
	 * Zero-based index of the last report page asked for. Load-more raises it before requesting,
	 * and it is lowered again when that request is skipped offline or comes back empty, so the
	 * next load-more retries the same page.
	 */
	protected int REPORT_CURRENT_PAGE = 0;
	protected FrameLayout frame_report;

	/** 意见箱列表 */
	protected ListView listView_advice;
	protected SwipeRefreshUpDownLayout swipeRefreshLayout_advice;
	protected NoDataLoadingView noData_advice;
	protected PollutionAdviceListAdapter mListAdapter_advice;
	protected int ADVICE_CURRENT_PAGE = 0;
	protected FrameLayout frame_advice;
	/** 　当前为标签页 */
	protected int CURRENT_TAB = 0;

	/**
	 * Passed as the first argument to every loadFailed call on both empty-state views.
	 */
	protected int nodataTV;
	
	protected List<AttachModel> files;

	/**
	 * Root of the inflated content. It is the view handed to checkAuth, gotoReport and gotoAdvice.
	 */
	private RelativeLayout outLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver is registered here and unregistered in onDestroy. Both actions carry an
		// edited model and its list position for an in-place row update.
		mBroadcastReceiver = new MyBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("pollution_advice_refresh");// 可以添加多个Action
		intentFilter.addAction("pollution_report_refresh");// 可以添加多个Action
		this.registerReceiver(mBroadcastReceiver, intentFilter);

	}

	@Override
	protected void initView() {
		baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
		baseTitleBar.setRadioButtonText(R.string.bodyguard_my_record, R.string.bodyguard_advice_info);
		baseTitleBar.setLeftIconFontText(R.string.ps_icon_arraw_left);// 设置
		baseTitleBar.setRightIconFontText(R.string.ps_icon_add);// 设置
		outLayout = (RelativeLayout) mInflater.inflate(R.layout.pollution_activity_report_advice_list, null);
		mainContentLayout.addView(outLayout);

		// 获取各个板块
		frame_report = (FrameLayout) outLayout.findViewById(R.id.receive_swiperefresh_list_report);
		// Both frames contain views with the same ids, so each child is looked up inside its own
		// frame. A lookup on the activity would find only the first match.
		frame_advice = (FrameLayout) outLayout.findViewById(R.id.receive_swiperefresh_list_advice);

		// 获取各个列表
		swipeRefreshLayout_report = (SwipeRefreshUpDownLayout) frame_report.findViewById(R.id.common_refresh_swipe_layout);
		swipeRefreshLayout_advice = (SwipeRefreshUpDownLayout) frame_advice.findViewById(R.id.common_refresh_swipe_layout);

		noData_report = (NoDataLoadingView) frame_report.findViewById(R.id.common_base_nodata_loading);

		noData_advice = (NoDataLoadingView) frame_advice.findViewById(R.id.common_base_nodata_loading);

		listView_report = (ListView) frame_report.findViewById(R.id.common_refresh_list);

		listView_advice = (ListView) frame_advice.findViewById(R.id.common_refresh_list);
		// 设置分割线间距为0
		listView_advice.setDividerHeight(0);
		listView_report.setDividerHeight(0);
		// 　设置初始显示框
		frame_report.setVisibility(View.VISIBLE);
		// The report frame starts visible, matching CURRENT_TAB 0.
		frame_advice.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		// 设置刷新样色
		swipeRefreshLayout_report.setColorSchemeResources(R.color.aqpt_hblack, R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
		swipeRefreshLayout_advice.setColorSchemeResources(R.color.aqpt_hblack, R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);

		swipeRefreshLayout_report.setLoading(true);
		swipeRefreshLayout_advice.setLoading(true);

		mListAdapter_report = new RecordInfoListViewAdapter(this);
		mListAdapter_advice = new PollutionAdviceListAdapter(this);

		listView_report.setAdapter(mListAdapter_report);
		listView_advice.setAdapter(mListAdapter_advice);
		swipeRefreshLayout_report.setLoading(false);
		swipeRefreshLayout_advice.setLoading(false);
	}

	/**
	 * With refresh true the page replaces the list; with refresh false it is appended. Offline,
	 * only the spinner is stopped, and load-more also takes back the page increment that onLoad
	 * already made. The empty-state view is shown first and is hidden only when rows arrive.
	 */
	public void requestReportInfoData(final boolean refresh, int currentPage) {
		noData_report.setVisibility(View.VISIBLE);

		if (!netWorkState) {
			if (refresh) {
				swipeRefreshLayout_report.setRefreshing(false);
			} else {
				swipeRefreshLayout_report.setLoading(false);
				REPORT_CURRENT_PAGE--;
			}
			return;
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("pageSize", 20);
		map.put("currentPage", currentPage);
		getMassComplainList(this, map, new BasePollutionSourceHelper.OnMassComplainList() {
			@Override
			public void MassComplainListCallBack(String code, List<ReportInfoModel> listReportModel) {

				// Code "-1" shows the failure text only while the list is still empty. With rows
				// already on screen, a "-1" with a null or empty list falls through to the second
				// test and shows the blank empty state.
				if ("-1".equals(code) && mListAdapter_report.getCount() == 0) {
					noData_report.loadFailed(nodataTV, "获取数据失败");
				} else if ("0".equals(code) || listReportModel == null || listReportModel.size() == 0) {
					noData_report.loadFailed(nodataTV, "");
				} else {
					noData_report.setVisibility(View.GONE);
					if (refresh) {
						// 刷新时从新设置ListModels
						mListAdapter_report.setItemModel(listReportModel);
					} else {
						// 非刷新是在List后添加ListModels
						mListAdapter_report.appendItemModel(listReportModel);
					}
				}
				// The spinner to stop depends on the request kind. Example: 40 rows, load-more
				// raises the page to 2, and the server returns nothing, so the page drops back to
				// 1.
				if (refresh) {
					swipeRefreshLayout_report.setRefreshing(false);
				} else {
					swipeRefreshLayout_report.setLoading(false);
					if ("0".equals(code) || listReportModel == null || listReportModel.size() == 0) {
						REPORT_CURRENT_PAGE--;
					}
				}
			}

		});
	}

	/**
	 * Mirrors requestReportInfoData, but the blank empty state here depends only on code "0". Any
	 * other non-failure code goes to the adapter even if the list is null or empty.
	 */
	public void requestAdviceInfoData(final boolean refresh, int currentPage) {
		noData_advice.setVisibility(View.VISIBLE);
		if (!netWorkState) {
			if (refresh) {
				swipeRefreshLayout_advice.setRefreshing(false);
			} else {
				swipeRefreshLayout_advice.setLoading(false);
				ADVICE_CURRENT_PAGE--;
			}
			return;
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("pageSize", 20);
		map.put("currentPage", currentPage);
		getMassAdviceList(this, map, new BasePollutionSourceHelper.OnMassAdviceList() {
			@Override
			public void MassAdviceListCallBack(String code, List<MassComplainAdvice> listAdviceModel) {
				if ("-1".equals(code) && mListAdapter_advice.getCount() == 0) {
					noData_advice.loadFailed(nodataTV, "获取数据失败");
				} else if ("0".equals(code)) {
					noData_advice.loadFailed(nodataTV, "");
				} else {
					noData_advice.setVisibility(View.GONE);
					if (refresh) {
						// 刷新时从新设置ListModels
						mListAdapter_advice.setItemModel(listAdviceModel);
					} else {
						// 非刷新是在List后添加ListModels
						mListAdapter_advice.appendItemModel(listAdviceModel);
					}
				}
				if (refresh) {
					swipeRefreshLayout_advice.setRefreshing(false);
				} else {
					swipeRefreshLayout_advice.setLoading(false);
					// Same rollback as for reports, so a failed or empty load-more keeps the page
					// index pointing at the last page that had data.
					if ("0".equals(code) || listAdviceModel == null || listAdviceModel.size() == 0) {
						ADVICE_CURRENT_PAGE--;
					}
				}
			}
		});
	}

	/** ★接口 **/
	public abstract void getMassAdviceList(Context context, HashMap<String, Object> params, BasePollutionSourceHelper.OnMassAdviceList onMassAdviceList);

	/**
	 * Subclasses fetch with the pageSize and currentPage entries and must answer through the
	 * callback, since only the callback stops the refresh or load spinner.
	 */
	protected abstract void getMassComplainList(Context context, HashMap<String, Object> params, BasePollutionSourceHelper.OnMassComplainList onMassComplainList);

	@Override
	protected void setUpView() {
		swipeRefreshLayout_report.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh always restarts from page 0 and replaces the list.
				REPORT_CURRENT_PAGE = 0;
				requestReportInfoData(true, REPORT_CURRENT_PAGE);
			}
		});

		swipeRefreshLayout_report.setOnLoadListener(new SwipeRefreshUpDownLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				// The row count decides whether another page can exist. Under 20 rows, the first
				// page was short, so loading just stops. A multiple of 20 means the last page was
				// full, so the next one is requested. Example: 40 rows requests page 2, while 45
				// rows shows the no-more-data toast.
				int count = mListAdapter_report.getCount();
				if (count == 0 || count < 20) {
					swipeRefreshLayout_report.setLoading(false);
					return;
				} else if (count % 20 == 0) {
					REPORT_CURRENT_PAGE++;
					requestReportInfoData(false, REPORT_CURRENT_PAGE);
				} else {
					ToastUtil.showShortToast(PollutionReportAndAdviceListActivity.this, R.string.ps_common_no_more_data);
					swipeRefreshLayout_report.setLoading(false);
				}

			}
		});

		// 意见箱
		swipeRefreshLayout_advice.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				ADVICE_CURRENT_PAGE = 0;
				requestAdviceInfoData(true, ADVICE_CURRENT_PAGE);
			}
		});

		swipeRefreshLayout_advice.setOnLoadListener(new SwipeRefreshUpDownLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				// Same page rule as the report list, using the advice adapter's row count.
				int count = mListAdapter_advice.getCount();
				if (count == 0 || count < 20) {
					swipeRefreshLayout_advice.setLoading(false);
					return;
				} else if (count % 20 == 0) {
					ADVICE_CURRENT_PAGE++;
					requestAdviceInfoData(false, ADVICE_CURRENT_PAGE);
				} else {
					ToastUtil.showShortToast(PollutionReportAndAdviceListActivity.this, R.string.ps_common_no_more_data);
					swipeRefreshLayout_advice.setLoading(false);
				}

			}
		});

		// 切换tab
		baseTitleBar.setSeclectListenser(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A tab with no rows is filled after 500 ms with the spinner shown. It uses the
				// stored page index, which is 0 unless earlier paging changed it.
				if (checkedId == R.id.radiobutton_left) {
					frame_report.setVisibility(View.VISIBLE);
					frame_advice.setVisibility(View.GONE);
					CURRENT_TAB = 0;
					if (mListAdapter_report.getCount() == 0) {
						swipeRefreshLayout_report.postDelayed(new Runnable() {
							@Override
							public void run() {
								swipeRefreshLayout_report.setRefreshing(true);
								requestReportInfoData(true, REPORT_CURRENT_PAGE);
							}
						}, 500);
					} else {
						onLoadingSuccess();
					}
				} else if (checkedId == R.id.radiobutton_right) {
					// 检查登录
					if (checkAuth(outLayout)) {
						frame_report.setVisibility(View.GONE);
						frame_advice.setVisibility(View.VISIBLE);
						CURRENT_TAB = 1;
						if (mListAdapter_advice.getCount() == 0) {
							swipeRefreshLayout_advice.postDelayed(new Runnable() {
								@Override
								public void run() {
									swipeRefreshLayout_advice.setRefreshing(true);
									requestAdviceInfoData(true, ADVICE_CURRENT_PAGE);
								}
							}, 500);
						} else {
							onLoadingSuccess();
						}
					} else {
						// 未登录选中左侧tab
						RadioButton rl = (RadioButton) baseTitleBar.findViewById(R.id.radiobutton_left);
						// When checkAuth fails, the left button is checked again, so the advice
						// frame and CURRENT_TAB 1 are set only for an authorised user.
						rl.setChecked(true);
					}
				}
			}
		});
		listView_advice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// The row and its position go to the detail method, which is empty here and meant
				// to be overridden. The position returns through the broadcast or result extras to
				// update that row.
				MassComplainAdvice model = mListAdapter_advice.getItem(position);
				gotoAdviceDetailActivity(model, position);
			}
		});

		listView_report.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				ReportInfoModel model = mListAdapter_report.getItem(position);
				gotoReportDetailActivity(model, position);
			}
		});

		baseTitleBar.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		baseTitleBar.setRightImgOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the add menu anchored on the title bar.
				showMainMenu(baseTitleBar, PollutionReportAndAdviceListActivity.this);
			}
		});

	}

	/**
	 * 　去意见箱主页
	 * 
	 * @param v
	 */
	protected abstract void gotoAdvice(View v);

	/**
	 * 去举报我的主页
	 * 
	 * @param v
	 */
	protected abstract void gotoReport(View v);

	/**
	 * 　检查登录状态
	 * 
	 * @param v
	 * @return boolean
	 */
	protected abstract boolean checkAuth(View v);

	/**
	 * 
	 * @param context
	 */
	public void showMainMenu(View parentView, Context context) {
		// Menu position 0 opens the report screen and 1 opens the advice screen; any other
		// position does nothing.
		BirdAdvicePopu popu = new BirdAdvicePopu(context, new BirdAdvicePopu.OnItemSelectedListener() {
			@Override
			public void onItemSelectedListener(int pos) {
				if (pos == 0) {
					gotoReport(outLayout);
				} else if (pos == 1) {
					gotoAdvice(outLayout);
				}
			}
		});
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// The popup is shifted right by half the screen width plus 30 dp, and dropped 2 dp below
		// the anchor.
		int xOffSet = windowManager.getDefaultDisplay().getWidth() / 2 + DensityUtil.dip2px(context, 30);
		int yoffSet = DensityUtil.dip2px(context, 2);
		popu.showAsDropDown(parentView, xOffSet, yoffSet);
	}

	/**
	 * 　去查看意见详详细
	 * 
	 * @param model
	 * @param position
	 */
	public void gotoAdviceDetailActivity(MassComplainAdvice model, int position) {

	}

	/**
	 * 　去查看举报详细
	 * 
	 * @param model
	 * @param position
	 */
	public void gotoReportDetailActivity(ReportInfoModel model, int position) {

	}

	@Override
	protected void onResume() {
		// The subclass-held tab and flag decide whether to reload on return. After 500 ms, the
		// matching radio button is checked and the list is refreshed from page 0. The stored tab
		// is then reset to 0 and the flag cleared, so the reload happens once per setting.
		final int selectTab = getSelectedTab();
		final boolean isrequest = getRequestFlag();
		if (selectTab == 1 && isrequest) {
			swipeRefreshLayout_advice.postDelayed(new Runnable() {
				@Override
				public void run() {
					baseTitleBar.setRightRadioButtonChecked(true);
					swipeRefreshLayout_advice.setRefreshing(true);
					ADVICE_CURRENT_PAGE = 0;
					requestAdviceInfoData(true, 0);
					setSelectedTab(0);
					setIsRequestFlag(false);
				}
			}, 500);
		}

		if (selectTab == 0 && isrequest) {
			swipeRefreshLayout_report.postDelayed(new Runnable() {
				@Override
				public void run() {
					baseTitleBar.setLeftRadioButtonChecked(true);
					swipeRefreshLayout_report.setRefreshing(true);
					REPORT_CURRENT_PAGE = 0;
					requestReportInfoData(true, 0);
					setSelectedTab(0);
					setIsRequestFlag(false);
				}
			}, 500);

		}
		// The posted reloads run after this returns, so calling super last does not delay them.
		super.onResume();
	}

	/**
	 * 获取上一个标签选中
	 * 
	 * @return
	 */
	protected abstract int getSelectedTab();

	/**
	 * 是否检查 onResume方法调用
	 * 
	 * @return
	 */
	protected abstract boolean getRequestFlag();

	/**
	 * 重置
	 * 
	 * @param index
	 */
	protected abstract void setSelectedTab(int index);

	/**
	 * 
	 * @param isrequest
	 */
	protected abstract void setIsRequestFlag(boolean isrequest);

	/**
	 * 广播接收者
	 */
	public class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();// 获取接收到的Action
			// The updated model is read from the "evaluation" extra and the row from "position",
			// which defaults to 0. CURRENT_TAB tells the subclass which list is visible.
			if (action.equals("pollution_advice_refresh")) {// 意见箱列表刷新
				MassComplainAdvice model = (MassComplainAdvice) intent.getSerializableExtra("evaluation");
				int position = intent.getIntExtra("position", 0);
				updateAdviceInfo(model, CURRENT_TAB, position);
			} else if (action.equals("pollution_report_refresh")) {// 举报之窗刷新
				ReportInfoModel model = (ReportInfoModel) intent.getSerializableExtra("evaluation");
				int position = intent.getIntExtra("position", 0);
				updateReportInfo(model, CURRENT_TAB, position);
			}
		}
	}

	/**
	 * 更新举报信息
	 * 
	 * @param model
	 * @param tab
	 * @param position
	 */
	protected abstract void updateReportInfo(ReportInfoModel model, int tab, int position);

	/**
	 * 更新意见箱
	 * 
	 * @param model
	 * @param tab
	 * @param position
	 */
	protected abstract void updateAdviceInfo(MassComplainAdvice model, int tab, int position);

	/** 广播接受者示例 **/
	private MyBroadcastReceiver mBroadcastReceiver;

	/**
	 * 接收返回数据 （意见和评价）
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Uses the same "evaluation" and "position" extras as the broadcasts, so both return paths
		// reach the same update methods.
		if (resultCode == GOTO_REPORTDETAIL_CODE) {// 举报返回数据
			ReportInfoModel model = (ReportInfoModel) data.getSerializableExtra("evaluation");
			int position = data.getIntExtra("position", 0);
			updateReportInfo(model, CURRENT_TAB, position);
		}

		if (resultCode == GOTO_ADVICEDETAIL_CODE) {// 意见箱
			MassComplainAdvice model = (MassComplainAdvice) data.getSerializableExtra("evaluation");
			int position = data.getIntExtra("position", 0);
			updateAdviceInfo(model, CURRENT_TAB, position);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	protected void onNetStateChanged(boolean netWorkState) {
		// This flag is what the request methods check before fetching. On reconnect, only the
		// visible tab is reloaded, from page 0 after 500 ms, and only if its list is empty.
		this.netWorkState = netWorkState;
		baseTitleBar.setNetWorkState(netWorkState);
		if (this.netWorkState) {
			if (CURRENT_TAB == 0) {
				if (netWorkState && mListAdapter_report.getCount() == 0) {// 无数据
					swipeRefreshLayout_report.postDelayed(new Runnable() {
						@Override
						public void run() {
							swipeRefreshLayout_report.setRefreshing(true);
							requestReportInfoData(true, 0);
						}
					}, 500);
				}
			}

			if (CURRENT_TAB == 1) {
				if (netWorkState && mListAdapter_advice.getCount() == 0) { // 无数据
					swipeRefreshLayout_advice.postDelayed(new Runnable() {
						@Override
						public void run() {
							swipeRefreshLayout_advice.setRefreshing(true);
							requestAdviceInfoData(true, 0);
						}
					}, 500);
				}
			}
		}
	}
}
