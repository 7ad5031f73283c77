/*
 * Loads paged payment records, optionally filtered by month, and hands the list to the view.
 * Without a month it calls getPayRecords(page), and with one it calls searchPayRecords(page,
 * month). Neither call passes a request code, so both replies go through the same onSuccess path.
 */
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
     * 加载支付记录，月份为空时不按月份查询
     */
    public void loadPayRecords(int page, String month) {
        // null and "" both load the unfiltered list. Any other month, whitespace included, goes
        // to searchPayRecords.
        if (month == null || month.equals("")) {
            NetworkRequest.request(activity, true,
                    ServerApiClient.getApiService().getPayRecords(page),
                    this);
        } else {
            NetworkRequest.request(activity, true,
                    ServerApiClient.getApiService().searchPayRecords(page, month),
                    this);
        }
    }

    @Override
    public void onSuccess(Object object, int requestCode) {
        ResultBean resultBean = (ResultBean) object;
        // Only status 0 reaches the view; other statuses and failed requests produce no callback.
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
