/*
 * Builds equally weighted menu items inside a given LinearLayout and keeps their icons and labels
 * in two lists indexed like the images array. setNavigationButtonImages must run before any
 * selection, because setSelected reads buttonImages and the lists that call fills. A click on an
 * item first restyles every item and then reports that item's index to the listener.
 */
package com.iss.zhhb.pm25.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航：按{文字, 图标, 选中图标}生成按钮，点击切换选中状态并回调索引（从0开始）
 */
public class NavigationButtonTools {

    private static final int SELECTED_COLOR = 0xFF1C82D4;
    private static final int NORMAL_COLOR = 0xFF999999;

    private final Context mContext;
    /**
     * Each row needs at least three entries: a text resource at [0], the normal icon at [1] and
     * the selected icon at [2].
     */
    private int[][] buttonImages;
    private final List<ImageView> icons = new ArrayList<ImageView>();
    private final List<TextView> texts = new ArrayList<TextView>();
    private OnMenuSelecedListener onMenuSelecedListener;

    public interface OnMenuSelecedListener {
        void onMenuSeleced(int index);
    }

    public NavigationButtonTools(Context context) {
        this.mContext = context;
    }

    public void setOnMenuSelecedListener(OnMenuSelecedListener listener) {
        this.onMenuSelecedListener = listener;
    }

    public void setNavigationButtonImages(LinearLayout layout, int[][] images) {
        this.buttonImages = images;
        // Removing the old views and clearing both lists lets the method be called again with a
        // new set without leaving stale entries.
        layout.removeAllViews();
        layout.setOrientation(LinearLayout.HORIZONTAL);
        icons.clear();
        texts.clear();
        for (int i = 0; i < images.length; i++) {
            final int index = i;
            LinearLayout item = new LinearLayout(mContext);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(mContext);
            // 24dp is converted to pixels for the screen density; for example, density 3 gives
            // 72px.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                    mContext.getResources().getDisplayMetrics());
            item.addView(icon, new LinearLayout.LayoutParams(size, size));
            TextView text = new TextView(mContext);
            // The int at [0] is passed to setText(int), so it is looked up as a string resource
            // id.
            text.setText(images[i][0]);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            item.addView(text);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelected(index);
                    if (onMenuSelecedListener != null) {
                        onMenuSelecedListener.onMenuSeleced(index);
                    }
                }
            });
            icons.add(icon);
            texts.add(text);
            // Width 0 with weight 1 splits the row evenly, so four items each take a quarter.
            layout.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // The first item starts selected without notifying the listener. An empty array leaves
        // nothing to style.
        setSelected(0);
    }

    /**
     * An index outside 0..size-1 leaves every item in the normal style.
     */
    private void setSelected(int selected) {
        for (int i = 0; i < icons.size(); i++) {
            boolean isSelected = i == selected;
            icons.get(i).setImageResource(buttonImages[i][isSelected ? 2 : 1]);
            texts.get(i).setTextColor(isSelected ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }
}
