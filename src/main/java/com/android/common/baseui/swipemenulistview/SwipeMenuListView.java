// The common library's ListView whose rows show a menu (on a left swipe or a long press).
package com.android.common.baseui.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * Two gestures open a row's menu, a long press or a leftward swipe on release; both go to
 * showMenu, which asks the creator for items and shows them in a popup over the row.
 */
public class SwipeMenuListView extends ListView {

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private final int touchSlop;
    private float downX;
    private float downY;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Platform touch slop in pixels, scaled for the screen; the swipe thresholds are multiples
        // of it.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press when a menu opens; false lets it go on as
                // usual.
                return showMenu(position);
            }
        });
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            // Leftward swipe: more than three slops left and under two slops vertical; with a 16
            // px slop, over 48 px left and under 32 px up or down.
            if (dx < -touchSlop * 3 && Math.abs(ev.getY() - downY) < touchSlop * 2) {
                // The row is found from where the touch began, not where it ended.
                int position = pointToPosition((int) downX, (int) downY);
                if (position != INVALID_POSITION && showMenu(position)) {
                    // Consumed, so the ListView does not also treat the release as a click.
                    return true;
                }
            }
        }
        return super.onTouchEvent(ev);
    }

    // Shows the creator's menu over the right end of the row; a tap on an item reports
    // (position, menu, item index).
    private boolean showMenu(final int position) {
        // Child views exist only for visible rows, indexed from the first visible one; an
        // off-screen position gives null and no menu.
        View row = getChildAt(position - getFirstVisiblePosition());
        if (menuCreator == null || row == null) {
            return false;
        }
        final SwipeMenu menu = new SwipeMenu();
        // A new SwipeMenu is filled on every show, so items never pile up across shows.
        menuCreator.create(menu);
        List<SwipeMenuItem> items = menu.getMenuItems();
        LinearLayout layout = new LinearLayout(getContext());
        final PopupWindow popup = new PopupWindow(getContext());
        int totalWidth = 0;
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            View button = new View(item.getContext());
            button.setBackgroundResource(item.getBackground());
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    if (onMenuItemClickListener != null) {
                        onMenuItemClickListener.onMenuItemClick(position, menu, index);
                    }
                }
            });
            // Each button is its item's width and the row's height; the widths sum to the popup
            // width.
            layout.addView(button, new LinearLayout.LayoutParams(item.getWidth(), row.getHeight()));
            totalWidth += item.getWidth();
        }
        popup.setContentView(layout);
        popup.setWidth(totalWidth);
        popup.setHeight(row.getHeight());
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        // A transparent background, so outside taps dismiss the popup.
        popup.setBackgroundDrawable(new ColorDrawable(0));
        // Anchored below the row, moved up one row height to cover it and right so its end meets
        // the row's end: row 1080 px, items 200 + 200, x offset 680.
        popup.showAsDropDown(row, row.getWidth() - totalWidth, -row.getHeight());
        return true;
    }

    public interface OnMenuItemClickListener {

        /**
         * The return value is not read by this view.
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }
}
