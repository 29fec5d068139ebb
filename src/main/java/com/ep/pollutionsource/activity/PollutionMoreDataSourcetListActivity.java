/*
 * Shows a list of enterprise data sources and returns the tapped one to the caller. initView
 * inflates the layout into the base content area, initData attaches an empty
 * DataSourceListAdapter, and setUpView wires the row and back handlers. A row tap marks the entry
 * selected and finishes with it as the result.
 */
package com.ep.pollutionsource.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ep.pollutionsource.R;
import com.ep.pollutionsource.adapter.DataSourceListAdapter;
import com.ep.pollutionsource.base.BasePollutionSourceHelper;
import com.ep.pollutionsource.base.PollutionBaseActivity;
import com.ep.pollutionsource.models.EntDataSourceModel;

import java.util.List;

/**
 * 更多信息源
 */
public class PollutionMoreDataSourcetListActivity extends PollutionBaseActivity {
    private Context mContext;
    private LinearLayout outLayout;
    protected ListView listView;
    protected List<EntDataSourceModel> dataSourceModels;
    protected DataSourceListAdapter adapter;
    protected TextView empty;

    /**
     * The activity is its own Context, so mContext can be set here, before any lifecycle call.
     */
    public PollutionMoreDataSourcetListActivity() {
        this.mContext = this;
    }

    protected void initView() {
        baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        baseTitleBar.setTitleText(R.string.bodyguard_more_datasource);
        baseTitleBar.setLeftIconFontText(R.string.ps_icon_arraw_left);

        outLayout = (LinearLayout) mInflater.inflate(R.layout.pollution_activity_more_datasourcelist, null);
        mainContentLayout.addView(outLayout);

        this.listView = (ListView) this.outLayout.findViewById(R.id.pollu_moresource_lv);
        this.empty = ((TextView) this.outLayout.findViewById(R.id.empty));
        // The empty text shows whenever the adapter has no rows.
        this.listView.setEmptyView(this.empty);
    }

    protected void initData() {
        this.adapter = new DataSourceListAdapter(this.mContext);
        this.listView.setAdapter(this.adapter);
    }

    protected void setUpView() {
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // The position indexes dataSourceModels, not the adapter, so that list must hold
                // the rows in the order they are shown.
                EntDataSourceModel dataSource = PollutionMoreDataSourcetListActivity.this.dataSourceModels
                        .get(position);
                // The model goes back under "sourceModel" with its list position, and putExtra
                // needs it to be Serializable or Parcelable.
                dataSource.setSelceted(true);
                Intent intent = new Intent();
                intent.putExtra("sourceModel", dataSource);
                intent.putExtra("position", position);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        this.baseTitleBar.setLeftOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PollutionMoreDataSourcetListActivity.this.finish();
            }
        });
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取企业信息源数据
     * 
     * @param context
     * @param entSourceListCallBack
     */
    protected void getEntSourceList(Context context,
            BasePollutionSourceHelper.OnEntSourceListCallBack entSourceListCallBack) {

    }

    /**
     * Mirrors the connection state in the title bar.
     */
    @Override
    protected void onNetStateChanged(boolean isConnected) {
        baseTitleBar.setNetWorkState(isConnected);
    }

}
