/*
 * Pager of guide or introduction images, with a row of dots that marks the current page. onCreate
 * sets the dot drawable and then calls initView, setListener and initData in that order, because
 * the latter two use the views that initView finds. initData picks the image set from the
 * GUIDE_INDEX intent extra and wraps each resource in a GuideImageView. It hands the list to
 * GuidePageAdapter and builds one dot per page. Page changes then refresh the dots and the close
 * text. Subclasses must set guideImgs, introduceImgs and resid before initData runs.
 */
package com.android.common.login;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.iss.common.R;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class GuideActivity extends Activity {
    /**
     * Intent extra key: 0 shows guideImgs on a white background, 1 shows introduceImgs, and any
     * other value shows no pages.
     */
    public static String GUIDE_INDEX = "guide_index";

    private GuidePageAdapter viewPagerAdapter;
    private List<View> views;
    private ViewPager guide_vp;
    private LinearLayout linear;
    public TextView iv_close;
    public ImageButton btn;
    public ImageView imageView;
    public int dotViewres, resid;//dotViewres表示小点的资源；resid表示跳转时按钮的资源

    public int[] guideImgs;//介绍图片
    public int[] introduceImgs;//介绍图片

    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.utils_activity_guide);

        // The translucent status flag exists only from KitKat on, so older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Set before initView and initData, so addDotView has a drawable for each dot.
        dotViewres = R.drawable.utils_dot_selector;

        initView();
        setListener();
        initData();
    }

    /**
     * 初化始控件，需要重写
     */
    protected void initView() {
        guide_vp = (ViewPager) findViewById(R.id.guide_vp);
        linear = (LinearLayout) findViewById(R.id.linear);
        iv_close = (TextView) findViewById(R.id.text_guide_close);
        btn = (ImageButton) findViewById(R.id.utils_button_guide_close);
    }

    /**
     * 初始化数据，需要重写
     */
    protected void initData() {
        // resid stays 0 unless a subclass assigns it first, and with 0 the button gets no
        // background.
        btn.setBackgroundResource(resid);
        // One params object is shared by every page view.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        views = new ArrayList<View>();
        Intent intent = getIntent();
        index = intent.getIntExtra(GUIDE_INDEX, 0);
        switch (index) {
            case 0:
                iv_close.setVisibility(View.VISIBLE);
                guide_vp.setBackgroundColor(getResources().getColor(R.color.white));
                // A null array leaves the list empty, which gives an adapter with zero pages and
                // no dots.
                if (guideImgs != null) {
                    for (int i = 0; i < guideImgs.length; i++) {
                        GuideImageView guideImageView = new GuideImageView(this);
                        guideImageView.setImageRes(guideImgs[i]);
                        guideImageView.setLayoutParams(params);
                        views.add(guideImageView);
                    }
                    addDotView(views.size());
                }
                break;
            case 1:
                iv_close.setVisibility(View.VISIBLE);
                if (introduceImgs != null) {
                    for (int i = 0; i <= introduceImgs.length - 1; i++) {
                        GuideImageView guideImageView = new GuideImageView(this);
                        guideImageView.setImageRes(introduceImgs[i]);
                        guideImageView.setLayoutParams(params);
                        views.add(guideImageView);
                    }
                }
                break;

            default:
                break;
        }
        // The adapter holds this same list, so the pages are exactly the views built above.
        viewPagerAdapter = new GuidePageAdapter(views, this);
        guide_vp.setAdapter(viewPagerAdapter);
        // Builds the dot row for the final page count; addDotView clears the row first, so calling
        // it again does not duplicate dots.
        addDotView(views.size());
    }

    /**
     * 初化事件监听，需要重写
     */
    protected void setListener() {
        // Only page selection is handled; the scroll callbacks are left empty.
        guide_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refreshDotView(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * 添加底部圆点
     * @param size
     */
    private void addDotView(int size) {
        // Clearing first keeps one dot per page no matter how often this runs.
        linear.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 10 px right margin spaces the dots.
        params.setMargins(0, 0, 10, 0);

        for (int i = 0; i < size; i++) {
            View view = new ImageView(this);
            view.setLayoutParams(params);
            view.setBackgroundResource(dotViewres);
            linear.addView(view);
        }

        // Marks the pager's current page at once instead of waiting for the first page change.
        refreshDotView(guide_vp.getCurrentItem());
    }

    /**
     * 刷新底部圆点选中状态
     * @param position
     */
    private void refreshDotView(int position) {
        int childCount = linear.getChildCount();
        // On the last page the close text is hidden; with 4 dots, for example, it hides at
        // position 3. With no dots, childCount - 1 is -1, so the text stays visible.
        if (position == childCount - 1) {
            iv_close.setVisibility(View.GONE);
        } else {
            iv_close.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < childCount; i++) {
            ImageView childAt = (ImageView) linear.getChildAt(i);
            // The current dot is marked by disabling it and enabling every other dot, so the
            // selected look depends on the enabled state in dotViewres.
            if (i == position) {
                childAt.setEnabled(false);
            } else {
                childAt.setEnabled(true);
            }
        }
    }

}
