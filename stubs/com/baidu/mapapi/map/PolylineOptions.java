// Stand-in for Baidu's map SDK: the points, width, dotting and textures of a line to add.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    private List<LatLng> mPoints;
    private int mWidth = 5;
    private boolean mDotted;
    private List<BitmapDescriptor> mTextures;
    private List<Integer> mTextureIndex;

    public PolylineOptions points(List<LatLng> points) {
        mPoints = points;
        return this;
    }

    public PolylineOptions width(int width) {
        mWidth = width;
        return this;
    }

    public PolylineOptions dottedLine(boolean dotted) {
        mDotted = dotted;
        return this;
    }

    public PolylineOptions customTextureList(List<BitmapDescriptor> textures) {
        mTextures = textures;
        return this;
    }

    public PolylineOptions textureIndex(List<Integer> textureIndex) {
        mTextureIndex = textureIndex;
        return this;
    }

    @Override
    Overlay createOverlay() {
        // Only the points reach the Polyline, and width, dotting and textures are dropped, whereas
        // Baidu's Polyline is drawn with them.
        Polyline polyline = new Polyline();
        polyline.mPoints = mPoints;
        return polyline;
    }
}
