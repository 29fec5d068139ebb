/*
 * Pollution report screen where SMS verification comes before submission. initSMSSDK registers a
 * listener that reports the verification outcome to the base through the given Handler, and
 * onDestroy unregisters it. Pollution types come from the server through PollutionSourceHelper and
 * are cached and searched locally through DbHelper. The report and its files go out through the
 * helper. Success sends a refresh broadcast, and the tab and request flag go into the static
 * fields of APPPollutionReportAndAdviceListActivity.
 */
package com.iss.zhhb.pm25.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.ep.pollutionsource.activity.PollutionLocationActivity;
import com.ep.pollutionsource.activity.PollutionReportActivity;
import com.ep.pollutionsource.base.BasePollutionSourceHelper;
import com.ep.pollutionsource.models.PollutionType;
import com.iss.zhhb.pm25.util.DbHelper;
import com.iss.zhhb.pm25.util.PollutionSourceHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

/**
 * 污染举报
 */
public class APPPollutionReportActivity extends PollutionReportActivity {
    /**
     * Kept in a field so the same listener instance can be unregistered in onDestroy.
     */
    private EventHandler eventHandler;

    @Override
    protected void initSMSSDK(final Handler handler) {
        // SDK setup and listener registration happen together here; getVerificationCode and
        // submitVerificationCode depend on this having run first.
        SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
        eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // 提交验证码的结果：成功开始举报，失败提示验证码错误
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    // Only the submit-code event is handled, and its outcome is posted as a
                    // message so the base acts on it through the Handler rather than inside the
                    // SDK callback.
                    handler.sendEmptyMessage(result == SMSSDK.RESULT_COMPLETE ? WHAT_MSG_GOTO_REPORT : WHAT_MSG_VALICODE_ERRO);
                }
            }
        };
        SMSSDK.registerEventHandler(eventHandler);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no later SDK event posts to this screen's
        // handler.
        SMSSDK.unregisterEventHandler(eventHandler);
        super.onDestroy();
    }

    @Override
    protected void getVerificationCode(String phoneNumber) {
        // Requests a code for phoneNumber with a fixed country code; afterEvent does not act on
        // the outcome of this request.
        SMSSDK.getVerificationCode("+86", phoneNumber);
    }

    @Override
    protected void submitVerificationCode(String phoneNumber, String verificationCode) {
        SMSSDK.submitVerificationCode("+86", phoneNumber, verificationCode);
    }

    @Override
    protected void gotoLocationActivityForResult(HashMap<String, String> param) {
        Intent intent = new Intent(this, PollutionLocationActivity.class);
        // With a null param the picker opens without starting coordinates.
        if (param != null) {
            intent.putExtra("longitude", param.get("longitude"));
            intent.putExtra("latitude", param.get("latitude"));
        }
        startActivityForResult(intent, CHENGE_LOCATION);
    }

    @Override
    protected void postPollutionTypeList(Context context, HashMap<String, Object> paramsMap, BasePollutionSourceHelper.OnPollutionTypeListCallback callback) {
        PollutionSourceHelper.postPollutionTypeList(context, paramsMap, callback);
    }

    @Override
    protected List<PollutionType> searcPollutionType(Class<PollutionType> modelClass, String columnName, String collection) {
        return DbHelper.getInstance(this).searchCriteria(modelClass, columnName, collection);
    }

    @Override
    protected void saveOrUpdateAll(List<PollutionType> list) {
        // Stores the server's type list locally so searcPollutionType can read it afterwards.
        DbHelper.getInstance(this).saveOrUpdateAll(list);
    }

    @Override
    protected void postSaveMassComplain(Context context, HashMap<String, String> paramsMap, File[] files, BasePollutionSourceHelper.OnSaveMassComplainCallBack callback) {
        PollutionSourceHelper.postSaveMassComplain(context, paramsMap, files, callback);
    }

    @Override
    protected void setReportSelectedTab(int tabIndex) {
        APPPollutionReportAndAdviceListActivity.selectedTab = tabIndex;
    }

    @Override
    protected void reportSuccess() {
        // The broadcast carries no extras; receivers learn only that a report was made.
        sendBroadcast(new Intent("pollution_report_refresh"));
    }

    @Override
    protected void setRequestDataFlag(boolean flag) {
        APPPollutionReportAndAdviceListActivity.requestFlag = flag;
    }
}
