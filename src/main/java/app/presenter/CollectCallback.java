/*
 * Receives 0 or -1 and requestCode: 0 collect, 1 cancel.
 */
package app.presenter;

public interface CollectCallback {
    void onCollectResult(int result, int requestCode);
}
