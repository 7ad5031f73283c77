/*
 * Empty marker interface; HeadListPresenter implements it.
 */
package app.presenter;

public interface HeadMarker {
}
