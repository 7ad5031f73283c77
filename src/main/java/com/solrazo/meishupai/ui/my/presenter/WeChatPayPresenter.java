/*
 * Creates orders through two calls that send the same JSON body of buy_num and price.
 * createPayOrder uses createOrder with request code 0, and createOrderByChannel uses
 * createWeChatOrder with code 1. onSuccess uses the code to decide how to read the reply and which
 * view method to call. Failures are ignored, so the view gets no callback when either request
 * fails.
 */
package com.solrazo.meishupai.ui.my.presenter;

import com.solrazo.meishupai.model.PayWeChatBean;
import com.solrazo.meishupai.model.ResultBean;
import com.solrazo.meishupai.ui.main.BaseActivity;

import app.api.ServerApiClient;
import app.api.NetworkRequest;

import java.util.HashMap;
import java.util.Map;

public class WeChatPayPresenter implements NetworkRequest.RequestCallback {

    private BaseActivity activity;
    private WeChatPayView view;

    public WeChatPayPresenter(BaseActivity activity, WeChatPayView view) {
        this.activity = activity;
        this.view = view;
    }

    public void createPayOrder(int buyNum, double price) {
        Map<String, Object> params = new HashMap<>();
        // Gson writes both values as JSON numbers; for example, buyNum 2 and price 9.9 give
        // buy_num 2 and price 9.9, in whatever key order the HashMap yields.
        params.put("buy_num", buyNum);
        params.put("price", price);
        String json = new com.google.gson.Gson().toJson(params);
        NetworkRequest.request(activity, true, 0,
                ServerApiClient.getApiService()
                        .createOrder(ServerApiClient.jsonBody(json)), this);
    }


    @Override
    public void onSuccess(Object object, int requestCode) {
        // A code 0 reply is a ResultBean whose data is the order number; only status 0 reaches
        // the view. A code 1 reply is cast directly to PayWeChatBean, not unwrapped from a
        // ResultBean, and carries no status.
        switch (requestCode) {
            case 0: //生成订单编号
                ResultBean resultBean = (ResultBean) object;
                if (resultBean.status == 0) {
                    // data is cast to String, so a status 0 reply whose data is not a string
                    // throws ClassCastException here.
                    view.showOrderNo((String) resultBean.data);
                }
                break;
            case 1: //生成微信订单
                PayWeChatBean PayWeChatBean = (PayWeChatBean) object;
                view.showWeChatPay(PayWeChatBean);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(Throwable t, int requestCode) {

    }

    /**
     * 微信支付
     */
    public void createOrderByChannel(int buyNum, double price) {
        Map<String, Object> params = new HashMap<>();
        params.put("buy_num", buyNum);
        params.put("price", price);
        String json = new com.google.gson.Gson().toJson(params);

        NetworkRequest.request(activity, true, 1,
                ServerApiClient.getApiService()
                        .createWeChatOrder(ServerApiClient.jsonBody(json)), this);
    }

    /**
     * showOrderNo is reached only through createPayOrder, and showWeChatPay only through
     * createOrderByChannel.
     */
    public interface WeChatPayView {

        /**
         * 显示订单编号
         */
        void showOrderNo(String orderNo);

        /**
         * 显示微信支付订单
         */
        void showWeChatPay(PayWeChatBean payWeChatBean);

    }
}
