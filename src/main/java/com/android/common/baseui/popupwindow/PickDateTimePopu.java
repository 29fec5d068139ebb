/*
 * Date-and-time picker built on the shared date wheels: the wheel count, 4 to 6, picks how many of
 * year, month, day, hour, minute and second are shown and which pattern the result uses.
 */
package com.android.common.baseui.popupwindow;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

// Picks a time "yyyy-MM-dd HH", with ":mm" when showMinute and ":ss" too when showSecond.
public class PickDateTimePopu extends PickDatePopu {

    public interface OnDateTimePickedListener extends OnDatePickedListener {
    }

    // Starts today at the given hour of day.
    public PickDateTimePopu(Context context, OnDateTimePickedListener listener, int hour, boolean showMinute) {
        super(context, listener, todayAt(hour), showMinute ? 5 : 4);
    }

    public PickDateTimePopu(Context context, OnDateTimePickedListener listener, Date date, boolean showMinute) {
        this(context, listener, date, showMinute, false);
    }

    public PickDateTimePopu(Context context, OnDateTimePickedListener listener, Date date, boolean showMinute,
                            boolean showSecond) {
        // showSecond counts only together with showMinute: (true, true) gives 6 wheels, while
        // (false, true) still gives 4.
        super(context, listener, calendarOf(date), showMinute ? (showSecond ? 6 : 5) : 4);
    }

    private static Calendar todayAt(int hour) {
        Calendar start = Calendar.getInstance();
        // Clamps the hour into 0 to 23, so 30 starts at 23:00; the minute is reset to 0.
        start.set(Calendar.HOUR_OF_DAY, Math.max(0, Math.min(23, hour)));
        start.set(Calendar.MINUTE, 0);
        return start;
    }
}
