/*
 * Issues two kinds of request through one callback: the lecture page list and the buy-state check
 * for a single lecture. Request code 0 marks a list request and 1 marks a buy-state check.
 * onSuccess and onFailure branch on this code to call the matching LectureListView method.
 */
package com.solrazo.meishupai.ui.teacherlecturehall.presenter;

import com.solrazo.meishupai.model.DataBean;
import com.solrazo.meishupai.model.ResultBean;
import com.solrazo.meishupai.model.TeacherLectureHallBean;
import com.solrazo.meishupai.ui.main.BaseActivity;

import app.api.ServerApiClient;
import app.api.NetworkRequest;

import java.util.List;

public class LectureListPresenter implements NetworkRequest.RequestCallback {

    private BaseActivity activity;
    private LectureListView listView;

    public interface LectureListView {
        void onLecturesLoaded(List<TeacherLectureHallBean> lectures);
        void onLoadFailed();
        void onPayRequired();
        void onPurchaseSuccess2();
    }

    public LectureListPresenter(BaseActivity activity, LectureListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    /**
     * Uses request code 1. In onSuccess, status 0 leads to onPurchaseSuccess2 and any other status
     * leads to onPayRequired.
     */
    public void checkPurchase(int lecToRequest_id) {
        NetworkRequest.request(activity, true, 1,
                ServerApiClient.getApiService().getLectureBuyState(lecToRequest_id),
                this);
    }

    public void loadLectures(int state, int bigCategoryId, int page, String text) {
        // A null search text is sent as an empty string.
        if (text == null) {
            text = "";
        }
        NetworkRequest.request(activity, true, 0,
                ServerApiClient.getApiService().getLectureList(state, bigCategoryId, page, text),
                this);
    }

    @Override
    public void onSuccess(Object data, int requestCode) {
        ResultBean result = (ResultBean) data;
        if (requestCode == 0) {
            if (result.status == 0) {
                // The page sits one level down: result.data is a DataBean whose own data field
                // holds the lecture list, which is passed on even if null or empty.
                DataBean dataBean = (DataBean) result.data;
                List<TeacherLectureHallBean> lectures = dataBean.data;
                listView.onLecturesLoaded(lectures);
            } else {
                listView.onLoadFailed();
            }
        } else if (requestCode == 1) {
            if (result.status == 0) {
                listView.onPurchaseSuccess2();
            }else {
                listView.onPayRequired();
            }
        }
    }

    /**
     * A failed list load is reported as onLoadFailed; a failed buy-state check reports nothing.
     */
    @Override
    public void onFailure(Throwable error, int requestCode) {
        if (requestCode == 0) {
            listView.onLoadFailed();
        }
    }
}
