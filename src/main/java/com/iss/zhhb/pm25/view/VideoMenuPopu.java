/*
 * A popup menu with two entries that reports the chosen entry's index to a listener. The
 * constructor stores the listener and builds the content view, sizing the popup to 30% of the
 * first value from BaseHelper's screen size and wrapping its height. Both entries share one click
 * handler, which dismisses the popup and then calls the listener.
 */
package com.iss.zhhb.pm25.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.util.BaseHelper;

public class VideoMenuPopu extends PopupWindow {

	private Context mContext;
	private int[] screen;

	private LinearLayout menuLayout1;
	private LinearLayout menuLayout2;

	private View rootView;
	private OnItemSelectedListener listener;

	private OnClickListener mClickListener = new OnClickListener() {

		@Override
		public void onClick(final View v) {
			// Maps the clicked entry to 0 or 1; -1 remains only for a view id matching neither.
			// With a null listener the click neither dismisses nor notifies.
			int index = -1;
			switch (v.getId()) {
			case R.id.common_menu_1:
				index = 0;
				break;
			case R.id.common_menu_2:
				index = 1;
				break;
			}
			if (listener != null) {
				dismiss();
				listener.onItemSelectedListener(index);
			}
		}
	};

	public interface OnItemSelectedListener {
		public void onItemSelectedListener(int index);

	}

	public VideoMenuPopu(final Context context,
			final OnItemSelectedListener listener1) {
		super(context);
		mContext = context;
		listener = listener1;
		initView();
	}

	@Override
	public void setBackgroundDrawable(final Drawable background) {
		super.setBackgroundDrawable(background);
	}

	private View initView() {
		screen = BaseHelper.getInstance().getScreenSize(mContext);
		rootView = LayoutInflater.from(mContext).inflate(
				R.layout.layout_video_menu, null);

		menuLayout1 = (LinearLayout) rootView.findViewById(R.id.common_menu_1);
		menuLayout2 = (LinearLayout) rootView.findViewById(R.id.common_menu_2);

		setContentView(rootView);
		// For a first screen value of 1080, the width is 324 pixels after truncation to int.
		this.setWidth((int) (screen[0] * 0.3));
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup take key input, such as back, while it is shown.
		this.setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(mContext.getResources()
				.getColor(R.color.transparent)));
		setListener();
		return rootView;
	}

	private void setListener() {

		menuLayout1.setOnClickListener(mClickListener);
		menuLayout2.setOnClickListener(mClickListener);
	}

}
