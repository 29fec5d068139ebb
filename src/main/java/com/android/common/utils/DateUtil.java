/*
 * Formats and parses date texts with Locale.CHINA formatters made on each call. Every
 * string-to-string method goes through trans, which runs parse and then format, so an unreadable
 * text comes back as "". Methods taking a Date go straight to format.
 */
package com.android.common.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

// Date texts of the app; inputs are server times ("yyyy-MM-dd HH:mm:ss" or shorter) or epoch milliseconds.
public class DateUtil {
    /**
     * Tried longest first. Each pattern is as long as the text it formats, and parse uses that
     * length to cut its input.
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH",
            "yyyy-MM-dd", "yyyy-MM"};
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) takes the first entry.
     */
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    // Parses epoch milliseconds or the longest pattern that fits; null when nothing fits.
    private static Date parse(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        String t = time.trim();
        // Only all-digit texts of 12 or more digits count as epoch milliseconds; shorter digit
        // strings go on to the patterns.
        if (t.matches("\\d{12,}")) {
            return new Date(Long.parseLong(t));
        }
        for (String pattern : PATTERNS) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
                // Strict parsing rejects out-of-range fields, such as month 13, instead of rolling
                // them into the next year.
                sdf.setLenient(false);
                // Longer input is cut to the pattern's length, so a trailing ".0" after the
                // seconds still fits the first pattern. A ten-character date-only text fails the
                // longer patterns and matches "yyyy-MM-dd".
                return sdf.parse(t.length() > pattern.length() ? t.substring(0, pattern.length()) : t);
            } catch (ParseException e) {
                // try the next, shorter pattern
            }
        }
        return null;
    }

    // The time reformatted with pattern; "" when it cannot be read.
    private static String trans(String time, String pattern) {
        Date date = parse(time);
        return date == null ? "" : format(pattern, date);
    }

    public static String getCurrentTime() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    public static String getCurrentTimeM() {
        return format("yyyy-MM-dd HH:mm", new Date());
    }

    public static String getCurrentDate() {
        return format("yyyy-MM-dd", new Date());
    }

    public static String getCurrentDate2() {
        return format("yyyy-MM-dd", new Date());
    }

    public static String formatDateTime(String time) {
        return trans(time, "yyyy-MM-dd HH:mm");
    }

    public static String formatDateTime2(Date date) {
        return format("yyyy-MM-dd HH:mm", date);
    }

    public static String formatDateTime3(Date date) {
        return format("yyyy-MM-dd HH", date);
    }

    public static String formatDateTime4(Date date) {
        return format("yyyy-MM-dd", date);
    }

    public static String getChangeMonthFormat(Date date) {
        return format("yyyy-MM", date);
    }

    public static Date translateDateTime(String time) {
        return parse(time);
    }

    public static String getFormatDate(Date date) {
        return date == null ? "" : format("yyyy-MM-dd", date);
    }

    public static String getWeekOfDate(Date date) {
        if (date == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 to 7, so the index stays within the seven labels.
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String getWeek(String time) {
        return getWeekOfDate(parse(time));
    }

    public static String transDate(String time) {
        return trans(time, "yyyy-MM-dd");
    }

    public static String transDateToDate(String time) {
        return trans(time, "yyyy-MM-dd");
    }

    public static String transTimeToDate(String time) {
        return trans(time, "yyyy-MM-dd");
    }

    public static String transTimeToDateYM(String time) {
        return trans(time, "MM-dd HH:mm");
    }

    public static String transTimeTod(String time) {
        return trans(time, "dd");
    }

    public static String transTimeToh(String time) {
        return trans(time, "HH");
    }

    public static String transTimeTom(String time) {
        return trans(time, "mm");
    }

    public static String transTimeTomdhm(String time) {
        return trans(time, "MM-dd HH:mm");
    }

    public static Calendar transTimeToCalendar(String time) {
        // Keeps the current time when the text cannot be parsed, so the result does not show
        // whether parsing failed.
        Calendar calendar = Calendar.getInstance();
        Date date = parse(time);
        if (date != null) {
            calendar.setTime(date);
        }
        return calendar;
    }

    public static String transCalendarTimeToString(Calendar calendar) {
        // Keeps only the time of day and drops the calendar's date.
        return format("HH:mm:ss", calendar.getTime());
    }

    public static String ms2Timestamp(String millis) {
        // Takes epoch milliseconds as text, such as a 13-digit value, and also any text that parse
        // reads.
        return trans(millis, "yyyy-MM-dd HH:mm:ss");
    }

    public static String hm2Timestamp(String time) {
        // Outputs only the hours and minutes of whatever parse read.
        return trans(time, "HH:mm");
    }

    public static String parseTimeStamp(String time) {
        return trans(time, "yyyy-MM-dd HH:mm:ss");
    }
}
