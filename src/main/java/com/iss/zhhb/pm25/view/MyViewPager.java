/*
 * Passes both constructors through to the library MyViewPager, so layouts can use it under this
 * package.
 */
package com.iss.zhhb.pm25.view;

import android.content.Context;
import android.util.AttributeSet;

public class MyViewPager extends com.ep.pollutionsource.views.MyViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
