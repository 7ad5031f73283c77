/*
 * Loads a page of records through getMyRecords and passes DataBean's list to showRecords when the
 * status is 0; any other status or a failed request calls showError.
 */
package com.solrazo.meishupai.ui.my.presenter;

import com.solrazo.meishupai.model.DataBean;
import com.solrazo.meishupai.model.ResultBean;
import com.solrazo.meishupai.ui.main.BaseActivity;

import app.api.ServerApiClient;
import app.api.NetworkRequest;

import java.util.List;

public class MyRecordPresenter implements NetworkRequest.RequestCallback {

    private BaseActivity activity;
    private MyRecordView view;

    public MyRecordPresenter(BaseActivity activity, MyRecordView view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * Every page uses request code 0, so onSuccess cannot tell which page a reply belongs to.
     */
    public void loadRecords(int page) {
        NetworkRequest.request(activity, true, 0,
                ServerApiClient.getApiService().getMyRecords(page),
                this);
    }

    @Override
    public void onSuccess(Object object, int requestCode) {
        ResultBean resultBean = (ResultBean) object;
        if (resultBean.status == 0) {
            DataBean dataBean = (DataBean) resultBean.data;
            // The list is passed on unchanged, so the view decides how to treat an empty page.
            view.showRecords(dataBean.data);
        } else view.showError();
    }

    @Override
    public void onFailure(Throwable t, int requestCode) {
        view.showError();
    }

    public interface MyRecordView {

        void showRecords(List records);

        void showError();

    }
}
