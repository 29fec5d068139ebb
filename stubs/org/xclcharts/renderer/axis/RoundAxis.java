// Stand-in for XCL-Charts: a ring axis of a dial chart, keeping its radii, segments, colours, labels and paints.
package org.xclcharts.renderer.axis;

import android.graphics.Paint;

import java.util.List;

/**
 * Keeps the ring's radii, segment lists, labels and paints as given, with no check that the lists
 * match in length; nothing here reads them back or draws the axis.
 */
public class RoundAxis {
    private final float mOuterRadius;
    private final float mInnerRadius;
    private final List<Float> mPercentage;
    private final List<Integer> mColors;
    private final List<String> mLabels;
    private final Paint mFillAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTickLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTickMarksPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mShowAxisLine = true;
    private int mDetailModeSteps = 1;

    public RoundAxis(float outerRadius, float innerRadius, List<Float> percentage,
            List<Integer> colors, List<String> labels) {
        mOuterRadius = outerRadius;
        mInnerRadius = innerRadius;
        mPercentage = percentage;
        mColors = colors;
        mLabels = labels;
    }

    public Paint getFillAxisPaint() {
        return mFillAxisPaint;
    }

    public Paint getTickLabelPaint() {
        return mTickLabelPaint;
    }

    public Paint getTickMarksPaint() {
        return mTickMarksPaint;
    }

    public void hideAxisLine() {
        mShowAxisLine = false;
    }

    public void setDetailModeSteps(int steps) {
        mDetailModeSteps = steps;
    }
}
