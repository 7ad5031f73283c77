/*
 * Receives BodyImageComposer results on the main thread: a saved file path, or failure.
 */
package com.solrazo.meishupai.ui.camera;

/**
 * image callback...
 */
public interface ImageCallback {
    void onSuccess(String path);

    void onFailure();
}
