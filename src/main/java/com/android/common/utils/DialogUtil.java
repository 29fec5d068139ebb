/*
 * Wraps an AlertDialog whose confirm button is rewired once the dialog is shown. Confirming closes
 * it without firing dismissListener and then calls okListener.
 */
package com.android.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

// A message dialog with one confirm button; the dismiss listener runs when it is closed otherwise.
public class DialogUtil {
    private final AlertDialog dialog;

    public DialogUtil(Context context, String title, String message, final View.OnClickListener okListener,
                      DialogInterface.OnDismissListener dismissListener) {
        // The null listener only makes the button exist; its click handling is replaced in onShow.
        dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).create();
        dialog.setOnDismissListener(dismissListener);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // The button view exists only after show. Setting its listener here replaces the
                // default auto-dismiss.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cleared before dismiss so that confirming skips dismissListener; it
                        // stays cleared if the dialog is shown again.
                        dialog.setOnDismissListener(null);
                        dialog.dismiss();
                        if (okListener != null) {
                            okListener.onClick(v);
                        }
                    }
                });
            }
        });
    }

    public void showDiaglog() {
        dialog.show();
    }
}
