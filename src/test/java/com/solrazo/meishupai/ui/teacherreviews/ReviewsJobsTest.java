/*
 * Robolectric tests for the homework-review screens: the home grid, the teacher list and page, the
 * homework detail with its reviews, publishing a review with a picture or voice, uploading
 * homework, and the picture picker. Each test logs in as the seeded student or teacher and builds
 * its activities through open(). open() records each controller so tearDown can destroy every
 * screen the test opened. Timers and players run on the main looper, so the tests move time
 * forward with idleFor rather than sleeping; only the failing-recorder test also sleeps for real.
 * pickFromAlbum answers the album picker by filling StringHistory, which the caller reads back as
 * the picked paths. FakeMedia stands in for MediaStore, and FailingRecorder for MediaRecorder.
 */
package com.solrazo.meishupai.ui.teacherreviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.HomeworkBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.media.StringHistory;
import testutil.Launch;
import testutil.StandIn;

/** 名师点评: home, teachers, homework detail, reviews, homework upload and the picture picker. */
@RunWith(RobolectricTestRunner.class)
public class ReviewsJobsTest {
    /**
     * Every controller built by open(), kept so that tearDown can walk each activity down its
     * lifecycle after the test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        // Activities are walked through pause, stop and destroy in order, the same sequence the
        // framework would use.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    // ---------- jobs ----------

    @Test
    public void homeShowsTeachersAndHomeworkAndStudentUploads() {
        StandIn.loginAs("seed-student-token", 1);
        TeacherReviewsActivity a = open(TeacherReviewsActivity.class, null);
        RecyclerView grid = a.findViewById(R.id.rv_hot);
        waitFor(() -> shows(a, "色彩作业") && shows(a, "王老师") && shows(a, "全部"));
        // Remembered so that refresh and load-more can be shown to leave the grid's size
        // unchanged.
        int rows = grid.getAdapter().getItemCount();

        ((SmartRefreshLayout) a.findViewById(R.id.srl_refresh)).autoRefresh();
        idle();
        ((SmartRefreshLayout) a.findViewById(R.id.srl_refresh)).autoLoadMore();
        idle();
        assertEquals(rows, grid.getAdapter().getItemCount());

        assertTrue(a.findViewById(R.id.ll_upload).isShown());
        a.findViewById(R.id.ll_upload).performClick();
        // The upload screen is started for a result; the upload test later feeds that result back
        // to this screen.
        assertEquals(UploadActivity.class.getName(), shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
        a.findViewById(R.id.ll_teacher_total).performClick();
        assertEquals(TotalTeacherActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        RecyclerView strip = a.findViewById(R.id.rv_teacher);
        row(strip, 0).performClick();
        // getIntExtra defaults to 0, so a positive id proves the row passed a real teacher id.
        assertTrue(shadowOf(a).getNextStartedActivity().getIntExtra("teacherId", 0) > 0);
        row(grid, 1).performClick();
        assertTrue(shadowOf(a).getNextStartedActivity().getIntExtra("homeworkId", 0) > 0);
    }

    @Test
    public void homeHasNoUploadForTeacher() {
        StandIn.loginAs("seed-teacher-token", 2);
        TeacherReviewsActivity a = open(TeacherReviewsActivity.class, null);
        waitFor(() -> shows(a, "色彩作业"));
        // A teacher gets the same home screen with the upload entry hidden.
        assertFalse(a.findViewById(R.id.ll_upload).isShown());
    }

    @Test
    public void teachersGridOpensTeacherPageWithPicturesAndCollect() {
        StandIn.loginAs("seed-student-token", 1);
        TotalTeacherActivity list = open(TotalTeacherActivity.class, null);
        waitFor(() -> shows(list, "王老师") && shows(list, "李老师"));
        row(list.findViewById(R.id.rv_total_teacher), 0).performClick();
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(TeacherHomePagerDetailActivity.class.getName(), page.getComponent().getClassName());

        // The page is built directly with teacherId 2 rather than from the recorded intent, so its
        // content is fixed by the seed data.
        TeacherHomePagerDetailActivity a = open(TeacherHomePagerDetailActivity.class, new Intent(list, TeacherHomePagerDetailActivity.class).putExtra("teacherId", 2));
        RecyclerView pictures = a.findViewById(R.id.rv_picture);
        waitFor(() -> shows(a, "王老师") && shows(a, "美院教师") && pictures.getAdapter().getItemCount() == 2);
        row(pictures, 1).performClick();
        Intent viewer = shadowOf(a).getNextStartedActivity();
        assertEquals("com.solrazo.meishupai.ui.material.MaterialDetailActivity", viewer.getComponent().getClassName());
        // The picture viewer is told where it was opened from through showCode 11.
        assertEquals(11, viewer.getIntExtra("showCode", 0));

        collectUncollectAndLeave(a, 1004);
    }

    @Test
    public void homeworkOwnerPlaysVoiceAndPicksBestReview() {
        StandIn.loginAs("seed-student-token", 1);
        TeacherReviewsDetailActivity a = openHomework(1);
        RecyclerView list = a.findViewById(R.id.rv_detail);
        // Three items are the header row and the two reviews that the count in the header reports.
        waitFor(() -> shows(a, "石膏像作业") && shows(a, "教师点评(2条)") && list.getAdapter().getItemCount() == 3);
        // The homework's owner is a student and gets no bottom bar for writing a review.
        assertFalse(a.findViewById(R.id.ll_bottom).isShown());
        assertEquals("评为最优点评", ((TextView) row(list, 2).findViewById(R.id.tv_best_comment)).getText().toString());

        // 语音点评 (seed comment 1, 5 s) plays through the player and counts down
        String sound = StandIn.server().baseUrl() + "/files/voice/comment1.wav";
        // Registers a 5000 ms length for this exact URL, so the player can prepare the review's
        // voice clip.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound), new ShadowMediaPlayer.MediaInfo(5000, 0));
        row(list, 1).findViewById(R.id.sound).performClick();
        idle();
        // Straight after the play starts, the row's countdown label reads 6s.
        assertEquals("6s", ((TextView) row(list, 1).findViewById(R.id.soundDuration)).getText().toString());
        // a refresh stops it, and its countdown no longer writes to the reloaded row
        ((SmartRefreshLayout) a.findViewById(R.id.srl_teacher_reviews)).autoRefresh();
        // The refresh stops playback and rebuilds the row, whose label shows the clip's length
        // again.
        waitFor(() -> "5s".equals(((TextView) row(list, 1).findViewById(R.id.soundDuration)).getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds of looper time later the label is still 5s. The old countdown no longer
        // writes to the reloaded row.
        assertEquals("5s", ((TextView) row(list, 1).findViewById(R.id.soundDuration)).getText().toString());
        row(list, 1).findViewById(R.id.sound).performClick();
        idle();

        row(list, 2).findViewById(R.id.tv_best_comment).performClick();
        // Choosing a best review asks for confirmation first, and only the positive button goes
        // on.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The chosen review moves up to row 1, where it is labelled 最优点评.
        waitFor(() -> "最优点评".equals(((TextView) row(list, 1).findViewById(R.id.tv_best_comment)).getText().toString()));
        assertTrue(shows(row(list, 1), "参考这张示范"));
        // Once a best review exists, the other review no longer offers the button.
        assertFalse(row(list, 2).findViewById(R.id.tv_best_comment).isShown());
        // the voice, now second, plays on through the reorder, and its row resets when it ends
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // After six more seconds the five-second clip has ended, and its row, now at position 2,
        // shows its length again.
        assertEquals("5s", ((TextView) row(list, 2).findViewById(R.id.soundDuration)).getText().toString());
    }

    @Test
    public void teacherSeesBestReviewWritesReviewAndCollectsHomework() {
        StandIn.loginAs("seed-teacher-token", 2);
        TeacherReviewsDetailActivity a = openHomework(2);
        RecyclerView list = a.findViewById(R.id.rv_detail);
        waitFor(() -> shows(a, "静物作业") && list.getAdapter().getItemCount() == 2);
        // For a teacher, homework 2's only review is already marked best, and row 0 is the header.
        assertEquals("最优点评", ((TextView) row(list, 1).findViewById(R.id.tv_best_comment)).getText().toString());

        assertTrue(a.findViewById(R.id.ll_bottom).isShown());
        a.findViewById(R.id.ll_bottom).performClick();
        Intent write = shadowOf(a).getNextStartedActivity();
        assertEquals(PublishedReviewActivity.class.getName(), write.getComponent().getClassName());
        // The review editor is opened with the homework's id, here 2.
        assertEquals(2, write.getIntExtra("id", 0));

        collectUncollectAndLeave(a, 1006);
    }

    @Test
    public void teacherPublishesReviewWithPictureAndDetailReloads() throws Exception {
        StandIn.loginAs("seed-teacher-token", 2);
        TeacherReviewsDetailActivity detail = openHomework(3);
        RecyclerView list = detail.findViewById(R.id.rv_detail);
        waitFor(() -> shows(detail, "色彩作业"));
        int before = list.getAdapter().getItemCount();
        PublishedReviewActivity a = openReview(3);
        // Send stays disabled until something has been entered.
        assertFalse(a.findViewById(R.id.tv_send).isClickable());

        ((EditText) a.findViewById(R.id.edt_review)).setText("颜色很协调");
        a.findViewById(R.id.iv_picture).performClick();
        pickFromAlbum(a, localPicture());
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.rv_picture)).getAdapter().getItemCount());
        // A picture disables recording; the voice test shows the reverse, with a clip disabling
        // the picture button.
        assertFalse(a.findViewById(R.id.iv_record).isClickable());

        a.findViewById(R.id.tv_send).performClick();
        // the detail reloads its first page, which lists the new review last
        waitFor(() -> a.isFinishing() && list.getAdapter().getItemCount() == before + 1
                && shows(row(list, before), "颜色很协调"));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        View review = row(list, before);
        assertTrue(shows(review, "颜色很协调") && review.findViewById(R.id.recyclerView).isShown());
        // the published review reaches the detail: one more in the count, and back reports its time
        assertEquals("教师点评(" + (list.getAdapter().getItemCount() - 1) + "条)",
                ((TextView) row(list, 0).findViewById(R.id.tv_evaluate_num)).getText().toString());
        detail.onBackPressed();
        // Back reports result code 2001, and a created_at extra in the yyyy-MM-dd HH:mm:ss form.
        assertEquals(2001, shadowOf(detail).getResultCode());
        assertTrue(shadowOf(detail).getResultIntent().getStringExtra("created_at").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void teacherPublishesVoiceReview() throws Exception {
        StandIn.loginAs("seed-teacher-token", 2);
        TeacherReviewsDetailActivity detail = openHomework(3);
        RecyclerView list = detail.findViewById(R.id.rv_detail);
        waitFor(() -> shows(detail, "色彩作业"));
        int before = list.getAdapter().getItemCount();
        PublishedReviewActivity a = openReview(3);

        a.findViewById(R.id.iv_record).performClick();
        Dialog record = ShadowDialog.getLatestDialog();
        View button = record.findViewById(R.id.sdv_record);
        // The record button's look is checked by comparing drawn pixels, because the picture is
        // loaded asynchronously.
        waitFor(() -> showsPicture(button, R.mipmap.record_idle));
        button.performClick();
        waitFor(() -> showsPicture(button, R.mipmap.record_recording));
        // Two seconds of looper time go by while recording.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        button.performClick();
        // Deleting a recording returns the button to its idle picture.
        record.findViewById(R.id.iv_delete).performClick();
        waitFor(() -> showsPicture(button, R.mipmap.record_idle));
        button.performClick(); // left to run, it ends by itself at 180 s
        Field seconds = record.getClass().getDeclaredField("seconds");
        seconds.setAccessible(true);
        // The dialog's private counter is set to 179, so the next one-second tick reaches the
        // 180-second limit, the recording stops by itself and iv_sure appears.
        seconds.setInt(record, 179);
        waitFor(() -> record.findViewById(R.id.iv_sure).getVisibility() == View.VISIBLE);
        record.findViewById(R.id.iv_delete).performClick();
        waitFor(() -> showsPicture(button, R.mipmap.record_idle));
        button.performClick(); // recorded again, and kept
        waitFor(() -> showsPicture(button, R.mipmap.record_recording));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        button.performClick();
        Field clip = record.getClass().getDeclaredField("filePath");
        clip.setAccessible(true);
        try (FileOutputStream out = new FileOutputStream((String) clip.get(record))) {
            // The recorder shadow writes no audio. The dialog's filePath is filled with 64 bytes
            // so that there is a file to keep and upload.
            out.write(new byte[64]);
        }
        record.findViewById(R.id.iv_sure).performClick();
        // Keeping the clip shows the voice row, enables send and disables adding a picture.
        assertTrue(a.findViewById(R.id.ll_voice).isShown() && a.findViewById(R.id.tv_send).isClickable());
        assertFalse(a.findViewById(R.id.iv_picture).isClickable());

        File kept = new File((String) clip.get(record));
        byte[] sound = Files.readAllBytes(kept.toPath());
        kept.delete(); // the clip is gone: its upload fails, and the screen says so and stays
        a.findViewById(R.id.tv_send).performClick();
        waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        Files.write(kept.toPath(), sound);
        a.findViewById(R.id.tv_send).performClick();
        waitFor(() -> a.isFinishing() && list.getAdapter().getItemCount() == before + 1);
        // The new review row at the end of the detail list carries a playable sound.
        assertTrue(row(list, before).findViewById(R.id.sound).isShown());
    }

    @Test
    @org.robolectric.annotation.Config(shadows = FailingRecorder.class)
    public void recordingThatFailsOffersNothingToPlayOrKeep() throws Exception {
        StandIn.loginAs("seed-teacher-token", 2);
        PublishedReviewActivity a = openReview(3);
        a.findViewById(R.id.iv_record).performClick();
        Dialog record = ShadowDialog.getLatestDialog();
        TextView title = record.findViewById(R.id.tv_title);
        TextView time = record.findViewById(R.id.tv_time);

        FailingRecorder.failing = "start"; // the microphone is busy
        record.findViewById(R.id.sdv_record).performClick();
        idle();
        assertEquals("点击录音", title.getText().toString());
        // A start that throws leaves the dialog at 点击录音 and shows a 录音失败 toast.
        assertEquals("录音失败", ShadowToast.getTextOfLatestToast());

        FailingRecorder.failing = "stop"; // stopped too soon
        record.findViewById(R.id.sdv_record).performClick();
        assertEquals("录音中", title.getText().toString());
        // Real time passes as well as looper time, before the recording is stopped.
        Thread.sleep(1500);
        idle();
        record.findViewById(R.id.sdv_record).performClick();
        idle();
        assertEquals("点击录音", title.getText().toString());
        // A failed stop offers no recording to keep.
        assertEquals(View.GONE, record.findViewById(R.id.iv_sure).getVisibility());
        String counted = time.getText().toString();
        Thread.sleep(1500);
        idle();
        // The time label stays the same over a further 1.5 s, so the counter stopped along with
        // the failed recording.
        assertEquals(counted, time.getText().toString());
    }

    /** The recorder as a device gives it when its start or stop fails. */
    @org.robolectric.annotation.Implements(android.media.MediaRecorder.class)
    public static class FailingRecorder extends org.robolectric.shadows.ShadowMediaRecorder {
        /**
         * Read on every start and stop. While it is null or any other value, both calls go through
         * to the normal shadow.
         */
        static String failing;

        @Override
        @org.robolectric.annotation.Implementation
        protected void start() {
            if ("start".equals(failing)) throw new RuntimeException("start failed.");
            super.start();
        }

        @Override
        @org.robolectric.annotation.Implementation
        protected void stop() {
            if ("stop".equals(failing)) throw new RuntimeException("stop failed.");
            super.stop();
        }
    }

    @Test
    public void studentUploadsHomeworkThatTopsTheGrid() throws Exception {
        StandIn.loginAs("seed-student-token", 1);
        TeacherReviewsActivity home = open(TeacherReviewsActivity.class, null);
        waitFor(() -> shows(home, "色彩作业"));
        home.findViewById(R.id.ll_upload).performClick();
        Intent upload = shadowOf(home).getNextStartedActivityForResult().intent;
        UploadActivity a = open(UploadActivity.class, upload);

        ((EditText) a.findViewById(R.id.edt_title)).setText("新的素描作业");
        ((EditText) a.findViewById(R.id.edt_content)).setText("请老师看看");
        a.findViewById(R.id.ll_upload_image).performClick();
        // Publishing with no picture only shows a 请添加图片 toast.
        assertEquals("请添加图片", ShadowToast.getTextOfLatestToast());

        // Row 0 of the picture strip is the add slot, which opens the choice dialog used by
        // pickFromAlbum.
        row(a.findViewById(R.id.rv_picture), 0).performClick();
        pickFromAlbum(a, localPicture());
        a.findViewById(R.id.ll_upload_image).performClick();
        // Publishing asks for confirmation through an AlertDialog before uploading.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(a::isFinishing);
        assertEquals(2001, shadowOf(a).getResultCode());
        HomeworkBean made = (HomeworkBean) shadowOf(a).getResultIntent().getSerializableExtra("homeworkBean");
        assertTrue(made.img.startsWith(StandIn.server().baseUrl()));

        // Robolectric does not hand results back to the caller on its own, so the upload's result
        // is delivered to the home screen here.
        shadowOf(home).receiveResult(upload, 2001, shadowOf(a).getResultIntent());
        idle();
        // The new homework is inserted at grid row 1, ahead of the seeded homework.
        assertTrue(shows(row(home.findViewById(R.id.rv_hot), 1), "新的素描作业"));
    }

    @Test
    public void homeworkPublishReportsARefusedTitleAndAFailedPicture() throws Exception {
        StandIn.loginAs("seed-student-token", 1);
        UploadActivity a = open(UploadActivity.class, null);
        ((EditText) a.findViewById(R.id.edt_title)).setText("  ");
        ((EditText) a.findViewById(R.id.edt_content)).setText("请老师看看");
        row(a.findViewById(R.id.rv_picture), 0).performClick();
        pickFromAlbum(a, localPicture());
        a.findViewById(R.id.ll_upload_image).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "发布失败".equals(ShadowToast.getTextOfLatestToast()));

        // a second picture whose file is gone from the album
        ((EditText) a.findViewById(R.id.edt_title)).setText("新的素描作业");
        // With one picture added, the add slot has moved to row 1.
        row(a.findViewById(R.id.rv_picture), 1).performClick();
        pickFromAlbum(a, "/sdcard/DCIM/gone.jpg");
        a.findViewById(R.id.ll_upload_image).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the screen stays open, and the latest dialog is no longer showing.
        assertFalse(a.isFinishing() || ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pickerListsAlbumsAndKeepsToNine() {
        // Three image rows in two buckets, two of them in Camera and one in Screenshots.
        FakeMedia.rows = new String[][]{{"1", "Camera", "/sdcard/DCIM/a1.jpg"}, {"1", "Camera", "/sdcard/DCIM/a2.jpg"},
                {"2", "Screenshots", "/sdcard/Pictures/s1.jpg"}};
        // Registers FakeMedia under the media authority, so the picker's MediaStore queries reach
        // it.
        Robolectric.setupContentProvider(FakeMedia.class, "media");
        // The size extra of 7 counts toward the nine-picture limit. The test expects two picks to
        // be accepted and the third to be refused with the 9张 toast.
        SelectPictureActivity a = open(SelectPictureActivity.class, new Intent().putExtra("size", 7));
        RecyclerView grid = a.findViewById(R.id.rv_picture), albums = a.findViewById(R.id.rv_picture_list);
        // The album list has three entries: 所有图片 and the two buckets.
        waitFor(() -> grid.getAdapter().getItemCount() == 3 && albums.getAdapter().getItemCount() == 3);

        row(grid, 0).performClick();
        row(grid, 1).performClick();
        row(grid, 2).performClick();
        assertEquals("图片最多可选择9张", ShadowToast.getTextOfLatestToast());
        assertTrue(row(grid, 1).findViewById(R.id.iv_choose).isShown());
        assertFalse(row(grid, 2).findViewById(R.id.iv_choose).isShown());

        a.findViewById(R.id.ll_title).performClick();
        idle();
        assertEquals("所有图片", ((TextView) row(albums, 0).findViewById(R.id.tv_text)).getText().toString());
        assertTrue(shows(row(albums, 2), "Screenshots"));
        a.findViewById(R.id.tv_sure).performClick();
        assertEquals(2001, shadowOf(a).getResultCode());
        // Confirming puts the two accepted paths into StringHistory, which is where the callers
        // read the picks from.
        assertEquals(2, StringHistory.getInstance().getItems().size());
    }

    @Test
    public void avatarPickerTakesOneFromSingleAlbum() {
        FakeMedia.rows = new String[][]{{"1", "Camera", "/sdcard/DCIM/a1.jpg"}, {"1", "Camera", "/sdcard/DCIM/a2.jpg"}};
        Robolectric.setupContentProvider(FakeMedia.class, "media");
        // headCode 1 is expected to limit the picker to one picture; the second tap is refused
        // with the 1张 toast.
        SelectPictureActivity a = open(SelectPictureActivity.class, new Intent().putExtra("headCode", 1));
        RecyclerView grid = a.findViewById(R.id.rv_picture);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        row(grid, 0).performClick();
        row(grid, 1).performClick();
        assertEquals("图片最多可选择1张", ShadowToast.getTextOfLatestToast());
        assertEquals(1, StringHistory.getInstance().size());
    }

    // ---------- helpers ----------

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume, and makes it visible.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    private TeacherReviewsDetailActivity openHomework(int id) {
        return open(TeacherReviewsDetailActivity.class, new Intent().putExtra("homeworkId", id));
    }

    private PublishedReviewActivity openReview(int id) {
        return open(PublishedReviewActivity.class, new Intent().putExtra("id", id));
    }

    /** Picks item 1 (album) of the open ChoiceDialog, then answers the picker with one path. */
    private void pickFromAlbum(Activity a, String path) {
        Dialog choice = ShadowDialog.getLatestDialog();
        row(choice.findViewById(R.id.recyclerView), 1).performClick();
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(SelectPictureActivity.class.getName(), picker.getComponent().getClassName());
        // The picker's choice travels through StringHistory, so it is cleared and filled with just
        // this path. A 2001 result with no data is then returned to the screen that asked for it.
        StringHistory.getInstance().clear();
        StringHistory.getInstance().add(path);
        shadowOf(a).receiveResult(picker, 2001, null);
        idle();
    }

    private static String localPicture() throws Exception {
        // A small four-byte temp file with a .jpg name, so the picked path exists on disk for
        // upload.
        File f = File.createTempFile("pic", ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        return f.getPath();
    }

    private static void idle() {
        // Fifty milliseconds of main-looper time, enough for posted layout and adapter work to
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Collects, uncollects (the toasts say so) and leaves by the header's back: the result code reports the uncollect. */
    private static void collectUncollectAndLeave(Activity a, int resultCode) {
        // The collect toggle is confirmed by its toasts; leaving through iv_left must then set the
        // given result code.
        a.findViewById(R.id.iv_collect).performClick();
        waitFor(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));
        a.findViewById(R.id.iv_collect).performClick();
        waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        a.findViewById(R.id.iv_left).performClick();
        assertEquals(resultCode, shadowOf(a).getResultCode());
    }

    private static void waitFor(BooleanSupplier condition) {
        // Polls the condition and fails the test if Launch.waitFor gives up.
        assertTrue(Launch.waitFor(condition));
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A row that is not laid out has no holder. The list is scrolled to it and the looper
        // idled, and then the lookup is tried once more.
        if (holder == null) {
            list.scrollToPosition(position);
            idle();
            holder = list.findViewHolderForAdapterPosition(position);
        }
        return holder.itemView;
    }

    /** Whether the picture view, once Fresco has decoded and faded it in, shows the picture's colour a fifth of the way down its middle. */
    private static boolean showsPicture(View v, int picture) {
        // The looper is idled first so that a decode or fade can finish. A view with zero width is
        // not laid out yet, and returns false so the caller's waitFor keeps polling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        if (v.getWidth() == 0) return false;
        Bitmap shown = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(shown));
        Bitmap expected = BitmapFactory.decodeResource(v.getResources(), picture);
        // Compares a single pixel at half the width and a fifth of the height. For a 200 by 100
        // view that is pixel (100, 20), matched against the same relative point of the decoded
        // resource.
        return shown.getPixel(v.getWidth() / 2, v.getHeight() / 5) == expected.getPixel(expected.getWidth() / 2, expected.getHeight() / 5);
    }

    private static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    private static boolean shows(View v, String text) {
        // Only TextViews that are shown count, and the match is a substring, so 教师点评(2条) also
        // matches a search for 教师点评.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** MediaStore stand-in: one image row per {bucket id, bucket name, path}; no thumbnails. */
    public static class FakeMedia extends ContentProvider {
        /**
         * Set by each picker test before the provider is registered; every query reads it afresh.
         */
        static String[][] rows = {};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            // Any thumbnails query gets an empty cursor, so the picker finds no thumbnails.
            if (uri.getPath().contains("thumbnails")) return c;
            for (int i = 0; i < rows.length; i++) {
                Object[] r = new Object[projection.length];
                for (int k = 0; k < projection.length; k++) {
                    String col = projection[k];
                    // _id is the 1-based row index; any other column the projection asks for is
                    // null.
                    r[k] = col.equals("_id") ? String.valueOf(i + 1) : col.equals("bucket_id") ? rows[i][0]
                            : col.equals("bucket_display_name") ? rows[i][1] : col.equals("_data") ? rows[i][2] : null;
                }
                c.addRow(r);
            }
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
