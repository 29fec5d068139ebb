/*
 * Forwards custom messages to the core service. A broadcast whose action is the app's package name
 * plus ".custom_message" has its message and act extras copied into a service intent with action
 * com.iss.zhhb.pm25.pm_data, and any other action is ignored.
 */
package com.iss.zhhb.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iss.zhhb.pm25.service.ZHHBCoreService;

public class ZHHBPM25BroadcastReceiver extends BroadcastReceiver {
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_ACT = "act";

    @Override
    public void onReceive(Context context, Intent intent) {
        // For package name p the expected action is "p.custom_message", so the match follows the
        // installed package id.
        String action = context.getPackageName() + ".custom_message";
        if (action.equals(intent.getAction())) {
            Intent intent1 = new Intent(context, ZHHBCoreService.class);
            intent1.putExtra(KEY_MESSAGE, intent.getStringExtra(KEY_MESSAGE));
            intent1.putExtra(KEY_ACT, intent.getStringExtra(KEY_ACT));
            intent1.setAction("com.iss.zhhb.pm25.pm_data");
            context.startService(intent1);
        }
    }
}
