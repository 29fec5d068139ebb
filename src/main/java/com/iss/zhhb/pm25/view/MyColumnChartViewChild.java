/*
 * Keeps a scrolling parent from taking the chart's small touches: on each down it forbids the
 * parent to intercept, and while moving it lets the parent intercept once the pointer is 10 pixels
 * or more from where it went down. Every event, up included, is still passed on to the chart
 * through super.
 */
package com.iss.zhhb.pm25.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

/**
 *
 * 处理图表滑动与父容器的滑动手势冲突
 */
public class MyColumnChartViewChild extends MyColumnChartView {

    /**
     * Down point and latest move point, truncated to whole pixels; read only by the distance
     * check.
     */
    private int x1 = 0;
    private int x2 = 0;
    private int y1 = 0;
    private int y2 = 0;

    public MyColumnChartViewChild(Context context) {
        super(context);
    }

    public MyColumnChartViewChild(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public MyColumnChartViewChild(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                Log.i("LineChart-dispatch", "ACTION_DOWN");
                this.getParent().requestDisallowInterceptTouchEvent(true);

                x1 = (int) ev.getX();
                y1 = (int) ev.getY();

                break;
            }
            case MotionEvent.ACTION_MOVE: {

                Log.i("LineChart-dispatch", "ACTION_MOVE");

                x2 = (int) ev.getX();
                y2 = (int) ev.getY();

                // Straight-line distance from the down point; moving 6 px across and 8 px down
                // gives 10, so the parent may take over the gesture.
                if (Math.sqrt((y2 - y1) * (y2 - y1) + (x2 - x1) * (x2 - x1)) >= 10) { // 移动距离较大时交给父容器处理
                    Log.i("LineChart-dispatch", "ACTION_MOVE不拦截");
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                    Log.i("LineChart-dispatch", "ACTION_MOVE拦截");
                }

                break;
            }
            case MotionEvent.ACTION_UP: {

                // ACTION_UP is passed on to super so the chart receives it.
                break;
            }




        }

        return super.dispatchTouchEvent(ev);

    }
}
