// Stand-in for Baidu's map SDK: an overlay image, kept as a Bitmap, a drawable resource id or an asset name.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    Bitmap mBitmap;
    final int mResId;
    final String mAssetName;

    BitmapDescriptor(Bitmap bitmap, int resId, String assetName) {
        mBitmap = bitmap;
        mResId = resId;
        mAssetName = assetName;
    }

    public void recycle() {
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }
}
