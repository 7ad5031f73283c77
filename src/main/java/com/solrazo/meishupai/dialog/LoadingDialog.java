/*
 * Dialog that shows the refresh_loading drawable through ImageLoader; the public constructor
 * passes theme 0, which makes Dialog use the context's default dialog theme.
 */
package com.solrazo.meishupai.dialog;

import android.app.Dialog;
import android.content.Context;

import com.solrazo.meishupai.R;

import app.media.ImageLoader;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        this(context, 0);
    }
    private LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.view_dialog_loading);
        ImageLoader.loadResImage(findViewById(R.id.loading), R.drawable.refresh_loading);
    }
}
