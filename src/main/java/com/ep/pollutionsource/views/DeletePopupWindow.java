/*
 * Shows a full-screen action sheet at the bottom with look, delete and cancel actions for one list
 * position. The constructor inflates the view and shows it at the bottom of the given parent
 * immediately, so the caller sets the PopuListener right after constructing it. A tap on look or
 * delete reports the position to that listener and then closes the sheet. Cancel, or a tap on the
 * backdrop, only closes it.
 */
package com.ep.pollutionsource.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ep.pollutionsource.R;

@SuppressLint({"ShowToast", "InflateParams"})
public class DeletePopupWindow extends PopupWindow implements View.OnClickListener {

    private PopuListener listener;

    private Activity activity;

    // This is the position of the item the sheet acts on. It is fixed at construction and passed
    // back unchanged.
    private int position;

    private RelativeLayout popuRL;

    private TextView look;
    private TextView delete;
    private TextView cancle;

    public interface PopuListener {
        void lookListener(int position);

        void deleteListener(int position);
    }

    // onClick calls the listener without a null check, so the listener must be set before look or
    // delete is tapped.
    public void setListener(PopuListener listener) {
        this.listener = listener;
    }

    public DeletePopupWindow(Activity activity, View parent, int position) {
        super(activity);

        this.activity = activity;
        this.position = position;

        View view = View.inflate(activity, R.layout.pollution_layout_report_warn_popupwindows,
                null);
        view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.pop_enter));

        popuRL = (RelativeLayout) view.findViewById(R.id.report_warn_popup);
        look = (TextView) view.findViewById(R.id.report_warn_look);
        delete = (TextView) view.findViewById(R.id.report_warn_delete);
        cancle = (TextView) view.findViewById(R.id.report_warn_cancel);

        // The sheet fills the window and outside touches are off, so taps around the actions land
        // on the backdrop layout, which dismisses the sheet.
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        this.setAnimationStyle(R.style.popuwindowstyle);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        this.setContentView(view);
        // The sheet is shown here rather than by the caller, and update() then applies the
        // settings above to the showing window.
        this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        this.update();

        setListener();
    }

    // This differs from the public setListener(PopuListener): it routes taps on all four views to
    // onClick.
    private void setListener() {
        popuRL.setOnClickListener(this);
        look.setOnClickListener(this);
        delete.setOnClickListener(this);
        cancle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.report_warn_look) {
            // The listener runs before dismiss, so it sees the sheet still showing.
            listener.lookListener(position);
            dismiss();
        } else if (id == R.id.report_warn_cancel) {
            dismiss();
        } else if (id == R.id.report_warn_delete) {
            listener.deleteListener(position);
            dismiss();
        } else if (id == R.id.report_warn_popup) {
            dismiss();
        }
    }
}
