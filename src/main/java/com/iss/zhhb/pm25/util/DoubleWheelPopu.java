/*
 * Shows a popup with two side-by-side WheelView pickers, left for a parent list and right for a
 * child list, plus close and confirm buttons and an optional description row. The constructor
 * inflates the layout and sizes the window in initView, then sizes and fills the wheels and
 * attaches listeners in initData. That order matters because initData reads the screen size and
 * wheel views set by initView. Scroll selections are stored as array positions in parentIndex and
 * childIndex and reported to the OnItemSelectedListener, and confirm reports the stored pair. Both
 * wheels are also exposed through getters.
 */
package com.iss.zhhb.pm25.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.baseui.baseview.WheelView;
import com.android.common.utils.DensityUtil;
import com.iss.zhhb.pm25.R;

import java.util.Arrays;

public class DoubleWheelPopu extends PopupWindow {
    private View rootView;
    private TextView closeTv;
    private Context mContext;
    private TextView sureTv;
    private int[] screen;
    private LinearLayout descriptionLL;
    private TextView descriptionTv;

    //左侧的wheel 右侧的wheel 及其数据
    private WheelView wheelParent;
    private WheelView wheelChild;
    private String[] parentArray;
    private String[] childArray;

    /**
     * Both indexes start at 0, so confirming without scrolling reports the first item of each
     * list.
     */
    private int parentIndex = 0;//wheelParent 选中的角标
    private int childIndex = 0;//wheelChild 选中的角标
    private OnItemSelectedListener listener;

    public WheelView getWheelParent() {
        return wheelParent;
    }

    public WheelView getWheelChild() {
        return wheelChild;
    }

    /**
     * Positions passed to these callbacks are zero-based indexes into the arrays given to the
     * constructor.
     */
    public interface OnItemSelectedListener {
        /**
         * 监听左侧wheelview的滚动选中
         *
         * @param parentPos 左侧wheelview 的角标
         */
        void onParentItemSelectedListener(int parentPos);

        /**
         * @param parentPos 左侧wheelview 的角标
         * @param childPos  右侧wheelview 的角标
         */
        void onChildItemSelectedListener(int parentPos, int childPos);

        /**
         * @param parentPos 左侧wheelview 的角标
         * @param childPos  右侧wheelview 的角标
         */
        void onSureListener(int parentPos, int childPos);
    }

    public DoubleWheelPopu(Context mContext, OnItemSelectedListener listener, String[] parentArray, String[] childArray) {
        super(mContext);
        this.mContext = mContext;
        this.listener = listener;
        this.parentArray = parentArray;
        this.childArray = childArray;
        initView();
        initData();
    }

    /**
     * 设置弹窗透明度
     */
    @Override
    public void setBackgroundDrawable(Drawable d) {
        // Sets alpha to 20 out of 255 on whatever drawable is passed, including the white
        // background set in initView, so the window backdrop is nearly transparent.
        d.setAlpha(20);
        super.setBackgroundDrawable(d);
    }

    /**
     * 设置站点描述
     *
     * @param descriptionTvStr
     */
    public void setDescriptionTvStr(String descriptionTvStr) {
        // A null string, or a call made while the description view is null, changes nothing. An
        // empty string hides the description row, and any other text shows it.
        if (descriptionTv != null && descriptionTvStr != null) {
            if (descriptionTvStr.length() < 1) {
                descriptionLL.setVisibility(View.GONE);
            } else {
                descriptionLL.setVisibility(View.VISIBLE);
                descriptionTv.setText(descriptionTvStr);
            }
        }
    }

    private View initView() {
        screen = BaseHelper.getInstance().getScreenSize(mContext);
        rootView = LayoutInflater.from(mContext).inflate(
                R.layout.pollution_layout_categor, null);
        LinearLayout popu_ui = (LinearLayout) rootView.findViewById(R.id.popu_ui);
        closeTv = (TextView) rootView.findViewById(R.id.dialog_close);
        sureTv = (TextView) rootView.findViewById(R.id.dialog_sure);
        descriptionLL = (LinearLayout) rootView.findViewById(R.id.station_description_ll);
        descriptionTv = (TextView) rootView.findViewById(R.id.station_description);

        wheelParent = (WheelView) rootView.findViewById(R.id.wheel_view_parent);
        wheelChild = (WheelView) rootView.findViewById(R.id.wheel_view_child);
        setContentView(rootView);// 设置弹窗内容区域
        // The window spans the full height taken from screen[1], while the inner panel below is
        // set to half of it.
        setHeight(screen[1]);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.white)));
        setAnimationStyle(R.style.popuwindowstyle);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) popu_ui.getLayoutParams();
        // For example, a screen height of 1920 gives a 960-pixel panel; the cast requires popu_ui
        // to sit in a RelativeLayout.
        layoutParams.height = screen[1] / 2;
        popu_ui.setLayoutParams(layoutParams);
        return rootView;
    }

    private void initData() {
        // This is 16dp in pixels. Each wheel gets half the screen width minus two of these, plus
        // one as its inner margin. For a 1080-pixel-wide screen at density 3, dimen is 48 and each
        // wheel is 540 − 96 = 444 pixels wide.
        int dimen = DensityUtil.dip2px(mContext, 16);
        LinearLayout.LayoutParams parentLayoutParams = (LinearLayout.LayoutParams) wheelParent.getLayoutParams();
        parentLayoutParams.width = screen[0] / 2 - dimen * 2;
        parentLayoutParams.rightMargin = dimen;
        LinearLayout.LayoutParams childLayoutParams = (LinearLayout.LayoutParams) wheelChild.getLayoutParams();
        childLayoutParams.width = screen[0] / 2 - dimen * 2;
        childLayoutParams.leftMargin = dimen;
        // With no child items, the parent wheel widens to two thirds of the screen, e.g. 720 of
        // 1080 pixels, while the empty child wheel keeps its width.
        if (childArray.length == 0) {
            parentLayoutParams.width = screen[0] * 2 / 3;
        }
        // Each wheel starts on its first item; the listeners below subtract one from the reported
        // index to match this offset of 1.
        wheelParent.setOffset(1);
        wheelParent.setItems(Arrays.asList(parentArray));
        wheelParent.setSeletion(0);

        wheelChild.setOffset(1);
        wheelChild.setItems(Arrays.asList(childArray));
        wheelChild.setSeletion(0);
        setListener();
    }

    private void setListener() {
        //取消监听
        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        //确定监听
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm does not dismiss the popup; closing is left to the close button or to
                // the listener.
                if (listener != null) {
                    listener.onSureListener(parentIndex, childIndex);
                }
            }
        });

        //左侧wheel的滚动选中监听
        wheelParent.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Turns the reported wheel index into an array position, e.g. a reported 1 becomes
                // 0. childIndex is not reset here, so after a parent change it keeps the old child
                // position until the child wheel reports again.
                parentIndex = selectedIndex - 1;
                if (listener != null) {
                    listener.onParentItemSelectedListener(parentIndex);
                }
            }
        });
        //右侧wheel的滚动选中监听
        wheelChild.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                childIndex = selectedIndex - 1;
                if (listener != null) {
                    // The child callback pairs the last stored parent position with the new child
                    // position.
                    listener.onChildItemSelectedListener(parentIndex, childIndex);
                }
            }
        });
    }

}
