/*
 * Robolectric tests that drive MyActivity, the student and teacher profile editors, and
 * ContactUsActivity against the StandIn server, each starting from MyKit.newUser. Activities
 * started for a result are read off the shadow queue, and the editors are answered with
 * receiveResult. Album picks are placed in StringHistory before the result is delivered. What a
 * save sent is then read back through StandIn.me and the app's local UserEntity store. The private
 * helpers wrap the shared steps of picking a picture, failing an upload and taking a camera photo
 * across a recreate.
 */
package com.solrazo.meishupai.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.sql.dao.UserEntityDao;
import com.solrazo.meishupai.sql.entity.UserEntity;
import com.solrazo.meishupai.sql.impl.DaoImpl;
import com.solrazo.meishupai.ui.main.AgreementActivity;
import com.solrazo.meishupai.ui.main.App;
import com.solrazo.meishupai.ui.main.LoginActivity;
import com.solrazo.meishupai.ui.main.MainActivity;
import com.solrazo.meishupai.ui.material.MaterialDetailActivity;
import com.solrazo.meishupai.ui.my.collect.MyCollectionFragment;
import com.solrazo.meishupai.ui.my.collect.MyPictureFragment;
import com.solrazo.meishupai.ui.my.collect.MyReviewFragment;
import com.solrazo.meishupai.ui.my.collect.ReviewRecordsFragment;
import com.solrazo.meishupai.ui.teacherreviews.SelectPictureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.media.StringHistory;
import app.media.TokenStore;
import testutil.Launch;
import testutil.StandIn;

/** Profile, sign-out, profile editing and contact (issue 11). */
@RunWith(RobolectricTestRunner.class)
public class MyProfileJobsTest {

    private static TextView text(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Takes the first fragment that is not hidden, assuming only the current tab is shown. Returns
     * null when every fragment is hidden.
     */
    private static Fragment shownTab(MyActivity my) {
        for (Fragment f : my.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) return f;
        }
        return null;
    }

    @Test
    public void studentReachesMyFromHomeAndSeesCoinsMemberDaysAndStudentTabs() {
        String token = MyKit.newUser(1);
        // Coins and membership are set on the server before MainActivity opens, so My's first load
        // must already reflect them.
        StandIn.server().addCoins(token, 30);
        StandIn.server().setMember(token, true);
        MainActivity main = Launch.start(new Intent(App.getInstance(), MainActivity.class));
        main.findViewById(R.id.ll_my).performClick();
        MyActivity my = Launch.next(main);
        assertNotNull(my);
        // The coin text is filled from a network answer, so the check waits until it reads 30. The
        // assertions after it run once that wait has passed.
        assertTrue(MyKit.await(() -> text(my, R.id.tv_learn_coin).getText().toString().equals("30")));
        assertEquals("365", text(my, R.id.tv_member_day).getText().toString());
        assertTrue(Launch.texts(my).contains(StandIn.me(token).getAsJsonObject("data").get("nickname").getAsString()));
        assertEquals("点评记录", text(my, R.id.tv_review_records).getText().toString());
        // For a student, the picture row and the upload button stay hidden, and the visible first
        // tab is ReviewRecordsFragment.
        assertFalse(MyKit.shown(my.findViewById(R.id.rl_picture)));
        assertFalse(MyKit.shown(my.findViewById(R.id.tv_upload)));
        assertTrue(shownTab(my) instanceof ReviewRecordsFragment);
        my.findViewById(R.id.tv_my_collection).performClick();
        MyKit.await(() -> true);
        assertTrue(shownTab(my) instanceof MyCollectionFragment);

        my.findViewById(R.id.tv_contact).performClick();
        assertNotNull(MyKit.started(my, ContactUsActivity.class));
        my.findViewById(R.id.tv_top_up).performClick();
        assertNotNull(MyKit.started(my, TopUpActivity.class));
        my.findViewById(R.id.rl_edit_message).performClick();
        // The profile editor is opened for a result with request code 2000. The avatar test below
        // answers it with 2001 so that My reloads.
        assertEquals(2000, shadowOf(my).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void teacherSeesTeacherTabsUploadAndTeacherEditor() {
        MyKit.newUser(2);
        MyActivity my = MyKit.openMy();
        assertEquals("我的点评", text(my, R.id.tv_review_records).getText().toString());
        assertTrue(MyKit.shown(my.findViewById(R.id.rl_picture)));
        assertTrue(shownTab(my) instanceof MyReviewFragment);
        my.findViewById(R.id.tv_my_picture).performClick();
        MyKit.await(() -> true);
        assertTrue(shownTab(my) instanceof MyPictureFragment);
        my.findViewById(R.id.tv_upload).performClick();
        assertNotNull(MyKit.started(my, UploadPicturesActivity.class));
        my.findViewById(R.id.rl_edit_message).performClick();
        // For a teacher the same row opens TeacherDataActivity instead of the student editor.
        Intent editor = shadowOf(my).getNextStartedActivityForResult().intent;
        assertEquals(TeacherDataActivity.class.getName(), editor.getComponent().getClassName());
    }

    @Test
    public void logoutThroughHeaderClearsTokenAndOpensLogin() {
        MyKit.newUser(1);
        MyActivity my = MyKit.openMy();
        my.findViewById(R.id.iv_exit).performClick();
        // Row 0 of the confirm dialog is the sign-out choice. After it, the stored token reads as
        // cleared, and LoginActivity is started with clearCode 50.
        MyKit.chooseInDialog(0);
        assertEquals("", new TokenStore.TokenStoreBuilder().withContext(my).build().getToken());
        Intent login = MyKit.started(my, LoginActivity.class);
        assertEquals(50, login.getIntExtra("clearCode", 0));
    }

    @Test
    public void studentChangesAvatarFromAlbumAndNicknameAndMyShowsThem() {
        String token = MyKit.newUser(1);
        MyActivity my = MyKit.openMy();
        my.findViewById(R.id.rl_edit_message).performClick();
        // peek leaves the start in the queue so that Launch.next can still open the editor from
        // it. editIntent is kept so My can be answered at the end of the test.
        Intent editIntent = shadowOf(my).peekNextStartedActivityForResult().intent;
        StudentDataActivity edit = Launch.next(my);

        // camera: the photo goes to a file the screen names, request 1001
        edit.findViewById(R.id.rl_image).performClick();
        MyKit.chooseInDialog(0);
        // Only the camera launch is checked here (the capture action and request 1001). Its result
        // is never delivered in this test.
        ShadowActivityResult camera = new ShadowActivityResult(edit);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(1001, camera.requestCode);

        // album: SelectPictureActivity hands the pick back through StringHistory
        edit.findViewById(R.id.rl_image).performClick();
        MyKit.chooseInDialog(1);
        // Dialog row 1 opens SelectPictureActivity with headCode 1, marking a single avatar pick.
        ShadowActivityResult album = new ShadowActivityResult(edit);
        assertEquals(SelectPictureActivity.class.getName(), album.intent.getComponent().getClassName());
        assertEquals(1, album.intent.getIntExtra("headCode", 0));
        // StringHistory is a shared singleton, so it is cleared first; otherwise picks left from
        // other tests would ride along. Result code 2001 is what the editor takes as a finished
        // pick.
        StringHistory.getInstance().clear();
        StringHistory.getInstance().add(MyKit.pictureFile("head.png"));
        shadowOf(edit).receiveResult(album.intent, 2001, null);

        ((EditText) edit.findViewById(R.id.edt_nickname)).setText("新昵称");
        edit.findViewById(R.id.ll_upload_image).performClick();
        // The save has finished once the editor is finishing. It must end with result 2001, and
        // the server must then hold the new nickname and a new head_url.
        assertTrue(MyKit.await(edit::isFinishing));
        assertEquals(2001, shadowOf(edit).getResultCode());
        JsonObject me = StandIn.me(token).getAsJsonObject("data");
        assertEquals("新昵称", me.get("nickname").getAsString());
        assertFalse(me.get("head_url").getAsString().endsWith("/files/avatar/1.png"));
        // Reads the app's local user row (User_number 0) to show that the uploaded head_url was
        // also written on the device, matching the server.
        UserEntity stored = new DaoImpl<UserEntity>(App.getInstance().getDaoSession().getUserEntityDao())
                .findEntityByProperty(UserEntityDao.Properties.User_number, 0);
        assertEquals(me.get("head_url").getAsString(), stored.getHead_url());

        // Handing 2001 back to My through the kept intent makes it refresh, after which the new
        // nickname is among its visible texts.
        shadowOf(my).receiveResult(editIntent, 2001, null);
        assertTrue(Launch.texts(my).contains("新昵称"));
    }

    @Test
    public void teacherSavesIntroAndPicturesListReplacedByViewer() {
        String token = MyKit.newUser(2);
        TeacherDataActivity edit = Launch.start(new Intent(App.getInstance(), TeacherDataActivity.class));
        RecyclerView pictures = edit.findViewById(R.id.rv_picture);
        // The teacher editor opens the album with request 2000, and the two picks come back with
        // result 2001.
        MyKit.tapRow(pictures, 0); // the add slot
        MyKit.chooseInDialog(1);
        ShadowActivityResult album = new ShadowActivityResult(edit);
        assertEquals(2000, album.requestCode);
        StringHistory.getInstance().clear();
        StringHistory.getInstance().add(MyKit.pictureFile("t1.png"));
        StringHistory.getInstance().add(MyKit.pictureFile("t2.png"));
        shadowOf(edit).receiveResult(album.intent, 2001, null);
        // Two picks plus the add slot make 3 rows.
        assertEquals(3, MyKit.rows(pictures)); // two pictures and the add slot

        // the viewer (showCode 2) returns the list left after a removal
        MyKit.tapRow(pictures, 0);
        ShadowActivityResult viewer = new ShadowActivityResult(edit);
        assertEquals(MaterialDetailActivity.class.getName(), viewer.intent.getComponent().getClassName());
        assertEquals(2, viewer.intent.getIntExtra("showCode", 0));
        assertEquals(3000, viewer.requestCode);
        // The viewer answers with the pictures to keep, here only the second pick. That leaves one
        // picture plus the add slot, so 2 rows.
        ArrayList<String> left = new ArrayList<>(Arrays.asList(StringHistory.getInstance().getItems().get(1)));
        shadowOf(edit).receiveResult(viewer.intent, 3001, new Intent().putExtra("chooseImage", left));
        assertEquals(2, MyKit.rows(pictures));

        ((EditText) edit.findViewById(R.id.edt_content)).setText("擅长色彩");
        edit.findViewById(R.id.ll_upload_image).performClick();
        assertTrue(MyKit.await(edit::isFinishing));
        assertEquals(3001, shadowOf(edit).getResultCode());
        JsonObject me = StandIn.me(token).getAsJsonObject("data");
        assertEquals("擅长色彩", me.get("info").getAsString());
        String image = me.get("image").getAsString();
        // The server stores image as a JSON-array string. If it starts with ["http and has no
        // comma, it holds exactly one uploaded URL, which replaced the kept picture's local path.
        assertTrue(image.startsWith("[\"http") && !image.contains(","));
    }

    @Test
    public void studentAvatarUploadFailureIsShownAndCameraPhotoOutlivesRecreate() {
        String token = MyKit.newUser(1);
        ActivityController<StudentDataActivity> screen = Robolectric.buildActivity(StudentDataActivity.class,
                new Intent(App.getInstance(), StudentDataActivity.class)).setup();
        StudentDataActivity edit = screen.get();
        // the picked picture is gone when the profile is saved: the upload fails
        saveWithAGoneAvatar(edit, "gone.png");
        // After the failed upload, the screen stays open so the user can try again.
        assertFalse(edit.isFinishing());

        // the system recreates the screen while the camera is in front
        StudentDataActivity again = cameraAvatarAcrossRecreate(screen);
        // Saving on the recreated screen uploads the camera photo, so head_url must move away from
        // the initial avatar.
        again.findViewById(R.id.ll_upload_image).performClick();
        assertTrue(MyKit.await(again::isFinishing));
        assertFalse(StandIn.me(token).getAsJsonObject("data").get("head_url").getAsString().endsWith("/files/avatar/1.png"));
    }

    @Test
    public void teacherUploadFailuresAreShownAndCameraAvatarOutlivesRecreate() {
        MyKit.newUser(2);
        ActivityController<TeacherDataActivity> screen = Robolectric.buildActivity(TeacherDataActivity.class,
                new Intent(App.getInstance(), TeacherDataActivity.class)).setup();
        // an avatar picked and gone before saving
        saveWithAGoneAvatar(screen.get(), "gone-head.png");

        // a camera avatar while the screen is recreated, then a listed picture that is gone
        TeacherDataActivity again = cameraAvatarAcrossRecreate(screen);
        // Row 0 is the add slot and dialog row 1 the album. The picked picture is deleted before
        // saving, so the second upload, for the listed pictures, fails.
        MyKit.tapRow(again.findViewById(R.id.rv_picture), 0);
        MyKit.chooseInDialog(1);
        ShadowActivityResult pictures = new ShadowActivityResult(again);
        StringHistory.getInstance().clear();
        StringHistory.getInstance().add(goneFile("gone-picture.png"));
        shadowOf(again).receiveResult(pictures.intent, 2001, null);
        // Resetting clears the toast left by saveWithAGoneAvatar, so the wait below can only match
        // a failure from this save.
        ShadowToast.reset();
        again.findViewById(R.id.ll_upload_image).performClick();
        assertTrue(MyKit.await(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(again.isFinishing());
    }

    /** Picks as the avatar a picture that is gone before saving: the save says the upload failed. */
    private static void saveWithAGoneAvatar(Activity edit, String name) {
        edit.findViewById(R.id.rl_image).performClick();
        MyKit.chooseInDialog(1);
        ShadowActivityResult album = new ShadowActivityResult(edit);
        StringHistory.getInstance().clear();
        StringHistory.getInstance().add(goneFile(name));
        shadowOf(edit).receiveResult(album.intent, 2001, null);
        edit.findViewById(R.id.ll_upload_image).performClick();
        assertTrue(MyKit.await(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Takes an avatar with the camera while the system recreates the screen; returns the new screen. */
    private static <T extends Activity> T cameraAvatarAcrossRecreate(ActivityController<T> screen) {
        screen.get().findViewById(R.id.rl_image).performClick();
        MyKit.chooseInDialog(0);
        ShadowActivityResult camera = new ShadowActivityResult(screen.get());
        // recreate destroys the activity and builds a new one through the same controller while
        // the camera launch is still pending. The capture intent taken from the old instance still
        // names its output file, and the new instance receives RESULT_OK for it.
        T again = screen.recreate().get();
        takePhoto(camera.intent);
        shadowOf(again).receiveResult(camera.intent, Activity.RESULT_OK, null);
        return again;
    }

    /** A picture picked on the device and deleted before the profile is saved. */
    private static String goneFile(String name) {
        String path = MyKit.pictureFile(name);
        // The delete must succeed, so the path really points at nothing when the upload reads it.
        assertTrue(new File(path).delete());
        return path;
    }

    /** The camera app writes its photo where the capture intent asks. */
    private static void takePhoto(Intent capture) {
        // EXTRA_OUTPUT is a Uri whose path is used as a plain file path. Parent folders are made,
        // then a fresh picture is moved there, as a camera app would leave its photo.
        File out = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        out.getParentFile().mkdirs();
        assertTrue(new File(MyKit.pictureFile("camera.png")).renameTo(out));
    }

    @Test
    public void contactShowsVersionCallsBothHotlinesAndOpensAgreementsAndCodes() {
        MyKit.newUser(1);
        ContactUsActivity contact = Launch.start(new Intent(App.getInstance(), ContactUsActivity.class));
        assertTrue(text(contact, R.id.tv_version_code).getText().toString().startsWith("V"));
        contact.findViewById(R.id.rl_call).performClick();
        // Row 0 of the dialog confirms the call. The started intent must be ACTION_CALL with this
        // tel: data.
        MyKit.chooseInDialog(0);
        Intent call = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13000000001", call.getDataString());
        contact.findViewById(R.id.rl_call2).performClick();
        MyKit.chooseInDialog(0);
        assertEquals("tel:13000000002", shadowOf(contact).getNextStartedActivity().getDataString());

        contact.findViewById(R.id.tv_pay_agreement).performClick();
        // The two agreement links open AgreementActivity with code 0 and code 1 respectively. The
        // -1 default makes a missing extra fail the check.
        assertEquals(0, MyKit.started(contact, AgreementActivity.class).getIntExtra("code", -1));
        contact.findViewById(R.id.tv_user_agreement).performClick();
        assertEquals(1, MyKit.started(contact, AgreementActivity.class).getIntExtra("code", -1));
        contact.findViewById(R.id.rl_wechat_code).performClick();
        Intent qr = MyKit.started(contact, MaterialDetailActivity.class);
        assertEquals(11, qr.getIntExtra("showCode", 0));
        assertEquals("res:///" + R.drawable.wechat_code, qr.getStringArrayListExtra("showImage").get(0));
        contact.findViewById(R.id.rl_public_code).performClick();
        assertEquals("res:///" + R.drawable.public_code,
                MyKit.started(contact, MaterialDetailActivity.class).getStringArrayListExtra("showImage").get(0));
    }

    /** The last activity the screen started for a result. */
    private static final class ShadowActivityResult {
        final Intent intent;
        final int requestCode;

        ShadowActivityResult(Activity from) {
            org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
            intent = r.intent;
            requestCode = r.requestCode;
        }
    }
}
