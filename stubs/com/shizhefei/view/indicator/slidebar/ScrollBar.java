// Replacement for shizhefei ViewPagerIndicator's ScrollBar: the mark a ScrollIndicatorView draws under its selected tab.
package com.shizhefei.view.indicator.slidebar;

import android.graphics.Canvas;

public interface ScrollBar {
    /** Draws the bar under a tab spanning left..right, whose bottom edge is at bottom. */
    void draw(Canvas canvas, int left, int right, int bottom);
}
