/*
 * Shows the stored audio recordings in a pull-to-refresh list and returns the tapped recording to
 * the caller. initView inflates the layout into the base activity's content area, initData
 * attaches the adapter and schedules the first load, and setUpView wires the listeners. Each load
 * goes through AudioHelper: RefreshData first, then getAllReportModels, whose list both feeds the
 * adapter and backs the item lookup on click.
 */
package com.ep.pollutionsource.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.common.baseui.baseview.SwipeRefreshUpDownLayout;
import com.ep.pollutionsource.R;
import com.ep.pollutionsource.adapter.PollutionAudioAdapter;
import com.ep.pollutionsource.base.AudioHelper;
import com.ep.pollutionsource.base.PollutionBaseActivity;
import com.ep.pollutionsource.models.AudioModel;

import java.io.Serializable;
import java.util.ArrayList;

public class PollutionAudioActivity extends PollutionBaseActivity {


	private PollutionAudioAdapter soundAdapter;
	/**
	 * Replaced as a whole on each load; item clicks index into this list, so it has to stay the
	 * same list the adapter was given.
	 */
	private ArrayList<AudioModel> soundList = new ArrayList<AudioModel>();
	/** 声音列表 */
	private ListView soundListView;
	private SwipeRefreshUpDownLayout swipeRefreshLayout;
	private RelativeLayout layout_2;
	private boolean isNetWork;


	@Override
	protected void initView() {
		layout_2 = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.pollution_activity_audio, null);
		mainContentLayout.addView(layout_2);
		baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		baseTitleBar.setTitleText(R.string.bodyguard_record);
		
		soundListView = (ListView) layout_2.findViewById(R.id.common_refresh_list);
		soundListView.setDividerHeight(1);
		swipeRefreshLayout = (SwipeRefreshUpDownLayout) layout_2.findViewById(R.id.common_refresh_swipe_layout);
	}

	@Override
	protected void initData() {
		soundAdapter = new PollutionAudioAdapter(this);
		soundListView.setAdapter(soundAdapter);

		// Posts the first load to run on the UI thread 500 ms later, after initView has built the
		// list and refresh layout it uses.
		swipeRefreshLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				getAudioData();
			}
		}, 500);
	}

	/**
	 * Reloads synchronously: AudioHelper refreshes its data, then the full model list replaces
	 * soundList and the adapter's data in one step.
	 */
	private void getAudioData() {
		swipeRefreshLayout.setRefreshing(true);
		AudioHelper.RefreshData(this);
		soundList =  AudioHelper.getAllReportModels(this);
		soundAdapter.setDataList(soundList);
		swipeRefreshLayout.setRefreshing(false);
	}

	@Override
	protected void setUpView() {
		setListener();
	}

	protected void setListener() {
		soundListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent data = new Intent();      
			     // Hands the model at the tapped position back as a Serializable extra with result
			     // code 5; the cast throws ClassCastException if AudioModel is not Serializable.
			     data.putExtra("reportModel", (Serializable)soundList.get(position));
			     setResult(5, data); 
			     finish();
			}
		});

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						getAudioData();
					}
				});
		// The up-pull has nothing more to load, so it only clears the loading indicator at once.
		swipeRefreshLayout
				.setOnLoadListener(new SwipeRefreshUpDownLayout.OnLoadListener() {
					@Override
					public void onLoad() {
						swipeRefreshLayout.setLoading(false);
					}
				});
		baseTitleBar.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onNetStateChanged(boolean netWorkState) {
		isNetWork = netWorkState;
		baseTitleBar.setNetWorkState(netWorkState);
	}


}
