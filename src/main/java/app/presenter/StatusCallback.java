/*
 * Receives one status code; ResultStatusPresenter sends -1 for a failed request.
 */
package app.presenter;

public interface StatusCallback {

    void onStatus(int status);
}
