/*
 * Requests one book's info by id and reports the server's status with the data cast to BookInfo. A
 * transport or HTTP failure reports -1 with null.
 */
package app.presenter;

import app.api.ServerApiClient;
import app.api.NetworkRequest;

import com.solrazo.meishupai.model.BookInfo;
import com.solrazo.meishupai.model.ResultBean;
import com.solrazo.meishupai.ui.main.BaseActivity;

public class BookInfoPresenter implements FavoriteMarker, NetworkRequest.RequestCallback {

    private BookInfoCallback callback;
    private BaseActivity view;

    public BookInfoPresenter(BaseActivity view) {
        this.view = view;
    }

    /**
     * Returns this for chaining; the callback must be set before the response arrives, or the
     * result is dropped.
     */
    public BookInfoPresenter setCallback(BookInfoCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void onSuccess(Object data, int requestCode) {
        if (callback == null) {
            return;
        }
        ResultBean result = (ResultBean) data;
        // The server status passes through unchanged, so a non-zero status may come with null or
        // partial data.
        callback.onBookInfoLoaded(result.status, (BookInfo) result.data);
    }

    @Override
    public void onFailure(Throwable t, int requestCode) {
        if (callback == null) {
            return;
        }
        callback.onBookInfoLoaded(-1, null);
    }

    /**
     * 请求图书信息
     */
    public void loadBookInfo(boolean isShowLoading, int id) {
        // The view drives the loading indicator and the 401/403 logout handling in NetworkRequest.
        NetworkRequest.request(view, isShowLoading, ServerApiClient.getAuxService().getBookInfo(id), this);
    }
}
