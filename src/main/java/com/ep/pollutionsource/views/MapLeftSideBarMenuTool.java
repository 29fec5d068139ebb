/*
 * Builds a vertical column of toggle boxes inside a LinearLayout that the caller supplies. Each
 * row of menusStr holds string resource ids: column 0 is the normal title, column 1 the title when
 * checked, and column 2 a small caption. setMenuItems turns each row into a clickable box whose
 * view id is the row index plus ID_OFFSET and whose Boolean tag holds the checked state. The
 * shared click listener flips that tag, swaps the title and reports the row index and new state to
 * the OnMenuSelecedListener. setMenuItems must run before any click or getLayoutAtPosition can
 * find a box.
 */
package com.ep.pollutionsource.views;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MapLeftSideBarMenuTool {
    final private int WHITE_COLOR = 0xFFFFFFFF;
    final private int NORMA_LCOLOR = 0xFF808080;
    private int ID_OFFSET = 19;
    private OnMenuSelecedListener menuSelecedListener;

    private int[][] menusStr;
    private LinearLayout sideBarMenu;
    private Context mContext;

    public MapLeftSideBarMenuTool(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The 0.5 added before truncating rounds to the nearest pixel: at density 2.75, 10 dp gives
     * 27.5 + 0.5 = 28.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dpValue * scale + 0.5f);
    }

    public void setMenuItems(LinearLayout sideBarMenu, int[][] menusStr) {
        sideBarMenu.removeAllViews();
        this.sideBarMenu = sideBarMenu;
        this.menusStr = menusStr;

        final int dp_10 = dip2px(mContext, 10);
        final int dp_30 = dip2px(mContext, 30);
        final int dp_60 = dip2px(mContext, 30);
        final int dp_12 = dip2px(mContext, 6);
        final int dp_4 = dip2px(mContext, 2);

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER;
        textParams.topMargin = dp_4;
        textParams.width = dp_30;

        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        editParams.gravity = Gravity.CENTER;
        // The negative top margin pulls the caption up against the title above it.
        editParams.topMargin = -dp_4;
        editParams.bottomMargin = dp_4;
        editParams.width = dp_30;

        // Looping from ID_OFFSET lets i serve directly as the view id, and subtracting ID_OFFSET
        // gives the row back. With the offset of 19, the third row gets id 21.
        for (int i=ID_OFFSET;i<menusStr.length+ID_OFFSET;i++) {
            PollutionSourceTextView tv = new PollutionSourceTextView(mContext);
            tv.setText(menusStr[i-ID_OFFSET][0]);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setTextColor(NORMA_LCOLOR);
            tv.setBackgroundColor(WHITE_COLOR);

            TextView tv_edit = new TextView(mContext);
            tv_edit.setText(menusStr[i-ID_OFFSET][2]);
            tv_edit.setGravity(Gravity.CENTER);
            tv_edit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            tv_edit.setTextColor(NORMA_LCOLOR);
            tv_edit.setSingleLine();

            LinearLayout textLayout = new LinearLayout(mContext);
            textLayout.setBackgroundColor(WHITE_COLOR);
            textLayout.setOrientation(LinearLayout.VERTICAL);
            textLayout.addView(tv, textParams);
            textLayout.addView(tv_edit, editParams);

            textLayout.setId(i);
            // Every box starts unchecked, which matches the column-0 title it was given.
            textLayout.setTag(false);
            textLayout.setOnClickListener(mClickListener);


            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(dp_30, dp_60);
            this.sideBarMenu.addView(textLayout, layoutParams);

            // The params are adjusted in place after addView, and the box ends up square at 30 dp
            // on each side.
            layoutParams = (LinearLayout.LayoutParams)textLayout.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = dp_30;
            layoutParams.height = dp_30;

            // Only boxes after the first get a top gap, so the first box sits flush with the top
            // of the column.
            if ((i -ID_OFFSET)>0) {
                layoutParams.topMargin = dp_10;
            }
        }

        sideBarMenu.invalidate();
    }

    public void setOnMenuSelecedListener(OnMenuSelecedListener listener) {
        this.menuSelecedListener = listener;
    }


    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the only record of checked state, and this cast relies on the Boolean set
            // in setMenuItems.
            boolean isCheck = (Boolean) v.getTag();
            v.setTag(!isCheck);
            LinearLayout textLayout = (LinearLayout) v;
            TextView tv = (TextView) textLayout.getChildAt(0);

            // isCheck is the state before this click, so an unchecked box switches to its column-1
            // title.
            if (!isCheck) {
                tv.setText(menusStr[v.getId()-ID_OFFSET][1]);
            } else {
                tv.setText(menusStr[v.getId()-ID_OFFSET][0]);
            }
            if (menuSelecedListener != null) {
                // The listener receives the new state just stored in the tag, not the previous
                // one.
                menuSelecedListener.onMenuSeleced(v, v.getId()-ID_OFFSET, (Boolean)v.getTag());
            }
        }
    };

    public static interface OnMenuSelecedListener { // 供外部调用
        void onMenuSeleced(View view, int nodeIdx, boolean isChecked);
    }

    public LinearLayout getLayoutAtPosition(int position) {
        if (sideBarMenu != null && position <= sideBarMenu.getChildCount()) {
            return (LinearLayout)sideBarMenu.getChildAt(position);
        }
        return null;
    }
}
