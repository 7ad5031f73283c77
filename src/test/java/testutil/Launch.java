package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrazo.meishupai.ui.main.App;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Does the host's part of a device for the app under Robolectric: the launcher intent, the user's
 * "allow" on the permission prompt, running the main looper while the network answers.
 */
public final class Launch {

    /** Starts the app from its launcher intent and returns the screen it lands on after the splash. */
    public static Activity fromLauncher() {
        StandIn.server();
        App app = App.getInstance();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(launcher);
        ShadowActivity shadow = shadowOf(splash);
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        if (asked != null) {
            // the user allows every permission asked for
            shadowOf(app).grantPermissions(asked.requestedPermissions);
            // A new int array holds only zeros, and PERMISSION_GRANTED is 0, so every permission
            // reads as granted.
            splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[asked.requestedPermissions.length]);
        }
        // the system's permission prompt is done with
        while (shadow.getNextStartedActivity() != null) {
        }
        // Moves the looper's clock on 1.5 s so that delayed posts run; a screen the splash starts
        // in that span is what next picks up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return next(splash);
    }

    /** Creates, starts and resumes the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            // The class comes from the intent's explicit component; an intent with no component
            // throws a NullPointerException here.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() runs create, start, post-create, resume and visible; the idle after it runs
            // what those posted.
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the activity that the given one started next, or returns null when it started none. */
    public static <T extends Activity> T next(Activity from) {
        Intent intent = nextStarted(from);
        return intent == null ? null : start(intent);
    }

    /** Waits while the looper and the network run for the next screen that the activity starts, and starts it. */
    public static <T extends Activity> T awaitNext(Activity from) {
        Intent intent = awaitStarted(from);
        return intent == null ? null : start(intent);
    }

    /** Waits while the looper and the network run for the next screen that the activity starts (null when none). */
    public static Intent awaitStarted(Activity from) {
        Intent[] found = new Intent[1];
        // The one-element array keeps the intent the lambda popped, since reading it from the
        // shadow removes it.
        waitFor(() -> (found[0] = nextStarted(from)) != null);
        return found[0];
    }

    /** The next intent started for one of the app's screens (the system's and other apps' left out), or null. */
    public static Intent nextStarted(Activity from) {
        Intent intent;
        do {
            // Each call pops the shadow's queue, so intents skipped for lacking a component or
            // naming another package are gone for good.
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && (intent.getComponent() == null
                || !intent.getComponent().getPackageName().equals(from.getPackageName())));
        return intent;
    }

    /** Runs the main looper for the given time, letting background work and the network answer. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Uses wall-clock time so real threads get the whole span; settle(30000) still returns
        // after about 20 s, at waitFor's limit.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper, letting background work and the network answer, until cond holds (20 s at most). */
    public static boolean waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 20000;
        // The looper is idled before each check, so a condition that already holds returns after
        // one pass; false means 20 s ran out or the thread was interrupted.
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                // The sleep gives background threads time to answer before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller, and the wait gives up with false.
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** The texts that the activity's visible TextViews show, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE hides its whole subtree, so nothing below it is read.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth first in index order, which gives the layout order; empty
            // texts were skipped above.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private Launch() {
    }
}
