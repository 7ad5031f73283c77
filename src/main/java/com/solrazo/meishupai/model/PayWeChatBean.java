/*
 * Holds the fields of a WeChat pay order as strings filled by Gson, with getters only.
 */
package com.solrazo.meishupai.model;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat pay order from /api/v1/wechatPay, read bare (not inside a ResultBean).
 */
public class PayWeChatBean {
    private String appid;
    private String noncestr;
    /**
     * package is a Java keyword, so the annotation maps that JSON key to mPackage.
     */
    @SerializedName("package")
    private String mPackage;
    private String partnerid;
    private String sign;
    private String prepayid;
    /**
     * timestamp stays as the text received; no number conversion happens here.
     */
    private String timestamp;

    public String getAppid() {
        return appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getmPackage() {
        return mPackage;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getSign() {
        return sign;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
