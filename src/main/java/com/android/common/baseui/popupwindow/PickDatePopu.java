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
        super(context);
        this.listener = listener;
        Calendar start = Calendar.getInstance();
        if (showDay) {
            start.set(Calendar.DAY_OF_MONTH, Math.max(1, Math.min(daySelection + 1,
                    start.getActualMaximum(Calendar.DAY_OF_MONTH))));
        }
        addDateWheels(start, showDay ? 3 : 2);
    }

    public PickDatePopu(Context context, OnDatePickedListener listener, Date date, boolean showDay) {
        super(context);
        this.listener = listener;
        Calendar start = Calendar.getInstance();
        start.setTime(date);
        addDateWheels(start, showDay ? 3 : 2);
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
