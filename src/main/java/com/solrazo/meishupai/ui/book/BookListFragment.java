/*
 * Shows a three-column grid of books for one book type and an optional keyword, with
 * pull-to-refresh and load-more. The constructors put the type and keyword in both the fields and
 * the arguments bundle. initData reads them back from the bundle when the fields are empty, then
 * requests page 1. Refresh resets pageNo to 1 and load-more adds one. The callback then reads
 * pageNo to choose between replacing the list and appending to it.
 */
package com.solrazo.meishupai.ui.book;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.BookModel;
import com.solrazo.meishupai.model.BookType;
import com.solrazo.meishupai.ui.main.BaseActivity;
import com.solrazo.meishupai.ui.main.BaseFragment;
import com.solrazo.meishupai.widget.IRecyclerView;
import com.solrazo.meishupai.widget.IRefreshLayout;
import com.solrazo.meishupai.widget.SimpleRefreshListener;

import app.adapter.BookListAdapter;
import app.presenter.BookPagePresenter;

import java.util.List;

public class BookListFragment extends BaseFragment {
    private IRefreshLayout refreshLayout;
    private IRecyclerView recyclerView;
    private LinearLayout emptyView;
    private BookListAdapter bookAdapter;

    /**
     * This value is shared with the callback, which reads it when a response arrives to tell a
     * first page from a later one.
     */
    private int pageNo = 1;
    private BookType bookType;
    private BookPagePresenter presenter;
    /**
     * May be null; it is passed with every page request.
     */
    public String keyword;
    /**
     * Used by the fragment manager when it recreates the fragment; initData then reads the type
     * and keyword back from the arguments that the other constructors set.
     */
    public BookListFragment(){
        super();
    }
    public BookListFragment(BookType bookType){
        super();
        this.bookType = bookType;
        setArguments(arguments(bookType, null));
    }
    public BookListFragment(BookType bookType,String keyword){
        super();
        this.bookType = bookType;
        this.keyword = keyword;
        setArguments(arguments(bookType, keyword));
    }

    /**
     * A null keyword is stored as null, and initData restores it as null.
     */
    private static Bundle arguments(BookType bookType, String keyword) {
        Bundle args = new Bundle();
        args.putSerializable("bookType", bookType);
        args.putString("keyword", keyword);
        return args;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_book_list;
    }

    @Override
    protected void initViews(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyView = view.findViewById(R.id.emptyView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        bookAdapter = new BookListAdapter();
        recyclerView.setAdapter(bookAdapter);

    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshLoadMoreListener(new SimpleRefreshListener() {
            @Override
            public void onRefreshAction() {
                pageNo = 1;
                presenter.loadBookPage(false, bookType.id, bookType.bigId, keyword, pageNo);
            }

            @Override
            public void onLoadMoreAction() {
                pageNo ++;
                presenter.loadBookPage(false, bookType.id, bookType.bigId, keyword, pageNo);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A fragment recreated through the no-argument constructor has a null type here, so the
        // type and keyword come back from the arguments.
        if (bookType == null) {
            bookType = (BookType) getArguments().getSerializable("bookType");
            keyword = getArguments().getString("keyword");
        }
        presenter = new BookPagePresenter((BaseActivity) getActivity());
        presenter.setCallback(new BookListCallback());
        // The first request uses the initial page 1 and passes true, where refresh and load-more
        // pass false.
        presenter.loadBookPage(true, bookType.id, bookType.bigId, keyword, pageNo);
    }

    private class BookListCallback implements app.presenter.BookListCallback {
        @Override
        public void onBooksLoaded(List<BookModel> bookModels) {
            // Only page 1 clears the list and updates the empty view. A refresh that returns 0
            // books shows the empty view, but an empty later page leaves both the list and the
            // empty view as they were.
            if (pageNo == 1) {
                refreshLayout.finishRefresh();
                bookAdapter.getBooks().clear();
                emptyView.setVisibility(bookModels.size() == 0 ? View.VISIBLE : View.GONE);
            } else {
                refreshLayout.finishLoadMore();
            }
            bookAdapter.getBooks().addAll(bookModels);
            bookAdapter.notifyDataSetChanged();
        }
    }
}
