/*
 * Runs a request Observable on the IO scheduler and delivers its results on the Android main
 * thread, then passes them to a RequestCallback tagged with the caller's requestCode. When a view
 * is given and isShowLoading is set, the view shows a loading indicator on subscribe and hides it
 * before each result or error. HTTP 401 and 403 errors are turned into a logout or forced logout
 * on the view instead of a failure callback.
 */
package app.api;

import com.solrazo.meishupai.ui.main.BaseActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import retrofit2.HttpException;

public class NetworkRequest {

    public static void request(BaseActivity view, boolean isShowLoading,
                               int requestCode, Observable observable, RequestCallback requestCallback) {
        // The network work runs on the IO scheduler, and results come back on the main thread so
        // callbacks may touch views directly.
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Shown at subscription time, before any network work starts; with a null
                        // view, loading is skipped entirely.
                        if (isShowLoading && view != null) {
                            view.showLoading();
                        }
                    }

                    @Override
                    public void onNext(Object datas) {
                        // Dismissed before the callback runs, so the callback may open its own
                        // dialogs; it runs once per emitted item.
                        if (isShowLoading && view != null) {
                            view.dismissLoading();
                        }
                        requestCallback.onSuccess(datas, requestCode);
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (isShowLoading && view != null) {
                            view.dismissLoading();
                        }
                        // When an HttpException's code() is 401 or 403 and a view exists, the view logs out
                        // and onFailure is never called. The caller's callback hears nothing in that case.
                        if (t instanceof HttpException && view != null) {
                            HttpException response = (HttpException) t;
                            if (response.code() == 401) {
                                view.logout();
                                return;
                            } else if (response.code() == 403) {
                                view.forceLogout();
                                return;
                            }
                        }
                        requestCallback.onFailure(t, requestCode);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Convenience overload that tags the request with requestCode 0.
     */
    public static void request(BaseActivity view, boolean isShowLoading,
                               Observable observable, RequestCallback requestCallback) {
        request(view, isShowLoading, 0, observable, requestCallback);
    }

    /**
     * Implemented by each presenter; requestCode echoes the value passed to request so one
     * presenter can tell its calls apart.
     */
    public interface RequestCallback {
        void onSuccess(Object datas, int requestCode);
        void onFailure(Throwable t, int requestCode);
    }
}
