/*
 * A TextView that draws its text with the weather icon font from the app's assets, so characters
 * in its text render as that font's glyphs.
 */
package com.iss.zhhb.pm25.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 使用天气图标字体的文本控件
 */
public class WeatherFontTextView extends TextView {

	private Context mContext;

	public WeatherFontTextView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public WeatherFontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	private void initView() {

		// Loaded anew for every instance, from both constructors.
		Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(),
				"iconfont_weather.ttf");

		setTypeface(typeFace);
	}

}
