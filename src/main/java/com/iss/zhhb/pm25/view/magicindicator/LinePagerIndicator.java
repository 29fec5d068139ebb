/*
 * Draws a bar under the selected title: CommonNavigator hands it the title views, then each
 * onPageSelected stores the index and redraws. The bar spans the title's left and right edges
 * minus xOffset on each side, covers the bottom lineHeight (2 dp) of this view, and takes its
 * color from the colors list.
 */
package com.iss.zhhb.pm25.view.magicindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import com.iss.zhhb.pm25.view.magicindicator.buildins.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选中标题下方的直线指示器，左右各缩进xOffset
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<View> titleViews = new ArrayList<View>();
    private List<Integer> colors;
    private float xOffset;
    private final float lineHeight;
    /**
     * -1 until the first onPageSelected, so nothing is drawn before a selection.
     */
    private int position = -1;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                context.getResources().getDisplayMetrics());
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    @Override
    public void onPositionDataProvide(List<View> titleViews) {
        this.titleViews = titleViews;
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (position < 0 || position >= titleViews.size()) {
            return;
        }
        View title = titleViews.get(position);
        if (colors != null && !colors.isEmpty()) {
            // Colors repeat by position: with three colors, position 4 uses colors.get(1); with no
            // colors the paint keeps its default black.
            paint.setColor(colors.get(position % colors.size()));
        }
        canvas.drawRect(title.getLeft() + xOffset, getHeight() - lineHeight,
                title.getRight() - xOffset, getHeight(), paint);
    }
}
