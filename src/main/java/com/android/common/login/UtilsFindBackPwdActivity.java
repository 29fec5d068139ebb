/*
 * Implements a reset-password screen as an overridable base. initView inflates the form, and
 * setUpView attaches one shared click listener to the resend and commit buttons. That listener
 * validates the phone, the password pair and the SMS code before handing off. The validated
 * username and password are kept in mUserName and mPassword. A WHAT_MSG_UPDATE_PASSWORD message on
 * mHandler then passes them to userUpdatePassword on the main thread. mHandler also runs the
 * 60-second resend countdown and re-enables the commit button on error messages, while SMS
 * sending, code checking and the update itself are empty hooks for subclasses.
 */
package com.android.common.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.common.baseui.BaseActivity;
import com.android.common.baseui.baseview.IconFontTextView;
import com.android.common.utils.ToastUtil;
import com.android.iss.common.R;

public class UtilsFindBackPwdActivity extends BaseActivity {
    protected Context mContext;
    protected RelativeLayout myLayout;
    protected EditText userPhoneET;
    protected EditText userValiET;
    protected EditText userPasswordET;
    protected EditText checkUserPasswordET;
    protected IconFontTextView iconPhone, iconSms, iconPassword1, iconPassword2;
    protected ImageView iconLogo;
    public Button mCommitButton;
    public Button mResendButton;
    public LinearLayout findLayout;
    protected LinearLayout smsLayout;
    /**
     * Minimum length accepted for a new password, counted after trimming.
     */
    protected int PASSWPRD_MIN_LENGTH = 6;
    protected int countNum = 60;

    public UtilsFindBackPwdActivity() {
        mContext = this;
    }

    /**
     * Bound to the main looper, so each case can update views directly.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Starting from 60, the button label counts down to 1 over about a minute. At 0
                // the counter is restored to 60 here, before the reset, so a later tick chain
                // starts from a full count.
                case WHAT_MSG_COUNT:
                    if (countNum >= 1) {
                        mResendButton.setEnabled(false);
                        setButtonBackGround();
                        mResendButton.setText(String.format(getString(R.string.utils_user_vali_count_resend), "" + countNum));
                        countNum--;
                        mHandler.sendEmptyMessageDelayed(WHAT_MSG_COUNT, 1000);
                    } else {
                        countNum = 60;
                        mHandler.sendEmptyMessage(WHAT_MSG_COUNT_RESET);
                    }
                    break;
                // Unlike the login screen, this reset does not remove queued ticks; it only
                // restores the button's label, enabled state and background.
                case WHAT_MSG_COUNT_RESET:
                    mResendButton.setEnabled(true);
                    mResendButton.setText(R.string.utils_user_vali_resend);
                    mResendButton.setBackgroundResource(R.drawable.utils_btn_green_gradient_box_round);
                    break;
                case WHAT_MSG_DISMISS_LOADING:
                    onLoadingCompleted();
                    break;
                case WHAT_MSG_PHONE_NUMBER_ERRO:
                    onLoadingCompleted();
                    // The commit button was disabled on submit, so the error cases must re-enable
                    // it or the form stays locked.
                    mCommitButton.setEnabled(true);
                    ToastUtil.showShortToast(mContext, R.string.utils_check_phonenumber);
                    break;
                case WHAT_MSG_VALICODE_ERRO:
                    onLoadingCompleted();
                    mCommitButton.setEnabled(true);
                    String msg1 = (String) (msg.obj);
                    ToastUtil.showShortToast(mContext, msg1);
                    break;
                case WHAT_MSG_UPDATE_PASSWORD:
                    // This reads the values stored by the click listener, so the message must be
                    // posted only after a submit passes validation.
                    userUpdatePassword(mUserName, mPassword);
                    break;
            }
        }
    };
    protected static final int WHAT_MSG_COUNT = 17;
    protected static final int WHAT_MSG_COUNT_RESET = 18;
    protected static final int WHAT_MSG_PHONE_NUMBER_ERRO = 19;
    protected static final int WHAT_MSG_VALICODE_ERRO = 20;
    protected static final int WHAT_MSG_DISMISS_LOADING = 21;
    protected static final int WHAT_MSG_UPDATE_PASSWORD = 22;

    protected void setButtonBackGround() {}

    protected void userUpdatePassword(String username, String password) {
    }
    /**
     * Set together by the commit click just before the update message is posted.
     */
    public String mUserName;
    public String mPassword;

    @Override
    protected void initView() {
        baseTitleBar.setVisibility(View.GONE);

        myLayout = (RelativeLayout) mInflater.inflate(R.layout.activity_login_findback_password, null);
        mainContentLayout.addView(myLayout, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));

        userPhoneET = (EditText) myLayout.findViewById(R.id.regist_phone);
        userValiET = (EditText) myLayout.findViewById(R.id.regist_sms_vali);
        userPasswordET = (EditText) myLayout.findViewById(R.id.regist_password);
        checkUserPasswordET = (EditText) myLayout.findViewById(R.id.regist_check_password);

        mCommitButton = (Button) myLayout.findViewById(R.id.login_user_info_enter);
        mResendButton = (Button) myLayout.findViewById(R.id.regist_phone_vali_resend);
        iconPhone = (IconFontTextView) myLayout.findViewById(R.id.utils_find_icon_phone);
        iconSms = (IconFontTextView) myLayout.findViewById(R.id.utils_find_icon_sms);
        iconPassword1 = (IconFontTextView) myLayout.findViewById(R.id.utils_find_icon_password);
        iconPassword2 = (IconFontTextView) myLayout.findViewById(R.id.utils_find_icon_password2);
        iconLogo = (ImageView) myLayout.findViewById(R.id.login_logo);
        findLayout = (LinearLayout) myLayout.findViewById(R.id.login_regist_user_info_top);
        smsLayout = (LinearLayout) myLayout.findViewById(R.id.find_sms_layout);
    }

    @Override
    protected void setUpView() {
        mResendButton.setOnClickListener(mClickListener);
        mCommitButton.setOnClickListener(mClickListener);
    }

    /**
     * Dispatches on view id, so one listener can serve the back, resend and commit views.
     */
    protected View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.title_img_left) {
                finish();
            } else if (v.getId() == R.id.regist_phone_vali_resend) {
                getValiSms();
            } else if (v.getId() == R.id.login_user_info_enter) {
                if (!netWorkState) {
                    ToastUtil.showShortToast(mContext, R.string.utils_common_net_failed);
                    return;
                }
                String username = userPhoneET.getText().toString().trim();
                String password = userPasswordET.getText().toString().trim();
                String password2 = checkUserPasswordET.getText().toString().trim();
                if (TextUtils.isEmpty(username)) {
                    ToastUtil.showShortToast(mContext, R.string.utils_common_check_phonenumber);
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.showShortToast(mContext, R.string.utils_login_userinfo_null);
                    return;
                }
                // Length is counted after trimming. For example, "  abc12 " becomes five
                // characters and is rejected with the default minimum of 6.
                if (password.length() < PASSWPRD_MIN_LENGTH) {
                    ToastUtil.showShortToast(mContext, R.string.utils_login_password_min);
                    return;
                }
                // The confirmation must match exactly after trimming. The code field is checked
                // last and is not trimmed.
                if (!password.equals(password2)) {
                    ToastUtil.showShortToast(mContext, R.string.utils_password_different);
                    return;
                }
                String _valiCode = userValiET.getText().toString();
                if (TextUtils.isEmpty(_valiCode)) {
                    ToastUtil.showLongToast(mContext, R.string.utils_regist_userinfo_vali_null);
                    return;
                }
                mUserName = username;
                mPassword = password;
                // Disabling commit blocks double submits until a handler error case re-enables it.
                mCommitButton.setEnabled(false);
                onLoading("");
                // The update is posted only when checkValiSms returns false, which the base
                // version always does.
                if (!checkValiSms(_valiCode)) {
                    mHandler.sendEmptyMessage(WHAT_MSG_UPDATE_PASSWORD);
                }
            }
        }
    };

    /**
     * 校验验证码
     */
    protected boolean checkValiSms(String valiCode) {
        return false;
    }

    /**
     * 获取短信验证码
     */
    protected void getValiSms() {}

    @Override
    protected void onNetStateChanged(boolean isNetConnected) {}

    @Override
    protected void initData(){
    }

    @Override
    protected void onDestroy() {
        // All pending messages are removed before super.onDestroy, so no countdown tick or queued
        // update reaches the views after teardown.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
