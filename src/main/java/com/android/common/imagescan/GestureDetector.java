/*
 * Contract for passing touch events to a recognizer that reports gestures to a listener.
 */
package com.android.common.imagescan;

import android.view.MotionEvent;

public interface GestureDetector {
    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);
}
