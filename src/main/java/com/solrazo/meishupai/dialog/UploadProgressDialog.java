/*
 * Dialog in the app_dialog style that shows the refresh_loading drawable through Glide, plus a
 * text line that setProgress rewrites with a message and percentage.
 */
package com.solrazo.meishupai.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solrazo.meishupai.R;

public class UploadProgressDialog extends Dialog {
    private TextView messageView;
    public UploadProgressDialog(Context context) {
        this(context, R.style.app_dialog);
    }
    private UploadProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.view_dialog_upload);
        ImageView loadingView = findViewById(R.id.loading);
        Glide.with(context).load(R.drawable.refresh_loading).into(loadingView);
        messageView = findViewById(R.id.message);
    }

    @SuppressLint("SetTextI18n")
    public void setProgress(int progress, String message) {
        // No separator is added: setProgress(42, "Uploading ") shows "Uploading 42%".
        messageView.setText(message + progress + "%");
    }
}
