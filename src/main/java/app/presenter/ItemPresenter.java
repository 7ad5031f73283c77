/*
 * Requests a single item by id from the aux service with the loading flag off, registering itself
 * as the request's callback.
 */
package app.presenter;

import com.solrazo.meishupai.ui.main.BaseActivity;

import app.api.ServerApiClient;
import app.api.NetworkRequest;
import app.api.NetworkRequest.RequestCallback;

public class ItemPresenter implements ItemLoader, RequestCallback {

    private BaseActivity host;

    public ItemPresenter(BaseActivity host) {
        this.host = host;
    }

    public void loadItem(int itemId) {
        // itemId is passed to getItem unchanged.
        NetworkRequest.request(host, false,
                ServerApiClient.getAuxService()
                        .getItem(itemId), this);
    }

    @Override
    public void onSuccess(Object bean, int requestId) {

    }

    @Override
    public void onFailure(Throwable t, int requestId) {

    }
}
