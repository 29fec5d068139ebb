/*
 * Lists either report records or advice entries, chosen by the type field, and returns the tapped
 * entry to the calling screen as its result. initView inflates the search layout and hides the
 * title bar and the selection row. initData then attaches the matching adapter and starts the
 * matching load, whose callback fills that adapter when the flag is "1". Loading goes through
 * getBirdReportList or getAdviceList, whose bodies here are empty, so the list stays empty unless
 * an override invokes the callback. type must be set before initData runs, since it picks both the
 * adapter and the hint text.
 */
package com.ep.pollutionsource.activity.search;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.common.utils.ToastUtil;
import com.ep.pollutionsource.R;
import com.ep.pollutionsource.adapter.PollutionAdviceListAdapter;
import com.ep.pollutionsource.adapter.RecordInfoListViewAdapter;
import com.ep.pollutionsource.base.BasePollutionSourceHelper;
import com.ep.pollutionsource.base.PollutionBaseActivity;
import com.ep.pollutionsource.base.PollutionTitleBarView;
import com.ep.pollutionsource.models.MassComplainAdvice;
import com.ep.pollutionsource.models.ReportInfoModel;
import com.ep.pollutionsource.views.ClearEditText;
import com.ep.pollutionsource.views.PollutionSourceTextView;

import java.util.List;

/**
 * @Description:举报/建议选择页面
 */
public class PSBirdAdviceActivity extends PollutionBaseActivity {
	protected Context mContext;
	private ClearEditText editText;
	protected RecordInfoListViewAdapter warrantsAdapter_report;
	protected PollutionAdviceListAdapter warrantsAdapter_advice;
	private LinearLayout layout_2;
	private LinearLayout selectLayout;
	private PollutionSourceTextView tvBack;
	protected ListView listView_report_advice;
	/**
	 * 0 means reports and 1 means advice. In initData any other value attaches no adapter and
	 * loads nothing, while the click handler reads every non-zero value from the advice adapter.
	 */
	protected int type;

	/**
	 * Overridden with an empty body; the title bar is hidden in initView in any case.
	 */
	@Override
	protected void setTitleStatusPadding(PollutionTitleBarView baseTitleBar) {
	}

	@Override
	protected void initView() {
		mContext = this;
		baseTitleBar.setVisibility(View.GONE);
		layout_2 = (LinearLayout) mInflater.inflate(
				R.layout.pollution_activity_search_firm_information, null);
		listView_report_advice = (ListView) layout_2.findViewById(R.id.lv_firm);
		tvBack = (PollutionSourceTextView) layout_2
				.findViewById(R.id.iconfont_car_back);
		editText = (ClearEditText) layout_2
				.findViewById(R.id.serach_car_number);
		selectLayout = (LinearLayout) layout_2
				.findViewById(R.id.ps_layout_select);
		selectLayout.setVisibility(View.GONE);
		mainContentLayout.addView(layout_2);

	}

	@Override
	protected void initData() {
		// Both adapters are created whatever the type, but only one of them is attached to the
		// list.
		warrantsAdapter_report = new RecordInfoListViewAdapter(this);
		warrantsAdapter_advice = new PollutionAdviceListAdapter(this);
		if (type == 0) {
			editText.setHint("输入举报内容");
			listView_report_advice.setAdapter(warrantsAdapter_report);
			initBirdData();
		} else if (type == 1) {
			editText.setHint("输入建议内容");
			listView_report_advice.setAdapter(warrantsAdapter_advice);
			initAdviceData();
		}
	}

	@Override
	protected void onNetStateChanged(boolean netWorkState) {
	}

	@Override
	protected void setUpView() {
		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PSBirdAdviceActivity.this.finish();
			}
		});

		listView_report_advice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes the attached adapter's item list, so this branch has to match
				// the adapter chosen in initData.
				if (type == 0) {
					ReportInfoModel entListModel = (ReportInfoModel) warrantsAdapter_report
							.getItemModel().get(position);
					Intent intent = new Intent();
					intent.putExtra("type", type);
					intent.putExtra("entListModel", entListModel);
					// Result code 36, with the type and the selected model under "entListModel".
					PSBirdAdviceActivity.this.setResult(36, intent);
				} else {
					MassComplainAdvice entListModel = (MassComplainAdvice) warrantsAdapter_advice
							.getItemModel().get(position);
					Intent intent = new Intent();
					intent.putExtra("type", type);
					intent.putExtra("entListModel", entListModel);
					PSBirdAdviceActivity.this.setResult(36, intent);
				}
				PSBirdAdviceActivity.this.finish();
			}
		});
	}

	/**
	 * 获得举报信息
	 */
	protected void initBirdData() {
		onLoading();
		getBirdReportList(new BasePollutionSourceHelper.OnMassComplainList() {
			@Override
			public void MassComplainListCallBack(final String flag,
					List<ReportInfoModel> listModel) {
				// Stops the loader on every response. A flag other than "1" keeps the previous
				// items and shows no message, unlike the advice load.
				baseLoading.stopLoading();
				if ("1".equals(flag)) {
					warrantsAdapter_report.setItemModel(listModel);
				}
			}
		});
	}

	/**
	 * 获得建议信息
	 */
	protected void initAdviceData() {
		onLoading();
		getAdviceList(new BasePollutionSourceHelper.OnAdviceListCallBack() {
			@Override
			public void getAdviceListCallBack(final String flag,
					List<MassComplainAdvice> adviceList) {
				baseLoading.stopLoading();
				if ("1".equals(flag)) {
					warrantsAdapter_advice.setItemModel(adviceList);
				} else {
					ToastUtil.showLongToast(mContext, "请求建议数据失败");
				}
			}
		});
	}

	/**
	 * The base body is empty, so unless an override calls the callback, the loading view started
	 * in initAdviceData stays up.
	 */
	protected void getAdviceList(BasePollutionSourceHelper.OnAdviceListCallBack onMassComplainList) {

	}

	protected void getBirdReportList(BasePollutionSourceHelper.OnMassComplainList onMassComplainList) {

	}

}
