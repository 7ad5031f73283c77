/*
 * Forwards messages to a Handler.Callback held only weakly, so this handler and its queued
 * messages don't keep the callback's owner alive. Once the callback has been collected, messages
 * are dropped silently, so the owner must keep its own strong reference for as long as it wants
 * messages.
 */
package app.media;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakCallbackHandler extends Handler {

    private WeakReference<Handler.Callback> callbackRef;

    public WeakCallbackHandler(Handler.Callback callback) {
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Handler.Callback callback = callbackRef != null ? callbackRef.get() : null;
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }
}
