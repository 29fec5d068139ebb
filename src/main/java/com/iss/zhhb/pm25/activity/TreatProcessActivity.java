/*
 * Shows a task's processing steps in a ListView. onCreate runs initView, which inflates the layout
 * into the base content area and finds the list, then setListener, then initData. initData reads
 * the serialized TaskDetailBean and the taskState string from the intent and hands the process
 * list and the state to FlowListViewAdapter.
 */
package com.iss.zhhb.pm25.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.adapter.FlowListViewAdapter;
import com.iss.zhhb.pm25.bean.TaskDetailBean;
import com.iss.zhhb.pm25.bean.TaskProcess;

import java.util.List;

/**
 * 处理流程
 */

public class TreatProcessActivity extends BaseActivity{

    private Context mContext;
    private ListView listView;
    private FlowListViewAdapter listAdapter;
    private List<TaskProcess> processList;
    private String taskState;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZHHBPM25Application.addActivity(this);
        mContext = this;
        initView();
        setListener();
        initData();
    }

    @Override
    protected void initView() {
        View view = mInflater.inflate(R.layout.activity_treat_proecss, null);
        mainContentLayout.addView(view);
        baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE);
        setFunctionTitle("处理流程");
        listView = (ListView) view.findViewById(R.id.expandablelistview);
    }

    @Override
    protected void initData() {
        TaskDetailBean detailBean = (TaskDetailBean) getIntent().getSerializableExtra("taskDetailBean");
        // The taskDetailBean extra is required here; without it getIntent returns null for it and
        // this call throws NullPointerException.
        processList = detailBean.getTaskProcessList();
        // taskState is read with getSerializableExtra and cast, so the caller must have put it as
        // a String.
        taskState = (String) getIntent().getSerializableExtra("taskState");
        listAdapter = new FlowListViewAdapter(mContext, processList, taskState);
        // The same list goes to the constructor and again through setDeviceList before the adapter
        // is attached.
        listAdapter.setDeviceList(processList);
        listView.setAdapter(listAdapter);
    }

    @Override
    protected void setListener() {
        baseTitleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onNetStateChanged(boolean netState) {
        // Only the title bar's network indicator follows the connection state.
        if (netState) {
            baseTitleBar.setNetWorkState(true);
        } else {
            baseTitleBar.setNetWorkState(false);
        }
    }

}
