/*
 * Shows report records in two paged lists, one "all" and one "own", each in its own swipe frame,
 * switched by the title bar's radio buttons. Subclasses supply the server request, the permission
 * check, navigation and storage of the selected tab. requestRecordInfoData sends each result to
 * the adapter and indicator of the tab it was called with. Each list keeps its own page counter:
 * load-more raises it, pull-to-refresh resets it to 0, and a load-more attempted offline lowers it
 * again. The own tab opens only if checkAuth passes, and onResume jumps to it when the stored tab
 * is 1.
 */
package com.ep.pollutionsource.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.android.common.baseui.baseview.SwipeRefreshUpDownLayout;
import com.android.common.baseui.webviewtookit.AttachModel;
import com.android.common.utils.ToastUtil;
import com.ep.pollutionsource.R;
import com.ep.pollutionsource.adapter.RecordInfoListViewAdapter;
import com.ep.pollutionsource.base.BasePollutionSourceHelper;
import com.ep.pollutionsource.base.PollutionBaseActivity;
import com.ep.pollutionsource.fragment.MyReportFragment;
import com.ep.pollutionsource.models.ReportInfoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 举报主页面
 */
public abstract class PollutionReportListActivity extends PollutionBaseActivity {

	private RelativeLayout outLayout;
	protected FrameLayout frame_all,frame_self;
	protected List<AttachModel> files;
	protected Context mContext = this;
	protected LinearLayout reportMapLayout;
	protected ListView listView_all,listView_self;
	protected SwipeRefreshUpDownLayout swipeRefreshLayout_all,swipeRefreshLayout_self;
	protected RecordInfoListViewAdapter warrantsAdapter_all,warrantsAdapter_self;
	/**
	 * Zero-based index of the last page requested for the all list; MY_CURRENT_PAGE does the same
	 * for the own list.
	 */
	protected int ALL_CURRENT_PAGE = 0;
	protected int MY_CURRENT_PAGE = 0;
	protected static final int GOTO_EVALUTION_CODE = 2;
	/**
	 * 0 while the all list is shown, 1 while the own list is shown; reconnect reloads and
	 * evaluation results use it.
	 */
	protected int CURRENT_TAB = 0;

	protected MyReportFragment reportFragment;

	/**
	 * The clicked view's tag must hold a ReportInfoModel, and the view's id is passed on as the
	 * position argument.
	 */
	public class EvalutionOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			ReportInfoModel detailModel = (ReportInfoModel)v.getTag();
			gotoEvalutionActivity(detailModel,v.getId());
		}

	}

	@Override
	protected void initView() {
		baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
		baseTitleBar.setTitleText(R.string.bodyguard_record_info);
		baseTitleBar.setRadioButtonText(R.string.bodyguard_all_record,
				R.string.bodyguard_my_record);
		baseTitleBar.setLeftIconFontText(R.string.ps_icon_arraw_left);
		baseTitleBar.setRightIconFontText(R.string.ps_icon_add);

		outLayout = (RelativeLayout) mInflater.inflate(R.layout.pollution_activity_reportlist, null);
		mainContentLayout.addView(outLayout);

		frame_all = (FrameLayout) outLayout.findViewById(R.id.receive_swiperefresh_list_all);
		frame_self = (FrameLayout) outLayout.findViewById(R.id.receive_swiperefresh_list_self);

		// Both frames include the same layout, so the same ids are looked up inside each frame
		// rather than on the activity.
		swipeRefreshLayout_all= (SwipeRefreshUpDownLayout) frame_all.findViewById(R.id.common_refresh_swipe_layout);
		swipeRefreshLayout_self= (SwipeRefreshUpDownLayout) frame_self.findViewById(R.id.common_refresh_swipe_layout);

		listView_all= (ListView) frame_all.findViewById(R.id.common_refresh_list);
		listView_self = (ListView) frame_self.findViewById(R.id.common_refresh_list);
		// The all list (tab 0, loaded first) starts visible and the own list starts hidden.
		frame_all.setVisibility(View.VISIBLE);
		frame_self.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {

		swipeRefreshLayout_all.setColorSchemeResources(R.color.aqpt_hblack,
				R.color.holo_blue_bright,
				R.color.holo_green_light,
				R.color.holo_orange_light,
				R.color.holo_red_light);
		swipeRefreshLayout_self.setColorSchemeResources(R.color.aqpt_hblack,
				R.color.holo_blue_bright,
				R.color.holo_green_light,
				R.color.holo_orange_light,
				R.color.holo_red_light);
		swipeRefreshLayout_all.setLoading(true);
		swipeRefreshLayout_self.setLoading(true);
		warrantsAdapter_all = new RecordInfoListViewAdapter(this);
		warrantsAdapter_self = new RecordInfoListViewAdapter(this);

		listView_all.setAdapter(warrantsAdapter_all);
		listView_self.setAdapter(warrantsAdapter_self);
		swipeRefreshLayout_all.setLoading(false);
		swipeRefreshLayout_self.setLoading(false);
		// Loads the all list here only when the stored tab is 0; when it is 1, onResume loads the
		// own list instead.
		int checkTab = getReprotSelectedTab();
		if(checkTab==0) {
			requestRecordInfoData(true, CURRENT_TAB,0);
		}
	}

	/**
	 * When refresh is true the tab's adapter contents are replaced; otherwise the page is
	 * appended. currentTab 0 or 1 picks the adapter and indicator, and currentPage is sent with a
	 * page size of 20.
	 */
	public void requestRecordInfoData(final boolean refresh, final int currentTab, int currentPage) {
		// With no network, this returns without a callback, so the indicator is reset here.
		if (!netWorkState) {
			if (currentTab == 0) {
				swipeRefreshLayout_all.setRefreshing(false);
				swipeRefreshLayout_all.setLoading(false);
				// Undoes the increment made by onLoad, so the next load-more asks for the same
				// page again.
				if (!refresh) ALL_CURRENT_PAGE--;
			} else if (currentTab == 1) {
				swipeRefreshLayout_self.setRefreshing(false);
				swipeRefreshLayout_self.setLoading(false);
				if (!refresh) MY_CURRENT_PAGE--;
			}
			return;
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("pageSize", 20);
		map.put("currentPage", currentPage);
		getMassComplainList(this, map, new BasePollutionSourceHelper.OnMassComplainList() {

			@Override
			public void MassComplainListCallBack(String message, final List<ReportInfoModel> models) {
				// A null result leaves the list unchanged, but the indicator is still cleared
				// below.
				if (models != null && refresh) {//刷新 添加到数据源
					switch (currentTab) {
						case 0:
							warrantsAdapter_all.setItemModel(models);
							break;
						case 1:
							warrantsAdapter_self.setItemModel(models);
							break;
					}
				}
				if (models != null && !refresh && (currentTab == 0 || currentTab == 1)) {
					RecordInfoListViewAdapter adapter = currentTab == 0 ? warrantsAdapter_all : warrantsAdapter_self;
					// Appends by copying the current items into a new list and adding the page,
					// e.g. 20 shown plus 20 received gives 40.
					List<ReportInfoModel> merged = new ArrayList<ReportInfoModel>();
					for (int i = 0; i < adapter.getCount(); i++) {
						merged.add(adapter.getItem(i));
					}
					merged.addAll(models);
					adapter.setItemModel(merged);
				}
				// A refresh clears the pull indicator and a load-more clears the bottom loading
				// indicator.
				if (refresh) {
					switch (currentTab) {
						case 0:
							swipeRefreshLayout_all.setRefreshing(false);
							break;
						case 1:
							swipeRefreshLayout_self.setRefreshing(false);
							break;
					}
				} else {
					switch (currentTab) {
						case 0:
							swipeRefreshLayout_all.setLoading(false);
							break;
						case 1:
							swipeRefreshLayout_self.setLoading(false);
							break;
					}
				}
			}
		});
	}

	@Override
	protected void setUpView() {
		swipeRefreshLayout_all.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				ALL_CURRENT_PAGE = 0;
				requestRecordInfoData(true, 0,ALL_CURRENT_PAGE);

			}
		});
		swipeRefreshLayout_all.setOnLoadListener(new SwipeRefreshUpDownLayout.OnLoadListener() {

			@Override
			public void onLoad() {
				// More is requested only when the count is a nonzero multiple of 20, meaning every
				// page so far came back full. For example, 40 items raise the page from 1 to 2,
				// while 35 items show "no more data".
				int count = warrantsAdapter_all.getCount();
				// Fewer than 20 items means the first page was short, so loading stops without a
				// toast.
				if (count == 0 || count < 20) {
					swipeRefreshLayout_all.setLoading(false);
					return;
				}
				if (count % 20 == 0) {
					ALL_CURRENT_PAGE++;
					requestRecordInfoData(false, 0,ALL_CURRENT_PAGE);
				} else {
					ToastUtil.showShortToast(PollutionReportListActivity.this,R.string.ps_common_no_more_data);
					swipeRefreshLayout_all.setLoading(false);
				}
			}
		});
		swipeRefreshLayout_self.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				MY_CURRENT_PAGE = 0;
				requestRecordInfoData(true, 1,MY_CURRENT_PAGE);
			}
		});
		swipeRefreshLayout_self.setOnLoadListener(new SwipeRefreshUpDownLayout.OnLoadListener() {

			@Override
			public void onLoad() {
				int count = warrantsAdapter_self.getCount();
				if (count == 0 || count < 20) {
					swipeRefreshLayout_self.setLoading(false);
					return;
				}
				if (count % 20 == 0) {
					MY_CURRENT_PAGE++;
					requestRecordInfoData(false, 1,MY_CURRENT_PAGE);
				} else {
					ToastUtil.showShortToast(PollutionReportListActivity.this,R.string.ps_common_no_more_data);
					swipeRefreshLayout_self.setLoading(false);
				}
			}
		});
		baseTitleBar.setSeclectListenser(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				 // Left button: shows the all list. If that list is empty, a refresh starts after
				 // 500 ms using its current page counter.
				 if (checkedId == R.id.radiobutton_left) {
					if (reportMapLayout != null) reportMapLayout.setVisibility(View.VISIBLE);
					frame_self.setVisibility(View.GONE);
					frame_all.setVisibility(View.VISIBLE);
					CURRENT_TAB = 0;
					if(warrantsAdapter_all.getCount() == 0){
						swipeRefreshLayout_all.postDelayed(new Runnable() {
							@Override
							public void run() {
								swipeRefreshLayout_all.setRefreshing(true);
								requestRecordInfoData(true,0, ALL_CURRENT_PAGE);
							}
						}, 500);
					}
				} else if (checkedId == R.id.radiobutton_right) {
					 // If checkAuth on the root layout fails, the own tab stays hidden and the
					 // left button is checked again.
					 if(checkAuth(outLayout)){
						 if (reportMapLayout != null) reportMapLayout.setVisibility(View.GONE);
						 frame_self.setVisibility(View.VISIBLE);
						 frame_all.setVisibility(View.GONE);
						 CURRENT_TAB = 1;
						 if(warrantsAdapter_self.getCount() == 0){
							 swipeRefreshLayout_self.postDelayed(new Runnable() {
								 @Override
								 public void run() {
									 swipeRefreshLayout_self.setRefreshing(true);
									 requestRecordInfoData(true,1, MY_CURRENT_PAGE);
								 }
							 }, 500);
						 }
					} else {
						// Checking the left button fires this listener again with the left id,
						// which shows the all list.
						RadioButton leftBtn = (RadioButton) baseTitleBar.findViewById(R.id.radiobutton_left);
						leftBtn.setChecked(true);
					}

				}
			}

		});

		// Only the own list gets an item click handler here.
		listView_self.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ReportInfoModel model = warrantsAdapter_self.getItem(position);
				gotoDetailActivity(model,position);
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
				gotoReport(outLayout);
			}
		});
	}

	protected abstract boolean checkAuth(View view);//判断是否有权限

	protected abstract void gotoReport(View view);//去举报

	protected void gotoDetailActivity(ReportInfoModel model, int position) {}//去举报详情

	protected abstract void getMassComplainList(Context context, HashMap<String,Object> map, BasePollutionSourceHelper.OnMassComplainList getMassLsit);//服务请求

	protected abstract void gotoEvalutionActivity(ReportInfoModel detailModel,int position);

	protected abstract void updateReportInfo(ReportInfoModel evalutionModel, int checkTabReprotFile,int overridePosition);

	protected abstract int getReprotSelectedTab();

	protected abstract void setReportSelectedTab(int reportTabIndex);

	@Override
	protected void onResume() {
		// A stored tab of 1 opens the own tab after 500 ms and refreshes it from page 0. The
		// stored tab is then reset to 0, so later resumes do not repeat this.
		int reportTabIndex = getReprotSelectedTab();
		if(reportTabIndex==1) {
			swipeRefreshLayout_self.postDelayed(new Runnable() {
				@Override
				public void run() {
					baseTitleBar.setRightRadioButtonChecked(true);
					swipeRefreshLayout_self.setRefreshing(true);
					MY_CURRENT_PAGE = 0;
					requestRecordInfoData(true, 1,0);
					setReportSelectedTab(0);
				}
			}, 500);
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNetStateChanged(boolean connected) {
		// On reconnect, the visible list reloads from page 0 if it is empty; a non-empty list is
		// left as it is.
		netWorkState = connected;
		baseTitleBar.setNetWorkState(connected);
		if(netWorkState){
			if(CURRENT_TAB==0&&warrantsAdapter_all.getCount()==0){
				swipeRefreshLayout_all.postDelayed(new Runnable() {
					@Override
					public void run() {
						swipeRefreshLayout_all.setRefreshing(true);
						requestRecordInfoData(true,0,0);
					}
				}, 500);
			}
			if(CURRENT_TAB==1&&warrantsAdapter_self.getCount()==0){
				swipeRefreshLayout_self.postDelayed(new Runnable() {
					@Override
					public void run() {
						swipeRefreshLayout_self.setRefreshing(true);
						requestRecordInfoData(true,1,0);
					}
				}, 500);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch is on resultCode, not requestCode. Result 2 must carry an "evaluation" model
		// and a "position" (default 0), and these go to updateReportInfo together with the current
		// tab.
		switch (resultCode) {
			case GOTO_EVALUTION_CODE:
				ReportInfoModel evalutionModel = (ReportInfoModel) data
						.getSerializableExtra("evaluation");
				int overridePosition = data.getIntExtra("position",0);
				updateReportInfo(evalutionModel,CURRENT_TAB,overridePosition);
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
