/*
 * Passes the chapter request to NetworkRequest and turns the result into a code with the chapter.
 * The code is the server status on a response and -1 on a request failure. The chapter data is
 * cast to BookReadChapter and may be null in several cases.
 */
package app.presenter;

import app.api.ServerApiClient;
import app.api.NetworkRequest;

import com.solrazo.meishupai.model.BookReadChapter;
import com.solrazo.meishupai.model.ResultBean;
import com.solrazo.meishupai.ui.main.BaseActivity;

/**
 * Loads one chapter for the given chapter and book ids, and reports a code together with the chapter.
 */
public class ReadChapterPresenter implements ChapterMarker, NetworkRequest.RequestCallback {

    private ReadChapterCallback callback;
    private BaseActivity view;

    public ReadChapterPresenter(BaseActivity view) {
        this.view = view;
    }

    public ReadChapterPresenter setCallback(ReadChapterCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void onSuccess(Object data, int requestCode) {
        if (callback == null) {
            return;
        }
        ResultBean result = (ResultBean) data;
        // Code 0 does not guarantee data: status 0 with null data falls to the else branch and
        // reports 0 with null. A non-zero status is passed on with whatever data came back.
        if (result.status == 0 && result.data != null) {
            callback.onChapterLoaded(0, (BookReadChapter) result.data);
        } else {
            callback.onChapterLoaded(result.status, (BookReadChapter) result.data);
        }
    }

    @Override
    public void onFailure(Throwable t, int requestCode) {
        if (callback == null) {
            return;
        }
        // -1 marks a failed request, with no chapter.
        callback.onChapterLoaded(-1, null);
    }

    /**
     * 请求章节内容
     */
    public void loadChapter(boolean isShowLoading, int chapterId, int bookId) {
        NetworkRequest.request(view, isShowLoading, ServerApiClient.getAuxService().getReadChapter(chapterId, bookId), this);
    }
}
