// The common library's splash view: the background drawable fills the view, the logo sits centred above the middle.
package com.android.common.login;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

public class SplashBackgroundView extends View {

    private final Drawable background;
    private final Drawable logo;

    // A logo id equal to the background id (SplashActivity without a logo) draws no logo.
    public SplashBackgroundView(Context context, int bgDrawable, int logoDrawable) {
        super(context);
        background = bgDrawable != 0 ? context.getResources().getDrawable(bgDrawable) : null;
        logo = logoDrawable != 0 && logoDrawable != bgDrawable ? context.getResources().getDrawable(logoDrawable) : null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (background != null) {
            background.setBounds(0, 0, width, height);
            background.draw(canvas);
        }
        if (logo != null) {
            int logoWidth = Math.min(logo.getIntrinsicWidth() > 0 ? logo.getIntrinsicWidth() : width / 3, width);
            int logoHeight = logo.getIntrinsicHeight() > 0
                    ? logo.getIntrinsicHeight() * logoWidth / Math.max(logo.getIntrinsicWidth(), 1) : logoWidth;
            int left = (width - logoWidth) / 2;
            int top = height / 3 - logoHeight / 2;
            logo.setBounds(left, top, left + logoWidth, top + logoHeight);
            logo.draw(canvas);
        }
    }
}
