/*
 * Declares no methods; HeadSelectPresenter implements it alongside RequestCallback.
 */
package app.presenter;

public interface HeadSelectLoader {
}
