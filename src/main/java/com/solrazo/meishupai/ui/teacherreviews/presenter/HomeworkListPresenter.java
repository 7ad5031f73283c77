/*
 * Loads the hot-teacher list and one page of homeworks, and passes each to a HomeworkListCallback.
 * The two requests use type codes 0 and 1, and onSuccess switches on that code to cast the body.
 * Homework pages arrive wrapped twice and are unwrapped to a plain list before delivery. A
 * non-zero status or a failed request produces no callback.
 */
package com.solrazo.meishupai.ui.teacherreviews.presenter;

import com.solrazo.meishupai.model.DataBean;
import com.solrazo.meishupai.model.HomeworkBean;
import com.solrazo.meishupai.model.HotTeacherBean;
import com.solrazo.meishupai.model.ResultBean;
import com.solrazo.meishupai.ui.main.BaseActivity;

import app.api.ServerApiClient;
import app.api.NetworkRequest;

import java.util.List;

public class HomeworkListPresenter implements NetworkRequest.RequestCallback {
    private BaseActivity activity;
    private HomeworkListCallback callback;

    public HomeworkListPresenter(BaseActivity activity, HomeworkListCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public interface HomeworkListCallback {
        void onHomeworksLoaded(List<HomeworkBean> homeworks);
        void onHotTeachersLoaded(List<HotTeacherBean> teachers);
    }

    public void loadHotTeachers() {
        // There is no paging argument; the response arrives as type 0 and is delivered as a list.
        NetworkRequest.request(activity, true, 0, ServerApiClient.getApiService().getHotTeachers(), this);
    }

    public void loadHomeworks(int page) {
        // The response arrives as type 1.
        NetworkRequest.request(activity, true, 1, ServerApiClient.getApiService().getHomeworks(page), this);
    }

    @Override
    public void onSuccess(Object body, int type) {
        switch (type) {
            case 0:
                ResultBean<List<HotTeacherBean>> hotTeachersResult =
                        (ResultBean<List<HotTeacherBean>>) body;
                if (hotTeachersResult.status == 0) {
                    List<HotTeacherBean> teachers = hotTeachersResult.data;
                    callback.onHotTeachersLoaded(teachers);
                }
                break;

            case 1:
                // ResultBean.data is a DataBean whose own data field holds the homeworks, and only
                // that inner list reaches the callback.
                ResultBean<DataBean<HomeworkBean>> homeworksResult =
                        (ResultBean<DataBean<HomeworkBean>>) body;
                if (homeworksResult.status == 0) {
                    DataBean<HomeworkBean> dataBean = homeworksResult.data;
                    callback.onHomeworksLoaded(dataBean.data);
                }
                break;
        }
    }

    /**
     * Failures are ignored: no callback runs and nothing is logged.
     */
    @Override
    public void onFailure(Throwable t, int type) {

    }
}
