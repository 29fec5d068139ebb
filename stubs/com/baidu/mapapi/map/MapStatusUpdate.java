// Stand-in for Baidu's map SDK: a change of map status, applied by BaiduMap (bounds are fitted to the map view's size when it has one).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    private final MapStatus mChange;
    private final LatLngBounds mBounds;

    MapStatusUpdate(MapStatus change, LatLngBounds bounds) {
        mChange = change;
        mBounds = bounds;
    }

    MapStatus applyTo(MapStatus current, int widthPx, int heightPx) {
        if (mBounds != null) {
            float zoom = Float.NaN;
            if (widthPx > 0 && heightPx > 0) {
                // At zoom z one pixel spans 2^(18 - z) metres; about 111 km per degree.
                double lat = Math.toRadians(mBounds.getCenter().latitude);
                double dx = (mBounds.northeast.longitude - mBounds.southwest.longitude) * 111320 * Math.cos(lat);
                double dy = (mBounds.northeast.latitude - mBounds.southwest.latitude) * 110540;
                double metresPerPx = Math.max(dx / widthPx, dy / heightPx);
                zoom = metresPerPx > 0 ? (float) (18 - Math.log(metresPerPx) / Math.log(2)) : BaiduMap.MAX_ZOOM;
            }
            return new MapStatus(zoom, mBounds.getCenter(), Float.NaN).over(current);
        }
        return mChange == null ? current : mChange.over(current);
    }
}
