/*
 * Answers whether the app is running in the foreground, delegating the whole check to
 * AppUtils.isAction.
 */
package com.iss.zhhb.pm25.util;

import android.content.Context;

import com.android.common.utils.AppUtils;

public class SystemMethod {

    /**
     * 本应用是否在前台运行
     */
    public static boolean isForeground(Context context) {
        return AppUtils.isAction(context);
    }
}
