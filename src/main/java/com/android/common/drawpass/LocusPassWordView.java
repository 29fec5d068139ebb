// The common library's 3x3 gesture-password view; the pattern is reported as the point indices "0".."8".
package com.android.common.drawpass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LocusPassWordView extends View {

    private static final int COLOR_NORMAL = 0xFFBBBBBB;
    private static final int COLOR_SELECTED = 0xFF0288CE;
    private static final int COLOR_ERROR = 0xFFE53935;

    /**
     * Circle centres indexed row by row, index = row*3 + column, so 0..2 is the top row and 4 is
     * the middle; filled in onSizeChanged.
     */
    private final float[] centerX = new float[9];
    private final float[] centerY = new float[9];
    private float radius;
    /**
     * Indices in touch order with no duplicates; it becomes the password and drives drawing.
     */
    private final List<Integer> selected = new ArrayList<Integer>();
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float touchX;
    private float touchY;
    private boolean drawing;
    private boolean error;
    private OnCompleteListener onCompleteListener;

    /**
     * Held in a field so removeCallbacks can cancel the same instance that postDelayed queued.
     */
    private final Runnable resetTask = new Runnable() {
        @Override
        public void run() {
            reset();
        }
    };

    public LocusPassWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        circlePaint.setStyle(Paint.Style.STROKE);
        // Strokes are scaled by density, giving 2 dp rings and 4 dp lines.
        circlePaint.setStrokeWidth(2 * density);
        linePaint.setStrokeWidth(4 * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Lays the grid in the largest centred square. Example: 900x1200 gives side 900, cell 300,
        // left 0, top 150, radius 75, and point 4 at (450, 600).
        float side = Math.min(w, h);
        float cell = side / 3;
        float left = (w - side) / 2;
        float top = (h - side) / 2;
        radius = cell / 4;
        for (int i = 0; i < 9; i++) {
            centerX[i] = left + cell * (i % 3) + cell / 2;
            centerY[i] = top + cell * (i / 3) + cell / 2;
        }
    }

    private int hitPoint(float x, float y) {
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX[i];
            float dy = y - centerY[i];
            // Squared distance avoids a square root; with radius a quarter cell the circles never
            // overlap, so at most one index can match, otherwise -1.
            if (dx * dx + dy * dy <= radius * radius) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch cancels a pending delayed reset so it cannot wipe the pattern being
                // drawn.
                removeCallbacks(resetTask);
                reset();
                drawing = true;
                addHit();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only points the finger actually passes inside are added; a path that skips over
                // a point's circle does not select it.
                addHit();
                break;
            case MotionEvent.ACTION_CANCEL:
                reset();
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                // Example: touching 0, 4 and 8 in order reports "048"; a gesture that touched no
                // point reports nothing. The pattern stays on screen after release until a reset.
                if (!selected.isEmpty() && onCompleteListener != null) {
                    StringBuilder password = new StringBuilder();
                    for (Integer index : selected) {
                        password.append(index);
                    }
                    onCompleteListener.onComplete(password.toString());
                }
                break;
            default:
                break;
        }
        invalidate();
        // Returning true claims the whole gesture so MOVE and UP events keep arriving.
        return true;
    }

    private void addHit() {
        int index = hitPoint(touchX, touchY);
        if (index >= 0 && !selected.contains(index)) {
            selected.add(index);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int activeColor = error ? COLOR_ERROR : COLOR_SELECTED;
        linePaint.setColor(activeColor);
        // Segments join consecutive selections, so n points give n-1 lines.
        for (int i = 1; i < selected.size(); i++) {
            int a = selected.get(i - 1);
            int b = selected.get(i);
            canvas.drawLine(centerX[a], centerY[a], centerX[b], centerY[b], linePaint);
        }
        if (drawing && !selected.isEmpty()) {
            int last = selected.get(selected.size() - 1);
            // Rubber-band line from the last point to the finger, drawn only while the finger is
            // down.
            canvas.drawLine(centerX[last], centerY[last], touchX, touchY, linePaint);
        }
        for (int i = 0; i < 9; i++) {
            boolean on = selected.contains(i);
            circlePaint.setColor(on ? activeColor : COLOR_NORMAL);
            canvas.drawCircle(centerX[i], centerY[i], radius, circlePaint);
            if (on) {
                // The shared paint switches to fill for the inner dot and back to stroke, so the
                // next ring is drawn as an outline.
                circlePaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centerX[i], centerY[i], radius / 3, circlePaint);
                circlePaint.setStyle(Paint.Style.STROKE);
            }
        }
    }

    private void reset() {
        selected.clear();
        error = false;
        drawing = false;
        invalidate();
    }

    // Draws the current pattern in the error colour until the next reset.
    public void markError() {
        // Stays set until reset, which the next touch or delayReset triggers.
        error = true;
        invalidate();
    }

    // Clears the pattern after one second.
    public void delayReset() {
        // Removing first means repeated calls restart the one-second timer instead of queueing
        // several resets.
        removeCallbacks(resetTask);
        postDelayed(resetTask, 1000);
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.onCompleteListener = listener;
    }

    public interface OnCompleteListener {
        void onComplete(String password);
    }
}
