package com.iss.zhhb.pm25.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 欢迎页背景：背景图铺满，标志图水平居中显示在屏幕中部偏上
 */
public class SplashBackgroundView extends View {

    private final Drawable background;
    private final Drawable logo;

    public SplashBackgroundView(Context context, int bgDrawable, int logoDrawable) {
        super(context);
        background = context.getResources().getDrawable(bgDrawable);
        logo = context.getResources().getDrawable(logoDrawable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        background.setBounds(0, 0, width, height);
        background.draw(canvas);
        int logoWidth = Math.min(logo.getIntrinsicWidth() > 0 ? logo.getIntrinsicWidth() : width / 3, width);
        int logoHeight = logo.getIntrinsicHeight() > 0
                ? logo.getIntrinsicHeight() * logoWidth / Math.max(logo.getIntrinsicWidth(), 1) : logoWidth;
        int left = (width - logoWidth) / 2;
        int top = height / 3 - logoHeight / 2;
        logo.setBounds(left, top, left + logoWidth, top + logoHeight);
        logo.draw(canvas);
    }
}
