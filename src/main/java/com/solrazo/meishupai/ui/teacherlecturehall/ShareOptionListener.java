/*
 * Shares a teacher forum lecture to one of three platforms when the share dialog reports a choice.
 * It reads the detail loaded by TeacherLectureHallDetailActivity and does nothing until showDetail
 * has set activity.detail.
 */
package com.solrazo.meishupai.ui.teacherlecturehall;

import app.dialog.ShareDialog;
import app.api.ApiConfig;
import app.share.SharePlatform;
import app.share.ThirdPartyApi;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class ShareOptionListener implements ShareDialog.ShareTargetListener {
    final TeacherLectureHallDetailActivity activity;

    ShareOptionListener(TeacherLectureHallDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShareTarget(int shareChannel) {
        if (activity.detail == null) {
            return;
        }
        // info_img is a JSON array of image URLs. Its first entry becomes the share thumbnail, and
        // an empty array yields an empty string.
        List<String> info_img = new Gson().fromJson(activity.detail.info_img, new TypeToken<List<String>>() {
        }.getType());

        String cover = null;
        if (info_img.size() > 0) {
            cover = info_img.get(0);
        }

        // Channel 0 maps to WEIXIN, 1 to WEIXIN_CIRCLE and 2 to QQ, and any other value shares
        // nothing. All three send the same forum link built from the lecture id.
        switch (shareChannel) {
            case 0:
                ThirdPartyApi.getInstance().shareWeb(activity.context, ApiConfig.baseUrl + "/forum?id=" + activity.detail.id, activity.detail.name, cover == null ? "" : cover, "快去绘享APP看看吧！", SharePlatform.WEIXIN);
                break;
            case 1:
                ThirdPartyApi.getInstance().shareWeb(activity.context, ApiConfig.baseUrl + "/forum?id=" + activity.detail.id, activity.detail.name, cover == null ? "" : cover, "快去绘享APP看看吧！", SharePlatform.WEIXIN_CIRCLE);
                break;
            case 2:
                ThirdPartyApi.getInstance().shareWeb(activity.context, ApiConfig.baseUrl + "/forum?id=" + activity.detail.id, activity.detail.name, cover == null ? "" : cover, "快去绘享APP看看吧！", SharePlatform.QQ);
                break;
        }
    }
}
