/*
 * Loads a bitmap for a path string through the Fresco image pipeline and reports it through a
 * callback. loadBitmap parses the path and subscribes a BitmapSubscriber to the decoded-image data
 * source; the subscriber passes each bitmap to submitTask as a BitmapCopyTask, whose copy comes
 * back through notifyResult.
 */
package app.media;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class BitmapLoader {



    public static BitmapLoader getInstance(){
        if(instance==null){
           instance=new BitmapLoader();
        }
        return instance;
    }

    private static BitmapLoader instance;

    public interface BitmapCallback <T>{
        void onStart(Uri uri);
        void onSuccess(Uri uri,T bitmap);
        void onFailure(Uri uri,Throwable throwable);
    }

    /**
     * One worker thread, so copies run one at a time in submission order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    final<T> Future<T> submitTask(Callable<T> task) {
        return executor.submit(task);
    }

    private void fetchBitmap(Uri uri,BitmapCallback<Bitmap> callback) throws Exception {

        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
        // CallerThreadExecutor runs the subscriber on whichever thread the pipeline delivers on,
        // so its callbacks are not on the main thread.
        ImagePipelineFactory.getInstance().getImagePipeline().fetchDecodedImage(request, null).subscribe(new BitmapSubscriber(this,callback,uri), CallerThreadExecutor.getInstance());
    }

    final <T> void notifyResult(final T object, Uri uri, BitmapCallback<T> callback) {
        // A new main-looper Handler is made for each result, so onSuccess runs on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(uri,object);
            }
        });
    }

    public final void loadBitmap(String filePath,BitmapCallback<Bitmap> callback){
        // Null or empty paths return without calling any callback method.
        if(filePath==null||filePath.isEmpty()){
            return;
        }
        try {
            fetchBitmap(Uri.parse(filePath),callback);
        } catch (Exception e) {
            e.printStackTrace();
            // Errors thrown while building or subscribing the request are reported here, on the
            // calling thread.
            callback.onFailure(Uri.parse(filePath),e);
        }

    }
}
