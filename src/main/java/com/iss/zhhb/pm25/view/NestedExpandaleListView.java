/*
 * Lets an ExpandableListView report the full height of its rows by ignoring the height limit that
 * its parent passes in.
 */
package com.iss.zhhb.pm25.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 *@desc 重载显示ExpandaleListView    解决Listview 不能完全显示
 */
public class NestedExpandaleListView extends   ExpandableListView {


        public NestedExpandaleListView(Context context, AttributeSet attrs) {
                super(context, attrs);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int expandSpec) {

                // The value MAX_VALUE >> 2 is shifted right by two so that it fits into the spec's
                // size bits beside the mode bits, and AT_MOST lets the content take as much height
                // as it needs.
                int expandSpecNew= MeasureSpec.makeMeasureSpec(    Integer.MAX_VALUE >> 2,

                                MeasureSpec.AT_MOST);

                super.onMeasure(widthMeasureSpec, expandSpecNew);

        }

}
