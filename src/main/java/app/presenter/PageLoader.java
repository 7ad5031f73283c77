/*
 * Declares no methods; PagePresenter implements it alongside RequestCallback.
 */
package app.presenter;

public interface PageLoader {
}
