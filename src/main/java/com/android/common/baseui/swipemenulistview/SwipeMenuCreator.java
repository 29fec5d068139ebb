// The common library's swipe-menu factory: fills the menu shown for a list row.
package com.android.common.baseui.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
