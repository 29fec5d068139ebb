/*
 * ImageView that stretches a drawable resource to fill its bounds. It decodes the image either on
 * the calling thread or on a new thread, and keeps the last decoded Bitmap so that clearImageCache
 * can recycle it.
 */
package com.android.common.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

public class GuideImageView extends ImageView{
    //--bitmap
    private Bitmap mRes;
    /**
     * Most recently requested resource id, where -1 means cleared; an async result is shown only
     * if this still matches.
     */
    private int resImageId = -1;
    //--async load
    private Handler mHandler = new Handler();

    public GuideImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
    }

    public void setImageRes(int res) {
        setImageRes(res, false);
    }

    /**
     * 根据资源id设置一张图片
     * @param res 资源id, 为-1时清除图片
     * @param async 是否异步操作, 如果为true, 将开线程根据资源id解码出Bitmap,
     *              若此时仍是最近一次设置的资源id, 则在主线程中显示;
     *              如果为false, 将同步解码并直接显示
     */
    public void setImageRes(int res, boolean async) {
        resImageId = res;
        //--clear resource
        if(res == -1) {
            // Clearing does not recycle mRes; clearImageCache does that.
            setImageBitmap(null);
        }
        else if(async == false) {
            mRes = getBitmap(resImageId);
            setImageBitmap(mRes);
        }
        else {
            new Thread() {
                public void run() {
                    final int fId = res;
                    final Bitmap bmp = getBitmap(res);
                    mHandler.post(new Runnable() {
                        public void run() {
                            // Drops stale results: after setImageRes(A, true) and then
                            // setImageRes(B, true), a late bitmap for A fails this check and is
                            // discarded.
                            if(fId == resImageId) {
                                mRes = bmp;
                                setImageBitmap(mRes);
                            }
                        }
                    });
                }
            }.start();
        }
    }

    public void clearImageCache() {
        if(mRes != null && !mRes.isRecycled()) {
            mRes.recycle();
            mRes = null;
        }
    }

    private Bitmap getBitmap(int res) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha channel.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        return BitmapFactory.decodeResource(getResources(), res, opts);
    }
}
