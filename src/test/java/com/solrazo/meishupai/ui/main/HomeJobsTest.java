/*
 * Checks the home screen reached through the launcher with a seeded account. A banner page must
 * open H5Activity with a WebView that refuses mixed content and location, the six tiles and two
 * buttons must open their screens, and back must warn before exit. A newer version must bring up
 * the update dialog, the camera must depend on membership, and server-side sign-outs must send the
 * user to login with the right tip. Each test logs in through StandIn before Launch.fromLauncher,
 * so the home screen starts with that token and user type.
 */
package com.solrazo.meishupai.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.VersionBean;
import com.solrazo.meishupai.ui.book.BookListActivity;
import com.solrazo.meishupai.ui.camera.CameraActivity;
import com.solrazo.meishupai.ui.classnotes.ClassNotesActivity;
import com.solrazo.meishupai.ui.contentcircle.ContentCircleActivity;
import com.solrazo.meishupai.ui.material.MaterialActivity;
import com.solrazo.meishupai.ui.my.ContactUsActivity;
import com.solrazo.meishupai.ui.my.MyActivity;
import com.solrazo.meishupai.ui.registrationtest.RegistrationTestActivity;
import com.solrazo.meishupai.ui.teacherlecturehall.TeacherLectureHallActivity;
import com.solrazo.meishupai.ui.teacherreviews.TeacherReviewsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.media.TokenStore;
import testutil.Launch;
import testutil.StandIn;

/** The home screen (issue 4): banners, tiles, buttons, version check, camera gate, sign-out by the server. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Logging in first matters: fromLauncher starts the launcher activity, and the cast holds only
     * if that lands on MainActivity.
     */
    private MainActivity home(String token, int type) {
        StandIn.loginAs(token, type);
        return (MainActivity) Launch.fromLauncher();
    }

    /**
     * Returns null when no activity start was seen in time.
     */
    private static String started(Activity from) {
        Intent intent = Launch.awaitStarted(from);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void bannerTilesAndButtonsOpenTheirScreens() {
        MainActivity main = home("seed-student-token", 1);
        // findPager walks the banner's view tree to reach the ViewPager within it, and its adapter
        // must report two pages.
        ViewPager pages = findPager(main.findViewById(R.id.iBanner));
        assertTrue(Launch.waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2));
        Launch.waitFor(() -> pages.getChildCount() > 0);
        pages.getChildAt(0).performClick();
        Intent h5 = Launch.nextStarted(main);
        assertEquals(H5Activity.class.getName(), h5.getComponent().getClassName());
        assertTrue(h5.getStringExtra("url").startsWith("http"));
        // the page gets no plain-http content in an https page, nor the device's location
        android.webkit.WebView web = Launch.start(h5).findViewById(R.id.webView);
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        boolean[] located = {true};
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt(h5.getStringExtra("url"),
                (origin, allow, retain) -> located[0] = allow);
        assertTrue(!located[0]);

        RecyclerView tiles = main.findViewById(R.id.recyclerView);
        // The tile order in the adapter maps one-to-one to these screens, and the intent each
        // click starts is read in turn.
        Class<?>[] screens = {TeacherLectureHallActivity.class, MaterialActivity.class, BookListActivity.class,
                RegistrationTestActivity.class, TeacherReviewsActivity.class, ClassNotesActivity.class};
        for (int i = 0; i < screens.length; i++) {
            tiles.findViewHolderForAdapterPosition(i).itemView.performClick();
            assertEquals(screens[i].getName(), started(main));
        }
        main.findViewById(R.id.ll_content_circle).performClick();
        assertEquals(ContentCircleActivity.class.getName(), started(main));
        main.findViewById(R.id.ll_my).performClick();
        assertEquals(MyActivity.class.getName(), started(main));

        // A single back press only warns with a toast.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherVersionOnTheServerAsksToUpdate() {
        MainActivity main = home("seed-student-token", 1);
        // Before anything newer is offered, no update dialog may be showing after two seconds.
        // Passing version 2.0 to onVersionLoaded must then show the dialog titled "V2.0".
        Launch.settle(2000);
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        VersionBean newer = new VersionBean();
        newer.version_num = "2.0";
        newer.info = "新版本";
        main.onVersionLoaded(newer);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals("V2.0", ((TextView) update.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void cameraIsForMembersAndOthersAreShownHowToJoin() {
        // The seeded teacher starts as a non-member: the camera opens a choice list whose first
        // item leads to ContactUsActivity. Once the server marks the token a member, the camera
        // opens CameraActivity, and finally clears membership so later tests see the seed state.
        MainActivity main = home("seed-teacher-token", 2);
        main.findViewById(R.id.camera).performClick();
        assertTrue(Launch.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView) != null));
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        Launch.waitFor(() -> items.getChildCount() > 0);
        assertEquals("如何成为会员", ((TextView) items.getChildAt(0).findViewById(R.id.text)).getText().toString());
        items.getChildAt(0).performClick();
        assertEquals(ContactUsActivity.class.getName(), started(main));

        StandIn.server().setMember("seed-teacher-token", true);
        try {
            main.findViewById(R.id.camera).performClick();
            assertEquals(CameraActivity.class.getName(), started(main));
        } finally {
            StandIn.server().setMember("seed-teacher-token", false);
        }
    }

    @Test
    public void serverSignOutSendsTheUserToLoginWithItsReason() {
        // an unknown token (401): the login has expired
        StandIn.loginAs("seed-student-token", 1);
        // Stores a token the server does not know over the fresh login, so the first request
        // MainActivity sends hands over to LoginActivity with the expired-account tip.
        new TokenStore.TokenStoreBuilder().withContext(App.getInstance()).withToken("bearernobody").build().saveToken();
        MainActivity main = (MainActivity) Launch.fromLauncher();
        Activity login = Launch.awaitNext(main);
        assertTrue(login instanceof LoginActivity);
        assertEquals("您的账号已过期，请重新登录", tipOf(ShadowDialog.getLatestDialog()));

        // a token replaced by a login elsewhere (403)
        String old = StandIn.phoneLogin("13800000003");
        StandIn.loginAs(old, 2);
        StandIn.phoneLogin("13800000003");
        MainActivity again = (MainActivity) Launch.fromLauncher();
        Intent kicked = Launch.awaitStarted(again);
        assertEquals(200, kicked.getIntExtra("clearCode", 0));
        Launch.start(kicked);
        assertEquals("您的账号在其他地方登录，被迫下线", tipOf(ShadowDialog.getLatestDialog()));
    }

    private static String tipOf(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * Depth-first search for the first ViewPager in a view tree, returning null when there is
     * none.
     */
    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager pager = findPager(((ViewGroup) view).getChildAt(i));
                if (pager != null) {
                    return pager;
                }
            }
        }
        return null;
    }
}
