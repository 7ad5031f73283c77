/*
 * Receives one page of books, or an empty list otherwise.
 */
package app.presenter;

import com.solrazo.meishupai.model.BookModel;

import java.util.List;

public interface BookListCallback {
    void onBooksLoaded(List<BookModel> datas);
}
