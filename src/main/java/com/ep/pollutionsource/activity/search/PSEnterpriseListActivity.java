/*
 * Shows a searchable list of enterprises and hands the tapped one back to the calling screen as a
 * result. initView inflates the search layout into the base content area and hides the base title
 * bar and the filter row. initData binds a FirmListAdapter to the protected firmList and either
 * shows rows already placed there or fetches them. setUpView wires the back icon and the row tap.
 * Fetching goes through the abstract postCoordEntInfoList, so each subclass supplies the network
 * call while this class handles loading state and display.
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
import com.ep.pollutionsource.adapter.FirmListAdapter;
import com.ep.pollutionsource.base.BasePollutionSourceHelper;
import com.ep.pollutionsource.base.PollutionBaseActivity;
import com.ep.pollutionsource.base.PollutionTitleBarView;
import com.ep.pollutionsource.models.EntListModel;
import com.ep.pollutionsource.views.ClearEditText;
import com.ep.pollutionsource.views.PollutionSourceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 企业信息列表
 */
public abstract class PSEnterpriseListActivity extends PollutionBaseActivity {
    private Context mContext;
    private LinearLayout layout_2,selectLayout;
    private ListView firmListView;
    private FirmListAdapter firmAdapter;
    private PollutionSourceTextView tvBack;
    private ClearEditText editText;
    /**
     * Subclasses may fill this before initData runs; if it holds any entries, no request is made
     * and these rows are shown as they are.
     */
    protected ArrayList<EntListModel> firmList = new ArrayList<>();

    @Override
    protected void setTitleStatusPadding(PollutionTitleBarView titleBarView) {

    }

    @Override
    protected void onNetStateChanged(boolean isConnected) {

    }

    @Override
    protected void initView() {
        mContext = this;
        baseTitleBar.setVisibility(View.GONE);
        // 加载布局文件
        layout_2 = (LinearLayout) mInflater.inflate(
                R.layout.pollution_activity_search_firm_information, null);
        firmListView = (ListView) layout_2.findViewById(R.id.lv_firm);
        tvBack = (PollutionSourceTextView)layout_2.findViewById(R.id.iconfont_car_back);
        editText = (ClearEditText) layout_2.findViewById(R.id.serach_car_number);
        editText.setHint("输入企业名称");
        selectLayout = (LinearLayout) layout_2.findViewById(R.id.ps_layout_select);
        // The filter row of this layout is hidden so only the back icon, search box and list
        // remain.
        selectLayout.setVisibility(View.GONE);
        mainContentLayout.addView(layout_2);
    }

    @Override
    protected void initData() {
        // Needs initView to have run first, because firmListView is assigned there.
        firmAdapter = new FirmListAdapter(mContext, firmList);
        firmListView.setAdapter(firmAdapter);
        if (firmList.size() > 0) {
            firmAdapter.setFirmList(firmList);
            firmAdapter.notifyDataSetChanged();
        } else {
            // An empty firmList triggers a network load, and the loaded rows reach the adapter
            // through setFirmList in the callback.
            requestData();
        }
    }

    @Override
    protected void setUpView() {
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        firmListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Reads from the adapter's current list, which after a load holds the models
                // passed to setFirmList.
                EntListModel entListModel = (EntListModel) firmAdapter.getFirmList().get(position);
                Intent intent = new Intent();
                intent.putExtra("position", position);
                intent.putExtra("entListModel", entListModel);
                // The caller receives result code 36 with the tapped row's position and model as
                // extras, so its result handling must match 36.
                PSEnterpriseListActivity.this.setResult(36, intent);
                finish();
            }
        });
    }

    private void requestData() {
        // Shows the loading state before the call; the callback stops it.
        onLoading();
        HashMap<String, Object> param = new HashMap<>();
        // Location, radius and source values are all sent as empty strings.
        param.put("longitude", "");
        param.put("latitude", "");
        param.put("radius", "");
        param.put("radius", "");
        param.put("sourceCode", "");
        postCoordEntInfoList(mContext, param, new BasePollutionSourceHelper.OnEntInfoListByCoordCallback() {
            @Override
            public void EntInfoListByCoordCallback(String config, List<EntListModel> models) {
                // Loading stops on every callback, before the null check, so a null result leaves
                // the list unchanged without leaving the loading view running.
                baseLoading.stopLoading();
                if (models == null) return;
                // An empty list only shows the no-data toast; onLoadingCompleted is reached only
                // when rows arrive.
                if (models.size() == 0) {
                    ToastUtil.showShortToast(mContext, R.string.bodyguard_company_nodata);
                } else {
                    firmAdapter.setFirmList(models);
                    firmAdapter.notifyDataSetChanged();
                    onLoadingCompleted();
                }
            }
        });
    }

    /**
     * Subclasses send the request with these parameters and must invoke the callback with the
     * models, or null, when it finishes.
     */
    protected abstract void postCoordEntInfoList(Context context, HashMap<String, Object> params, BasePollutionSourceHelper.OnEntInfoListByCoordCallback callback);

}
