/*
 * Callbacks CommonNavigator uses: first the list of title views, then the selected index.
 */
package com.iss.zhhb.pm25.view.magicindicator.buildins;

import android.view.View;

import java.util.List;

/**
 * 导航指示器：获得各标题视图，并标出选中的标题
 */
public interface IPagerIndicator {
    void onPositionDataProvide(List<View> titleViews);

    void onPageSelected(int position);
}
