/*
 * Robolectric tests drive the school-news list and its detail screen, logged in with the seeded
 * student token before every test. open() launches the list and waits for six RecyclerView
 * children. Child 0 is the header that holds the tag flow layout, and children 1 to 5 are the news
 * cards; titles() and tags() depend on that layout. The tests check card order and colours,
 * filtering by tag, refresh and load-more, paging the tags open and shut, and a card opening a
 * WebView detail that shares through ShareDialog.
 */
package com.solrazo.meishupai.ui.registrationtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.ui.main.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiConfig;
import app.dialog.ShareDialog;
import testutil.Launch;
import testutil.StandIn;

/** School news (issue 6): tag filter, list, detail and sharing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // all the cards on one screen
public class RegistrationTestJobsTest {

    @Before
    public void login() {
        StandIn.loginAs("seed-student-token", 1);
    }

    private static RecyclerView list(RegistrationTestActivity a) {
        return a.findViewById(R.id.rv_registration_test);
    }

    /** The news cards' titles on screen, in order. */
    private static List<String> titles(RegistrationTestActivity a) {
        List<String> out = new ArrayList<>();
        // Starts at 1 to skip the header row. Only attached children are read, so cards scrolled
        // off screen would be missed; the tall h1600dp screen keeps all five attached.
        for (int i = 1; i < list(a).getChildCount(); i++) {
            out.add(((TextView) list(a).getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return out;
    }

    private static ViewGroup tags(RegistrationTestActivity a) {
        // The tags are children of the header row's flowLayout, so the header must be laid out
        // before this is called.
        return list(a).getChildAt(0).findViewById(R.id.flowLayout);
    }

    private static void settle() {
        // A fixed 600 ms of wall-clock polling. After a refresh or load-more the list may not
        // change at all, so there is no condition to wait on.
        long end = System.currentTimeMillis() + 600;
        Launch.waitFor(() -> System.currentTimeMillis() > end);
    }

    private static RegistrationTestActivity open() {
        RegistrationTestActivity a = Launch.start(new Intent(App.getInstance(), RegistrationTestActivity.class));
        // Six children are the header plus five cards. assertTrue fails the test if waitFor
        // returns false.
        assertTrue(Launch.waitFor(() -> list(a).getChildCount() == 6));
        return a;
    }

    @Test
    public void listShowsTagsAndCardsFiltersByTagRefreshesAndLoadsMore() {
        RegistrationTestActivity a = open();
        assertEquals("[美术联考时间公布, 中央美院校考报名指南, 联考素描评分标准, 校考色彩考题回顾, 央美招生简章]", titles(a).toString());
        // six-digit colours, the three-digit #333/#000 that SchoolNews documents, and none (the defaults)
        String[][] colours = {{"#fb3d60", "#999999"}, {"#333333", "#000000"}, {"#222222", "#999999"}};
        // Card positions paired with the colour rows above: card 2 with the six-digit pair, card 4
        // with the three-digit pair, card 5 with the defaults.
        int[] cards = {2, 4, 5};
        for (int k = 0; k < cards.length; k++) {
            View card = list(a).getChildAt(cards[k]);
            assertEquals(Color.parseColor(colours[k][0]), ((TextView) card.findViewById(R.id.tv_title)).getCurrentTextColor());
            assertEquals(Color.parseColor(colours[k][1]), ((TextView) card.findViewById(R.id.tv_desc)).getCurrentTextColor());
        }
        assertTrue(((TextView) list(a).getChildAt(2).findViewById(R.id.clickNumber)).getText().toString().matches("\\d+"));

        // Card 1's click count is abbreviated to 1.2w rather than shown as plain digits.
        assertEquals("1.2w", ((TextView) list(a).getChildAt(1).findViewById(R.id.clickNumber)).getText().toString());
        assertEquals("全部", ((TextView) tags(a).getChildAt(0)).getText().toString());
        tags(a).getChildAt(1).performClick(); // 联考
        assertTrue(Launch.waitFor(() -> titles(a).toString().equals("[美术联考时间公布, 联考素描评分标准]")));
        SmartRefreshLayout refresh = a.findViewById(R.id.srl_registration_test);
        refresh.autoRefresh();
        settle();
        refresh.autoLoadMore();
        settle();
        // Three adapter items are the header and the two 联考 cards, so neither the refresh nor the
        // load-more changed the filtered list.
        assertEquals(3, list(a).getAdapter().getItemCount());
    }

    @Test
    public void tagsPageByFifteenExpandAndCollapse() {
        RegistrationTestActivity a = open();
        // 17 children are 全部, the first 15 tags and the 展开更多 toggle. Expanding gives 22, that is
        // 全部, 20 tags and 收起.
        assertEquals(17, tags(a).getChildCount());
        assertEquals("展开更多", lastTag(a));
        tags(a).getChildAt(16).performClick();
        assertTrue(Launch.waitFor(() -> tags(a).getChildCount() == 22));
        assertEquals("收起", lastTag(a));
        tags(a).getChildAt(21).performClick();
        assertTrue(Launch.waitFor(() -> tags(a).getChildCount() == 17));
        assertEquals("展开更多", lastTag(a));
    }

    private static String lastTag(RegistrationTestActivity a) {
        return ((TextView) tags(a).getChildAt(tags(a).getChildCount() - 1)).getText().toString();
    }

    @Test
    public void cardOpensDetailOnTheEditorPageThatShares() {
        RegistrationTestActivity a = open();
        // Card 1 is the first news item, and its intent carries id 1.
        list(a).getChildAt(1).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("id", 0));
        RegistrationTestDetailActivity d = Launch.start(intent);
        WebView web = d.findViewById(R.id.webView);
        assertEquals(ApiConfig.baseUrl + "/editor?id=1&type=exam", shadowOf(web).getLastLoadedUrl());
        // an https page gets no plain-http content
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        d.findViewById(R.id.share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_wechat).performClick();
        settle();
        // Tapping a share target in the dialog dismisses it within the settle time.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
