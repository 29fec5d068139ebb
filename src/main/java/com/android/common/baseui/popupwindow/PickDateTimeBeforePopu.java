package com.android.common.baseui.popupwindow;

import android.content.Context;

import java.util.Calendar;

// Picks a past time "yyyy-MM-dd HH:mm"; a pick after now gives now.
public class PickDateTimeBeforePopu extends WheelPopu {
    private final OnDateTimePickedListener listener;

    public interface OnDateTimePickedListener {
        void onDateTimePicked(String dateTime);
    }

    // Starts today at the given hour of day.
    public PickDateTimeBeforePopu(Context context, OnDateTimePickedListener listener, int hour) {
        super(context);
        this.listener = listener;
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, Math.max(0, Math.min(23, hour)));
        start.set(Calendar.MINUTE, 0);
        addDateWheels(start, 5);
    }

    @Override
    protected void onSure() {
        Calendar picked = pickedCalendar();
        Calendar now = Calendar.getInstance();
        if (listener != null) {
            listener.onDateTimePicked(format(picked.after(now) ? now : picked));
        }
    }
}
