/*
 * Exercises the camera screen and what follows a shot or an album pick: the templates of each tab,
 * the preview for head and body templates, the still-life result and detail screens, and the Unity
 * screen. Tests open CameraActivity directly and switch tabs by clicking rows of the title list.
 * They move on either with the shutter or with an album pick, faked by filling StringHistory and
 * returning a result from SelectPictureActivity. Generated red-on-white PNGs make the server's
 * recognition find a face, a person and still-life keywords, and blank camera shots lead to the
 * no-match paths. Outcomes are checked through started intents, toasts, files written to app
 * directories, and a private field read by reflection.
 */
package com.solrazo.meishupai.ui.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.CameraTemplateModel;
import com.solrazo.meishupai.model.ObjectModeDetail;
import com.solrazo.meishupai.ui.main.App;
import com.solrazo.meishupai.ui.material.MaterialDetailActivity;
import com.solrazo.meishupai.ui.teacherreviews.SelectPictureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import app.api.FileDownloader;
import app.media.ImageFileUtil;
import app.media.StringHistory;
import testutil.Launch;
import testutil.StandIn;

/** Camera and recognition (issue 7): capture, templates, head and body composing, still-life results. */
@RunWith(RobolectricTestRunner.class)
public class CameraJobsTest {

    /**
     * The description shown on both still-life tabs, 1 and 3.
     */
    private static final String DES = "对准静物拍照，识别出物体后为你推荐相应的静物范画";

    @Before
    public void login() {
        // a member passes the home screen's gate; the tests open the camera as that button does
        StandIn.loginAs("seed-student-token", 1);
    }

    private static CameraActivity camera() {
        return Launch.start(new Intent(App.getInstance(), CameraActivity.class));
    }

    /** The row at position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Idling the main looper lets the scroll lay out and bind the row. Otherwise
        // findViewHolderForAdapterPosition can return null and itemView throws.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView templateList(Activity a) {
        // The template list is assumed to be the first child of the container.
        return (RecyclerView) ((ViewGroup) a.findViewById(R.id.container)).getChildAt(0);
    }

    private static void tab(CameraActivity a, int position) {
        row(a.findViewById(R.id.titleRecycler), position).performClick();
        // Lets the tab switch run on the main looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shows(Activity a, String... texts) {
        // True only when every given text is on screen at the same time.
        return Launch.texts(a).containsAll(Arrays.asList(texts));
    }

    private static Intent started(Activity a, Class<?> type) {
        // Fails the test if nothing starts within the wait.
        assertTrue(Launch.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The shutter: the shot goes to the next screen with its file and the template model. */
    private static Intent shoot(CameraActivity a, Class<?> next) {
        a.findViewById(R.id.shutter).performClick();
        Intent intent = started(a, next);
        // The shot is saved to a file before the next screen starts, and its path travels in the
        // "path" extra.
        assertTrue(new File(intent.getStringExtra("path")).length() > 0);
        return intent;
    }

    private static CameraTemplateModel model(Intent intent) {
        return (CameraTemplateModel) intent.getSerializableExtra("CameraTemplateModel");
    }

    /** Album, one picture picked in SelectPictureActivity: the intent of the screen the camera opens next. */
    private static Intent pick(CameraActivity a, String path) {
        a.findViewById(R.id.album).performClick();
        Intent picker = started(a, SelectPictureActivity.class);
        // The album opens the picker asking for a single picture, marked with headCode 1.
        assertEquals(1, picker.getIntExtra("headCode", 0));
        StringHistory.getInstance().clear();
        StringHistory.getInstance().add(path);
        // Clears the history, puts the one picked path in it, then delivers result code 2001 as if
        // the picker had returned. The next start is taken at once without waiting, so the camera
        // must start its next screen while handling the result.
        shadowOf(a).receiveResult(picker, 2001, null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** A red shape on white: the stand-in Baidu finds one face, one person and the keywords 苹果/水果. */
    private static String redShape() throws Exception {
        // 300 by 400 pixels, white, with a red rectangle 180 by 320 at (60, 40) covering x 60 to
        // 239 and y 40 to 359. The centre, (150, 200), is red.
        BufferedImage im = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 300, 400);
        g.setColor(Color.RED);
        g.fillRect(60, 40, 180, 320);
        // The nanosecond clock keeps file names apart between calls.
        File f = new File(App.getInstance().getCacheDir(), "red" + System.nanoTime() + ".png");
        ImageIO.write(im, "png", f);
        return f.getAbsolutePath();
    }

    private static String picturePath(PreviewActivity p) {
        // Reads the private picturePath field by reflection, so the field name must stay as it is.
        return ReflectionHelpers.getField(p, "picturePath");
    }

    @Test
    public void cameraSwitchesRatioFacingFlashAndRoutesShotsAndPicksByTemplate() {
        CameraActivity a = camera();
        View panel = a.findViewById(R.id.cameraRatio);
        assertEquals(View.GONE, panel.getVisibility());
        a.findViewById(R.id.ratio).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Choosing the full ratio closes the panel and puts the camera view at the top with no
        // margin.
        a.findViewById(R.id.ratioFull).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(0, ((ViewGroup.MarginLayoutParams) a.findViewById(R.id.cameraView).getLayoutParams()).topMargin);
        a.findViewById(R.id.flash).performClick();
        ImageView flash = a.findViewById(R.id.flash);
        // One click turns the flash on, shown by its icon resource.
        assertEquals(R.mipmap.btn_flash_open_write, shadowOf(flash.getDrawable()).getCreatedFromResId());
        a.findViewById(R.id.face).performClick();

        // heads (0, 2) and sketch (4) go to the preview, still life (1, 3) to the results
        Class<?>[] next = {PreviewActivity.class, ObjectResultActivity.class, PreviewActivity.class,
                ObjectResultActivity.class, PreviewActivity.class};
        // Waits for the head templates before shooting, because the template model depends on
        // them.
        assertTrue(Launch.waitFor(() -> shows(a, "男青年")));
        for (int type = 0; type < 5; type++) {
            tab(a, type);
            // The template type in the handed-over model equals the tab position.
            assertEquals(type, model(shoot(a, next[type])).templateType);
        }
        tab(a, 3);
        // An album pick on tab 3 goes to the results screen with the picked path and type 3.
        Intent picked = pick(a, "/storage/DCIM/a.jpg");
        assertEquals(ObjectResultActivity.class.getName(), picked.getComponent().getClassName());
        assertEquals("/storage/DCIM/a.jpg", picked.getStringExtra("path"));
        assertEquals(3, model(picked).templateType);
    }

    @Test
    public void templateTabsShowHeadsDescriptionsAndLimbSets() {
        CameraActivity a = camera();
        assertTrue(Launch.waitFor(() -> shows(a, "素描头像", "男青年", "老人")));
        // A shot on the default tab carries the head template with id 1.
        assertEquals(1, model(shoot(a, PreviewActivity.class)).headMode.id);
        tab(a, 1);
        assertTrue(shows(a, DES));
        tab(a, 2);
        // Tab 2 replaces the head list with another set.
        assertTrue(Launch.waitFor(() -> shows(a, "少女") && !shows(a, "男青年")));
        tab(a, 3);
        assertTrue(shows(a, DES));
        tab(a, 4);
        assertTrue(Launch.waitFor(() -> shows(a, "线描", "站姿", "坐姿")));
        // Row 2, the third entry, is the set marked with material type 2.
        row(templateList(a), 2).performClick();
        CameraTemplateModel model = model(shoot(a, PreviewActivity.class));
        assertEquals(2, model.materialType);
        assertEquals("坐姿", model.limbMode.name);
    }

    @Test
    public void headPictureIsHandedToUnityAsFilesAndUnitySavesToTheAlbum() throws Exception {
        CameraActivity a = camera();
        assertTrue(Launch.waitFor(() -> shows(a, "男青年")));
        PreviewActivity p = Launch.start(pick(a, redShape()));
        // A head picture is passed straight on to the Unity screen, and the preview finishes.
        Intent unity = started(p, UnityTransActivity.class);
        assertTrue(p.isFinishing());

        // The directory name is case-sensitive and is spelled exactly as the app writes it.
        File dir = new File(p.getExternalFilesDir(null), "DocuMents");
        assertTrue(new File(dir, "background.png").length() > 0);
        assertTrue(new String(Files.readAllBytes(new File(dir, "faceData.txt").toPath())).contains("\"face_num\":1"));
        String[] angles = {"positive", "micro-right", "micro", "right", "left"};
        for (int i = 0; i < 5; i++) {
            try (InputStream in = new URL(StandIn.server().baseUrl() + "/files/head/1-" + angles[i] + ".png").openStream()) {
                // Each of the five angle images, saved as 0.png to 4.png, must match the server's
                // file for head 1 byte for byte.
                assertArrayEquals(angles[i], in.readAllBytes(), Files.readAllBytes(new File(dir, i + ".png").toPath()));
            }
        }

        UnityTransActivity u = Launch.start(unity);
        // The Unity screen publishes itself in a static field when it starts.
        assertSame(u, UnityTransActivity.currentActivity);
        byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
        u.onSavePicture(1, png);
        // Four-byte files are taken as the saved picture, which picks it out from other photos in
        // the directory. Exactly one must exist.
        File[] saved = new File(ImageFileUtil.photoDirectory).listFiles(f -> f.length() == png.length);
        assertEquals(1, saved.length);
        assertArrayEquals(png, Files.readAllBytes(saved[0].toPath()));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(u.isFinishing());
    }

    @Test
    public void sketchHeaderGivesTheLineEffectThatSavesToTheAlbum() throws Exception {
        CameraActivity a = camera();
        tab(a, 4);
        PreviewActivity p = Launch.start(pick(a, redShape()));
        String out = p.getExternalCacheDir().getAbsolutePath();
        // picturePath changes to a file under the external cache directory once the line effect is
        // written.
        assertTrue(Launch.waitFor(() -> picturePath(p) != null && picturePath(p).startsWith(out)));
        // inside the red shape the picture is flat, so the edge filter leaves it white
        Bitmap effect = BitmapFactory.decodeFile(picturePath(p));
        // Red has a green value of 0, so a green value above 200 at the centre shows that the red
        // inside the shape became light.
        assertTrue(android.graphics.Color.green(effect.getPixel(effect.getWidth() / 2, effect.getHeight() / 2)) > 200);

        p.findViewById(R.id.save).performClick();
        // Saving copies the effect under the same file name into the photo directory.
        assertTrue(new File(ImageFileUtil.photoDirectory, new File(picturePath(p)).getName()).length() > 0);
        assertEquals("已保存到手机相册", ShadowToast.getTextOfLatestToast());
        assertTrue(p.isFinishing());
    }

    @Test
    public void limbSetCardsArePastedOverThePersonAndCloseLeaves() throws Exception {
        CameraActivity a = camera();
        tab(a, 4);
        assertTrue(Launch.waitFor(() -> shows(a, "站姿")));
        // Row 1 is the standing set.
        row(templateList(a), 1).performClick();
        // Starts one second early to allow for the coarse precision of file timestamps.
        long start = System.currentTimeMillis() - 1000;
        PreviewActivity p = Launch.start(pick(a, redShape()));
        assertTrue(Launch.waitFor(() -> picturePath(p) != null));
        String photo = picturePath(p);
        // picturePath moves from the picked photo to the composed picture once the cards are
        // pasted.
        assertTrue(Launch.waitFor(() -> !photo.equals(picturePath(p))));
        assertTrue(new File(picturePath(p)).length() > 0);
        File[] cards = new File(FileDownloader.limbDir).listFiles(f -> f.lastModified() >= start);
        // Ten card files in the limb directory are new or rewritten since the start.
        assertEquals(10, cards.length);

        p.findViewById(R.id.close).performClick();
        assertTrue(p.isFinishing());
    }

    @Test
    public void stillLifePictureListsModesLoadsDetailsAndOpensThem() throws Exception {
        CameraActivity a = camera();
        tab(a, 1);
        ObjectResultActivity r = Launch.start(pick(a, redShape()));
        RecyclerView modes = r.findViewById(R.id.recyclerView);
        RecyclerView grid = r.findViewById(R.id.recyclerGrid);
        // 苹果: its first detail has a video and heads the page, the other fills the grid
        assertTrue(Launch.waitFor(() -> modes.getAdapter().getItemCount() == 1 && grid.getChildCount() == 1
                && shows(r, "素描静物", "苹果的明暗", "苹果的质感")));

        // The video area opens the first detail, id 1.
        r.findViewById(R.id.videoLay).performClick();
        assertEquals(1, ((ObjectModeDetail) started(r, ObjectResultDetailActivity.class).getSerializableExtra("ObjectModeDetail")).id);
        grid.getChildAt(0).performClick();
        Intent detail = started(r, ObjectResultDetailActivity.class);
        // The still-life tab passes its template type name to the detail.
        assertEquals("sketchStillLifeTemplate", detail.getStringExtra("type"));
        ObjectResultDetailActivity d = Launch.start(detail);
        assertTrue(shows(d, "素描静物详情", "苹果的质感"));
        WebView web = d.findViewById(R.id.webView);
        // The detail page loads the editor URL for detail id 2 with type still_life.
        assertEquals(StandIn.server().baseUrl() + "/editor?id=2&type=still_life", shadowOf(web).getLastLoadedUrl());
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
    }

    @Test
    public void stillLifeDetailWithoutVideoOpensItsCoverInTheViewer() {
        // A detail with only a cover and no video, built in the test.
        ObjectModeDetail detail = new ObjectModeDetail();
        detail.id = 4;
        detail.title = "水果的冷暖";
        detail.cover = StandIn.server().baseUrl() + "/files/still/3-1.png";
        ObjectResultDetailActivity d = Launch.start(new Intent(App.getInstance(), ObjectResultDetailActivity.class)
                .putExtra("ObjectModeDetail", detail).putExtra("type", "colorStillLifeTemplate"));
        assertTrue(shows(d, "色彩静物详情", "水果的冷暖"));
        d.findViewById(R.id.sdv_banner).performClick();
        Intent viewer = started(d, MaterialDetailActivity.class);
        // The cover opens in the viewer as a one-item list at position 0.
        assertEquals(List.of(detail.cover), viewer.getSerializableExtra("showImage"));
        assertEquals(0, viewer.getIntExtra("showCode", -1));
    }

    @Test
    public void blankShotsFindNoFaceNoPersonAndNoKeyword() {
        CameraActivity a = camera();
        assertTrue(Launch.waitFor(() -> shows(a, "男青年")));
        PreviewActivity face = Launch.start(shoot(a, PreviewActivity.class));
        // A blank shot on the head tab finds no face: a toast is shown and nothing starts.
        assertTrue(Launch.waitFor(() -> "没有识别到人脸".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(face).peekNextStartedActivity());

        tab(a, 4);
        assertTrue(Launch.waitFor(() -> shows(a, "站姿")));
        row(templateList(a), 1).performClick();
        PreviewActivity body = Launch.start(shoot(a, PreviewActivity.class));
        // A blank shot on the body tab fails detection the same way.
        assertTrue(Launch.waitFor(() -> "检测失败".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(body).peekNextStartedActivity());

        tab(a, 3);
        ObjectResultActivity still = Launch.start(shoot(a, ObjectResultActivity.class));
        assertTrue(Launch.waitFor(() -> "没有识别到物体".equals(ShadowToast.getTextOfLatestToast())));
        // A blank still-life shot finds no object and leaves the mode list empty.
        assertEquals(0, ((RecyclerView) still.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
