/*
 * DrawerLayout that turns both incoming measure specs into EXACTLY at their given sizes. This
 * avoids DrawerLayout's exception for non-exact specs, for example when it is placed inside a
 * wrap_content parent.
 */
package com.iss.zhhb.pm25.view;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

public class CustomDrawerLayout extends DrawerLayout {

	public CustomDrawerLayout(Context context) {
		super(context);
	}

	public CustomDrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(
				MeasureSpec.makeMeasureSpec(
						MeasureSpec.getSize(widthMeasureSpec),
						MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(
						MeasureSpec.getSize(heightMeasureSpec),
						MeasureSpec.EXACTLY));
	}
}
