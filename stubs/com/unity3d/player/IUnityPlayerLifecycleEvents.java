// Stand-in for Unity as a Library (com.unity3d.player.IUnityPlayerLifecycleEvents).
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
