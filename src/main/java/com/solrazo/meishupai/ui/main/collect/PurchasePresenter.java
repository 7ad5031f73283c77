/*
 * Buys a quantity of a goods item, and every response or network failure ends in exactly one toast
 * plus one callback. Status 0 reports success and status 2 reports too few learning coins. Any
 * other status, and any network failure, reports a failed purchase.
 */
package com.solrazo.meishupai.ui.main.collect;

import com.solrazo.meishupai.model.ResultBean;
import com.solrazo.meishupai.ui.main.BaseActivity;

import app.api.ServerApiClient;
import app.api.NetworkRequest;
import app.media.ToastUtil;

/**
 * 购买功能 Presenter
 */
public class PurchasePresenter implements NetworkRequest.RequestCallback {

    private BaseActivity activity;
    private PurchaseCallback callback;

    public interface PurchaseCallback {
        void onPurchaseSuccess();
        void onPurchaseFailed();
        void onCoinInsufficient();
    }

    public PurchasePresenter(BaseActivity activity, PurchaseCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void purchase(int goodsId, int goodsNumber) {
        // No request id is passed, so onSuccess relies on status alone.
        NetworkRequest.request(activity, true, ServerApiClient.getApiService().purchase(goodsId, goodsNumber), this);
    }

    @Override
    public void onSuccess(Object result, int whichRequest) {
        ResultBean response = (ResultBean) result;
        if (response.status == 0) {
            ToastUtil.showToast("购买成功");
            callback.onPurchaseSuccess();
        } else if (response.status == 2) {
            ToastUtil.showToast("学习币不足，请先购买学习币");
            callback.onCoinInsufficient();
        } else {
            // Covers every status other than 0 and 2, so an unexpected status from the server is
            // still reported as a failure.
            ToastUtil.showToast("购买失败");
            callback.onPurchaseFailed();
        }
    }

    @Override
    public void onFailure(Throwable t, int whichRequest) {
        // A network failure gets the same toast and callback as a rejected status, so the caller
        // cannot tell the two apart.
        ToastUtil.showToast("购买失败");
        callback.onPurchaseFailed();
    }
}
