/*
 * Receives the pipeline's result for one URI and relays it to the caller's callback: a decoded
 * bitmap is queued for copying on the loader, start is signalled after each new result, and
 * failures pass on their cause.
 */
package app.media;

import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;

class BitmapSubscriber extends BaseBitmapDataSubscriber {

    final BitmapLoader bitmapLoader;
    final BitmapLoader.BitmapCallback callback;
    final Uri uri;

    BitmapSubscriber(BitmapLoader bitmapLoader, BitmapLoader.BitmapCallback callback, Uri uri){
        this.bitmapLoader=bitmapLoader;
        this.callback=callback;
        this.uri=uri;
    }

    @Override
    public void onNewResultImpl(Bitmap bitmap) {
        if(callback==null){
            return;
        }
        if(bitmap!=null&&!bitmap.isRecycled()){
            // The bitmap is copied on another thread because the pipeline closes its reference
            // once this callback returns.
            bitmapLoader.submitTask(new BitmapCopyTask(this,bitmap));
        }

    }

    @Override
    public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        // For a finished result, super extracts the bitmap and calls the Bitmap overload, so
        // onStart fires after the copy has been queued.
        super.onNewResultImpl(dataSource);
        if(callback==null) return;
        callback.onStart(uri);
    }

    @Override
    public void onFailureImpl(DataSource dataSource) {
        if(callback==null){
            return;
        }
        // Stays null when no data source is given, so onFailure may receive a null cause.
        Throwable throwable = null;
        if(dataSource!=null){
            throwable= dataSource.getFailureCause();
        }

        callback.onFailure(uri,throwable);
    }


}
