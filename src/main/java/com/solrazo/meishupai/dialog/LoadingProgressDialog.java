/*
 * Dialog showing one line of progress text: the tips string from the constructor, replaced later
 * through setMessage, which skips the update if the text view was not found.
 */
package com.solrazo.meishupai.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.solrazo.meishupai.R;

public class LoadingProgressDialog extends Dialog {
    private TextView messageView;
    public LoadingProgressDialog(Context context, int themeResId, String tips) {
        super(context, themeResId);
        setContentView(R.layout.view_loading_progress);
        messageView = findViewById(R.id.tv_progress);
        messageView.setText(tips);
    }

    @SuppressLint("SetTextI18n")
    public void setMessage(String message){
        if(messageView != null){
            messageView.setText(message);
        }
    }
}
