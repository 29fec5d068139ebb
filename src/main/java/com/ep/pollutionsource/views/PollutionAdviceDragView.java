/*
 * Shows the details of one advice report in a sliding panel, with its processing history,
 * attachments and a satisfaction rating that the user can submit. The model has to be handed in
 * through setModel before initData runs, because initData and the methods it calls read that model
 * straight away. init inflates the layout and looks up the widgets, initData fills them and
 * attaches listeners, and requestAdviceDetail then either uses the process list and evaluation
 * already held or fetches them through the abstract getMassComplainById. The rating chosen with
 * the radio buttons is kept in level and handed, together with the comment text, to the abstract
 * saveAdviceEvalue.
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
import com.ep.pollutionsource.models.MassComplainAdvice;
import com.ep.pollutionsource.models.MassComplainAttach;
import com.ep.pollutionsource.models.MassComplainEvaluation;
import com.ep.pollutionsource.models.MassComplainProcess;

import java.util.ArrayList;
import java.util.List;

/**
 * 污染源举报 - 咨询建议详情View
 */
@SuppressLint("InflateParams") public abstract class PollutionAdviceDragView
        extends PollutionBaseDragView {

    private PSReportStateListAdapter adapter;
    private EditText                 etEvalute;
    private Button                   ensureBtn;
    private LinearLayout             titleViewLL;
    private LinearLayout             adviceDetailLL;
    private TextView                 tvTime;
    private TextView                 tvProblem;
    private TextView                 tvSource;
    private TextView                 tvAdvice;
    private TextView                 tvLocation;
    private TextView                 tvCategray;
    private LinearLayout             evaluateLayout;
    private MassComplainEvaluation   complainEvaluation;
    private RadioGroup               radioGroup;
    private RadioButton              radioButtonSatisfiy;
    private RadioButton              radioBascSatisfiy;
    private RadioButton              radioNotSatisfiy;
    // 满意度的分值，默认为5，表示没选择
    private float                    level               = 5;
    private LinearLayout             layoutAttach;
    private ScrollGridView           reportGridView;
    private ReportAttachGridViewAdapter gridViewAdapter;
    private ScrollView               view;
    /**
     * Rows shown in the processing history; the list is swapped out for a new one by initData,
     * updateData and initAdvicedetailView.
     */
    private List<MassComplainProcess> stateList;
    private ScrollListView           reportStateList;
    private TextView                 resultTv;
    private MassComplainAdvice       complainAdvice;
    private TextView                 tvEvaualte, tvLevel;
    /**
     * Value passed to loading.loadFailed when the history is empty; it stays 0 unless a subclass
     * assigns it.
     */
    protected int nodateTV;
    private NoDataLoadingView    loading;

    public PollutionAdviceDragView(Context context) {
        super(context);
    }

    @Override
    public void init() {
        // The root is a ScrollView so that onPanelCollapsed can scroll it back to the top.
        view = (ScrollView) LayoutInflater.from(mContext)
                .inflate(R.layout.pollution_layout_advice_drag, null);
        titleViewLL = (LinearLayout) view.findViewById(R.id.sliding_advice_title);
        adviceDetailLL = (LinearLayout) view.findViewById(R.id.sliding_advice_detail);
        reportStateList = (ScrollListView) view.findViewById(R.id.report_result_list);
        resultTv = (TextView) view.findViewById(R.id.darg_bird_result_tv);
        // A colour of 0 is fully transparent, so touched history rows get no highlight.
        reportStateList.setSelector(new ColorDrawable(0));
        loading = (NoDataLoadingView) view.findViewById(R.id.report_result_loading);
        ensureBtn = (Button) view.findViewById(R.id.button_advice_detial_submit);
        ensureBtn.setBackgroundResource(R.drawable.selector_button_bg);
        etEvalute = (EditText) view.findViewById(R.id.et_advice_detial);
        tvTime = (TextView) view.findViewById(R.id.time_advice_detial_tv);
        tvProblem = (TextView) view.findViewById(R.id.tv_advice_detial_problem);
        tvSource = (TextView) view.findViewById(R.id.tv_advice_detail_source);
        tvCategray = (TextView) view.findViewById(R.id.tv_advice_detail_categray);
        tvAdvice = (TextView) view.findViewById(R.id.tv_advice_detail_advice);
        tvLocation = (TextView) view.findViewById(R.id.tv_detial_advice_location);
        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        radioButtonSatisfiy = (RadioButton) view.findViewById(R.id.radio_satisfiy);
        radioBascSatisfiy = (RadioButton) view.findViewById(R.id.radio_basic_satisfiy);
        radioNotSatisfiy = (RadioButton) view.findViewById(R.id.radio_not_satisfiy);
        //处理结果评价
        evaluateLayout = (LinearLayout) view.findViewById(R.id.drag_bird_result_evaluate);
        // Stays hidden until initEvalInfoView finds that the report has a processing state of "1".
        evaluateLayout.setVisibility(View.GONE);
        layoutAttach = (LinearLayout) view.findViewById(R.id.layout_pollution_attachment);
        reportGridView = (ScrollGridView) view.findViewById(R.id.pollution_attach_gridview);
        gridViewAdapter = new ReportAttachGridViewAdapter(mContext);
        reportGridView.setAdapter(gridViewAdapter);
        // The panel starts collapsed, so only the title strip is shown.
        setTitleAndDetailViewVisibilty(View.VISIBLE, View.GONE);
        addView(view);
    }

    @Override
    public void initData() {
        initTitleData();
        etEvalute.setText("");
        // Comes from the model set through setModel; it may be null here, in which case
        // requestAdviceDetail fetches it.
        complainEvaluation = complainAdvice.getMassComplainEvaluation();
        // Begins empty, so initProcessView below reports no data until initAdvicedetailView
        // supplies the real list.
        stateList = new ArrayList<MassComplainProcess>();
        adapter = new PSReportStateListAdapter(mContext, stateList);
        reportStateList.setVisibility(View.VISIBLE);
        reportStateList.setAdapter(adapter);
        resultTv.setText(complainAdvice.getProcessingResult());
        if (TextUtils.isEmpty(complainAdvice.getCreateTime())) {
            tvTime.setText("");
        } else {
            tvTime.setText(DateUtil.transDate(complainAdvice.getCreateTime()));
        }
        tvProblem.setText(complainAdvice.getPollutionSources());
        tvSource.setText(complainAdvice.getPollutionReason());
        tvAdvice.setText(complainAdvice.getPollutionAdvice());
        tvLocation.setText(complainAdvice.getPollutionAddress());
        tvCategray.setText(complainAdvice.getPollutionType());
        initEvalInfoView();
        initProcessView();
        // Runs on every call to initData, replacing any listeners attached by an earlier call.
        setListener();
        requestAdviceDetail();
    }

    // 更新视图上所有界面
    public void updateData(MassComplainAdvice complainAdvice) {
        // Reads from the argument, but initEvalInfoView below takes the processing state from the
        // complainAdvice field, so that state is not updated from the argument here.
        complainEvaluation = complainAdvice.getMassComplainEvaluation();
        etEvalute.setText(complainEvaluation == null ? "" : complainEvaluation.getComment());
        // Clears the history shown; callers that have real process rows must call
        // initAdvicedetailView afterwards to fill it, as the fetch callback does.
        stateList = new ArrayList<>();
        adapter = new PSReportStateListAdapter(mContext, stateList);
        reportStateList.setVisibility(View.VISIBLE);
        reportStateList.setAdapter(adapter);
        resultTv.setText(complainAdvice.getProcessingResult());
        if (TextUtils.isEmpty(complainAdvice.getCreateTime())) {
            tvTime.setText("");
        } else {
            tvTime.setText(DateUtil.transDate(complainAdvice.getCreateTime()));
        }
        tvProblem.setText(complainAdvice.getPollutionSources());
        tvSource.setText(complainAdvice.getPollutionReason());
        tvAdvice.setText(complainAdvice.getPollutionAdvice());
        tvLocation.setText(complainAdvice.getPollutionAddress());
        tvCategray.setText(complainAdvice.getPollutionType());
        initEvalInfoView();
        initProcessView();
    }

    // 处理结果附件
    public void setUpAttachs(List<MassComplainAttach> attachs) {
        // A null or empty list leaves both the attachment area and its adapter as they already
        // were.
        if (attachs != null && attachs.size() > 0) {
            layoutAttach.setVisibility(View.VISIBLE);
            gridViewAdapter.setFiles(attachs);
        }
    }

    // 处理进度视图
    protected void initProcessView() {
        // An empty list shows the no-data state with nodateTV, while a non-empty one ends the
        // loading indicator.
        if (stateList.size() > 0) {
            loading.loadSuccess();
        } else {
            loading.loadFailed(nodateTV, "");
        }
    }

    // 处理结果评价视图
    protected void initEvalInfoView() {
        // Only a report whose processing state is "1" can be rated; any other value locks the
        // comment box and the radio buttons and hides the submit button.
        if ("1".equals(complainAdvice.getProcessingState())) { // 已经处理
            evaluateLayout.setVisibility(View.VISIBLE);
            if (complainEvaluation == null) { // 没有评价
                // Clearing the group passes -1 to the checked-change listener, which matches no
                // branch, so level is reset to the unrated value 5 here by hand.
                radioGroup.clearCheck();
                level = 5;
                radioBascSatisfiy.setClickable(true);
                radioButtonSatisfiy.setClickable(true);
                radioNotSatisfiy.setClickable(true);
                ensureBtn.setClickable(true);
                etEvalute.setFocusable(true);
                ensureBtn.setVisibility(View.VISIBLE);
            } else {
                // An evaluation that already exists is shown read-only.
                setSatisfiy(complainAdvice);
            }
        } else { // 未处理
            etEvalute.setFocusable(false);
            etEvalute.setCursorVisible(false);
            radioBascSatisfiy.setClickable(false);
            radioButtonSatisfiy.setClickable(false);
            radioNotSatisfiy.setClickable(false);
            ensureBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void setListener() {
        reportGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Entries that are missing or have an empty file URL only raise a toast; the rest
                // open PollutionAttachActivity with the attachment under the extra "bean".
                MassComplainAttach attach = gridViewAdapter.getItem(position);
                if (attach == null || TextUtils.isEmpty(attach.getFileUrl())) {
                    ToastUtil.showShortToast(mContext, R.string.utils_common_error_openfile);
                } else {
                    Intent intent = new Intent(mContext, PollutionAttachActivity.class);
                    intent.putExtra("bean", attach);
                    mContext.startActivity(intent);
                }
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the chosen button to a score: satisfied gives 3, basically satisfied gives
                // 2 and not satisfied gives 1, so level never takes the unrated value 5 from here.
                if (checkedId == R.id.radio_satisfiy) {
                    level = 3.0f;
                } else if (checkedId == R.id.radio_basic_satisfiy) {
                    level = 2f;
                } else if (checkedId == R.id.radio_not_satisfiy) {
                    level = 1f;
                }
            }
        });

        ensureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The comment is checked before the rating, so if both are missing the user sees
                // only the empty-comment toast.
                if (TextUtils.isEmpty(etEvalute.getText().toString())) {
                    ToastUtil.showShortToast(mContext, R.string.evaluate_not_null);
                } else if (level == 5) {
                    ToastUtil.showShortToast(mContext, R.string.evaluate_satisfiy_not_null);
                } else {
                    String strEvaluate = etEvalute.getText().toString();
                    // Shrinks the comment box to wrap its text before saving, the same layout
                    // setSatisfiy uses for an evaluation already submitted.
                    etEvalute.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    etEvalute.setText(strEvaluate);
                    // Truncates level to an int, for example 2.0f becomes 2; this view does not
                    // lock the form or update its state after the save.
                    saveAdviceEvalue((int) level, etEvalute.getText().toString(), complainAdvice);
                }
            }
        });

        titleViewLL.setOnClickListener(clickListener);
    }

    private void requestAdviceDetail() {
        // A fetch is made when either the process list or the evaluation is null, so a report that
        // has no evaluation yet is fetched again each time initData runs.
        if (complainAdvice.getMassComplainProcess() == null || complainAdvice.getMassComplainEvaluation() == null) {
            loading.startLoading();
            getMassComplainById(complainAdvice.getId(), new BasePollutionSourceHelper.OnAdviceMassComplainDetail() {
                @Override
                public void onComplainDetailCallBack(String code, MassComplainAdvice complainAdvice) {
                    loading.stopLoading();
                    // Only code "1" counts as success; any other code only stops the loading
                    // indicator and leaves the view as it was.
                    if ("1".equals(code)) {
                        // Copies the fetched evaluation and process list into the stored model, so
                        // that initAdvicedetailView and later calls see them.
                        PollutionAdviceDragView.this.complainAdvice.setMassComplainEvaluation(complainAdvice.getMassComplainEvaluation());
                        PollutionAdviceDragView.this.complainAdvice.setMassComplainProcess(complainAdvice.getMassComplainProcess());
                        // Must come before initAdvicedetailView: updateData installs a new adapter
                        // over an empty list, and initAdvicedetailView then fills that adapter.
                        updateData(complainAdvice);
                        initAdvicedetailView(PollutionAdviceDragView.this.complainAdvice);
                    }
                }
            });
        } else {
            initAdvicedetailView(complainAdvice);
        }
    }

    protected void initAdvicedetailView(MassComplainAdvice complainAdvice) {
        // A null process list is replaced with an empty one, so initProcessView and the adapter
        // never receive null.
        stateList = complainAdvice.getMassComplainProcess() != null
                ? complainAdvice.getMassComplainProcess() : new ArrayList<MassComplainProcess>();
        complainEvaluation = complainAdvice.getMassComplainEvaluation();
        initEvalInfoView();
        initProcessView();
        // Updates the adapter installed by initData or updateData; stateList now points to the
        // model's own list.
        adapter.setList(stateList);
    }

    /**
     * 显示已评价状态
     */
    public void setSatisfiy(MassComplainAdvice massComplainAdvice) {
        complainEvaluation = massComplainAdvice.getMassComplainEvaluation();
        // Only called when an evaluation exists, so getComment and getScore are read without a
        // null check.
        etEvalute.setText(complainEvaluation.getComment());
        etEvalute.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        etEvalute.setFocusable(false);
        etEvalute.setCursorVisible(false);
        ensureBtn.setVisibility(View.GONE);
        // A score other than 1, 2 or 3 leaves no button checked; once setListener has run,
        // checking a button also sets level through the group listener.
        int score = complainEvaluation.getScore();
        if (score == 1) {
            radioNotSatisfiy.setChecked(true);
        } else if (score == 2) {
            radioBascSatisfiy.setChecked(true);
        } else if (score == 3) {
            radioButtonSatisfiy.setChecked(true);
        }
        // The buttons stay visible but can no longer be clicked, so the saved rating cannot be
        // changed.
        radioBascSatisfiy.setClickable(false);
        radioButtonSatisfiy.setClickable(false);
        radioNotSatisfiy.setClickable(false);
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        // Any offset above 0, even a small drag, swaps the title strip for the detail layout; at
        // exactly 0 the title comes back.
        if (slideOffset > 0) {
            setTitleAndDetailViewVisibilty(View.GONE, View.VISIBLE);
        } else {
            setTitleAndDetailViewVisibilty(View.VISIBLE, View.GONE);
        }
    }

    @Override
    public void onPanelCollapsed(View panl) {
        // Returns the content to the top, so that the next expand starts at the beginning.
        view.smoothScrollTo(0, 0);
    }

    @Override
    public void setModel(Object model) {
        // The cast throws a ClassCastException if anything other than a MassComplainAdvice is
        // passed; the refresh flag in updateViewData is ignored in the same way.
        complainAdvice = (MassComplainAdvice) model;
    }

    @Override
    public void updateViewData(Object obj, boolean refresh) {
        updateData((MassComplainAdvice) obj);
    }

    @Override
    public View initTitleView() {
        // Builds the title from the model held at the time of the call, so setModel has to come
        // first.
        return pollutionUITools.getAdviceTitleView(complainAdvice);
    }

    /**
     * Each call replaces the previous title view with a new one.
     */
    protected void initTitleData() {
        replaceTitleView(titleViewLL);
    }

    @Override
    public void setTitleAndDetailViewVisibilty(int title, int detail) {
        // The two arguments are View visibility constants, one for the title strip and one for the
        // detail layout.
        titleViewLL.setVisibility(title);
        adviceDetailLL.setVisibility(detail);
    }

    //通过ID号获取咨询建议详情信息
    public abstract void getMassComplainById(String id, BasePollutionSourceHelper.OnAdviceMassComplainDetail massComplainDetail);

    @Override
    public void onPanelAnchored(View panel) {}

    @Override
    public void onPanelExpanded(View panel) {}

    @Override
    public void onPanelHidden(View panel) {}

    //保存咨询建议的建议

    public abstract void saveAdviceEvalue(int level, String content, MassComplainAdvice complainAdvice);
}
