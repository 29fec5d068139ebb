/*
 * Passes the background and logo drawable resources unchanged to the common login splash view.
 */
package com.iss.zhhb.pm25.view;

import android.content.Context;

public class SplashBackgroundView extends com.android.common.login.SplashBackgroundView {

    public SplashBackgroundView(Context context, int bgDrawable, int logoDrawable) {
        super(context, bgDrawable, logoDrawable);
    }
}
