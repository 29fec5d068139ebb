/*
 * A dialog that hosts a NewtonCradleLoadingView, which it builds in onCreate through init and
 * sizes to a share of the display. Colors set before the first show are only stored, and init
 * applies them, with -1 meaning unset so the view keeps its own color. The message text works the
 * same way. show starts the view's animation after super.show creates the dialog, and dismiss
 * stops the animation if it is still running.
 */
package com.android.common.baseui.loading.newtonball;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.android.iss.common.R;

public class NewtonballLoading extends Dialog {

	private Context mContext;
	private NewtonCradleLoadingView newtonCradleLoading;
	private String loadingText;
	// 背景颜色.
	private int loadingBackgroundColor = -1;
	// 球颜色
	private int loadingBallColor = -1;

	public NewtonballLoading(Context context) {
		super(context, R.style.LoadingDialogTheme);
		mContext = context;
	}

	public NewtonballLoading(Context context, int loadingTextId) {
		super(context, R.style.LoadingDialogTheme);
		mContext = context;
		// The resource id is resolved to a string at once.
		this.loadingText = context.getString(loadingTextId);
	}

	public NewtonballLoading(Context context, String loadingText) {
		super(context, R.style.LoadingDialogTheme);
		mContext = context;
		this.loadingText = loadingText;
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
		newtonCradleLoading = new NewtonCradleLoadingView(mContext);
		// 去除背景
		newtonCradleLoading.setBackgroundColor(Color.TRANSPARENT);
		// 设置背景颜色
		if (loadingBackgroundColor != -1) {
			newtonCradleLoading.setLoadingBackgroundColor(loadingBackgroundColor);
		}
		// 设置球的颜色
		if (loadingBallColor != -1) {
			newtonCradleLoading.setLoadingBallColor(loadingBallColor);
		}

		setContentView(newtonCradleLoading);

		// Null or empty text leaves the view's own message unchanged.
		if (!TextUtils.isEmpty(loadingText)) {
			newtonCradleLoading.setMessageText(loadingText);
		}
		// 设置大小
		Window mWWindow = getWindow();
		WindowManager.LayoutParams params = mWWindow.getAttributes();
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		// On a 1080x1920 display the window is 864 by 307 pixels, since 1920 * 0.16 = 307.2 is
		// truncated.
		params.width = (int) (dm.widthPixels * 0.8);
		params.height = (int) (dm.heightPixels * 0.16);

		mWWindow.setAttributes(params);

	}

	/** 设置背景颜色 */
	public void setLoadingBackgroundColor(int color) {
		// This value is read only in init, so it must be set before the dialog is first shown.
		loadingBackgroundColor = color;
	}

	/** 设置球颜色 */
	public void setLoadingBallColor(int loadingBallColor) {
		this.loadingBallColor = loadingBallColor;
	}

	/** 更新文本 */
	public void setLoadingText(String text) {
		// This forwards straight to the view, which exists only after init, so call it once the
		// dialog has been shown.
		if (!TextUtils.isEmpty(text)) {
			newtonCradleLoading.setMessageText(text);
		}
	}

	/** 更新文本 */
	public void setLoadingText(int loadingTextId) {
		// 0 is never a valid resource id, so it is ignored.
		if (loadingTextId != 0) {
			newtonCradleLoading.setMessageText(loadingTextId);
		}
	}

	@Override
	public void show() {
		super.show();
		newtonCradleLoading.start();
	}

	@Override
	public void dismiss() {

		// The view is null when the dialog is dismissed before it was ever shown.
		if (newtonCradleLoading != null && newtonCradleLoading.isStart()) {
			newtonCradleLoading.stop();
		}
		super.dismiss();
	}

}
