// Stand-in for Unity as a Library (com.unity3d.player.UnityPlayer): an engine, so a plain stand-in.
// An empty view where the Unity scene would run; the lifecycle calls do nothing, and destroy tells
// the host that the player quit.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private final IUnityPlayerLifecycleEvents lifecycleEvents;

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(context);
        this.lifecycleEvents = lifecycleEvents;
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void lowMemory() {
    }

    public void destroy() {
        lifecycleEvents.onUnityPlayerQuitted();
    }
}
