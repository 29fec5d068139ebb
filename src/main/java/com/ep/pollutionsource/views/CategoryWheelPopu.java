/*
 * Shows two side-by-side wheel pickers, a parent list and a child list, in a full-height popup
 * whose panel takes half the screen height. The constructor fills both wheels from the arrays it
 * is given, starts each on its first item, and then wires the listeners. Each wheel selection is
 * stored as an index shifted down by one and is reported to the listener at once. The confirm
 * button reports the stored pair, and the close button only dismisses. An optional description row
 * can be shown or hidden through setDescriptionTvStr.
 */
package com.ep.pollutionsource.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.baseui.baseview.WheelView;
import com.ep.pollutionsource.R;
import com.ep.pollutionsource.base.BasePollutionSourceHelper;

import java.util.Arrays;

public class CategoryWheelPopu extends PopupWindow {

    private OnItemSelectedListener listener;

    /**
     * These are the last reported selections, already shifted down by one. Both start at 0 to
     * match setSeletion(0), so pressing confirm before any scrolling reports (0, 0).
     */
    private int parentIndex = 0;
    private int childIndex = 0;

    public interface OnItemSelectedListener {
        void onParentItemSelectedListener(int index);

        void onChildItemSelectedListener(int parentIndex, int childIndex);

        void onSureListener(int parentIndex, int childIndex);
    }

    private Context mContext;

    private View rootView;

    private int[] screen;

    private TextView closeTv;
    private TextView sureTv;

    private String[] parentArray;
    private String[] childArray;
    private LinearLayout descriptionLL;//测站详细描述
    private TextView descriptionTv;

    private WheelView wheelParent;
    private WheelView wheelChild;

    public CategoryWheelPopu(Context context, OnItemSelectedListener listener,
                             String[] parentArray, String[] childArray) {
        super(context);

        mContext = context;
        this.listener = listener;
        this.parentArray = parentArray;
        this.childArray = childArray;

        initView();
        initData();
    }

    /**
     * Give callers direct access to the wheels, for example to act on them after a selection
     * callback.
     */
    public WheelView getWheelParent() {
        return wheelParent;
    }

    public WheelView getWheelChild() {
        return wheelChild;
    }

    @Override
    public void setBackgroundDrawable(Drawable mBackground) {
        // Every background passed in, including the white one set in initView, is dimmed to alpha
        // 20 of 255.
        mBackground.setAlpha(20);//设置0-255，0为完全透明
        super.setBackgroundDrawable(mBackground);
    }

    /**
     * A null string, or missing description views, changes nothing. An empty string hides the
     * whole description row. Any other text shows the row and sets the text.
     */
    public void setDescriptionTvStr(String descriptionTvStr) {
        if (this.descriptionTv != null && descriptionTvStr != null) {
            if (descriptionTvStr.length() < 1) {
                descriptionLL.setVisibility(View.GONE);
            } else {
                descriptionLL.setVisibility(View.VISIBLE);
                this.descriptionTv.setText(descriptionTvStr);
            }
        }
    }

    private View initView() {
        screen = BasePollutionSourceHelper.getScreenSize(mContext);
        rootView = LayoutInflater.from(mContext).inflate(R.layout.pollution_layout_categor, null);
        LinearLayout popuUI = (LinearLayout) rootView.findViewById(R.id.popu_ui);
        closeTv = (TextView) rootView.findViewById(R.id.dialog_close);
        sureTv = (TextView) rootView.findViewById(R.id.dialog_sure);
        descriptionLL = (LinearLayout) rootView.findViewById(R.id.station_description_ll);
        descriptionTv = (TextView) rootView.findViewById(R.id.station_description);
        wheelParent = (WheelView) rootView.findViewById(R.id.wheel_view_parent);
        wheelChild = (WheelView) rootView.findViewById(R.id.wheel_view_child);

        setContentView(rootView);
        // The window spans the full screen height, and the panel inside is set to half of it
        // below; for example, 1920 px gives a 960 px panel. Index 0 of the size array feeds widths
        // and index 1 feeds heights.
        setHeight(screen[1]);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.white));
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.popuwindowstyle);

        // This cast holds only while popu_ui sits in a RelativeLayout in the inflated layout.
        RelativeLayout.LayoutParams totalParams = (RelativeLayout.LayoutParams) popuUI.getLayoutParams();
        totalParams.height = (screen[1] / 2);
        popuUI.setLayoutParams(totalParams);
        return rootView;
    }

    private void initData() {
        // Each wheel takes half the screen width, so the two fill the row together. The params are
        // changed in place before the first layout pass.
        LinearLayout.LayoutParams parentParams = (LinearLayout.LayoutParams) wheelParent.getLayoutParams();
        parentParams.width = (screen[0] / 2);
        LinearLayout.LayoutParams childParams = (LinearLayout.LayoutParams) wheelChild.getLayoutParams();
        childParams.width = (screen[0] / 2);

        wheelParent.setOffset(1);
        wheelParent.setItems(Arrays.asList(parentArray));
        wheelParent.setSeletion(0);

        wheelChild.setOffset(1);
        wheelChild.setItems(Arrays.asList(childArray));
        wheelChild.setSeletion(0);

        // The listeners are attached only after both initial selections are set.
        setListener();
    }

    private void setListener() {
        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm reports the stored pair but leaves the popup open. Closing it is up to
                // the listener or the close button.
                if (listener != null) {
                    listener.onSureListener(parentIndex, childIndex);
                }
            }
        });

        wheelParent.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Both wheels use an offset of 1, and the reported index is shifted down by one.
                // For example, a selectedIndex of 3 is stored and reported as 2.
                parentIndex = selectedIndex - 1;
                if (listener != null) {
                    listener.onParentItemSelectedListener(parentIndex);
                }
            }
        });

        wheelChild.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                childIndex = selectedIndex - 1;
                Log.e("wheelChild", "" + childIndex);
                if (listener != null) {
                    // Child events also carry the current parentIndex, so the listener always gets
                    // the full pair.
                    listener.onChildItemSelectedListener(parentIndex, childIndex);
                }
            }
        });
    }
}
