/*
 * Loads one page of a book's chapters from the aux service and passes the page's total and data to
 * a ChapterListCallback. A nonzero status, a missing page or a failed request is reported as total
 * 0 with an empty list.
 */
package app.presenter;

import com.solrazo.meishupai.model.ResultBean;
import com.solrazo.meishupai.ui.main.BaseActivity;

import app.api.ServerApiClient;
import app.api.NetworkRequest;
import app.api.NetworkRequest.RequestCallback;

import java.util.ArrayList;

public class PagePresenter implements PageLoader, RequestCallback {

    private BaseActivity host;
    private ChapterListCallback callback;

    public PagePresenter(BaseActivity host) {
        this.host = host;
    }

    public PagePresenter setCallback(ChapterListCallback callback) {
        this.callback = callback;

        return this;
    }

    @Override
    public void onSuccess(Object bean, int requestId) {
        // Without a callback set, responses are dropped, so setCallback must run before loadPage
        // for results to be seen.
        if (callback == null) {
            return;
        }

        ResultBean resultBean = (ResultBean) bean;
        // isPageNull is checked first, so getPage() is read only when a page is present.
        if (resultBean.status != 0 || resultBean.isPageNull()) {
            callback.onChaptersLoaded(0, new ArrayList<>());
        } else {
            callback.onChaptersLoaded(resultBean.getPage().total, resultBean.getPage().data);
        }
    }

    @Override
    public void onFailure(Throwable t, int requestId) {
        if (callback == null) {
            return;
        }

        callback.onChaptersLoaded(0, new ArrayList<>());
    }

    public void loadPage(boolean isShowLoading, int bookId, int page) {
        // bookId and page are passed to the server unchanged.
        NetworkRequest.request(host, isShowLoading,
                ServerApiClient.getAuxService().getChapterPage(bookId, page), this);
    }
}
