/*
 * Shows one report: initData reads the serialized "report" extra and gives it to the drag view,
 * whose callback and the title-bar back button both finish the activity.
 */
package com.ep.pollutionsource.activity;

import android.content.Context;
import android.view.View;

import com.ep.pollutionsource.R;
import com.ep.pollutionsource.base.PollutionBaseActivity;
import com.ep.pollutionsource.models.ReportInfoModel;
import com.ep.pollutionsource.views.PollutionBaseDragView;
import com.ep.pollutionsource.views.PollutionReportDragView;

/**
 * 举报详情查看
 */
public class PollutionReportDetialActivity extends PollutionBaseActivity {
	/** 启动声明的上下文界面 */
	public Context mContext = this;
	public PollutionReportDragView mView;
	
	/**　传递过来参数　**/
	private ReportInfoModel report;

	@Override
	protected void initView() {
		baseTitleBar.setCommonTitle(View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
		baseTitleBar.setTitleText(R.string.bodyguard_advice_detail_info);
		baseTitleBar.setLeftIconFontText(R.string.ps_icon_arraw_left);// 设置
	}

	@Override
	protected void initData() {
		report  =  (ReportInfoModel) getIntent().getSerializableExtra("report");
		// The model and finish callback are set before mView.initData, so the view has its data
		// when it builds.
		mView.setModel(report);
		mView.setDragViewCallBackListener(new PollutionBaseDragView.DragViewCallBack() {
			@Override
			public void doFinishActivity() {
				finish();
			}
		});
		mView.initData();
		// Hides the drag view's own title and shows its detail part, since the title bar already
		// shows the heading.
		mView.setTitleAndDetailViewVisibilty(View.GONE, View.VISIBLE);
	}

	@Override
	protected void setUpView() {
		baseTitleBar.setLeftOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Only the stored flag and the title-bar indicator change here; nothing is reloaded.
	 */
	@Override
	protected void onNetStateChanged(boolean netWorkState) {
		// 网络状态更改时
		this.netWorkState = netWorkState;
		baseTitleBar.setNetWorkState(netWorkState);
	}
}
