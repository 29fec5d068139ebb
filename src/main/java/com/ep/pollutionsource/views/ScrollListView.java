/*
 * A ListView that measures itself tall enough for all its rows instead of a scrolling viewport, so
 * it can sit inside a scroll container.
 */
package com.ep.pollutionsource.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ScrollListView extends ListView {
    private Context mContext;

    public ScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public ScrollListView(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Integer.MAX_VALUE >> 2,如果不设置，系统默认设置，会导致显示不全
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by 2 keeps the size within the bits that MeasureSpec leaves beside its
        // two mode bits, and AT_MOST lets the list grow to its full content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Adding 10 to the packed spec raises its size part by 10 and leaves the AT_MOST mode
        // unchanged.
        super.onMeasure(widthMeasureSpec, expandSpec + 10);
    }
}
