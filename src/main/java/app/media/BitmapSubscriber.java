package app.media;

import android.graphics.Bitmap;
import android.net.Uri;

import d.c.d.h.a_2;
import d.c.e.c_2;
import d.c.i.f.b_2;

/**
 * Forwards load events for one uri to the callback. A null callback turns every event into a
 * no-op.
 */
class BitmapSubscriber extends b_2 {

    final BitmapLoader bitmapLoader;
    final BitmapLoader.BitmapCallback callback;
    final Uri uri;

    BitmapSubscriber(BitmapLoader bitmapLoader, BitmapLoader.BitmapCallback callback, Uri uri){
        this.bitmapLoader=bitmapLoader;
        this.callback=callback;
        this.uri=uri;
    }

    @Override
    public void a(Bitmap bitmap) {
        if(callback==null){
            return;
        }
        // A null or recycled bitmap gives no callback. Otherwise the copy is made on the loader's
        // executor.
        if(bitmap!=null&&!bitmap.isRecycled()){
            bitmapLoader.submitTask(new BitmapCopyTask(this,bitmap));
        }

    }

    @Override
    public void a(c_2<a_2<d.c.i.j.c_2>> dataSource) {
        super.a(dataSource);
        if(callback==null) return;
        callback.onStart(uri);
    }

    @Override
    public void e(c_2 dataSource) {
        if(callback==null){
            return;
        }
        // throwable stays null when dataSource is null, so onFailure may receive null.
        Throwable throwable = null;
        if(dataSource!=null){
            throwable= dataSource.e();
        }

        callback.onFailure(uri,throwable);
    }


}
