/*
 * Shared helpers for the content-circle and lecture-hall tests. They create a user, poll
 * conditions and fail on time-out, look up shown text, and tap a view by its visible text. All of
 * them are built on testutil.Launch and Robolectric's tracking of the latest dialog.
 */
package com.solrazo.meishupai.ui.contentcircle;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import testutil.Launch;
import testutil.StandIn;

/** Set-up for the content circle and lecture hall tests: a fresh user, waiting, taps on texts. */
public final class ContentKit {
    /** A new student (no coins, nothing liked, collected or bought), logged in on the app; returns its token. */
    public static String newStudent() {
        return StandIn.newUser(1);
    }

    public static void await(BooleanSupplier cond) {
        // Fails the test when Launch.waitFor reports false, so callers need no assertion of their
        // own.
        assertTrue(Launch.waitFor(cond));
    }

    public static boolean shows(Activity a, String text) {
        return Launch.texts(a).contains(text);
    }

    /** Taps the shown TextView with this text in the activity (or the latest dialog when a is null). */
    public static void tap(Activity a, String text) {
        View root = a == null ? ShadowDialog.getLatestDialog().getWindow().getDecorView() : a.getWindow().getDecorView();
        TextView v = find(root, text);
        assertTrue(text, v != null);
        v.performClick();
        Launch.waitFor(() -> true);
    }

    /** Runs the looper until the loading dialog of the request just sent is gone. */
    public static void settle() {
        // Also true when no dialog has ever been shown, in which case it returns at once.
        await(() -> dialog() == null || !dialog().isShowing());
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Depth-first search that skips any view that is not VISIBLE, together with its whole subtree.
     * It returns the first TextView whose text matches exactly, or null.
     */
    private static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    private ContentKit() {
    }
}
