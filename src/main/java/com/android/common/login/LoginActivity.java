/*
 * Base login screen. initView inflates the login layout with the title bar hidden. setUpView wires
 * the register, find-password and login clicks to overridable hooks. The register and
 * find-password hooks run only when NetUtil.checkNetwork returns true. The login button goes
 * through onCheck, which validates the trimmed username and password, calls checkMobile, disables
 * the button, shows the login loading view and then calls onLogin. currentUsername and
 * currentPassword hold the values that onCheck captured, for use by subclass hooks.
 */
package com.android.common.login;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.baseui.BaseActivity;
import com.android.common.baseui.baseview.IconFontTextView;
import com.android.common.utils.NetUtil;
import com.android.common.utils.ToastUtil;
import com.android.iss.common.R;

/**
 *
 * 用户登录基类 包括如下功能：1、用户登录 2、用户注册 3、找回密码
 *
 */
public class LoginActivity extends BaseActivity {
	
	protected IconFontTextView iconPassword;
	protected IconFontTextView iconUsername;
	protected ImageView imgLogo;
	protected EditText passwordEditText;
	protected TextView mRegistTextView;
	protected TextView mFindPassTextView;
	protected EditText usernameEditText;
	protected Button mProcessButton;
	protected TextView versionText;
	protected RelativeLayout myLayout;
	protected String currentPassword;
	protected String currentUsername;
	
	private Context mContext = this;

	@Override
	protected void initView() {
		baseTitleBar.setVisibility(View.GONE);
		myLayout = (RelativeLayout) mInflater.inflate(R.layout.utils_activity_login, null);
		mainContentLayout.addView(myLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		usernameEditText = (EditText) myLayout.findViewById(R.id.login_username);
		passwordEditText = (EditText) myLayout.findViewById(R.id.login_password);
		iconPassword = (IconFontTextView) myLayout.findViewById(R.id.iconfont_password);
		iconUsername = (IconFontTextView) myLayout.findViewById(R.id.iconfont_username);
		mRegistTextView = (TextView) myLayout.findViewById(R.id.btn_regist);
		mFindPassTextView = (TextView) myLayout.findViewById(R.id.btn_find_pass);
		imgLogo = (ImageView) myLayout.findViewById(R.id.login_logo);
		mProcessButton = (Button) myLayout.findViewById(R.id.btn_login);
		versionText = (TextView) myLayout
				.findViewById(R.id.tv_version);
	}

	@Override
	protected void onNetStateChanged(boolean isNetOpen) {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setUpView() {
		mRegistTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The network is checked live here through NetUtil, while onCheck relies on the
				// inherited netWorkState flag.
				if (NetUtil.checkNetwork(LoginActivity.this)) {
					setClickRegist();
				}
			}
		});
		mFindPassTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetUtil.checkNetwork(LoginActivity.this)) {
					
					setClickFindPass();
				}
			}
		});
		mProcessButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCheck();
			}
		});
	}

	/**
	 *点击注册
	 */
	protected void setClickRegist(){}

	/**
	 * 点击找回密码
	 */
	protected void setClickFindPass(){}

	/**
	 * 检测手机号
	 */
	protected void checkMobile(){}

	/**
	 *用户登录检查
	 */
	protected void onCheck() {
		// When netWorkState is false, only a failure toast appears and no fields are read.
		if (netWorkState) {
			currentUsername = usernameEditText.getText().toString().trim();
			currentPassword = passwordEditText.getText().toString().trim();
			// Emptiness is tested after trimming, so input made only of whitespace counts as
			// missing.
			if (TextUtils.isEmpty(currentUsername) || TextUtils.isEmpty(currentPassword)) {
				ToastUtil.showShortToast(mContext, R.string.utils_login_userinfo_null);
				return;
			} else if (currentPassword.length() < 6) {
				// Six characters is the minimum after trimming; ' abc12 ' becomes 'abc12' and is
				// rejected.
				ToastUtil.showShortToast(mContext, R.string.utils_login_password_min);
				return;
			}
			//检测手机号
			checkMobile();
			// checkMobile returns nothing, so it cannot stop the login. Nothing in this class
			// re-enables mProcessButton, so the onLogin implementation has to re-enable it when
			// the attempt ends.
			mProcessButton.setEnabled(false);
			baseLoading.onLoginLoading();
			//用户登录
			onLogin();
		} else {
			ToastUtil.showShortToast(mContext, R.string.utils_common_net_failed);
		}
	}
	/**
	 * 用户登陆
	 */
	protected void onLogin() {
	}
}
