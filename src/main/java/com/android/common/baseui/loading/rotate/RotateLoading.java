/*
 * A dialog that shows a RotateLoadingView centered inside a RelativeLayout, in a window sized to a
 * share of the display with a transparent background drawable. Colors set before the first show
 * are stored, and init applies them, with -1 meaning unset. show starts the spinner after
 * super.show has run onCreate, and dismiss stops it.
 */
package com.android.common.baseui.loading.rotate;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.android.iss.common.R;

/**
 * Rotate Loading Dialog
 */
public class RotateLoading extends Dialog {

	private Context mContext;
	/** 区域进度条 */
	private RotateLoadingView rotateLoading;
	private String loadingText;
	/** 背景颜色 */
	private int loadingBackgroundColor = -1;
	/** 进度条圆圈颜色 */
	private int loadingCircleColor = -1;

	public RotateLoading(Context context) {
		// This uses the default dialog theme rather than a custom style.
		super(context);
		mContext = context;
	}

	public RotateLoading(Context context, String string) {
		super(context);
		mContext = context;
		loadingText = string;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	/** 初始化方法 */
	public void init() {
		// 去除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		rotateLoading = new RotateLoadingView(mContext);
		// 去除背景
		rotateLoading.setBackgroundColor(Color.TRANSPARENT);
		// 设置颜色
		if (loadingCircleColor != -1) {
			rotateLoading.setLoadingColor(loadingCircleColor);
		}

		RelativeLayout layout = new RelativeLayout(mContext);
		layout.addView(rotateLoading);

		// 设置背景颜色
		if (loadingBackgroundColor != -1) {
			layout.setBackgroundColor(loadingBackgroundColor);
		} else {
			// With no color set, the layout stays transparent so only the spinner shows.
			layout.setBackgroundColor(Color.TRANSPARENT);
		}

		setContentView(layout);

		// 设置宽高
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rotateLoading.getLayoutParams();
		// 220 is in raw pixels, so the spinner's physical size varies with screen density.
		params.width = 220;
		params.height = 220;
		// 居中
		params.addRule(RelativeLayout.CENTER_IN_PARENT);

		// 设置大小
		Window mWindow = getWindow();
		WindowManager.LayoutParams params1 = mWindow.getAttributes();
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		params1.width = (int) (dm.widthPixels * 0.8);
		// On a 1920-pixel-tall display this is 691 pixels, since 691.2 is truncated.
		params1.height = (int) (dm.heightPixels * 0.36);
		mWindow.setAttributes(params1);
		mWindow.setBackgroundDrawableResource(R.drawable.dialog_transparent_bg);

	}

	/** 设置最底部背景色 */
	public void setLoadingBackgroundColor(int color) {
		// This is read only in init, so it must be set before the first show.
		loadingBackgroundColor = color;
	}

	/** 设置进度条圆圈颜色 */
	public void setLoadingCircleColor(int color) {
		loadingCircleColor = color;
	}

	@Override
	public void show() {
		super.show();
		// The spinner exists here because super.show runs onCreate on the first call.
		rotateLoading.start();
	}

	@Override
	public void dismiss() {
		// stop is called whenever the spinner exists, without the isStart check the cradle dialog uses.
		if (rotateLoading != null) {
			rotateLoading.stop();
		}
		super.dismiss();
	}

}
