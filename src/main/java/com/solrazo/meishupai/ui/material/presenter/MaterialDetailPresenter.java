/*
 * Sends the material list and material detail requests and routes each reply to a
 * MaterialDetailView. Both requests use this object as their callback, so the numeric id passed to
 * NetworkRequest.request, 0 for the list and 1 for the detail, is how onSuccess tells the replies
 * apart. A status of 0 counts as success. A list reply with any other status, or any failed
 * request, leads to showEmpty, while a detail reply with a non-zero status is ignored.
 */
package com.solrazo.meishupai.ui.material.presenter;

import com.solrazo.meishupai.model.DataBean;
import com.solrazo.meishupai.model.MaterialDetailBean;
import com.solrazo.meishupai.model.ResultBean;
import com.solrazo.meishupai.ui.main.BaseActivity;

import app.api.ServerApiClient;
import app.api.NetworkRequest;

import java.util.List;

public class MaterialDetailPresenter implements NetworkRequest.RequestCallback {

    private BaseActivity activity;
    private MaterialDetailView view;

    public MaterialDetailPresenter(BaseActivity activity, MaterialDetailView view) {
        this.activity = activity;
        this.view = view;
    }

    public void loadDetail(int id) {
        NetworkRequest.request(activity, true, 1, ServerApiClient.getApiService().getMaterialDetail(id), this);
    }

    public void loadMaterials(int type, int big_id, int page, String keywords) {
        // A null keyword is sent as an empty string.
        if (keywords == null) {
            keywords = "";
        }
        NetworkRequest.request(activity, true, 0, ServerApiClient.getApiService().getMaterialList(type, big_id, page, keywords), this);
    }

    @Override
    public void onSuccess(Object data, int id) {
        ResultBean resultBean = (ResultBean) data;
        if (id == 0) {
            if (resultBean.status == 0) {
                // The list reply nests its items one level down: resultBean.data is a DataBean,
                // and that object's own data field holds the items.
                DataBean dataBean = (DataBean) resultBean.data;
                view.showMaterials(dataBean.data);
            } else {
                view.showEmpty();
            }
        } else if (id == 1) {
            if (resultBean.status == 0) {
                view.showDetail((MaterialDetailBean) resultBean.data);
            }
        }
    }

    @Override
    public void onFailure(Throwable t, int id) {
        // Runs for either request id, so a failed detail load also refreshes the empty view.
        view.showEmpty();
    }

    public interface MaterialDetailView {

        void showMaterials(List materials);

        void showDetail(MaterialDetailBean detail);

        void showEmpty();
    }

}
