/*
 * Horizontally scrolling title bar: a HorizontalScrollView holds a FrameLayout in which the
 * adapter's title views sit in a row and the adapter's indicator is laid over them at full size,
 * so the indicator can use the titles' left and right positions directly. setAdapter and
 * notifyDataSetChanged rebuild titles and indicator from the adapter, then reapply the remembered
 * selection. onPageSelected marks each title selected or deselected, tells the indicator, and
 * scrolls the chosen title toward the middle.
 */
package com.iss.zhhb.pm25.view.magicindicator.buildins;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 可横向滚动的标题栏，标题下方绘制指示器；notifyDataSetChanged后保持当前选中项
 */
public class CommonNavigator extends FrameLayout {

    private final HorizontalScrollView scrollView;
    private final FrameLayout contentLayout;
    private final LinearLayout titleContainer;
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private final List<View> titleViews = new ArrayList<View>();
    private int currentIndex = 0;

    public CommonNavigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        // Lets the content stretch to the full width when the titles are narrower than the bar.
        scrollView.setFillViewport(true);
        contentLayout = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.addView(titleContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.addView(contentLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scrollView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        titleContainer.removeAllViews();
        titleViews.clear();
        if (indicator != null) {
            // The old indicator is removed first so a rebuild never stacks two overlays.
            contentLayout.removeView((View) indicator);
            indicator = null;
        }
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Title views are added as View and later cast to IPagerTitleView, so each one must be
            // both.
            View titleView = (View) adapter.getTitleView(getContext(), i);
            titleContainer.addView(titleView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            titleViews.add(titleView);
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator != null) {
            contentLayout.addView((View) indicator, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            indicator.onPositionDataProvide(titleViews);
        }
        // Keeps the selection across rebuilds unless it no longer exists: selected 4 with a new
        // count of 3 resets it to 0. With zero titles the index stays 0, which LinePagerIndicator
        // ignores as out of range.
        if (currentIndex >= count) {
            currentIndex = 0;
        }
        onPageSelected(currentIndex);
    }

    public void onPageSelected(int position) {
        currentIndex = position;
        int count = titleViews.size();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titleViews.get(i);
            if (i == position) {
                title.onSelected(i, count);
                title.onEnter(i, count, 1.0f, false);
            } else {
                title.onDeselected(i, count);
                title.onLeave(i, count, 1.0f, false);
            }
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
        // An index outside the titles leaves every title deselected and skips scrolling.
        if (position >= 0 && position < count) {
            final View selected = titleViews.get(position);
            // Posted so it runs after layout, when the widths are known.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    // Centers the title: left 500, width 100 and a 400 px bar give 500 - 150 =
                    // 350; titles near the start give a negative x, clamped to 0.
                    int x = selected.getLeft() - (scrollView.getWidth() - selected.getWidth()) / 2;
                    scrollView.smoothScrollTo(Math.max(x, 0), 0);
                }
            });
        }
    }
}
