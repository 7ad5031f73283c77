/*
 * Empty marker interface; CollectPresenter implements it.
 */
package app.presenter;

public interface CollectMarker {
}
