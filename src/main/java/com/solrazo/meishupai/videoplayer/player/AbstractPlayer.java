/*
 * Holds the single event listener that subclasses such as IjkPlayer call from their media
 * callbacks; setting a new one replaces the old.
 */
package com.solrazo.meishupai.videoplayer.player;

/**
 * 播放器基类：保存播放事件监听
 */
public abstract class AbstractPlayer {

    /**
     * Protected so subclasses call it directly.
     */
    protected PlayerEventListener mPlayerEventListener;

    public void setPlayerEventListener(PlayerEventListener playerEventListener) {
        this.mPlayerEventListener = playerEventListener;
    }

    /**
     * 播放器事件回调
     */
    public interface PlayerEventListener {

        void onError();

        void onCompletion();

        void onInfo(int what, int extra);

        void onPrepared();

        void onVideoSizeChanged(int width, int height);
    }
}
