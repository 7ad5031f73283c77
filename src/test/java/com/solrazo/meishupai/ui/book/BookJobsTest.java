/*
 * Drives the e-book screens under Robolectric against the HTTP server that StandIn runs, covering
 * the tag list, search, the more-tags picker, the book detail, the catalog, buying and the reader,
 * all through the visible widgets. Every test starts logged in as the seeded student. Tests that
 * need an account with no coins and no purchases call newUser(), which registers a fresh phone
 * number on the server and switches the app's login to it. Waits poll conditions through
 * Launch.waitFor. settle() only lets time pass, for steps whose expected outcome is that nothing
 * changes. Helpers find the list fragment, its RecyclerView and texts by view id, and take started
 * intents from the activity's shadow.
 */
package com.solrazo.meishupai.ui.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.customview.MyLabelsView;
import com.solrazo.meishupai.model.BookInfo;
import com.solrazo.meishupai.model.MessageEvent;
import com.solrazo.meishupai.model.SmallTagBean;
import com.solrazo.meishupai.sql.entity.BookReadEntity;
import com.solrazo.meishupai.ui.main.App;
import com.solrazo.meishupai.ui.my.TopUpActivity;
import com.solrazo.meishupai.widget.IRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adapter.ChapterListAdapter;
import app.dialog.PayTipDialog;
import app.dialog.ShareDialog;
import testutil.Launch;
import testutil.StandIn;

/** E-books (issue 5): list, search, more tags, detail, catalog, buying, reading, sharing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // whole lists on one screen
public class BookJobsTest {

    @Before
    public void login() {
        // Runs before every test, so the seeded account is the default, and a test that calls
        // newUser() moves its own login to the new account.
        StandIn.loginAs("seed-student-token", 1);
    }

    /** A new student with no coins and nothing bought, logged in; returns its token. */
    private static String newUser() {
        // Builds an 11-digit number from "139" and the last eight decimal digits of the nanosecond
        // clock, zero-padded. For example, a clock value ending in 00345678 gives 13900345678, so
        // each call is very likely to create a new account.
        String phone = "139" + String.format("%08d", System.nanoTime() % 100000000);
        // Logs in with the phone and the fixed SMS code. The token is read from data.token of the
        // answer, and a missing field throws here.
        String token = call("POST", "/api/v1/login", "{\"platform_type\":\"phone\",\"phone\":\"" + phone
                + "\",\"sms_code\":\"1234\"}", null).getAsJsonObject("data").get("token").getAsString();
        // Sets the new account's user type to 1 with its own token before the app switches to it
        // with the same type below.
        call("GET", "/api/v1/userType?type=1", null, token);
        StandIn.loginAs(token, 1);
        return token;
    }

    /**
     * Sends one request with an optional JSON body and optional token and returns the parsed JSON
     * object. Any failure becomes a RuntimeException, including an error status, because
     * getInputStream throws on those.
     */
    private static JsonObject call(String method, String path, String body, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(StandIn.server().baseUrl() + path).openConnection();
            c.setRequestMethod(method);
            // The token goes into the Authorization header exactly as given, with no scheme
            // prefix.
            if (token != null) c.setRequestProperty("Authorization", token);
            if (body != null) {
                // setDoOutput must come before getOutputStream, and it is only set when a body is
                // sent.
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Reading the response is what sends a request that has no body. The answer must be a
            // JSON object, or getAsJsonObject throws.
            try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(in).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The book list fragment's view, or null before a tag is picked. */
    private static View page(Activity a) {
        // The list fragment sits in R.id.fragmentContainer and is only added once a tag is picked,
        // so this can be null early on.
        Fragment f = ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        return f == null ? null : f.getView();
    }

    private static RecyclerView bookList(Activity a) {
        // Passes null along instead of throwing, so waitFor conditions can poll before the
        // fragment or its view exists.
        return page(a) == null ? null : page(a).findViewById(R.id.recyclerView);
    }

    private static int rows(RecyclerView list) {
        // Returns -1 when there is no list or no adapter yet, so a wait for 0 rows is not
        // satisfied before the adapter is set.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static String text(View root, int id) {
        // Assumes the id names a TextView inside root. A missing view or a view of another type
        // throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Intent started(Activity a, Class<?> type) {
        // Waits until the activity has queued a start. getNextStartedActivity then takes it off
        // the queue, so a later call only sees starts that come after it.
        Launch.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static BookDetailActivity detail(int id) {
        // Opens the detail for the given book id and returns only after bookInfo is filled, which
        // happens once the detail answer has arrived.
        BookDetailActivity a = Launch.start(new Intent(App.getInstance(), BookDetailActivity.class).putExtra("id", id));
        assertTrue(Launch.waitFor(() -> a.bookInfo != null));
        return a;
    }

    /** Lets the looper and the network run for a short while, for answers that change nothing. */
    private static void settle() {
        // Waits 600 ms of wall-clock time while waitFor keeps the looper running.
        long end = System.currentTimeMillis() + 600;
        Launch.waitFor(() -> System.currentTimeMillis() > end);
    }

    private static void tapInDialog(int id) {
        // Clicks a view in the most recently shown dialog, then lets the resulting requests
        // finish.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        settle();
    }

    @Test
    public void listShowsBooksOfTheTagRefreshesLoadsMoreAndOpensOne() {
        BookListActivity a = Launch.start(new Intent(App.getInstance(), BookListActivity.class));
        // 基础教程 + 全部: the books of both its small tags
        assertTrue(Launch.waitFor(() -> rows(bookList(a)) == 2 && bookList(a).getChildCount() == 2));
        View first = bookList(a).getChildAt(0);
        assertEquals("素描入门", text(first, R.id.name));
        assertEquals("0学习币", text(first, R.id.price));
        IRefreshLayout refresh = page(a).findViewById(R.id.refreshLayout);
        // Loading more and refreshing both leave two rows: there is no further page, and a refresh
        // replaces the rows instead of appending them.
        refresh.autoLoadMore();
        settle();
        assertEquals(2, rows(bookList(a)));
        refresh.autoRefresh();
        settle();
        assertEquals(2, rows(bookList(a)));

        // The second row is the book with id 2, and its id is passed to the detail.
        bookList(a).getChildAt(1).performClick();
        assertEquals(2, started(a, BookDetailActivity.class).getIntExtra("id", 0));
        a.findViewById(R.id.search).performClick();
        started(a, SearchBookListActivity.class);
    }

    @Test
    public void searchFromKeyboardReloadsTagsAndAPickedTagShowsMatches() {
        // Built through a controller so the same screen can be recreated below.
        ActivityController<SearchBookListActivity> screen = Robolectric.buildActivity(SearchBookListActivity.class,
                new Intent(App.getInstance(), SearchBookListActivity.class)).setup();
        SearchBookListActivity a = screen.get();
        // The masker is shown until a search has run.
        assertEquals(View.VISIBLE, a.findViewById(R.id.masker).getVisibility());
        EditText input = a.findViewById(R.id.searchInput);
        input.setText("达芬奇");
        // Fires the keyboard's search action on the field directly.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // the first big tag (基础教程) with 全部 is picked: no book there is named 达芬奇
        assertTrue(Launch.waitFor(() -> a.findViewById(R.id.masker).getVisibility() == View.GONE
                && rows(bookList(a)) == 0));
        // The empty view appears for the tag that has no matching book.
        assertTrue(Launch.waitFor(() -> page(a).findViewById(R.id.emptyView).getVisibility() == View.VISIBLE));
        RecyclerView bigTags = a.findViewById(R.id.bigTagRecyclerView);
        bigTags.getChildAt(1).performClick(); // 名家画册
        assertTrue(Launch.waitFor(() -> rows(bookList(a)) == 1 && bookList(a).getChildCount() == 1));
        assertEquals("达芬奇素描画册", text(bookList(a).getChildAt(0), R.id.name));

        // the screen is recreated (turned): its list keeps the tag and the keyword
        screen.recreate();
        // After recreate, get() returns the new instance, and its list must show the same single
        // match.
        SearchBookListActivity again = screen.get();
        assertTrue(Launch.waitFor(() -> rows(bookList(again)) == 1 && bookList(again).getChildCount() == 1));
        assertEquals("达芬奇素描画册", text(bookList(again).getChildAt(0), R.id.name));
    }

    /**
     * Set by onMessage while this test object is registered on EventBus.
     */
    private MessageEvent picked;

    @Subscribe
    public void onMessage(MessageEvent event) {
        // With a plain @Subscribe the default thread mode delivers on the posting thread, so the
        // event is stored before performClick returns.
        picked = event;
    }

    @Test
    public void moreTagsShowsAllTagsAndSendsThePickBack() {
        List<SmallTagBean> tags = Arrays.asList(new SmallTagBean().id(301).name("入门").isChecked(true),
                new SmallTagBean().id(302).name("进阶"));
        // The tags are handed over statically before launch, and the activity shows the same
        // objects.
        MoreSmallTagActivity.setAllTags(tags);
        MoreSmallTagActivity a = Launch.start(new Intent(App.getInstance(), MoreSmallTagActivity.class));
        MyLabelsView labels = a.findViewById(R.id.labeled);
        assertEquals(2, labels.getChildCount());
        // Opening the screen clears the check on the tag passed in as checked.
        assertFalse(tags.get(0).isChecked);
        // Registered only around the click, and unregistered in finally so a failing click does
        // not leave this object subscribed for later tests.
        EventBus.getDefault().register(this);
        try {
            labels.getChildAt(1).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("ITabLayout.MORE_TAB_CLICK", picked.message);
        assertEquals(302, ((SmallTagBean) picked.data).id);
        assertTrue(a.isFinishing());
    }

    @Test
    public void detailShowsFreeBookCollectsSharesAndReportsUncollect() {
        // A fresh account, so the star starts unselected.
        newUser(); // nothing collected yet
        BookDetailActivity a = detail(1);
        assertEquals("素描入门", text(a.getWindow().getDecorView(), R.id.name));
        assertEquals("0学习币", text(a.getWindow().getDecorView(), R.id.price));
        // The free book shows no lock.
        assertEquals(View.GONE, a.findViewById(R.id.lock).getVisibility());
        assertTrue(Launch.waitFor(() -> Launch.texts(a).contains("从线条到明暗的素描基础。")));
        View star = a.findViewById(R.id.star);
        star.performClick();
        // The star turns selected once the collect request is answered.
        assertTrue(Launch.waitFor(star::isSelected));

        // The share button is shown for this free book. The paid book in the catalog test hides
        // it.
        assertEquals(View.VISIBLE, a.findViewById(R.id.share).getVisibility());
        a.findViewById(R.id.share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        // Choosing QQ in the share dialog closes it.
        tapInDialog(R.id.ll_qq);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // uncollected in the reader: the detail's star follows and the result tells the collections page
        a.findViewById(R.id.read).performClick();
        // The reader is launched from the detail's own start intent.
        BookReadActivity r = Launch.start(started(a, BookReadActivity.class));
        r.findViewById(R.id.star).performClick();
        assertTrue(Launch.waitFor(() -> !star.isSelected()));
        // Going back from the detail returns a result code to the screen that opened it.
        a.onBackPressed();
        assertEquals(1003, shadowOf(a).getResultCode());
    }

    @Test
    public void catalogOfPaidBookListsLockedChaptersAndPaysForTheTappedOne() {
        // A fresh account with 30 coins added, enough to pay for a chapter.
        StandIn.server().addCoins(newUser(), 30);
        BookDetailActivity a = detail(2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.lock).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.share).getVisibility());
        a.findViewById(R.id.chapter).performClick();
        // The catalog opens on the detail and states the chapter count.
        assertTrue(Launch.waitFor(() -> Launch.texts(a).contains("共2章")));
        RecyclerView chapters = a.findViewById(R.id.recyclerView);
        assertTrue(Launch.waitFor(() -> chapters.getChildCount() == 2));
        assertEquals("第1章", text(chapters.getChildAt(0), R.id.sort));
        // The second chapter is locked for an account that has not paid.
        assertEquals(View.VISIBLE, chapters.getChildAt(1).findViewById(R.id.lock).getVisibility());
        chapters.getChildAt(1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayTipDialog);
        tapInDialog(R.id.tv_sure);
        // Paying for the tapped chapter opens the reader at that chapter's id, and the row's lock
        // then disappears.
        assertEquals(22, started(a, BookReadActivity.class).getIntExtra("chapterId", 0));
        assertEquals(View.GONE, chapters.getChildAt(1).findViewById(R.id.lock).getVisibility());
    }

    @Test
    public void buyingGoesToTopUpWithoutCoinsOpensTheReaderWhenPaidAndSaysWhenItFails() {
        // Keeps the token so coins can be added to this same account later.
        String token = newUser();
        BookDetailActivity a = detail(2);
        a.findViewById(R.id.read).performClick();
        // Reading an unbought paid book first asks for confirmation in a dialog.
        assertEquals("购买此电子书", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.message));
        tapInDialog(R.id.tv_sure);
        // With no coins, confirming leads to the top-up screen and shows a toast.
        started(a, TopUpActivity.class);
        assertEquals("学习币不足，请先购买学习币", ShadowToast.getTextOfLatestToast());

        StandIn.server().addCoins(token, 30);
        a.findViewById(R.id.read).performClick();
        tapInDialog(R.id.tv_sure);
        // With coins, confirming buys the book and passes a BookInfo marked as bought to the
        // reader.
        BookInfo bought = (BookInfo) started(a, BookReadActivity.class).getSerializableExtra("BookInfo");
        assertTrue(bought.is_buy);
        assertEquals(View.GONE, a.findViewById(R.id.lock).getVisibility());

        BookDetailActivity other = detail(3);
        StandIn.server().markBought(token, 3, 3); // bought elsewhere meanwhile: the server answers 100
        other.findViewById(R.id.read).performClick();
        tapInDialog(R.id.tv_sure);
        assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
        // Nothing was queued, so getNextStartedActivity returns null.
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    private static String title(Activity a) {
        return text(a.getWindow().getDecorView(), R.id.title);
    }

    private static void swipe(Activity a, float fromX, float toX) {
        // Both events use the current uptime. The press and release are 100 ms apart, at the same
        // y, with no moves between them.
        long t = SystemClock.uptimeMillis();
        // fromX < toX swipes right, which goes to the previous chapter. fromX > toX swipes left,
        // which goes to the next chapter.
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 800, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 800, 0));
    }

    @Test
    public void readerShowsChapterSavesPlaceSwipesChaptersPicksOneAndDetailResumesIt() {
        BookDetailActivity a = detail(1);
        a.findViewById(R.id.read).performClick();
        Intent open = started(a, BookReadActivity.class);
        // No saved place yet, so the reader is asked for chapter 0.
        assertEquals(0, open.getIntExtra("chapterId", -1));
        BookReadActivity r = Launch.start(open);
        assertTrue(Launch.waitFor(() -> "第1章".equals(title(r)) && r.pageCount == 0));

        swipe(r, 100, 700); // back from the first chapter: there is none
        settle();
        assertEquals("第1章", title(r));
        swipe(r, 700, 100);
        // Each chapter change is stored in readEntity: chapter 2 has id 12 and chapter 1 has id
        // 11.
        assertTrue(Launch.waitFor(() -> "第2章".equals(title(r)) && r.readEntity.getChapterId() == 12));
        swipe(r, 100, 700);
        assertTrue(Launch.waitFor(() -> "第1章".equals(title(r)) && r.readEntity.getChapterId() == 11));

        r.findViewById(R.id.chapter).performClick();
        // The chapter picker is a dialog view inside the reader, not a separate window.
        RecyclerView chapters = r.findViewById(R.id.chapterDialog).findViewById(R.id.recyclerView);
        assertTrue(Launch.waitFor(() -> chapters.getChildCount() == 3));
        // both ends of the list: nothing earlier, nothing later
        IRefreshLayout more = r.findViewById(R.id.chapterDialog).findViewById(R.id.refreshLayout);
        more.autoRefresh();
        more.autoLoadMore();
        settle();
        // Refreshing and loading more leave the three chapters unchanged.
        assertEquals(3, chapters.getAdapter().getItemCount());
        chapters.getChildAt(2).performClick();
        assertTrue(Launch.waitFor(() -> "第3章".equals(title(r)) && r.readEntity.getChapterId() == 13));
        // Only one row is stored for the book and it is updated in place. After the moves to
        // chapters 2, 1 and 3 it holds chapter id 13 with sort 3.
        List<BookReadEntity> saved = App.getInstance().getDaoSession().getBookReadEntityDao().loadAll();
        assertEquals(1, saved.size());
        assertEquals(13, saved.get(0).getChapterId());
        assertEquals(3, saved.get(0).getChapterSort());

        BookDetailActivity again = detail(1);
        // A new detail reads the saved place and offers to resume it.
        assertTrue(Launch.waitFor(() -> Launch.texts(again).contains("上次读到第3章")));
        again.findViewById(R.id.read).performClick();
        // Reading from the detail now opens chapter id 13 instead of 0.
        assertEquals(13, started(again, BookReadActivity.class).getIntExtra("chapterId", 0));
        again.findViewById(R.id.chapter).performClick(); // the catalog marks the chapter read last
        RecyclerView catalog = again.findViewById(R.id.recyclerView);
        assertTrue(Launch.waitFor(() -> catalog.getChildCount() == 3));
        // The last-read chapter, the third row, gets the highlight colour and other rows the grey
        // one.
        assertEquals(Color.parseColor("#35DAC1"), ((TextView) catalog.getChildAt(2).findViewById(R.id.name)).getCurrentTextColor());
        assertEquals(Color.parseColor("#666666"), ((TextView) catalog.getChildAt(0).findViewById(R.id.name)).getCurrentTextColor());

        // a bought book of 30 chapters read at chapter 20: the picker pages by 14 from 15-28
        StandIn.server().markBought(newUser(), 3, 3);
        BookDetailActivity thick = detail(3);
        thick.findViewById(R.id.read).performClick();
        // Overrides the chapter id to 50. In this book chapter 2 has id 32, so id 50 is chapter
        // 20.
        BookReadActivity at20 = Launch.start(started(thick, BookReadActivity.class).putExtra("chapterId", 50));
        assertTrue(Launch.waitFor(() -> "第20章".equals(title(at20))));
        at20.findViewById(R.id.chapter).performClick();
        RecyclerView picker = at20.findViewById(R.id.chapterDialog).findViewById(R.id.recyclerView);
        // The picker opens on 14 chapters, 15 to 28, around the current one.
        assertTrue(Launch.waitFor(() -> sorts(picker).equals(sorts(15, 28))));
        IRefreshLayout pages = at20.findViewById(R.id.chapterDialog).findViewById(R.id.refreshLayout);
        pages.autoLoadMore();
        // Loading more appends the last two, 29 and 30.
        assertTrue(Launch.waitFor(() -> sorts(picker).equals(sorts(15, 30))));
        pages.autoRefresh();
        // Refreshing prepends 1 to 14, so all 30 are listed in order.
        assertTrue(Launch.waitFor(() -> sorts(picker).equals(sorts(1, 30))));
        // Scrolls to the top so that row 1, chapter 2, is laid out before it is clicked.
        picker.scrollToPosition(0);
        Launch.waitFor(() -> picker.getChildCount() > 1);
        picker.getChildAt(1).performClick();
        assertTrue(Launch.waitFor(() -> "第2章".equals(title(at20)) && at20.readEntity.getChapterId() == 32));
    }

    private static List<Integer> sorts(RecyclerView picker) {
        List<Integer> sorts = new ArrayList<>();
        ((ChapterListAdapter) picker.getAdapter()).getChapters().forEach(c -> sorts.add(c.sort));
        return sorts;
    }

    private static List<Integer> sorts(int from, int to) {
        List<Integer> sorts = new ArrayList<>();
        // Both ends are included: sorts(15, 28) gives 14 numbers.
        for (int k = from; k <= to; k++) sorts.add(k);
        return sorts;
    }
}
