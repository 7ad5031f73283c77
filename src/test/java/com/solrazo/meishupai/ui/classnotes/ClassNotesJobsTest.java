package com.solrazo.meishupai.ui.classnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.StandIn.call;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.customview.PaintView;
import com.solrazo.meishupai.model.PictureMediaBean;
import com.solrazo.meishupai.ui.main.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;

import app.api.OssUploader;
import app.dialog.ChoiceDialog;
import testutil.Launch;
import testutil.StandIn;

/** 课堂笔记 (issue 8): the note list, the drawing board and the note viewer, for a new student. */
@RunWith(RobolectricTestRunner.class)
public class ClassNotesJobsTest {
    private String token;

    /**
     * A new user before every test means the server holds no notes for this token at the start,
     * which the counts of 0, 1 and 2 asserted later depend on.
     */
    @Before
    public void login() {
        token = StandIn.newUser(1);
    }

    private JsonObject postNote() {
        return call("POST", "/api/v1/note", "{\"note\":\"" + StandIn.server().baseUrl() + "/files/note/1.png\"}", token)
                .getAsJsonObject("data");
    }

    /**
     * Counts only the notes on page 1. The tests never hold more than two notes, so one page
     * covers them all.
     */
    private int serverNotes() {
        return call("GET", "/api/v1/note?page=1", null, token).getAsJsonObject("data").getAsJsonArray("data").size();
    }

    /** As the sixth home tile opens it. */
    private static ClassNotesActivity openList() {
        return Launch.start(new Intent(App.getInstance(), ClassNotesActivity.class));
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recyclerView);
    }

    /**
     * A row count alone is not enough: the RecyclerView must also have laid out that many
     * children, and the empty placeholder must show exactly when there are no rows. For example,
     * rows=0 needs rl_empty VISIBLE, and rows=1 needs it GONE.
     */
    private static boolean shows(Activity a, int rows) {
        return list(a).getAdapter().getItemCount() == rows && list(a).getChildCount() == rows
                && a.findViewById(R.id.rl_empty).getVisibility() == (rows == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Waits a fixed time by polling Launch.waitFor with a condition that turns true only after the
     * deadline. Tests use it before asserting that something did not happen.
     */
    private static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        Launch.waitFor(() -> System.currentTimeMillis() > end);
    }

    /**
     * One stroke: down at (10,10), a move to (80,60) and up at (120,90), with event times 0, 10
     * and 20 ms. The third test relies on this being enough for PaintView.hasDrawing() to report
     * true.
     */
    private static void draw(PaintView paint) {
        paint.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        paint.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 80, 60, 0));
        paint.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 120, 90, 0));
    }

    /**
     * Clicking ll_add must start the board for result with request code 2000. The board is then
     * launched from that exact intent, so it starts as it would from the list.
     */
    private static AddDrawingBoardActivity openBoard(ClassNotesActivity list) {
        list.findViewById(R.id.ll_add).performClick();
        IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(2000, add.requestCode);
        return Launch.start(add.intent);
    }

    @Test
    public void listShowsNotesRefreshesLoadsMoreOpensOneAndDeletesOne() {
        JsonObject note = postNote();
        ClassNotesActivity a = openList();
        // The list loads from the server asynchronously, so the first row only appears after
        // polling.
        assertTrue(Launch.waitFor(() -> shows(a, 1)));
        TextView date = list(a).getChildAt(0).findViewById(R.id.tv_date);
        // The row's date must equal the first ten characters of created_at as the server returns
        // it.
        assertEquals(note.get("created_at").getAsString().substring(0, 10), date.getText().toString());
        SmartRefreshLayout refresh = a.findViewById(R.id.srl_class_notes);
        // With a single note on the server, both a refresh and a load-more must leave exactly one
        // row. A refresh that appended or a load-more that duplicated would fail here.
        refresh.autoRefresh();
        settle(600);
        assertTrue(shows(a, 1));
        refresh.autoLoadMore();
        settle(600);
        assertTrue(shows(a, 1));

        // Tapping a row opens the viewer for result with request code 3000 and passes the whole
        // note as the serializable "drawPath" extra, matched here by id.
        list(a).getChildAt(0).performClick();
        IntentForResult open = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(3000, open.requestCode);
        assertEquals(SeeDrawingBoardActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals(note.get("id").getAsInt(), ((PictureMediaBean) open.intent.getSerializableExtra("drawPath")).getId());
        // getNextStartedActivity hands out started intents in order, so the board's start from
        // ll_add is read after the viewer's.
        a.findViewById(R.id.ll_add).performClick();
        assertEquals(AddDrawingBoardActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Deleting goes through a ChoiceDialog with a single item. Its list fills asynchronously,
        // hence the wait before clicking that item.
        list(a).getChildAt(0).findViewById(R.id.iv_delete).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        assertTrue(choice instanceof ChoiceDialog);
        Launch.waitFor(() -> ((RecyclerView) choice.findViewById(R.id.recyclerView)).getChildCount() == 1);
        ((RecyclerView) choice.findViewById(R.id.recyclerView)).getChildAt(0).performClick(); // 删除画板
        // The deletion must show in the list as the empty placeholder and also on the server.
        assertTrue(Launch.waitFor(() -> shows(a, 0)));
        assertEquals(0, serverNotes());
    }

    @Test
    public void boardSavesTheDrawingToOssPostsItAndTheListPutsItFirst() throws Exception {
        // The seeded note's id is kept, to prove later that the saved drawing became a new note.
        int old = postNote().get("id").getAsInt();
        ClassNotesActivity a = openList();
        assertTrue(Launch.waitFor(() -> shows(a, 1)));
        a.findViewById(R.id.ll_add).performClick();
        IntentForResult add = shadowOf(a).getNextStartedActivityForResult();
        AddDrawingBoardActivity board = Launch.start(add.intent);
        draw(board.findViewById(R.id.paintView));
        board.findViewById(R.id.ll_save).performClick();
        // Saving runs asynchronously and ends by finishing the board, so the test polls
        // isFinishing.
        assertTrue(Launch.waitFor(board::isFinishing));

        assertEquals(2001, shadowOf(board).getResultCode());
        Intent result = shadowOf(board).getResultIntent();
        PictureMediaBean note = (PictureMediaBean) result.getSerializableExtra("drawPath");
        // A real HTTP request to the URL in the returned note checks that the image exists where
        // the note points.
        HttpURLConnection picture = (HttpURLConnection) new URL(note.getNote()).openConnection();
        assertEquals(200, picture.getResponseCode()); // the drawing landed in OSS
        assertEquals(2, serverNotes());
        // The list learns of the new note only through the 2001 result. Afterwards two rows show,
        // and the first one opens the new note, so a fresh note is placed first.
        shadowOf(a).receiveResult(add.intent, 2001, result);
        assertTrue(Launch.waitFor(() -> shows(a, 2)));
        list(a).getChildAt(0).performClick();
        assertEquals(note.getId(), ((PictureMediaBean) shadowOf(a).getNextStartedActivity().getSerializableExtra("drawPath")).getId());
        assertTrue(note.getId() != old);
    }

    @Test
    public void boardClearsAndSavesNothingAndBackAsksOnlyWithADrawing() {
        ClassNotesActivity a = openList();
        AddDrawingBoardActivity board = openBoard(a);
        PaintView paint = board.findViewById(R.id.paintView);
        draw(paint);
        assertTrue(paint.hasDrawing());
        // After clearing, the board counts as blank: saving is refused with a toast, the board
        // stays open and nothing is posted.
        board.findViewById(R.id.tv_clear).performClick();
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        board.findViewById(R.id.ll_save).performClick();
        assertEquals("请记录笔记后再保存", ShadowToast.getTextOfLatestToast());
        settle(300);
        assertFalse(board.isFinishing());
        assertEquals(0, serverNotes());

        // With a drawing on the board, the title-bar back button asks before leaving, and its
        // negative button keeps the board open. The hardware back asks the same question, and its
        // positive button finishes the board.
        draw(paint);
        board.findViewById(R.id.iv_left).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您的笔记还没有保存，确认返回？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle(100);
        assertFalse(board.isFinishing());
        board.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Launch.waitFor(board::isFinishing));

        // A blank board finishes on back at once without a question, so its isFinishing is
        // asserted without waiting.
        AddDrawingBoardActivity blank = openBoard(a);
        blank.onBackPressed();
        assertTrue(blank.isFinishing());
    }

    @Test
    public void refusedUploadKeepsTheBoardOpenAndPostsNothing() throws Exception {
        // Binds port 0 to get a free port and closes the socket again, so nothing listens there.
        // An upload endpoint pointed at this port therefore refuses connections.
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        ReflectionHelpers.setStaticField(OssUploader.class, "ossClient", null);
        System.setProperty("meishupai.oss.endpoint", "http://127.0.0.1:" + port);
        try {
            AddDrawingBoardActivity board = openBoard(openList());
            draw(board.findViewById(R.id.paintView));
            board.findViewById(R.id.ll_save).performClick();
            // Three seconds give the refused upload time to fail. The board must still be open and
            // the server must still hold no notes.
            settle(3000);
            assertFalse(board.isFinishing());
            assertEquals(0, serverNotes());
            assertTrue(Launch.waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            ReflectionHelpers.setStaticField(OssUploader.class, "ossClient", null);
            System.setProperty("meishupai.oss.endpoint", StandIn.server().baseUrl());
        }
    }

    @Test
    public void viewerShowsTheNoteAtScreenWidthDeletesItAndTellsTheList() {
        postNote();
        ClassNotesActivity a = openList();
        assertTrue(Launch.waitFor(() -> shows(a, 1)));
        list(a).getChildAt(0).performClick();
        IntentForResult open = shadowOf(a).getNextStartedActivityForResult();
        SeeDrawingBoardActivity viewer = Launch.start(open.intent);
        // The image view must be exactly as wide as the window's decor view.
        assertEquals(viewer.getWindow().getDecorView().getWidth(), viewer.findViewById(R.id.sdv_image).getWidth());
        viewer.findViewById(R.id.iv_delete).performClick();
        assertTrue(Launch.waitFor(viewer::isFinishing));
        assertEquals(3001, shadowOf(viewer).getResultCode());
        assertEquals(0, serverNotes());
        // The viewer's 3001 result, which carries no data, is what makes the list drop the deleted
        // note.
        shadowOf(a).receiveResult(open.intent, 3001, null);
        assertTrue(Launch.waitFor(() -> shows(a, 0)));
    }
}
