// The common library's SwipeRefreshLayout with pull-up "load more" on its list.
package com.android.common.baseui.baseview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import com.android.iss.common.R;

public class SwipeRefreshUpDownLayout extends SwipeRefreshLayout {

    private final int touchSlop;
    private ListView listView;
    private TextView footerView;
    private OnLoadListener onLoadListener;
    private boolean isLoading;
    /**
     * This guards against adding the footer twice when setLoading(true) is called repeatedly.
     */
    private boolean footerAdded;
    /**
     * These hold the raw screen Y of the down and the latest move, so the pull distance does not
     * depend on how far the list has scrolled.
     */
    private float downY;
    private float lastY;

    public SwipeRefreshUpDownLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        footerView = new TextView(context);
        footerView.setText(R.string.common_loading);
        footerView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        footerView.setPadding(0, padding, 0, padding);
    }

    private ListView getListView() {
        // The search runs until a ListView child is found, and then the result is cached. With
        // several ListView children, the last one wins.
        if (listView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof ListView) {
                    listView = (ListView) child;
                }
            }
        }
        return listView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Positions are recorded before super dispatches, so they are tracked even when the list
        // consumes the gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                lastY = event.getRawY();
                // The load check runs when the finger lifts. setLoading(true) comes before onLoad
                // so a load cannot start twice.
                if (canLoad()) {
                    setLoading(true);
                    onLoadListener.onLoad();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean canLoad() {
        ListView list = getListView();
        // No load starts while a previous load or a pull-to-refresh is running.
        if (onLoadListener == null || isLoading || isRefreshing() || list == null || list.getAdapter() == null) {
            return false;
        }
        // An upward pull of at least the touch slop counts: a down at 800 and an up at 760 is 40
        // px, enough for a 24 px slop. The last adapter item must also be visible.
        boolean pulledUp = downY - lastY >= touchSlop;
        int count = list.getAdapter().getCount();
        return pulledUp && count > 0 && list.getLastVisiblePosition() == count - 1;
    }

    // Shows or hides the "loading" footer under the list.
    public void setLoading(boolean loading) {
        // The flag is set even when no ListView exists, and it then blocks further loads until
        // cleared.
        isLoading = loading;
        ListView list = getListView();
        if (list == null) {
            return;
        }
        if (loading) {
            if (!footerAdded) {
                list.addFooterView(footerView, null, false);
                footerAdded = true;
            }
        } else {
            list.removeFooterView(footerView);
            footerAdded = false;
            downY = 0;
            lastY = 0;
        }
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.onLoadListener = listener;
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
