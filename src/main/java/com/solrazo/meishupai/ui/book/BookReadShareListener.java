/*
 * Handles a choice in the reader's share dialog. Targets 0, 1 and 2 share a web link to the
 * current book, with its name, cover and a fixed line of text, to WeChat, WeChat Moments and QQ
 * respectively.
 */
package com.solrazo.meishupai.ui.book;

import app.api.ApiConfig;
import app.dialog.ShareDialog;
import app.share.SharePlatform;
import app.share.ThirdPartyApi;

class BookReadShareListener implements ShareDialog.ShareTargetListener {
    /**
     * Kept for its current book and context, both read at the moment of sharing rather than when
     * this listener is built.
     */
    final BookReadActivity activity;

    BookReadShareListener(BookReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShareTarget(int platform) {
        // Nothing is shared until the reader has a book.
        if (activity.bookInfo == null) return;

        // Any target other than 0, 1 or 2 does nothing.
        switch (platform) {
            case 0:
                // Shares the book page at baseUrl + "/book?id=" + id, for example "/book?id=7". A
                // missing cover becomes an empty string.
                ThirdPartyApi.getInstance().shareWeb(activity.context, ApiConfig.baseUrl + "/book?id=" + activity.bookInfo.id, activity.bookInfo.name,
                        activity.bookInfo.cover !=null ? activity.bookInfo.cover : "",
                        "快去美术拍APP看看吧！", SharePlatform.WEIXIN);
                break;
            case 1:
                // The link and the cover rule are the same as in case 0; only the platform
                // changes.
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
