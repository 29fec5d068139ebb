// The common library's loading / no-data view (spinner, icon-font glyph, message, tap to reload).
package com.android.common.baseui.baseview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.iss.common.R;

public class NoDataLoadingView extends LinearLayout {

    private ProgressBar progressBar;
    private IconFontTextView iconView;
    private TextView messageView;
    private OnDataRefreshListener refreshListener;
    /**
     * This is true only after dataReload. Every other show or hide method clears it, so a tap
     * reloads only while a reload prompt is on screen.
     */
    private boolean reloadMode;

    public NoDataLoadingView(Context context) {
        super(context);
        initView(context);
    }

    public NoDataLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        iconView = new IconFontTextView(context);
        iconView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 48);
        iconView.setTextColor(Color.GRAY);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        messageView = new TextView(context);
        messageView.setTextColor(Color.GRAY);
        messageView.setGravity(Gravity.CENTER);
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reloadMode && refreshListener != null) {
                    // The flag is cleared before calling the listener so a second tap during the
                    // reload cannot fire it twice.
                    reloadMode = false;
                    refreshListener.onDataRefresh();
                }
            }
        });
        // The view starts hidden until a loading or failure method shows it.
        setVisibility(View.GONE);
    }

    public void setText(int resId) {
        messageView.setText(resId);
    }

    public void setText(String text) {
        messageView.setText(text);
    }

    /**
     * Shows the spinner alone or with the current message, and hides any failure glyph.
     */
    private void showLoading(boolean withText) {
        reloadMode = false;
        setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.GONE);
        messageView.setVisibility(withText ? View.VISIBLE : View.GONE);
    }

    /**
     * startLoading keeps whatever message text was set last, for example by setText.
     */
    public void startLoading() {
        showLoading(true);
    }

    public void stopLoading() {
        setVisibility(View.GONE);
    }

    /**
     * Unlike startLoading, this also sets the loading text first.
     */
    public void onLoginLoading() {
        messageView.setText(R.string.common_loading);
        showLoading(true);
    }

    // A light spinner without text, shown over content that stays usable (map searches).
    public void startYunLoading() {
        showLoading(false);
    }

    /**
     * This behaves the same as stopLoading and hides the whole view.
     */
    public void stopYunLoading() {
        stopLoading();
    }

    public void loadSuccess() {
        reloadMode = false;
        setVisibility(View.GONE);
    }

    // iconStringRes is an icon-font glyph string; a value that names no string shows no glyph.
    public void loadFailed(int iconStringRes, String msg) {
        // The text-only failure state is set up first, which hides the glyph. The glyph is then
        // shown only if the string resource resolves.
        loadFailed(msg);
        try {
            iconView.setText(getResources().getString(iconStringRes));
            iconView.setVisibility(View.VISIBLE);
        } catch (Resources.NotFoundException e) {
            iconView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the message without the spinner or glyph, and leaves the tap listener idle.
     */
    public void loadFailed(String msg) {
        reloadMode = false;
        setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);
        messageView.setText(msg);
        messageView.setVisibility(View.VISIBLE);
    }

    // Shows the message and calls the refresh listener on the next tap.
    public void dataReload(Context context, int code, String msg) {
        loadFailed(code, msg);
        // The flag is set after loadFailed because loadFailed clears it; the other order would
        // leave the view not reloading. code is passed on as the glyph string resource.
        reloadMode = true;
    }

    public void dataReload(Context context, int code, int resId) {
        // Resolves resId to text with the given context and shows it the same way.
        dataReload(context, code, context.getString(resId));
    }

    /**
     * Without a listener, taps in reload mode do nothing and the flag stays set.
     */
    public void setOnNoDataLoadingRefreshListener(OnDataRefreshListener listener) {
        this.refreshListener = listener;
    }

    public interface OnDataRefreshListener {
        void onDataRefresh();
    }
}
