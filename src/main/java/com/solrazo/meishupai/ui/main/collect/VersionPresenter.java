/*
 * Requests version information with a fixed argument of 1. Only a response with status 0 and
 * non-null data calls onVersionLoaded, so a failed check is indistinguishable from "no version
 * info" for the caller.
 */
package com.solrazo.meishupai.ui.main.collect;

import com.solrazo.meishupai.model.ResultBean;
import com.solrazo.meishupai.model.VersionBean;
import com.solrazo.meishupai.ui.main.BaseActivity;

import app.api.ServerApiClient;
import app.api.NetworkRequest;

/**
 * APP 版本检测 Presenter
 */
public class VersionPresenter implements NetworkRequest.RequestCallback {

    private BaseActivity activity;
    private VersionCallback callback;

    public interface VersionCallback {
        void onVersionLoaded(VersionBean version);
    }

    public VersionPresenter(BaseActivity activity, VersionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void checkVersion() {
        // The argument 1 is fixed, so every check asks for the same version record.
        NetworkRequest.request(activity, true, ServerApiClient.getApiService().getVersion(1), this);
    }

    @Override
    public void onSuccess(Object result, int whichRequest) {
        ResultBean response = (ResultBean) result;
        // The null check keeps onVersionLoaded from ever receiving a null VersionBean.
        if (response.status == 0 && response.data != null) {
            callback.onVersionLoaded((VersionBean) response.data);
        }
    }

    @Override
    public void onFailure(Throwable t, int whichRequest) {
        // 不显示错误提示
    }
}
