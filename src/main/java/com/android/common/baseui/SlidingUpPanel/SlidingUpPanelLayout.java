// The common library's sliding-up panel: child 0 is the main content, child 1 the panel at the bottom.
package com.android.common.baseui.SlidingUpPanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SlidingUpPanelLayout extends ViewGroup {

    /**
     * There are three panel states, and onLayout turns each into the panel's top edge: expanded at
     * 0, collapsed showing a header strip, and hidden just below the bottom.
     */
    private static final int STATE_COLLAPSED = 0;
    private static final int STATE_EXPANDED = 1;
    private static final int STATE_HIDDEN = 2;

    private int state = STATE_COLLAPSED;
    /**
     * This is the height of the visible header in pixels, from 68 dp; at density 2.0 it is 136 px.
     */
    private final int panelHeight;
    private final int touchSlop;
    /**
     * This is where the last down event landed, compared on the up event to tell a tap from a
     * drag.
     */
    private float downX;
    private float downY;
    private PanelSlideListener panelSlideListener;

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        panelHeight = (int) (68 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View getPanel() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every child is measured exactly to the layout's full size, so the panel is as tall as
        // the view and only its top offset changes.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (getChildCount() > 0) {
            getChildAt(0).layout(0, 0, width, height);
        }
        View panel = getPanel();
        if (panel != null) {
            // With height 1000 and a 136 px header, collapsed gives top 864, and the panel runs to
            // 1864, below the view. Hidden gives top 1000, fully off the bottom.
            int top = state == STATE_EXPANDED ? 0 : (state == STATE_COLLAPSED ? height - panelHeight : height);
            panel.layout(0, top, width, top + height);
        }
    }

    // A tap on the visible header of the collapsed panel expands it; a tap on the top of the
    // expanded panel collapses it.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View panel = getPanel();
        if (panel == null || state == STATE_HIDDEN) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP
                && Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop
                && ev.getY() >= panel.getTop() && ev.getY() < panel.getTop() + panelHeight) {
            if (state == STATE_COLLAPSED) {
                expandPanel();
            } else {
                collapsePanel();
            }
        }
        // This always returns false, so children still receive every event, and the expand or
        // collapse happens as a side effect of watching the up event.
        return false;
    }

    // Receives the rest of the gesture when no child took the down event.
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View panel = getPanel();
        if (panel == null || state == STATE_HIDDEN) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Claiming the down only inside the header strip makes the rest of that gesture arrive
            // here; a down elsewhere is passed on.
            return ev.getY() >= panel.getTop() && ev.getY() < panel.getTop() + panelHeight;
        }
        // Later events reuse the tap check in onInterceptTouchEvent.
        onInterceptTouchEvent(ev);
        return true;
    }

    /**
     * The state is stored even when there is no panel. With a panel, this hides or shows it,
     * requests the layout that moves it, and then tells the listener. The slide offset passed is
     * only ever 0 or 1, with no values in between.
     */
    private void setState(int newState) {
        state = newState;
        View panel = getPanel();
        if (panel == null) {
            return;
        }
        panel.setVisibility(newState == STATE_HIDDEN ? View.GONE : View.VISIBLE);
        requestLayout();
        if (panelSlideListener == null) {
            return;
        }
        if (newState == STATE_HIDDEN) {
            panelSlideListener.onPanelHidden(panel);
        } else if (newState == STATE_EXPANDED) {
            panelSlideListener.onPanelSlide(panel, 1f);
            panelSlideListener.onPanelExpanded(panel);
        } else {
            panelSlideListener.onPanelSlide(panel, 0f);
            panelSlideListener.onPanelCollapsed(panel);
        }
    }

    public void hidePanel() {
        if (state != STATE_HIDDEN) {
            setState(STATE_HIDDEN);
        }
    }

    // Shows a hidden panel in its collapsed state.
    public void showPanel() {
        if (state == STATE_HIDDEN) {
            setState(STATE_COLLAPSED);
        }
    }

    /**
     * Unlike hidePanel and showPanel, collapsePanel and expandPanel have no guard. The listener is
     * told again even when the state does not change, and collapsePanel also shows a hidden panel.
     */
    public void collapsePanel() {
        setState(STATE_COLLAPSED);
    }

    public void expandPanel() {
        setState(STATE_EXPANDED);
    }

    public boolean isPanelHidden() {
        return state == STATE_HIDDEN;
    }

    public boolean isPanelExpanded() {
        return state == STATE_EXPANDED;
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        this.panelSlideListener = listener;
    }

    public interface PanelSlideListener {

        void onPanelSlide(View panel, float slideOffset);

        void onPanelCollapsed(View panel);

        void onPanelExpanded(View panel);

        void onPanelAnchored(View panel);

        void onPanelHidden(View panel);
    }
}
