/*
 * Empty marker interface; BookPagePresenter implements it.
 */
package app.presenter;

public interface PageMarker {
}
