/*
 * Publishes a new homework and reports the created HomeworkBean back to the caller. submitHomework
 * builds a map of fields, serializes it with Gson, and sends it as a JSON body. onSuccess treats
 * every response as a ResultBean<HomeworkBean> because this presenter issues only one kind of
 * request.
 */
package com.solrazo.meishupai.ui.teacherreviews.presenter;

import com.google.gson.Gson;
import com.solrazo.meishupai.model.HomeworkBean;
import com.solrazo.meishupai.model.ResultBean;
import com.solrazo.meishupai.ui.main.BaseActivity;

import app.api.ServerApiClient;
import app.api.NetworkRequest;
import app.media.ToastUtil;

import java.util.HashMap;
import java.util.List;

public class HomeworkSubmitPresenter implements NetworkRequest.RequestCallback {

    private BaseActivity activity;
    private HomeworkSubmitCallback callback;

    public HomeworkSubmitPresenter(BaseActivity activity, HomeworkSubmitCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public interface HomeworkSubmitCallback {
        void onHomeworkSubmitted(HomeworkBean homework);
    }

    public void submitHomework(String title, String description, List<String> images) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("title", title);
        paramMap.put("info", description);
        // The list is serialized as a JSON array under img, for example ["a.jpg","b.jpg"], and the
        // description is sent under the key info.
        paramMap.put("img", images);

        Gson gson = new Gson();
        String json = gson.toJson(paramMap);

        // No type code is passed here, and onSuccess ignores type.
        NetworkRequest.request(activity, true,
                ServerApiClient.getApiService().submitHomework(ServerApiClient.jsonBody(json)), this);
    }

    @Override
    public void onSuccess(Object body, int type) {
        // The body is cast without checking type.
        ResultBean<HomeworkBean> result = (ResultBean<HomeworkBean>) body;

        // A non-zero status invokes no callback and shows a toast.
        if (result.status == 0) {
            HomeworkBean homework = result.data;
            callback.onHomeworkSubmitted(homework);
        } else {
            ToastUtil.showToast("发布失败");
        }
    }

    /**
     * Failures show a toast, so onHomeworkSubmitted is the only callback the caller ever receives.
     */
    @Override
    public void onFailure(Throwable t, int type) {
        ToastUtil.showToast("发布失败");
    }
}
