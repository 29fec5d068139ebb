/*
 * Shows a two-entry menu in a popup whose width is 40 percent of the first value returned by
 * BasePollutionSourceHelper.getScreenSize and whose height wraps its content. The constructor
 * inflates the layout and attaches one click handler to both entries. A tap closes the popup and
 * passes entry index 0 or 1 to the listener.
 */
package com.ep.pollutionsource.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ep.pollutionsource.R;
import com.ep.pollutionsource.base.BasePollutionSourceHelper;

/**
 * 建议
 */

@SuppressLint("InflateParams")
public class BirdAdvicePopu extends PopupWindow {

    /**
     * Gets the selected entry. If it is null, taps are ignored and the popup stays open.
     */
    private OnItemSelectedListener listener;

    public interface OnItemSelectedListener {

        void onItemSelectedListener(int index);
    }

    private Context mContext;

    private View rootView;

    private int[] screen;
    private LinearLayout menuLayout1;//重点建议与举报
    private LinearLayout menuLayout2;

    public BirdAdvicePopu(Context mContext, OnItemSelectedListener listener) {
        super(mContext);
        this.mContext = mContext;
        this.listener = listener;
        initView();
    }

    @Override
    public void setBackgroundDrawable(Drawable mBackground) {
        super.setBackgroundDrawable(mBackground);
    }

    private View initView() {
        // Index 0 of the returned array is used as the width. For example, 720 gives a popup 288
        // px wide.
        screen = BasePollutionSourceHelper.getScreenSize(mContext);
        rootView = LayoutInflater.from(mContext).inflate(R.layout.pollution_layout_bird_advice_menu, null);
        menuLayout1 = (LinearLayout) rootView.findViewById(R.id.advice_menu_1);
        menuLayout2 = (LinearLayout) rootView.findViewById(R.id.advice_menu_2);
        setContentView(rootView);
        setWidth((int) (screen[0] * 0.4));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus plus the transparent background below let outside touches and the back key close
        // the popup.
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.transparent));
        setBackgroundDrawable(dw);
        setListener();

        return rootView;
    }

    private void setListener() {
        menuLayout1.setOnClickListener(mClickListener);
        menuLayout2.setOnClickListener(mClickListener);
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Turns the view id into an entry index. Only one of the two checks can match.
            int index = -1;
            if (v.getId() == R.id.advice_menu_1) {//重点建议与举报
                index = 0;
            }
            if (v.getId() == R.id.advice_menu_2) {
                index = 1;
            }

            if (listener != null) {
                // Closes the popup before calling back, so the listener runs with the menu already
                // closing.
                dismiss();
                listener.onItemSelectedListener(index);
            }
        }
    };
}
