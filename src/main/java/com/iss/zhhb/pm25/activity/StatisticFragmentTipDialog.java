/*
 * Shows a layout chosen by the caller as a full-screen, transparent, title-less dialog that slides
 * in from the right and closes only when its tip layout is tapped. The layout resource passed to
 * the constructor must contain a RelativeLayout with id statisticfragment_tip_layout, since
 * onCreate attaches the dismiss listener to it.
 */
package com.iss.zhhb.pm25.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.android.common.utils.ActivityUtils;
import com.iss.zhhb.pm25.R;

public class StatisticFragmentTipDialog extends Dialog {
	private Activity mContext;
	private View rootView;
	private RelativeLayout	layout;
	private int resource;

	public StatisticFragmentTipDialog(Activity context, int resource) {
		super(context);
		mContext = context;
		this.resource = resource;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which is called later in this method.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除title
		// Back presses and outside touches cannot dismiss the dialog, so the click listener below
		// is the only way to close it.
		this.setCancelable(false);
		this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		rootView = getLayoutInflater().inflate(resource, null);
		rootView.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.infromright));
		layout = (RelativeLayout) rootView.findViewById(R.id.statisticfragment_tip_layout);

		int statusBarHeight = 0;//状态栏高度
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Rect frame = new Rect();
			this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			statusBarHeight = frame.top;
			Window sWindow = this.getWindow();
			sWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			int statusHeight = ActivityUtils.getStatusHeight(mContext);

		}
		this.setContentView(rootView);
		// Sizes the window to the full screen so the transparent background covers it.
		this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

		layout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				StatisticFragmentTipDialog.this.dismiss();
			}
		});
	}
}
