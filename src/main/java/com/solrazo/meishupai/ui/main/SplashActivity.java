/*
 * Launch screen that gates entry on permissions. initData creates a PermissionRequester with this
 * activity as its callback, onStart asks it to check permissions, and system permission results
 * are forwarded to it. When it reports onPermissionsGranted, a 1500 ms delayed task chooses
 * MainActivity or LoginActivity from the stored token and user, then finishes this screen.
 */
package com.solrazo.meishupai.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.solrazo.meishupai.R;
import com.solrazo.meishupai.sql.dao.UserEntityDao;
import com.solrazo.meishupai.sql.entity.UserEntity;
import com.solrazo.meishupai.sql.impl.DaoImpl;
import com.solrazo.meishupai.ui.main.permission.PermissionCallback;
import com.solrazo.meishupai.ui.main.permission.PermissionRequester;

import app.media.TokenStore;
import com.jaeger.library.StatusBarUtil;

/**
 * 启动页，负责权限申请和跳转
 */
public class SplashActivity extends BaseActivity implements PermissionCallback {

    private PermissionRequester permissionRequester;

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initStatusBar() {
        // Alpha 0 with no view to offset lets the layout draw under a fully transparent status
        // bar; light mode gives it dark icons.
        StatusBarUtil.setTranslucentForImageView(context, 0, null);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Created in initData, which runs during onCreate, so it is already set when onStart calls
        // checkPermissions.
        permissionRequester = new PermissionRequester(context, this);
        setupPermissions();
    }

    private void setupPermissions() {
    }

    @Override
    public void onPermissionsGranted() {
        // 启动延时，跳转到主页或登录页
        new Handler().postDelayed(() -> {
            // Goes to MainActivity only if the token is non-empty and the user with User_number 0
            // has a type other than 0. An empty token skips the database lookup entirely, and a
            // user set to type 0 by logoutWithCode is sent to login.
            Intent intent;
            TokenStore.TokenStoreBuilder builder = new TokenStore.TokenStoreBuilder();
            builder.withContext(SplashActivity.this);

            // 如果有Token且用户类型不为0，跳转到主页
            if (!builder.build().getToken().equals("")
                    && ((UserEntity) new DaoImpl(App.getAppContext().getDaoSession().getUserEntityDao())
                    .findEntityByProperty(UserEntityDao.Properties.User_number, 0)).type != 0) {
                intent = new Intent(context, MainActivity.class);
            } else {
                intent = new Intent(context, LoginActivity.class);
            }
            startActivity(intent);
            // Finishing removes the splash from the back stack, so Back from the next screen does
            // not return here.
            finish();
        }, 1500);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The requester receives only the permissions and results; requestCode is not passed on.
        permissionRequester.onRequestPermissionsResult(permissions, grantResults);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including when the user returns to this screen, not just on first
        // creation.
        permissionRequester.checkPermissions();
    }
}
