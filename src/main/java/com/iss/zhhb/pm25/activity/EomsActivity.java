/*
 * Shows an operations menu inside the base activity's content area and starts the
 * permission-audit, registration-audit or site-management screen that matches the id of the view
 * passed to onClick.
 */
package com.iss.zhhb.pm25.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iss.zhhb.pm25.R;

public class EomsActivity extends BaseActivity{

    private LinearLayout layout;
    private RelativeLayout siteManager;
    private RelativeLayout authAudit;
    private RelativeLayout registAudit;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
        mContext =this;
         initView();
         initData();
         setListener();
    }

    @Override
    protected void onNetStateChanged(boolean connected) {

    }

    @Override
    protected void initView() {
        mContext =this;
        layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.activity_eoms_layout,null);
        mainContentLayout.addView(layout);
        siteManager = (RelativeLayout)layout.findViewById(R.id.eoms_sitemanager);
        authAudit = (RelativeLayout)layout.findViewById(R.id.eoms_auth_audit);
        registAudit = (RelativeLayout)layout.findViewById(R.id.eoms_regist_audit);
        // The registration-audit entry and both of its divider lines are hidden together, so the
        // menu shows only site management and permission audit.
        registAudit.setVisibility(View.GONE);
        layout.findViewById(R.id.eoms_regist_audit_line1).setVisibility(View.GONE);
        layout.findViewById(R.id.eoms_regist_audit_line2).setVisibility(View.GONE);
        baseTitleBar.setCommonTitleButton(0, 0, View.GONE);
        baseTitleBar.setTitleText(R.string.pm_eoms_manager);
    }

    @Override
    protected void initData() {

    }

    /**
     * Maps the clicked entry's id to the screen it opens; any other id does nothing.
     */
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.eoms_auth_audit:
                startActivity(new Intent(mContext, PermissionCheckActivity.class));
                break;
            case R.id.eoms_regist_audit:
                startActivity(new Intent(mContext, RegistCheckActivity.class));
                break;
            case R.id.eoms_sitemanager:
                startActivity(new Intent(mContext, SiteManageActivity.class));
                break;
        }
    }

    @Override
    protected void setListener() {
        // Only the back button is wired here, and it closes the menu.
        baseTitleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}
