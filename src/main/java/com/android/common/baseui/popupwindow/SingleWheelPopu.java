/*
 * One-wheel picker: the NumberPicker's value runs from 0 to the last item index while it shows the
 * item texts, so its value is the item index.
 */
package com.android.common.baseui.popupwindow;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.List;

// One wheel of items; reports the index on confirm, and on every turn too when callOnScroll.
public class SingleWheelPopu extends WheelPopu {
    private final OnItemSelectedListener listener;
    private final NumberPicker wheel;

    public interface OnItemSelectedListener {
        void onItemSelectedListener(int index);
    }

    public SingleWheelPopu(Context context, OnItemSelectedListener listener, List<String> items) {
        this(context, listener, items, true);
    }

    public SingleWheelPopu(Context context, final OnItemSelectedListener listener, List<String> items,
                           boolean callOnScroll) {
        super(context);
        this.listener = listener;
        // An empty list still gets a wheel, range 0 to 0 with no texts; onSure then reports
        // nothing because no displayed values were set.
        wheel = addWheel(0, Math.max(0, items.size() - 1), 0);
        if (!items.isEmpty()) {
            wheel.setDisplayedValues(items.toArray(new String[items.size()]));
        }
        // Turning past either end stops rather than cycling round.
        wheel.setWrapSelectorWheel(false);
        if (callOnScroll) {
            // Also reports each value change while turning; with this on, confirm reports the
            // final index a second time.
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    if (listener != null) {
                        listener.onItemSelectedListener(newVal);
                    }
                }
            });
        }
    }

    @Override
    protected void onSure() {
        if (listener != null && wheel.getDisplayedValues() != null) {
            listener.onItemSelectedListener(wheel.getValue());
        }
    }
}
