package com.android.common.utils;

public class NumberUtil {

    // A number text that Float.parseFloat accepts: "0" for empty, "null" or non-numeric input.
    public static String transNumFormat(String num) {
        if (num == null) {
            return "0";
        }
        try {
            return String.valueOf(Float.parseFloat(num.trim()));
        } catch (NumberFormatException e) {
            return "0";
        }
    }
}
