// The common library's rotating-arc loading view used by the RotateLoading dialog.
package com.android.common.baseui.loading.rotate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Spins by redrawing: each onDraw while started paints two opposite 100° arcs, moves the start
 * angle 10° and asks for another frame 16 ms later.
 */
public class RotateLoadingView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private float angle;
    private boolean isStart;

    public RotateLoadingView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setLoadingColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void start() {
        isStart = true;
        invalidate();
    }

    public void stop() {
        isStart = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Not started: draw nothing and schedule no frame, which ends the redraw loop after stop.
        if (!isStart) {
            return;
        }
        // Inset by the full stroke width so the stroke's outer edge stays inside the view.
        float inset = paint.getStrokeWidth();
        arcRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(arcRect, angle, 100, false, paint);
        canvas.drawArc(arcRect, angle + 180, 100, false, paint);
        // Modulo keeps angle within 0 to 359; 36 frames make a full turn, about 576 ms at 16 ms a
        // frame.
        angle = (angle + 10) % 360;
        postInvalidateDelayed(16);
    }
}
