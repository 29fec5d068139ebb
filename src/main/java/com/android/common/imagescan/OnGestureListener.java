package com.android.common.imagescan;

/**
 * Receives gestures in view coordinates. A pinch arrives as onScale, a one-finger move as onDrag,
 * and a release with speed as onFling.
 */
public interface OnGestureListener {
    /**
     * 平移事件监听
     * @param dx x轴平移距离
     * @param dy y轴平移距离
     */
    public void onDrag(float dx, float dy);

    /**
     * 放大事件监听
     * @param scaleFactor 放大比例因子
     * @param focusX 缩放中心x轴坐标
     * @param focusY 缩放中心y轴坐标
     */
    public void onScale(float scaleFactor, float focusX, float focusY);

    /**
     * 惯性随动事件监听
     * @param startX 开始位置x轴坐标
     * @param startY 开始位置y轴坐标
     * @param velocityX x轴方向惯性距离
     * @param velocityY y轴方向惯性距离
     */
    public void onFling(float startX, float startY, float velocityX, float velocityY);
}
