/*
 * Checks the material section for a freshly created student: browsing by big tag, search, the
 * picture viewer, and buying with coins. Each test gets a new user token in @Before, so
 * collections, purchases and coins never carry over between tests. The UI is driven through
 * activities started with Launch, and results are then checked against the server by calling its
 * API with the same token. The list helpers find the RecyclerView inside the fragment in
 * fragmentContainer and read row titles only once every row is laid out. openFromList repeats the
 * path the home tile takes and returns the viewer intent it starts.
 */
package com.solrazo.meishupai.ui.material;

import static testutil.StandIn.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.UserImage;
import com.solrazo.meishupai.ui.main.App;
import com.solrazo.meishupai.ui.my.TopUpActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.dialog.PayConfirmDialog;
import app.dialog.ShareDialog;
import testutil.Launch;
import testutil.StandIn;

/** 素材 (issue 10): browsing by tags, search, the picture viewer and buying, for a new student. */
@RunWith(RobolectricTestRunner.class)
public class MaterialJobsTest {
    /**
     * Set anew before each test, so every test acts as its own user.
     */
    private String token;

    @Before
    public void login() {
        token = StandIn.newUser(1);
    }

    private JsonObject info(int id) {
        // Reads the material's state from the server, so checks see what the app sent rather than
        // what it displays.
        return call("GET", "/api/v1/material-info/" + id, null, token).getAsJsonObject("data");
    }

    private static RecyclerView list(Activity a) {
        Fragment f = ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // Null until the fragment is attached and its view is inflated, which lets callers poll
        // safely.
        return f == null || f.getView() == null ? null : f.getView().findViewById(R.id.recyclerView);
    }

    /** The shown names of the list, or null before it has loaded. */
    private static List<String> names(Activity a) {
        RecyclerView l = list(a);
        // Equal child and item counts mean every row is bound, so a half-filled list is never
        // read. The lists in these tests must therefore fit on screen.
        if (l == null || l.getAdapter() == null || l.getChildCount() != l.getAdapter().getItemCount()) return null;
        List<String> out = new ArrayList<>();
        for (int i = 0; i < l.getChildCount(); i++) out.add(text(l.getChildAt(i), R.id.tv_title));
        return out;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void pickBigTag(Activity a, int index) {
        RecyclerView bigTags = a.findViewById(R.id.bigTagRecyclerView);
        // Waits until both big tags are shown; index 0 is the tag shown by default.
        assertTrue(Launch.waitFor(() -> bigTags.getChildCount() == 2));
        bigTags.getChildAt(index).performClick();
    }

    /** As the home tile 素材 opens the browser; taps the material named in the given big tag and returns the intent it starts. */
    private static Intent openFromList(int bigTag, String name) {
        MaterialActivity a = Launch.start(new Intent(App.getInstance(), MaterialActivity.class));
        // Waits for the default list first so the tag click is not overtaken by the initial load.
        assertTrue(Launch.waitFor(() -> names(a) != null && !names(a).isEmpty()));
        if (bigTag > 0) pickBigTag(a, bigTag);
        assertTrue(Launch.waitFor(() -> names(a) != null && names(a).contains(name)));
        // Row order matches names, so the index of the name is also the index of its child view.
        list(a).getChildAt(names(a).indexOf(name)).performClick();
        assertTrue(Launch.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        // getNextStartedActivity consumes the intent, so callers get it only once.
        return shadowOf(a).getNextStartedActivity();
    }

    private static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        // Waits until the wall clock passes end, letting background work run meanwhile; the result
        // of waitFor is ignored.
        Launch.waitFor(() -> System.currentTimeMillis() > end);
    }

    private static boolean payDialogShown() {
        Dialog d = ShadowDialog.getLatestDialog();
        // True only for a pay dialog that is currently shown, not one that has already been
        // dismissed.
        return d instanceof PayConfirmDialog && d.isShowing();
    }

    @Test
    public void browseShowsTheTagsMaterialsRefreshesLoadsMoreAndOpensTheViewer() {
        MaterialActivity a = Launch.start(new Intent(App.getInstance(), MaterialActivity.class));
        // The default tag lists a single free material.
        assertTrue(Launch.waitFor(() -> Arrays.asList("石膏头像素材包").equals(names(a))));
        View row = list(a).getChildAt(0);
        assertEquals("0学习币", text(row, R.id.tv_price));
        // Reads the same query the default tag makes (big tag 21, page 1, empty name), so the
        // shown click count must equal the server's value.
        int clicks = call("GET", "/api/v1/material?type=0&big_id=21&page=1&name=", null, token)
                .getAsJsonObject("data").getAsJsonArray("data").get(0).getAsJsonObject().get("click_num").getAsInt();
        assertEquals(String.valueOf(clicks), text(row, R.id.clickNumber));
        SmartRefreshLayout refresh = ((View) list(a).getParent()).findViewById(R.id.srl_material);
        // After both load-more and refresh, the list still holds the single item, so neither adds
        // duplicates.
        refresh.autoLoadMore();
        settle(600);
        refresh.autoRefresh();
        settle(600);
        assertEquals(Arrays.asList("石膏头像素材包"), names(a));

        pickBigTag(a, 1);
        assertTrue(Launch.waitFor(() -> Arrays.asList("水果静物素材", "色彩水果写生素材").equals(names(a))));
        assertEquals("20学习币", text(list(a).getChildAt(0), R.id.tv_price));
        // The second row is material 3: price 50 and not yet bought.
        list(a).getChildAt(1).performClick();
        assertTrue(Launch.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent viewer = shadowOf(a).getNextStartedActivity();
        assertEquals(MaterialDetailActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(3, viewer.getIntExtra("id", 0));
        assertEquals(50, viewer.getIntExtra("price", 0));
        assertFalse(viewer.getBooleanExtra("is_buy", true));
        // The viewer gets a one-element list holding the material's img URL.
        assertEquals(Arrays.asList(info(3).get("img").getAsString()), viewer.getSerializableExtra("showImage"));
        a.findViewById(R.id.iv_search).performClick();
        assertEquals(MaterialSearchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchReloadsTheTagsAndATagShowsTheMatches() {
        MaterialSearchActivity a = Launch.start(new Intent(App.getInstance(), MaterialSearchActivity.class));
        // The masker covers the results until a search is made.
        assertEquals(View.VISIBLE, a.findViewById(R.id.masker).getVisibility());
        EditText input = a.findViewById(R.id.edt_search);
        input.setText("水果");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // 素描素材 with 全部 comes first: nothing there is named 水果
        assertTrue(Launch.waitFor(() -> a.findViewById(R.id.masker).getVisibility() == View.GONE
                && names(a) != null && names(a).isEmpty()));
        // An empty result also shows the rl_empty view, two levels up from the list.
        assertTrue(Launch.waitFor(() -> ((View) list(a).getParent().getParent()).findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE));
        pickBigTag(a, 1);
        assertTrue(Launch.waitFor(() -> Arrays.asList("水果静物素材", "色彩水果写生素材").equals(names(a))));
    }

    @Test
    public void viewerOfAFreeMaterialCollectsSavesSharesAndReportsTheUncollect() {
        // Opening a free material shows no pay dialog.
        MaterialDetailActivity d = Launch.start(openFromList(0, "石膏头像素材包"));
        assertFalse(payDialogShown());
        // The header shows position over total, "1/1" for a single picture.
        assertEquals("1/1", text(d.findViewById(R.id.hv_header), R.id.tv_title));
        RecyclerView pager = d.findViewById(R.id.rv_look_picture);
        assertTrue(Launch.waitFor(() -> pager.getChildCount() == 1));

        d.findViewById(R.id.iv_material_collect).performClick();
        // Collecting is checked against the server, not against the icon.
        assertTrue(Launch.waitFor(() -> info(1).get("is_collection").getAsBoolean()));
        // Pauses before the second tap, which uncollects.
        settle(300);
        d.findViewById(R.id.iv_material_collect).performClick();
        assertTrue(Launch.waitFor(() -> !info(1).get("is_collection").getAsBoolean()));

        File album = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // Counts the files before saving so that pictures already in the album do not affect the
        // check.
        int saved = album.exists() ? album.list().length : 0;
        d.findViewById(R.id.iv_material_download).performClick();
        assertTrue(Launch.waitFor(() -> album.exists() && album.list().length == saved + 1));

        d.findViewById(R.id.share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_qq).performClick();
        File shared = new File(Environment.getExternalStorageDirectory(), "Boohee");
        // Sharing through QQ writes one file into the Boohee directory.
        assertTrue(Launch.waitFor(() -> shared.exists() && shared.list().length == 1));

        d.findViewById(R.id.iv_left).performClick();
        assertTrue(d.isFinishing());
        // Leaving reports 1002, the code the collection page reads as uncollected, as
        // MyCollectJobsTest shows.
        assertEquals(1002, shadowOf(d).getResultCode());
    }

    @Test
    public void deletingTheUsersPicturesDeletesThemOnTheServerAndTheLastClosesTheViewer() {
        String url = StandIn.server().baseUrl() + "/files/teacher/2-a.png";
        // The same server file is added twice, so the user owns two pictures.
        call("POST", "/api/v1/user_image_add", "{\"image\":[\"" + url + "\",\"" + url + "\"]}", token);
        JsonArray mine = call("GET", "/api/v1/user_imag?page=1", null, token).getAsJsonObject("data").getAsJsonArray("data");
        ArrayList<UserImage> pictures = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            pictures.add(new UserImage());
            // Only the id is filled in, since the viewer deletes network pictures by id.
            pictures.get(i).id = mine.get(i).getAsJsonObject().get("id").getAsInt();
        }
        // as the user's picture list (MyPictureFragment) opens it
        Intent intent = new Intent(App.getInstance(), MaterialDetailActivity.class).putExtra("position", 0)
                .putExtra("showCode", 15).putExtra("showImage", new ArrayList<>(Arrays.asList(url, url)))
                .putExtra("netImages", (Serializable) pictures).putExtra("isNet", true);
        // showCode 15 with isNet set opens the viewer on the user's own network pictures, with a
        // delete button.
        MaterialDetailActivity d = Launch.start(intent);
        assertEquals("1/2", text(d.findViewById(R.id.hv_header), R.id.tv_title));
        d.findViewById(R.id.iv_my_delete).performClick();
        // The first delete drops one picture, and the counter becomes "1/1".
        assertTrue(Launch.waitFor(() -> "1/1".equals(text(d.findViewById(R.id.hv_header), R.id.tv_title))));
        d.findViewById(R.id.iv_my_delete).performClick();
        assertTrue(Launch.waitFor(d::isFinishing));
        // Deleting the last picture closes the viewer with 3001 and an empty chooseImage list.
        assertEquals(3001, shadowOf(d).getResultCode());
        assertTrue(((List<?>) shadowOf(d).getResultIntent().getSerializableExtra("chooseImage")).isEmpty());
        assertEquals(0, call("GET", "/api/v1/user_imag?page=1", null, token).getAsJsonObject("data").getAsJsonArray("data").size());

        // local pictures go without the server
        MaterialDetailActivity local = Launch.start(new Intent(App.getInstance(), MaterialDetailActivity.class)
                .putExtra("showCode", 15).putExtra("showImage", new ArrayList<>(Arrays.asList("/a.jpg", "/b.jpg"))));
        local.findViewById(R.id.iv_my_delete).performClick();
        // Local paths are dropped at once without a request, so no wait is needed.
        assertEquals("1/1", text(local.findViewById(R.id.hv_header), R.id.tv_title));
    }

    @Test
    public void buyingWithoutCoinsOpensTopUpAndCancelLeaves() {
        // Material 2 costs 20, and a new user has no coins.
        MaterialDetailActivity d = Launch.start(openFromList(1, "水果静物素材"));
        assertTrue(payDialogShown());
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("20", ((TextView) pay.findViewById(R.id.tv_price)).getText().toString());
        // Share is hidden until the material is bought.
        assertEquals(View.GONE, d.findViewById(R.id.share).getVisibility());
        // Without enough coins, confirming opens TopUpActivity and leaves the pay dialog open.
        pay.findViewById(R.id.tv_sure).performClick();
        assertTrue(Launch.waitFor(() -> shadowOf(d).peekNextStartedActivity() != null));
        assertEquals(TopUpActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pay.isShowing());
        // Cancelling closes the dialog and leaves the viewer.
        pay.findViewById(R.id.tv_cancel).performClick();
        assertFalse(pay.isShowing());
        assertTrue(d.isFinishing());
        assertFalse(info(2).get("is_buy").getAsBoolean());
    }

    @Test
    public void buyingWithCoinsClosesTheDialogAndABoughtMaterialAsksNothing() {
        // Gives exactly the price of material 2.
        StandIn.server().addCoins(token, 20);
        MaterialDetailActivity d = Launch.start(openFromList(1, "水果静物素材"));
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.tv_sure).performClick();
        assertTrue(Launch.waitFor(() -> !pay.isShowing()));
        // A successful purchase keeps the viewer open.
        assertFalse(d.isFinishing());
        assertTrue(info(2).get("is_buy").getAsBoolean());

        // Marks material 3 as bought on the server directly, not through the app.
        StandIn.server().markBought(token, 2, 3);
        Launch.start(openFromList(1, "色彩水果写生素材"));
        assertFalse(payDialogShown());
    }
}
