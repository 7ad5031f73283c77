/*
 * Collects or uncollects an item by type and id and shows a toast for the outcome. toggleCollect
 * picks the collect call when the item is not yet collected and the cancel call otherwise. It tags
 * them with requestCode 0 and 1, and those codes choose the toast wording in both handlers. The
 * callback hears 0 only on a zero status and -1 only on a request failure.
 */
package app.presenter;

import app.api.ServerApiClient;
import app.api.NetworkRequest;
import app.media.ToastUtil;

import com.solrazo.meishupai.model.ResultBean;
import com.solrazo.meishupai.ui.main.BaseActivity;

import io.reactivex.Observable;

public class CollectPresenter implements CollectMarker, NetworkRequest.RequestCallback {

    private CollectCallback callback;
    private BaseActivity view;

    public CollectPresenter(BaseActivity view) {
        this.view = view;
    }

    public CollectPresenter setCallback(CollectCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void onSuccess(Object data, int requestCode) {
        // With no callback set, both the toast and the callback are skipped.
        if (callback == null) {
            return;
        }
        ResultBean result = (ResultBean) data;

        // Three outcomes: status 0 gives a toast and result 0, status 100 gives a separate toast,
        // and any other status gives a third; only status 0 reaches the callback.
        if (result.status == 0) {
            ToastUtil.showToast(requestCode == 0 ? "收藏成功" : "取消收藏成功");
            callback.onCollectResult(0, requestCode);
        } else {
            if (result.status == 100) {
                ToastUtil.showToast(requestCode == 0 ? "请勿重复收藏" : "请勿重复取消收藏");
            } else {
                ToastUtil.showToast(requestCode == 0 ? "收藏失败" : "取消收藏失败");
            }
        }
    }

    @Override
    public void onFailure(Throwable t, int requestCode) {
        if (callback == null) {
            return;
        }
        // The callback runs before the toast, and the toast text again depends on requestCode.
        callback.onCollectResult(-1, requestCode);
        ToastUtil.showToast(requestCode == 0 ? "收藏失败" : "取消收藏失败");
    }

    public void toggleCollect(boolean isShowLoading, boolean isCollected, int type, int id) {
        Observable observable = !isCollected ?
                ServerApiClient.getAuxService().collect(type, id) :
                ServerApiClient.getAuxService().cancelCollect(type, id);
        // For example, isCollected true calls cancelCollect and tags the request with 1; false
        // calls collect with 0.
        NetworkRequest.request(view, isShowLoading, isCollected ? 1 : 0, observable, this);
    }
}
