/*
 * Lays children out left to right in rows and starts a new row when the next child would overflow
 * the width. onMeasure and onLayout use the same arithmetic: a 6px gap per item, 10px between
 * rows, and the current child's height standing in for each row's height. Children marked GONE are
 * skipped.
 */
package com.iss.zhhb.pm25.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 流式布局
 */
public class FlowLinearLayout extends LinearLayout {

	@SuppressLint("NewApi")
	public FlowLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FlowLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlowLinearLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 父容器给定的宽度
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		// 计算得到的总高度
		int height = 0;

		// 当前行已占用的宽度
		int lineWidth = 0;
		// 当前行号
		int lineIndex = 0;

		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View childView = getChildAt(i);
			if(childView.getVisibility() == View.GONE){
				continue;
			}
			// Measuring with 0, 0 uses UNSPECIFIED specs, so each child takes its natural size and
			// its layout params are ignored.
			childView.measure(0, 0);
			int childWidth = childView.getMeasuredWidth();
			int childHeight = childView.getMeasuredHeight();
			int itemWidth = childWidth + 6;
			// 累加至lineWidth
			lineWidth += itemWidth;
			int nextLine = lineIndex + 1;
			// The height is recomputed for each child, so the last visible child decides it. With
			// a child height of 40, row 0 gives 40+10=50 and row 1 gives 40+40+20=100.
			height = lineIndex * childHeight + childHeight + 10 * nextLine;

			// 超出宽度时换行
			if (lineWidth > sizeWidth) {
				lineIndex = nextLine;
				lineWidth = itemWidth;
				height = nextLine * childHeight + childHeight + 10 * (nextLine + 1);
			}
		}
		// The width is always the full size given by the parent. No visible children gives a
		// height of 0.
		setMeasuredDimension(sizeWidth, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		// 容器总宽
		int containerWidth = r - l;
		// 当前行已占用的宽度
		int lineWidth = 0;
		// 当前行号
		int lineCount = 0;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			
			if(child.getVisibility() == View.GONE){
				continue;
			}
			
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			int itemWidth = childWidth + 6;
			lineWidth += itemWidth;
			int nextLine = lineCount + 1;
			int bottom = lineCount * childHeight + childHeight + 10 * nextLine;

			// 加上之后超出界限，移动到下一行
			if (lineWidth > containerWidth) {
				bottom = nextLine * childHeight + childHeight + 10 * (nextLine + 1);
				lineWidth = itemWidth;
				lineCount = nextLine;
			}

			// The child's right edge sits at lineWidth, so the 6px gap falls to its left. A first
			// child 100 wide and 40 tall spans left 6 to right 106 and top 10 to bottom 50.
			child.layout(lineWidth - childWidth, bottom - childHeight, lineWidth, bottom);
		}

	}
}
