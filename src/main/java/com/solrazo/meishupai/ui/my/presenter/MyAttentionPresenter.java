/*
 * Loads a paged list and sends a single delete action, telling the replies apart by request code:
 * 0 for loadFollows and 1 for toggleFollow. loadFollows calls getMyHomeworks(page) and
 * toggleFollow calls deleteMyHomework(targetId). The list reply is unwrapped from ResultBean and
 * then from DataBean before it reaches showFollows.
 */
package com.solrazo.meishupai.ui.my.presenter;

import com.solrazo.meishupai.model.DataBean;
import com.solrazo.meishupai.model.ResultBean;
import com.solrazo.meishupai.ui.main.BaseActivity;

import app.api.ServerApiClient;
import app.api.NetworkRequest;

import java.util.List;

public class MyAttentionPresenter implements NetworkRequest.RequestCallback {

    private BaseActivity activity;
    private MyAttentionView view;

    public MyAttentionPresenter(BaseActivity activity, MyAttentionView view) {
        this.activity = activity;
        this.view = view;
    }

    public void loadFollows(int page) {
        NetworkRequest.request(activity, true, 0,
                ServerApiClient.getApiService().getMyHomeworks(page), this);
    }

    public void toggleFollow(int targetId) {
        NetworkRequest.request(activity, true, 1,
                ServerApiClient.getApiService().deleteMyHomework(targetId), this);
    }

    @Override
    public void onSuccess(Object object, int requestCode) {
        ResultBean resultBean = (ResultBean) object;
        switch (requestCode) {
            case 0: //我的关注
                // A list reply with a non-zero status goes to showError instead of showFollows.
                if (resultBean.status == 0) {
                    DataBean dataBean = (DataBean) resultBean.data;
                    List attentionBeans = dataBean.data;
                    view.showFollows(attentionBeans);
                } else view.showError();
                break;
            case 1: //切换关注
                // An action reply with a non-zero status reaches no view method, while a failed
                // transport for either request goes to showError.
                if (resultBean.status == 0) view.showActionSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(Throwable t, int requestCode) {
        view.showError();
    }

    public interface MyAttentionView {

        void showFollows(List attentionBeans);

        void showError();

        void showActionSuccess();

    }
}
