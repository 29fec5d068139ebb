/*
 * Draws one filled, anti-aliased circle centered in the view, with a diameter equal to the view's
 * width. Its color comes from the cradle_ball_color XML attribute, the cyan-blue default, or
 * setLoadingColor. Every constructor runs initView to build the paint that onDraw and
 * setLoadingColor rely on, and onSizeChanged records the size that onDraw reads.
 */
package com.android.common.baseui.loading.newtonball;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.android.iss.common.R;

/**
 * 摆球单个球
 */
public class CradleBall extends View {

	/** 画笔 */
	private Paint paint;

	private int width;
	private int height;
	/** 摆球颜色 */
	private int loadingColor = Color.rgb(0, 221, 255);

	public CradleBall(Context context) {
		super(context);
		initView(null);
	}

	public CradleBall(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(attrs);
	}

	public CradleBall(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(attrs);
	}

	private void initView(AttributeSet attrs) {
		if (attrs != null) {
			// Views built in code pass null attrs, so the default color is kept.
			TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CradleBallView);
			loadingColor = typedArray.getColor(R.styleable.CradleBallView_cradle_ball_color, loadingColor);
			typedArray.recycle();
		}
		// 画笔
		paint = new Paint();
		paint.setColor(loadingColor);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		height = h;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Integer halves: a 25x40 view draws radius 12 at (12, 20), and the radius follows the
		// width even when the height is smaller.
		canvas.drawCircle(width / 2, height / 2, width / 2, paint);
	}

	/** 设置摆球颜色 */
	public void setLoadingColor(int color) {
		loadingColor = color;
		paint.setColor(loadingColor);
		// postInvalidate queues the redraw so the new color shows, and it may be called off the UI
		// thread.
		postInvalidate();
	}

	public int getLoadingColor() {
		return loadingColor;
	}

}
