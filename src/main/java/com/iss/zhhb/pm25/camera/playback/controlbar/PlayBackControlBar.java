/*
 * Draws one day as a horizontal bar: a light gray background with a blue block for each recorded
 * time slice, each start and end placed in proportion to the width. The day is the first slice's
 * date at midnight, so setTimeSlices must run before touches give useful times. When a finger
 * lifts, the touch position is turned back into a time in that day and stored in
 * RemoteControlBar.scrollStopCalendar for other code to read.
 */
package com.iss.zhhb.pm25.camera.playback.controlbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 一天的回放时间轴：标出有录像的时间段，松手处的时间记入RemoteControlBar.scrollStopCalendar
 */
public class PlayBackControlBar extends View {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final Paint paint = new Paint();
    private ArrayList<Pair<Calendar, Calendar>> timeSlices = new ArrayList<Pair<Calendar, Calendar>>();
    /**
     * Midnight of the slices' day in epoch millis; it stays 0 until a nonempty slice list is set.
     */
    private long dayStart;

    public PlayBackControlBar(Context context) {
        super(context);
    }

    public PlayBackControlBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimeSlices(ArrayList<Pair<Calendar, Calendar>> timeSlices) {
        this.timeSlices = timeSlices;
        // An empty list keeps the previous dayStart and redraws with no blue blocks.
        if (!timeSlices.isEmpty()) {
            // Cloned so that zeroing the time fields does not change the caller's slice.
            Calendar day = (Calendar) timeSlices.get(0).first.clone();
            day.set(Calendar.HOUR_OF_DAY, 0);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
            dayStart = day.getTimeInMillis();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(0xFF1C82D4);
        for (Pair<Calendar, Calendar> slice : timeSlices) {
            float left = toX(slice.first.getTimeInMillis());
            float right = toX(slice.second.getTimeInMillis());
            canvas.drawRect(left, 0, right, getHeight(), paint);
        }
    }

    private float toX(long millis) {
        // Example: 06:00 gives ratio 0.25, so x is a quarter of the width; times before or after
        // the day clamp to the left or right edge.
        float ratio = (millis - dayStart) / (float) DAY_MILLIS;
        return Math.max(0, Math.min(1, ratio)) * getWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release counts; the width check avoids dividing by zero before layout.
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            float ratio = Math.max(0, Math.min(1, event.getX() / getWidth()));
            Calendar calendar = Calendar.getInstance();
            // Example: a release at half the width stores dayStart plus 12 hours; the clamped
            // ratio keeps drags past either edge inside the day.
            calendar.setTimeInMillis(dayStart + (long) (ratio * DAY_MILLIS));
            RemoteControlBar.scrollStopCalendar = calendar;
        }
        // Returns true for every event so the view keeps receiving the gesture through to
        // ACTION_UP.
        return true;
    }
}
