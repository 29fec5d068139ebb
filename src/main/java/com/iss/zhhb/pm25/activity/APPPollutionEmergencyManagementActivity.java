/*
 * Emergency event screen whose only app-side piece is the event list loader, which forwards
 * context, params and callback to PollutionSourceHelper.getEventList.
 */
package com.iss.zhhb.pm25.activity;

import android.content.Context;

import com.ep.pollutionsource.activity.ecoemergency.PollutionEmergencyManagementActivity;
import com.ep.pollutionsource.base.BasePollutionSourceHelper;
import com.iss.zhhb.pm25.util.PollutionSourceHelper;

import java.util.HashMap;

/**
 * 突发事件管理，接口地址未知
 */
public class APPPollutionEmergencyManagementActivity extends PollutionEmergencyManagementActivity {

    @Override
    protected void getEventList(Context context, HashMap<String, Object> postParams, BasePollutionSourceHelper.OnEventListCallBack onEventListCallBack) {
        // Results reach the base screen only through onEventListCallBack.
        PollutionSourceHelper.getEventList(context, "", postParams, onEventListCallBack);
    }
}
