package com.easy.course.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Plain message dialog: one button (showSingle) or cancel/confirm (showConfirm). One instance can
 * be shown again and again; a new message replaces the one still open.
 */
public class NormalDialog {

    private Context mContext;
    private AlertDialog mDialog;

    public NormalDialog(Context context) {
        mContext = context;
    }

    /**
     * Message with one button. The callback, if any, gets true when the button is pressed.
     */
    public void showSingle(String message, String btnText, DialogCallback<Boolean> callback) {
        dismiss();
        mDialog = new AlertDialog.Builder(mContext)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(btnText, answer(callback, true))
                .create();
        mDialog.show();
    }

    /**
     * Message with a cancel and a confirm button. The callback gets false for cancel and true for
     * confirm.
     */
    public void showConfirm(String message, String cancelText, String okText, DialogCallback<Boolean> callback) {
        dismiss();
        mDialog = new AlertDialog.Builder(mContext)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(cancelText, answer(callback, false))
                .setPositiveButton(okText, answer(callback, true))
                .create();
        mDialog.show();
    }

    /** A button that closes the dialog and hands its answer to the callback, if any. */
    private static DialogInterface.OnClickListener answer(final DialogCallback<Boolean> callback, final boolean result) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (callback != null) {
                    callback.selectResult(result);
                }
            }
        };
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
