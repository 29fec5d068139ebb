/*
 * Frame that holds one CommonNavigator and passes page selections to it; setNavigator first
 * removes any previous child, and onPageSelected does nothing until a navigator is set.
 */
package com.iss.zhhb.pm25.view.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.iss.zhhb.pm25.view.magicindicator.buildins.CommonNavigator;

/**
 * 导航栏容器，承载CommonNavigator并转发选中事件
 */
public class MagicIndicator extends FrameLayout {

    private CommonNavigator navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        removeAllViews();
        this.navigator = navigator;
        // The navigator fills the frame so its scroll view gets the full width.
        addView(navigator, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }
}
