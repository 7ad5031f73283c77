/*
 * Loads the current account's info through getMeInfo and hands the MeBean to the view when the
 * status is 0; any other status or a failed request calls showError.
 */
package com.solrazo.meishupai.ui.my.presenter;

import com.solrazo.meishupai.model.MeBean;
import com.solrazo.meishupai.model.ResultBean;
import com.solrazo.meishupai.ui.main.BaseActivity;

import app.api.ServerApiClient;
import app.api.NetworkRequest;

/**
 * 个人信息
 */
public class MeInfoPresenter implements NetworkRequest.RequestCallback {

    private BaseActivity activity;
    private MeInfoView view;

    public MeInfoPresenter(BaseActivity activity, MeInfoView view) {
        this.activity = activity;
        this.view = view;
    }

    public void loadMeInfo() {
        // Uses the request overload without a request code, so onSuccess does not branch on one.
        NetworkRequest.request(activity, false, ServerApiClient.getApiService().getMeInfo(), this);
    }

    @Override
    public void onSuccess(Object object, int requestCode) {
        ResultBean resultBean = (ResultBean) object;
        if (resultBean.status == 0) {
            MeBean meBean = (MeBean) resultBean.data;
            view.showMeInfo(meBean);
        } else {
            view.showError();
        }
    }

    @Override
    public void onFailure(Throwable t, int requestCode) {
        view.showError();
    }

    public interface MeInfoView {
        //显示个人信息
        void showMeInfo(MeBean meBean);
        //显示错误信息
        void showError();
    }
}
