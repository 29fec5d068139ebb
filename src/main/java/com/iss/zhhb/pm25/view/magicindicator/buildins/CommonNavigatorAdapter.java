/*
 * Supplies CommonNavigator with the title count, one title view per index and the indicator, all
 * read again on each rebuild.
 */
package com.iss.zhhb.pm25.view.magicindicator.buildins;

import android.content.Context;

/**
 * 为CommonNavigator提供标题与指示器
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
