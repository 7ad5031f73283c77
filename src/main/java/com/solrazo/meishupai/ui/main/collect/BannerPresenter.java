/*
 * Fetches the banner list with this presenter as the NetworkRequest callback. Only a response with
 * status 0 reaches BannerCallback. Other statuses and network failures produce no callback at all,
 * so the caller must not wait for one.
 */
package com.solrazo.meishupai.ui.main.collect;

import com.solrazo.meishupai.model.BannerBean;
import com.solrazo.meishupai.model.ResultBean;
import com.solrazo.meishupai.ui.main.BaseActivity;

import app.api.ServerApiClient;
import app.api.NetworkRequest;

import java.util.List;

/**
 * Banner 列表 Presenter
 */
public class BannerPresenter implements NetworkRequest.RequestCallback {

    private BaseActivity activity;
    private BannerCallback callback;

    public interface BannerCallback {
        void onBannersLoaded(List<BannerBean> banners);
    }

    public BannerPresenter(BaseActivity activity, BannerCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void loadBanners() {
        // This overload passes no request id, so onSuccess does not look at whichRequest.
        NetworkRequest.request(activity, true, ServerApiClient.getApiService().getBannerList(), this);
    }

    @Override
    public void onSuccess(Object result, int whichRequest) {
        ResultBean response = (ResultBean) result;
        List<BannerBean> banners = (List<BannerBean>) response.data;
        if (response.status == 0) {
            callback.onBannersLoaded(banners);
        }
    }

    @Override
    public void onFailure(Throwable t, int whichRequest) {
        // 不显示错误提示
    }
}
