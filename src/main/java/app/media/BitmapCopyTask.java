/*
 * Copies a decoded bitmap on the loader's single worker thread and, when the copy succeeds, hands
 * it to the loader to deliver on the main thread.
 */
package app.media;

import android.graphics.Bitmap;

import java.util.concurrent.Callable;

class BitmapCopyTask implements Callable<Bitmap> {

    final BitmapSubscriber  subscriber;
    final Bitmap source;

    BitmapCopyTask(BitmapSubscriber subscriber,Bitmap bitmap){
        this.subscriber=subscriber;
        this.source=bitmap;
    }

    @Override
    public Bitmap call() throws Exception {
        // A null config falls back to ARGB_8888, and the copy keeps the source's mutability.
        Bitmap copy = source.copy(source.getConfig()==null?Bitmap.Config.ARGB_8888:source.getConfig(), source.isMutable());
        if(copy!=null&&!copy.isRecycled()) {
            subscriber.bitmapLoader.notifyResult(copy,subscriber.uri, subscriber.callback);
        }
        return copy;
    }
}
