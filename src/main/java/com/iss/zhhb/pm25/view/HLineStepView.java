/*
 * setCurrentStep clamps the index and invalidates the view. onDraw then spaces the dots evenly
 * between the paddings and colors each dot, and the segment leading into it, by whether its index
 * has been reached.
 */
package com.iss.zhhb.pm25.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 水平步骤条：24个时段的圆点连线，已走过的步骤高亮
 */
public class HLineStepView extends View {

    private static final int STEP_COUNT = 24;
    private static final int DONE_COLOR = 0xFF1C82D4;
    private static final int UNDONE_COLOR = Color.LTGRAY;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currentStep = 0;

    public HLineStepView(Context context) {
        super(context);
    }

    public HLineStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentStep(int step) {
        // Clamps to 0..23, so -3 shows step 0 and 30 shows step 23.
        this.currentStep = Math.max(0, Math.min(step, STEP_COUNT - 1));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius must fit both height and width; for example, a 480x40 view gives min(10, 5) =
        // 5.
        float radius = Math.min(getHeight() / 4f, getWidth() / (STEP_COUNT * 4f));
        float startX = getPaddingLeft() + radius;
        float endX = getWidth() - getPaddingRight() - radius;
        float centerY = getHeight() / 2f;
        // Dividing the span into 23 gaps places the first and last dot centers one radius inside
        // the paddings.
        float gap = (endX - startX) / (STEP_COUNT - 1);
        paint.setStrokeWidth(radius / 2);
        for (int i = 0; i < STEP_COUNT; i++) {
            float x = startX + gap * i;
            paint.setColor(i <= currentStep ? DONE_COLOR : UNDONE_COLOR);
            if (i > 0) {
                canvas.drawLine(x - gap, centerY, x, centerY, paint);
            }
            // The current dot is drawn 1.5 times the normal radius. The segment into dot i takes
            // dot i's color, so the link to the current step is highlighted.
            canvas.drawCircle(x, centerY, i == currentStep ? radius * 1.5f : radius, paint);
        }
    }
}
