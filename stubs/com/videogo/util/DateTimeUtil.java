// Stand-in for EZviz's EZOpenSDK: date helpers; getNow() is the current time.
package com.videogo.util;

import java.util.Calendar;

public class DateTimeUtil {
    public static Calendar getNow() {
        return Calendar.getInstance();
    }
}
