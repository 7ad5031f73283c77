/*
 * Receives a result code and a list of book chapters.
 */
package app.presenter;

import com.solrazo.meishupai.model.BookChapter;

import java.util.List;

public interface ChapterListCallback {
    void onChaptersLoaded(int code, List<BookChapter> datas);
}
