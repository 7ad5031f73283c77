/*
 * Login screen offering phone code, QQ and WeChat sign-in, gated by an agreement checkbox that
 * starts ticked. Each route ends in LoginPresenter, whose callbacks store the token and user
 * through saveLoginInfo. They then open either the identity choice page or the main page. initData
 * reads a clearCode extra to close other pages and explain a forced logout, then creates the
 * presenter and registers the SMS event handler, which onDestroy unregisters. SMS events may
 * arrive off the main thread, so their results are posted back with runOnUiThread.
 */
package com.solrazo.meishupai.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.solrazo.meishupai.R;
import com.solrazo.meishupai.dialog.SmsLoginDialog;
import com.solrazo.meishupai.model.TokenBean;
import com.solrazo.meishupai.model.VerificationCodeBean;
import com.solrazo.meishupai.sql.dao.DaoSession;
import com.solrazo.meishupai.sql.dao.UserEntityDao;
import com.solrazo.meishupai.sql.entity.UserEntity;
import com.solrazo.meishupai.sql.impl.DaoImpl;
import com.solrazo.meishupai.ui.main.collect.LoginPresenter;

import app.dialog.KickTipDialog;
import app.media.ToastUtil;
import app.media.TokenStore;
import app.share.AuthCallback;
import app.share.SharePlatform;
import app.share.ThirdPartyApi;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;

//登录页
public class LoginActivity extends BaseActivity implements LoginPresenter.LoginCallback, View.OnClickListener {

    private LoginPresenter loginPresenter;
    private EventHandler smsEventHandler;
    //不同类型登录状态码
    private int clearCode;
    private SmsLoginDialog loginDialog;
    private TextView agreementText;
    private ImageView agreementCheckView;
    private boolean agreementChecked = true;
    /**
     * Filled by the phone dialog's onLogin and read again by the SMS handler when a code
     * submission completes.
     */
    private String phoneNumber;
    private String verifyCode;

    //注册短信验证回调
    private void registerSmsHandler() {
        smsEventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                //回调完成
                if (result == SMSSDK.RESULT_COMPLETE) {
                    //提交验证码成功回调
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        // Uses the phone number and code kept in the fields, since afterEvent
                        // receives neither.
                        runOnUiThread(() -> loginPresenter.loginPhone(phoneNumber, verifyCode));
                    }
                } else {
                    //回调异常
                    String[] split = data.toString().split("java.lang.Throwable:");
                    //无状态码的异常（如网络错误）不作提示
                    if (split.length < 2) {
                        return;
                    }
                    VerificationCodeBean codeBean = new Gson().fromJson(split[1], VerificationCodeBean.class);
                    //异常回调
                    runOnUiThread(() -> {
                        // Only status 603 (bad phone format) and 468 (wrong code) show a message;
                        // other statuses stay silent.
                        switch (codeBean.status) {
                            case 603:
                                ToastUtil.showToast("手机号格式不正确");
                                break;
                            case 468:
                                ToastUtil.showToast("验证码不正确");
                                break;
                            default:
                                break;
                        }
                    });
                }
            }
        };
        SMSSDK.registerEventHandler(smsEventHandler);
    }

    //显示手机号登录对话框
    private void showPhoneLoginDialog() {
        // A new dialog is built on every tap; the field keeps only the latest one, whose countdown
        // onDestroy stops.
        loginDialog = new SmsLoginDialog(context);
        loginDialog.setListener(new SmsLoginDialog.SmsLoginListener() {
            @Override
            public void onSendCode(String phoneNumber) {
                //发送验证码
                SMSSDK.getVerificationCode("86", phoneNumber);
            }

            @Override
            public void onLogin(String phoneNumber, String verificationCode) {
                //点击完成登录
                //验证
                LoginActivity.this.phoneNumber = phoneNumber;
                LoginActivity.this.verifyCode = verificationCode;
                // Logs in directly through the presenter with the entered values. The values are
                // stored first so the SMS handler path sees the same ones.
                loginPresenter.loginPhone(LoginActivity.this.phoneNumber, LoginActivity.this.verifyCode);
            }
        });
        loginDialog.show();
    }


    //第三方登录qq或微信
    private void loginWithThirdParty(SharePlatform platform) {
        ThirdPartyApi.getInstance().loginWithPlatform(this, platform, new AuthCallback() {
            @Override
            public void onAuthStart(String message) {

            }

            @Override
            public void onAuthSuccess(String username, String gender, String avatarUrl, String openId, String registrationId, SharePlatform platform) {
                //判断平台
                if (platform == SharePlatform.QQ) {
                    //qq登录
                    loginPresenter.loginQq(openId, avatarUrl, username);
                } else if (platform == SharePlatform.WEIXIN) {
                    //微信登录
                    loginPresenter.loginWechat(openId);
                }

            }

            @Override
            public void onAuthCancel(String platform) {

            }

            @Override
            public void onAuthError(String message) {

            }
        });
    }


    //保存登录信息
    private void saveLoginInfo(TokenBean data) {
        //保存token
        TokenStore.TokenStoreBuilder builder = new TokenStore.TokenStoreBuilder();
        builder.withContext(this);
        // The word bearer is joined with no separator, so a token abc is saved as bearerabc.
        builder.withToken("bearer" + data.token);
        TokenStore store = builder.build();
        store.saveToken();
        //保存用户信息
        DaoSession session = App.getAppContext().getDaoSession();
        UserEntityDao dao = session.getUserEntityDao();
        DaoImpl<UserEntity> impl = new DaoImpl<>(dao);
        Gson gson = new Gson();
        // The server user is copied into a UserEntity by a JSON round trip, so only fields whose
        // names match are carried over.
        String json = gson.toJson(data.user);
        UserEntity userEntity = gson.fromJson(json, UserEntity.class);
        //本地只存一个用户，读取处都按用户编号0查找
        userEntity.setUser_number(0L);
        impl.save(userEntity);
    }

    private void showTipDialog(String content) {
        //提示对话框
        KickTipDialog.KickTipBuilder builder = new KickTipDialog.KickTipBuilder();
        builder.setItems(new String[]{content});
        KickTipDialog dialog = builder.create(this);
        dialog.show();
    }


    @Override
    protected void initListeners() {
        //协议
        agreementCheckView.setOnClickListener(v -> {
            // The icon is chosen from the value before it flips: when ticked it shows the
            // unselected image and the flag becomes false, and the reverse.
            agreementCheckView.setImageResource(agreementChecked ? R.mipmap.btn_login_agreement : R.mipmap.btn_login_agreement_selected);
            agreementChecked = !agreementChecked;
        });
        //手机号登录
        findViewById(R.id.phoneLogin).setOnClickListener(this);
        //微信登录
        findViewById(R.id.wechatLogin).setOnClickListener(this);
        //qq登录
        findViewById(R.id.qqLogin).setOnClickListener(this);
        //协议
        agreementText.setOnClickListener(v -> startActivity(new Intent(this, AgreementActivity.class).putExtra("code", 1)));
    }

    @Override
    protected void initStatusBar() {
        //状态栏
        StatusBarUtil.setTranslucentForImageView(context, 0, null);
        agreementCheckView = findViewById(R.id.iv_select);
        agreementText = findViewById(R.id.tv_agreement);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    //初始化数据
    @Override
    protected void initData(Bundle savedInstanceState) {
        clearCode = getIntent().getIntExtra("clearCode", 0);
        switch (clearCode) {
            case 50:
                //结束登录页以外的页面
                App.getInstance().finishAllExceptLogin();
                break;
            case 100:
                //登录过期
                App.getInstance().finishAllExceptLogin();
                showTipDialog("您的账号已过期，请重新登录");
                break;
            case 200:
                //在其他地方登录
                App.getInstance().finishAllExceptLogin();
                showTipDialog("您的账号在其他地方登录，被迫下线");
                break;
            default:
                break;
        }
        //初始化登录
        loginPresenter = new LoginPresenter(this, this);
        //注册手机号验证Handler
        registerSmsHandler();
    }

    @Override
    public void onNeedBind(TokenBean data) {
        //保存登录信息
        saveLoginInfo(data);
        // This page is not finished here, so backing out of the identity choice returns to login.
        startActivity(new Intent(context, ChoseTypeActivity.class));
    }

    //登录成功回调
    @Override
    public void onLoginSuccess(TokenBean data) {
        //保存登录信息
        saveLoginInfo(data);
        startActivity(new Intent(context, MainActivity.class));
        // Finishing removes the login page, so pressing back on the main page does not return to
        // it.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ authorization returns through this activity's result, so the result is forwarded to
        // the third-party API.
        ThirdPartyApi.getInstance().onQqActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // Every login button is blocked until the agreement box is ticked.
        if (!agreementChecked) {
            ToastUtil.showToast("请阅读用户协议");
            return;
        }
        SharePlatform platform = null;
        int id = view.getId();
        switch (id) {
            case R.id.qqLogin:
                //qq登录
                platform = SharePlatform.QQ;
                break;
            case R.id.wechatLogin:
                //微信登录
                platform = SharePlatform.WEIXIN;
                break;
            // Phone login leaves platform null, so only the dialog opens and no third-party flow
            // starts.
            case R.id.phoneLogin:
                //手机号登录
                showPhoneLoginDialog();
                break;
            default:
                break;
        }
        if (platform != null) {
            //第三方登录
            loginWithThirdParty(platform);
        }
    }


    @Override
    protected void onDestroy() {
        if (loginDialog != null) {
            loginDialog.stopCountdown();
        }
        // Unregistering stops the SDK from calling a handler whose activity is gone.
        SMSSDK.unregisterEventHandler(smsEventHandler);
        super.onDestroy();
    }
}
