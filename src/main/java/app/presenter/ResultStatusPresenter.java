/*
 * Requests a status for a type and an id and reports it as a single int to a StatusCallback. The
 * value is the response's status field, or -1 when the response is null or the request fails.
 */
package app.presenter;

import com.solrazo.meishupai.model.ResultBean;
import com.solrazo.meishupai.ui.main.BaseActivity;

import app.api.ServerApiClient;
import app.api.NetworkRequest;
import app.api.NetworkRequest.RequestCallback;

public class ResultStatusPresenter implements ResultStatusListener, RequestCallback {

    private BaseActivity host;
    private StatusCallback callback;

    public ResultStatusPresenter(BaseActivity host) {
        this.host = host;
    }

    /**
     * Returns this for chaining; with no callback set, both handlers return without reporting.
     */
    public ResultStatusPresenter setCallback(StatusCallback callback) {
        this.callback = callback;

        return this;
    }

    @Override
    public void onSuccess(Object bean, int requestId) {
        if (callback == null) {
            return;
        }

        ResultBean resultBean = (ResultBean) bean;
        callback.onStatus(resultBean != null? resultBean.status: -1);
    }

    @Override
    public void onFailure(Throwable t, int requestId) {
        if (callback == null) {
            return;
        }

        callback.onStatus(-1);
    }

    public void requestStatus(boolean isShowLoading, int type, int id) {
        // type and id are passed to getStatus unchanged.
        NetworkRequest.request(host, isShowLoading,
                ServerApiClient.getAuxService()
                        .getStatus(type, id), this);
    }
}
