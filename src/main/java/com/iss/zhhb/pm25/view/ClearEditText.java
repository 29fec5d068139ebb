/*
 * Subclasses the library ClearEditText so that its protected text-change and clear hooks reach an
 * OnSearchKeyListener the caller sets. With no listener set, both hooks do nothing.
 */
package com.iss.zhhb.pm25.view;

import android.content.Context;
import android.util.AttributeSet;

public class ClearEditText extends com.ep.pollutionsource.views.ClearEditText {

    private OnSearchKeyListener onSearchKeyListener;

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnSearchKeyListener {
        void onTextChanged(String text);

        void onClearClick();
    }

    /**
     * Only one listener is kept: a new one replaces the old, and null stops the forwarding.
     */
    public void setOnSearchKeyListener(OnSearchKeyListener listener) {
        this.onSearchKeyListener = listener;
    }

    @Override
    protected void onTextChanged(String text) {
        if (onSearchKeyListener != null) {
            onSearchKeyListener.onTextChanged(text);
        }
    }

    @Override
    protected void onClear() {
        if (onSearchKeyListener != null) {
            onSearchKeyListener.onClearClick();
        }
    }
}
