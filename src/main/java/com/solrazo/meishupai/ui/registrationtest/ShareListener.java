/*
 * Turns a share dialog choice into a web-link share of the detail screen's static currentNews.
 * Index 0 targets WEIXIN, 1 targets WEIXIN_CIRCLE and 2 targets QQ. Other indices, or a null
 * currentNews, do nothing. Each share sends baseUrl + "/exam?id=" + id, the title, the cover or an
 * empty string, and a fixed promotional line.
 */
package com.solrazo.meishupai.ui.registrationtest;

import app.api.ApiConfig;
import app.dialog.ShareDialog;
import app.share.SharePlatform;
import app.share.ThirdPartyApi;

class ShareListener implements ShareDialog.ShareTargetListener {

  /**
   * Supplies the context passed to the share call.
   */
  final RegistrationTestDetailActivity activity;

  ShareListener(RegistrationTestDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onShareTarget(int index) {
    // currentNews is static and set separately, so it may still be unset when the dialog is used.
    if (RegistrationTestDetailActivity.currentNews == null) {
      return;
    }
    switch (index) {
      case 0:
        // A null cover is sent as an empty string, not as null.
        ThirdPartyApi.getInstance().shareWeb(
            activity.context,
            ApiConfig.baseUrl + "/exam?id=" + RegistrationTestDetailActivity.currentNews.id,
            RegistrationTestDetailActivity.currentNews.title,
            RegistrationTestDetailActivity.currentNews.cover == null ? "" :
                RegistrationTestDetailActivity.currentNews.cover,
            "快去美术拍APP看看吧！",
            SharePlatform.WEIXIN);
        break;
      case 1:
        ThirdPartyApi.getInstance().shareWeb(
            activity.context,
            ApiConfig.baseUrl + "/exam?id=" + RegistrationTestDetailActivity.currentNews.id,
            RegistrationTestDetailActivity.currentNews.title,
            RegistrationTestDetailActivity.currentNews.cover == null ? "" :
                RegistrationTestDetailActivity.currentNews.cover,
            "快去美术拍APP看看吧！",
            SharePlatform.WEIXIN_CIRCLE);
        break;
      case 2:
        // Same share as the other cases, sent to QQ.
        ThirdPartyApi.getInstance().shareWeb(
            activity.context,
            ApiConfig.baseUrl + "/exam?id=" + RegistrationTestDetailActivity.currentNews.id,
            RegistrationTestDetailActivity.currentNews.title,
            RegistrationTestDetailActivity.currentNews.cover == null ? "" :
                RegistrationTestDetailActivity.currentNews.cover,
            "快去美术拍APP看看吧！",
            SharePlatform.QQ);
        break;
    }
  }
}
