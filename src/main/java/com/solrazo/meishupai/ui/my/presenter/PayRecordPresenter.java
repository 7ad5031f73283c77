package com.solrazo.meishupai.ui.my.presenter;

import com.solrazo.meishupai.model.DataBean;
import com.solrazo.meishupai.model.PayRecordBean;
import com.solrazo.meishupai.model.ResultBean;
import com.solrazo.meishupai.ui.main.BaseActivity;

import app.api.ServerApiClient;
import app.api.NetworkRequest;

import java.util.List;

public class PayRecordPresenter implements NetworkRequest.RequestCallback {

    private BaseActivity activity;
    private PayRecordView view;

    public PayRecordPresenter(BaseActivity activity, PayRecordView view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * 加载支付记录，关键字为空时不按关键字查询
     */
    public void loadPayRecords(int type, String keyword) {
        // null and "" both load the unfiltered list. Any other keyword, whitespace included, goes
        // to searchPayRecords.
        if (keyword == null || keyword.equals("")) {
            // Both branches use the request overload without a request code, and onSuccess does
            // not need one.
            NetworkRequest.request(activity, true,
                    ServerApiClient.getApiService().getPayRecords(type),
                    this);
        } else {
            NetworkRequest.request(activity, true,
                    ServerApiClient.getApiService().searchPayRecords(type, keyword),
                    this);
        }
    }

    @Override
    public void onSuccess(Object object, int requestCode) {
        ResultBean resultBean = (ResultBean) object;
        // Only status 0 reaches the view. Other statuses, and failures in onFailure, leave it
        // uncalled.
        if (resultBean.status == 0) {
            DataBean dataBean = (DataBean) resultBean.data;
            List<PayRecordBean> payRecordBeans = dataBean.data;
            view.showPayRecords(payRecordBeans);
        }
    }

    @Override
    public void onFailure(Throwable t, int requestCode) {

    }

    public interface PayRecordView {
        void showPayRecords(List<PayRecordBean> payRecordBeans);
    }
}
