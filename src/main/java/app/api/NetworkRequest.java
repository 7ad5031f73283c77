package app.api;

import com.solrazo.meishupai.ui.main.BaseActivity;

import e.a.g_2;
import e.a.i_2;
import e.a.m.b.a_2;
import e.a.n.b_2;

import i.j;

/**
 * Runs a request and routes the outcome to a RequestCallback, tagged with the caller's
 * requestCode.
 */
public class NetworkRequest {

    public static void request(BaseActivity view, boolean isShowLoading,
                               int requestCode, g_2 observable, RequestCallback requestCallback) {
        observable.b(e.a.t.b_2.a())
                .a(a_2.a())
                .a(new i_2() {
                    @Override
                    public void a(b_2 disposable) {
                        // The loading view is shown only when requested and a view exists. The
                        // same test guards every dismissal, so show and dismiss stay paired.
                        if (isShowLoading && view != null) {
                            view.showLoading();
                        }
                    }

                    @Override
                    public void b(Object datas) {
                        // Loading is dismissed before the callback runs, so the indicator is
                        // already gone when the callback sees the result.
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
                        // When a j error's a() is 401 or 403, the view logs out and onFailure is
                        // never called. The caller's callback hears nothing in that case.
                        if (t instanceof j) {
                            j response = (j) t;
                            if (response.a() == 401) {
                                view.logout();
                                return;
                            } else if (response.a() == 403) {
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
     * Shorthand that always uses requestCode 0.
     */
    public static void request(BaseActivity view, boolean isShowLoading,
                               g_2 observable, RequestCallback requestCallback) {
        request(view, isShowLoading, 0, observable, requestCallback);
    }

    public interface RequestCallback {
        void onSuccess(Object datas, int requestCode);
        void onFailure(Throwable t, int requestCode);
    }
}
