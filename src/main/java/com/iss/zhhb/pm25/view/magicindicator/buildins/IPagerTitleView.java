/*
 * Title callbacks from CommonNavigator, which calls onSelected with onEnter for the chosen title
 * and onDeselected with onLeave for the rest, each with a fraction of 1.0.
 */
package com.iss.zhhb.pm25.view.magicindicator.buildins;

/**
 * 导航标题：选中/取消选中，以及进入/离开的过渡比例（0~1）
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
