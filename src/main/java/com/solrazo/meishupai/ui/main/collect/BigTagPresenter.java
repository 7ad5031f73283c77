/*
 * Loads the big-tag list for a type id and name under request id 0. A status-0 response for that
 * id delivers the list through onBigTagsLoaded. A non-zero status or a network failure calls
 * onLoadFailed, so every request that returns triggers a callback unless a status-0 response
 * arrives under a different id.
 */
package com.solrazo.meishupai.ui.main.collect;

import com.solrazo.meishupai.model.BigTagBean;
import com.solrazo.meishupai.model.ResultBean;
import com.solrazo.meishupai.ui.main.BaseActivity;

import app.api.ServerApiClient;
import app.api.NetworkRequest;

import java.util.List;

/**
 * 大标签列表 Presenter
 */
public class BigTagPresenter implements NetworkRequest.RequestCallback {

    private BaseActivity activity;
    private BigTagCallback callback;

    public interface BigTagCallback {
        void onBigTagsLoaded(List<BigTagBean> tags);
        void onLoadFailed();
    }

    public BigTagPresenter(BaseActivity activity, BigTagCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void loadBigTags(int typeId, String name) {
        // Id 0 here is the value onSuccess checks before delivering the list.
        NetworkRequest.request(activity, true, 0, ServerApiClient.getApiService().getBigTagList(typeId, name), this);
    }

    @Override
    public void onSuccess(Object result, int whichRequest) {
        ResultBean response = (ResultBean) result;
        // Any non-zero status calls onLoadFailed whatever the request id is.
        if (response.status == 0) {
            List<BigTagBean> tags = (List<BigTagBean>) response.data;
            // A status-0 response under any other id produces no callback.
            if (whichRequest == 0) {
                callback.onBigTagsLoaded(tags);
            }
        } else {
            callback.onLoadFailed();
        }
    }

    @Override
    public void onFailure(Throwable t, int whichRequest) {
        callback.onLoadFailed();
    }
}
