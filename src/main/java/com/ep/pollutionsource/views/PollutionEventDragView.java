/*
 * Shows one EmgEnvent in a slide-up panel, with a title bar while collapsed and a detail block
 * with its event name and happen time once the panel moves. init inflates the layout and finds the
 * views, so it must run before setListener, setModel or any panel callback. setModel stores the
 * event before calling initTitleData, so initTitleView can build the title from it.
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
import com.ep.pollutionsource.models.EmgEnvent;

@SuppressLint("InflateParams")
public abstract class PollutionEventDragView extends PollutionBaseDragView{
	private LinearLayout titleViewLL;
	private LinearLayout companyDetailLL;
	private TextView companyName;
	private TextView companyAdress;
	private EmgEnvent ent;
	private ScrollView view;
	public PollutionEventDragView(Context context) {
		super(context);
	}
	@Override
	public void init() {
		view = (ScrollView) LayoutInflater.from(mContext).inflate(R.layout.pollution_layout_plan_drag,null);
		titleViewLL = (LinearLayout) view.findViewById(R.id.sliding_plan_title);
		companyDetailLL = (LinearLayout) view.findViewById(R.id.sliding_plan_detail);
		companyName = (TextView)view.findViewById(R.id.company_name);
		companyAdress = (TextView)view.findViewById(R.id.company_address);
		// The panel starts collapsed, with the title shown and the detail gone.
		setTitleAndDetailViewVisibilty(View.VISIBLE, View.GONE);
		addView(view);
	}

	@Override
	public void setListener() {
		titleViewLL.setOnClickListener(clickListener);
	}

	@Override
	public void initData() {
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
		// Any other model type throws ClassCastException here. ent must be set before
		// initTitleData, because initTitleView reads it.
		ent = (EmgEnvent)model;
		initTitleData();
		
		// The company_name and company_address views from the shared layout hold the event name
		// and happen time here.
		companyName.setText(ent.getEventName());
		companyAdress.setText(ent.getHappenTime());
	}


	@Override
	public View initTitleView() {
		return pollutionUITools.getEventTitleView(ent);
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
		companyDetailLL.setVisibility(detail);
	}	
	protected void initTitleData(){
		replaceTitleView(titleViewLL);
	}
	
	
}
