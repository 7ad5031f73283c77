/*
 * Wraps android.media.MediaPlayer behind the AbstractPlayer listener: VideoView calls initPlayer,
 * setDataSource and prepareAsync in that order, and the MediaPlayer callbacks are relayed to the
 * registered PlayerEventListener. The mPrepared flag gates the calls that need a prepared player,
 * and position and duration read 0 until then. A start that arrives before preparation is
 * remembered and run in onPrepared. Setup failures are reported through onError rather than
 * thrown.
 */
package com.solrazo.meishupai.videoplayer.ijk;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import com.solrazo.meishupai.videoplayer.player.AbstractPlayer;

import java.util.Map;

/**
 * 基于 android.media.MediaPlayer 的播放器。
 * prepareAsync() 之后立即调用的 start() 会在准备完成时执行。
 */
public class IjkPlayer extends AbstractPlayer implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnVideoSizeChangedListener {

    protected MediaPlayer mMediaPlayer;
    /**
     * The application context outlives any screen, so the player holds no reference to the
     * caller's Activity.
     */
    private final Context mAppContext;
    private boolean mPrepared;
    private boolean mStartOnPrepared;

    public IjkPlayer(Context context) {
        mAppContext = context.getApplicationContext();
    }

    /**
     * Must run before any other call, since every method uses mMediaPlayer; this object is
     * registered here for all five callbacks.
     */
    public void initPlayer() {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnInfoListener(this);
        mMediaPlayer.setOnVideoSizeChangedListener(this);
    }

    public void setDataSource(String path, Map<String, String> headers) {
        try {
            mMediaPlayer.setDataSource(mAppContext, Uri.parse(path), headers);
        } catch (Exception e) {
            // The failure is reported instead of thrown, and VideoView still goes on to call
            // prepareAsync.
            if (mPlayerEventListener != null) mPlayerEventListener.onError();
        }
    }

    public void prepareAsync() {
        try {
            mMediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            if (mPlayerEventListener != null) mPlayerEventListener.onError();
        }
    }

    public void start() {
        if (mPrepared) {
            mMediaPlayer.start();
        } else {
            // Deferred: onPrepared starts playback once preparation completes.
            mStartOnPrepared = true;
        }
    }

    public void pause() {
        if (mPrepared) mMediaPlayer.pause();
    }

    public void stop() {
        // Dropping a deferred start keeps a later onPrepared from beginning playback.
        mStartOnPrepared = false;
        try {
            mMediaPlayer.stop();
        } catch (IllegalStateException e) {
            // 空闲或出错状态下无可停止
        }
        // Cleared even when stop threw, so gated calls wait for a new preparation.
        mPrepared = false;
    }

    public void reset() {
        mPrepared = mStartOnPrepared = false;
        mMediaPlayer.reset();
    }

    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    public void seekTo(long time) {
        // MediaPlayer seeks in int milliseconds, hence the narrowing cast.
        if (mPrepared) mMediaPlayer.seekTo((int) time);
    }

    public long getCurrentPosition() {
        return mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return mPrepared ? mMediaPlayer.getDuration() : 0;
    }

    public void setSurface(Surface surface) {
        mMediaPlayer.setSurface(surface);
    }

    public void release() {
        mPrepared = mStartOnPrepared = false;
        mMediaPlayer.release();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        mPlayerEventListener.onPrepared();
        // The listener is told first, so a deferred start runs only after its handler returns.
        if (mStartOnPrepared) {
            mStartOnPrepared = false;
            mp.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mPlayerEventListener.onCompletion();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Both flags reset, so nothing gated is called on the failed player until it is prepared
        // again.
        mPrepared = mStartOnPrepared = false;
        mPlayerEventListener.onError();
        // Returning true marks the error as handled, so MediaPlayer does not follow it with
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        mPlayerEventListener.onInfo(what, extra);
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        mPlayerEventListener.onVideoSizeChanged(width, height);
    }
}
