/*
 * Callbacks for content circle work: a refresh, download-style progress, success with a save path,
 * and an error.
 */
package com.solrazo.meishupai.ui.contentcircle.callback;

//内容圈回调
public interface ContentCircleCallback {

    void onRefresh();

    void onProgress(int progress, long current, long totalSize);

    void onSuccess(String savePath);

    void onError(String error);
}
