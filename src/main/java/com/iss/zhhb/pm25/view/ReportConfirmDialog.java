/*
 * Wraps an AlertDialog built from one inflated report layout in two modes: a one-button notice
 * where the cancel button is hidden, and a two-button confirm where OK runs a caller listener and
 * cancel closes the dialog. Each constructor fills only its own set of view fields. setButtonText
 * must therefore be given the type matching the constructor used. The caller's dismiss listener
 * fires however the dialog closes.
 */
package com.iss.zhhb.pm25.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.common.utils.DensityUtil;
import com.iss.zhhb.pm25.R;

public class ReportConfirmDialog {

	/**
	 * The fields ending in 1 are set only by the two-button constructor, and those ending in 2
	 * only by the one-button constructor; the other set stays null.
	 */
	private View view1, view2;
	private AlertDialog mAlertDialog;
	private TextView cancelTv1, okTv1, contentTv1, okTv2, contentTv2;

	@SuppressLint("NewApi")
	public ReportConfirmDialog(Context context, String content, String okStr,
			DialogInterface.OnDismissListener dismissListener) {

		AlertDialog.Builder ADialog = new AlertDialog.Builder(context);
		view2 = LayoutInflater.from(context).inflate(
				R.layout.layout_reportdialog, null);
		contentTv2 = (TextView) view2.findViewById(R.id.dialog_title_tv);
		TextView cancelTv = (TextView) view2.findViewById(R.id.dialog_btn_cancel);
		okTv2 = (TextView) view2.findViewById(R.id.dialog_btn_ok);
		contentTv2.setText(content);

		cancelTv.setVisibility(View.GONE);
		okTv2.setText(okStr);
		// The only visible button is made 140 dp wide, converted to pixels for the device density.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) okTv2.getLayoutParams();
		params.width = DensityUtil.dip2px(context, 140);
		ADialog.setView(view2);

		// Clicks on the layout's root view close the dialog.
		view2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});

		ADialog.setOnDismissListener(dismissListener);
		mAlertDialog = ADialog.create();
	}

	@SuppressLint("NewApi")
	public ReportConfirmDialog(Context context, String content, String cancelStr,
			String okStr, View.OnClickListener onclick,
			DialogInterface.OnDismissListener dismissListener) {
		AlertDialog.Builder ADialog = new AlertDialog.Builder(context);
		view1 = LayoutInflater.from(context).inflate(
				R.layout.layout_reportdialog, null);
		contentTv1 = (TextView) view1.findViewById(R.id.dialog_title_tv);
		cancelTv1 = (TextView) view1.findViewById(R.id.dialog_btn_cancel);
		okTv1 = (TextView) view1.findViewById(R.id.dialog_btn_ok);

		contentTv1.setText(content);
		cancelTv1.setText(cancelStr);
		okTv1.setText(okStr);

		ADialog.setView(view1);
		// OK clicks go only to the caller's listener and do not dismiss, so the caller closes the
		// dialog itself if needed.
		okTv1.setOnClickListener(onclick);
		cancelTv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismissDialog();
			}
		});
		view1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		ADialog.setOnDismissListener(dismissListener);
		mAlertDialog = ADialog.create();
	}

	public void showDiaglog() {
		if (mAlertDialog != null) {
			mAlertDialog.show();
		}
	}

	public void dismissDialog() {
		if (mAlertDialog != null) {
			mAlertDialog.dismiss();
		}
	}

	public void setButtonText(int type, String ok, String ok2, String cancel,
			String content) {
		// Type 1 needs the one-button constructor, and type 2 the two-button one; any other type
		// changes nothing.
		switch (type) {
		case 1:
			contentTv2.setText(content);
			okTv2.setText(ok);

			break;

		case 2:
			// The arguments map as ok2 to the OK button, ok to the cancel button, and cancel to
			// the content text.
			okTv1.setText(ok2);
			cancelTv1.setText(ok);
			contentTv1.setText(cancel);
			break;
		}
	}
}
