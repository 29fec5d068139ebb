/*
 * Bottom popup with two caller-labelled entries and a cancel entry, built from an inflated layout.
 * All three taps go to onClick, which hands the tapped view's id to the listener and then closes
 * the popup; cancel reports its id the same way.
 */
package com.android.common.baseui.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.iss.common.R;

// Bottom menu of two items and cancel; a tap reports the view id (utils_popup_menu1/2 or cancel), then closes.
public class BottomTwoMenuPopu extends PopupWindow implements View.OnClickListener {
    private OnMenuClickListener listener;

    public interface OnMenuClickListener {
        void onMenuClick(int viewId);
    }

    public BottomTwoMenuPopu(Activity activity, String[] items) {
        super(activity);
        View root = LayoutInflater.from(activity).inflate(R.layout.utils_layout_popup_bottom_two_menu, null);
        TextView menu1 = (TextView) root.findViewById(R.id.utils_popup_menu1);
        TextView menu2 = (TextView) root.findViewById(R.id.utils_popup_menu2);
        // items needs at least two entries; only the first two are used.
        menu1.setText(items[0]);
        menu2.setText(items[1]);
        menu1.setOnClickListener(this);
        menu2.setOnClickListener(this);
        root.findViewById(R.id.utils_popup_cancel).setOnClickListener(this);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Focusable and touchable outside, with a background set, so a tap outside or the back key
        // closes it without any report.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setAnimationStyle(R.style.utils_popuwindowstyle);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    public void dismissMenu() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The listener runs before the dismiss, while the popup is still showing.
        if (listener != null) {
            listener.onMenuClick(v.getId());
        }
        dismissMenu();
    }
}
