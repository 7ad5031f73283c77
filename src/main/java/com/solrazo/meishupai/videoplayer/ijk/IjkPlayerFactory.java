/*
 * Creates a new IjkPlayer for each VideoView playback start; VideoView accepts a replacement
 * factory.
 */
package com.solrazo.meishupai.videoplayer.ijk;

import android.content.Context;

/**
 * 为 VideoView 创建播放器
 */
public class IjkPlayerFactory {

    public IjkPlayer createPlayer(Context context) {
        return new IjkPlayer(context);
    }
}
