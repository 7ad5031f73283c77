/*
 * Drives sign-in end to end under Robolectric. Each test launches the app to LoginActivity, acts
 * on its views and dialogs, then checks which activity comes next and what was stored in the local
 * user table. Phone login goes through the SMS dialog in loginByPhone. WeChat and QQ answers are
 * fed in the way their SDKs hand them to the app. storedUser reads back the user row a login
 * writes. The static phones counter is shared by all tests, so each newPhone call gives a number
 * the server has not seen, and the login is treated as a new user.
 */
package com.solrazo.meishupai.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.solrazo.meishupai.R;
import com.solrazo.meishupai.sql.dao.UserEntityDao;
import com.solrazo.meishupai.sql.entity.UserEntity;
import com.solrazo.meishupai.sql.impl.DaoImpl;
import com.solrazo.meishupai.ui.main.collect.LoginPresenter;
import com.solrazo.meishupai.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testutil.Launch;

/** Sign-in (issue 4): phone, WeChat and QQ login, the agreement tick, choosing an identity. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Counts the numbers handed out so far; adding it to the time-based part keeps two calls in
     * the same clock tick from giving the same number.
     */
    private static int phones;

    private static String newPhone() {
        // "139" followed by an eight-digit zero-padded part. For example, a nanoTime remainder of
        // 42 with phones at 3 gives "13900000045".
        return "139" + String.format("%08d", System.nanoTime() % 100000000L + (phones++));
    }

    private LoginActivity login() {
        // The cast holds because a fresh run with no stored login lands on LoginActivity, as
        // StartJobsTest checks.
        return (LoginActivity) Launch.fromLauncher();
    }

    /** Opens the SMS dialog and logs in with the phone, as a user types it. */
    private Activity loginByPhone(LoginActivity login, String phone) {
        login.findViewById(R.id.phoneLogin).performClick();
        // The latest dialog is the SMS dialog that the phoneLogin click just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_phone)).setText(phone);
        TextView sendCode = dialog.findViewById(R.id.tv_code);
        sendCode.performClick();
        // The send-code view only shows the "60s" countdown once the code request has been
        // answered, so the code is typed after the request is done.
        assertTrue(Launch.waitFor(() -> "60s".equals(sendCode.getText().toString())));
        ((EditText) dialog.findViewById(R.id.codeInput)).setText("1234");
        dialog.findViewById(R.id.login).performClick();
        // The activity that comes next depends on whether the user already has an identity:
        // ChoseTypeActivity for a new user, MainActivity for a known one.
        return Launch.awaitNext(login);
    }

    private static UserEntity storedUser() {
        // Looks up the user row whose User_number is 0. The assertions rely on each login storing
        // the signed-in user in that row.
        return new DaoImpl<UserEntity>(App.getInstance().getDaoSession().getUserEntityDao())
                .findEntityByProperty(UserEntityDao.Properties.User_number, 0);
    }

    @Test
    public void phoneLoginOfANewUserChoosesIdentityThenOpensHome() {
        LoginActivity login = login();
        Activity chose = loginByPhone(login, newPhone());
        assertTrue(chose instanceof ChoseTypeActivity);
        // Type 0 means no identity has been chosen yet.
        assertEquals(0, storedUser().type);

        chose.findViewById(R.id.student).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent main = Launch.awaitStarted(chose);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The default of 0 makes a missing clearCode extra fail the check instead of passing
        // silently.
        assertEquals(100, main.getIntExtra("clearCode", 0));
        // Choosing student stores type 1.
        assertEquals(1, storedUser().type);

        // the identity is chosen once: a second choice is refused and goes nowhere
        chose.findViewById(R.id.teacher).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives a refused choice time to start something, so the null check that follows is
        // meaningful.
        Launch.settle(2000);
        assertNull(Launch.nextStarted(chose));
        assertEquals(1, storedUser().type);
    }

    @Test
    public void phoneLoginOfAKnownUserOpensHome() {
        LoginActivity login = login();
        // This number is already known to the server with an identity, so login skips the identity
        // screen.
        assertTrue(loginByPhone(login, "13800000004") instanceof MainActivity);
        assertEquals(1, storedUser().type);
    }

    @Test
    public void loginIsRefusedWithoutAgreementOrPhoneOrCode() {
        LoginActivity login = login();
        // The agreement starts ticked, so this tap unticks it and the WeChat login that follows is
        // refused.
        login.findViewById(R.id.iv_select).performClick();
        login.findViewById(R.id.wechatLogin).performClick();
        assertEquals("请阅读用户协议", ShadowToast.getTextOfLatestToast());
        // Ticks the agreement again so the phone checks below are reached.
        login.findViewById(R.id.iv_select).performClick();

        login.findViewById(R.id.phoneLogin).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_phone)).setText("1380000");
        dialog.findViewById(R.id.tv_code).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edt_phone)).setText(newPhone());
        // A valid number with the code field left empty is refused in the dialog, before any
        // request is made.
        dialog.findViewById(R.id.login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // the server refuses a login without a code (status 300)
        new LoginPresenter(login, login).loginPhone(newPhone(), "");
        // Calling the presenter directly skips the dialog's own empty-code check, so this toast
        // comes from the server's refusal being handled.
        assertTrue(Launch.waitFor(() -> "请选择登录方式".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(Launch.nextStarted(login));
    }

    @Test
    public void weChatAnswerDeliveredToTheEntryActivityLogsIn() {
        LoginActivity login = login();
        // Starts the WeChat auth request before its answer is delivered below.
        login.findViewById(R.id.wechatLogin).performClick();
        // WeChat answers the auth request through the SDK's channel to the app's entry activity
        SendAuth.Resp resp = new SendAuth.Resp();
        // A fresh code means the server has no user for it, so the login ends on the identity
        // screen.
        resp.code = "wx-" + newPhone();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = login.getPackageName();
        // The target is the app's wxapi entry activity, which the SDK call addresses by package
        // and class name.
        args.targetClassName = login.getPackageName() + ".wxapi.WXEntryActivity";
        args.token = "com.tencent.mm.openapi.token";
        args.bundle = bundle;
        MMessageActV2.send(App.getInstance(), args);
        // Robolectric only records the intent that send starts, so the test checks where it goes
        // and then starts it itself.
        Intent answer = Launch.nextStarted(login);
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        Launch.start(answer);
        // The entry activity finishes the login, and the new user is sent on to choose an
        // identity.
        assertTrue(Launch.awaitNext(login) instanceof ChoseTypeActivity);
    }

    @Test
    public void qqAnswerFetchesTheProfileAndLogsIn() {
        LoginActivity login = login();
        login.findViewById(R.id.qqLogin).performClick();
        Intent answer = new Intent().putExtra("key_response",
                "{\"openid\":\"qq-" + newPhone() + "\",\"access_token\":\"t\",\"expires_in\":\"7776000\"}");
        // Delivers the answer to the login activity with request code 11101 and RESULT_OK, as the
        // QQ login screen would return it.
        login.onActivityResult(11101, Activity.RESULT_OK, answer);
        assertTrue(Launch.awaitNext(login) instanceof ChoseTypeActivity);
        // The stored nickname is "QQ" followed by the openid, here "QQqq-139…", taken from the
        // profile fetched after login.
        assertTrue(storedUser().nickname.startsWith("QQqq-"));
    }

    @Test
    public void agreementLinkOpensTheUserAgreement() {
        LoginActivity login = login();
        login.findViewById(R.id.tv_agreement).performClick();
        // Launch.next gives the activity that the agreement link started.
        Activity agreement = Launch.next(login);
        assertTrue(agreement instanceof AgreementActivity);
        assertTrue(Launch.texts(agreement).contains("用户协议及隐私政策"));
        // The agreement is a local asset page loaded into the WebView, not a remote URL.
        assertEquals("file:///android_asset/user_agreement.html",
                shadowOf((android.webkit.WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
