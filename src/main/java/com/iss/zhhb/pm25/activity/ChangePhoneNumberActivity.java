/*
 * Changes the user's mobile number after an SMS code check. "Get code" validates the number, asks
 * SMSSDK to send a code, and starts a 60-second countdown that re-posts itself once per second on
 * mHandler. Submit checks the inputs and submits the code; the SDK result comes back through
 * eventHandler, which turns success into WHAT_MSG_DOLOGIN and errors into toast messages.
 * WHAT_MSG_DOLOGIN sets the number that was submitted on the user and sends it to the server; on
 * success the stored user is replaced, a broadcast goes out and the screen closes. eventHandler is
 * registered in onResume and unregistered in onDestroy.
 */
package com.iss.zhhb.pm25.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.android.common.utils.StringUtil;
import com.android.common.utils.ToastUtil;
import com.android.common.utils.ValidatorUtil;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.bean.User;
import com.iss.zhhb.pm25.util.DbHelper;
import com.iss.zhhb.pm25.util.SysUserHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更换手机号码Activity
 */
public class ChangePhoneNumberActivity extends BaseActivity {

	private String phoneNumber = "";
	private Context mContext;
	private LinearLayout layout;
	private EditText newEditText;
	private EditText codeEditText;
	private Button submitButton;
	private Button mButton;
	private TextView tvNumber;
	private User user;
	private String submittedNumber;

	protected static final int WHAT_MSG_SHOWMENU = 16;
	protected static final int WHAT_MSG_COUNT = 17;
	protected static final int WHAT_MSG_COUNT_RESET = 18;
	protected static final int WHAT_MSG_PHONE_NUMBER_ERRO = 19;
	protected static final int WHAT_MSG_VALICODE_ERRO = 20;
	protected static final int WHAT_MSG_DISMISS_LOADING = 21;
	protected static final int WHAT_MSG_DOLOGIN = 22;
	// 倒计时数字
	protected int countNum = 60;
	private EventHandler eventHandler;

	protected Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case WHAT_MSG_COUNT:
				// Each tick shows the count, lowers it and re-posts itself after 1000 ms; 60 ticks
				// show 60 down to 1, and at 0 a reset enables the button again.
				if (countNum >= 1) {
					mButton.setEnabled(false);
					mButton.setTextColor(getResources().getColor(
							R.color.text_gray));
					mButton.setText(String.format(
							getString(R.string.utils_user_vali_count_resend),
							"" + countNum));
					countNum--;
					mHandler.sendEmptyMessageDelayed(WHAT_MSG_COUNT, 1000);
				} else {
					mHandler.sendEmptyMessage(WHAT_MSG_COUNT_RESET);
				}
				break;
			case WHAT_MSG_COUNT_RESET:
				// Drops any pending tick first, so a reset during the countdown does not leave a
				// second tick chain running.
				mHandler.removeMessages(WHAT_MSG_COUNT);
				countNum = 60;
				mButton.setEnabled(true);
				mButton.setText(R.string.utils_user_vali_resend);
				break;
			case WHAT_MSG_PHONE_NUMBER_ERRO:

				ToastUtil.showShortToast(mContext,
						R.string.utils_check_phonenumber);

				break;
			case WHAT_MSG_VALICODE_ERRO:
				String erroStr = (String) msg.obj;
				// This server detail is treated as "no code requested yet" and leaves the
				// countdown running; any other error resets it so a new code can be requested.
				if (erroStr.equals("无效的参数")) {
					ToastUtil.showShortToast(mContext, "请获取验证码");

				} else {
					ToastUtil.showShortToast(mContext, erroStr);
					mHandler.sendEmptyMessage(WHAT_MSG_COUNT_RESET);
				}
				break;
			case WHAT_MSG_DOLOGIN:
				// The number saved is the one whose code was submitted, not what the field holds
				// now.
				user.setMobile(submittedNumber);
				updateUserInfo();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The user comes from the launching intent and must be present, since initData reads its
		// mobile.
		user = (User) getIntent().getSerializableExtra("user");

		initView();
		initData();
		setListener();

	}

	@Override
	protected void initView() {

		mContext = this;

		layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.activity_change_phone_number, null);
		mainContentLayout.addView(layout);
		tvNumber = (TextView) layout.findViewById(R.id.tv_phone_number);

		newEditText = (EditText) layout
				.findViewById(R.id.edittext_new_phone_number);
		// Caps input at 11 characters for the phone number and 6 for the code.
		newEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				11) });
		codeEditText = (EditText) layout.findViewById(R.id.edittext_yanzhengcode);
		codeEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				6) });
		mButton = (Button) layout.findViewById(R.id.regist_phone_vali_resend);
		submitButton = (Button) layout.findViewById(R.id.phone_submit);

		// 隐藏右边按钮
		baseTitleBar.setCommonTitleButton(0, View.VISIBLE, View.GONE);
		// 中间标题文字
		baseTitleBar.setTitleText(R.string.slidingmenu_user_phone_change);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// initData has already run in onCreate, so eventHandler is not null when it is registered
		// here.
		SMSSDK.registerEventHandler(eventHandler); // 注册短信回调
		mButton.setEnabled(true);

	}

	@Override
	protected void initData() {

		phoneNumber = user.getMobile();
		tvNumber.setText("当前手机号： " + phoneNumber);

		SMSSDK.initSDK(mContext, "YOUR_SMSSDK_APP_KEY",
				"YOUR_SMSSDK_APP_SECRET");
		eventHandler = new EventHandler() {
			public void afterEvent(final int event, final int result,
					final Object data) {
				// SDK results are forwarded to mHandler instead of touching views here, so UI work
				// runs on the main looper.
				if (result == SMSSDK.RESULT_COMPLETE) {
					if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
						mHandler.sendEmptyMessage(WHAT_MSG_DOLOGIN);
					}
				} else if (result == SMSSDK.RESULT_ERROR) {
					Throwable throwable = (Throwable) data;
					throwable.printStackTrace();
					String erroStr = throwable.getMessage();
					if (StringUtil.isEmpty(erroStr)) {
						mHandler.post(new Runnable() {
							public void run() {
								ToastUtil.showShortToast(mContext,
										R.string.utils_common_net_failed);
							}
						});
					} else {
						// 服务器可以返回的错误
						Message msg = mHandler.obtainMessage();
						msg.what = WHAT_MSG_VALICODE_ERRO;
						try {
							// The error message is expected to be JSON with a "detail" field; if
							// it cannot be parsed, a generic code-error string is shown.
							JSONObject obj = new JSONObject(erroStr);
							erroStr = obj.optString("detail");
							msg.obj = erroStr;
						} catch (JSONException e) {
							msg.obj = mContext
									.getString(R.string.utils_valicode_error);
							e.printStackTrace();
						}
						mHandler.sendMessage(msg);
					}
				}
			}
		};

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		SMSSDK.unregisterEventHandler(eventHandler);
		super.onDestroy();
	}

	@Override
	protected void setListener() {

		mButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				getValiSms();
			}
		});

		// 添加左边点击事件
		baseTitleBar.setBtnLeftOnclickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				hintSoftInput();
				finish();
			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String newPhoneNumber = newEditText.getText().toString();
				String vali = codeEditText.getText().toString();
				if (TextUtils.isEmpty(newPhoneNumber)) {
					ToastUtil.showShortToast(mContext, "请输入新手机号");
					return;
				}
				if (ValidatorUtil.isMobile(newPhoneNumber)) {

					if (TextUtils.isEmpty(vali)) {
						ToastUtil.showLongToast(mContext,
								R.string.utils_regist_userinfo_vali_null);
					} else {

						// checkValiSms returns true on every path, so the new number is applied
						// through WHAT_MSG_DOLOGIN after the SDK confirms the code, not in this
						// branch.
						boolean isCorrectVali = checkValiSms(vali);
						if (!isCorrectVali) {
							user.setMobile(newPhoneNumber);
							updateUserInfo();

						}

					}
					
					
				
				} else {
					
					ToastUtil.showShortToast(mContext, "手机号格式不正确");
				}
			}
		});

	}

	/**
	 * 检查验证码是否准确
	 */
	protected boolean checkValiSms(String vali) {

		String phoneNumber = newEditText.getText().toString().trim();

		if (!TextUtils.isEmpty(phoneNumber)) {
			// Recorded before submitting so the saved number matches the one the code was checked
			// against, even if the field is edited afterwards.
			submittedNumber = phoneNumber;
			// Numbers are always sent with the +86 country code.
			SMSSDK.submitVerificationCode("+86", phoneNumber, vali);
		} else {
			mHandler.sendEmptyMessage(WHAT_MSG_PHONE_NUMBER_ERRO);
		}

		return true;
	}

	/**
	 * 获取验证码操作
	 */
	protected void getValiSms() {
		String phoneNumber = newEditText.getText().toString().trim();

		// An invalid number only shows an error toast and does not start the countdown.
		if (ValidatorUtil.isMobile(phoneNumber)) {
			SMSSDK.getVerificationCode("+86", phoneNumber);
			mHandler.sendEmptyMessage(WHAT_MSG_COUNT);
		} else {
			mHandler.sendEmptyMessage(WHAT_MSG_PHONE_NUMBER_ERRO);
		}
	}
	
private void updateUserInfo() {
	
	// Without a network the update is skipped silently and the screen stays open.
	if(netWorkState) {
	onLoading();


	SysUserHelper.getInstance().UpdateSysUser(this, user,
			new SysUserHelper.OnUpdateSysUser() {

				@Override
				public void onUpdateSysUser(String code, User user) {
					onLoadingCompleted();

					if ("1".equals(code)) {
						// Stored users matching loginName != '' are removed, then the user
						// returned by the server (which shadows the field) is saved.
						DbHelper.getInstance(mContext).deleteCriteria(User.class, "loginName", "!=", "''");
						boolean isSave = DbHelper.getInstance(ChangePhoneNumberActivity.this)
								.save(user);
						
						Intent intent = new Intent();
						intent.setAction("com.iss.pm25.userinfo.updateuserinfo");
						sendBroadcast(intent);
						
						Log.e("更新用户手机号======", "" + isSave + " " + user.getName());
						finish();
					} 
				}
			});
	}
}

	private void hintSoftInput() {

		InputMethodManager inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager.isActive()) {
			if (getCurrentFocus() != null) {
				if (getCurrentFocus().getWindowToken() != null) {
					inputMethodManager.hideSoftInputFromWindow(
							getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}

	}

	@Override
	protected void onNetStateChanged(boolean isConnectivity) {
		baseTitleBar.setNetWorkState(isConnectivity);
	}
}
