/*
 * Shows no screen of its own: it passes the launching intent to ThirdPartyApi and finishes at
 * once, both when created and when reused for a new intent.
 */
package com.solrazo.meishupai.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.share.ThirdPartyApi;

/**
 * 微信登录、分享结果回调页，由微信SDK启动，把结果交给ThirdPartyApi
 */
public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThirdPartyApi.getInstance().handleWxIntent(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest result.
        setIntent(intent);
        ThirdPartyApi.getInstance().handleWxIntent(intent);
        finish();
    }
}
