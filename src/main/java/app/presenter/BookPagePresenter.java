/*
 * Sends the page query to NetworkRequest and turns every outcome into a list for the callback. A
 * zero status with a page present gives that page's data; any other status, a missing page or a
 * failed request gives an empty list. The callback cannot tell an error apart from an empty page.
 */
package app.presenter;

import app.api.ServerApiClient;
import app.api.NetworkRequest;

import com.solrazo.meishupai.model.ResultBean;
import com.solrazo.meishupai.ui.main.BaseActivity;

import java.util.ArrayList;

/**
 * Loads one page of books for a type id, big-class id, filter and page number.
 */
public class BookPagePresenter implements PageMarker, NetworkRequest.RequestCallback {

    private BookListCallback callback;
    private BaseActivity view;

    public BookPagePresenter(BaseActivity view) {
        this.view = view;
    }

    public BookPagePresenter setCallback(BookListCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void onSuccess(Object data, int requestCode) {
        if (callback == null) {
            return;
        }
        ResultBean result = (ResultBean) data;
        // Checking isPageNull first means getPage() is only read when a page exists; for example,
        // status 0 without a page still yields an empty list.
        if (result.status == 0 && !result.isPageNull()) {
            callback.onBooksLoaded(result.getPage().data);
        } else {
            callback.onBooksLoaded(new ArrayList());
        }
    }

    @Override
    public void onFailure(Throwable t, int requestCode) {
        if (callback == null) {
            return;
        }
        // A failure looks the same as an empty page to the callback.
        callback.onBooksLoaded(new ArrayList());
    }

    /**
     * 图书列表信息
     */
    public void loadBookPage(boolean isShowLoading, int typeId, int bigId, String filter, int page) {
        // All four query values go to getBookPage unchanged; no check is done on page or filter
        // here.
        NetworkRequest.request(view, isShowLoading, ServerApiClient.getAuxService().getBookPage(typeId, bigId, filter, page), this);
    }
}
