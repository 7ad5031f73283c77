package com.solrazo.meishupai.ui.teacherreviews.presenter;

import com.solrazo.meishupai.model.DataBean;
import com.solrazo.meishupai.model.HomeworkBean;
import com.solrazo.meishupai.model.HotTeacherBean;
import com.solrazo.meishupai.model.ResultBean;
import com.solrazo.meishupai.ui.main.BaseActivity;

import app.api.ServerApiClient;
import app.api.NetworkRequest;

import java.util.List;

/**
 * Issues two different requests through one RequestCallback. The type code passed to request is
 * what selects the matching cast in onSuccess.
 */
public class HomeworkListPresenter implements NetworkRequest.RequestCallback {
    private BaseActivity view;
    private HomeworkListCallback callback;

    public HomeworkListPresenter(BaseActivity view, HomeworkListCallback callback) {
        this.view = view;
        this.callback = callback;
    }

    public interface HomeworkListCallback {
        void onHomeworksLoaded(List<HomeworkBean> homeworks);
        void onHotTeachersLoaded(List<HotTeacherBean> teachers);
    }

    public void loadHotTeachers() {
        // Type 0 must stay paired with case 0, which casts the body to a list of HotTeacherBean.
        NetworkRequest.request(view, true, 0, ServerApiClient.getApiService().getHotTeachers(), this);
    }

    public void loadHomeworks(int page) {
        // Type 1 must stay paired with case 1, which casts the body to a DataBean page of
        // HomeworkBean.
        NetworkRequest.request(view, true, 1, ServerApiClient.getApiService().getHomeworks(page), this);
    }

    @Override
    public void onSuccess(Object body, int type) {
        switch (type) {
            case 0:
                ResultBean<List<HotTeacherBean>> result1 =
                        (ResultBean<List<HotTeacherBean>>) body;
                // A non-zero status is dropped without notifying the callback.
                if (result1.status == 0) {
                    List<HotTeacherBean> teachers = result1.data;
                    callback.onHotTeachersLoaded(teachers);
                }
                break;

            case 1:
                ResultBean<DataBean<HomeworkBean>> result2 =
                        (ResultBean<DataBean<HomeworkBean>>) body;
                if (result2.status == 0) {
                    DataBean<HomeworkBean> dataBean = result2.data;
                    // Only the inner list of the page wrapper is passed on.
                    callback.onHomeworksLoaded(dataBean.data);
                }
                break;
        }
    }

    /**
     * Failures of either request are ignored, so neither callback method fires.
     */
    @Override
    public void onFailure(Throwable t, int type) {

    }
}
