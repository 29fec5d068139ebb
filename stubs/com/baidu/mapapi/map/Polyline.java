// Stand-in for Baidu's map SDK: a line overlay keeping its points.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {
    List<LatLng> mPoints;

    Polyline() {
    }
}
