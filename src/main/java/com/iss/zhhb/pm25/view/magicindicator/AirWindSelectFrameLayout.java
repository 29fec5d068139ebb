/*
 * Builds a fixed five-title tab strip on a white indicator bar inflated from a layout. Every
 * constructor funnels into init, which wires a CommonNavigator into the MagicIndicator.
 * setTabSelector must then be called to install the adapter, because until then the navigator has
 * no titles. A title click records its position in selectIndex, moves the indicator and reports
 * the position and title to the registered listener. selectIndex is the only selection state, and
 * updateFactorIndicator reads it so a later setTabSelector call reopens the last clicked tab
 * rather than the first.
 */
package com.iss.zhhb.pm25.view.magicindicator;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.common.utils.DensityUtil;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.view.magicindicator.buildins.CommonNavigator;
import com.iss.zhhb.pm25.view.magicindicator.buildins.CommonNavigatorAdapter;
import com.iss.zhhb.pm25.view.magicindicator.buildins.IPagerIndicator;
import com.iss.zhhb.pm25.view.magicindicator.buildins.IPagerTitleView;
import com.iss.zhhb.pm25.view.magicindicator.buildins.SimplePagerTitleView;

public class AirWindSelectFrameLayout extends FrameLayout {
    private MagicIndicator magicIndicator;
    private FrameLayout magicIndicatorLayout;
    private CommonNavigator commonNavigator;
    /**
     * Titles in display order; their count also sets how many tabs the adapter reports and how the
     * screen width is split among them.
     */
    private String[] PAGE_TITLES =new String[]{"玫瑰图","风力风向","温度","湿度","压力"};
    private AirWindSelectFrameLayout.OnTabAirWindSelectedListener onTabSelectedListener;
    /**
     * Last clicked position as a decimal string; it stays empty until the first click, which makes
     * updateFactorIndicator fall back to tab 0.
     */
    private  String selectIndex="";
    public AirWindSelectFrameLayout(Context context) {
        super(context);
        init(context);
    }

    public AirWindSelectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AirWindSelectFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AirWindSelectFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.top_airwind_indicator_layout, this);
        magicIndicatorLayout = (FrameLayout) findViewById(R.id.magic_indicator_layout);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        magicIndicator.setBackgroundColor(Color.WHITE);
        commonNavigator = new CommonNavigator(context);
        magicIndicator.setNavigator(commonNavigator);

        // Dividers are drawn only between titles, with 12 dp of padding at both ends of each
        // divider.
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(DensityUtil.dip2px(context, 12));
    }

    /**
     * Each call replaces the navigator's adapter; currentFactorCode is not read here, so the
     * starting tab comes only from selectIndex.
     */
    public void setTabSelector(final Context mContext,String currentFactorCode) {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Display width in pixels, read once and captured by every title view this adapter
        // creates.
        final int  screenWidth =  wm.getDefaultDisplay().getWidth();
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return PAGE_TITLES == null ? 0 : PAGE_TITLES.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(mContext);
                simplePagerTitleView.setText(PAGE_TITLES[index]);
                simplePagerTitleView.setTag(index);
                // Each tab gets an equal share of the screen width. For example, a 1080 px screen
                // gives 1080 / 5 = 216 px per tab, and integer division drops any remainder.
                simplePagerTitleView.setWidth(screenWidth/PAGE_TITLES.length);
                simplePagerTitleView.setGravity(Gravity.CENTER);
                simplePagerTitleView.setPadding(0,0,0,0);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                simplePagerTitleView.setNormalColor(mContext.getResources().getColor(R.color.factorselector_normal));
                simplePagerTitleView.setSelectedColor(mContext.getResources().getColor(R.color.factorselector_select));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag set above holds the position as an Integer, so unboxing it gives
                        // the same value as the captured index.
                        int intex = (int) v.getTag();
                        selectIndex=intex+"";
                        // The indicator is moved before the navigator is notified so the redrawn
                        // titles and line show the new selection; the listener is called last,
                        // once the strip already shows the choice.
                        magicIndicator.onPageSelected(index);
                        commonNavigator.notifyDataSetChanged();
                        if (onTabSelectedListener != null) {
                            onTabSelectedListener.selectTab(index,PAGE_TITLES[index]);
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setColors(mContext.getResources().getColor(R.color.factorselector_select));
                linePagerIndicator.setXOffset(0);
                return linePagerIndicator;
            }
        });
        // Applies the remembered selection right after the adapter is installed, so the strip
        // matches selectIndex immediately.
        updateFactorIndicator();

    }
    /**
     * Scans the titles for the position equal to selectIndex: for "3" the loop stops at i = 3 and
     * selects it, while an empty or out-of-range value finds no match and selects tab 0.
     */
    private void updateFactorIndicator(){
        if (PAGE_TITLES != null) {
            for(int i=0;i<PAGE_TITLES.length;i++){
                if (selectIndex.equals(String.valueOf(i))) {
                    magicIndicator.onPageSelected(i);
                    commonNavigator.notifyDataSetChanged();
                    return;
                }
            }
        }
        magicIndicator.onPageSelected(0);
        commonNavigator.notifyDataSetChanged();

    }
    public void setOnTabSelectedListener(AirWindSelectFrameLayout.OnTabAirWindSelectedListener onTabSelectedListener) {
        this.onTabSelectedListener = onTabSelectedListener;
    }

    /**
     * Receives the tab position and its title text, for example 1 and the second entry of
     * PAGE_TITLES.
     */
    public interface OnTabAirWindSelectedListener {
        void selectTab(int index,String factorName);
    }
}
