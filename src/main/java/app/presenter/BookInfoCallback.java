/*
 * Receives a book's status code, or -1 on failure, with its data.
 */
package app.presenter;

import com.solrazo.meishupai.model.BookInfo;

public interface BookInfoCallback {
    void onBookInfoLoaded(int code, BookInfo data);
}
