/*
 * Handles three sign-in methods. Each method puts platform_type and that platform's credentials
 * into a string map, serializes it with Gson and posts it as a JSON body to the same login
 * endpoint under request id 0. onSuccess routes on status alone: 100 calls onNeedBind, 0 calls
 * onLoginSuccess, 300 shows a toast. Other statuses and failures produce nothing.
 */
package com.solrazo.meishupai.ui.main.collect;

import com.solrazo.meishupai.model.ResultBean;
import com.solrazo.meishupai.model.TokenBean;
import com.solrazo.meishupai.ui.main.BaseActivity;

import app.api.ServerApiClient;
import app.api.NetworkRequest;
import app.media.ToastUtil;

import java.util.HashMap;

/**
 * 登录认证 Presenter
 */
public class LoginPresenter implements NetworkRequest.RequestCallback {

    public interface LoginCallback {
        void onLoginSuccess(TokenBean tokenBean);
        void onNeedBind(TokenBean tokenBean);
    }

    private BaseActivity activity;
    private LoginCallback callback;

    public LoginPresenter(BaseActivity activity, LoginCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * 微信登录
     */
    public void loginWechat(String wxCode) {
        // Produces a flat JSON object such as {"platform_type":"wechat","wx_code":"<code>"};
        // HashMap does not fix the key order.
        HashMap<String, String> map = new HashMap<>();
        map.put("platform_type", "wechat");
        map.put("wx_code", wxCode);

        String json = new com.google.gson.Gson().toJson(map);
        // All three methods use id 0, so a response cannot be traced back to the platform that
        // sent it.
        NetworkRequest.request(activity, true, 0, ServerApiClient.getApiService().login(ServerApiClient.jsonBody(json)), this);
    }

    /**
     * 手机号登录
     */
    public void loginPhone(String phoneNumber, String smsCode) {
        HashMap<String, String> map = new HashMap<>();
        map.put("platform_type", "phone");
        map.put("phone", phoneNumber);
        map.put("sms_code", smsCode);

        String json = new com.google.gson.Gson().toJson(map);
        NetworkRequest.request(activity, true, 0, ServerApiClient.getApiService().login(ServerApiClient.jsonBody(json)), this);
    }

    /**
     * QQ登录
     */
    public void loginQq(String qqCode, String qqHeadUrl, String qqNickname) {
        // Only QQ also sends the avatar URL and nickname along with its code.
        HashMap<String, String> map = new HashMap<>();
        map.put("platform_type", "qq");
        map.put("qq_code", qqCode);
        map.put("qq_head_url", qqHeadUrl);
        map.put("qq_nickname", qqNickname);

        String json = new com.google.gson.Gson().toJson(map);
        NetworkRequest.request(activity, true, 0, ServerApiClient.getApiService().login(ServerApiClient.jsonBody(json)), this);
    }

    @Override
    public void onSuccess(Object result, int whichRequest) {
        ResultBean response = (ResultBean) result;

        // Both callbacks cast data to TokenBean; 100 is checked first and never reaches the
        // status-0 branch.
        if (response.status == 100) {
            callback.onNeedBind((TokenBean) response.data);
        } else if (response.status == 0) {
            // 登录成功
            callback.onLoginSuccess((TokenBean) response.data);
        } else if (response.status == 300) {
            // Status 300 only shows a toast and calls neither callback.
            ToastUtil.showToast("请选择登录方式");
        }
    }

    @Override
    public void onFailure(Throwable t, int whichRequest) {
        // 不显示错误提示
    }
}
