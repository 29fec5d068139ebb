/*
 * Draws a horizontal grade scale made of a colored block for each grade, vertical separators at
 * the block boundaries, numeric thresholds in steps of 50 above the blocks, and grade names below
 * them. onDraw fills the background and splits the usable width into fews equal segments. It then
 * calls the three drawing helpers in order, passing them the shared segment width w. The fews,
 * background and paintColor fields, set through the setters, control all three helpers.
 */
package com.iss.zhhb.pm25.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.iss.zhhb.pm25.R;

/**
 * 级别图
 */
public class GradeChart extends View {
    private Context context;

    // 级别数量
    private int fews = 6;
    /**
     * Int color painted over the whole canvas at the start of every draw. It takes effect on the
     * next redraw, because the setter does not invalidate the view.
     */
    private int background = Color.BLACK;
    private int paintColor = Color.WHITE;

    public GradeChart(Context context) {
        super(context);
        this.context = context;
    }

    public GradeChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setFews(int fews) {
        this.fews = fews;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public void setPaintColor(int paintColor) {
        this.paintColor = paintColor;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(background);
        // 画布宽度，填充颜色快时留出空隙
        int width = canvas.getWidth() - (fews - 1) * 2 - 20;
        // Integer division happens before the float conversion, so 670/6 gives w = 111.0, and the
        // remainder is left unused at the right.
        float w = width / fews;
        // 画颜色块
        drawMyRect(canvas, w);
        // 画分割线
        drawMyLins(canvas, width, w);
        // 画文字
        drawText(canvas, width, w);
    }

    /**
     * 画文字
     */
    private void drawText(Canvas canvas, int width, float w) {
        // The string array must hold at least fews entries, since each pass reads dengji[i-1].
        String[] dengji = context.getResources().getStringArray(R.array.pm_dengji);
        Paint pt = new Paint();
        pt.setAntiAlias(true);
        pt.setColor(paintColor);
        pt.setFakeBoldText(true);
        pt.setTextSize(24);
        for (int i = 1; i <= fews; i++) {
            // Estimates the label width as half the text size per character, e.g. 2 characters at
            // size 24 give 24.
            float pm_Length = dengji[i - 1].length() * pt.getTextSize() / 2;
            // Half a segment (integer division, 670/12 = 55) minus the estimated label width gives
            // the label's x offset inside its segment.
            float pd = width / (fews * 2) - pm_Length;
            // 画pm描述
            if (i > 1) {
                canvas.drawText(dengji[i - 1], pd + (i - 1) * w + 2,
                        70, pt);
                // Only the sixth grade also draws the closing value i*50 (300) at the right end.
                // The if has no braces, so the drawText after it runs for every i > 1.
                if (i == 6)
                    // 画pm值
                    canvas.drawText((i * 50) + "", i * w - pt.getTextSize(),
                            20, pt);
                // Places each segment's lower threshold one text size left of its boundary, e.g.
                // "50" at 111-24 = 87 for i = 2.
                canvas.drawText(((i - 1) * 50) + "", (i - 1) * w
                        - pt.getTextSize(), 20, pt);
            } else {
                canvas.drawText(dengji[i - 1], i * (width / (fews * 2))
                        - pm_Length, 70, pt);
                // The first segment's "0" sits 10px in from the left edge instead of before a
                // boundary.
                canvas.drawText(((i - 1) * 50) + "", (i - 1) * w + 10, 20,
                        pt);
            }

        }
    }

    /**
     * 画分割线
     */
    private void drawMyLins(Canvas canvas, int width, float w) {
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(paintColor);
        p.setStrokeWidth(3);
        // Holds fews+1 separators, one at each block boundary including both ends.
        float[] pts = new float[4 * (fews + 1)];// 每条线4个参数(startX startY stopX stopY)
        int j = 0;
        for (int i = 0; i < pts.length; i++) {
            // 每条线的startY,stopY都是固定的
            if ((i % 4 == 0 && i == 0) || i > 3) {
                if (j == fews) {
                    // The last line is pulled left by the 3px stroke width, e.g. 6*111-3 = 663.
                    pts[i] = j * w - p.getStrokeWidth();
                    pts[i + 2] = j * w - p.getStrokeWidth();
                } else if (i == 0) {
                    // The first line lines up with the 20px left margin used by the first color
                    // block.
                    pts[i + 2] = pts[i] = j * w + 20;
                } else {
                    pts[i + 2] = pts[i] = j * w;
                }
                j++;
            }
            // startY
            pts[i + 1] = 50;
            // stopY
            pts[i + 3] = 70;
            i += 3;
        }
        if (pts.length > 16)
            Log.i("pts", pts[13] + " " + pts[14] + " " + pts[15] + " " + pts[16]);
        canvas.drawLines(pts, p);
    }

    /**
     * 画颜色块
     */
    private void drawMyRect(Canvas canvas, float w) {
        // Colors come from a typed array resource, and an index missing from it falls back to
        // white.
        TypedArray a = context.getResources().obtainTypedArray(R.array.colorArry);
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setTextSize(24);
        p.setStyle(Paint.Style.FILL);
        p.setAntiAlias(true);
        /**
         * fews----块的数量 w---每个块的宽
         */
        for (int i = 0; i < fews; i++) {
            p.setColor(a.getColor(i, Color.WHITE));
            // Every block after the first starts 2px past its boundary, leaving the gap reserved
            // in onDraw. The first block starts at the 20px margin. All blocks span y 30 to 40.
            if (i > 0) {
                int tempFews = fews;
                // 填充块的边空出2px
                canvas.drawRect(i * w + 2, 30, (i + 1) * w, 40, p);
            } else
                canvas.drawRect(i * w + 20, 30, (i + 1) * w, 40, p);
        }
        // The typed array has to be recycled once its colors are read.
        a.recycle();
    }
}
