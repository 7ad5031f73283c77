/*
 * Checks the collection tabs on the My screen: each lists what the user collected, opens the
 * item's detail screen, and drops the row when that screen reports it uncollected. Items are
 * collected by calling the server with the new user's token before MyActivity opens. openPage
 * clicks through to MyCollectionFragment, switches its ViewPager to the tab, and waits for the
 * tab's child fragment to exist. Detail screens are started for a result, so the tests read the
 * started intent from the activity's shadow and send a result code back with receiveResult to
 * drive the page's reaction.
 */
package com.solrazo.meishupai.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solrazo.meishupai.R;
import com.solrazo.meishupai.ui.book.BookDetailActivity;
import com.solrazo.meishupai.ui.contentcircle.VideoPlayerActivity;
import com.solrazo.meishupai.ui.material.MaterialDetailActivity;
import com.solrazo.meishupai.ui.my.collect.MyCollectBookFragment;
import com.solrazo.meishupai.ui.my.collect.MyCollectContentCircleFragment;
import com.solrazo.meishupai.ui.my.collect.MyCollectHomeworkFragment;
import com.solrazo.meishupai.ui.my.collect.MyCollectMaterialFragment;
import com.solrazo.meishupai.ui.my.collect.MyCollectTeacherFragment;
import com.solrazo.meishupai.ui.my.collect.MyCollectTeacherLectureHallFragment;
import com.solrazo.meishupai.ui.my.collect.MyCollectionFragment;
import com.solrazo.meishupai.ui.teacherlecturehall.TeacherLectureHallDetailActivity;
import com.solrazo.meishupai.ui.teacherreviews.TeacherHomePagerDetailActivity;
import com.solrazo.meishupai.ui.teacherreviews.TeacherReviewsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.dialog.PayConfirmDialog;
import app.dialog.ShareDialog;
import testutil.Launch;
import testutil.StandIn;

/** The collection tabs: each lists what the user collected, opens it, and drops it when reported uncollected (issue 11). */
@RunWith(RobolectricTestRunner.class)
public class MyCollectJobsTest {

    /** Opens My, then the collection tab, then page `tab`; returns that page. */
    private static Fragment openPage(MyActivity my, int tab, Class<? extends Fragment> type) {
        // Opens the collection screen; this runs on every call, even when it is already open.
        my.findViewById(R.id.tv_my_collection).performClick();
        // The condition is always true, so this only lets pending work run once.
        MyKit.await(() -> true);
        MyCollectionFragment collection = null;
        // Takes the last MyCollectionFragment found among the activity's fragments.
        for (Fragment f : my.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyCollectionFragment) collection = (MyCollectionFragment) f;
        }
        ((ViewPager) collection.getView().findViewById(R.id.viewPager)).setCurrentItem(tab);
        MyCollectionFragment host = collection;
        // The ViewPager creates a tab's fragment only after the tab is selected, so the wait comes
        // after setCurrentItem.
        MyKit.await(() -> host.getChildFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        return host.getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
    }

    private static RecyclerView list(Fragment page) {
        // The first RecyclerView in the page's view tree.
        return (RecyclerView) find(page.getView(), RecyclerView.class);
    }

    private static View find(View v, Class<?> type) {
        // Depth-first, parent before children; returns the first view of the type, or null if
        // there is none.
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void eachCollectionPageListsOpensAndDropsUncollectedItem() {
        String token = MyKit.newUser(1);
        // Each pair is a collect type and an item id, listed in the same order as the pages table.
        int[][] collected = {{1, 1}, {2, 1}, {3, 1}, {6, 2}, {4, 3}}; // type, id
        for (int[] c : collected) MyKit.call("GET", "/api/v1/collect?type=" + c[0] + "&type_id=" + c[1], token, null);
        // Each page's expected detail screen, the extra that carries the id, and the result code
        // that makes that page drop the row.
        Object[][] pages = { // tab, page, screen, id extra, drop code
                {0, MyCollectTeacherLectureHallFragment.class, TeacherLectureHallDetailActivity.class, "id", 1001},
                {1, MyCollectMaterialFragment.class, MaterialDetailActivity.class, "id", 1002},
                {2, MyCollectBookFragment.class, BookDetailActivity.class, "id", 1003},
                {3, MyCollectHomeworkFragment.class, TeacherReviewsDetailActivity.class, "homeworkId", 1006},
                {4, MyCollectTeacherFragment.class, TeacherHomePagerDetailActivity.class, "teacherId", 1004}};
        MyActivity my = MyKit.openMy();
        for (int i = 0; i < pages.length; i++) {
            @SuppressWarnings("unchecked")
            Fragment page = openPage(my, (int) pages[i][0], (Class<? extends Fragment>) pages[i][1]);
            RecyclerView list = list(page);
            assertTrue(pages[i][1] + " lists", MyKit.await(() -> MyKit.rows(list) == 1));
            MyKit.tapRow(list, 0);
            // Detail screens are started for a result, so the page can react to the code they
            // return.
            MyKit.await(() -> shadowOf(my).peekNextStartedActivityForResult() != null);
            ShadowActivity.IntentForResult opened = shadowOf(my).getNextStartedActivityForResult();
            assertEquals(((Class<?>) pages[i][2]).getName(), opened.intent.getComponent().getClassName());
            assertEquals(collected[i][1], opened.intent.getIntExtra((String) pages[i][3], 0));
            // The material page opens the viewer with showCode 13.
            if (i == 1) assertEquals(13, opened.intent.getIntExtra("showCode", 0));
            // Replying with the page's drop code removes the row at once and shows the empty view.
            shadowOf(my).receiveResult(opened.intent, (int) pages[i][4], null);
            assertEquals(0, MyKit.rows(list));
            assertTrue(MyKit.shown(page.getView().findViewById(R.id.rl_empty)));
        }

        // a paid material asks to buy until it is bought through the app; then it opens as bought and saves
        StandIn.server().addCoins(token, 20);
        // Collects the paid material 2; the free material 1 is still collected from above.
        MyKit.call("GET", "/api/v1/collect?type=2&type_id=2", token, null);
        MyActivity again = MyKit.openMy();
        RecyclerView materials = list(openPage(again, 1, MyCollectMaterialFragment.class));
        assertTrue(MyKit.await(() -> MyKit.rows(materials) == 2)); // the newest first, beside the free one still collected
        // The first open shows the pay dialog, since material 2 is not yet bought.
        openMaterial(again, materials);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay instanceof PayConfirmDialog && pay.isShowing());
        pay.findViewById(R.id.tv_sure).performClick();
        assertTrue(MyKit.await(() -> !pay.isShowing()));
        // Opened again after buying, the viewer lets the picture be saved.
        MaterialDetailActivity bought = openMaterial(again, materials);
        File album = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        int saved = album.exists() ? album.list().length : 0;
        bought.findViewById(R.id.iv_material_download).performClick();
        assertTrue(MyKit.await(() -> album.exists() && album.list().length == saved + 1));
        // Exactly one pay dialog was shown in the whole test, the one before buying.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(PayConfirmDialog.class::isInstance).count()); // no prompt this time
    }

    /** Taps the collected material and opens the viewer that the page asks for. */
    private static MaterialDetailActivity openMaterial(MyActivity my, RecyclerView materials) {
        // Row 0 is the newest collection, the paid material.
        MyKit.tapRow(materials, 0);
        MyKit.await(() -> shadowOf(my).peekNextStartedActivityForResult() != null);
        Intent viewer = shadowOf(my).getNextStartedActivityForResult().intent;
        assertEquals(2, viewer.getIntExtra("id", 0));
        return Launch.start(viewer);
    }

    @Test
    public void otherResultKeepsTheRow() {
        String token = MyKit.newUser(1);
        MyKit.call("GET", "/api/v1/collect?type=3&type_id=2", token, null);
        MyActivity my = MyKit.openMy();
        RecyclerView list = list(openPage(my, 2, MyCollectBookFragment.class));
        assertTrue(MyKit.await(() -> MyKit.rows(list) == 1));
        MyKit.tapRow(list, 0);
        // 1001 is the lecture hall's drop code, so the book page ignores it and keeps its row.
        shadowOf(my).receiveResult(shadowOf(my).getNextStartedActivityForResult().intent, 1001, null);
        assertEquals(1, MyKit.rows(list));
    }

    @Test
    public void contentCirclePageOpensVideoLikesSharesAndUncollects() {
        String token = MyKit.newUser(1);
        MyKit.call("GET", "/api/v1/collect?type=5&type_id=1", token, null);
        // Posts 1 and 3 are collected in that order.
        MyKit.call("GET", "/api/v1/collect?type=5&type_id=3", token, null);
        MyActivity my = MyKit.openMy();
        Fragment page = openPage(my, 5, MyCollectContentCircleFragment.class);
        RecyclerView list = list(page);
        assertTrue(MyKit.await(() -> MyKit.rows(list) == 2 && list.getChildCount() > 0));
        View video = list.getChildAt(0); // the latest collected: post 3, with a video
        assertEquals("色彩静物示范视频。", ((TextView) video.findViewById(R.id.tv_info)).getText().toString());

        // The banner holds a ViewPager somewhere inside it, so it is found by searching.
        ViewPager banner = (ViewPager) find(video.findViewById(R.id.banner), ViewPager.class);
        MyKit.await(() -> banner.getChildCount() > 0);
        banner.getChildAt(0).performClick();
        Intent play = MyKit.started(my, VideoPlayerActivity.class);
        // Tapping the banner page plays the post's video.
        assertTrue(play.getStringExtra("video_url").endsWith("/files/video/post3.mp4"));

        TextView likes = video.findViewById(R.id.tv_like_number);
        assertEquals("5", likes.getText().toString());
        video.findViewById(R.id.iv_like).performClick();
        // Re-reads the row from the list, since the like count may be shown in a newly bound view.
        assertTrue(MyKit.await(() -> "6".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_like_number)).getText().toString())));

        video.findViewById(R.id.iv_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        MyKit.tapInDialog(R.id.ll_wechat);
        // Picking WeChat in the share dialog closes it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        list.getChildAt(0).findViewById(R.id.iv_collect).performClick();
        // Uncollecting from the row drops it from the list; the server then keeps only post 1.
        assertTrue(MyKit.await(() -> MyKit.rows(list) == 1));
        assertEquals(1, MyKit.call("GET", "/api/v1/collection/5?page=1", token, null)
                .getAsJsonObject("data").getAsJsonArray("data").size());
    }
}
