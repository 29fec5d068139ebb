package com.android.common.baseui.popupwindow;

import android.content.Context;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

// Picks a time "yyyy-MM-dd HH", with ":mm" when showMinute and ":ss" too when showSecond.
public class PickDateTimePopu extends WheelPopu {
    private final OnDateTimePickedListener listener;
    private View sourceView;

    public interface OnDateTimePickedListener {
        void onDateTimePicked(String dateTime);
    }

    // Starts today at the given hour of day.
    public PickDateTimePopu(Context context, OnDateTimePickedListener listener, int hour, boolean showMinute) {
        super(context);
        this.listener = listener;
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, Math.max(0, Math.min(23, hour)));
        start.set(Calendar.MINUTE, 0);
        addDateWheels(start, showMinute ? 5 : 4);
    }

    public PickDateTimePopu(Context context, OnDateTimePickedListener listener, Date date, boolean showMinute) {
        this(context, listener, date, showMinute, false);
    }

    public PickDateTimePopu(Context context, OnDateTimePickedListener listener, Date date, boolean showMinute,
                            boolean showSecond) {
        super(context);
        this.listener = listener;
        Calendar start = Calendar.getInstance();
        start.setTime(date);
        addDateWheels(start, showMinute ? (showSecond ? 6 : 5) : 4);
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
