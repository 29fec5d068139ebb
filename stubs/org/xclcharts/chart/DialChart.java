// Stand-in for XCL-Charts: a dial chart model keeping its range, angles, axes, pointers and texts; render draws nothing.
package org.xclcharts.chart;

import android.graphics.Canvas;

import org.xclcharts.renderer.axis.RoundAxis;
import org.xclcharts.renderer.plot.PlotAttrInfo;
import org.xclcharts.renderer.plot.Pointer;

import java.util.ArrayList;
import java.util.List;

public class DialChart {
    private float mWidth;
    private float mHeight;
    private float mTotalAngle;
    private float mStartAngle;
    private boolean mApplyBackgroundColor;
    private int mBackgroundColor;
    private final Pointer mPointer = new Pointer();
    private final List<RoundAxis> mAxes = new ArrayList<RoundAxis>();
    private final List<Pointer> mPointers = new ArrayList<Pointer>();
    private PlotAttrInfo mAttrInfo = new PlotAttrInfo();

    public void setChartRange(float width, float height) {
        mWidth = width;
        mHeight = height;
    }

    public void setTotalAngle(float angle) {
        mTotalAngle = angle;
    }

    public void setStartAngle(float angle) {
        mStartAngle = angle;
    }

    public void setApplyBackgroundColor(boolean apply) {
        mApplyBackgroundColor = apply;
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    public Pointer getPointer() {
        return mPointer;
    }

    public void addStrokeRingAxis(float outerRadius, float innerRadius, List<Float> percentage,
            List<Integer> colors) {
        mAxes.add(new RoundAxis(outerRadius, innerRadius, percentage, colors, null));
    }

    public void addInnerTicksAxis(float radius, List<String> labels, List<Float> percentage) {
        mAxes.add(new RoundAxis(radius, radius, percentage, null, labels));
    }

    public List<RoundAxis> getPlotAxis() {
        return mAxes;
    }

    public void addPointer() {
        mPointers.add(new Pointer());
    }

    public List<Pointer> getPlotPointer() {
        return mPointers;
    }

    public PlotAttrInfo getPlotAttrInfo() {
        return mAttrInfo;
    }

    public void clearAll() {
        mAxes.clear();
        mPointers.clear();
        mAttrInfo = new PlotAttrInfo();
    }

    /**
     * Draws nothing and always returns true, unlike XCL-Charts, whose render paints the dial's
     * axes, pointers and texts onto the canvas.
     */
    public boolean render(Canvas canvas) {
        return true;
    }
}
