// The common library's swipe menu item: a button with a background drawable and a width.
package com.android.common.baseui.swipemenulistview;

import android.content.Context;

public class SwipeMenuItem {

    private final Context context;
    private int background;
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(int resId) {
        this.background = resId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    Context getContext() {
        return context;
    }

    int getBackground() {
        return background;
    }

    int getWidth() {
        return width;
    }
}
