package com.solrazo.meishupai.ui.teacherreviews.presenter;

import android.util.Log;

import com.solrazo.meishupai.model.ResultBean;
import com.solrazo.meishupai.model.TeacherDetailBean;
import com.solrazo.meishupai.ui.main.BaseActivity;

import app.api.ServerApiClient;
import app.api.NetworkRequest;

/**
 * Fetches one page of a teacher's detail by teacher ID and passes the result to a
 * TeacherDetailCallback when the status is 0. A non-zero status produces no callback. Failures are
 * only logged under the tag "Throwable", so the caller is not notified of errors.
 */
public class TeacherDetailPresenter implements NetworkRequest.RequestCallback {
    private BaseActivity activity;
    private TeacherDetailCallback callback;

    public TeacherDetailPresenter(BaseActivity activity, TeacherDetailCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public interface TeacherDetailCallback {
        void onTeacherDetailLoaded(TeacherDetailBean teacherDetail);
    }

    public void loadTeacherDetail(int teacherId, int page) {
        // No type code is passed, so onSuccess handles every response the same way.
        NetworkRequest.request(activity, true,
                ServerApiClient.getApiService().getTeacherDetail(
                        teacherId,
                        page),
                this);
    }

    @Override
    public void onSuccess(Object body, int type) {
        // The body is cast regardless of type.
        ResultBean<TeacherDetailBean> result = (ResultBean<TeacherDetailBean>) body;

        if (result.status == 0) {
            TeacherDetailBean detailBean = result.data;
            callback.onTeacherDetailLoaded(detailBean);
        }
    }

    @Override
    public void onFailure(Throwable t, int type) {
        Log.e("Throwable", t.toString());
    }
}
