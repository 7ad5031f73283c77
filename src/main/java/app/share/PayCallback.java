/*
 * Receives a payment's outcome: the order number on success, or a code and message on failure.
 */
package app.share;

/**
 * 支付结果回调（支付宝、微信）
 */
public interface PayCallback {

    void onPaySuccess(String orderNo);

    void onPayFailed(String code, String errMsg);
}
