/*
 * Shows a long toast for the map SDK's key-check-failure and network-error broadcasts, and ignores
 * the key-check-success broadcast and any other action.
 */
package com.ep.pollutionsource;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.common.utils.ToastUtil;

public class SDKReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String s = intent.getAction();
        // Actions are matched as exact strings, so any other action falls through every branch
        // with no effect.
        if (s.equals("permission check error")) {
            ToastUtil.showLongToast(context, "key 验证出错! 请在 AndroidManifest.xml 文件中检查 key 设置");
        } else if (s.equals("permission check ok")) {
        } else if (s.equals("network error")) {
            ToastUtil.showLongToast(context, "网络出错");
        }
    }
}
