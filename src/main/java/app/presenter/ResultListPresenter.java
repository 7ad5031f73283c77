/*
 * Loads recognized object modes by name and pages of mode details, delivering both to one
 * ObjectListCallback. The two requests share this presenter as their callback, so each passes a
 * request id. Id 0 is for loadStillByName and is routed to onModesLoaded; id 1 is for
 * loadResultPage and is routed to onDetailsLoaded. Any nonzero status, missing data or failed
 * request yields an empty list instead.
 */
package app.presenter;

import com.solrazo.meishupai.model.ObjectMode;
import com.solrazo.meishupai.model.ResultBean;
import com.solrazo.meishupai.ui.main.BaseActivity;

import app.api.ServerApiClient;
import app.api.NetworkRequest;
import app.api.NetworkRequest.RequestCallback;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResultListPresenter implements ResultListLoader, RequestCallback {

    private BaseActivity host;
    private ObjectListCallback callback;

    public ResultListPresenter(BaseActivity host) {
        this.host = host;
    }

    public ResultListPresenter setCallback(ObjectListCallback callback) {
        this.callback = callback;

        return this;
    }

    @Override
    public void onSuccess(Object bean, int requestId) {
        if (callback == null) {
            return;
        }

        // requestId is the id given to NetworkRequest.request below; an unknown id is ignored.
        switch (requestId) {
            case 0:
                ResultBean resultBean = (ResultBean) bean;
                // The mode list is taken straight from data with an unchecked cast.
                if (resultBean.status != 0 || resultBean.data == null) {
                    callback.onModesLoaded(new ArrayList<>());
                } else {
                    callback.onModesLoaded((List<ObjectMode>) resultBean.data);
                }
                break;
            case 1:
                resultBean = (ResultBean)bean;
                // Unlike case 0, the data comes from getPage(), and only a null page is checked.
                if (resultBean.status != 0 || resultBean.getPage() == null) {
                    callback.onDetailsLoaded(new ArrayList<>());
                } else {
                    callback.onDetailsLoaded(resultBean.getPage().data);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(Throwable t, int requestId) {
        if (callback == null) {
            return;
        }

        switch (requestId) {
            case 0:
                callback.onModesLoaded(new ArrayList<>());
                break;
            case 1:
                callback.onDetailsLoaded(new ArrayList<>());
                break;
            default:
                break;
        }
    }

    public void loadResultPage(boolean isShowLoading, int type,
                               int modeId, int page) {

        // Maps the page type to the id the server expects
        int recogId = 0;
        switch (type) {
            case 1:
                recogId = 1;
                break;
            case 3:
                recogId = 2;
                break;
            default:
                recogId = 0;
                break;
        }

        // Request id 1 makes onSuccess and onFailure route the reply to onDetailsLoaded.
        NetworkRequest.request(host, isShowLoading, 1,
                ServerApiClient.getAuxService()
                        .getResultPage(recogId, modeId, page), this);
    }

    public void loadStillByName(boolean isShowLoading, int type, List<String> names) {
        // Type 1 selects the sketch path and type 3 the color path; other types leave api empty.
        String api = "";
        switch (type) {
            case 1:
                api = "/api/v1/sketch-still";
                break;
            case 3:
                api = "/api/v1/color-still";
                break;
        }

        Map<String, Object> params = new HashMap<>();
        // The whole list goes under one name key, so the JSON body is an object holding an array
        // of names.
        params.put("name", names);

        // Request id 0 routes the reply to onModesLoaded.
        NetworkRequest.request(host, isShowLoading, 0,
                ServerApiClient.getAuxService()
                        .postByUrl(api, ServerApiClient.jsonBody(new Gson().toJson(params))), this);
    }
}
