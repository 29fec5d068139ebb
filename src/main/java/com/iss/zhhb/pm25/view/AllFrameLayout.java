/*
 * FrameLayout whose height is measured against a nearly unbounded AT_MOST limit, so it grows to
 * fit all its children.
 */
package com.iss.zhhb.pm25.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AllFrameLayout extends FrameLayout {
	public AllFrameLayout(Context context) {
		super(context);
	}

	public AllFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The size is shifted right by two because MeasureSpec keeps the mode in the top two bits,
	 * leaving 30 bits for the size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度不受父布局限制，完整展开所有子view
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
