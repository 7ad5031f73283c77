/*
 * Checks where launching the app lands, how SplashActivity handles its permission request, and
 * that DaoImpl reads and writes the local database. Launch tests start from the launcher intent
 * after StandIn.loginAs has seeded the stored token and user type. Permission tests keep the
 * SplashActivity they started, read the request it made through its shadow, and feed chosen grant
 * arrays straight into onRequestPermissionsResult. The database test works on the book-reading
 * table through a DaoImpl built from the app's DAO session.
 */
package com.solrazo.meishupai.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.solrazo.meishupai.sql.dao.BookReadEntityDao;
import com.solrazo.meishupai.sql.entity.BookReadEntity;
import com.solrazo.meishupai.sql.impl.DaoImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import testutil.Launch;
import testutil.StandIn;

/** The start job (issue 2): launcher, permissions, splash routing, and the local database. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Test
    public void freshInstallLandsOnLogin() {
        // With no stored login, the splash routes to the login screen.
        Activity landed = Launch.fromLauncher();
        assertTrue(landed instanceof LoginActivity);
        assertTrue(Launch.texts(landed).contains("手机号登录"));
    }

    @Test
    public void storedLoginLandsOnMainAndLoggedOutUserOnLogin() {
        // A stored token with type 1 counts as signed in.
        StandIn.loginAs("seed-student-token", 1);
        assertTrue(Launch.fromLauncher() instanceof MainActivity);
        // a signed-out user (type 0) keeps the token but goes back to login
        StandIn.loginAs("seed-student-token", 0);
        assertTrue(Launch.fromLauncher() instanceof LoginActivity);
    }

    @Test
    public void permissionDeniedForGoodShowsSettingsPromptAndCancelLeaves() {
        App app = App.getInstance();
        // Same intent the launcher uses, but started directly so the test keeps the SplashActivity
        // to drive.
        SplashActivity splash = Launch.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The splash asks for its permissions as soon as it starts.
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertNotNull(asked);
        int[] denied = new int[asked.requestedPermissions.length];
        // Every requested permission is denied.
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        // When everything is denied, the splash shows a prompt pointing to the settings instead of
        // asking again.
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs posted main-thread work so that the finish triggered by the cancel button takes
        // effect.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        // Cancelling leaves without starting any other screen.
        assertNull(Launch.nextStarted(splash));
    }

    @Test
    public void permissionDeniedOnceIsAskedAgain() {
        App app = App.getInstance();
        SplashActivity splash = Launch.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        // A rationale of true for CAMERA marks it as denied once rather than denied for good.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // Grants the other permissions so that only CAMERA remains to ask for.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE, Manifest.permission.RECORD_AUDIO);
        // A new int array is all 0, which equals PERMISSION_GRANTED, so only the first entry is
        // denied. The test expects that first entry to be CAMERA.
        int[] results = new int[asked.requestedPermissions.length];
        results[0] = PackageManager.PERMISSION_DENIED;
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        // Only the still-denied CAMERA is requested again, in a request of length 1.
        assertEquals(Manifest.permission.CAMERA, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(1, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);
    }

    @Test
    public void daoImplFindsSavesAndDeletesOnTheDatabase() {
        DaoImpl<BookReadEntity> dao = new DaoImpl<>(App.getInstance().getDaoSession().getBookReadEntityDao());
        // Two rows for book 7, chapters 70 and 71, with chapter sorts 1 and 2.
        dao.save(new BookReadEntity(null, 7, 70, 1, 3));
        dao.save(new BookReadEntity(null, 7, 71, 2, 5));
        // A query for a book with no rows returns null.
        assertNull(dao.findEntityByProperty(BookReadEntityDao.Properties.BookId, 8));
        // Sorted by ChapterSort descending, so chapter 71 (sort 2) comes first.
        List<BookReadEntity> list = dao.findListByPropertyDesc(BookReadEntityDao.Properties.ChapterSort, BookReadEntityDao.Properties.BookId, 7);
        assertEquals(71, list.get(0).getChapterId());
        assertEquals(2, list.size());
        // Removes every row of book 7, so the lookup that follows finds nothing.
        dao.delete(BookReadEntityDao.Properties.BookId, 7);
        assertNull(dao.findEntityByProperty(BookReadEntityDao.Properties.BookId, 7));
    }
}
