/*
 * Adds a clear icon to an EditText: the icon sits in the right compound-drawable slot only while
 * there is text, and a tap on it empties the field. The view watches its own text, so each change
 * runs afterTextChanged, which shows or hides the icon and then calls the onTextChanged(String)
 * hook. Subclasses can override onClear and onTextChanged(String) to react to a clear or an edit.
 */
package com.ep.pollutionsource.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有文字时右侧显示清除图标，点击清空
 */
public class ClearEditText extends EditText implements TextWatcher {

    /**
     * Kept even while hidden, because hiding only removes it from the view's compound drawables.
     */
    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Index 2 is the right-hand drawable, so a drawableRight set in XML becomes the clear
        // icon. If none is set, a system icon is used.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // The icon is sized to the text size in pixels. For example, 42 px text gives a 42 by 42
        // icon.
        int size = (int) getTextSize();
        clearDrawable.setBounds(0, 0, size, size);
        // Hidden at first, and it appears on the first edit that leaves text behind.
        setClearIconVisible(false);
        // Registers the view as its own watcher, which drives afterTextChanged below.
        addTextChangedListener(this);
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the left, top and bottom drawables and swaps only the right one, so other icons
        // set on the view survive.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only on finger-up and only while the icon is shown. The hit area lies between the
        // start of the right padding area and the inner edge of the plain padding. For example,
        // with width 500, padding 10 and total right padding 52, x must fall between 448 and 490.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()
                && event.getX() < getWidth() - getPaddingRight()) {
            // Clearing the text also triggers afterTextChanged, which hides the icon again.
            setText("");
            onClear();
            // Consumes the touch so that EditText does not also move the cursor for it.
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * An empty hook for subclasses, called after the text has been cleared by a tap.
     */
    protected void onClear() {
    }

    /**
     * A String overload, separate from the four-argument onTextChanged. afterTextChanged calls it
     * with the new full text.
     */
    protected void onTextChanged(String text) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int lengthBefore, int lengthAfter) {
        // This signature both overrides TextView's callback and implements TextWatcher's. Passing
        // the call to super keeps TextView's own handling.
        super.onTextChanged(s, start, lengthBefore, lengthAfter);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The icon is shown only when at least one character remains. Empty text hides it.
        setClearIconVisible(s.length() > 0);
        onTextChanged(s.toString());
    }
}
