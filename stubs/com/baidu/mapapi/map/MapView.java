// Stand-in for Baidu's map SDK: a plain FrameLayout that draws no tiles and holds one BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private static String sCustomStylePath;
    private static boolean sCustomEnabled;
    private final BaiduMap mMap = new BaiduMap(this);
    private boolean mZoomControlsShown = true;
    private boolean mScaleControlShown = true;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setCustomMapStylePath(String path) {
        sCustomStylePath = path;
    }

    public static void setMapCustomEnable(boolean enable) {
        sCustomEnabled = enable;
    }

    public BaiduMap getMap() {
        return mMap;
    }

    public void showZoomControls(boolean show) {
        mZoomControlsShown = show;
    }

    public void showScaleControl(boolean show) {
        mScaleControlShown = show;
    }

    /**
     * Both lifecycle calls do nothing in this stub, whereas Baidu's MapView resumes and pauses its
     * map rendering here.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        mMap.clear();
    }
}
