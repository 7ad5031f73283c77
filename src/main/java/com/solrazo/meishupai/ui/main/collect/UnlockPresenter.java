/*
 * Sends setUserType with the given type and maps the response status to one of two callbacks: 0
 * calls onUnlocked and any other value calls onLocked. A network failure calls neither, so the
 * caller must not assume one will always arrive.
 */
package com.solrazo.meishupai.ui.main.collect;

import com.solrazo.meishupai.model.ResultBean;
import com.solrazo.meishupai.ui.main.BaseActivity;

import app.api.ServerApiClient;
import app.api.NetworkRequest;

/**
 * 解锁检测 Presenter
 */
public class UnlockPresenter implements NetworkRequest.RequestCallback {

    private BaseActivity activity;
    private UnlockCallback callback;

    public interface UnlockCallback {
        void onUnlocked();
        void onLocked();
    }

    public UnlockPresenter(BaseActivity activity, UnlockCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void checkUnlock(int type) {
        // The type argument is passed through unchanged, and no request id is set.
        NetworkRequest.request(activity, true, ServerApiClient.getApiService().setUserType(type), this);
    }

    @Override
    public void onSuccess(Object result, int whichRequest) {
        ResultBean response = (ResultBean) result;
        if (response.status == 0) {
            callback.onUnlocked();
        } else {
            callback.onLocked();
        }
    }

    @Override
    public void onFailure(Throwable t, int whichRequest) {
        // 解锁检测失败不做提示
    }
}
