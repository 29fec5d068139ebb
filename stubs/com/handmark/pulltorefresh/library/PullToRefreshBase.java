// Replacement for handmark PullToRefresh's PullToRefreshBase: a vertical LinearLayout around a refreshable view with a header and footer label; a pull at either end (or setRefreshing) calls the OnRefreshListener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permits(Mode end) {
            return this == BOTH || this == end;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final LoadingLayout mHeader;
    private final LoadingLayout mFooter;
    private final LoadingLayoutProxy mProxy;
    private final int mTouchSlop;
    private final int mReleaseDistance;
    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private boolean mRefreshing;
    private float mDownY;
    private Mode mPulling;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mReleaseDistance = (int) (64 * context.getResources().getDisplayMetrics().density);
        mHeader = new LoadingLayout(context);
        mFooter = new LoadingLayout(context);
        mProxy = new LoadingLayoutProxy();
        mRefreshableView = createRefreshableView(context, attrs);
        super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        super.addView(mFooter, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Children given in a layout go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) mRefreshableView).addView(child, index, params);
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
        mCurrentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /** True while (or after) a refresh started from the top. */
    public final boolean isHeaderShown() {
        return mCurrentMode == Mode.PULL_FROM_START;
    }

    /** True while (or after) a refresh started from the bottom. */
    public final boolean isFooterShown() {
        return mCurrentMode == Mode.PULL_FROM_END;
    }

    public final LoadingLayoutProxy getLoadingLayoutProxy() {
        return mProxy;
    }

    /** Starts a refresh from the top (the bottom when only that end pulls) and calls the listener. */
    public final void setRefreshing(boolean doScroll) {
        if (!mRefreshing) {
            startRefresh(mMode.permits(Mode.PULL_FROM_START) ? Mode.PULL_FROM_START : Mode.PULL_FROM_END);
        }
    }

    public final void onRefreshComplete() {
        mRefreshing = false;
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
    }

    /** A completed pull down from the top, as a user would make it. */
    public final void performPullDown() {
        if (!mRefreshing && mMode.permits(Mode.PULL_FROM_START)) {
            startRefresh(Mode.PULL_FROM_START);
        }
    }

    /** A completed pull up from the bottom, as a user would make it. */
    public final void performPullUp() {
        if (!mRefreshing && mMode.permits(Mode.PULL_FROM_END)) {
            startRefresh(Mode.PULL_FROM_END);
        }
    }

    private void startRefresh(Mode end) {
        mCurrentMode = end;
        mRefreshing = true;
        LoadingLayout shown = end == Mode.PULL_FROM_START ? mHeader : mFooter;
        shown.show(shown.refreshingLabel);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
    }

    private boolean atEnd(Mode end) {
        int direction = end == Mode.PULL_FROM_START ? -1 : 1;
        return mMode.permits(end) && !mRefreshableView.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mRefreshing) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
            mPulling = null;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && mPulling == null) {
            float dy = event.getY() - mDownY;
            if (dy > mTouchSlop && atEnd(Mode.PULL_FROM_START)) {
                mPulling = Mode.PULL_FROM_START;
            } else if (-dy > mTouchSlop && atEnd(Mode.PULL_FROM_END)) {
                mPulling = Mode.PULL_FROM_END;
            }
        }
        return mPulling != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mRefreshing) {
            return false;
        }
        if (mPulling == null) {
            onInterceptTouchEvent(event);
            return true;
        }
        float distance = Math.abs(event.getY() - mDownY);
        LoadingLayout shown = mPulling == Mode.PULL_FROM_START ? mHeader : mFooter;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                shown.show(distance >= mReleaseDistance ? shown.releaseLabel : shown.pullLabel);
                return true;
            case MotionEvent.ACTION_UP:
                Mode end = mPulling;
                mPulling = null;
                if (distance >= mReleaseDistance) {
                    startRefresh(end);
                } else {
                    shown.setVisibility(GONE);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mPulling = null;
                shown.setVisibility(GONE);
                return true;
            default:
                return true;
        }
    }

    /** Sets the labels of the header and the footer together. */
    public final class LoadingLayoutProxy {

        public void setPullLabel(CharSequence label) {
            mHeader.pullLabel = label;
            mFooter.pullLabel = label;
        }

        public void setRefreshingLabel(CharSequence label) {
            mHeader.setRefreshingLabel(label);
            mFooter.setRefreshingLabel(label);
        }

        public void setReleaseLabel(CharSequence label) {
            mHeader.releaseLabel = label;
            mFooter.releaseLabel = label;
        }

        public void setLastUpdatedLabel(CharSequence label) {
            mHeader.setLastUpdated(label);
            mFooter.setLastUpdated(label);
        }
    }

    /** The label row shown above or below the refreshable view while pulling and refreshing. */
    static final class LoadingLayout extends LinearLayout {
        CharSequence pullLabel = "下拉刷新";
        CharSequence releaseLabel = "松开刷新";
        CharSequence refreshingLabel = "正在刷新...";
        private final TextView mText;
        private final TextView mSubText;

        LoadingLayout(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
            mText = new TextView(context);
            mSubText = new TextView(context);
            mSubText.setVisibility(GONE);
            addView(mText);
            addView(mSubText);
            setVisibility(GONE);
        }

        void show(CharSequence label) {
            mText.setText(label);
            setVisibility(VISIBLE);
        }

        void setRefreshingLabel(CharSequence label) {
            refreshingLabel = label;
            if (getVisibility() == VISIBLE) {
                mText.setText(label);
            }
        }

        void setLastUpdated(CharSequence label) {
            mSubText.setText(label);
            mSubText.setVisibility(label == null || label.length() == 0 ? GONE : VISIBLE);
        }
    }
}
