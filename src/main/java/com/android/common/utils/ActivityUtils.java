package com.android.common.utils;

import android.content.Context;

public class ActivityUtils {

    // Status bar height in px, 0 when the system defines none.
    public static int getStatusHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
