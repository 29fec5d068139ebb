/*
 * Shows two sections of monitoring points, "self" and "control", each with its own ScrollListView,
 * a no-data text and a container layout, plus the current point name read from the intent.
 * initData creates all four lists empty and binds the adapters to them, so each section first
 * shows its no-data text. Typing in the search box fills selfResultList and controlResultList with
 * substring matches and hides any section that has no match. Clearing the text, or pressing the
 * clear control, restores the full lists. Tapping a row returns its PointBean under "bean" with
 * RESULT_OK; the row is read from the section's result list whenever that list is non-empty, and
 * from the full list otherwise.
 */
package com.iss.zhhb.pm25.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.common.baseui.baseview.ScrollListView;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.adapter.SelectPointAdapter;
import com.iss.zhhb.pm25.bean.PMDevice;
import com.iss.zhhb.pm25.bean.PointBean;
import com.iss.zhhb.pm25.view.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 监测点列表页面
 * 
 */
public class SelectMonitorSiteActivity2 extends BaseActivity {
	private Context mContext = this;
	
	/** UI **/
	private View rootView;
	/**
	 * Section containers, hidden as a whole when a search finds nothing in that section.
	 */
	private RelativeLayout issLayout,controlLyout;
	private ScrollListView selfListView, controlListView;
	private TextView noSelfView, noControlView;
	private TextView tvCurrentPoint;
	private ClearEditText editText;
	private SelectPointAdapter selfAdapter,controlAdapter;
	
	/**
	 * Full point lists for each section, recreated empty on every initData call.
	 */
	private List<PointBean> selfList,controlList;
	/**
	 * Search matches; the click listeners read from these while they are non-empty, so they must
	 * be cleared whenever the adapters switch back to the full lists.
	 */
	private List<PointBean> selfResultList,controlResultList;
	public HashMap<String, Integer> alphaIndexer;

	/**
	 * Gates the reload in onNetStateChanged.
	 */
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
		rootView = LayoutInflater.from(this).inflate(R.layout.activity_select_point, null);
		mainContentLayout.addView(rootView);
		baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE);
		setFunctionTitle(getResources().getString(R.string.pm_pointlist));
		
		tvCurrentPoint = (TextView) rootView.findViewById(R.id.tv_current_point);
		editText = (ClearEditText) rootView.findViewById(R.id.point_serach_name);
		ScrollView scrollview = (ScrollView)rootView.findViewById(R.id.point_scrollview);
		// Starts the scroll view at its top.
		scrollview.smoothScrollTo(0, 0);
		
		selfListView = (ScrollListView) rootView.findViewById(R.id.statistic_select_self_listview);
		controlListView = (ScrollListView)rootView.findViewById(R.id.statistic_select_control_listview);
		
		selfListView.setDivider(null);
		controlListView.setDivider(null);
		
		noSelfView = (TextView) rootView.findViewById(R.id.statistic_select_self_nodata);
		noControlView = (TextView)rootView.findViewById(R.id.statistic_select_control_nodata);
		
		issLayout = (RelativeLayout) rootView.findViewById(R.id.layout_iss);
		controlLyout = (RelativeLayout)rootView.findViewById(R.id.layout_control); 
	}

	/**
	 * This pair and the control pair each leave exactly one of the list and its no-data text
	 * visible.
	 */
	private void setSelfVisibity(){
		noSelfView.setVisibility(View.GONE);
		selfListView.setVisibility(View.VISIBLE);
	}

	private void setSelfInVisibity(){
		noSelfView.setVisibility(View.VISIBLE);
		selfListView.setVisibility(View.GONE);
	}
	
	private void setControlVisibity(){
		noControlView.setVisibility(View.GONE);
		controlListView.setVisibility(View.VISIBLE);
	}

	private void setControlInVisibity(){
		noControlView.setVisibility(View.VISIBLE);
		controlListView.setVisibility(View.GONE);
	}
	
	@Override
	protected void initData() {
		String currentArea = getIntent().getStringExtra("currentPointName");
		tvCurrentPoint.setText(currentArea);
		
		// A reload builds new lists and adapters, which drops any earlier search results.
		selfList = new ArrayList<PointBean>();
		controlList = new ArrayList<PointBean>();
		selfResultList = new ArrayList<PointBean>();
		controlResultList = new ArrayList<PointBean>();
		
		selfAdapter = new SelectPointAdapter(mContext, selfList);
		selfListView.setAdapter(selfAdapter);
		
		controlAdapter = new SelectPointAdapter(mContext,controlList);
		controlListView.setAdapter(controlAdapter);
		
		// The lists were just created empty, so here this always takes the no-data branch.
		if(selfList.size()<=0){
			setSelfInVisibity();
		}else{
			setSelfVisibity();
		}
		
		if(controlList.size()<=0){
			setControlInVisibity();
		}else{
			setControlVisibity();
		}
	}

	@Override
	protected void setListener() {
		
		selfListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				 PointBean result;
    			// A non-empty result list means the adapter is showing matches; for example, if a
    			// search matched two self points, tapping position 1 returns
    			// selfResultList.get(1).
    			if (selfResultList.size()>0) {
    				result = selfResultList.get(position);
				} else {
					result = selfList.get(position);
				}  
                
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", result);
                intent.putExtras(bundle);
                SelectMonitorSiteActivity2.this.setResult(RESULT_OK, intent);
                finish();
			}
		});
		
		controlListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				 PointBean result;
				// Same rule as the self section: positions follow whichever list the adapter
				// currently shows.
				if (controlResultList.size()>0) {
					result = controlResultList.get(position);
				} else {
					result = controlList.get(position);
				}
                
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", result);
                intent.putExtras(bundle);
                SelectMonitorSiteActivity2.this.setResult(RESULT_OK, intent);
                finish();
			}
		});
		
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString() != null && !"".equals(s.toString())) {
					selfResultList.clear();
					controlResultList.clear();
					getResultList(s.toString());
					
					// A section with no match hides its container, list and no-data text together,
					// unlike setSelfInVisibity, which shows the no-data text.
					if (selfResultList.size() <= 0) {
						selfListView.setVisibility(View.GONE);
						issLayout.setVisibility(View.GONE);
						noSelfView.setVisibility(View.GONE);
					} else {
						issLayout.setVisibility(View.VISIBLE);
						setSelfVisibity();
						selfAdapter.setListData(selfResultList);
					}
					
					if (controlResultList.size()<=0) {
						controlListView.setVisibility(View.GONE);
						controlLyout.setVisibility(View.GONE);
						noControlView.setVisibility(View.GONE);
					} else {
						controlLyout.setVisibility(View.VISIBLE);
						setControlVisibity();
						controlAdapter.setListData(controlResultList);
					}
				} else {
					// Empty text: both result lists are cleared first, so clicks read from the
					// full lists again, and both sections reappear.
					selfResultList.clear();
					controlResultList.clear();
					issLayout.setVisibility(View.VISIBLE);
					controlLyout.setVisibility(View.VISIBLE);
					if(selfList.size()<=0){
						setSelfInVisibity();
					}else{
						setSelfVisibity();
					}
					
					if(controlList.size()<=0){
						setControlInVisibity();
					}else{
						setControlVisibity();
					}
					
					// Points the adapters back at the full lists.
					selfAdapter.setListData(selfList);
					controlAdapter.setListData(controlList);
				}
			}
	
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
	
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		editText.setOnSearchKeyListener(new ClearEditText.OnSearchKeyListener() {
			
			@Override
			public void onTextChanged(String s) {
				
			}
			
			@Override
			public void onClearClick() {
				// The clear control resets the same state as emptying the text, since the clicks
				// depend on the result lists being empty.
				selfResultList.clear();
				controlResultList.clear();
				issLayout.setVisibility(View.VISIBLE);
				controlLyout.setVisibility(View.VISIBLE);
				
				if(selfList.size()<=0){
					setSelfInVisibity();
				}else{
					setSelfVisibity();
				}
				
				if(controlList.size()<=0){
					setControlInVisibity();
				}else{
					setControlVisibity();
				}
				
				selfAdapter.setListData(selfList);
				controlAdapter.setListData(controlList);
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
	 * names A,A,B become A,B.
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

	@Override
	protected void onNetStateChanged(boolean isConnect) {
		baseTitleBar.setNetWorkState(isConnect);
		// Reloads whenever the flag is set, with no check on whether the lists already hold
		// points.
		if (isNetWork) {
			initData();
		}
	}
	
	/** 搜索 **/
	public void getResultList(String key) {
		// Appends case-sensitive substring matches to each section's result list without sorting,
		// so matches keep list order and callers must clear both lists first.
		PointBean temp = new PointBean();
		for (int i = 0; i < selfList.size(); i++) {
			temp = selfList.get(i);
			if (temp.getPointname().contains(key)) {
				selfResultList.add(temp);
			}
		}
		for (int i = 0; i < controlList.size(); i++) {
			temp = controlList.get(i);
			if (temp.getPointname().contains(key)) {
				controlResultList.add(temp);
			}
		}
	}
}
