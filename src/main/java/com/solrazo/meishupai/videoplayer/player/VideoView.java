/*
 * Playback widget that joins an IjkPlayer from the factory, a TextureView for the picture and an
 * optional StandardVideoController in one view. start() creates and prepares a fresh player, and
 * the player's events come back through the PlayerEventListener methods. Every state change goes
 * through setPlayState, which records it and forwards it first to the controller and then to the
 * added state listeners. The TextureView's Surface is handed to the player at once if it already
 * exists, or else when the texture becomes available, so player and surface may be ready in either
 * order.
 */
package com.solrazo.meishupai.videoplayer.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.solrazo.meishupai.videoplayer.StandardVideoController;
import com.solrazo.meishupai.videoplayer.ijk.IjkPlayer;
import com.solrazo.meishupai.videoplayer.ijk.IjkPlayerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放控件：播放器 + TextureView 画面 + 控制器
 */
public class VideoView extends FrameLayout implements AbstractPlayer.PlayerEventListener, TextureView.SurfaceTextureListener {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_BUFFERING = 6;
    public static final int STATE_BUFFERED = 7;

    /**
     * Player modes passed to onPlayerStateChanged; only PLAYER_NORMAL is sent from this class.
     */
    public static final int PLAYER_NORMAL = 10;
    public static final int PLAYER_FULL_SCREEN = 11;

    /**
     * Black backing for the picture; it holds the TextureView at index 0 and the controller above
     * it.
     */
    private final FrameLayout playerContainer;
    private IjkPlayerFactory playerFactory = new IjkPlayerFactory();
    /**
     * Null before the first start and after release; start() uses that to decide whether to
     * prepare from scratch.
     */
    private IjkPlayer mediaPlayer;
    private StandardVideoController controller;
    private TextureView textureView;
    /**
     * Kept between players so a new player can be given the existing surface.
     */
    private Surface surface;
    private String url;
    private int currentPlayState = STATE_IDLE;
    private final List<SimpleOnStateChangeListener> listeners = new ArrayList<>();

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        playerContainer = new FrameLayout(context);
        playerContainer.setBackgroundColor(Color.BLACK);
        addView(playerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayerBackgroundColor(int color) {
        playerContainer.setBackgroundColor(color);
    }

    public void setPlayerFactory(IjkPlayerFactory playerFactory) {
        this.playerFactory = playerFactory;
    }

    /**
     * The previous controller is removed before the new one is added, and passing null just
     * removes it. The controller gets this view as its player so its components can drive
     * playback.
     */
    public void setVideoController(StandardVideoController videoController) {
        playerContainer.removeView(controller);
        controller = videoController;
        if (controller != null) {
            controller.setMediaPlayer(this);
            playerContainer.addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void addOnStateChangeListener(SimpleOnStateChangeListener listener) {
        listeners.add(listener);
    }

    public int getCurrentPlayState() {
        return currentPlayState;
    }

    /**
     * 空闲或出错时从头准备播放；准备中不做处理；其余状态继续播放
     */
    public void start() {
        // An error state starts over with a new player rather than calling start on the failed
        // one.
        if (mediaPlayer == null || currentPlayState == STATE_ERROR) {
            startPlay();
        } else if (currentPlayState != STATE_PREPARING) {
            mediaPlayer.start();
            setPlayState(STATE_PLAYING);
        }
    }

    private void startPlay() {
        // Any earlier player is released before being replaced, so only one player holds the
        // surface.
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = playerFactory.createPlayer(getContext());
        // The listener is set before init and prepare so that no callback is missed.
        mediaPlayer.setPlayerEventListener(this);
        mediaPlayer.initPlayer();
        if (textureView == null) {
            textureView = new TextureView(getContext());
            textureView.setSurfaceTextureListener(this);
            // Index 0 keeps the picture under the controller, which is added to the same
            // container.
            playerContainer.addView(textureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        } else if (surface != null) {
            // A TextureView that already exists has its surface, if one was made, handed to the
            // new player directly; otherwise onSurfaceTextureAvailable does it.
            mediaPlayer.setSurface(surface);
        }
        // Published before the data source is set, so an onError from setDataSource comes after
        // PREPARING and leaves the state at STATE_ERROR.
        setPlayState(STATE_PREPARING);
        setPlayerState(PLAYER_NORMAL);
        mediaPlayer.setDataSource(url, null);
        mediaPlayer.prepareAsync();
    }

    public void pause() {
        // Only a player that is actually playing is paused; otherwise the state stays as it is.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            setPlayState(STATE_PAUSED);
        }
    }

    public void resume() {
        // Resumes only from PAUSED; other states are left alone.
        if (mediaPlayer != null && currentPlayState == STATE_PAUSED) {
            mediaPlayer.start();
            setPlayState(STATE_PLAYING);
        }
    }

    public void release() {
        // Releasing twice, or before any start, does nothing.
        if (mediaPlayer == null) return;
        mediaPlayer.release();
        mediaPlayer = null;
        // The TextureView is dropped with the player, so the next start builds a new one and waits
        // for its surface.
        playerContainer.removeView(textureView);
        textureView = null;
        if (surface != null) surface.release();
        surface = null;
        // IDLE makes the controller's bar clear its progress and time.
        setPlayState(STATE_IDLE);
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public long getDuration() {
        // Returns 0 without a player; IjkPlayer also returns 0 until it is prepared.
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    public long getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    public void seekTo(long position) {
        if (mediaPlayer != null) mediaPlayer.seekTo(position);
    }

    private void setPlayState(int playState) {
        currentPlayState = playState;
        if (controller != null) controller.setPlayState(playState);
        // Listeners are called on a copy, so one may add or remove listeners during the callback.
        // The controller hears each state before them.
        for (SimpleOnStateChangeListener l : new ArrayList<>(listeners)) l.onPlayStateChanged(playState);
    }

    private void setPlayerState(int playerState) {
        for (SimpleOnStateChangeListener l : new ArrayList<>(listeners)) l.onPlayerStateChanged(playerState);
    }

    @Override
    public void onPrepared() {
        // Publishes PREPARED and then PLAYING at once, so playback starts automatically after
        // preparation.
        setPlayState(STATE_PREPARED);
        mediaPlayer.start();
        setPlayState(STATE_PLAYING);
    }

    @Override
    public void onCompletion() {
        setPlayState(STATE_PLAYBACK_COMPLETED);
    }

    @Override
    public void onError() {
        setPlayState(STATE_ERROR);
    }

    @Override
    public void onInfo(int what, int extra) {
        // Other info codes are ignored, and BUFFERED is sent when buffering ends.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) setPlayState(STATE_BUFFERING);
        else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) setPlayState(STATE_BUFFERED);
    }

    /**
     * 画面按视频宽高比居中缩放
     */
    @Override
    public void onVideoSizeChanged(int width, int height) {
        // Skips while no texture exists, while the video size is unknown (zero), or while this
        // view has no width yet.
        if (textureView == null || width == 0 || height == 0 || getWidth() == 0) return;
        // Fits the picture inside the view while keeping its aspect. For example, a 1920x1080
        // video in a 1080x1920 view gives scale min(0.5625, 1.78) = 0.5625 and a centered 1080x607
        // picture.
        float scale = Math.min((float) getWidth() / width, (float) getHeight() / height);
        textureView.setLayoutParams(new LayoutParams((int) (width * scale), (int) (height * scale), Gravity.CENTER));
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // A surface is made for every new texture and handed to the player now if one exists;
        // otherwise startPlay hands it over.
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) mediaPlayer.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning true lets the system release the SurfaceTexture once this returns.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    /**
     * 播放状态（-1..7）与播放器模式（10 普通, 11 全屏）的回调
     */
    public static class SimpleOnStateChangeListener {

        public void onPlayerStateChanged(int playerState) {
        }

        public void onPlayStateChanged(int playState) {
        }
    }
}
