package com.solrazo.meishupai.ui.contentcircle;

import static com.solrazo.meishupai.ui.contentcircle.ContentKit.await;
import static com.solrazo.meishupai.ui.contentcircle.ContentKit.newStudent;
import static com.solrazo.meishupai.ui.contentcircle.ContentKit.shows;
import static com.solrazo.meishupai.ui.contentcircle.ContentKit.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.ui.main.App;
import com.solrazo.meishupai.ui.material.MaterialDetailActivity;
import com.solrazo.meishupai.videoplayer.player.VideoView;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.dialog.ShareDialog;
import app.share.ThirdPartyApi;
import testutil.Launch;
import testutil.StandIn;

/** 内容圈: feed by tags, likes, collections, sharing, tags and search, pictures and video. */
@RunWith(RobolectricTestRunner.class)
public class ContentCircleJobsTest {

    /** As the home screen's content-circle button opens it, for a new student; tag 大师 shows posts 3 and 1. */
    private ContentCircleActivity openFeed() {
        // The feed counts as loaded once the text of one of the tag's posts appears.
        newStudent();
        ContentCircleActivity a = Launch.start(new Intent(App.getInstance(), ContentCircleActivity.class));
        await(() -> shows(a, "色彩静物示范视频。"));
        return a;
    }

    private static RecyclerView feed(Activity a) {
        return a.findViewById(R.id.rv_content_circle);
    }

    /**
     * Looks up the view holder anew on every call, because a RecyclerView may rebind position 0 to
     * another view after an update; this is why the tests call row(a) again after each change. It
     * returns null's itemView, and so fails, if row 0 is not laid out.
     */
    private static View row(Activity a) {
        return feed(a).findViewHolderForAdapterPosition(0).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Reads, through Robolectric's shadow, which resource the ImageView's drawable was created
     * from, so selected and unselected icons can be told apart by resource id.
     */
    private static int icon(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    // ---------- jobs ----------

    @Test
    public void feedShowsPostsByTagAndPages() {
        ContentCircleActivity a = openFeed();
        View row = row(a);
        // The seeded names and titles must be on screen, and the time text must not be empty.
        assertTrue(shows(a, "达芬奇") && shows(a, "素描大师"));
        assertTrue(text(row, R.id.tv_time).length() > 0);
        // Two rows match the two posts the default tag returns.
        assertEquals(2, feed(a).getAdapter().getItemCount());

        SmartRefreshLayout srl = a.findViewById(R.id.srl_content_circle);
        srl.autoRefresh();
        await(() -> feed(a).getAdapter().getItemCount() == 2);
        srl.autoLoadMore(); // page 2 is empty: the list stays
        // settle waits until the loading dialog of the load-more request has closed; only then is
        // the unchanged count asserted.
        ContentKit.settle();
        assertEquals(2, feed(a).getAdapter().getItemCount());
    }

    @Test
    public void likeAndCollectFollowTheServerAndUndoWhenAlreadyDone() {
        ContentCircleActivity a = openFeed();
        // The counts are read before tapping, so the assertions are relative to whatever the seed
        // data holds. Each tap must move its count by exactly one and switch its icon.
        int likes = Integer.parseInt(text(row(a), R.id.tv_like_number));
        int collects = Integer.parseInt(text(row(a), R.id.tv_collect_number));
        row(a).findViewById(R.id.iv_like).performClick();
        await(() -> text(row(a), R.id.tv_like_number).equals(String.valueOf(likes + 1)));
        assertEquals("已点赞", ShadowToast.getTextOfLatestToast());
        row(a).findViewById(R.id.iv_collect).performClick();
        await(() -> text(row(a), R.id.tv_collect_number).equals(String.valueOf(collects + 1)));
        assertEquals(R.mipmap.btn_like_selected, icon(row(a), R.id.iv_like));
        assertEquals(R.mipmap.btn_colleet_selected, icon(row(a), R.id.iv_collect));

        // reloaded, the server reports both as done: the taps now unlike and uncollect
        ((SmartRefreshLayout) a.findViewById(R.id.srl_content_circle)).autoRefresh();
        // After the reload, the liked and collected state comes from the server. The same taps
        // must therefore reverse both counts to the starting values and both icons to the
        // unselected mipmaps.
        ContentKit.settle();
        row(a).findViewById(R.id.iv_like).performClick();
        await(() -> text(row(a), R.id.tv_like_number).equals(String.valueOf(likes)));
        assertEquals("已取消点赞", ShadowToast.getTextOfLatestToast());
        row(a).findViewById(R.id.iv_collect).performClick();
        await(() -> text(row(a), R.id.tv_collect_number).equals(String.valueOf(collects)));
        assertEquals(R.mipmap.btn_like, icon(row(a), R.id.iv_like));
        assertEquals(R.mipmap.btn_colleet, icon(row(a), R.id.iv_collect));
    }

    @Test
    public void shareSendsThePostsLink() {
        ContentCircleActivity a = openFeed();
        row(a).findViewById(R.id.iv_share).performClick();
        assertTrue(ContentKit.dialog() instanceof ShareDialog);
        // what the app hands to WeChat's SDK: a web page with the post's link, its text and a thumbnail
        List<SendMessageToWX.Req> sent = new ArrayList<>();
        // The original API object is kept and wrapped in a dynamic proxy. The proxy records every
        // sendReq argument and forwards every call to the original, so the SDK behaves as before
        // while the test sees the request.
        IWXAPI wx = ReflectionHelpers.getField(ThirdPartyApi.getInstance(), "wxApi");
        ReflectionHelpers.setField(ThirdPartyApi.getInstance(), "wxApi", Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) sent.add((SendMessageToWX.Req) args[0]);
                    return method.invoke(wx, args);
                }));
        ContentKit.dialog().findViewById(R.id.ll_wechat).performClick();
        await(() -> sent.size() == 1);
        SendMessageToWX.Req req = sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals(StandIn.server().baseUrl() + "/share?id=3", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("色彩静物示范视频。", req.message.title);
        assertTrue(req.message.thumbData.length > 0);
        // the user cancels in WeChat, and no login was started in this process
        ReflectionHelpers.setField(ThirdPartyApi.getInstance(), "loginCallback", null);
        // An ERR_USER_CANCEL response is fed to onResp while loginCallback is null. The test
        // passes only if this completes without throwing.
        SendMessageToWX.Resp cancel = new SendMessageToWX.Resp();
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        ThirdPartyApi.getInstance().onResp(cancel);
    }

    @Test
    public void allTagsPicksABigTagAndSearchFiltersPosts() {
        ContentCircleActivity a = openFeed();
        a.findViewById(R.id.tv_all_tag).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        // The tag picker must be started for result with request code 1000, and a picked tag must
        // come back as result 1001.
        assertEquals(1000, asked.requestCode);

        SelectLabelActivity tags = Launch.start(asked.intent);
        await(() -> shows(tags, "大师") && shows(tags, "作品"));
        // Searching "作" must hide 大师 and keep 作品. Tapping 作品 then returns the tag, and once that
        // result is delivered the feed shows a post of that tag.
        search(tags, "作");
        await(() -> !shows(tags, "大师"));
        tap(tags, "作品");
        assertEquals(1001, shadowOf(tags).getResultCode());
        shadowOf(a).receiveResult(asked.intent, 1001, shadowOf(tags).getResultIntent());
        await(() -> shows(a, "学生作品：石膏像练习。"));

        // The same request intent launches a second picker instance, this time to test content
        // search.
        SelectLabelActivity content = Launch.start(asked.intent);
        tap(content, "内容");
        search(content, "视频");
        // feed(content) looks up rv_content_circle inside the picker and is null until that view
        // exists, so the null check keeps the poll from throwing.
        await(() -> feed(content) != null && feed(content).getAdapter().getItemCount() == 1 && shows(content, "色彩静物示范视频。"));
        search(content, "没有这样的内容");
        // A query with no match must bring up the empty placeholder.
        await(() -> content.findViewById(R.id.rl_empty).isShown());
    }

    /**
     * Types the text and fires the keyboard's search action directly on the EditText. The trailing
     * waitFor with a constant true is the same settle step that tap uses after its click.
     */
    private static void search(Activity a, String text) {
        EditText edit = a.findViewById(R.id.edt_search);
        edit.setText(text);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Launch.waitFor(() -> true);
    }

    @Test
    public void bannerOpensThePictureViewerAndThePlayer() {
        ContentCircleActivity a = openFeed();
        // The banner's first child is taken as its pager. Its two pages must be the video first,
        // then the post's single picture.
        ViewGroup pager = (ViewGroup) ((ViewGroup) row(a).findViewById(R.id.banner)).getChildAt(0);
        assertEquals(2, pager.getChildCount()); // the video first, then the post's one picture
        for (int i = 0; i < 2; i++) {
            View page = pager.getChildAt(i);
            // A page counts as the video page when its play icon is visible. The loop checks the
            // intent each kind of page starts.
            boolean video = page.findViewById(R.id.iv_play).getVisibility() == View.VISIBLE;
            page.performClick();
            Intent started = shadowOf(a).getNextStartedActivity();
            String base = StandIn.server().baseUrl();
            if (video) {
                assertEquals(VideoPlayerActivity.class.getName(), started.getComponent().getClassName());
                assertEquals(base + "/files/video/post3.mp4", started.getStringExtra("video_url"));
                assertEquals(base + "/files/video/post3.png", started.getStringExtra("video_cover"));
            } else {
                assertEquals(MaterialDetailActivity.class.getName(), started.getComponent().getClassName());
                assertEquals(0, started.getIntExtra("position", -1));
                // A picture page opens MaterialDetailActivity at position 0, with showCode 11 and
                // a list holding just the post's one picture URL.
                assertEquals(11, started.getIntExtra("showCode", -1));
                assertEquals(Arrays.asList(base + "/files/post/3-a.png"), started.getSerializableExtra("showImage"));
            }
        }
    }

    @Test
    public void playerPlaysPausesResumesAndDownloadsToTheAlbum() throws Exception {
        newStudent();
        String base = StandIn.server().baseUrl();
        // Every media source reports a 2000 ms duration and no preparation delay, so idling the
        // main looper for three seconds below plays the video to its end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        VideoPlayerActivity v = Launch.start(new Intent(App.getInstance(), VideoPlayerActivity.class)
                .putExtra("video_url", base + "/files/video/post3.mp4").putExtra("video_cover", base + "/files/video/post3.png"));
        VideoView player = v.findViewById(R.id.player);
        View play = v.findViewById(R.id.iv_video_play);
        // The first tap on play starts playback and hides both the play icon and the cover image.
        // Later taps toggle between pause and resume.
        play.performClick();
        Launch.waitFor(() -> true);
        assertEquals(VideoView.STATE_PLAYING, player.getCurrentPlayState());
        assertEquals(View.GONE, play.getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.sdv_banner).getVisibility());
        play.performClick();
        assertEquals(VideoView.STATE_PAUSED, player.getCurrentPlayState());
        play.performClick();
        assertEquals(VideoView.STATE_PLAYING, player.getCurrentPlayState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // played to the end: released, cover back
        assertEquals(VideoView.STATE_IDLE, player.getCurrentPlayState());
        assertEquals(View.VISIBLE, play.getVisibility());

        // The album under external storage must not exist yet. The download has to create it and
        // save exactly one file, byte-for-byte equal to what the server serves.
        File album = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        assertFalse(album.exists()); // fresh storage: the download makes the album
        v.findViewById(R.id.iv_download).performClick();
        await(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog is still readable after the toast and must show 100%.
        assertEquals("100%", ((TextView) ContentKit.dialog().findViewById(R.id.tv_progress)).getText().toString());
        assertEquals(1, album.list().length);
        try (InputStream served = new URL(base + "/files/video/post3.mp4").openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(album.listFiles()[0].toPath()));
        }
    }

    @Test
    public void aFailedDownloadClosesTheDialogAndSaysSo() throws Exception {
        newStudent();
        String base = StandIn.server().baseUrl();
        VideoPlayerActivity gone = Launch.start(new Intent(App.getInstance(), VideoPlayerActivity.class)
                .putExtra("video_url", base + "/files/video/gone.mov").putExtra("video_cover", base + "/files/video/post3.png"));
        gone.findViewById(R.id.iv_download).performClick(); // the server has no such file
        await(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        // After a failure the progress dialog must be closed.
        assertFalse(ContentKit.dialog().isShowing());

        File album = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // A plain file is created where the album directory goes, so saving a video that does
        // exist must also fail. ShadowToast.reset ensures the toast matched afterwards comes from
        // this second attempt.
        assertTrue(album.getParentFile().mkdirs() && album.createNewFile()); // a file where the album goes: the save fails
        ShadowToast.reset();
        VideoPlayerActivity v = Launch.start(new Intent(App.getInstance(), VideoPlayerActivity.class)
                .putExtra("video_url", base + "/files/video/post3.mp4").putExtra("video_cover", base + "/files/video/post3.png"));
        v.findViewById(R.id.iv_download).performClick();
        await(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()) && !ContentKit.dialog().isShowing());
    }
}
