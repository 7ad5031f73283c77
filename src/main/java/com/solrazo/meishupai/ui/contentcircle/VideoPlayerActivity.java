/*
 * Plays one video from the intent's "video_url", with its "video_cover" image shown over it, and
 * can save the video to external storage. setupPlayer ties a center play button to start, pause
 * and resume, and adds a state listener that hides or shows that button and the cover by play
 * state. The header's download action fetches the file through NetworkRequest. A DownloadTask
 * thread then streams the body to a random .mp4 name and reports progress, completion or failure
 * through a ContentCircleCallback that updates a loading dialog. onPause pauses the player and
 * onDestroy releases it.
 */
package com.solrazo.meishupai.ui.contentcircle;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.customview.HeadView;
import com.solrazo.meishupai.dialog.LoadingProgressDialog;
import com.solrazo.meishupai.ui.contentcircle.callback.ContentCircleCallback;
import com.solrazo.meishupai.ui.main.BaseActivity;
import com.solrazo.meishupai.videoplayer.StandardVideoController;
import com.solrazo.meishupai.videoplayer.component.VodControlView;
import com.solrazo.meishupai.videoplayer.ijk.IjkPlayerFactory;
import com.solrazo.meishupai.videoplayer.player.VideoView;

import app.api.ServerApiClient;
import app.api.NetworkRequest;
import app.media.HeadViewHelper;
import app.media.ImageLoader;
import app.media.ToastUtil;

import com.jaeger.library.StatusBarUtil;

import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * 视频播放器
 */
public class VideoPlayerActivity extends BaseActivity {

    private HeadView headView;
    private VideoView player;
    private SimpleDraweeView banner;
    private ImageView playButton;
    /**
     * 视频地址
     */
    private String videoUrl;
    /**
     * 视频封面
     */
    private String coverUrl;

    @Override
    protected void initListeners() {
        HeadViewHelper.HeadViewHelperBuilder builder = new HeadViewHelper.HeadViewHelperBuilder();
        builder.setOnBackListener(this::onBackPressed);
        builder.setOnDownloadListener(this::onDownloadClick);
        HeadViewHelper headViewHelper = builder.build();
        headView.setOnHeaderListener(headViewHelper);
    }

    /**
     * 下载视频
     */
    private void onDownloadClick() {
        // videoUrl is sent as the url argument of the download request.
        downloadVideo(videoUrl);
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtil.setTranslucentForImageView(context, 0, null);
        StatusBarUtil.setLightMode(this);
        headView = findViewById(R.id.hv_header);
        player = findViewById(R.id.player);
        banner = findViewById(R.id.sdv_banner);
        playButton = findViewById(R.id.iv_video_play);
        // Both URLs are read here, before initData uses them, so a missing extra leaves the field
        // null for the cover load and the player.
        videoUrl = getIntent().getStringExtra("video_url");
        coverUrl = getIntent().getStringExtra("video_cover");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_player;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The cover is requested at the full screen width in pixels, as read by getScreenWidth.
        ImageLoader.loadThumbnail(banner, coverUrl, getScreenWidth(), 1);
        setupPlayer(player, banner, playButton, videoUrl);
    }

    public int getScreenWidth() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }


    private void setupPlayer(final VideoView player, final SimpleDraweeView coverView, final ImageView bigPlayIv, final String videoUrl) {
        bigPlayIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Error, idle, preparing, prepared, completed and buffering states all go through
                // start(). Only PLAYING pauses and only PAUSED resumes, so the one button toggles
                // playback.
                switch (player.getCurrentPlayState()) {
                    case VideoView.STATE_ERROR:
                    case VideoView.STATE_IDLE:
                    case VideoView.STATE_PREPARING:
                    case VideoView.STATE_PREPARED:
                    case VideoView.STATE_PLAYBACK_COMPLETED:
                    case VideoView.STATE_BUFFERING:
                    case VideoView.STATE_BUFFERED:
                        Log.i("点击状态", "STATE_ERROR: " + player.getCurrentPlayState());
                        player.start();//触发播放事件
                        break;
                    case VideoView.STATE_PLAYING:
                        Log.i("点击状态", "STATE_PLAYING: " + player.getCurrentPlayState());
                        player.pause();//触发暂停事件
                        break;
                    case VideoView.STATE_PAUSED:
                        Log.i("点击状态", "STATE_PAUSED: " + player.getCurrentPlayState());
                        player.resume();//触发播放事件
                        break;
                }
            }
        });

        VideoView.SimpleOnStateChangeListener simpleOnStateChangeListener = new VideoView.SimpleOnStateChangeListener() {
            // Holds the last normal or full-screen mode reported by onPlayerStateChanged. It is 0
            // until the first report arrives.
            int playerState;

            @Override
            public void onPlayStateChanged(int playState) {
                switch (playState) {
                    case VideoView.STATE_ERROR:
                    case VideoView.STATE_IDLE:
                        Log.i("状态", "STATE_ERROR: " + playState);
                        bigPlayIv.setVisibility(View.VISIBLE); //中间播放按钮
                        coverView.setVisibility(View.VISIBLE);
                        break;
                    case VideoView.STATE_PREPARING:
                    case VideoView.STATE_PREPARED:
                    case VideoView.STATE_PLAYING:
                    case VideoView.STATE_PAUSED:
                        Log.i("状态", "STATE_PLAYING: " + playState);
                        // Paused counts as active here, so the cover stays hidden over the paused
                        // frame. Buffering states are not handled and leave visibility as it was.
                        bigPlayIv.setVisibility(View.GONE); //隐藏中间播放按钮
                        coverView.setVisibility(View.GONE);
                        break;
                    case VideoView.STATE_PLAYBACK_COMPLETED:
                        //播放完成时只在播放器模式为10时释放并显示封面
                        if (playerState == VideoView.PLAYER_NORMAL) {
                            // In full-screen mode none of this runs, so completion leaves the
                            // button and cover hidden and the player not released.
                            player.release();
                            Log.i("状态", "STATE_PLAYBACK_COMPLETED: " + playState);
                            bigPlayIv.setVisibility(View.VISIBLE);
                            coverView.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }

            @Override
            public void onPlayerStateChanged(int playerState) {
                //只记录10和11两种播放器模式
                switch (playerState) {
                    case VideoView.PLAYER_NORMAL:
                    case VideoView.PLAYER_FULL_SCREEN:
                        this.playerState = playerState;
                        break;
                }
            }
        };
        StandardVideoController controller = new StandardVideoController(this);
        VodControlView vodControlView = new VodControlView(this); //点播底部栏
        // Only the bottom bar's progress strip is turned off; the controller below still allows
        // seeking by drag.
        vodControlView.showBottomProgress(false);
        controller.addControlComponent(vodControlView);
        controller.setCanChangePosition(true); //设置是否可以拖动
        player.setPlayerBackgroundColor(getResources().getColor(R.color.white));
        // The factory, controller, URL and listener are only configured here. Playback waits for
        // the first tap on the center button, which is the only place start() is called.
        player.setPlayerFactory(new IjkPlayerFactory());
        player.setVideoController(controller);
        player.setUrl(videoUrl);
        player.addOnStateChangeListener(simpleOnStateChangeListener);

    }

    private LoadingProgressDialog progressDialog;

    public void showLoading(String msg) {
        try {
            // A dialog is created only when none is showing and the activity is not finishing, so
            // repeated calls do not stack dialogs. Any exception is swallowed.
            if (!isFinishing() && (progressDialog == null || !progressDialog.isShowing())) {
                progressDialog = new LoadingProgressDialog(this, R.style.MyFullscreenDialog_transparent, msg);
                progressDialog.show();
            }
        } catch (Exception e) {
        }
    }

    public void updateProgress(String msg) {
        try {
            // Only changes the text of a dialog that is already showing; with none showing it does
            // nothing.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setMessage(msg);
            }
        } catch (Exception e) {
        }
    }

    public void dismissLoading() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 请求下载返回地址
     */
    private void requestDownloadUrl(String url, ContentCircleCallback callback) {
        showLoading("");
        // The reply body is written on a new thread because the disk write blocks. The loading
        // dialog stays up until the callback reports success or an error.
        NetworkRequest.request(context, false, ServerApiClient.getApiService().downloadFile(url), new NetworkRequest.RequestCallback() {
            @Override
            public void onSuccess(Object data, int requestCode) {
                ResponseBody responseBody = (ResponseBody) data;
                new Thread(new DownloadTask(responseBody, callback)).start();
            }

            @Override
            public void onFailure(Throwable throwable, int requestCode) {
                dismissLoading();
                ToastUtil.showToast("下载失败");
            }
        });
    }


    /**
     * Holds the body and callback of one download so that saveVideoFile runs off the thread that
     * delivered the response.
     */
    private class DownloadTask implements Runnable {

        ResponseBody body;
        ContentCircleCallback callback;

        public DownloadTask(ResponseBody body, ContentCircleCallback callback) {
            this.body = body;
            this.callback = callback;
        }

        @Override
        public void run() {
            saveVideoFile(body,callback);
        }

    }

    /**
     * Writes the body into DCIM/Camera under external storage with a UUID .mp4 name, creating the
     * folder if needed. Progress after each chunk is sum*100/total: for a 400000-byte body, 100000
     * bytes written gives 25. Returns true after a full write and false on an IOException while
     * writing or closing.
     */
    private boolean saveVideoFile(ResponseBody body, ContentCircleCallback callback) {
        if (callback != null) {
            // onRefresh fires on the download thread before any file is created.
            callback.onRefresh();
        }
        InputStream is = null;
        byte[] buf = new byte[4096];
        int len = 0;
        FileOutputStream fos = null;
        //储存下载文件的目录
        File file = null;
        try {
            String fileName = UUID.randomUUID().toString() + ".mp4";
            file = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/", fileName);
            file.getParentFile().mkdirs();
            long total = body.contentLength();
            long sum = 0;
            is = body.byteStream();
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                if (callback != null) {
                    int progress = (int) (sum * 100 / total);
                    callback.onProgress(progress, sum, total);
                }
            }
            // The scan broadcast and onSuccess both need a callback. Without one the file is still
            // written, but neither the media scanner nor the caller is told.
            if (callback != null) {
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(file);
                scanIntent.setData(uri);
                sendBroadcast(scanIntent);
                // onSuccess carries the saved path on completion, and onError carries the
                // IOException message. downloadVideo's handler treats onSuccess as finished.
                callback.onSuccess(file.getPath());
            }
            fos.flush();
            return true;
        } catch (IOException e) {
            if (callback != null) {
                // An exception with no message becomes the string "null" here.
                callback.onError("" + e.getMessage());
            }
            return false;
        } finally {
            try {
                if (is != null)
                    is.close();
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                // This return replaces any earlier return value, so a failure while closing turns
                // a finished write into false.
                return false;
            }
        }
    }

    /**
     * Sends the request with a callback that turns each download event into a dialog or toast
     * update; onRefresh needs no action.
     */
    private void downloadVideo(String url) {
        requestDownloadUrl(url, new ContentCircleCallback() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onProgress(int progress, long current, long total) {
                // Called on the download thread for every chunk, so the dialog text is set on the
                // UI thread. It becomes, for example, "25%".
                runOnUiThread(() -> updateProgress(progress + "%"));
            }

            @Override
            public void onError(String msg) {
                // Carries the IOException message of a failed save, on the download thread.
                dismissLoading();
                runOnUiThread(() -> ToastUtil.showToast("下载失败"));
            }

            @Override
            public void onSuccess(String path) {
                dismissLoading();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast("下载完成");
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // The field is set to null after release so the null checks here and in onPause skip
            // the player.
            player.release();
            player = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            // Leaving the foreground pauses playback. Resuming is left to the center button, which
            // resumes from PAUSED.
            player.pause();
        }
    }
}
