/*
 * Base screen for rating a report or a public complaint with a rating bar and a text comment;
 * subclasses supply the saving. initData sets the bar to 5 and reads evaluaType from the intent.
 * On submit the "evaluation" extra is cast to ReportInfoModel for type 0 or MassComplainAdvice for
 * type 1, and passed with the "position" extra to the matching abstract method. Rating changes
 * update level and the satisfaction label.
 */
package com.ep.pollutionsource.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ep.pollutionsource.R;
import com.ep.pollutionsource.base.PollutionBaseActivity;
import com.ep.pollutionsource.models.MassComplainAdvice;
import com.ep.pollutionsource.models.ReportInfoModel;

public abstract class PollutionEvaluateActivity extends PollutionBaseActivity {

	/** 提交回溯码 */
	public static final int RESULT_CODE = 2;

	protected Button submit;
	protected RatingBar ratingBar;
	protected EditText etContent;
	protected TextView tvLevel;
	protected TextView tvEvaualte;

	protected RelativeLayout layout_2;
	
	private Context mContext = this;
	
	/**
	 * Latest rating, starting at 5 to match the bar's initial setting in initData; protected so
	 * subclasses can read it when saving.
	 */
	protected float level = 5;
	
	/**
	 * 0 selects the report path and 1 the complaint path; any other value makes submit do nothing.
	 */
	private int evaluaType = 0;


	@Override
	protected void initView() {
		baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		baseTitleBar.setTitleText(R.string.reportresult_satisfiy_evaluate);
		baseTitleBar.setLeftIconFontText(R.string.ps_icon_arraw_left);
		layout_2 = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.pollution_activity_evaluate, null);
		mainContentLayout.addView(layout_2);
	
		etContent = (EditText) layout_2.findViewById(R.id.evatluate_et);
		ratingBar = (RatingBar) layout_2.findViewById(R.id.room_ratingbar);
		submit = (Button) layout_2.findViewById(R.id.evaluate_submit);
		tvLevel = (TextView) layout_2.findViewById(R.id.tv_satisfaction);
		tvEvaualte = (TextView) layout_2.findViewById(R.id.tv_evaluate_evaluate);
	}

	@Override
	protected void initData() {
		 ratingBar.setRating(5);
		 evaluaType = getIntent().getIntExtra("evaluaType", 0);
	}

	@Override
	protected void setUpView() {
		
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
		            level=rating;
		            setSatisfiy(rating);
			}
		});

		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    if(evaluaType == 0) {
			    	// The cast must match evaluaType, or a ClassCastException is thrown; a missing
			    	// position extra falls back to 0.
			    	ReportInfoModel reportInfoModel=(ReportInfoModel) getIntent().getSerializableExtra("evaluation");
			    	int  position=getIntent().getIntExtra("position" , 0);
			    	saveReportEvaluate(reportInfoModel, position);
			    } else if(evaluaType == 1) {
			    	MassComplainAdvice advice=(MassComplainAdvice) getIntent().getSerializableExtra("evaluation");
			    	int position=getIntent().getIntExtra("position" , 0);
			    	saveAdviceEvaluate(advice, position);
			    }
			}
		});

		baseTitleBar.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Only whole ratings from 1 to 5 change the label; a half-step rating such as 3.5, or 0,
	 * leaves the previous text.
	 */
	private void setSatisfiy(float level) {
		if (level == 1) {
			tvLevel.setText(R.string.reportresult_satisfiy_1);
		}
		if (level == 2) {
			tvLevel.setText(R.string.reportresult_satisfiy_2);
		}
		if (level == 3) {
			tvLevel.setText(R.string.reportresult_satisfiy_3);
		}
		if (level == 4) {
			tvLevel.setText(R.string.reportresult_satisfiy_4);
		}
		if (level == 5) {
			tvLevel.setText(R.string.reportresult_satisfiy_5);
		}

	}
	
	/**
	 * Implemented by subclasses to store the evaluation; position is the caller's list index, 0
	 * when the extra is absent.
	 */
	protected abstract void saveReportEvaluate(ReportInfoModel reportInfoModel, int position);
	protected abstract void saveAdviceEvaluate(MassComplainAdvice massComplainAdvice, int position);
	
	@Override
	protected void onNetStateChanged(boolean netWorkState) {
		baseTitleBar.setNetWorkState(netWorkState);
	}

}
