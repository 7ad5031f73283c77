/*
 * Sends profile updates as JSON bodies to updateProfile and reports success separately for each
 * kind of update. updateHeadAndNickname uses request code 0 and updateProfileDetails uses code 1,
 * and onSuccess maps these to showBaseInfoUpdated and showDetailsUpdated. Only replies with status
 * 0 notify the view; failures and other statuses are ignored.
 */
package com.solrazo.meishupai.ui.my.presenter;

import android.text.TextUtils;

import com.solrazo.meishupai.model.ResultBean;
import com.solrazo.meishupai.ui.main.BaseActivity;

import app.api.ServerApiClient;
import app.api.NetworkRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfileEditPresenter implements NetworkRequest.RequestCallback {

    private BaseActivity activity;
    private ProfileEditView view;

    public ProfileEditPresenter(BaseActivity activity, ProfileEditView view) {
        this.activity = activity;
        this.view = view;
    }

    public void updateHeadAndNickname(String headUrl, String nickname) {
        Map<String, Object> params = new HashMap<>();
        params.put("nickname", nickname);
        params.put("head_url", headUrl);

        // Gson by default drops map entries whose value is null, so a null nickname or headUrl is
        // left out of the JSON rather than sent as null.
        String json = new com.google.gson.Gson().toJson(params);
        NetworkRequest.request(activity, true, 0,
                ServerApiClient.getApiService().updateProfile(ServerApiClient.jsonBody(json)), this);
    }

    /**
     * 完善个人信息
     */
    public void updateProfileDetails(String headUrl, String nickname, String info, List<String> images) {
        Map<String, Object> params = new HashMap<>();
        params.put("nickname", nickname);
        params.put("head_url", headUrl);
        // info is added only when it is non-null and non-empty.
        if (!TextUtils.isEmpty(info)) params.put("info", info);
        // images must not be null, since size() is called on it. An empty list leaves out the
        // image key, while two entries serialize as a JSON array of two strings under "image".
        if (images.size() > 0) params.put("image", images);

        String json = new com.google.gson.Gson().toJson(params);
        NetworkRequest.request(activity, true, 1,
                ServerApiClient.getApiService().updateProfile(ServerApiClient.jsonBody(json)), this);
    }

    @Override
    public void onSuccess(Object object, int requestCode) {
        ResultBean resultBean = (ResultBean) object;
        if (resultBean.status == 0) {
            switch (requestCode) {
                case 0: //更新头像和昵称
                    view.showBaseInfoUpdated();
                    break;
                case 1: //完善个人信息
                    view.showDetailsUpdated();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onFailure(Throwable t, int requestCode) {

    }

    public interface ProfileEditView {
        /**
         * 显示更新头像及昵称的结果
         */
        void showBaseInfoUpdated();

        /**
         * 完善个人信息的结果
         */
        void showDetailsUpdated();
    }
}
