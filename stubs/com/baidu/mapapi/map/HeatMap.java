// Stand-in for Baidu's map SDK: a heat layer of weighted points, added to and removed from a BaiduMap.
package com.baidu.mapapi.map;

import java.util.Collection;

public class HeatMap {
    BaiduMap mMap;
    private final Collection<WeightedLatLng> mData;
    private final int mRadius;
    private final Gradient mGradient;

    HeatMap(Builder builder) {
        mData = builder.mData;
        mRadius = builder.mRadius;
        mGradient = builder.mGradient;
    }

    public void removeHeatMap() {
        if (mMap != null) {
            mMap.removeHeatMap(this);
            mMap = null;
        }
    }

    public static class Builder {
        private Collection<WeightedLatLng> mData;
        private int mRadius = 12;
        private Gradient mGradient;

        /**
         * Takes any radius here, where the SDK throws for a radius outside its allowed range.
         */
        public Builder radius(int radius) {
            mRadius = radius;
            return this;
        }

        public Builder gradient(Gradient gradient) {
            mGradient = gradient;
            return this;
        }

        public Builder weightedData(Collection<WeightedLatLng> data) {
            mData = data;
            return this;
        }

        /**
         * Builds even with no data set, where the SDK throws.
         */
        public HeatMap build() {
            return new HeatMap(this);
        }
    }
}
