package com.android.common.utils;

import android.content.Context;

public class ResourceUtil {

    // Id of the app resource of this type and name, 0 when none.
    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
