// Stand-in for XCL-Charts: a dial pointer keeping its percentage, length, style, paints and base circle.
package org.xclcharts.renderer.plot;

import android.graphics.Paint;

import org.xclcharts.renderer.XEnum;

/**
 * Stores the pointer's percentage, lengths, style, base radius and paints with no range checks;
 * nothing here reads them back or draws the pointer.
 */
public class Pointer {
    private float mPercentage;
    private float mLength = 0.8f;
    private float mTailLength;
    private XEnum.PointerStyle mPointerStyle = XEnum.PointerStyle.TRIANGLE;
    private final Paint mPointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBaseCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mBaseRadius;
    private boolean mShowBaseCircle = true;

    public void setPercentage(float percentage) {
        mPercentage = percentage;
    }

    public void setLength(float length) {
        mLength = length;
    }

    public void setLength(float length, float tailLength) {
        mLength = length;
        mTailLength = tailLength;
    }

    public void setPointerStyle(XEnum.PointerStyle style) {
        mPointerStyle = style;
    }

    public Paint getPointerPaint() {
        return mPointerPaint;
    }

    public Paint getBaseCirclePaint() {
        return mBaseCirclePaint;
    }

    public void setBaseRadius(float radius) {
        mBaseRadius = radius;
    }

    public void hideBaseCircle() {
        mShowBaseCircle = false;
    }
}
