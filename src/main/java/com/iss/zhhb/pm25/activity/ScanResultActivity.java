/*
 * Shows the text passed in the launching Intent under the "content" extra, with a back button in
 * the title bar that closes the screen. onCreate builds the views, fills the text and then wires
 * the listener, so initData runs only after tvScan has been found.
 */
package com.iss.zhhb.pm25.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.zhhb.pm25.R;

public class ScanResultActivity extends BaseActivity {
    private Context mContext;
    private LinearLayout layout;
    private TextView tvScan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initView();
        initData();
        setListener();
    }

    @Override
    protected void onNetStateChanged(boolean available) {

    }

    @Override
    protected void initView() {
        mContext = this;
        // Inflated with no parent, then attached to mainContentLayout, which BaseActivity
        // supplies.
        layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.activity_scan_result, null);
        mainContentLayout.addView(layout);
        tvScan = (TextView) layout.findViewById(R.id.tv_scan);

        baseTitleBar.setCommonTitleButton(0, 0, 8);
        baseTitleBar.setTitleText("扫描结果");
    }

    @Override
    protected void initData() {
        // A missing extra gives null, which TextView shows as empty text.
        String content = getIntent().getStringExtra("content");
        tvScan.setText(content);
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
}
