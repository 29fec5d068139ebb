/*
 * Reads and writes single values in the default SharedPreferences. Each put uses apply, which
 * updates memory at once and writes to disk in the background. Each getter returns a fixed default
 * for a missing key.
 */
package com.android.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

// Values in the app's default SharedPreferences file.
public class PreferencesUtils {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void putSharePre(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putSharePre(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * The overload follows the static type, so a literal 5 is stored as an int; reading that key
     * with getSharePreLong throws ClassCastException.
     */
    public static void putSharePre(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putSharePre(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static String getSharePreStr(Context context, String key) {
        // Missing keys give "", false, 0 and 0L, so a stored zero or false looks the same as no
        // value.
        return prefs(context).getString(key, "");
    }

    public static boolean getSharePreBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static int getSharePreInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static long getSharePreLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }
}
