/*
 * Loads the recommendation list and always gives onLimbsLoaded a list, never null. A zero status
 * with data present gives that data as a raw List. Any other status, null data or a failed request
 * gives an empty list.
 */
package app.presenter;

import app.api.ServerApiClient;
import app.api.NetworkRequest;

import com.solrazo.meishupai.model.ResultBean;
import com.solrazo.meishupai.ui.main.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class RecommendPresenter implements ListMarker, NetworkRequest.RequestCallback {

    private LimbCallback callback;
    private BaseActivity view;

    public RecommendPresenter(BaseActivity view) {
        this.view = view;
    }

    public RecommendPresenter setCallback(LimbCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void onSuccess(Object data, int requestCode) {
        if (callback == null) {
            return;
        }
        ResultBean result = (ResultBean) data;
        // The raw List cast is unchecked; element types are only checked when the caller reads the
        // elements.
        if (result.status == 0  && result.data != null) {
            callback.onLimbsLoaded((List) result.data);
        } else {
            callback.onLimbsLoaded(new ArrayList());
        }
    }

    @Override
    public void onFailure(Throwable t, int requestCode) {
        if (callback == null) {
            return;
        }
        // A failure reaches the callback the same way as an empty response.
        callback.onLimbsLoaded(new ArrayList());
    }

    /**
     * 请求推荐列表
     */
    public void loadRecommend(boolean isShowLoading) {
        NetworkRequest.request(view, isShowLoading, ServerApiClient.getAuxService().getRecommend(), this);
    }
}
