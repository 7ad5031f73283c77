/*
 * Fetches one lecture's detail by id and passes it to a LectureDetailView, or tells the view that
 * the fetch failed.
 */
package com.solrazo.meishupai.ui.teacherlecturehall.presenter;

import com.solrazo.meishupai.model.ResultBean;
import com.solrazo.meishupai.model.TeacherLectureHallDetailBean;
import com.solrazo.meishupai.ui.main.BaseActivity;

import app.api.ServerApiClient;
import app.api.NetworkRequest;

public class LectureDetailPresenter implements NetworkRequest.RequestCallback {

    private BaseActivity activity;
    private LectureDetailView detailView;

    public interface LectureDetailView {
        void showDetail(TeacherLectureHallDetailBean detail);
        void onDetailFailed();
    }

    public LectureDetailPresenter(BaseActivity activity, LectureDetailView detailView) {
        this.activity = activity;
        this.detailView = detailView;
    }

    /**
     * The presenter itself is the callback, so the outcome arrives in onSuccess or onFailure
     * below.
     */
    public void loadDetail(int lectureId) {
        NetworkRequest.request(activity, true,
                ServerApiClient.getApiService().getLectureDetail(lectureId),
                this);
    }

    @Override
    public void onSuccess(Object data, int requestCode) {
        // Status 0 means success, and data is cast to the detail bean. Any other status ends in
        // onDetailFailed, the same as a transport error.
        ResultBean result = (ResultBean) data;
        if (result.status == 0) {
            TeacherLectureHallDetailBean detail = (TeacherLectureHallDetailBean) result.data;
            detailView.showDetail(detail);
        } else {
            detailView.onDetailFailed();
        }
    }

    @Override
    public void onFailure(Throwable error, int requestCode) {
        detailView.onDetailFailed();
    }
}
