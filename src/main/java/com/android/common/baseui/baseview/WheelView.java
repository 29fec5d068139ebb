// The common library's vertical wheel picker (ScrollView of text rows, snapping to a row).
package com.android.common.baseui.baseview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are plain TextViews in one vertical container; after a finger lifts, scrollCheck waits for
 * the scroll to settle, snaps to the nearest row and reports the middle row.
 */
public class WheelView extends ScrollView {

    private final LinearLayout container;
    private final int itemHeight;
    private final List<String> items = new ArrayList<String>();
    private int offset = 1;
    private int selectedIndex = 1;
    private OnWheelViewListener onWheelViewListener;
    /**
     * Scroll position seen by the previous check; -1 makes the first check after a lift record the
     * position and wait once more rather than snap.
     */
    private int lastScrollY = -1;

    private final Runnable scrollCheck = new Runnable() {
        @Override
        public void run() {
            int y = getScrollY();
            // Still moving, for example during a fling: remember y and look again in 50 ms, until
            // two checks in a row agree.
            if (y != lastScrollY) {
                lastScrollY = y;
                postDelayed(this, 50);
                return;
            }
            // Nearest row to the top edge; the selected row is offset rows lower. Example: offset
            // 1, rows 80 px, items A, B, C padded to blank, A, B, C, blank; y 130 rounds to row 2,
            // snaps to 160, and selectedIndex 3 reports C.
            int index = Math.round(y / (float) itemHeight);
            smoothScrollTo(0, index * itemHeight);
            selectedIndex = index + offset;
            refreshItemColors();
            // Only indices inside the padded list reach the listener.
            if (onWheelViewListener != null && selectedIndex < items.size()) {
                onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        // Row height is 40 dp, truncated to whole pixels.
        itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
    }

    // Number of blank rows above and below the items; the selected row is the middle one.
    public void setOffset(int offset) {
        this.offset = offset;
    }

    // The list is padded with offset blank rows at each end, so listener indices include the offset.
    public void setItems(List<String> list) {
        items.clear();
        // Uses the offset as it is now, so setOffset must come before setItems.
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        items.addAll(list);
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        container.removeAllViews();
        for (String item : items) {
            TextView textView = new TextView(getContext());
            textView.setText(item);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            container.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        }
        // Shows exactly 2 × offset + 1 rows; this needs the view to have layout params already, as
        // it does once inflated from XML.
        getLayoutParams().height = itemHeight * (offset * 2 + 1);
        requestLayout();
        refreshItemColors();
    }

    // Scrolls to the position-th item (without the offset); does not call the listener.
    public void setSeletion(int position) {
        final int p = position;
        selectedIndex = p + offset;
        refreshItemColors();
        // The scroll is posted so it runs after the new rows are laid out; before that the content
        // may be too short to scroll to. Offset 1, position 0: y is 0 and the middle row is the
        // first item.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, p * itemHeight);
            }
        });
    }

    private void refreshItemColors() {
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView textView = (TextView) container.getChildAt(i);
            textView.setTextColor(i == selectedIndex ? 0xFF0288CE : Color.GRAY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only a lift or cancel starts the settle check; any pending check is removed first so a
        // single one polls.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            lastScrollY = -1;
            removeCallbacks(scrollCheck);
            postDelayed(scrollCheck, 50);
        }
        return super.onTouchEvent(ev);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.onWheelViewListener = listener;
    }

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }
}
