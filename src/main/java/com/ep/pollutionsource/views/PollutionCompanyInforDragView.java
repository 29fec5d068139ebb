/*
 * Shows one risk-source company in a drag panel, with a collapsed title row and, once slid open, a
 * detail area with the unit name and a second name field. Unlike the air view, all setup happens
 * in setModel, which builds the title view and fills both texts, and initData does nothing.
 */
package com.ep.pollutionsource.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ep.pollutionsource.R;
import com.ep.pollutionsource.models.EmgRiskSources;

@SuppressLint("InflateParams")
public abstract class PollutionCompanyInforDragView extends PollutionBaseDragView {

	private ScrollView view;
	private LinearLayout titleViewLL;
	private LinearLayout companyDetailLL;

	private TextView companyName;
	private TextView companyAdress;
	private EmgRiskSources ent;

	public PollutionCompanyInforDragView(Context context) {
		super(context);
	}

	@Override
	public void init() {
		// Inflated with no parent and attached through addView. Only the title row is visible
		// until the panel slides.
		view = (ScrollView) LayoutInflater.from(mContext).inflate(R.layout.pollution_layout_plan_drag, null);
		titleViewLL = (LinearLayout) view.findViewById(R.id.sliding_plan_title);
		companyDetailLL = (LinearLayout) view.findViewById(R.id.sliding_plan_detail);
		companyName = (TextView) view.findViewById(R.id.company_name);
		companyAdress = (TextView) view.findViewById(R.id.company_address);
		setTitleAndDetailViewVisibilty(View.VISIBLE, View.GONE);
		addView(view);
	}

	@Override
	public void setListener() {
		titleViewLL.setOnClickListener(clickListener);
	}

	@Override
	public void onPanelSlide(View panel, float slideOffset) {
		// Any positive offset shows the details. An offset of 0 or below shows the title row
		// again.
		if (slideOffset > 0) {
			setTitleAndDetailViewVisibilty(View.GONE, View.VISIBLE);
		} else {
			setTitleAndDetailViewVisibilty(View.VISIBLE, View.GONE);
		}
	}

	@Override
	public void onPanelCollapsed(View panel) {
		view.smoothScrollTo(0, 0);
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
	public void setModel(Object model) {
		// The model must be an EmgRiskSources. It is stored before initTitleData runs because
		// initTitleView reads it.
		ent = (EmgRiskSources) model;
		initTitleData();
		companyName.setText(ent.getUnitName());
		companyAdress.setText(ent.getVtName());
	}

	@Override
	public void initData() {
	}

	@Override
	public View initTitleView() {
		return pollutionUITools.getSourceTitleView(ent);
	}

	@Override
	public void setTitleAndDetailViewVisibilty(int titleVisibility,
			int detailVisibility) {
		titleViewLL.setVisibility(titleVisibility);
		companyDetailLL.setVisibility(detailVisibility);
	}

	protected void initTitleData() {
		replaceTitleView(titleViewLL);
	}
}
