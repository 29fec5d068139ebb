// Stand-in for Baidu's map SDK: coordinate conversion by identity (all coordinates here are taken as already in Baidu's system).
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {
    private LatLng mCoord;
    private CoordType mFrom;

    public enum CoordType {
        GPS, COMMON
    }

    public CoordinateConverter from(CoordType from) {
        mFrom = from;
        return this;
    }

    public CoordinateConverter coord(LatLng coord) {
        mCoord = coord;
        return this;
    }

    public LatLng convert() {
        return mCoord == null ? null : new LatLng(mCoord.latitude, mCoord.longitude);
    }
}
