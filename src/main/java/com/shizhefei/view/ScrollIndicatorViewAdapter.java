/*
 * Supplies both the tab strip and the pages for an indicator-and-pager pair. Each page is the view
 * at the same index in the supplied list, and each tab is a single-line TextView whose width is a
 * share of the display width, chosen by how many titles there are. Calling updateTabs swaps the
 * titles and notifies so the tabs are rebuilt.
 */
package com.shizhefei.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;

import java.util.List;

public class ScrollIndicatorViewAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {

    private String[] tabs;
    private List<? extends View> viewList;
    private Context mContext;
    private int textColor;
    private int selectedTextColor;
    private int scrollBarColor;
    /**
     * Display width in pixels, read once at construction and never refreshed; every tab width is a
     * fraction of it.
     */
    private int screenWidth;
    private ScrollIndicatorView indicator;

    /**
     * This constructor uses textColor as selectedTextColor, so tab 0 is drawn with textColor.
     */
    public ScrollIndicatorViewAdapter(Context context, ScrollIndicatorView indicator, String[] tab, List<? extends View> list, int textColor,int scrollBarColor) {
        mContext = context;
        tabs = tab;
        viewList = list;
        this.textColor = textColor;
        this.selectedTextColor = textColor;
        this.scrollBarColor = scrollBarColor;
        this.indicator = indicator;
        screenWidth=((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }
    
    public ScrollIndicatorViewAdapter(Context context, ScrollIndicatorView indicator, String[] tab, List<? extends View> list, int selectedTextColor,int textColor,int scrollBarColor) {
        mContext = context;
        tabs = tab;
        viewList = list;
        this.selectedTextColor = selectedTextColor;
        this.textColor = textColor;
        this.scrollBarColor = scrollBarColor;
        this.indicator = indicator;
        screenWidth=((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    /**
     * The new array should have at least as many titles as the page list, because tabs are indexed
     * by page position.
     */
    public void updateTabs(String[] tab) {
        tabs = tab;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // The page list, not the tabs array, sets the count; with fewer titles than pages,
        // getViewForTab throws ArrayIndexOutOfBoundsException.
        return viewList.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null)
            convertView = new TextView(mContext);
        TextView textView = (TextView) convertView;
        textView.setSingleLine();
        // Only position 0 gets the selected color, and only at the time the tab is built.
        int color = position == 0 ?selectedTextColor:textColor;
        textView.setTextColor(color);
        textView.setText(tabs[position]);
        textView.setMinHeight(dip2px(mContext, 45));
        // One tab takes a third of the width, left-aligned with two leading spaces, and replaces
        // the indicator's scroll bar. Two, four and five tabs split the width evenly. Any other
        // count uses a third, so on a 1080 px screen six tabs are 360 px each, 2160 px in total.
        if(tabs.length==1){
        	textView.setWidth(screenWidth/3);
        	textView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        	textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        	textView.setText("  "+tabs[position]);
        	indicator.setScrollBar(new ColorBar(mContext, scrollBarColor, 1));
        }else if(tabs.length==2){
        	textView.setWidth(screenWidth/2);
        	textView.setGravity(Gravity.CENTER);
        	textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }else if(tabs.length==4){
        	textView.setWidth(screenWidth/4);
        	textView.setGravity(Gravity.CENTER);
        	textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        }else if(tabs.length==5){
        	textView.setWidth(screenWidth/5);
        	textView.setGravity(Gravity.CENTER);
        	textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        }else{
        	textView.setWidth(screenWidth/3);
        	textView.setGravity(Gravity.CENTER);
        	textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }
        return convertView;
    }

    @Override
    public View getViewForPage(int position, View convertView, ViewGroup viewGroup) {
        return viewList.get(position);
    }

    /**
     * 将dip转化为像素值
     *
     * @param context 上下文
     * @param dipsValue dip
     * @return px
     */
    public static int dip2px(Context context, float dipsValue) {
     float ratio = context.getResources().getDisplayMetrics().density;
     // Adding 0.5 before truncating rounds to the nearest pixel: 45 dip at density 2.75 gives
     // 123.75 + 0.5 = 124.25, so 124 px.
     return (int) (dipsValue * ratio + 0.5f);

   }
}
