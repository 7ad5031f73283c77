/*
 * Hosts a UnityPlayer view inside a LinearLayout and forwards this activity's lifecycle, focus,
 * configuration and memory events to the player. onCreate stores the instance in the static
 * currentActivity so other code can reach it. The public onSavePicture takes a flag and image
 * bytes. When the flag is 1 it writes a PNG to the photo directory and triggers a media scan. It
 * finishes the activity for every flag value.
 */
package com.solrazo.meishupai.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;
import com.solrazo.meishupai.R;

import app.media.ImageFileUtil;
import app.media.ToastUtil;

import java.io.File;

public class UnityTransActivity extends Activity implements IUnityPlayerLifecycleEvents {
    /**
     * Set in onCreate, so it holds the most recently created instance.
     */
    public static UnityTransActivity currentActivity;
    protected UnityPlayer mUnityPlayer;
    private LinearLayout unityContainer;

    protected void initView() {
        // This activity is passed both as the context and as the lifecycle listener, so the
        // player's quit and unload events arrive in the methods below.
        mUnityPlayer = new UnityPlayer(this, this);
        unityContainer = findViewById(R.id.unityContainer);
        unityContainer.addView(mUnityPlayer);
    }

    // 处理配置更改
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    // 处理窗口焦点更改
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public void onUnityPlayerQuitted() {
    }

    @Override
    public void onUnityPlayerUnloaded() {
        // When the player unloads, the task is sent to the background rather than finished.
        moveTaskToBack(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        setContentView(R.layout.activity_unity_transfer);
        initView();
    }

    @Override
    protected void onDestroy() {
        // The player is destroyed before super.onDestroy runs.
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    // 低内存管理
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    // 内存修剪管理（Trim Memory），优化内存使用
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the running-critical level reaches the player; every other level goes only to
        // super.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    // 暂停活动
    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
    }

    // 恢复活动
    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
    }

    public void onSavePicture(int isSelectImage, byte[] dataBytes) {

        Log.e("onSavePicture", isSelectImage + "");
        // Only the value 1 saves. The file is named with the current milliseconds plus ".png". If
        // writeBytesFile returns null, no toast or scan happens, but the activity still finishes.
        if (isSelectImage == 1) {
            File saved = ImageFileUtil.writeBytesFile(ImageFileUtil.photoDirectory, System.currentTimeMillis() + ".png", dataBytes);
            if (saved != null) {
                ToastUtil.showToast("保存成功");
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saved)));
            }
        }
        finish();
    }
}
