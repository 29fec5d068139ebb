/*
 * Shows one pending user registration and lets the reviewer approve or reject it. The User object
 * comes from the "user" intent extra, which is read before the views are filled so setViewData can
 * show its name, login name, company, area and creation date. Each button sends the user's id to
 * EomsManageHelper and, when the call returns code "1", sets result code 32 and closes the screen.
 * Any other code only hides the loading indicator, leaving the screen open.
 */
package com.iss.zhhb.pm25.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.utils.DateUtil;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.bean.User;
import com.iss.zhhb.pm25.util.EomsManageHelper;

/**
 * 用户详情页面
 */
public class UserDetailAcivity extends BaseActivity {
    private RelativeLayout layout;

    private TextView tvUserName;
    private TextView tvPhoneNum;
    private TextView tvCompany;
    private TextView tvArea;
    private TextView tvRegistTime;
    private Button btnNotAgree;
    private Button btnAgree;

    private User user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZHHBPM25Application.addActivity(this);
        // Read before initView and initData because setViewData uses it; if the extra is missing,
        // user stays null and the screen shows the layout's default texts.
        user = (User) getIntent().getSerializableExtra("user");
        initView();
        initData();
        setListener();
    }

    @Override
    protected void initView() {
        layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_layout_user_detail, null);
        mainContentLayout.addView(layout);
        baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE);
        baseTitleBar.setTitleText(R.string.audit_detail_user);

        tvUserName  = (TextView) layout.findViewById(R.id.user_name_tv);
        tvPhoneNum = (TextView) layout.findViewById(R.id.user_phone_tv);
        tvCompany = (TextView) layout.findViewById(R.id.user_company_tv);
        tvArea = (TextView) layout.findViewById(R.id.user_area_tv);
        tvRegistTime = (TextView) layout.findViewById(R.id.user_registtime_tv);

        btnNotAgree = (Button) layout.findViewById(R.id.btn_not_agree);
        btnAgree = (Button) layout.findViewById(R.id.btn_agree);

    }

    @Override
    protected void setListener() {
        baseTitleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDetailAcivity.this.finish();
            }
        });

        //审批拒绝
        btnNotAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a user there is no id to send, so the tap is ignored and no loading
                // indicator appears.
                if (null == user) {
                    return;
                }
                onLoading();
                EomsManageHelper.getInstance().deleteSysUserFeedack(UserDetailAcivity.this, user.getId(), new EomsManageHelper.DeleteUserRegisterApplysCallBack() {
                    @Override
                    public void deleteUserRegisterApplysCallBack(String code) {
                        onLoadingCompleted();
                        // Only success finishes with result 32; the empty intent carries no
                        // extras, so the caller learns only that the application was handled.
                        if ("1".equals(code)) {
                            Intent intent = new Intent();
                            setResult(32, intent);
                            UserDetailAcivity.this.finish();
                        }
                    }
                });
            }
        });

        //审批同意
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as the reject button: a null user makes the tap do nothing.
                if (null == user) {
                    return;
                }
                onLoading();
                EomsManageHelper.getInstance().addSysUserFeedack(UserDetailAcivity.this, user.getId(), new EomsManageHelper.ApproveUserRegisterApplysCallBack() {
                    @Override
                    public void approveUserRegisterApplysCallBack(String code) {
                        onLoadingCompleted();
                        // On success the approve path returns the same result code 32 as
                        // rejection, so the caller cannot tell the two outcomes apart from the
                        // code.
                        if ("1".equals(code)) {
                            Intent intent = new Intent();
                            setResult(32, intent);
                            UserDetailAcivity.this.finish();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void initData() {
        setViewData();
    }

    private void setViewData() {
        if (null != user) {
            tvUserName.setText(user.getName());
            // A missing login name shows the placeholder text instead of an empty field; the other
            // fields get no such fallback.
            tvPhoneNum.setText(null == user.getLoginName() ? "暂无" : user.getLoginName());
            tvCompany.setText(user.getCompanyName());
            tvArea.setText(user.getAreaName());
            // The creation date is formatted by DateUtil.transDateToDate before display.
            tvRegistTime.setText(DateUtil.transDateToDate(user.getCreateDate()));
        }
    }

    @Override
    protected void onNetStateChanged(boolean isNetConnect) {
        // Passes connectivity changes to the title bar so it can reflect the network state.
        baseTitleBar.setNetWorkState(isNetConnect);
    }
}
