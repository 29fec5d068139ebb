/*
 * Base for the bottom wheel pickers: the inflated layout gives a row for wheels plus cancel and
 * confirm. Subclasses add NumberPickers with addWheel or addDateWheels and implement onSure.
 * Confirm closes the popup, then calls onSure, where date subclasses read pickedCalendar and
 * format. The date helpers share dateWheels, which addDateWheels must fill before pickedCalendar
 * or format run.
 */
package com.android.common.baseui.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.android.iss.common.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

// Bottom popup of NumberPicker wheels with cancel and confirm; the date pickers share its date wheels.
abstract class WheelPopu extends PopupWindow {
    /**
     * Indexed by wheel count minus one: 3 wheels use yyyy-MM-dd.
     */
    private static final String[] DATE_PATTERNS = {"yyyy", "yyyy-MM", "yyyy-MM-dd", "yyyy-MM-dd HH",
            "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss"};
    /**
     * Wheel i edits DATE_FIELDS[i], in this order.
     */
    private static final int[] DATE_FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    protected final Context mContext;
    private final LinearLayout wheelsLayout;
    private NumberPicker[] dateWheels;

    WheelPopu(Context context) {
        super(context);
        mContext = context;
        View root = LayoutInflater.from(context).inflate(R.layout.utils_layout_popup_wheel, null);
        wheelsLayout = (LinearLayout) root.findViewById(R.id.utils_popup_wheels);
        root.findViewById(R.id.utils_popup_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.findViewById(R.id.utils_popup_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onSure();
            }
        });
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setAnimationStyle(R.style.utils_popuwindowstyle);
    }

    protected abstract void onSure();

    protected NumberPicker addWheel(int min, int max, int value) {
        NumberPicker picker = new NumberPicker(mContext);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // The start value is clamped to the range: min 1, max 12, value 0 gives 1.
        picker.setValue(Math.max(min, Math.min(max, value)));
        // Blocks focus on the picker's inner text field, so a tap does not open the soft keyboard
        // for typing.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Zero width with weight 1, so the wheels split the row equally.
        wheelsLayout.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    // Wheels for the first count fields of year, month, day, hour, minute, second, set to start.
    protected void addDateWheels(Calendar start, int count) {
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // The year wheel runs from 20 years back, or from the start's year if that is earlier, to
        // next year; the day wheel ends at the start month's last day.
        int[][] ranges = {{Math.min(thisYear - 20, start.get(Calendar.YEAR)), thisYear + 1}, {1, 12},
                {1, start.getActualMaximum(Calendar.DAY_OF_MONTH)}, {0, 23}, {0, 59}, {0, 59}};
        dateWheels = new NumberPicker[count];
        for (int i = 0; i < count; i++) {
            // Calendar months run 0 to 11, so the month wheel shows month + 1.
            int value = start.get(DATE_FIELDS[i]) + (i == 1 ? 1 : 0);
            dateWheels[i] = addWheel(ranges[i][0], ranges[i][1], value);
        }
        if (count > 2) {
            NumberPicker.OnValueChangeListener dayRange = new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // Rebuilt from a cleared calendar on the 1st, so today's day cannot roll the
                    // month over. Example: day 31 with the month turned to 4 gives max 30, and the
                    // picker moves its value down to 30.
                    Calendar c = Calendar.getInstance();
                    c.clear();
                    c.set(dateWheels[0].getValue(), dateWheels[1].getValue() - 1, 1);
                    dateWheels[2].setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
                }
            };
            dateWheels[0].setOnValueChangedListener(dayRange);
            dateWheels[1].setOnValueChangedListener(dayRange);
        }
    }

    protected Calendar pickedCalendar() {
        Calendar c = Calendar.getInstance();
        // Cleared first, so fields without a wheel keep their cleared defaults: for a month pick
        // the day is 1 and the time fields are 0.
        c.clear();
        for (int i = 0; i < dateWheels.length; i++) {
            // The month wheel value minus 1 gives back Calendar's 0-based month.
            c.set(DATE_FIELDS[i], dateWheels[i].getValue() - (i == 1 ? 1 : 0));
        }
        return c;
    }

    protected String format(Calendar c) {
        return new SimpleDateFormat(DATE_PATTERNS[dateWheels.length - 1], Locale.CHINA).format(c.getTime());
    }
}
