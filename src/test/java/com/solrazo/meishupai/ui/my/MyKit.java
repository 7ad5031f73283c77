/*
 * Helpers shared by the My-section tests. newUser registers a user through StandIn, gives it an
 * avatar with a direct user-edit request and logs it in, so each test starts from a known account.
 * call, pictureFile and openMy set up server data, device files and the screen. await drives
 * everything else: it idles the paused main looper in 20 ms steps while real time passes for
 * network answers. The tap helpers run await after each click, so the effects of the click have
 * landed before the next assertion.
 */
package com.solrazo.meishupai.ui.my;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.ui.main.App;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import testutil.Launch;
import testutil.StandIn;

/** Set-up for the My section's tests: a fresh user per test, direct server calls, dialog taps. */
final class MyKit {
    /** A new user of the type (1 student, 2 teacher) with an avatar, stored in the app as logged in; returns its token. */
    static String newUser(int type) {
        String token = StandIn.newUser(type);
        // Tests later prove that a save replaced the avatar by checking that head_url no longer
        // ends in this /files/avatar/1.png path.
        call("PUT", "/api/v1/user-edit", token, "{\"head_url\":\"" + StandIn.server().baseUrl() + "/files/avatar/1.png\"}");
        StandIn.loginAs(token, type);
        return token;
    }

    /** One request to the stand-in server as the app would send it; the JSON answer. */
    static JsonObject call(String method, String path, String token, String body) {
        return StandIn.call(method, path, body, token);
    }

    /** A small picture file on the device, as the camera or the album would hand over. */
    static String pictureFile(String name) {
        try {
            // The file goes in the app's cache directory. A 4x4 ARGB bitmap compressed as PNG
            // gives a real picture that can be decoded while staying tiny. Any failure is rethrown
            // unchecked, so test callers need no try block.
            File f = new File(App.getInstance().getCacheDir(), name);
            try (OutputStream out = new FileOutputStream(f)) {
                android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            return f.getAbsolutePath();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Opens MyActivity as the home screen's My button does. */
    static MyActivity openMy() {
        return Launch.start(new Intent(App.getInstance(), MyActivity.class));
    }

    /** Taps row i of the ChoiceDialog showing now. */
    static void chooseInDialog(int i) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        // Rows exist only after the adapter binds and layout runs, so the looper is pumped until
        // child i is there. If that never happens within 10 s, getChildAt(i) gives null.
        await(() -> list.getChildCount() > i);
        list.getChildAt(i).performClick();
        // An already-true condition makes await run exactly one 20 ms looper step, which is enough
        // to deliver what the click posted.
        await(() -> true);
    }

    /** Taps the view with the id in the dialog showing now. */
    static void tapInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        await(() -> true);
    }

    /** Runs the main looper (frames included) while the network answers, until cond holds (10 s at most). */
    static boolean await(BooleanSupplier cond) {
        // The deadline is wall-clock time because idleFor only advances the looper's own clock,
        // and replies from other threads need real time. Each pass is 20 ms of looper time, a
        // check, then a 10 ms real sleep. An interrupt ends the wait with false.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (cond.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Lets background work and the network answer for a moment when nothing on screen shows it. */
    static void settle() {
        long end = System.currentTimeMillis() + 400;
        // Polls until 400 ms of real time have passed, pumping the looper all the while. It always
        // ends at that point, well inside await's 10 s limit.
        await(() -> System.currentTimeMillis() > end);
    }

    static int rows(RecyclerView list) {
        // Counts adapter items rather than laid-out children, so rows off screen count too. A list
        // with no adapter counts as 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Taps row i of the list once it is laid out. */
    static void tapRow(RecyclerView list, int i) {
        await(() -> list.getChildCount() > i);
        list.getChildAt(i).performClick();
        await(() -> true);
    }

    /** The next activity that the screen started, checked to be of the class; null otherwise. */
    static Intent started(Activity from, Class<?> type) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call looks at
        // the next start. A start of another class is still used up and gives null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent != null && intent.getComponent() != null
                && intent.getComponent().getClassName().equals(type.getName()) ? intent : null;
    }

    static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    private MyKit() {
    }
}
