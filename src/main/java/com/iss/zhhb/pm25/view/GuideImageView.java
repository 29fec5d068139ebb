/*
 * Image view that shows a bitmap decoded from a drawable resource, either on the calling thread or
 * on a new background thread. resImageId, guarded by the view's monitor, records the latest
 * request, so a background decode is shown only if no call with another id came in meanwhile. The
 * decoded bitmap reaches the view through a Handler created in the constructor. Passing -1 clears
 * the image.
 */
package com.iss.zhhb.pm25.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

public class GuideImageView extends ImageView {
    private Bitmap mRes;
    private int resImageId = -1;
    /**
     * Created in the constructor, so it posts to the looper of the thread that builds the view.
     */
    private Handler mHandler;

    public GuideImageView(Context context) {
        super(context);
        mHandler = new Handler();
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setImageRes(int res) {
        setImageRes(res, false);
    }

    public void setImageRes(final int resId, boolean loadAsync) {
        synchronized (this) {
            resImageId = resId;
        }
        // 传入ID为-1时清空图片
        if (resId == -1) {
            setImageBitmap(null);
            return;
        }
        if (!loadAsync) {
            mRes = getBitmap(resImageId);
            setImageBitmap(mRes);
        } else {
            Thread t = new Thread() {
                @Override
                public void run() {
                    int preId = resId;
                    Bitmap bmp = getBitmap(resId);
                    synchronized (GuideImageView.this) {
                        int curId = resImageId;
                        // Drops the decoded bitmap if setImageRes was called with a different id
                        // while decoding ran, so an older request cannot replace a newer one.
                        if (preId == curId) {
                            mRes = bmp;
                            post();
                        }
                    }
                }
            };
            t.start();
        }
    }

    private void post() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                setImageBitmap(mRes);
            }
        });
    }

    public void clearImageCache() {
        // Recycles the bitmap and drops the reference only if it is not already recycled; an
        // already recycled bitmap stays referenced.
        if (mRes != null) {
            if (!mRes.isRecycled()) {
                mRes.recycle();
                mRes = null;
            }
        }
    }

    private Bitmap getBitmap(int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel and has no alpha channel.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        return BitmapFactory.decodeResource(getResources(), resId, opt);
    }
}
