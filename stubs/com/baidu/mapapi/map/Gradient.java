// Stand-in for Baidu's map SDK: a heat map's colours and their start points.
package com.baidu.mapapi.map;

public class Gradient {
    final int[] mColors;
    final float[] mStartPoints;

    public Gradient(int[] colors, float[] startPoints) {
        mColors = colors;
        mStartPoints = startPoints;
    }
}
