/*
 * Shows one book's details. It loads the book by the intent's "id" extra through
 * BookInfoPresenter, fills in the cover, name, price and star, and passes the book to the intro
 * and chapter fragments that the two-page ViewPager creates lazily. The read button opens
 * BookReadActivity at the last-read chapter from the local BookReadEntity table; for an unbought
 * paid book it first runs a pay dialog and a purchase request. Collection state follows the reader
 * through an EventBus message, and back returns result 1003 when the last change left the book
 * uncollected. initData and initListeners use the views that initStatusBar finds, so initStatusBar
 * has to run first.
 */
package com.solrazo.meishupai.ui.book;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.BookInfo;
import com.solrazo.meishupai.model.MessageEvent;
import com.solrazo.meishupai.sql.dao.BookReadEntityDao;
import com.solrazo.meishupai.sql.entity.BookReadEntity;
import com.solrazo.meishupai.sql.impl.DaoImpl;
import com.solrazo.meishupai.ui.main.App;
import com.solrazo.meishupai.ui.main.BaseActivity;
import com.solrazo.meishupai.ui.my.TopUpActivity;
import com.solrazo.meishupai.widget.IMainTitle;
import com.solrazo.meishupai.widget.ITextView;

import app.presenter.BookInfoCallback;
import app.presenter.BookInfoPresenter;
import app.presenter.CollectPresenter;
import app.presenter.ResultStatusPresenter;
import app.dialog.PayTipDialog;
import app.dialog.ShareDialog;
import app.media.ImageLoader;
import app.media.ScreenMetrics;

import com.jaeger.library.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 教程详情
 */
@SuppressLint("SetTextI18n")
public class BookDetailActivity extends BaseActivity {

    private IMainTitle mainTitle;

    private TextView descTab, chapterTab;

    private ViewPager viewPager;

    /**
     * Both fragments stay null until the ViewPager asks the adapter for them, so every use of them
     * is null-checked.
     */
    private BookIntroduceFragment descFragment;
    private BookChapterFragment catalogFragment;
    private DetailPagerAdapter pagerAdapter;

    /**
     * Set only by a successful load. The click handlers return early while it is null, and
     * refreshReadState writes the saved chapterId into it.
     */
    BookInfo bookInfo;

    private SimpleDraweeView coverView;
    private ITextView nameView, priceView;
    private TextView historyView;
    private ImageView lockView;

    private BookInfoPresenter detailLoader;

    /**
     * True when the most recent collect change, made here or in the reader, left the book
     * uncollected; it decides the result code on back.
     */
    private boolean collectionChanged;

    private ImageView starView, shareView;
    private LinearLayout readButton;

    /**
     * Saved reading position for this book. It is looked up once the book is bought and then
     * reused, and is null when nothing is stored.
     */
    private BookReadEntity readEntity;
    private DaoImpl readEntityDao;

    @Override
    protected void initStatusBar() {
        StatusBarUtil.setTranslucentForImageView(context, 0, null);
        StatusBarUtil.setLightMode(this);
        // Unregistered in onDestroy; onMessage needs this registration to mirror collection
        // changes made in the reader.
        EventBus.getDefault().register(this);

        mainTitle = findViewById(R.id.iMainTitle);

        coverView = findViewById(R.id.cover);
        nameView = findViewById(R.id.name);
        priceView = findViewById(R.id.price);
        historyView = findViewById(R.id.history);
        lockView = findViewById(R.id.lock);

        readButton = findViewById(R.id.read);
        descTab = findViewById(R.id.des);
        chapterTab = findViewById(R.id.chapter);
        viewPager = findViewById(R.id.viewPager);

        pagerAdapter = new DetailPagerAdapter(context.getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        detailLoader = new BookInfoPresenter(context);
        detailLoader.setCallback(new BookInfoListener());

        // The star and share views are looked up only after the inflated title content has been
        // added. Share stays hidden until a load shows that the book is free.
        View titleView = LayoutInflater.from(context).inflate(R.layout.view_star_share, null);
        mainTitle.addContent(titleView);

        starView = findViewById(R.id.star);
        shareView = findViewById(R.id.share);
        shareView.setVisibility(View.GONE);

        selectTab(0);

        // A missing extra gives id 0, which is still requested.
        int bookId = getIntent().getIntExtra("id", 0);

        detailLoader.loadBookInfo(true, bookId);
    }

    /**
     * Tab 0 is the intro and tab 1 the chapter list. The chosen tab gets the filled drawable and
     * white text, the other gets the bordered drawable and dark text, and the pager moves to
     * match.
     */
    private void selectTab(int position) {
        descTab.setBackgroundResource(position == 0 ?
                R.drawable.radius_4_left_222222 : R.drawable.radius_4_left_border_1_222222);
        descTab.setTextColor(getResources().getColor(position == 0 ? R.color.white : R.color.color_222222));
        chapterTab.setBackgroundResource(position != 1 ?
                R.drawable.radius_4_right_border_1_222222 : R.drawable.radius_4_right_222222);
        chapterTab.setTextColor(getResources().getColor(position == 1 ? R.color.white : R.color.color_222222));
        if (pagerAdapter != null) {
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        descTab.setOnClickListener(v -> selectTab(0));
        chapterTab.setOnClickListener(v -> selectTab(1));
        // Reading needs a loaded book. A price of 0 or below, or a paid book already bought, opens
        // the reader at the saved chapter, or chapter 0 when nothing is saved. An unbought paid
        // book goes through the pay dialog instead.
        readButton.setOnClickListener(v -> {
            if (bookInfo == null) return;

            int chapterId = 0;
            Intent intent;
            if (bookInfo.price <= 0) {
                if (readEntity != null)
                    chapterId = readEntity.getChapterId();
                intent = new Intent(context, BookReadActivity.class);
            } else {
                if (!bookInfo.is_buy) {
                    PayTipDialog.PayTipDialogBuilder builder = new PayTipDialog.PayTipDialogBuilder();
                    builder.setMessage("购买此电子书");
                    // Runs when the user confirms the dialog and sends the purchase request for
                    // this book.
                    builder.setListener(() -> {
                        ResultStatusPresenter presenter = new ResultStatusPresenter(context);
                        presenter.setCallback(status -> {
                            Intent intent1;
                            switch (status) {
                                // Status 0 is a completed purchase. The book is marked bought and
                                // the lock and history are refreshed before the reader opens,
                                // which happens here with no chapterId extra.
                                case 0:
                                    bookInfo.is_buy = true;
                                    refreshReadState(bookInfo);
                                    intent1 = new Intent(context, BookReadActivity.class)
                                            .putExtra("BookInfo", bookInfo);
                                    break;
                                // Status 2 means the balance is too low, so the top-up screen
                                // opens instead.
                                case 2:
                                    showToast("学习币不足，请先购买学习币");
                                    intent1 = new Intent(context, TopUpActivity.class);
                                    break;
                                // Any other status only shows a toast; returning here skips
                                // startActivity.
                                default:
                                    showToast("购买失败");
                                    return;
                            }
                            startActivity(intent1);
                        });
                        presenter.requestStatus(true, 3, bookInfo.id);
                    });
                    builder.setPrice(bookInfo.price);
                    builder.create(context).show();

                    // For an unbought book the reader is opened only from the purchase callback.
                    return;
                }
                if (readEntity != null)
                    chapterId = readEntity.getChapterId();
                intent = new Intent(context, BookReadActivity.class);
            }

            startActivity(intent
                    .putExtra("BookInfo", bookInfo)
                    .putExtra("chapterId", chapterId));
        });
        // Sends the current selected state so the presenter can flip it. On status 0 the star
        // shows selected when isCollect is 0, and collectionChanged becomes true exactly when the
        // star ends unselected.
        starView.setOnClickListener(v -> {
            if (bookInfo == null) return;

            CollectPresenter presenter = new CollectPresenter(context);
            presenter.setCallback((status, isCollect) -> {
                if (status == 0) {
                    setCollection(isCollect == 0);
                    collectionChanged = isCollect != 0;
                }
            });
            presenter.toggleCollect(true,
                    starView.isSelected(), 3, bookInfo.id);
        });
        shareView.setOnClickListener(v -> {
            ShareDialog.ShareDialogBuilder builder = new ShareDialog.ShareDialogBuilder();
            builder.setListener(new SharePlatformListener(this));
            builder.create(context).show();
        });
    }

    /**
     * Keeps bookInfo, the star's selected state and its icon in step; the selected state is what
     * the next toggle sends.
     */
    private void setCollection(boolean isCollection) {
        if (bookInfo != null)
            bookInfo.is_collection = isCollection;
        starView.setSelected(isCollection);
        starView.setImageResource(isCollection ?
                R.mipmap.btn_colleet_selected : R.mipmap.btn_colleet);
    }

    @Override
    public void onBackPressed() {
        // Result 1003 goes back only when the last change left the book uncollected; otherwise no
        // result is set.
        if (collectionChanged) {
            setResult(1003);
        }
        finish();
    }

    /**
     * A non-zero status or a null book leaves the screen as it was. The field is set before
     * setCollection and refreshReadState because both read it. Share shows only when the price is
     * exactly 0.
     */
    private class BookInfoListener implements BookInfoCallback {
        @Override
        public void onBookInfoLoaded(int status, BookInfo bookInfo) {
            if (status == 0) {
                if (bookInfo == null) return;
                shareView.setVisibility(bookInfo.price == 0 ? View.VISIBLE : View.GONE);
                BookDetailActivity.this.bookInfo = bookInfo;
                setCollection(bookInfo.is_collection);
                ImageLoader.loadResizedImage(coverView, bookInfo.cover, ScreenMetrics.dpToPx(105));
                nameView.setText(bookInfo.name);

                // For example, a price of 30 shows "30学习币".
                priceView.setText(bookInfo.price + "学习币");

                refreshReadState(bookInfo);

                if (descFragment != null) {
                    descFragment.showIntroduce(bookInfo);
                }
            }
        }
    }

    /**
     * For a bought book this hides the lock and shows history from the local record. The lookup
     * uses this.bookInfo's id, so that field must already be set. A record with chapter sort 3
     * shows "上次读到第3章", while sort 0 leaves the text unchanged. The saved chapterId, or 0 when
     * there is no record, is written into the book, which then goes to the chapter fragment if
     * that fragment exists.
     */
    public void refreshReadState(BookInfo bookInfo) {
        int chapterId = 0, sort = 0;
        if (bookInfo.is_buy) {
            lockView.setVisibility(View.GONE);
            historyView.setVisibility(View.VISIBLE);

            // The DAO is built on first use and kept.
            if (readEntityDao == null) {
                readEntityDao = new DaoImpl<>(App.getAppContext()
                        .getDaoSession()
                        .getBookReadEntityDao());
            }

            // Once a record is found it is not queried again on later calls, such as from
            // onResume.
            if (readEntity == null) {
                readEntity = (BookReadEntity) readEntityDao
                        .findEntityByProperty(BookReadEntityDao.Properties.BookId,
                                this.bookInfo.id);
            }

            if (readEntity != null) {
                sort = readEntity.getChapterSort();
                chapterId = readEntity.getChapterId();
            }

            if (sort != 0) {
                historyView.setText("上次读到第" + sort + "章");
            }
            this.bookInfo.chapterId = chapterId;
        } else {
            lockView.setVisibility(View.VISIBLE);
            historyView.setVisibility(View.GONE);
        }
        if (catalogFragment != null)
            catalogFragment.showBook(this.bookInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The reader posts this with a Boolean. It updates the star and collectionChanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MessageEvent event) {
        // The data must be a non-null Boolean for these casts. collectionChanged follows the same
        // rule as the star click.
        switch (event.message) {
            case "BookDetailActivity.BOOK_STSR":
                setCollection((boolean) event.data);
                collectionChanged = !(boolean) event.data;
                break;
        }
    }

    /**
     * Two pages: position 0 is the intro fragment and any other position the chapter fragment.
     * Each is created once and cached in the activity's fields, which is how the load callback
     * reaches them.
     */
    private class DetailPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        DetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                if (descFragment == null) {
                    descFragment = new BookIntroduceFragment();
                }
                return descFragment;
            }

            if (catalogFragment == null) {
                catalogFragment = new BookChapterFragment();
            }

            return catalogFragment;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the lock and history on return, for example after buying or reading. Before
        // the first load bookInfo is null and nothing happens.
        if (bookInfo != null)
            refreshReadState(bookInfo);
    }
}
