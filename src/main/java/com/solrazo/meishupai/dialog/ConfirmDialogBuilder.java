/*
 * Builds and shows a two-button AlertDialog with a settable message and fixed confirm and cancel
 * labels. It reports the choice to a ConfirmListener as 1 for the positive button and 0 for the
 * negative one.
 */
package com.solrazo.meishupai.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class ConfirmDialogBuilder {
    private String message, positiveText, negativeText;
    public ConfirmDialogBuilder() {
        message = "";
        positiveText = "确定";
        negativeText = "取消";
    }
    public ConfirmDialogBuilder setMessage(String value) {
        this.message = value;
        return this;
    }
    public void show(Context context, final ConfirmListener listener){
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton(negativeText, (dialog, which) -> listener.onResult(0))
                .setPositiveButton(positiveText, (dialog, which) -> listener.onResult(1))
                .create()
                .show();
    }

    public interface ConfirmListener{
        void onResult(int result);
    }
}
