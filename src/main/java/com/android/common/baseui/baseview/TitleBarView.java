// The common library's title bar: status padding, left icon, title, right icon, network banner.
package com.android.common.baseui.baseview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.iss.common.R;

/**
 * Builds its children in code, top to bottom: a spacer of zero height, a 48 dp bar holding the
 * left icon, centred title and right icon, and a banner that stays hidden until
 * setNetWorkState(false). Callers reach every child only through the setters below.
 */
public class TitleBarView extends LinearLayout {

    /**
     * Zero-height spacer at the top; setPaddingViewHeight grows it, pushing the bar and the banner
     * down by that many pixels.
     */
    private View paddingView;
    private RelativeLayout titleLayout;
    private IconFontTextView leftView;
    private TextView titleText;
    private IconFontTextView rightView;
    private TextView netWorkText;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        // Bar height and both icon cells share this value, so each icon is a square as tall as the
        // bar; at density 2 that is 96 px.
        int barHeight = dp(48);
        paddingView = new View(context);
        addView(paddingView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        titleLayout = new RelativeLayout(context);
        addView(titleLayout, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));

        leftView = newIconView(context);
        // Only the left icon gets an id, so outside code can find it with
        // findViewById(R.id.title_img_left); the right icon has none.
        leftView.setId(R.id.title_img_left);
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(barHeight, barHeight);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleLayout.addView(leftView, leftParams);

        titleText = new TextView(context);
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setSingleLine(true);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleLayout.addView(titleText, titleParams);

        rightView = newIconView(context);
        // The right icon starts hidden; setCommonTitle with View.VISIBLE as the last value shows
        // it.
        rightView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(barHeight, barHeight);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        titleLayout.addView(rightView, rightParams);

        netWorkText = new TextView(context);
        netWorkText.setText(R.string.utils_common_net_failed);
        netWorkText.setGravity(Gravity.CENTER);
        netWorkText.setBackgroundColor(0xFFFFE4E1);
        netWorkText.setPadding(0, dp(8), 0, dp(8));
        netWorkText.setVisibility(View.GONE);
        // Added after the bar, so the banner sits below it and, while visible, makes the whole
        // view taller.
        addView(netWorkText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private IconFontTextView newIconView(Context context) {
        IconFontTextView view = new IconFontTextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        return view;
    }

    /**
     * Converts dp to pixels, rounding to nearest: at density 1.33, 8 dp gives 10.64 + 0.5 = 11.14,
     * so 11 px rather than the truncated 10.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setPaddingViewHeight(int height) {
        // Height is in pixels. Changing the params object alone does not lay the view out again,
        // so requestLayout follows.
        paddingView.getLayoutParams().height = height;
        paddingView.requestLayout();
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void setTitleText(int resId) {
        titleText.setText(resId);
    }

    public void setTitleVisibility(int visibility) {
        titleText.setVisibility(visibility);
    }

    // Visibility of the left icon, the title and the right icon.
    public void setCommonTitle(int leftView, int textView, int rightView) {
        // Each value is a View visibility constant such as View.GONE; the parameters shadow the
        // fields, hence this.
        this.leftView.setVisibility(leftView);
        titleText.setVisibility(textView);
        this.rightView.setVisibility(rightView);
    }

    // The common bar has no radio pair, so only the last three visibilities apply.
    public void setCommonTitle(int radioGroupView, int leftView, int textView, int rightView) {
        setCommonTitle(leftView, textView, rightView);
    }

    public void setLeftOnClickListener(OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    public void setRightImgOnclickListener(OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }

    public void setLeftIconFontText(int resId) {
        leftView.setText(resId);
    }

    public void setRightIconFontText(int resId) {
        rightView.setText(resId);
    }

    /**
     * Colours only the bar, not the spacer above it or the banner below it.
     */
    public void setTitleBackgroundColor(int color) {
        titleLayout.setBackgroundColor(color);
    }

    // The banner shows only while the network is down.
    public void setNetWorkState(boolean isNetworkConnected) {
        netWorkText.setVisibility(isNetworkConnected ? View.GONE : View.VISIBLE);
    }
}
