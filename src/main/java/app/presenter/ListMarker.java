/*
 * Empty marker interface; RecommendPresenter implements it.
 */
package app.presenter;

public interface ListMarker {
}
