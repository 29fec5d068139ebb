/*
 * Base screen for registering a user with a phone number, an SMS verification code and a password.
 * The network calls are left to subclasses. initView finds the input views and setUpView wires
 * them to one click listener. A submit click validates the fields; on success it disables the
 * submit button, shows loading and goes through checkValiSms before posting WHAT_MSG_REGIST.
 * Results and the resend countdown all go through mHandler on the main looper, so the view updates
 * run on the UI thread whichever thread sends the message. Subclasses must supply userRegist;
 * getValiSms and checkValiSms are overridable hooks.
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
import com.android.common.utils.ValidatorUtil;
import com.android.iss.common.R;

/**
 * 用户注册基类
 */
public abstract class AppRegistActivity extends BaseActivity {
    /**
     * Message codes that mHandler understands; they are protected so subclasses can post them too.
     */
    protected static final int WHAT_MSG_COUNT = 17;
    protected static final int WHAT_MSG_COUNT_RESET = 18;
    protected static final int WHAT_MSG_PHONE_NUMBER_ERRO = 19;
    protected static final int WHAT_MSG_VALICODE_ERRO = 20;
    protected static final int WHAT_MSG_DISMISS_LOADING = 21;
    protected static final int WHAT_MSG_REGIST = 22;
    protected ImageView iconLogo;
    protected IconFontTextView iconPassword;
    protected IconFontTextView iconPhone;
    protected IconFontTextView iconVali;
    protected LinearLayout registLayout;
    protected String mUserName;
    protected String mPassword;
    protected EditText userPasswordET;
    protected EditText userPhoneET;
    protected EditText userValiET;
    private RelativeLayout myLayout;
    protected Button mResendButton;
    protected Button mCommitButton;
    private LinearLayout smsLayout;
    private Context mContext = this;
    /**
     * Seconds left in the resend countdown; WHAT_MSG_COUNT_RESET sets it back to 60.
     */
    private int countNum = 60;
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Re-enables the submit button, which the click handler disabled before
                // submission, and ends the loading state.
                case AppRegistActivity.WHAT_MSG_DISMISS_LOADING /*21*/:
                    mCommitButton.setEnabled(true);
                    onLoadingCompleted();
                    break;
                // Runs the subclass registration with the trimmed phone number and password
                // captured at click time.
                case AppRegistActivity.WHAT_MSG_REGIST /*22*/:
                    userRegist(mUserName, mPassword);
                    break;
                case AppRegistActivity.WHAT_MSG_COUNT /*17*/:
                    // One countdown tick: while countNum is at least 1, the resend button is
                    // disabled and labelled with countNum, countNum drops by one, and the next
                    // tick is posted 1000 ms later. Starting from 60, the label shows 60 down to 1
                    // over about a minute. The tick that finds 0 hands over to
                    // WHAT_MSG_COUNT_RESET.
                    if (countNum >= 1) {
                        mResendButton.setEnabled(false);
                        setButtonBackGround();
                        mResendButton.setText(String.format(getString(R.string.utils_user_vali_count_resend), new Object[]{"" + countNum}));
                        countNum--;
                        mHandler.sendEmptyMessageDelayed(WHAT_MSG_COUNT, 1000);
                        return;
                    }
                    mHandler.sendEmptyMessage(WHAT_MSG_COUNT_RESET);
                    break;
                case AppRegistActivity.WHAT_MSG_COUNT_RESET /*18*/:
                    // Pending ticks are removed so that a reset sent mid-countdown stops it,
                    // instead of letting the next tick relabel the button.
                    mHandler.removeMessages(WHAT_MSG_COUNT);
                    countNum = 60;
                    mResendButton.setEnabled(true);
                    mResendButton.setBackgroundResource(R.drawable.utils_btn_green_gradient_box_round);
                    mResendButton.setText(R.string.utils_user_vali_resend);
                    break;
                // On the click path the phone check runs before submit disables the button, so
                // this case only ends loading and shows a toast.
                case AppRegistActivity.WHAT_MSG_PHONE_NUMBER_ERRO /*19*/:
                    onLoadingCompleted();
                    ToastUtil.showShortToast(mContext, R.string.utils_check_phonenumber);
                    break;
                // msg.obj must be a String; it is the text shown in the toast.
                case AppRegistActivity.WHAT_MSG_VALICODE_ERRO /*20*/:
                    mCommitButton.setEnabled(true);
                    onLoadingCompleted();
                    ToastUtil.showShortToast(mContext, (String) msg.obj);
                    break;
                default:
            }
        }
    };
    /**
     * One listener for the title-bar back button, the resend button and the submit button, told
     * apart by view id.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (v.getId() == R.id.title_img_left) {
                finish();
            } else if (v.getId() == R.id.utils_regist_phone_vali_resend) {
                getValiSms();
            } else if (v.getId() == R.id.utils_register_user_info_enter) {
                String validationCode;
                // netWorkState is a flag inherited from BaseActivity; when it is false, only a
                // network failure toast is shown.
                if (netWorkState) {
                     // Phone and password are trimmed and kept in fields for WHAT_MSG_REGIST; the
                     // verification code is read untrimmed.
                     mUserName = userPhoneET.getText().toString().trim();
                     mPassword = userPasswordET.getText().toString().trim();
                    validationCode = userValiET.getText().toString();
                    // Checks run in the order phone, code, password, so only the first failure is
                    // reported. For example, an empty phone and an empty code yield only the phone
                    // error.
                    if (TextUtils.isEmpty(mUserName) || !ValidatorUtil.isMobile(mUserName)) {
                        mHandler.sendEmptyMessage(WHAT_MSG_PHONE_NUMBER_ERRO);
                    } else if (TextUtils.isEmpty(validationCode)) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = WHAT_MSG_VALICODE_ERRO;
                        msg.obj = getResources().getString(R.string.utils_regist_userinfo_vali_null);
                        mHandler.sendMessage(msg);
                    } else if (mPassword.length() < 6) {
                        ToastUtil.showShortToast(mContext, R.string.utils_login_password_min);
                    } else if (TextUtils.isEmpty(validationCode)) {
                        ToastUtil.showShortToast(mContext, R.string.utils_regist_userinfo_vali_null);
                    } else {
                        // Submit is disabled and loading is shown before the code check, so
                        // further taps are ignored. Only handler cases 20 and 21 re-enable the
                        // button.
                        mCommitButton.setEnabled(false);
                        onLoading("");
                        // If checkValiSms returns false, registration is posted at once. If it
                        // returns true, the click ends here with the button disabled and loading
                        // shown, so a later WHAT_MSG_REGIST, WHAT_MSG_VALICODE_ERRO or
                        // WHAT_MSG_DISMISS_LOADING is needed to continue or recover.
                        if (!checkValiSms(validationCode)) {
                            mHandler.sendEmptyMessage(WHAT_MSG_REGIST);
                        } else {
                            return;
                        }
                    }
                } else {
                    ToastUtil.showShortToast(mContext, R.string.utils_common_net_failed);
                }
            }
        }
    };

    /**
     * Empty hook, called on every countdown tick, so subclasses can restyle the disabled resend
     * button.
     */
    protected void setButtonBackGround(){
    }
    protected void initView() {
        baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        baseTitleBar.setTitleText(R.string.utils_register_title);
        myLayout = (RelativeLayout) mInflater.inflate(R.layout.utils_activity_login_regist, null);
        // -1, -1 is MATCH_PARENT for both width and height.
        mainContentLayout.addView(myLayout, new RelativeLayout.LayoutParams(-1, -1));
        userPhoneET = (EditText) myLayout.findViewById(R.id.regist_phone);
        userValiET = (EditText) myLayout.findViewById(R.id.regist_sms_vali);
        userPasswordET = (EditText) myLayout.findViewById(R.id.regist_password);
        mResendButton = (Button) myLayout.findViewById(R.id.utils_regist_phone_vali_resend);
        mCommitButton = (Button) myLayout.findViewById(R.id.utils_register_user_info_enter);
        iconPhone = (IconFontTextView) myLayout.findViewById(R.id.regist_icon_phone);
        iconPassword = (IconFontTextView) myLayout.findViewById(R.id.regist_icon_password);
        iconVali = (IconFontTextView) myLayout.findViewById(R.id.regist_icon_sms);
        iconLogo = (ImageView) myLayout.findViewById(R.id.regist_login_logo);
        registLayout = (LinearLayout) myLayout.findViewById(R.id.login_regist_user_info_top);
        smsLayout = (LinearLayout) myLayout.findViewById(R.id.sms_layout);
    }

    protected void onNetStateChanged(boolean isNetOpen) {
    }

    protected void initData() {
    }

    /**
     * Relies on initView having assigned mResendButton and mCommitButton; if it has not, these
     * calls throw NullPointerException.
     */
    protected void setUpView() {
        baseTitleBar.setLeftOnClickListener(mClickListener);
        mResendButton.setOnClickListener(mClickListener);
        mCommitButton.setOnClickListener(mClickListener);
    }

    /**
     * get验证码
     */
    protected void getValiSms() {
    }

    protected void onDestroy() {
        super.onDestroy();
        // Stops the self-rescheduling countdown so that no tick touches this activity's views
        // after it is destroyed.
        mHandler.removeMessages(WHAT_MSG_COUNT);
    }

    /**
     * 用户注册请求
     * @param username
     * @param password
     */
    protected abstract void userRegist(String username, String password);

    /**
     * 验证码校验
     * @param smsVali
     * @return
     */
    protected boolean checkValiSms(String smsVali) {
        // With the default of false, a valid submit goes straight to WHAT_MSG_REGIST.
        return false;
    }
}
