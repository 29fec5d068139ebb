package com.android.common.utils;

public class StringUtil {

    /**
     * Whitespace-only text counts as empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNull(String str) {
        // Also treats "null" in any letter case, after trimming, as empty.
        return isEmpty(str) || "null".equalsIgnoreCase(str.trim());
    }
}
