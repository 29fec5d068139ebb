/*
 * Shows a username and password form, sends the credentials with the device IMEI to the server's
 * login endpoint, and acts on the numeric status in the reply. Results are reported as message
 * codes to mHandler on the main looper. For a failure code it restores the login button, blanks
 * the saved password and mostly shows a toast; for a success code it opens MainActivity and closes
 * this screen. A successful HTTP login also replaces the stored area list and clears stored
 * PMDevice rows before navigating. A login-success broadcast leads to the same navigation. The
 * icons beside each field switch between gray and colored versions as the field empties or fills.
 */
package com.iss.zhhb.pm25.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.common.utils.NetUtil;
import com.android.common.utils.PhoneUtils;
import com.android.common.utils.PreferencesUtils;
import com.android.common.utils.ToastUtil;
import com.android.volley.VolleyError;
import com.android.volley.manager.VolleyTool;
import com.iss.zhhb.application.Const;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.bean.AreaBean;
import com.iss.zhhb.pm25.bean.PMDevice;
import com.iss.zhhb.pm25.util.DbHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "LoginActivity";
    /**
     * Message codes handled by mHandler. SERVICE_SUCCESS, XMPP_SUCCESS and GOTOMAIN all take the
     * same path to MainActivity. The failure codes differ only in the toast they show, and
     * NET_FAIL shows none.
     */
    private static final int MSG_WHAT_LOGIN_FAIL = 0;
    private static final int MSG_WHAT_SERVICE_SUCCESS = 1;
    private static final int MSG_WHAT_SERVICE_FAIL = 2;
    private static final int MSG_WHAT_XMPP_SUCCESS = 3;
    private static final int MSG_WHAT_GOTOMAIN = 4;
    private static final int MSG_WHAT_NET_FAIL = 5;
    private static final int MSG_WHAT_PASSWORD_ERROR = 6;
    private static final int MSG_WHAT_USER_EXIST = 7;
    private EditText mUserName, mUserPassword;
    private Context mContext;
    private Button login_btn;
    private RelativeLayout myLayout;
    private BroadcastReceiver receiver;
    private ImageView ivPwd,ivName;
    private ImageView ivWeChat,ivQQ;

    /**
     * Bound to the main looper, so handleMessage can update views and start activities no matter
     * which thread sent the message.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case MSG_WHAT_LOGIN_FAIL:
                    onLoginCompletedViewUpdate();
                    // Keeps the saved username as it is and blanks the saved password, so a failed
                    // attempt leaves no stored password. Each failure case below repeats this same
                    // pair of writes.
                    PreferencesUtils.putSharePre(mContext, Const.APP_PREFERENCES_USERNAME,
                            PreferencesUtils.getSharePreStr(mContext, Const.APP_PREFERENCES_USERNAME));
                    PreferencesUtils.putSharePre(mContext, Const.APP_PREFERENCES_PASSWORD, "");
                    ToastUtil.showLongToast(mContext, R.string.login_login_fail);
                    break;
                case MSG_WHAT_SERVICE_SUCCESS:
                case MSG_WHAT_XMPP_SUCCESS:
                case MSG_WHAT_GOTOMAIN:
                    onLoginCompletedViewUpdate();
                    // Stores "0" under "go_home" before opening MainActivity. Finishing this
                    // activity takes the login screen off the back stack, so Back does not return
                    // to it.
                    PreferencesUtils.putSharePre(mContext, "go_home", "0");
                    Intent intent = new Intent(mContext,MainActivity.class);
                    startActivity(intent);
                    LoginActivity.this.finish();
                    break;
                // Sent by doLogin when NetUtil reports no network. It resets the button and the
                // saved password but adds no toast of its own.
                case MSG_WHAT_NET_FAIL:
                    onLoginCompletedViewUpdate();
                    PreferencesUtils.putSharePre(mContext, Const.APP_PREFERENCES_USERNAME,
                            PreferencesUtils.getSharePreStr(mContext, Const.APP_PREFERENCES_USERNAME));
                    PreferencesUtils.putSharePre(mContext, Const.APP_PREFERENCES_PASSWORD, "");
                    break;
                case MSG_WHAT_SERVICE_FAIL:
                    onLoginCompletedViewUpdate();
                    PreferencesUtils.putSharePre(mContext, Const.APP_PREFERENCES_USERNAME,
                            PreferencesUtils.getSharePreStr(mContext, Const.APP_PREFERENCES_USERNAME));
                    PreferencesUtils.putSharePre(mContext, Const.APP_PREFERENCES_PASSWORD, "");
                    ToastUtil.showLongToast(mContext, R.string.login_service_error);
                    break;
                case MSG_WHAT_PASSWORD_ERROR:
                    onLoginCompletedViewUpdate();
                    PreferencesUtils.putSharePre(mContext, Const.APP_PREFERENCES_USERNAME,
                            PreferencesUtils.getSharePreStr(mContext, Const.APP_PREFERENCES_USERNAME));
                    PreferencesUtils.putSharePre(mContext, Const.APP_PREFERENCES_PASSWORD, "");
                    ToastUtil.showShortToast(mContext, R.string.login_password_error);
                    break;
                case MSG_WHAT_USER_EXIST:
                    onLoginCompletedViewUpdate();
                    PreferencesUtils.putSharePre(mContext, Const.APP_PREFERENCES_USERNAME,
                            PreferencesUtils.getSharePreStr(mContext, Const.APP_PREFERENCES_USERNAME));
                    PreferencesUtils.putSharePre(mContext, Const.APP_PREFERENCES_PASSWORD, "");
                    ToastUtil.showShortToast(mContext, R.string.login_friend_not_exit);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mContext must be set before initReceiver and initData run. initView must come before
        // setListener and initData, because both use the views it looks up.
        mContext = this;
        initReceiver();
        initView();
        setListener();
        initData();
    }

    @Override
    protected void initView() {
        baseTitleBar.setVisibility(View.GONE);

        // Inflates the login layout into the base activity's content container. All field, icon
        // and button references are then found inside myLayout.
        myLayout = (RelativeLayout) mInflater.inflate(R.layout.activity_login, null);
        mainContentLayout.addView(myLayout);

        this.mUserName = (EditText) myLayout.findViewById(R.id.login_name);
        this.mUserPassword = (EditText) myLayout.findViewById(R.id.login_password);
        this.ivPwd = (ImageView) myLayout.findViewById(R.id.iv_login_pwd);
        this.ivName= (ImageView) myLayout.findViewById(R.id.iv_login_name);
        this.ivWeChat= (ImageView) myLayout.findViewById(R.id.iv_login_wechat);
        this.ivQQ= (ImageView) myLayout.findViewById(R.id.iv_login_qq);
        login_btn = (Button) myLayout.findViewById(R.id.login_submit);
    }

    private void initReceiver() {
        // A true isLoginSuccess extra sends XMPP_SUCCESS, which takes the same path as a
        // successful HTTP login. A false or missing extra does nothing.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.iss.zhhb.pm25.is_login_success")) {
                    boolean isSuccess = intent.getBooleanExtra("isLoginSuccess", false);
                    if (isSuccess) {
                        mHandler.sendEmptyMessage(MSG_WHAT_XMPP_SUCCESS);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.iss.zhhb.pm25.is_login_success");
        // Registered for the whole life of the activity and unregistered in onDestroy.
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onNetStateChanged(boolean isNet) {

    }

    @Override
    protected void initData() {
        // Matches both field icons to any text already in the fields when the screen opens. The
        // TextWatchers in setListener keep them in step after that.
        if (TextUtils.isEmpty(mUserName.getText().toString())) {
            ivName.setImageResource(R.drawable.icon_login_gray_user);
        } else {
            ivName.setImageResource(R.drawable.icon_register_user);
        }

        if (TextUtils.isEmpty(mUserPassword.getText().toString())) {
            ivPwd.setImageResource(R.drawable.icon_login_gray_pwd);
        } else {
            ivPwd.setImageResource(R.drawable.icon_register_password);
        }
    }

    /**
     * Endpoint path appended to the server base in doLogin.
     */
    private static final String URL_LOGIN = "/rest/eomsLogin/login";

    private void doLogin() {
        String userName = mUserName.getText().toString();
        String password = mUserPassword.getText().toString();

        // TextUtils.isEmpty only treats zero-length text as empty, so a field holding just spaces
        // still counts as filled and is sent.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            ToastUtil.showShortToast(this, R.string.userinfo_null);
            return;
        }

        // 判断网络
        boolean netState = NetUtil.NetState(this, true);
        if (netState) {
            Map<String, String> params = new HashMap<>();
            // The IMEI from PhoneUtils goes out as deviceToken, and the fixed string "android"
            // goes out as onlineStatus.
            String tocken = PhoneUtils.getPhoneIMEI(this);
            params.put("userName", userName);
            params.put("password", password);
            params.put("deviceToken", tocken);
            params.put("onlineStatus", "android");

            // Disables the button and shows the logging-in text before sending. It stays disabled
            // until onLoginCompletedViewUpdate re-enables it, so repeated taps cannot start
            // parallel requests.
            onLoginViewUpdate();
            String url = "http://demo.example/eoms" + URL_LOGIN;
            VolleyTool.getInstance(mContext).volleyPostRequest(url, params, new VolleyTool.ResponseListener() {

                @Override
                public void onResponse(JSONObject response) {
                    Log.d(TAG, "response -> " + response.toString());
                    try {
                        // status arrives as text and is parsed to an int. Following the case
                        // comments, 0 is success, 1 is a wrong password, 2 is an unknown account
                        // and 3 is a server-side failure. Any other number sends no message.
                        String status = response.getString("status");
                        switch (Integer.parseInt(status)) {
                            case 0: // 登录成功
                                // Saves the status text under the "success" preference key.
                                PreferencesUtils.putSharePre(mContext, "success", status);
                                // result is itself a string holding a JSON array of {code, name}
                                // objects. A missing key or field throws, and the catch below
                                // turns that into SERVICE_FAIL.
                                JSONArray jsonArray = new JSONArray(response.getString("result"));
                                List<AreaBean> areaList = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    AreaBean areaBean = new AreaBean();
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    areaBean.setCode(object.getString("code"));
                                    areaBean.setName(object.getString("name"));
                                    areaList.add(areaBean);
                                }
                                // 将区域信息存入数据库
                                if (areaList != null && areaList.size() > 0) {
                                    // Existing AreaBean rows (criterion name != "null") are
                                    // deleted and replaced only when at least one area came back.
                                    // An empty result array keeps the previously stored areas.
                                    DbHelper.getInstance(LoginActivity.this).deleteCriteria(AreaBean.class, "name", "!=", "null");
                                    DbHelper.getInstance(LoginActivity.this).saveOrUpdateAll(areaList);
                                }

                                // PMDevice rows are cleared on every successful login, whether or
                                // not any areas were returned.
                                DbHelper.getInstance(LoginActivity.this).deleteCriteria(PMDevice.class, "id", "!=", "null");
                                mHandler.sendEmptyMessage(MSG_WHAT_SERVICE_SUCCESS);
                                break;
                            case 1: // 密码错误
                                mHandler.sendEmptyMessage(MSG_WHAT_PASSWORD_ERROR);
                                break;
                            case 2: // 账号不存在
                                mHandler.sendEmptyMessage(MSG_WHAT_USER_EXIST);
                                break;
                            case 3: // 登录异常
                                mHandler.sendEmptyMessage(MSG_WHAT_SERVICE_FAIL);
                                break;
                        }
                    } catch (Exception e) {
                        // Covers a missing status, a non-numeric status, JSON errors and database
                        // exceptions alike, all reported as a server failure.
                        mHandler.sendEmptyMessage(MSG_WHAT_SERVICE_FAIL);
                        e.printStackTrace();
                    }
                }
            }, new VolleyTool.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The button restore is also scheduled by the LOGIN_FAIL case in mHandler.
                    // Both calls only restore the text and re-enable the button, so running twice
                    // has no extra effect.
                    onLoginCompletedViewUpdate();
                    mHandler.sendEmptyMessage(MSG_WHAT_LOGIN_FAIL);
                }
            });
        } else {
            mHandler.sendEmptyMessage(MSG_WHAT_NET_FAIL);
        }
    }

    private void onLoginViewUpdate() {
        login_btn.setText(R.string.logining);
        login_btn.setEnabled(false);
    }

    private void onLoginCompletedViewUpdate() {
        // Restores the button after 500 ms. postDelayed runs the Runnable on the UI thread, so
        // this method can be called from any callback.
        login_btn.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (login_btn != null) {
                    login_btn.setText(R.string.login);
                    login_btn.setEnabled(true);
                }
            }
        }, 500);
    }

    @Override
    protected void setListener() {
        login_btn.setOnClickListener(this);
        ivWeChat.setOnClickListener(this);
        ivQQ.setOnClickListener(this);

        // Switches the username icon to gray when the field becomes empty and to the colored
        // version as soon as it has text.
        mUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    ivName.setImageResource(R.drawable.icon_login_gray_user);
                } else {
                    ivName.setImageResource(R.drawable.icon_register_user);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same gray or colored switch for the password icon, driven by the password field's text.
        mUserPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    ivPwd.setImageResource(R.drawable.icon_login_gray_pwd);
                } else {
                    ivPwd.setImageResource(R.drawable.icon_register_password);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_submit:
                // Only the submit button starts a login. The two other icons are wired to this
                // listener in setListener.
                doLogin();
                break;
            case R.id.iv_login_wechat:

                break;
            case R.id.iv_login_qq:

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initReceiver, so the broadcast receiver does not stay
        // registered after the activity is destroyed.
        unregisterReceiver(receiver);
    }
}
