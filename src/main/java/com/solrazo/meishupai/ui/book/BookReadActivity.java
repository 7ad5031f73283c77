/*
 * Reads one chapter of a book as a PDF. It takes the BookInfo and a chapterId from the intent,
 * asks ReadChapterPresenter for that chapter, checks that the URL ends in .pdf and downloads it
 * with a PdfDownloadCallback. Swipes past the first or last page, and picks in the chapter dialog,
 * load the neighbouring or chosen chapter through the same loadChapter path. The star toggles
 * collection and posts each state on EventBus so the detail screen mirrors it. The start page for
 * the saved chapter comes from the local BookReadEntity table.
 */
package com.solrazo.meishupai.ui.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.github.barteksc.pdfviewer.PDFView;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.dialog.ChapterDialog;
import com.solrazo.meishupai.dialog.UploadProgressDialog;
import com.solrazo.meishupai.model.BookChapter;
import com.solrazo.meishupai.model.BookInfo;
import com.solrazo.meishupai.model.BookReadChapter;
import com.solrazo.meishupai.model.MessageEvent;
import com.solrazo.meishupai.sql.dao.BookReadEntityDao;
import com.solrazo.meishupai.sql.entity.BookReadEntity;
import com.solrazo.meishupai.sql.impl.DaoImpl;
import com.solrazo.meishupai.ui.main.App;
import com.solrazo.meishupai.ui.main.BaseActivity;
import com.solrazo.meishupai.widget.IMainTitle;

import app.presenter.CollectPresenter;
import app.presenter.ReadChapterPresenter;
import app.api.FileDownloader;
import app.media.ImageFileUtil;
import app.dialog.ShareDialog;

import com.jaeger.library.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 教程阅读页
 */
public class BookReadActivity extends BaseActivity {

    private ImageView starView, shareView;

    BookInfo bookInfo;

    private IMainTitle mainTitle;

    DaoImpl readEntityDao;

    BookReadEntity readEntity;

    int chapterId;

    private ChapterDialog chapterDialog;

    /**
     * Last chapter the server returned; its before and after entries drive swipe navigation.
     */
    BookReadChapter chapter;

    /**
     * Raw X of the last ACTION_DOWN at a page edge, reset to 0 on ACTION_UP.
     */
    float touchStartX;

    UploadProgressDialog downloadDialog;

    PDFView pdfView;

    /**
     * Last page index of the loaded PDF, -1 until one has loaded.
     */
    int pageCount = -1;

    int currentPage;

    /**
     * Minimum horizontal travel in pixels for a chapter swipe. It is also the top band in raw Y
     * where releases are ignored.
     */
    float swipeThreshold = 200f;

    @Override
    protected void initStatusBar() {
        StatusBarUtil.setTranslucentForImageView(context, 0, null);
        StatusBarUtil.setLightMode(this);

        EventBus.getDefault().register(this);

        chapterDialog = findViewById(R.id.chapterDialog);

        mainTitle = findViewById(R.id.iMainTitle);
        View titleView = LayoutInflater.from(context).inflate(R.layout.view_chapter_star, null);
        mainTitle.addContent(titleView);

        starView = findViewById(R.id.star);
        shareView = findViewById(R.id.share);
        shareView.setVisibility(View.GONE);

        pdfView = findViewById(R.id.pdfView);
        // Zoom stays between 1x and 5x.
        pdfView.setMinZoom(1.0F);
        pdfView.setMaxZoom(5.0F);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_read;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        chapterId = intent.getIntExtra("chapterId", 0);

        readEntityDao = new DaoImpl<>(App.getAppContext()
                .getDaoSession()
                .getBookReadEntityDao());
        // Without a BookInfo extra, initData stops here and no chapter loads.
        bookInfo = (BookInfo) getIntent().getSerializableExtra("BookInfo");

        if (bookInfo == null) return;

        shareView.setVisibility(bookInfo.price == 0 ? View.VISIBLE : View.GONE);

        readEntity = (BookReadEntity) readEntityDao
                .findEntityByProperty(BookReadEntityDao.Properties.BookId,
                        bookInfo.id);

        // An empty entity is used when none is stored, so the comparison below needs no null
        // check.
        if (readEntity == null) {
            readEntity = new BookReadEntity();
        }

        // This also posts the initial state to the detail screen; for example, an uncollected book
        // makes the detail screen's collectionChanged true.
        setCollection(bookInfo.is_collection);

        // Opens the chapter from the intent, at the saved page when it is the saved chapter.
        loadChapter(ChapterTarget.CURRENT, chapterId == readEntity.getChapterId() ? readEntity.getReadPage() : 0);
    }

    /**
     * Posts on every call, including the initial one, before updating the star.
     */
    private void setCollection(boolean isCollection) {
        EventBus.getDefault().post(new MessageEvent()
                .message("BookDetailActivity.BOOK_STSR")
                .data(isCollection));

        starView.setSelected(isCollection);
        starView.setImageResource(isCollection ?
                R.mipmap.btn_colleet_selected : R.mipmap.btn_colleet);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.back).setOnClickListener(v -> {
            finish();
        });
        // Opens the chapter list with the current chapter's id and sort, both 0 before any chapter
        // has loaded. Nothing opens without a book.
        findViewById(R.id.chapter).setOnClickListener(v -> {
            int currentSort = 0, currentId = 0;
            if (chapter != null) {
                BookChapter current = chapter.current;
                if (current != null) {
                    currentSort = current.sort;
                    currentId = current.id;
                }
            }

            if (bookInfo != null) {
                chapterDialog.show(bookInfo, currentId, currentSort);
            }
        });

        starView.setOnClickListener(v -> {
            if (bookInfo == null) return;

            CollectPresenter presenter = new CollectPresenter(context);
            // On status 0 the star shows selected when isCollect is 0, and setCollection tells the
            // detail screen.
            presenter.setCallback((status, isCollect) -> {
                if (status == 0) {
                    setCollection(isCollect == 0);
                }
            });
            presenter.toggleCollect(true, starView.isSelected(),
                    3,
                    bookInfo.id);
        });

        shareView.setOnClickListener(v -> {
            ShareDialog.ShareDialogBuilder builder = new ShareDialog.ShareDialogBuilder();
            builder.setListener(new BookReadShareListener(this));
            builder.create(context).show();
        });
    }

    /**
     * Chapter swipes are checked only when the chapter dialog is hidden and a PDF has loaded;
     * other touches go through unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (chapterDialog.isShowing())
            return super.dispatchTouchEvent(event);

        if (pageCount < 0) return super.dispatchTouchEvent(event);

        // Swipes change chapter only when currentPage is 0 (going back) or equals pageCount (going
        // forward); a one-page chapter is both.
        if (currentPage == 0 || currentPage == pageCount) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchStartX = event.getRawX(); // 记录接触点X坐标,
                    break;
                case MotionEvent.ACTION_UP: {
                    float touchEndX = event.getRawX();
                    float offsetX = touchEndX - touchStartX; // 手指在屏幕上横向的偏移量,向左为负,向右为正

                    touchStartX = 0;

                    // A release whose raw Y is less than 200 px from the top is passed on without
                    // changing chapter.
                    if (event.getRawY() < swipeThreshold) return super.dispatchTouchEvent(event);

                    // Example: on page 0, down at x 100 and up at x 350 gives an offset of 250,
                    // which is over 200. The previous chapter loads, and the event is consumed so
                    // the PDF view never sees this ACTION_UP.
                    if (currentPage == 0) {
                        if (offsetX > 0) {
                            if (offsetX > swipeThreshold) {
                                // 上一章
                                loadChapter(ChapterTarget.BEFORE, 0);
                                return true;
                            }
                        }
                    }
                    // On the last page, a leftward swipe longer than 200 px loads the next chapter
                    // the same way.
                    if (currentPage == pageCount) {
                        if (offsetX < 0) {
                            if (Math.abs(offsetX) > swipeThreshold) {
                                // 下一章
                                loadChapter(ChapterTarget.AFTER, 0);
                                return true;
                            }
                        }
                    }
                    break;
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MessageEvent event) {
        switch (event.message) {
            // The dialog's pick becomes the chapter to load, opened at page 0.
            case "ChapterDialog.ON_CLICK_CHAPTER":
                chapterId = (int) event.data;
                loadChapter(ChapterTarget.CURRENT, 0);
                break;
        }
    }

    enum ChapterTarget {
        CURRENT, BEFORE, AFTER
    }

    /**
     * With a chapter loaded, BEFORE and AFTER first move chapterId to the neighbour's id, and stop
     * at the first or last chapter where there is none; CURRENT reloads chapterId. Before any
     * chapter has loaded, every target reloads chapterId. chapterId changes before the request, so
     * it keeps the new value even if loading fails. bookInfo must be set.
     */
    private void loadChapter(final ChapterTarget target, final int page) {
        if (chapter != null) {
            switch (target) {
                case BEFORE:
                    if (chapter.before == null) return;
                    chapterId = chapter.before.id;
                    break;
                case AFTER:
                    if (chapter.after == null) return;
                    chapterId = chapter.after.id;
                    break;
            }
        }

        ReadChapterPresenter presenter = new ReadChapterPresenter(context);
        presenter.setCallback((status, chapter) -> {
            // Only a successful response with a current chapter replaces the stored chapter and
            // sets the title; for example, sort 4 gives "第4章".
            if (status == 0 && chapter != null && chapter.current != null) {

                this.chapter = chapter;
                mainTitle.setTitle("第" + chapter.current.sort + "章");

                String bookUrl = chapter.current.url;
                // The extension check ignores case, so ".PDF" passes. Any other file shows a toast
                // and nothing downloads.
                if (!ImageFileUtil.getFileExtension(bookUrl).toLowerCase()
                        .equals(".pdf")) {
                    showToast("文件格式不正确");
                    return;
                }

                // The file goes to FileDownloader.pdfDir, and the callback receives this activity,
                // the page to open and the target.
                FileDownloader.downloadFile(bookUrl,
                        FileDownloader.pdfDir, new PdfDownloadCallback(this, page, target));
            } else {
                showToast("阅读失败");
            }
        });
        presenter.loadChapter(true, chapterId, bookInfo.id);
    }

}
