/*
 * Saves, decodes, rotates and reads the EXIF rotation of bitmaps. readPictureDegree returns
 * degrees in the form rotaingImage takes, and the subsampled decode caps memory use.
 */
package com.android.common.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    // Saves as JPEG (quality 90); recycles the bitmap afterwards when recycle is set.
    public static boolean saveImage(Bitmap bitmap, String path, boolean recycle) {
        if (bitmap == null) {
            return false;
        }
        File file = new File(path);
        // Parent folders are created first so that the stream can open in a new folder; a bare
        // file name has no parent and skips this.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Recycling sits in finally, so with recycle set the bitmap is unusable after the call
            // even when opening the file or compressing failed.
            if (recycle) {
                bitmap.recycle();
            }
        }
    }

    // Decodes a picture file, subsampled so that the bitmap holds at most maxBytes bytes.
    public static Bitmap getBitmapfromSdcardDepressed(String path, int maxBytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the width and height and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Four bytes per pixel are assumed, and the long cast keeps the product from overflowing
        // int. Example: 4000x3000 with maxBytes 4000000 needs 48000000 bytes, then 12000000 at
        // sample 2, then 3000000 at sample 4, which fits.
        while ((long) (options.outWidth / sample) * (options.outHeight / sample) * 4 > maxBytes) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap getBitmapFromUri(Uri uri, Activity activity) throws IOException {
        return MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uri);
    }

    public static Bitmap rotaingImage(int degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Returns a new, filtered bitmap rotated by degree; the input bitmap is left as it is and
        // is not recycled.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    // Rotation in degrees recorded in the picture's EXIF orientation, 0 when none.
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations map to degrees; mirrored orientations and a missing
            // tag give 0, as does an unreadable file below.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
