// Replacement for shizhefei ViewPagerIndicator's OnTransitionTextListener: colours a text tab between its selected and unselected colour.
package com.shizhefei.view.indicator.transition;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class OnTransitionTextListener {
    private int selectColor;
    private int unSelectColor;

    public OnTransitionTextListener setColorId(Context context, int selectColorId, int unSelectColorId) {
        selectColor = context.getResources().getColor(selectColorId);
        unSelectColor = context.getResources().getColor(unSelectColorId);
        return this;
    }

    /** The selected colour as a value, the unselected one as a resource id. */
    public OnTransitionTextListener setColorValue(Context context, int selectColor, int unSelectColorId) {
        this.selectColor = selectColor;
        unSelectColor = context.getResources().getColor(unSelectColorId);
        return this;
    }

    /** selectPercent 1 is fully selected, 0 unselected; values between blend the colours. */
    public void onTransition(View view, int position, float selectPercent) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(blend(unSelectColor, selectColor, selectPercent));
        }
    }

    private static int blend(int from, int to, float f) {
        int color = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = (from >>> shift) & 0xff;
            int b = (to >>> shift) & 0xff;
            color |= (Math.round(a + (b - a) * f) & 0xff) << shift;
        }
        return color;
    }
}
