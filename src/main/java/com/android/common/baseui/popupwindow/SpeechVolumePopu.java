/*
 * A full-screen popup that shows a speech volume level image with cancel and confirm buttons. The
 * constructor builds the view through initView, which in turn wires the click handlers in
 * setListener. Callers then update the image with setProgress while the popup is shown. Each tap
 * calls the optional listener and then dismisses the popup.
 */
package com.android.common.baseui.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.iss.common.R;

/**
 *  Speech volume pop up interaction
 */
public class SpeechVolumePopu extends PopupWindow{
    private Context mContext;
    private OnItemSelectedListener listener;
    private View rootView;
    private TextView closeTv;
    private TextView sureTv;

    /**
     * Volume images in level order; setProgress picks one by index, so the highest valid index is
     * length - 1 (6).
     */
    private int[] volumnProgress = {R.drawable.speech_volume_1, R.drawable.speech_volume_2, R.drawable.speech_volume_3, R.drawable.speech_volume_4, R.drawable.speech_volume_5, R.drawable.speech_volume_6, R.drawable.speech_volume_7};
    private ImageView mVolumnImageView;

    public SpeechVolumePopu(Context context, OnItemSelectedListener listener) {
        super(context);
        this.mContext = context;
        this.listener = listener;
        initView();
    }

    /**
     * Popup background dimming.
     *
     * @param drawable
     */
    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        // Alpha is on a 0 to 255 scale, so 20 leaves the background almost fully transparent;
        // initView passes a white ColorDrawable through here.
        drawable.setAlpha(20);
        super.setBackgroundDrawable(drawable);
    }

    private View initView() {
        rootView = LayoutInflater.from(mContext).inflate(R.layout.utils_layout_popup_speech_volume, null);
        closeTv = rootView.findViewById(R.id.utils_popup_cancel);
        sureTv = rootView.findViewById(R.id.utils_popup_ok);
        mVolumnImageView = rootView.findViewById(R.id.utils_popup_speech_img);
        mVolumnImageView.setTag(volumnProgress[0]);
        setContentView(rootView);
        // Filling the whole window lets the root view's click handler act as a tap-outside cancel.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.white)));
        setAnimationStyle(R.style.utils_popuwindowstyle);
        setListener();
        return rootView;
    }

    /**
     * Shows the volume image for the given progress level.
     *
     * @param progress  progress level
     */
    public void setProgress(int progress) {
        // Two progress steps share one image: progress 5 gives index 2 (speech_volume_3), and 14
        // gives 7, which is clamped to 6. Only the upper end is clamped, so callers must pass
        // progress of zero or more.
        int gradeIndex = progress/2;
        int volumnSize = volumnProgress.length;
        if (gradeIndex >= volumnSize) gradeIndex = volumnSize - 1;
        mVolumnImageView.setImageResource(volumnProgress[gradeIndex]);
    }

    private void setListener() {
        // A tap on the background behaves exactly like the cancel button.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null) {
                    listener.onCancelBtnClick(v);
                }
                dismiss();
            }
        });
        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null) {
                    listener.onCancelBtnClick(v);
                }
                dismiss();
            }
        });
        // The confirm button dismisses the popup even when no listener was given.
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null) {
                    listener.onSureBtnClick(v);
                }
                dismiss();
            }
        });
    }

    /**
     * Callbacks for the cancel and confirm buttons.
     */
    public interface OnItemSelectedListener {
        void onCancelBtnClick(View view);
        void onSureBtnClick(View view);
    }
}
