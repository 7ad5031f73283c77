package app.presenter;

/**
 * Declares no members; BookInfoPresenter implements it only as a type tag.
 */
public interface FavoriteMarker {
}
