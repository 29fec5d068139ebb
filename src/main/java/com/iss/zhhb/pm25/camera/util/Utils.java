/*
 * Converts linearly between a moment within a start–end span and a progress value from 0 to 100.
 */
package com.iss.zhhb.pm25.camera.util;

import java.util.Calendar;

/**
 * 回放进度条（0~PROGRESS_MAX，与SeekBar默认最大值一致）与时间的换算
 */
public class Utils {
    private static final int PROGRESS_MAX = 100;

    public static Calendar ProgressToCalendar(Calendar start, Calendar end, int progress) {
        long span = end.getTimeInMillis() - start.getTimeInMillis();
        Calendar calendar = Calendar.getInstance();
        // Example: a 10-minute span at progress 30 gives start plus 3 minutes; progress outside
        // 0..100 is not clamped here.
        calendar.setTimeInMillis(start.getTimeInMillis() + span * progress / PROGRESS_MAX);
        return calendar;
    }

    public static long CalendarToProgress(Calendar start, Calendar now, Calendar end) {
        long span = end.getTimeInMillis() - start.getTimeInMillis();
        if (span <= 0) {
            return 0;
        }
        // The result is clamped to 0..100, and a zero or reversed span returns 0 early so there is
        // no division by zero.
        long progress = (now.getTimeInMillis() - start.getTimeInMillis()) * PROGRESS_MAX / span;
        return Math.max(0, Math.min(PROGRESS_MAX, progress));
    }
}
