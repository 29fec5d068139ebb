// Stand-in for Baidu's map SDK: the box spanned by the points given to its Builder (a point box at 0,0 if given none).
package com.baidu.mapapi.model;

public class LatLngBounds {
    public final LatLng northeast;
    public final LatLng southwest;

    LatLngBounds(LatLng northeast, LatLng southwest) {
        this.northeast = northeast;
        this.southwest = southwest;
    }

    public LatLng getCenter() {
        return new LatLng((northeast.latitude + southwest.latitude) / 2, (northeast.longitude + southwest.longitude) / 2);
    }

    public static final class Builder {
        private double north, south, east, west;
        private boolean empty = true;

        public Builder include(LatLng point) {
            if (point == null) {
                return this;
            }
            north = empty ? point.latitude : Math.max(north, point.latitude);
            south = empty ? point.latitude : Math.min(south, point.latitude);
            east = empty ? point.longitude : Math.max(east, point.longitude);
            west = empty ? point.longitude : Math.min(west, point.longitude);
            empty = false;
            return this;
        }

        public LatLngBounds build() {
            return new LatLngBounds(new LatLng(north, east), new LatLng(south, west));
        }
    }
}
