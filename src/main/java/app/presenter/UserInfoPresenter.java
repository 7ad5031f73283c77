/*
 * Loads the current user's info and reports a UserBean, or null. Null covers a non-zero status, a
 * missing body and a failed request alike, so callers cannot tell these apart. A 401 or 403 with a
 * view set logs out instead and never reaches onFailure.
 */
package app.presenter;

import app.api.ServerApiClient;
import app.api.NetworkRequest;

import com.solrazo.meishupai.model.ResultBean;
import com.solrazo.meishupai.model.UserBean;
import com.solrazo.meishupai.ui.main.BaseActivity;

public class UserInfoPresenter implements ReadableMarker, NetworkRequest.RequestCallback {

    private UserInfoCallback callback;
    private BaseActivity view;

    public UserInfoPresenter(BaseActivity view) {
        this.view = view;
    }

    public UserInfoPresenter setCallback(UserInfoCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void onSuccess(Object data, int requestCode) {
        if (callback == null) {
            return;
        }
        ResultBean result = (ResultBean) data;
        if (result.status == 0 && result.data != null) {
            // Reached only when the status is 0 and data is present, so the cast UserBean is
            // non-null here.
            callback.onUserLoaded((UserBean) result.data);
        } else {
            callback.onUserLoaded(null);
        }
    }

    @Override
    public void onFailure(Throwable t, int requestCode) {
        if (callback == null) {
            return;
        }
        // Same null as a non-zero status, so a failure is not reported separately.
        callback.onUserLoaded(null);
    }

    /**
     * 请求用户信息
     */
    public void loadUserInfo(boolean isShowLoading) {
        NetworkRequest.request(view, isShowLoading, ServerApiClient.getAuxService().getUserInfo(), this);
    }
}
