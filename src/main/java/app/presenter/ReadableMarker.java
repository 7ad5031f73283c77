/*
 * Empty marker interface; UserInfoPresenter implements it.
 */
package app.presenter;

public interface ReadableMarker {
}
