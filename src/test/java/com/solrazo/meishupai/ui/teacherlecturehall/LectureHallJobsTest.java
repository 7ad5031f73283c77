/*
 * Robolectric tests for the lecture hall's list, search, purchase and detail screens, each
 * starting with a fresh student from ContentKit.newStudent. openHall waits until both 素描 lectures
 * show. open() taps a grid item and waits for one of two outcomes: a recorded activity start, or a
 * showing PayTipDialog. It returns null in the dialog case, which lets the purchase tests tell a
 * paid lecture from a free or already-bought one. Coins and purchases are arranged on the StandIn
 * server before the screen is opened. The detail test covers the web page URL, the
 * video-and-picture banner, sharing, collecting and the result code on back.
 */
package com.solrazo.meishupai.ui.teacherlecturehall;

import static com.solrazo.meishupai.ui.contentcircle.ContentKit.await;
import static com.solrazo.meishupai.ui.contentcircle.ContentKit.dialog;
import static com.solrazo.meishupai.ui.contentcircle.ContentKit.newStudent;
import static com.solrazo.meishupai.ui.contentcircle.ContentKit.settle;
import static com.solrazo.meishupai.ui.contentcircle.ContentKit.shows;
import static com.solrazo.meishupai.ui.contentcircle.ContentKit.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.ui.main.App;
import com.solrazo.meishupai.ui.material.MaterialDetailActivity;
import com.solrazo.meishupai.ui.my.TopUpActivity;
import com.solrazo.meishupai.videoplayer.player.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import app.dialog.PayTipDialog;
import app.dialog.ShareDialog;
import app.share.ThirdPartyApi;
import testutil.Launch;
import testutil.StandIn;

/** 名师讲堂: list, search, buying behind the coin gate, detail with collecting and sharing. */
@RunWith(RobolectricTestRunner.class)
public class LectureHallJobsTest {

    /** As the home tile 名师讲堂 opens it; tag 素描 shows lectures 1 (free) and 2 (40 coins). */
    private TeacherLectureHallActivity openHall() {
        // The hall is started straight from the application context, as the home tile would start
        // it. The tag that is selected first is expected to be 素描.
        TeacherLectureHallActivity a = Launch.start(new Intent(App.getInstance(), TeacherLectureHallActivity.class));
        await(() -> shows(a, "石膏像入门讲解") && shows(a, "静物素描进阶"));
        return a;
    }

    private static RecyclerView grid(Activity a) {
        return a.findViewById(R.id.recyclerView);
    }

    /** Taps the lecture at the position and returns the screen it starts (waiting for the server). */
    private static Intent open(Activity a, int position) {
        // findViewHolderForAdapterPosition only finds laid-out rows, so the positions used here
        // must already be on screen.
        grid(a).findViewHolderForAdapterPosition(position).itemView.performClick();
        // This is a one-element array so the lambda can keep the intent it polled.
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call
        // would not see it.
        Intent[] started = new Intent[1];
        // && binds tighter than ||, so this waits for either a started activity or a PayTipDialog
        // that is both present and showing.
        await(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null || dialog() instanceof PayTipDialog && dialog().isShowing());
        return started[0];
    }

    private static void assertDetail(Intent started, int id) {
        assertEquals(TeacherLectureHallDetailActivity.class.getName(), started.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing id extra fails against any real lecture id.
        assertEquals(id, started.getIntExtra("id", 0));
    }

    // ---------- jobs ----------

    @Test
    public void listShowsLecturesByTagAndPages() {
        newStudent();
        TeacherLectureHallActivity a = openHall();
        // Lecture 1 costs 0 coins and lecture 2 costs 40, and a click count shows abbreviated as
        // 1.2w.
        assertTrue(shows(a, "0学习币") && shows(a, "40学习币") && shows(a, "1.2w"));
        SmartRefreshLayout srl = a.findViewById(R.id.sfl_teacher_lecture);
        srl.autoRefresh();
        settle();
        srl.autoLoadMore(); // page 2 is empty: the list stays
        settle();
        // Two items remain after the refresh and the empty second page.
        assertEquals(2, grid(a).getAdapter().getItemCount());
        tap(a, "色彩");
        // The 色彩 tag holds a single lecture, so the adapter shrinks to one item.
        await(() -> shows(a, "色彩风景写生") && grid(a).getAdapter().getItemCount() == 1);

        a.findViewById(R.id.iv_search).performClick();
        assertEquals(TeacherLectureHallSearchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchKeywordReloadsTagsAndShowsMatches() {
        newStudent();
        TeacherLectureHallSearchActivity s = Launch.start(new Intent(App.getInstance(), TeacherLectureHallSearchActivity.class));
        // The masker covers the results until a search has been made.
        assertTrue(s.findViewById(R.id.masker).isShown());
        EditText edit = s.findViewById(R.id.edt_search);
        edit.setText("风景");
        // Sends the keyboard's search action, which is what starts the query.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // the first tag (素描) has no lecture about 风景: the empty view
        await(() -> !s.findViewById(R.id.masker).isShown() && s.findViewById(R.id.rl_empty) != null && s.findViewById(R.id.rl_empty).isShown());
        tap(s, "色彩");
        await(() -> shows(s, "色彩风景写生"));
    }

    @Test
    public void paidLectureAsksTheServerThenOffersToPayAndANewUserGoesToTopUp() {
        newStudent();
        TeacherLectureHallActivity a = openHall();
        // Position 1 is the 40-coin lecture 2. A student without coins gets the pay dialog, so
        // open() returns null.
        assertEquals(null, open(a, 1));
        assertEquals("40", ((TextView) dialog().findViewById(R.id.tv_price)).getText().toString());
        dialog().findViewById(R.id.tv_sure).performClick();
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
        // The new student has no coins, so confirming the dialog leads to the top-up screen
        // instead of a purchase.
        assertEquals(TopUpActivity.class.getName(), started[0].getComponent().getClassName());
    }

    @Test
    public void withCoinsTheBuyOpensTheDetailAndBoughtOrFreeLecturesOpenAtOnce() {
        String token = newStudent();
        // Gives exactly the 40 coins that lecture 2 costs.
        StandIn.server().addCoins(token, 40);
        TeacherLectureHallActivity a = openHall();
        assertDetail(open(a, 0), 1); // free
        // Having enough coins still shows the pay dialog first. Confirming it then buys the
        // lecture and opens its detail.
        assertEquals(null, open(a, 1));
        dialog().findViewById(R.id.tv_sure).performClick();
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertDetail(started[0], 2);
        // Once bought, lecture 2 opens straight away without the dialog.
        assertDetail(open(a, 1), 2); // now bought: no dialog

        tap(a, "色彩");
        await(() -> shows(a, "色彩风景写生"));
        StandIn.server().markBought(token, 1, 3); // bought elsewhere: the server's answer opens it
        // In the 色彩 tag, position 0 is lecture 3. The server reports it bought, so it opens
        // without a dialog.
        assertDetail(open(a, 0), 3);
    }

    @Test
    public void detailShowsVideoPicturesAndPageCollectsAndSharesFreeLectures() {
        newStudent();
        String base = StandIn.server().baseUrl();
        // Every media source reports a 2000 ms length, so the banner's VideoView can prepare and
        // reach the playing state.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        TeacherLectureHallDetailActivity d = Launch.start(new Intent(App.getInstance(), TeacherLectureHallDetailActivity.class).putExtra("id", 1));
        await(() -> shows(d, "石膏像入门讲解") && shows(d, "0学习币"));
        // Lecture details load the editor page with type=teacherForum, whereas school news uses
        // type=exam.
        assertEquals(base + "/editor?id=1&type=teacherForum", shadowOf((WebView) d.findViewById(R.id.webView)).getLastLoadedUrl());
        // an https page gets no plain-http content
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) d.findViewById(R.id.webView)).getSettings().getMixedContentMode());

        // The banner's first child is the RecyclerView that holds the slides.
        RecyclerView banner = (RecyclerView) ((android.view.ViewGroup) d.findViewById(R.id.video_banner)).getChildAt(0);
        // Slide 0 is the video and slide 1 is the lecture's only picture.
        assertEquals(2, banner.getAdapter().getItemCount()); // the video, then one picture
        View video = banner.findViewHolderForAdapterPosition(0).itemView;
        video.findViewById(R.id.iv_video_play).performClick();
        Launch.waitFor(() -> true);
        assertEquals(VideoView.STATE_PLAYING, ((VideoView) video.findViewById(R.id.player)).getCurrentPlayState());
        banner.scrollToPosition(1);
        await(() -> banner.findViewHolderForAdapterPosition(1) != null);
        banner.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.sdv_banner).performClick();
        Intent viewer = shadowOf(d).getNextStartedActivity();
        assertEquals(MaterialDetailActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer receives only the pictures, not the video. So banner slide 1 becomes picture
        // index 0 in a one-item showImage list.
        assertEquals(0, viewer.getIntExtra("position", -1));
        assertEquals(Arrays.asList(base + "/files/lecture/1-a.png"), viewer.getSerializableExtra("showImage"));

        d.findViewById(R.id.share).performClick();
        assertTrue(dialog() instanceof ShareDialog);
        dialog().findViewById(R.id.ll_qq).performClick();
        // Tapping ll_qq stores the link in ThirdPartyApi's private shareUrl field, which is read
        // through reflection. It points at /forum?id=1, not at the editor page.
        assertEquals(base + "/forum?id=1", ReflectionHelpers.getField(ThirdPartyApi.getInstance(), "shareUrl"));

        ImageView star = d.findViewById(R.id.star);
        star.performClick();
        // The star's drawable changes only after the server answers, so each toggle is awaited by
        // its resource id.
        await(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.mipmap.btn_colleet_selected);
        star.performClick();
        await(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.mipmap.btn_colleet);
        d.findViewById(R.id.back).performClick(); // uncollected: the list that opened it reloads
        // Back after uncollecting finishes with result code 1001.
        assertEquals(1001, shadowOf(d).getResultCode());
        assertTrue(d.isFinishing());

        TeacherLectureHallDetailActivity paid = Launch.start(new Intent(App.getInstance(), TeacherLectureHallDetailActivity.class).putExtra("id", 2));
        await(() -> shows(paid, "40学习币"));
        // Lecture 2 costs 40 coins, and its detail hides the share button.
        assertFalse(paid.findViewById(R.id.share).isShown());
    }
}
