/*
 * Requests head-select data for a type and a head id from the aux service, sending the request
 * with itself as the callback and with the loading flag off.
 */
package app.presenter;

import com.solrazo.meishupai.ui.main.BaseActivity;

import app.api.ServerApiClient;
import app.api.NetworkRequest;
import app.api.NetworkRequest.RequestCallback;

public class HeadSelectPresenter implements HeadSelectLoader, RequestCallback {

    private BaseActivity host;

    public HeadSelectPresenter(BaseActivity host) {
        this.host = host;
    }

    /**
     * Type 0 picks the sketch path and type 2 the color path, with headId appended as the last path
     * segment.
     */
    public void loadHeadSelect(int type, int headId) {
        // Types other than 0 and 2 leave api as an empty string, and the request below is still
        // sent with it.
        String api = "";
        switch (type) {
            case 0:
                api = "/api/v1/sketch-head-select/" + headId;
                break;
            case 2:
                api = "/api/v1/color-head-select/" + headId;
                break;
            default:
                break;
        }

        // false is passed where other presenters forward their isShowLoading argument.
        NetworkRequest.request(host, false, ServerApiClient.getAuxService()
                .getByUrl(api), this);
    }

    @Override
    public void onSuccess(Object bean, int requestId) {

    }

    @Override
    public void onFailure(Throwable t, int requestId) {

    }
}
