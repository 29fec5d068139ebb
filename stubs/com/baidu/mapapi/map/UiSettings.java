// Stand-in for Baidu's map SDK: the map's gesture and compass settings.
package com.baidu.mapapi.map;

public final class UiSettings {
    private boolean mCompassEnabled = true;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
        mCompassEnabled = enabled;
    }
}
