/*
 * Shows a chapter list overlay for one book and loads it in 14-chapter pages through
 * PagePresenter, starting at the page that holds the current chapter. Refresh walks back through
 * earlier pages and load-more walks forward; the isRefresh flag set by those listeners tells
 * ChapterLoadCallback whether to put results before or after the chapters already shown. Tapping
 * the overlay or a chapter hides it and clears the list, and a tapped chapter is posted on
 * EventBus only when the book is bought.
 */
package com.solrazo.meishupai.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.BookChapter;
import com.solrazo.meishupai.model.BookInfo;
import com.solrazo.meishupai.model.MessageEvent;
import com.solrazo.meishupai.ui.main.BaseActivity;
import com.solrazo.meishupai.widget.IRecyclerView;
import com.solrazo.meishupai.widget.IRefreshLayout;
import com.solrazo.meishupai.widget.SimpleRefreshListener;

import app.adapter.ChapterListAdapter;
import app.media.ToastUtil;
import app.presenter.ChapterListCallback;
import app.presenter.PagePresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChapterDialog extends LinearLayout {

    private BaseActivity host;
    private PagePresenter presenter;
    private ChapterListAdapter adapter;
    /**
     * nextPage and prevPage are the highest and lowest pages loaded so far; show sets both to the
     * same page and they move apart as the user loads more or refreshes.
     */
    private int nextPage = 1;
    private int prevPage;
    private int totalPages = 0;
    private BookInfo bookInfo;
    private boolean isRefresh = true;
    private IRecyclerView recyclerView;
    private IRefreshLayout refreshLayout;

    public ChapterDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be a BaseActivity; any other context fails this cast.
        host = (BaseActivity) context;
        setBackgroundColor(Color.parseColor("#50000000"));
        inflate(context, R.layout.view_dialog_chapter, this);
        initViews(context);
        // A tap on the overlay itself hides it.
        setOnClickListener(view -> hide());
        setVisibility(GONE);
    }

    private void initViews(Context context) {
        presenter = new PagePresenter(host);
        presenter.setCallback(new ChapterLoadCallback());
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ChapterListAdapter();
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new SimpleRefreshListener() {
            @Override
            public void onLoadMoreAction() {
                isRefresh = false;
                // Stops at the last page: with totalPages 2 and nextPage 2, load more only ends
                // the spinner.
                if (bookInfo == null || nextPage >= totalPages) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                nextPage++;
                presenter.loadPage(false, bookInfo.id, nextPage);
            }

            @Override
            public void onRefreshAction() {
                isRefresh = true;
                // Page 1 is the lowest, so once prevPage reaches it refresh only ends the spinner;
                // prevPage starts at 0, so before show no request is sent.
                if (bookInfo == null || prevPage <= 1) {
                    refreshLayout.finishRefresh();
                    return;
                }
                prevPage--;
                presenter.loadPage(false, bookInfo.id, prevPage);
            }
        });
        adapter.setClickListener((position, chapter) -> {
            hide();
            if (bookInfo != null && bookInfo.is_buy) EventBus.getDefault().post(new MessageEvent<>().message("ChapterDialog.ON_CLICK_CHAPTER").data(chapter.id));
        });
    }

    public void hide() {
        setVisibility(GONE);
        if (adapter != null) {
            // Clearing here makes the next show start from an empty list, so its first page lands
            // alone on whichever side the callback adds it.
            adapter.getChapters().clear();
            adapter.notifyDataSetChanged();
        }
    }

    public void show(BookInfo book, int target, int currentCount) {
        // bookInfo is stored before the null check, so a null book also blocks later paging.
        this.bookInfo = book;
        if (book == null || adapter == null || presenter == null) {
            ToastUtil.showToast("获取章节失败");
            return;
        }
        setVisibility(VISIBLE);
        adapter.setSelectedId(target);
        adapter.setShowLock(!book.is_buy);
        // 14 chapters per page. With currentCount 20, the start is page 19/14+1 = 2; 14 is
        // still on page 1, and 0 (no chapter) gives page 1.
        nextPage = (currentCount - 1) / 14 + 1;
        prevPage = nextPage;
        presenter.loadPage(true, book.id, nextPage);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    private class ChapterLoadCallback implements ChapterListCallback {
        @Override
        public void onChaptersLoaded(int totalCount, List<BookChapter> chapters) {
            // With 28 chapters, totalPages is (28+13)/14 = 2. With 20 chapters, it is 2.
            totalPages = (totalCount + 13) / 14;
            List<BookChapter> data;
            // Refresh results are earlier pages and go before the chapters already shown;
            // load-more results go after them.
            if (isRefresh) {
                refreshLayout.finishRefresh();
                data = new ArrayList<>();
                data.addAll(chapters);
                data.addAll(adapter.getChapters());
            } else {
                refreshLayout.finishLoadMore();
                data = new ArrayList<>();
                data.addAll(adapter.getChapters());
                data.addAll(chapters);
            }
            adapter.setChapters(data);
            adapter.notifyDataSetChanged();
        }
    }
}
