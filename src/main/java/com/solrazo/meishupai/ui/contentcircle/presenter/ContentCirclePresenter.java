/*
 * Sends requests for the content list, a like and a like cancel through NetworkRequest, and passes
 * their results to ContentCircleView. Each request is tagged with an index (0 for the list, 1 for
 * a like, 2 for a cancel), and that index tells the shared onSuccess which reply has arrived. Any
 * failure is reported to the view as showEmpty.
 */
package com.solrazo.meishupai.ui.contentcircle.presenter;

import com.solrazo.meishupai.model.ContentCircleBean;
import com.solrazo.meishupai.model.DataBean;
import com.solrazo.meishupai.model.ResultBean;
import com.solrazo.meishupai.ui.main.BaseActivity;

import app.api.ServerApiClient;
import app.api.NetworkRequest;
import app.media.ToastUtil;

import java.util.List;

public class ContentCirclePresenter implements NetworkRequest.RequestCallback {

    private BaseActivity activity;
    private ContentCircleView view;

    public ContentCirclePresenter(BaseActivity activity, ContentCircleView view) {
        this.activity = activity;
        this.view = view;
    }

    public void loadContentList(int state, int bigId, int pageNum, String name) {
        // A null name is sent as an empty search string.
        String search = name == null ? "" : name;
        NetworkRequest.request(activity, true, 0, ServerApiClient.getApiService().getContentList(state, bigId, pageNum, search), this);
    }

    public void likeContent(int id) {
        NetworkRequest.request(activity, true, 1, ServerApiClient.getApiService().likeContent(id), this);
    }

    public void cancelLike(int id) {
        NetworkRequest.request(activity, true, 2, ServerApiClient.getApiService().cancelLike(id), this);
    }

    @Override
    public void onSuccess(Object object, int index) {
        // Every reply is treated as a ResultBean, whatever the index.
        ResultBean resultBean = (ResultBean) object;
        switch (index) {
            case 0:
                // Status 0 unwraps the DataBean and passes its inner list to the view; any other
                // status calls showEmpty.
                if (resultBean.status == 0) {
                    DataBean dataBean = (DataBean) resultBean.data;
                    view.showContentList(dataBean.data);
                } else {
                    view.showEmpty();
                }
                break;
            case 1:
                // Status 0 and 100 both count as success here. Any other status is ignored, so the
                // view's flag and count stay unchanged; case 2 below behaves the same way.
                if (resultBean.status == 0 || resultBean.status == 100) {
                    view.onLiked();
                    ToastUtil.showToast("已点赞");
                }
                break;
            case 2:
                if (resultBean.status == 0 || resultBean.status == 100) {
                    view.onLikeCancelled();
                    ToastUtil.showToast("已取消点赞");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(Throwable throwable, int index) {
        // Called for every request index, including like and cancel.
        view.showEmpty();
    }

    public interface ContentCircleView {
        void showContentList(List<ContentCircleBean> beans);

        void showEmpty();

        void onLiked();

        void onLikeCancelled();
    }
}
