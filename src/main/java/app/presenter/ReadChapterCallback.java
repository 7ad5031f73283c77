/*
 * Receives a chapter with 0, a server status, or -1.
 */
package app.presenter;

import com.solrazo.meishupai.model.BookReadChapter;

public interface ReadChapterCallback {
    void onChapterLoaded(int code, BookReadChapter data);
}
