/*
 * Requests a homework's detail, its teacher reviews, and the choice of a best comment, then routes
 * each response to a HomeworkDetailCallback. Each request method calls NetworkRequest.request with
 * its own type code and passes this presenter as the RequestCallback. onSuccess switches on that
 * code, casts the body to the matching ResultBean, and calls back only on status 0. Homework
 * detail also maps status -1 to onHomeworkDetailUnavailable. Other statuses produce no callback,
 * and failures are only logged.
 */
package com.solrazo.meishupai.ui.teacherreviews.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.solrazo.meishupai.model.HomeworkDetailBean;
import com.solrazo.meishupai.model.ResultBean;
import com.solrazo.meishupai.model.TeacherReviewsCommentsBean;
import com.solrazo.meishupai.model.TeacherReviewsDetailBean;
import com.solrazo.meishupai.ui.main.BaseActivity;

import app.api.ServerApiClient;
import app.api.NetworkRequest;

import java.util.HashMap;

/**
 * Request type codes: 0 is homework detail, 1 is teacher reviews, 3 is best-comment choice. Each
 * must match its case in onSuccess, because the body is cast by type.
 */
public class HomeworkDetailPresenter implements NetworkRequest.RequestCallback {
    /**
     * Passed to every NetworkRequest.request call as its first argument.
     */
    private BaseActivity activity;
    private HomeworkDetailCallback callback;

    public HomeworkDetailPresenter(BaseActivity activity, HomeworkDetailCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Each method is reached from one onSuccess case: detail and unavailable from 0, reviews from
     * 1, comments from 2, and best comment from 3.
     */
    public interface HomeworkDetailCallback {
        void onHomeworkDetailLoaded(HomeworkDetailBean homeworkDetail);
        void onCommentsLoaded(TeacherReviewsCommentsBean comments);
        void onTeacherReviewsLoaded(TeacherReviewsDetailBean teacherReviewsDetail);
        void onHomeworkDetailUnavailable();
        void onBestCommentSelected();
    }

    /**
     * Its response arrives in onSuccess as type 0.
     */
    public void loadHomeworkDetail(int homeworkId) {
        NetworkRequest.request(activity, true, 0,
                ServerApiClient.getApiService().getHomeworkDetail(homeworkId), this);
    }

    /**
     * The page number is passed through unchanged; the response arrives as type 1.
     */
    public void loadTeacherReviews(int homeworkId, int page) {
        NetworkRequest.request(activity, true, 1,
                ServerApiClient.getApiService().getTeacherReviews(
                        homeworkId,
                        page),
                this);
    }

    /**
     * The IDs go in a JSON body rather than as path arguments, and the response arrives as type 3.
     */
    public void selectBestComment(int commentId, String workId) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("id", commentId);
        // workId stays a String, so it is serialized quoted while commentId is serialized as a
        // number.
        paramMap.put("work_id", workId);

        Gson gson = new Gson();
        // For commentId 5 and workId "12" this produces an object such as {"id":5,"work_id":"12"}.
        // HashMap does not fix key order.
        String json = gson.toJson(paramMap);

        NetworkRequest.request(activity, true, 3,
                ServerApiClient.getApiService().selectBestComment(ServerApiClient.jsonBody(json)), this);
    }

    @Override
    public void onSuccess(Object body, int type) {
        ResultBean<HomeworkDetailBean> homeworkDetailResult;
        ResultBean<TeacherReviewsDetailBean> teacherReviewsDetailResult;

        switch (type) {
            case 0:
                homeworkDetailResult = (ResultBean<HomeworkDetailBean>) body;
                // Status 0 delivers the data and -1 reports the homework unavailable. Any other
                // value, such as 2, ends here with no callback.
                if (homeworkDetailResult.status == 0) {
                    HomeworkDetailBean homeworkDetailBean = homeworkDetailResult.data;
                    callback.onHomeworkDetailLoaded(homeworkDetailBean);
                } else if (homeworkDetailResult.status == -1) {
                    callback.onHomeworkDetailUnavailable();
                }
                break;

            case 1:
                teacherReviewsDetailResult = (ResultBean<TeacherReviewsDetailBean>) body;
                if (teacherReviewsDetailResult.status == 0) {
                    TeacherReviewsDetailBean teacherReviewsDetailBean =
                            teacherReviewsDetailResult.data;
                    callback.onTeacherReviewsLoaded(teacherReviewsDetailBean);
                }
                break;

            case 2:
                // Type 2 unwraps a comments page and calls onCommentsLoaded on status 0.
                ResultBean<TeacherReviewsCommentsBean> commentsResult =
                        (ResultBean<TeacherReviewsCommentsBean>) body;
                if (commentsResult.status == 0) {
                    TeacherReviewsCommentsBean commentsBean = commentsResult.data;
                    callback.onCommentsLoaded(commentsBean);
                }
                break;

            case 3:
                ResultBean<String> commentResult =
                        (ResultBean<String>) body;
                // Only the status is checked; the response's String data is not read.
                if (commentResult.status == 0) {
                    callback.onBestCommentSelected();
                }
                break;
        }
    }

    @Override
    public void onFailure(Throwable t, int type) {
        // Failures of every type are logged under the tag "Throwable". No callback runs, so the
        // screen is not told that the request failed.
        Log.e("Throwable", t.toString());
    }
}
