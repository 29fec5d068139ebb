/*
 * A pager title whose text color fades between its normal and selected colors as pages scroll,
 * blended by ArgbEvaluatorHolder. onSelected and onDeselected do nothing, so the color changes
 * only through the leave and enter progress callbacks.
 */
package com.iss.zhhb.pm25.view.magicindicator;

import android.content.Context;

import com.iss.zhhb.pm25.view.magicindicator.buildins.SimplePagerTitleView;

public class ColorTransitionPagerTitleView extends SimplePagerTitleView {
    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
    }

    @Override
    public void onDeselected(int index, int totalCount) {
    }

    //当要离开这个页面时调用此方法
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // At leavePercent 0 the text keeps the selected color, and at 1 it reaches the normal
        // color.
        int color = ArgbEvaluatorHolder.eval(leavePercent, mSelectedColor, mNormalColor);
        setTextColor(color);
    }
    //当要进入这个页面时调用此方法
    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {   // 进入
        // The reverse of onLeave: enterPercent 0 gives the normal color and 1 the selected color.
        int color = ArgbEvaluatorHolder.eval(enterPercent, mNormalColor, mSelectedColor);
        setTextColor(color);
    }
}
