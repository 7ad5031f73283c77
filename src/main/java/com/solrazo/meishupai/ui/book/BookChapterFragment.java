/*
 * Shows one book's chapters in a paged list and decides what a chapter tap does. Callers must call
 * showBook only after initViews and initData have run, since it uses the adapter and the presenter
 * those create. showBook clears the list and asks for page 1, load-more asks for the next page,
 * and ChapterListener appends each loaded page. A tap opens BookReadActivity with the book and
 * chapter id when the price is zero or less or the book is bought. Otherwise a pay dialog runs the
 * purchase and opens either the chapter or the top-up screen, depending on the result.
 */
package com.solrazo.meishupai.ui.book;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.BookChapter;
import com.solrazo.meishupai.model.BookInfo;
import com.solrazo.meishupai.ui.main.BaseActivity;
import com.solrazo.meishupai.ui.main.BaseFragment;
import com.solrazo.meishupai.ui.my.TopUpActivity;
import com.solrazo.meishupai.widget.IRecyclerView;
import com.solrazo.meishupai.widget.IRefreshLayout;
import com.solrazo.meishupai.widget.ITextView;

import app.adapter.ChapterListAdapter;
import app.dialog.PayTipDialog;
import app.presenter.ChapterListCallback;
import app.presenter.PagePresenter;
import app.presenter.ResultStatusPresenter;

import java.util.List;

@SuppressLint("SetTextI18n")
public class BookChapterFragment extends BaseFragment {
    private IRefreshLayout refreshLayout;
    private ITextView totalChapterView;
    private IRecyclerView recyclerView;

    private ChapterListAdapter chapterAdapter;

    private PagePresenter chapterPresenter;
    /**
     * Number of the last page requested; showBook resets it to 1 and each load-more adds one.
     */
    private int pageNo = 1;

    /**
     * Stays null until showBook runs; both listeners return early while it is null.
     */
    private BookInfo bookInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_book_chapter;
    }

    /**
     * The list is cleared before page 1 is requested because onChaptersLoaded only appends, so a
     * second book's chapters would otherwise follow the first book's chapters.
     */
    public void showBook(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
        chapterAdapter.setSelectedId(bookInfo.chapterId);
        // Lock marks are shown only while the book is not bought.
        chapterAdapter.setShowLock(!bookInfo.is_buy);
        chapterAdapter.getChapters().clear();
        pageNo = 1;
        chapterPresenter.loadPage(true, bookInfo.id, pageNo);
    }

    @Override
    protected void initViews(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // Only load-more paging is active; a full reload happens through showBook.
        refreshLayout.setEnableRefresh(false);

        totalChapterView = view.findViewById(R.id.totalChapter);
        // Stays hidden until a loaded page reports a total count above zero.
        totalChapterView.setVisibility(View.GONE);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        chapterAdapter = new ChapterListAdapter();
        recyclerView.setAdapter(chapterAdapter);
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) refreshLayout -> {
            if (bookInfo == null) return;
            pageNo ++;
            // Passes false where showBook passes true, and keeps the same book id.
            chapterPresenter.loadPage(false, bookInfo.id, pageNo);
        });

        chapterAdapter.setClickListener((view, data) -> {
            if (bookInfo == null) return;
            Intent intent;
            // There are three routes: a price of zero or less opens the reader even if is_buy is
            // false, an unbought paid book shows the pay dialog, and a bought book opens the
            // reader.
            if (bookInfo.price <= 0) {
                intent = new Intent(getContext(), BookReadActivity.class);
            } else if (!bookInfo.is_buy) {
                //没有购买，需要先购买
                PayTipDialog.PayTipDialogBuilder dialogBuilder = new PayTipDialog.PayTipDialogBuilder();
                dialogBuilder.setMessage("购买此电子书");
                dialogBuilder.setListener(() -> {
                    // A new presenter is made on each confirmation, and its callback maps status 0
                    // to success and status 2 to too few coins.
                    ResultStatusPresenter payPresenter =  new ResultStatusPresenter((BaseActivity) getActivity());
                    payPresenter.setCallback(status -> {
                        Intent newIntent;
                        switch (status) {
                            case 0:
                                // Marking the book bought locally makes later taps skip the
                                // dialog; the cast needs the host activity to be a
                                // BookDetailActivity.
                                bookInfo.is_buy = true;
                                if (getActivity() != null) ((BookDetailActivity) getActivity()).refreshReadState(bookInfo);
                                chapterAdapter.setShowLock(false);
                                chapterAdapter.notifyDataSetChanged();
                                // Like a direct tap, the reader opens at the tapped chapter.
                                newIntent = new Intent(getContext(), BookReadActivity.class).putExtra("BookInfo", bookInfo).putExtra("chapterId", data.id);
                                break;
                            case 2:
                                showToast("学习币不足，请先购买学习币");
                                newIntent = new Intent(getContext(), TopUpActivity.class);
                                break;
                            // Any other status shows a toast and returns without starting
                            // anything.
                            default:
                                showToast("购买失败");
                                return;
                        }
                        startActivity(newIntent);
                    });
                    payPresenter.requestStatus(true, 3, bookInfo.id);
                });
                dialogBuilder.setPrice(bookInfo.price);
                dialogBuilder.create(getContext()).show();
                // This path leaves intent unassigned, so it has to return before the shared
                // startActivity below.
                return;
            } else {
                intent = new Intent(getContext(), BookReadActivity.class);
            }

            startActivity(intent.putExtra("BookInfo", bookInfo).putExtra("chapterId", data.id));
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The presenter exists only once initData has run, so showBook must not be called before
        // that.
        chapterPresenter = new PagePresenter((BaseActivity) getActivity());
        chapterPresenter.setCallback(new ChapterListener());
    }

    private class ChapterListener implements ChapterListCallback {
        @Override
        public void onChaptersLoaded(int totalCount, List<BookChapter> chapters) {
            if (totalCount > 0) {
                totalChapterView.setVisibility(View.VISIBLE);
                // A total of 12 gives "共12章"; a total of 0 leaves the view as it was.
                totalChapterView.setText("共" + totalCount + "章");
            }
            // This runs for every page, including the first one, so any pending load-more spinner
            // stops.
            refreshLayout.finishLoadMore();
            chapterAdapter.getChapters().addAll(chapters);
            chapterAdapter.notifyDataSetChanged();
        }
    }
}
