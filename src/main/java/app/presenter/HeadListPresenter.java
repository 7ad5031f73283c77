/*
 * Loads a list of head items from a path chosen by type and hands it to the callback as a raw
 * List. A zero status with data present gives that data; any other status, null data or a failed
 * request gives an empty list. The view passed in drives the loading indicator and logout handling
 * in NetworkRequest.
 */
package app.presenter;

import app.api.ServerApiClient;
import app.api.NetworkRequest;

import com.solrazo.meishupai.model.ResultBean;
import com.solrazo.meishupai.ui.main.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class HeadListPresenter implements HeadMarker, NetworkRequest.RequestCallback {

    private HeadListCallback callback;
    private BaseActivity view;

    public HeadListPresenter(BaseActivity view) {
        this.view = view;
    }

    public HeadListPresenter setCallback(HeadListCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void onSuccess(Object data, int requestCode) {
        if (callback == null) {
            return;
        }
        ResultBean result = (ResultBean) data;
        // The cast to List is unchecked, so element types are not verified here; a wrong element
        // type only fails when an element is read.
        if (result.status == 0 && result.data != null) {
            callback.onHeadsLoaded((List) result.data);
        } else {
            callback.onHeadsLoaded(new ArrayList());
        }
    }

    @Override
    public void onFailure(Throwable t, int requestCode) {
        if (callback == null) {
            return;
        }
        // As with a non-zero status, a failure reaches the callback as an empty list.
        callback.onHeadsLoaded(new ArrayList());
    }

    /**
     * 请求头像列表
     */
    public void loadHeads(boolean isShowLoading, int type) {
        String path;
        // Type 0 maps to the sketch path and type 2 to the color path; any other value, 1
        // included, gives an empty path, which is passed on to getHeads unchanged.
        switch (type) {
            case 0:
                path = "/api/v1/sketch-head";
                break;
            case 2:
                path = "/api/v1/color-head";
                break;
            default:
                path = "";
                break;
        }
        NetworkRequest.request(view, isShowLoading, ServerApiClient.getAuxService().getHeads(path), this);
    }
}
