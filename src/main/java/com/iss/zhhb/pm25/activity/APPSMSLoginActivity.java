/*
 * Logs a user in by phone number and SMS verification code, then carries the session through to
 * the main screen. onCheck validates the input and either submits the code to SMSSDK or, for
 * special cases, posts a login message directly. SMSSDK results come back through eventHandler,
 * which posts WHAT_MSG_DOLOGIN or an error message to mHandler. onLogin then chains asynchronous
 * SysUserHelper calls: user lookup, token fetch, push registration together with server login, and
 * finally the location permission and core service before MainActivity opens and this screen
 * finishes. eventHandler is registered only between onResume and onPause.
 */
package com.iss.zhhb.pm25.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.android.common.login.SMSLoginActivity;
import com.android.common.utils.DensityUtil;
import com.android.common.utils.PhoneUtils;
import com.android.common.utils.PreferencesUtils;
import com.android.common.utils.StringUtil;
import com.android.common.utils.ToastUtil;
import com.android.common.utils.ValidatorUtil;
import com.android.jpushlibrary.PushManager;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.bean.User;
import com.iss.zhhb.pm25.service.ZHHBCoreService;
import com.iss.zhhb.pm25.util.BaseHelper;
import com.iss.zhhb.pm25.util.LocationUtil;
import com.iss.zhhb.pm25.util.SysUserHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信验证码登录
 */
public class APPSMSLoginActivity extends SMSLoginActivity {

    AnimationDrawable animationDrawable;

    private EventHandler eventHandler;

    /**
     * Preference key under which the time of the latest experience-account login is stored, in
     * milliseconds from System.currentTimeMillis.
     */
    private static final String KEY_EXPERENCE_ACC ="acc123456";

    /**
     * Request code for the coarse-location prompt. It differs from REQUEST_READ_PHONE_STATE (1)
     * and REQUEST_READ_WRITE_STATE (2), so onRequestPermissionsResult can tell the three prompts
     * apart.
     */
    private static final int REQUEST_LOCATION_STATE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //此处为了适配
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Setting scaledDensity equal to density removes the user's font-scale factor, so sp text
        // sizes render like dp sizes. It is done before super.onCreate so that views created from
        // then on use it.
        dm.scaledDensity = dm.density;
        super.onCreate(savedInstanceState);
        setTitleStatusPadding(baseTitleBar);
        ZHHBPM25Application.addActivity(this);
        // Asks for storage, phone-state and location permissions at startup; the answer arrives in
        // onRequestPermissionsResult under REQUEST_READ_WRITE_STATE.
        requestReadWritePermission();
    }

    @Override
    protected void initView() {
        super.initView();
        // The delete icon is emptied and made INVISIBLE rather than GONE, so it still keeps its
        // layout space.
        iconDele.setText("");
        iconDele.setVisibility(View.INVISIBLE);

        iconPhone.setText(R.string.icon_login_phone);
        iconVali.setText(R.string.icon_login_sms);

        iconPhone.setTextColor(mContext.getResources().getColor(R.color.title_green));
        iconVali.setTextColor(mContext.getResources().getColor(R.color.title_green));

        mProcessButton.setBackgroundColor(mContext.getResources().getColor(R.color.title_green));
        mResendButton.setBackgroundResource(R.drawable.selector_submit_button_green);
        mRegistTextView.setTextColor(mContext.getResources().getColor(R.color.title_green));
        imgLogo.setImageResource(R.drawable.icon_login_logo);
        loginLoading.setImageResource(R.drawable.icon_loading);
        // The logo is forced to a 72dp square. The cast below requires imgLogo's parent to be a
        // LinearLayout; otherwise it throws ClassCastException.
        int width = DensityUtil.dip2px(mContext, 72);
        ViewGroup.LayoutParams params_logo = imgLogo.getLayoutParams();
        LinearLayout.LayoutParams params_linear_logo = (LinearLayout.LayoutParams) params_logo;
        params_linear_logo.width = width;
        params_linear_logo.height = width;
        versionText.setVisibility(View.VISIBLE);
        versionText.setTextColor(mContext.getResources().getColor(R.color.text_hint));
        // The version string comes from BaseHelper and is inserted into the common_version_text
        // format resource.
        versionText.setText(String.format(getString(R.string.common_version_text), BaseHelper
                .getInstance().getVersion(mContext)));
        // This replaces the background color set on mProcessButton above, so the green selector
        // drawable is what shows.
        mProcessButton.setBackgroundResource(R.drawable.selector_submit_button_green);
    }

    private void onLoginLoading() {
        loginLoading.setVisibility(View.VISIBLE);
    }

    public void onLoginLoadingCompleted() {
        loginLoading.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Relies on initData having already assigned eventHandler; without this registration,
        // SMSSDK results never reach this screen. The button is enabled again because onLogin
        // disables it.
        SMSSDK.registerEventHandler(eventHandler);
        mProcessButton.setEnabled(true);
    }

    @Override
    protected void setButtonBackGround() {
        mResendButton.setBackgroundResource(R.drawable.shape_common_button_gray);
    }

    @Override
    protected void onPause() {
        // Unregistering before super.onPause stops verification results from arriving while the
        // screen is in the background; onResume registers the handler again.
        SMSSDK.unregisterEventHandler(eventHandler);
        super.onPause();
    }

    @Override
    protected void checkMobile() {
        // Only shows a warning and does not stop later steps, so onCheck checks the number again
        // itself.
        if (!ValidatorUtil.isMobile(currentUsername)) {
            ToastUtil.showShortToast(mContext, R.string.utils_common_check_phonenumber);
        }
    }

    @Override
    protected void initData() {
        LocationUtil.getInstance(mContext).startLocation();
        // SMSSDK is initialized here, before any getVerificationCode or submitVerificationCode
        // call made by this screen.
        SMSSDK.initSDK(mContext, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
        eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // -1: 操作完成; 3: 提交验证码
                if (result == SMSSDK.RESULT_COMPLETE) {
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        mHandler.sendEmptyMessage(WHAT_MSG_DOLOGIN);
                    }
                } else {
                    if (result == SMSSDK.RESULT_ERROR) {
                        // On error, data is expected to be a Throwable whose message holds JSON
                        // text.
                        Throwable t = (Throwable) data;
                        t.printStackTrace();
                        String str = t.getMessage();
                        // An empty error message is treated as a network failure, and the toast is
                        // posted through mHandler instead of being shown directly from this
                        // callback.
                        if (StringUtil.isEmpty(str)) {
                            mHandler.post(new Runnable() {
                                public void run() {
                                    ToastUtil.showShortToast(mContext, R.string.utils_common_net_failed);
                                }
                            });
                        } else {
                            Message msg = mHandler.obtainMessage();
                            msg.what = WHAT_MSG_VALICODE_ERRO;
                            try {
                                JSONObject mjson = new JSONObject(str);
                                // For a message such as {"detail":"..."}, the detail text becomes
                                // msg.obj. A message that is not JSON gets the generic
                                // invalid-code string instead.
                                msg.obj = mjson.optString("detail");
                            }
                            catch (JSONException e) {
                                msg.obj = mContext.getString(R.string.utils_valicode_error);
                                e.printStackTrace();
                            }
                            catch (Exception e) {
                                // Any other exception leaves msg.obj null, but the error message
                                // is still sent.
                                e.printStackTrace();
                            }
                            mHandler.sendMessage(msg);
                        }
                    }
                }
            }
        };

        // Prefills the phone field with the last login name. Only when no name is stored does it
        // try to read the device's own number.
        if (!TextUtils.isEmpty(BaseHelper.getInstance().getCurrentUserNameLoginName(mContext))) {
            usernameEditText.setText(BaseHelper.getInstance().getCurrentUserNameLoginName
                    (mContext));
        }
        else {
            requestPhoneStatePermission();
        }
    }

    public void requestPhoneStatePermission() {
        // Below Android 6.0 the permission is granted at install time, so the number is read at
        // once. On 6.0 and later, getPhoneState waits for the grant in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission
                        .READ_PHONE_STATE);
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission
                        .READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
            }
            else {
                getPhoneState();
            }
        }
        else {
            getPhoneState();
        }
    }

    public static final int REQUEST_READ_PHONE_STATE = 1;

    public static final int REQUEST_READ_WRITE_STATE = 2;

    // 需要申请的权限
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Collects the permissions that are not yet granted, but if any are missing it requests the
     * whole PERMISSIONS_STORAGE array. Already-granted entries therefore also appear in
     * grantResults.
     */
    protected void requestReadWritePermission() {
        List<String> dataList = new ArrayList<String>();
        for (int index = 0; index < PERMISSIONS_STORAGE.length; index++) {
            if (ContextCompat.checkSelfPermission(this, PERMISSIONS_STORAGE[index]) !=
                    PackageManager.PERMISSION_GRANTED) {
                dataList.add(PERMISSIONS_STORAGE[index]);
            }
        }
        if (!dataList.isEmpty()) {
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_READ_WRITE_STATE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, as from a cancelled prompt, is ignored for every request
        // code.
        if (null != grantResults && grantResults.length > 0) {
            switch (requestCode) {
                case REQUEST_READ_PHONE_STATE:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        getPhoneState();
                    }
                    break;
                case REQUEST_READ_WRITE_STATE:
                    // Counts the grants. For example, 3 granted out of 4 shows a toast asking the
                    // user to enable the permissions, but nothing else is blocked.
                    int approveNumber = 0;
                    int fullNumber = grantResults.length;
                    for (int index = 0; index < fullNumber; index++) {
                        if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                            approveNumber++;
                        }
                    }
                    if (fullNumber != approveNumber) {
                        Toast.makeText(this, "请务必开启请求权限享受我们提供的服务吧。", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case REQUEST_LOCATION_STATE:
                    // If location is granted, the location service starts and MainActivity opens.
                    // If it is denied, MainActivity opens without the service. This screen
                    // finishes either way.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        doForLocation();
                    }
                    else {
                        Toast.makeText(this, "同意服务可正常使用app。", Toast
                                .LENGTH_SHORT).show();
                        Intent showMainIntent = new Intent(mContext, MainActivity.class);
                        startActivity(showMainIntent);
                        finish();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCheck() {
        // Checks run in this order: network state, phone format, non-empty code, then the
        // special-account branches.
        if (!netWorkState) {
            ToastUtil.showShortToast(mContext, R.string.utils_common_net_failed);
            return;
        }
        currentUsername = usernameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(currentUsername) || !ValidatorUtil.isMobile(currentUsername)) {
            ToastUtil.showShortToast(mContext, R.string.utils_check_phonenumber);
            return;
        }
        String valicode = userValiET.getText().toString();
        if (TextUtils.isEmpty(valicode)) {
            ToastUtil.showLongToast(mContext, R.string.utils_regist_userinfo_vali_null);
        }
        else {
            // For the experience account, 13000000000 with code 123456 skips SMS, records the
            // login time and sends message 22, provided BaseHelper.checkExperenceAcc allows it;
            // otherwise an account-timeout toast appears. A different code for this number does
            // nothing.
            if (isCheck123456()) {
                if (BaseHelper.getInstance().checkExperenceAcc(mContext)) {
                    if ("123456".equals(valicode) && "13000000000".equals(currentUsername)) {
                        PreferencesUtils.putSharePre(mContext, KEY_EXPERENCE_ACC, System
                                .currentTimeMillis());
                        mHandler.sendEmptyMessage(22);
                    }
                }
                else {
                    ToastUtil.showShortToast(mContext, R.string.account_timeout);
                }
            }
            else if (isCheck12369()) {
                // The code 12369 posts the login message directly, without asking SMSSDK; any
                // other code goes to checkValiSms.
                if ("12369".equals(valicode)) {
                    mHandler.sendEmptyMessage(WHAT_MSG_DOLOGIN);
                }
                else {
                    // checkValiSms here always returns true, so this branch does not send the
                    // login message. Login instead follows from eventHandler once SMSSDK confirms
                    // the code.
                    if (!checkValiSms(valicode)) {
                        mHandler.sendEmptyMessage(WHAT_MSG_DOLOGIN);
                    }
                }
            }
            else {
                if (!checkValiSms(valicode)) {
                    mHandler.sendEmptyMessage(WHAT_MSG_DOLOGIN);
                }
            }
        }
    }

    @Override
    protected void onLogin() {
        onLoginLoading();
        // Disabling the button prevents a second login chain from starting. The user-info, token
        // and server-login callbacks enable it again.
        mProcessButton.setEnabled(false);
        String loginName = currentUsername;
        String pwd = userValiET.getText().toString();
        if (!TextUtils.isEmpty(loginName) && !TextUtils.isEmpty(pwd)) {
            //当账号和上次登录的不一致，把数据清空
            if (!loginName.equals(BaseHelper.getInstance().getCurrentUserNameLoginName(mContext))) {
                BaseHelper.getInstance().clearData();
            }
            getUserInformation(loginName);
        }
        else {
            ToastUtil.showShortToast(this, R.string.userinfo_null);
        }
    }

    /**
     * 根据登录名获取用户信息
     *
     * @param loginName
     */
    private void getUserInformation(String loginName) {
        onLoginLoading();
        SysUserHelper.getInstance().UserInfoByLoginName(mContext, loginName, new SysUserHelper
                .OnUserInfoByLoginName() {
            @Override
            public void onUserInfoByLoginName(String code, User user) {
                // Only code "1" continues to the token step. Any other code stops here and
                // restores the button and the loading state.
                if ("1".equals(code)) {
                    getRnMessage(user);
                }
                else {
                    mProcessButton.setEnabled(true);
                    onLoginLoadingCompleted();
                }
            }
        });
    }

    /**
     * 获取融云token
     *
     * @param user
     */
    private void getRnMessage(final User user) {
        SysUserHelper.getInstance().postRnMessage(mContext, user, new SysUserHelper.getRnMessageback() {

            @Override
            public void getRnMessageSuccess(String Token) {
                // A null token ends the chain. Otherwise the token is stored, and push
                // registration and server login start without waiting for each other.
                if (Token != null) {
                    BaseHelper.getInstance().setRnToken(mContext, Token);
                    String loginName = "";
                    String id = "";
                    if (user != null) {
                        // Dashes are removed from the user id, so "ab-12-cd" becomes "ab12cd". A
                        // null user leaves both the name and the id empty.
                        id = user.getId().replace("-", "");
                        loginName = user.getLoginName();
                    }
                    creatJPush(loginName, id, Token);

                    loginAction();
                }
                else {
                    onLoginLoadingCompleted();
                    mProcessButton.setEnabled(true);
                }
            }
        });
    }

    /**
     * 登录
     */
    private void loginAction() {
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            // The phone number is URL-encoded as UTF-8 and sent together with fixed password and
            // appKey fields.
            params.put("loginName", URLEncoder.encode(currentUsername, "utf-8"));
            params.put("password", "123456");
            params.put("appKey", "YOUR_APP_KEY");
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            ToastUtil.showShortToast(mContext, "请输入正确的用户名");
            return;
        }

        SysUserHelper.getInstance().doLogin(mContext, params, new SysUserHelper.OnLoginCallback() {
            @Override
            public void onLoginSuccess(String code, User user) {
                mProcessButton.setEnabled(true);
                // Code "-3" returns with the button enabled but with the loading indicator still
                // shown.
                if ("-3".equals(code)) {
                    return;
                }
                if ("1".equals(code)) {
                    // The operation permission is granted only for user types "1" and "2".
                    BaseHelper.getInstance().setOperatePermission(mContext, "2".equals(user
                            .getUserType()) || "1".equals(user.getUserType()));
                    // 增加activiti的用户
                    addActivitiUser();
                    startMainActivity();
                }
                else {
                    onLoginLoadingCompleted();
                    ToastUtil.showShortToast(mContext, R.string.common_account_error);
                }
            }
        });

    }

    private void creatJPush(final String loginName, String id, final String token) {
        SysUserHelper.getInstance().creatJPush(mContext, loginName, id, token, new SysUserHelper
                .OnJPushCreatCallback() {
            @Override
            public void onJPushCreatCall(String msg) {
                // After the push user is created, the device gets the tag "public_1" and an alias
                // made of the login name plus "demohuantai", for example "13800000000demohuantai".
                // resumePush runs right after setAliasAndTags, without waiting for its callback.
                Set<String> set = new TreeSet<String>();
                set.add("public_" + 1);
                final String alias = loginName + "demo" + "huantai";
                PushManager.getInstance().setAliasAndTags(alias, set, new
                        PushManager
                                .OnAliasCallback() {

                    @Override
                    public void onTimeOut() {
                        System.out.println(" setAliasAndTags onTimeOut");
                    }

                    @Override
                    public void onSuccess() {
                        System.out.println(" setAliasAndTags onSuccess");
                    }

                });
                PushManager.getInstance().resumePush();
            }
        });
    }

    /**
     * 增加activiti的用户
     */
    private void addActivitiUser() {
        // The activiti user is added only when BaseHelper reports it is not yet added, and the
        // callback result is ignored.
        if (!BaseHelper.getInstance().isAddActivitiUser(mContext)) {
            SysUserHelper.addActivitiUser(mContext, new SysUserHelper.OnAddActivitiUserCallback() {
                @Override
                public void onAddActivitiUserCallback(String code, String msg) {
                }
            });
        }
    }

    @Override
    protected void setClickRegist() {
        doRegist();
    }

    /**
     * 是否为体验帐号
     *
     * @return boolean
     */
    protected boolean isCheck123456() {
        // The experience account is identified by phone number alone; the code itself is checked
        // in onCheck.
        return "13000000000".equals(currentUsername);
    }

    /**
     * 跳转到注册界面
     */
    protected void doRegist() {
        startActivity(new Intent(mContext, RegisterActivity.class));

    }

    /**
     * 进入主界面
     */
    private void startMainActivity() {
        // MainActivity is opened through the location step: startLocation reaches
        // sendUploadLocation either directly or after the permission prompt. The go_home
        // preference is set to "0" after that call returns.
        startLocation();
        PreferencesUtils.putSharePre(mContext, "go_home", "0");

    }

    public void startLocation() {
        // Marks location as enabled in BaseHelper before checking the permission. API 23 and later
        // need a runtime grant, while older versions go straight to the service.
        BaseHelper.getInstance().setOpenLocation(this, true);
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermission();
        }
        else {
            sendUploadLocation(true);
        }
    }

    public void sendUploadLocation(boolean isLogin) {
        // Starts ZHHBCoreService with the start_location action and the flag extra, then opens
        // MainActivity and finishes this screen, which makes it the last step of the login chain.
        Intent locationIntent = new Intent(this, ZHHBCoreService.class);
        locationIntent.setAction("com.iss.zhhb.pm25.start_location");
        locationIntent.putExtra("flag", isLogin);
        startService(locationIntent);
        //跳转到主界面
        Intent showMainIntent = new Intent(mContext, MainActivity.class);
        startActivity(showMainIntent);
        finish();
    }

    @Override
    protected boolean checkValiSms(String valicode) {
        // Reads the phone field again instead of using currentUsername; an empty field posts the
        // phone-number error rather than submitting. The true result tells onCheck not to post the
        // login message itself.
        String phone = usernameEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(phone)) {
            SMSSDK.submitVerificationCode("+86", phone, valicode);
        }
        else {
            mHandler.sendEmptyMessage(WHAT_MSG_PHONE_NUMBER_ERRO);
        }
        return true;
    }

    @Override
    protected void getValiSms() {
        String phone = usernameEditText.getText().toString().trim();
        // An invalid number posts the phone-number error. A valid one requests a code for +86 and
        // starts the resend countdown through WHAT_MSG_COUNT.
        if (ValidatorUtil.isMobile(phone)) {
            SMSSDK.getVerificationCode("+86", phone);
            mHandler.sendEmptyMessage(WHAT_MSG_COUNT);
        }
        else {
            mHandler.sendEmptyMessage(WHAT_MSG_PHONE_NUMBER_ERRO);
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected boolean isCheck12369() {
        // Returning true sends every login that is not the experience account through the 12369
        // branch in onCheck.
        return true;
    }

    public void getPhoneState() {
        String phoneNumber = PhoneUtils.getPhoneNumber(mContext);

        // Fills the field only for numbers that start with +86, dropping those first three
        // characters, so "+8613800000000" becomes "13800000000". Other formats leave the field
        // unchanged.
        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.startsWith("+86") && usernameEditText
                != null) {
            usernameEditText.setText(phoneNumber.substring(3, phoneNumber.length()));
        }
    }

    public void requestPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission
                .ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The rationale toast only explains the request. The prompt is shown in both cases,
            // and its answer arrives under REQUEST_LOCATION_STATE.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission
                    .ACCESS_COARSE_LOCATION)) {
                Toast.makeText(this, "开启后使用定位功能", Toast
                        .LENGTH_SHORT).show();
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                            .ACCESS_COARSE_LOCATION},
                    REQUEST_LOCATION_STATE);
        }
        else {
            doForLocation();

        }
    }

    protected void doForLocation() {
        // The location start always passes true as the login flag.
        sendUploadLocation(true);
    }

}
