/*
 * Handles a choice in the book detail screen's share dialog. Targets 0, 1 and 2 share a link to
 * the shown book to WeChat, WeChat Moments and QQ; other targets, and a screen with no book loaded
 * yet, share nothing.
 */
package com.solrazo.meishupai.ui.book;

import app.api.ApiConfig;
import app.dialog.ShareDialog;
import app.share.SharePlatform;
import app.share.ThirdPartyApi;

class SharePlatformListener implements ShareDialog.ShareTargetListener {
    /**
     * Read at the moment of sharing, so the book shared is whichever one the detail screen holds
     * at that time.
     */
    final BookDetailActivity activity;

    SharePlatformListener(BookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShareTarget(int platform) {
        if (activity.bookInfo == null) return;

        // Only codes 0 to 2 are handled, and no default case exists, so other codes are ignored.
        switch (platform) {
            case 0:
                // The link is baseUrl plus "/book?id=" and the book id, so id 42 gives baseUrl +
                // "/book?id=42". A null cover is sent as an empty string.
                ThirdPartyApi.getInstance().shareWeb(activity.context, ApiConfig.baseUrl + "/book?id=" + activity.bookInfo.id, activity.bookInfo.name,
                        activity.bookInfo.cover !=null ? activity.bookInfo.cover : "",
                        "快去美术拍APP看看吧！", SharePlatform.WEIXIN);
                break;
            case 1:
                // The link and the empty-cover rule are the same as in case 0; only the target
                // platform differs.
                ThirdPartyApi.getInstance().shareWeb(activity.context, ApiConfig.baseUrl + "/book?id=" + activity.bookInfo.id, activity.bookInfo.name,
                        activity.bookInfo.cover !=null ? activity.bookInfo.cover : "",
                        "快去美术拍APP看看吧！", SharePlatform.WEIXIN_CIRCLE);
                break;
            case 2:
                ThirdPartyApi.getInstance().shareWeb(activity.context, ApiConfig.baseUrl + "/book?id=" + activity.bookInfo.id, activity.bookInfo.name,
                        activity.bookInfo.cover !=null ? activity.bookInfo.cover : "",
                        "快去美术拍APP看看吧！", SharePlatform.QQ);
                break;
        }
    }
}
