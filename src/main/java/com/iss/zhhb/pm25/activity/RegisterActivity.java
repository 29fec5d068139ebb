// Sign-up screen (APPSMSLoginActivity's register link): SMS code check, then a register request.
package com.iss.zhhb.pm25.activity;

import android.os.Message;
import android.text.TextUtils;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.android.common.login.AppRegistActivity;
import com.android.common.utils.ToastUtil;
import com.android.common.utils.ValidatorUtil;
import com.android.volley.VolleyError;
import com.android.volley.manager.VolleyTool;
import com.iss.zhhb.pm25.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegisterActivity extends AppRegistActivity {
    private static final String REGIST_URL = "http://demo.example/eoms/rest/User/register";

    /**
     * SMSSDK callback that hands every outcome to mHandler as a message. A completed code
     * submission posts WHAT_MSG_REGIST, completed events of other kinds post nothing, and any
     * non-complete result posts WHAT_MSG_VALICODE_ERRO.
     */
    private EventHandler eventHandler = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {
            if (result == SMSSDK.RESULT_COMPLETE) {
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    mHandler.sendEmptyMessage(WHAT_MSG_REGIST);
                }
            } else {
                Message msg = mHandler.obtainMessage(WHAT_MSG_VALICODE_ERRO);
                try {
                    // The failure data is read as a Throwable whose message is JSON with a
                    // "detail" field; any cast or parse exception falls back to the generic
                    // code-error string, while JSON without "detail" gives an empty string.
                    msg.obj = new JSONObject(((Throwable) data).getMessage()).optString("detail");
                } catch (Exception e) {
                    msg.obj = getString(R.string.utils_valicode_error);
                }
                mHandler.sendMessage(msg);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed and removed before super.onPause, so SMS events that
        // arrive while the screen is in the background do not reach this handler.
        SMSSDK.registerEventHandler(eventHandler);
    }

    @Override
    protected void onPause() {
        SMSSDK.unregisterEventHandler(eventHandler);
        super.onPause();
    }

    @Override
    protected void getValiSms() {
        String phone = userPhoneET.getText().toString().trim();
        if (ValidatorUtil.isMobile(phone)) {
            // The country code is fixed at +86, and the countdown message is sent as soon as the
            // request is made, not when the SMS arrives.
            SMSSDK.getVerificationCode("+86", phone);
            mHandler.sendEmptyMessage(WHAT_MSG_COUNT);
        } else {
            mHandler.sendEmptyMessage(WHAT_MSG_PHONE_NUMBER_ERRO);
        }
    }

    @Override
    protected boolean checkValiSms(String smsVali) {
        // Submission is asynchronous and the verdict comes later through eventHandler; the true
        // returned here only reports that the code was sent.
        SMSSDK.submitVerificationCode("+86", userPhoneET.getText().toString().trim(), smsVali);
        return true;
    }

    @Override
    protected void userRegist(String username, String password) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("loginName", username);
        params.put("password", password);
        VolleyTool.getInstance(this).volleyPostRequest(REGIST_URL, params, new VolleyTool.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                mHandler.sendEmptyMessage(WHAT_MSG_DISMISS_LOADING);
                String msg = response.optString("msg");
                // Only a status of "1" counts as success and closes the screen; the server's msg
                // is shown when present, otherwise a default text.
                if ("1".equals(response.optString("status"))) {
                    ToastUtil.showShortToast(RegisterActivity.this, TextUtils.isEmpty(msg) ? "注册申请已提交，请等待审核" : msg);
                    finish();
                } else {
                    ToastUtil.showShortToast(RegisterActivity.this, TextUtils.isEmpty(msg) ? getString(R.string.service_fail) : msg);
                }
            }
        }, new VolleyTool.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Loading is dismissed on both the success and the error path before any toast.
                mHandler.sendEmptyMessage(WHAT_MSG_DISMISS_LOADING);
                ToastUtil.showShortToast(RegisterActivity.this, R.string.utils_common_net_failed);
            }
        });
    }
}
