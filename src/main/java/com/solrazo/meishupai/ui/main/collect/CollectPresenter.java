/*
 * Adds or removes a favourite and shares one callback between both requests: collect sends request
 * id 0 and cancelCollect sends id 1, and onSuccess branches on that id. In both cases status 0 or
 * 100 triggers the matching callback and a toast. Any other status, and any network failure, stays
 * silent.
 */
package com.solrazo.meishupai.ui.main.collect;

import com.solrazo.meishupai.model.ResultBean;
import com.solrazo.meishupai.ui.main.BaseActivity;

import app.api.ServerApiClient;
import app.api.NetworkRequest;
import app.media.ToastUtil;

/**
 * 收藏功能 Presenter
 */
public class CollectPresenter implements NetworkRequest.RequestCallback {

    private BaseActivity activity;
    private CollectCallback callback;

    public interface CollectCallback {
        void onCollected();
        void onUncollected();
    }

    public CollectPresenter(BaseActivity activity, CollectCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void collect(int type, int typeId) {
        // Id 0 routes the response to the onCollected branch.
        NetworkRequest.request(activity, true, 0, ServerApiClient.getApiService().collect(type, typeId), this);
    }

    public void cancelCollect(int type, int typeId) {
        // Id 1 routes the response to the onUncollected branch.
        NetworkRequest.request(activity, true, 1, ServerApiClient.getApiService().cancelCollect(type, typeId), this);
    }

    @Override
    public void onSuccess(Object result, int whichRequest) {
        ResultBean response = (ResultBean) result;
        if (whichRequest == 0) {
            // 收藏请求
            if (response.status == 0 || response.status == 100) {
                callback.onCollected();
                ToastUtil.showToast("已收藏");
            }
        } else if (whichRequest == 1) {
            // 取消收藏请求
            if (response.status == 0 || response.status == 100) {
                callback.onUncollected();
                ToastUtil.showToast("已取消收藏");
            }
        }
    }

    @Override
    public void onFailure(Throwable t, int whichRequest) {
        // 不显示错误提示
    }
}
