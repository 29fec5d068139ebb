package com.android.common.baseui.popupwindow;

import android.content.Context;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

// Picks a date "yyyy-MM-dd", or a month "yyyy-MM" when showDay is false.
public class PickDatePopu extends WheelPopu {
    private final OnDatePickedListener listener;
    private View sourceView;

    public interface OnDatePickedListener {
        void onDateTimePicked(String date);
    }

    // Starts at the current month; daySelection is the index of the day shown first (0 = the 1st).
    public PickDatePopu(Context context, OnDatePickedListener listener, int daySelection, boolean showDay) {
        this(context, listener, dayOfThisMonth(daySelection, showDay), showDay ? 3 : 2);
    }

    public PickDatePopu(Context context, OnDatePickedListener listener, Date date, boolean showDay) {
        this(context, listener, calendarOf(date), showDay ? 3 : 2);
    }

    // Wheels for the first count of year, month, day, hour, minute, second, set to start.
    PickDatePopu(Context context, OnDatePickedListener listener, Calendar start, int count) {
        super(context);
        this.listener = listener;
        addDateWheels(start, count);
    }

    private static Calendar dayOfThisMonth(int daySelection, boolean showDay) {
        Calendar start = Calendar.getInstance();
        if (showDay) {
            start.set(Calendar.DAY_OF_MONTH, Math.max(1, Math.min(daySelection + 1,
                    start.getActualMaximum(Calendar.DAY_OF_MONTH))));
        }
        return start;
    }

    static Calendar calendarOf(Date date) {
        Calendar start = Calendar.getInstance();
        start.setTime(date);
        return start;
    }

    public void setSourceView(View sourceView) {
        this.sourceView = sourceView;
    }

    public View getSourceView() {
        return sourceView;
    }

    @Override
    protected void onSure() {
        if (listener != null) {
            listener.onDateTimePicked(format(pickedCalendar()));
        }
    }
}
