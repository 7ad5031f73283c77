/*
 * Declares no methods; ResultListPresenter implements it alongside RequestCallback.
 */
package app.presenter;

public interface ResultListLoader {
}
