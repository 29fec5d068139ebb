// The common library's horizontal progress bar with its percentage drawn beside the bar.
package com.android.common.baseui.baseview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class NumberProgressBar extends View {

    private int progress;
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        reachedPaint.setColor(0xFF3FB837);
        unreachedPaint.setColor(0xFFCCCCCC);
        textPaint.setColor(0xFF3FB837);
        textPaint.setTextSize(12 * density);
        reachedPaint.setStrokeWidth(2 * density);
        unreachedPaint.setStrokeWidth(2 * density);
    }

    // progress in percent, 0..100.
    public void setProgress(int progress) {
        // Values outside the range are clamped, so -5 becomes 0 and 130 becomes 100.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits one line of text plus vertical padding. The bar lines are thinner than
        // the text, so the text sets the height.
        int height = (int) (textPaint.descent() - textPaint.ascent()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = textPaint.measureText(text);
        float gap = textPaint.getTextSize() / 3;
        float left = getPaddingLeft();
        // The label and its two gaps are taken out of the bar length so the label can move along
        // with the progress. With width 300, no padding, text size 30 and label width 24, the gap
        // is 10 and barWidth is 256. At 50% the reached line ends at 128, the label starts at 138,
        // and the grey line runs from 172 to 300.
        float barWidth = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth - gap * 2;
        float centerY = getHeight() / 2f;
        float reachedEnd = left + barWidth * progress / 100f;
        if (progress > 0) {
            canvas.drawLine(left, centerY, reachedEnd, centerY, reachedPaint);
        }
        float textX = reachedEnd + gap;
        // Subtracting half of ascent plus descent centres the glyphs vertically on the bar line.
        canvas.drawText(text, textX, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float unreachedStart = textX + textWidth + gap;
        float end = getWidth() - getPaddingRight();
        // Near 100% the label can reach the right edge, leaving no room for the grey line.
        if (unreachedStart < end) {
            canvas.drawLine(unreachedStart, centerY, end, centerY, unreachedPaint);
        }
    }
}
