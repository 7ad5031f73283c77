/*
 * Declares no methods; ItemPresenter implements it alongside RequestCallback.
 */
package app.presenter;

public interface ItemLoader {
}
