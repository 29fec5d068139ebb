/*
 * Shows a submitted complaint report in a slide-up panel: its type, time, content, address,
 * processing steps, result, attachments and an evaluation form. init and setModel must both run
 * before initData, which fills the fields from the stored model, registers listeners and then
 * calls requestReportDetail. If the steps or the evaluation are missing, the subclass hook
 * getMassComplainById fetches them. Its callback refreshes the view through updateData and
 * initEvaluationView, and drops replies for a model that has since been replaced. The evaluation
 * area appears only when the processing state is "1". It is editable when no evaluation exists and
 * read-only with the stored score otherwise; a new evaluation is sent through saveReportEvalue.
 */
package com.ep.pollutionsource.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.common.baseui.baseview.NoDataLoadingView;
import com.android.common.baseui.baseview.ScrollGridView;
import com.android.common.utils.DateUtil;
import com.android.common.utils.ToastUtil;
import com.ep.pollutionsource.R;
import com.ep.pollutionsource.activity.PollutionAttachActivity;
import com.ep.pollutionsource.adapter.PSReportStateListAdapter;
import com.ep.pollutionsource.adapter.ReportAttachGridViewAdapter;
import com.ep.pollutionsource.base.BasePollutionSourceHelper;
import com.ep.pollutionsource.models.MassComplainAttach;
import com.ep.pollutionsource.models.MassComplainEvaluation;
import com.ep.pollutionsource.models.MassComplainProcess;
import com.ep.pollutionsource.models.ReportInfoModel;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public abstract class PollutionReportDragView extends PollutionBaseDragView {
	private LinearLayout titleViewLL;
	private LinearLayout reportDetailLL;
	private TextView reportType;
	private TextView reportTime;
	private TextView reportContent;
	private TextView reportAddress;
	private ScrollListView reportStateList;
	private TextView resultTv;
	private ReportInfoModel reportInfoModel;
	private List<MassComplainProcess> stateList;
	private PSReportStateListAdapter adapter;
	private NoDataLoadingView loading;
	private MassComplainEvaluation complainEvaluation;
	private LinearLayout evaluateLayout;
	private RadioGroup radioGroup;
	private RadioButton radioButtonSatisfiy,radioBascSatisfiy,radioNotSatisfiy;
	private TextView tvLevel,tvEvaualte;
	private EditText etEvalute;
	private Button ensureBtn;
	/**
	 * Passed to loading.loadFailed when there are no steps to show. It stays 0 unless a subclass
	 * assigns it.
	 */
	protected int nodataTV; 
	private LinearLayout layoutAttach;
	private ScrollView view;
	private ScrollGridView reportGridView;
	private MassComplainEvaluation evaluation;
	private ReportAttachGridViewAdapter gridViewAdapter;
	/**
	 * 5 means no choice made yet. The radio listener sets 3, 2 or 1, and the submit button refuses
	 * to send while level is still 5.
	 */
	private float level = 5.0f;
	
	public PollutionReportDragView(Context context) {
		super(context);
	}

	@Override
	public void init() {
		view = (ScrollView)LayoutInflater.from(mContext).inflate(R.layout.pollution_layout_bird_drag,null);
		titleViewLL = (LinearLayout) view.findViewById(R.id.sliding_report_title);
		reportDetailLL = (LinearLayout) view.findViewById(R.id.sliding_report_detail);
		reportType = (TextView)view.findViewById(R.id.report_pollution_type);
		reportTime = (TextView) view.findViewById(R.id.report_time_tv);
		reportContent = (TextView) view.findViewById(R.id.report_content); 
		reportAddress = (TextView) view.findViewById(R.id.tv_detial_advice_location);
		reportStateList = (ScrollListView)view.findViewById(R.id.report_result_list);
		resultTv = (TextView)view.findViewById(R.id.darg_bird_result_tv);
		// A fully transparent drawable removes the pressed highlight from rows. The attachment
		// grid below gets the same treatment.
		reportStateList.setSelector(new ColorDrawable(0));
		loading = (NoDataLoadingView)view.findViewById(R.id.report_result_loading);
		ensureBtn = (Button)view.findViewById(R.id.button_advice_detial_submit);
		ensureBtn.setBackgroundResource(R.drawable.selector_button_bg);
		radioGroup = (RadioGroup)view.findViewById(R.id.radioGroup);
		radioButtonSatisfiy = (RadioButton)view.findViewById(R.id.radio_satisfiy);
		radioBascSatisfiy = (RadioButton)view.findViewById(R.id.radio_basic_satisfiy);
		radioNotSatisfiy = (RadioButton)view.findViewById(R.id.radio_not_satisfiy);
		etEvalute = (EditText)view.findViewById(R.id.et_advice_detial);
		evaluateLayout =(LinearLayout)view.findViewById(R.id.drag_bird_result_evaluate);
		// Stays hidden until initEvalInfoView sees processing state "1".
		evaluateLayout.setVisibility(View.GONE);
		layoutAttach = (LinearLayout)view.findViewById(R.id.layout_pollution_attachment);
		//附件展示窗口初始化
		reportGridView = (ScrollGridView) view.findViewById(R.id.pollution_attach_gridview);
		reportGridView.setSelector(new ColorDrawable(0));
		gridViewAdapter = new ReportAttachGridViewAdapter(mContext);
		reportGridView.setAdapter(gridViewAdapter);
		setTitleAndDetailViewVisibilty(View.VISIBLE, View.GONE);
		addView(view);
	}
	
	@Override
	public void initData() {
		initTitleData();
		reportType.setText(reportInfoModel.getPollutionType());
		reportTime.setText(DateUtil.transDate(reportInfoModel.getCreateTime()));
		reportContent.setText(reportInfoModel.getComplainContent());
		reportAddress.setText(reportInfoModel.getEntAddress());
		// Clears any comment left from a previous report before the evaluation area is rebuilt.
		etEvalute.setText("");
		complainEvaluation = reportInfoModel.getMassComplainEvaluation();
		// Starts with an empty step list. initEvaluationView later fills the adapter through
		// setList when the model already has data.
		stateList = new ArrayList<MassComplainProcess>();
		adapter = new PSReportStateListAdapter(mContext,stateList);
		reportStateList.setVisibility(View.VISIBLE);
		reportStateList.setAdapter(adapter);
		resultTv.setText(reportInfoModel.getProcessingResult());
		
		// Both calls read complainEvaluation and stateList, so they must come after those two are
		// set above.
		initEvalInfoView();
		
		initProcessView();
		setListener();
		// Runs after setListener, so the radio and submit listeners are in place before a reply
		// can lock or unlock the form.
		requestReportDetail();
		
	}

	/**
	 * Refills every field from model but leaves reportInfoModel as it is. initEvalInfoView still
	 * reads the processing state from the stored model.
	 */
	public void updateData(ReportInfoModel model){
		reportType.setText(model.getPollutionType());
		reportTime.setText(DateUtil.transDate(model.getCreateTime()));
		reportContent.setText(model.getComplainContent());
		reportAddress.setText(model.getEntAddress());
		complainEvaluation = model.getMassComplainEvaluation();
		// With no evaluation, the comment box is cleared instead of set from a null object.
		etEvalute.setText(complainEvaluation==null?"":complainEvaluation.getComment());
		model.getMassComplainProcess();
		stateList=model.getMassComplainProcess();
		// A null or empty step list becomes an empty one, so the adapter and initProcessView never
		// get null, and the no-data message shows.
		if(stateList ==null || stateList.isEmpty()){
			stateList = new ArrayList<MassComplainProcess>();
			loading.loadFailed(nodataTV, "");
		}
		adapter = new PSReportStateListAdapter(mContext,stateList);
		reportStateList.setVisibility(View.VISIBLE);
		reportStateList.setAdapter(adapter);
		resultTv.setText(model.getProcessingResult());
		initEvalInfoView();
		initProcessView();
	}
	
	public void setUpAttachs(List<MassComplainAttach> files){
		// Null or empty input hides the attachment area and clears the previous files.
		if(files != null && files.size()>0){
			layoutAttach.setVisibility(View.VISIBLE);
			gridViewAdapter.setFiles(files);
		}else{
			layoutAttach.setVisibility(View.GONE);
			gridViewAdapter.setFiles(new ArrayList<MassComplainAttach>());
		}
	}
	//评价信息显示区域设置数据(调用本界面时都要调用本方法)
	protected void initEvalInfoView(){
		// Only the exact string "1" shows the evaluation area. Any other value, including null,
		// hides it completely.
		if("1".equals(reportInfoModel.getProcessingState())){
			evaluateLayout.setVisibility(View.VISIBLE);
			// No evaluation yet, so the form is made editable again, undoing what setSatisfiy
			// disables.
			if (complainEvaluation == null) {
				ensureBtn.setClickable(true);
				etEvalute.setFocusable(true);
				etEvalute.setFocusableInTouchMode(true);
				etEvalute.setCursorVisible(true);
				ensureBtn.setVisibility(View.VISIBLE);
				// clearCheck reports id -1 to the listener, which matches no branch, and level is
				// reset to 5 right after.
				radioGroup.clearCheck();
				level = 5.0f;
				radioBascSatisfiy.setClickable(true);
				radioButtonSatisfiy.setClickable(true);
				radioNotSatisfiy.setClickable(true);
			} else {
				// An evaluation exists, so it is shown read-only with its stored score.
				setSatisfiy(reportInfoModel);
			}
		} else {
			evaluateLayout.setVisibility(View.GONE);
		}
	}
	
	//处理进度信息区域的显示(调用本界面时都要调用本方法)
	protected void initProcessView(){
		// stateList is never null here, because every assignment in this class turns null into an
		// empty list.
		if (stateList.size() > 0) {
			loading.loadSuccess();
		} else {
			loading.loadFailed(nodataTV, "");
		}
	}
	
	@Override
	public void setListener() {
		reportGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A null item, or one with an empty file URL, shows an error toast instead of
				// opening PollutionAttachActivity.
				MassComplainAttach complainAttach = gridViewAdapter.getItem(position);
				if(complainAttach!=null && !TextUtils.isEmpty(complainAttach.getFileUrl())){
					Intent it = new Intent(mContext,PollutionAttachActivity.class);
					// The attachment goes in the "bean" extra, which is only allowed because
					// MassComplainAttach is Serializable or Parcelable.
					it.putExtra("bean", complainAttach);
					mContext.startActivity(it);
				}else{
					ToastUtil.showShortToast(mContext, R.string.utils_common_error_openfile);
				}
			}
		});
		
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// radio_satisfiy gives 3, radio_basic_satisfiy gives 2 and radio_not_satisfiy
				// gives 1, the same scores setSatisfiy checks when it shows a stored evaluation.
				if (checkedId == R.id.radio_satisfiy) {
					level = 3;
				} else if (checkedId == R.id.radio_basic_satisfiy) {
					level = 2;
				} else if (checkedId == R.id.radio_not_satisfiy) {
					level = 1;
				}
			}
		});

		ensureBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both checks must pass: the comment must not be empty and a level must have been
				// chosen, so it is no longer 5.
				if (TextUtils.isEmpty(etEvalute.getText().toString())) {
					ToastUtil.showShortToast(mContext,R.string.evaluate_not_null);
					return;
				}
				if (level == 5) {
					ToastUtil.showShortToast(mContext, R.string.evaluate_satisfiy_not_null);
					return;
				}
				
				String temStr = etEvalute.getText().toString();
				etEvalute.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,	LinearLayout.LayoutParams.WRAP_CONTENT));
				etEvalute.setText(temStr);
				// level holds 1, 2 or 3 by now, so the int cast keeps the value exactly.
				saveReportEvalue((int)level, etEvalute.getText().toString(), reportInfoModel);
			}
		});
		// A tap on the title uses the clickListener inherited from the base view.
		titleViewLL.setOnClickListener(clickListener);
	}
	public abstract void saveReportEvalue(int satiLevel,String evaluateStr,ReportInfoModel model);
	public abstract void getMassComplainById(String Eventid,BasePollutionSourceHelper.OnMassComplainDetail onMassComplainDetail);
	
	private void requestReportDetail(){
			// Fetches only when the model lacks steps or an evaluation. An unevaluated report
			// therefore always triggers a request, while a complete model refreshes the view right
			// away.
			if(reportInfoModel.getMassComplainProcess()==null || reportInfoModel.getMassComplainEvaluation()==null){
				loading.startLoading();
				// Kept so the callback can tell whether reportInfoModel was replaced, for example
				// by setModel, while the request was running.
				final ReportInfoModel requestedModel = reportInfoModel;
				getMassComplainById(reportInfoModel.getId(),new BasePollutionSourceHelper.OnMassComplainDetail() {
					@Override
					public void onComplainDetailCallBack(String reState,ReportInfoModel updatedEnt) {
						// A reference check: a reply for a replaced model is dropped before the
						// loader is even stopped.
						if(requestedModel != reportInfoModel){
							return;
						}
						loading.stopLoading();
						// Only reState "1" applies the reply. Any other value keeps the old data,
						// with the loader stopped.
						if("1".equals(reState)){
							reportInfoModel = updatedEnt;
							updateData(reportInfoModel);
							initEvaluationView(reportInfoModel);
						}
					}
				});
		}else{
			initEvaluationView(reportInfoModel);
		}
	}
	
	/**
	 * Loads steps and evaluation from temReportModel into the fields and refreshes both areas.
	 * adapter.setList feeds whichever adapter is current, which updateData may have just replaced.
	 */
	protected void initEvaluationView(ReportInfoModel temReportModel) {
		stateList = temReportModel.getMassComplainProcess();
		if (stateList == null) {
			stateList = new ArrayList<MassComplainProcess>();
		}
		complainEvaluation = temReportModel.getMassComplainEvaluation();
		initEvalInfoView();
		initProcessView();
		adapter.setList(stateList);
	}
	
	/**
	 * complainEvaluation on model must not be null; initEvalInfoView calls this only in that case.
	 * It locks the comment and radios and hides the submit button. Scores other than 1, 2 or 3
	 * leave the radio check as it was.
	 */
	public void setSatisfiy(ReportInfoModel model) {
		reportInfoModel = model;
		complainEvaluation = model.getMassComplainEvaluation();
		// 设置为不可用
		etEvalute.setText(complainEvaluation.getComment());
		etEvalute.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		etEvalute.setFocusable(false);
		etEvalute.setCursorVisible(false);

		// 确定评价按钮不可用
		ensureBtn.setVisibility(View.GONE);
		int score = complainEvaluation.getScore();
		if (score == 1) {
			radioNotSatisfiy.setChecked(true);
		} else if (score == 2) {
			radioBascSatisfiy.setChecked(true);
		} else if (score == 3) {
			radioButtonSatisfiy.setChecked(true);
		}
		radioBascSatisfiy.setClickable(false);
		radioButtonSatisfiy.setClickable(false);
		radioNotSatisfiy.setClickable(false);
	}
	
	@Override
	public void onPanelSlide(View panel, float slideOffset) {
		// Any positive offset, even a small one, swaps to the detail; an offset of zero or less
		// brings the title back.
		if(slideOffset>0){
			setTitleAndDetailViewVisibilty(View.GONE, View.VISIBLE);
		}else{
			setTitleAndDetailViewVisibilty(View.VISIBLE, View.GONE);
		}
	}

	@Override
	public void onPanelCollapsed(View panel) {
		// Scrolls back to the top so the panel opens at its first row next time.
		view.smoothScrollTo(0, 0);

	}

	@Override
	public void setModel(Object model) {
		reportInfoModel = (ReportInfoModel) model;
		// Only stores the model; the title and fields are filled by initData or updateData.
	}

	@Override
	public void updateViewData(Object view, boolean success) {
		// The object is cast to ReportInfoModel and success is ignored. A different type throws
		// ClassCastException.
		updateData((ReportInfoModel)view);
	}

	@Override
	public View initTitleView() {
		// Reads reportInfoModel, so setModel must run before initTitleData.
		return pollutionUITools.getBirdReportTitleView(reportInfoModel);
	}

	@Override
	public void onPanelAnchored(View panel) {
	}
	@Override
	public void onPanelExpanded(View panel) {
		
	}
	@Override
	public void onPanelHidden(View panel) {
		
	}
	@Override
	public void setTitleAndDetailViewVisibilty(int title, int detail) {
		titleViewLL.setVisibility(title);
		reportDetailLL.setVisibility(detail);
	}
	protected void initTitleData(){
		replaceTitleView(titleViewLL);
	}
}
