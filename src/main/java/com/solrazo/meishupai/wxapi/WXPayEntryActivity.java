package com.solrazo.meishupai.wxapi;

/**
 * 微信支付结果回调页，由微信SDK启动，同WXEntryActivity把结果交给ThirdPartyApi
 */
public class WXPayEntryActivity extends WXEntryActivity {
}
