/*
 * Abstract base for the app's activities that fixes the startup order. onCreate registers the
 * activity with the App singleton, sets the layout from getLayoutId, then calls initStatusBar,
 * initData and initListeners in that order, so all three can rely on the content view being in
 * place. onDestroy unregisters the activity again. Subclasses also get keyboard helpers,
 * application-context toasts, a reusable loading dialog and a logout path that resets the stored
 * user's type and opens LoginActivity.
 */
package com.solrazo.meishupai.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.solrazo.meishupai.dialog.LoadingDialog;
import com.solrazo.meishupai.sql.dao.UserEntityDao;
import com.solrazo.meishupai.sql.entity.UserEntity;
import com.solrazo.meishupai.sql.impl.DaoImpl;

import org.greenrobot.greendao.AbstractDao;

/**
 * Activity基类，封装常用方法
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set in onCreate and again in onResume; showLoading and logoutWithCode use it as the Context
     * for the dialog and the Intent.
     */
    public BaseActivity context;
    private App app;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        app = App.getInstance();
        // Paired with removeActivity in onDestroy so the App instance only tracks activities that
        // have not been destroyed.
        app.addActivity(context);
        // Runs before the init hooks so that views looked up in initData or initListeners already
        // exist.
        setContentView(getLayoutId());
        initStatusBar();
        initData(savedInstanceState);
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        app.removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        context = this;
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard(View view) {
        InputMethodManager imInputMethodManager = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imInputMethodManager != null) {
            imInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 显示软键盘
     */
    public void showKeyboard(View view) {
        InputMethodManager imInputMethodManager = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imInputMethodManager != null) {
            view.requestFocus();
            imInputMethodManager.showSoftInput(view, 0);
        }
    }

    /**
     * 初始化状态栏
     */
    protected abstract void initStatusBar();

    /**
     * 返回布局ID
     */
    protected abstract int getLayoutId();

    /**
     * 初始化数据
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 初始化监听
     */
    protected abstract void initListeners();

    /**
     * Toast消息提示
     */
    public void showToast(String msg) {
        // Uses the application instance rather than this activity, so the toast can outlive the
        // screen that showed it.
        Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示加载弹窗
     */
    public void showLoading() {
        // A finishing activity's window can no longer host a dialog, so the request is dropped.
        if (!context.isFinishing()) {
            // The dialog is created on first use and reused afterwards; the isShowing check keeps
            // a second call from showing it twice.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(context);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    /**
     * 隐藏加载弹窗
     */
    public void dismissLoading() {
        // Does nothing if showLoading was never called or the dialog is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 退出登录并清除登录状态
     */
    public void logout() {
        logoutWithCode(100);
    }

    /**
     * 以清除码200退出登录
     */
    public void forceLogout() {
        logoutWithCode(200);
    }

    /**
     * Looks up the stored user whose User_number is 0, marks it logged out with type 0, saves it,
     * and opens LoginActivity carrying clearCode as the "clearCode" extra (100 from logout, 200
     * from forceLogout).
     */
    public void logoutWithCode(int clearCode) {
        AbstractDao userEntityDao = App.getAppContext().getDaoSession().getUserEntityDao();
        UserEntity user = (UserEntity) new DaoImpl<>(userEntityDao)
                .findEntityByProperty(UserEntityDao.Properties.User_number, 0);
        
        // Type 0 is treated as already logged out, so a repeated call neither writes to the
        // database nor opens LoginActivity again.
        if (user.getType() == 0) {
            return;
        }
        
        user.setType(0);
        // The write happens before LoginActivity starts, so SplashActivity's type != 0 check sends
        // the next launch to the login page.
        userEntityDao.update(user);

        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("clearCode", clearCode);
        startActivity(intent);
    }
}
