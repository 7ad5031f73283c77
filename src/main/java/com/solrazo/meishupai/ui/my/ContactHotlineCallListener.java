package com.solrazo.meishupai.ui.my;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;

import app.dialog.ChoiceDialog;

/**
 * 拨打电话
 */
class ContactHotlineCallListener implements ChoiceDialog.ItemClickListener {

    final ContactUsActivity activity;

    ContactHotlineCallListener(ContactUsActivity activity) {
        this.activity = activity;
    }

    /**
     * Ignores the index and dials the trimmed hotlineText number. ACTION_CALL places the call
     * directly, which needs the CALL_PHONE permission.
     */
    @Override
    @SuppressLint("MissingPermission")
    public void onItemClick(int index) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri
            .parse("tel:" + activity.hotlineText.getText().toString().trim()));
        activity.startActivity(intent);
    }
}
