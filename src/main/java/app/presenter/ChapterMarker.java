/*
 * Empty marker interface; ReadChapterPresenter implements it.
 */
package app.presenter;

public interface ChapterMarker {
}
