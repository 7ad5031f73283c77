/*
 * Loads one page of teachers and delivers the list to a TeacherListCallback. Unlike the other
 * presenters, both a non-zero status and a failed request call onLoadError. Each response or
 * failure therefore ends in exactly one of the two callbacks.
 */
package com.solrazo.meishupai.ui.teacherreviews.presenter;

import com.solrazo.meishupai.model.DataBean;
import com.solrazo.meishupai.model.HotTeacherBean;
import com.solrazo.meishupai.model.ResultBean;
import com.solrazo.meishupai.ui.main.BaseActivity;

import app.api.ServerApiClient;
import app.api.NetworkRequest;

import java.util.List;

public class TeacherListPresenter implements NetworkRequest.RequestCallback {
    private BaseActivity activity;
    private TeacherListCallback callback;

    public TeacherListPresenter(BaseActivity activity, TeacherListCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public interface TeacherListCallback {
        void onTeachersLoaded(List<HotTeacherBean> teachers);
        void onLoadError();
    }

    public void loadTeacherList(int page) {
        // No type code is passed; onSuccess ignores type and casts every body the same way.
        NetworkRequest.request(activity, true,
                ServerApiClient.getApiService().getTeachers(page), this);
    }

    @Override
    public void onSuccess(Object body, int type) {
        // ResultBean.data is a DataBean whose own data field holds the teachers, and only that
        // inner list is passed on.
        ResultBean<DataBean<HotTeacherBean>> result = (ResultBean<DataBean<HotTeacherBean>>) body;

        if (result.status == 0) {
            DataBean<HotTeacherBean> dataBean = result.data;
            callback.onTeachersLoaded(dataBean.data);
        } else {
            callback.onLoadError();
        }
    }

    @Override
    public void onFailure(Throwable t, int type) {
        callback.onLoadError();
    }
}
