package com.android.common.baseui.popupwindow;

import android.content.Context;

import java.util.Calendar;

// Picks a past time "yyyy-MM-dd HH:mm"; a pick after now gives now.
public class PickDateTimeBeforePopu extends PickDateTimePopu {

    public interface OnDateTimePickedListener extends PickDateTimePopu.OnDateTimePickedListener {
    }

    // Starts today at the given hour of day.
    public PickDateTimeBeforePopu(Context context, OnDateTimePickedListener listener, int hour) {
        super(context, listener, hour, true);
    }

    @Override
    protected Calendar pickedCalendar() {
        Calendar picked = super.pickedCalendar();
        Calendar now = Calendar.getInstance();
        return picked.after(now) ? now : picked;
    }
}
