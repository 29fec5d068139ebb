/*
 * Provides an SMS-code login screen as an overridable base. initView inflates the layout into the
 * base activity's content area, and setUpView wires the register, resend and login buttons.
 * onCheck validates input before posting a login message. All UI updates and follow-up steps run
 * through mHandler on the main looper, which drives the 60-second resend countdown, the error
 * toasts and the calls to onLogin and showMenu. Sending the SMS, checking the code and logging in
 * are left to empty hooks such as getValiSms, checkValiSms, onLogin and setClickRegist, which
 * subclasses fill in.
 */
package com.android.common.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.common.baseui.BaseActivity;
import com.android.common.baseui.baseview.IconFontTextView;
import com.android.common.utils.NetUtil;
import com.android.common.utils.ToastUtil;
import com.android.common.utils.ValidatorUtil;
import com.android.iss.common.R;

public class SMSLoginActivity extends BaseActivity {
	protected Context mContext;
	protected LinearLayout myLayout;
	protected EditText usernameEditText;
	protected EditText userValiET;
	protected IconFontTextView iconDele;
	protected LinearLayout weiXinLayout;
	protected IconFontTextView iconPhone;
	protected IconFontTextView iconVali;
	protected ImageView imgLogo;
	protected ImageView imgWeiXin;
	protected Button mProcessButton;
	protected Button mResendButton;
	protected LinearLayout smsLayout;

	protected TextView mRegistTextView;
	protected TextView versionText;
	protected ImageView loginLoading;

	protected String currentUsername;
	/**
	 * Seconds left on the resend countdown. The handler shows this value, decrements it once per
	 * second and sets it back to 60 on reset.
	 */
	protected int countNum = 60;

	public SMSLoginActivity() {
		mContext = this;
	}

	/**
	 * Bound to the main looper, so every case may touch views directly, whatever thread sends the
	 * message.
	 */
	protected Handler mHandler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Starting from countNum 60, the button shows 60, 59, … 1 at one-second intervals.
				// The message that arrives with countNum at 0 posts a reset instead of
				// rescheduling itself.
				case WHAT_MSG_COUNT:
					if (countNum >= 1) {
						mResendButton.setEnabled(false);
						setButtonBackGround();
						mResendButton.setText(String.format(getString(R.string.utils_user_vali_count_resend),
								"" + countNum));
						countNum--;
						mHandler.sendEmptyMessageDelayed(WHAT_MSG_COUNT, 1000);
					} else {
						mHandler.sendEmptyMessage(WHAT_MSG_COUNT_RESET);
					}
					break;
				case WHAT_MSG_COUNT_RESET:
					// Clearing any queued tick first keeps a second countdown chain from running
					// on after the reset.
					mHandler.removeMessages(WHAT_MSG_COUNT);
					countNum = 60;
					mResendButton.setEnabled(true);
					mResendButton.setText(R.string.utils_user_vali_resend);
					mResendButton.setBackgroundResource(R.drawable.utils_selector_green_gradient_box_round);
					break;
				case WHAT_MSG_DISMISS_LOADING:
					onLoadingCompleted();
					break;
				case WHAT_MSG_PHONE_NUMBER_ERRO:
					onLoadingCompleted();
					ToastUtil.showShortToast(mContext, R.string.utils_check_phonenumber);
					break;
				case WHAT_MSG_VALICODE_ERRO:
					onLoadingCompleted();
					String msg1 = (String) (msg.obj);
					// For this one fixed server message the user is only told to request a code,
					// and the countdown keeps running. Any other error text is shown, and the
					// resend button is re-enabled through a reset.
					if (msg1.equals("无效的参数")) {
						ToastUtil.showShortToast(mContext, "请获取验证码");
						return;
					}
					ToastUtil.showShortToast(mContext, msg1);
					mHandler.sendEmptyMessage(WHAT_MSG_COUNT_RESET);
					break;
				case WHAT_MSG_DOLOGIN:
					onLogin();
					break;
				case WHAT_MSG_SHOWMENU:
					showMenu();
					break;
			}
		}
	};
	/**
	 * The what values mHandler switches on. Subclasses post these to report results back onto the
	 * main thread.
	 */
	protected static final int WHAT_MSG_SHOWMENU = 16;
	protected static final int WHAT_MSG_COUNT = 17;
	protected static final int WHAT_MSG_COUNT_RESET = 18;
	protected static final int WHAT_MSG_PHONE_NUMBER_ERRO = 19;
	protected static final int WHAT_MSG_VALICODE_ERRO = 20;
	protected static final int WHAT_MSG_DISMISS_LOADING = 21;
	protected static final int WHAT_MSG_DOLOGIN = 22;

	protected void setButtonBackGround() {}

	protected void setClickFindPass() {

	}

	@Override
	protected void initView() {
		baseTitleBar.setVisibility(View.GONE);

		// The layout is inflated without a parent and added to the base content container, filling
		// it. setUpView relies on the buttons looked up here, so this must run first.
		myLayout = (LinearLayout) mInflater.inflate(R.layout.utils_activity_smslogin, null);
		mainContentLayout.addView(myLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

		usernameEditText = myLayout.findViewById(R.id.login_username);
		usernameEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		userValiET = myLayout.findViewById(R.id.regist_sms_vali);
		userValiET.setImeOptions(EditorInfo.IME_ACTION_DONE);
		iconDele = myLayout.findViewById(R.id.login_delete);
		iconPhone = myLayout.findViewById(R.id.utils_find_icon_phone);
		iconVali = myLayout.findViewById(R.id.utils_find_icon_sms);
		imgLogo = myLayout.findViewById(R.id.login_logo);
		mProcessButton = myLayout.findViewById(R.id.btn_login);
		mResendButton = myLayout.findViewById(R.id.regist_phone_vali_resend);
		mRegistTextView = myLayout.findViewById(R.id.btn_regist);
		versionText = myLayout.findViewById(R.id.tv_version);
		loginLoading = myLayout.findViewById(R.id.login_loading);
		weiXinLayout = myLayout.findViewById(R.id.weixin_layout);
		imgWeiXin = myLayout.findViewById(R.id.base_iv_login_wechat);
		setWeiXinLayoutVisvible(); //微信登录是否需要显示隐藏
	}

	@Override
	protected void setUpView() {
		mRegistTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Registration starts only when NetUtil reports a connection; otherwise the click
				// does nothing.
				if (NetUtil.checkNetwork(SMSLoginActivity.this)) {
					setClickRegist();
				}
			}
		});
		mResendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getValiSms();
			}
		});
		mProcessButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCheck();
			}
		});
	}

	protected void showMenu() {}

	protected void setClickRegist() {}

	/**
	 * 检查用户手机号
	 */
	protected void checkMobile() {}

	protected void setWeiXinLayoutVisvible(){
		//微信登录是否需要显示隐藏
	}

	/**
	 * Checks run in this order: connection state, then a non-empty phone number accepted by
	 * ValidatorUtil.isMobile, then a non-empty code. The first failure shows a toast and returns
	 * before the loading indicator appears.
	 */
	protected void onCheck() {
		if (!netWorkState) {
			ToastUtil.showShortToast(mContext, R.string.utils_common_net_failed);
			return;
		}
		currentUsername = usernameEditText.getText().toString().trim();

		if (TextUtils.isEmpty(currentUsername) || !ValidatorUtil.isMobile(currentUsername)) {
			ToastUtil.showShortToast(mContext, R.string.utils_check_phonenumber);
			return;
		}
		String _valiCode = userValiET.getText().toString();
		if (TextUtils.isEmpty(_valiCode)) {
			ToastUtil.showLongToast(mContext, R.string.utils_regist_userinfo_vali_null);
			return;
		}
		// From here the loading indicator stays up until a handler case calls onLoadingCompleted.
		baseLoading.onLoginLoading();
		// When isCheck12369 returns true, the literal code 12369 posts login without calling
		// checkValiSms. Every other path posts login only when checkValiSms returns false, which
		// the base version always does.
		if (isCheck12369()) {
			if ("12369".equals(_valiCode)) {
				mHandler.sendEmptyMessage(WHAT_MSG_DOLOGIN);
			} else {
				if (!checkValiSms(_valiCode)) {
					mHandler.sendEmptyMessage(WHAT_MSG_DOLOGIN);
				}
			}
		} else {
			if (!checkValiSms(_valiCode)) {
				mHandler.sendEmptyMessage(WHAT_MSG_DOLOGIN);
			}
		}
	}

	/**
	 * 登录请求
	 */
	protected void onLogin() {}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only pending countdown ticks are dropped; any other queued messages are left in place.
		mHandler.removeMessages(WHAT_MSG_COUNT);
	}

	/**
	 * 校验验证码
	 */
	protected boolean checkValiSms(String ValiCode) {
		return false;
	}

	/**
	 * 获取短信验证码
	 */
	protected void getValiSms() {}

	@Override
	protected void onNetStateChanged(boolean isNetConnected) {}

	@Override
	protected void initData()
	{
	}

	//是否检测12369号码
	protected boolean isCheck12369(){
		// Returning false keeps the fixed-code path in onCheck switched off unless a subclass
		// overrides this.
		return false;
	}
}
