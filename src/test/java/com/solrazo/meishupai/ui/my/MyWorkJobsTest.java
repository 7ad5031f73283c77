/*
 * Tests the My tabs' lists: a student's homework records with open and delete, a teacher's
 * reviewed homework with reordering after a new review, and a teacher's picture grid with upload
 * and delete. Data is set up with direct server calls before My opens. tab finds the visible
 * fragment's view after one looper step, and rows are checked by adapter count or by laid-out
 * children. The picture-delete path posts the EventBus message the viewer would send.
 */
package com.solrazo.meishupai.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.MessageEvent;
import com.solrazo.meishupai.model.UserImage;
import com.solrazo.meishupai.ui.material.MaterialDetailActivity;
import com.solrazo.meishupai.ui.teacherreviews.PublishedReviewActivity;
import com.solrazo.meishupai.ui.teacherreviews.SelectPictureActivity;
import com.solrazo.meishupai.ui.teacherreviews.TeacherReviewsDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.media.StringHistory;
import testutil.Launch;

/** Review records (student), my reviews (teacher), my pictures and their upload (teacher) (issue 11). */
@RunWith(RobolectricTestRunner.class)
public class MyWorkJobsTest {

    /** The view of the tab shown in My. */
    private static View tab(MyActivity my) {
        // One looper pass first, so that a tab switch clicked just before has been committed.
        MyKit.await(() -> true);
        for (Fragment f : my.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) return f.getView();
        }
        return null;
    }

    /** The homework detail's count of reviews, once its header is laid out. */
    private static String reviewCount(TeacherReviewsDetailActivity detail) {
        TextView count = detail.findViewById(R.id.tv_evaluate_num);
        // The count view is missing until the detail header is laid out. An empty string there
        // keeps an await polling instead of failing on null.
        return count == null ? "" : count.getText().toString();
    }

    private static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void studentRecordsListOwnHomeworkOpenAndDeleteThroughDialog() {
        String token = MyKit.newUser(1);
        JsonObject hw = MyKit.call("POST", "/api/v1/homework", token,
                "{\"title\":\"我的素描\",\"info\":\"请点评\",\"img\":[\"http://127.0.0.1/files/homework/1-a.png\"]}");
        // The id the server gives the new homework must come back as the homeworkId extra when its
        // row is opened.
        int id = hw.getAsJsonObject("data").get("id").getAsInt();
        MyActivity my = MyKit.openMy();
        RecyclerView list = tab(my).findViewById(R.id.rv_review_records);
        assertTrue(MyKit.await(() -> list.getChildCount() == 1));
        assertEquals("我的素描", title(list, 0));
        MyKit.tapRow(list, 0);
        assertEquals(id, MyKit.started(my, TeacherReviewsDetailActivity.class).getIntExtra("homeworkId", 0));

        list.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        // Row 0 of the dialog confirms the delete. The list, the empty view and the server's page
        // 1 must all show no homework afterwards.
        MyKit.chooseInDialog(0);
        assertTrue(MyKit.await(() -> MyKit.rows(list) == 0));
        assertTrue(MyKit.shown(tab(my).findViewById(R.id.rl_empty)));
        assertEquals(0, MyKit.call("GET", "/api/v1/user-homework?page=1", token, null)
                .getAsJsonObject("data").getAsJsonArray("data").size());
    }

    @Test
    public void teacherReviewsOpenAndNewReviewMovesRowToTop() {
        String token = MyKit.newUser(2);
        MyKit.call("POST", "/api/v1/homework-comment/1", token, "{\"text\":\"注意明暗\"}");
        MyKit.call("POST", "/api/v1/homework-comment/2", token, "{\"text\":\"构图不错\"}");
        MyKit.call("POST", "/api/v1/homework-comment/2", token, "{\"text\":\"暗部再加强\"}"); // still one row a homework
        MyActivity my = MyKit.openMy();
        RecyclerView list = tab(my).findViewById(R.id.rv_review_records);
        // The teacher reviewed homework 1 and 2. The homework reviewed last is listed first, so
        // row 0 is 静物作业 and row 1 is homework 1.
        assertTrue(MyKit.await(() -> list.getChildCount() == 2));
        assertEquals(2, MyKit.rows(list));
        assertEquals("静物作业", title(list, 0));
        MyKit.tapRow(list, 1);
        ShadowActivity.IntentForResult opened = shadowOf(my).getNextStartedActivityForResult();
        assertEquals(TeacherReviewsDetailActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(1, opened.intent.getIntExtra("homeworkId", 0));

        // a review published from the detail: its count goes up, and back hands My its time
        TeacherReviewsDetailActivity detail = Launch.start(opened.intent);
        // The detail's count must rise by one once the new review is sent and the write screen
        // finishes.
        assertTrue(MyKit.await(() -> "教师点评(3条)".equals(reviewCount(detail))));
        detail.findViewById(R.id.ll_bottom).performClick();
        PublishedReviewActivity write = Launch.start(MyKit.started(detail, PublishedReviewActivity.class));
        ((EditText) write.findViewById(R.id.edt_review)).setText("高光再提一提");
        write.findViewById(R.id.tv_send).performClick();
        assertTrue(MyKit.await(() -> write.isFinishing() && "教师点评(4条)".equals(reviewCount(detail))));
        // Going back sets the detail's result, with the new review's created_at. That result is
        // handed to My through the same intent, so homework 1 moves to the top and shows the first
        // 16 characters of that time.
        detail.onBackPressed();
        String created = shadowOf(detail).getResultIntent().getStringExtra("created_at");
        shadowOf(my).receiveResult(opened.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        MyKit.await(() -> "石膏像作业".equals(title(list, 0)));
        assertEquals("石膏像作业", title(list, 0));
        assertEquals(created.substring(0, 16), ((TextView) list.getChildAt(0).findViewById(R.id.tv_date)).getText().toString());
        assertEquals("静物作业", title(list, 1));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void teacherUploadsPicturesGridReloadsAndViewerDeletes() {
        String token = MyKit.newUser(2);
        MyActivity my = MyKit.openMy();
        my.findViewById(R.id.tv_my_picture).performClick();
        View pictures = tab(my);
        RecyclerView grid = pictures.findViewById(R.id.rv_my_picture);
        assertTrue(MyKit.await(() -> MyKit.shown(pictures.findViewById(R.id.rl_empty))));

        my.findViewById(R.id.tv_upload).performClick();
        UploadPicturesActivity upload = Launch.next(my);
        RecyclerView cells = upload.findViewById(R.id.recyclerView);
        MyKit.tapRow(cells, 0); // the add cell
        MyKit.chooseInDialog(1);
        ShadowActivity.IntentForResult album = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(SelectPictureActivity.class.getName(), album.intent.getComponent().getClassName());
        // The upload screen opens the album with request 4000. Two picks plus the add cell make 3
        // cells.
        assertEquals(4000, album.requestCode);
        StringHistory.getInstance().clear();
        StringHistory.getInstance().add(MyKit.pictureFile("p1.png"));
        StringHistory.getInstance().add(MyKit.pictureFile("p2.png"));
        shadowOf(upload).receiveResult(album.intent, 2001, null);
        assertEquals(3, MyKit.rows(cells));

        upload.findViewById(R.id.submit).performClick();
        assertTrue(MyKit.await(upload::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // After submit, the toast and the finished screen come first, then the grid reloads to the
        // 2 uploaded pictures.
        assertTrue(MyKit.await(() -> MyKit.rows(grid) == 2));

        MyKit.tapRow(grid, 1);
        Intent viewer = MyKit.started(my, MaterialDetailActivity.class);
        assertNotNull(viewer);
        // The viewer is opened with showCode 15 and isNet set, and it carries the grid's UserImage
        // list in netImages.
        assertEquals(15, viewer.getIntExtra("showCode", 0));
        assertTrue(viewer.getBooleanExtra("isNet", false));
        List<UserImage> net = (List<UserImage>) viewer.getSerializableExtra("netImages");

        // the viewer deletes on the server, then tells the grid which picture went
        MyKit.call("GET", "/api/v1/user_imag_del?id=" + net.get(1).id, token, null);
        // The delete is made on the server first, then the message names index 1. The grid must
        // drop that one row and keep its empty view hidden.
        EventBus.getDefault().post(new MessageEvent().message("MyPictureFragment.PICTURE_DELETE").data(1));
        MyKit.await(() -> true);
        assertEquals(1, MyKit.rows(grid));
        assertFalse(MyKit.shown(pictures.findViewById(R.id.rl_empty)));
    }
}
