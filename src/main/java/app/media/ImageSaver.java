/*
 * Saves bitmaps as JPEG files under DCIM/Camera and asks the media scanner to index them, and
 * loads images from URLs into bitmaps. saveFromUrl stores the activity and URL in statics, shows a
 * loading indicator and starts a thread that runs saveRunnable. The runnable downloads and decodes
 * the image, calls saveBitmap, records a status message and messages handler, which dismisses the
 * loading indicator and shows that message as a toast. loadBitmap works on its own, with no shared
 * state, reporting through ImageLoadCallback on the main looper.
 */
package app.media;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.solrazo.meishupai.ui.main.BaseActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.UUID;

public class ImageSaver {

    /**
     * These statics are shared by every save, so overlapping saves overwrite each other's path,
     * bitmap, message and activity.
     */
    private static String imagePath;
    private static Bitmap bitmap;
    private static String statusMessage = "图片保存失败";
    private static BaseActivity activity;

    /**
     * Each call writes a new file named from a random UUID, so saves never overwrite each other;
     * IOExceptions from opening or writing the file propagate to the caller.
     */
    public static void saveBitmap(BaseActivity activity, Bitmap bitmap) throws IOException {
        File baseFile = new File(Environment.getExternalStorageDirectory().getPath()+"/DCIM/Camera/");
        // DCIM/Camera is made when missing, so the FileOutputStream below can open the file.
        if (!baseFile.exists()) {
            baseFile.mkdirs();
        }
        String filename = UUID.randomUUID().toString()+".jpg";
        File file = new File(Environment.getExternalStorageDirectory().getPath()+"/DCIM/Camera/",filename);
        BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file));
        // 压缩图片
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        outputStream.flush();
        outputStream.close();
        //把文件插入到系统图库，发送广播
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        // The scan broadcast makes the system gallery pick up the new file.
        activity.sendBroadcast(intent);
        bitmap.recycle();
    }

    /**
     * Returns at once; the outcome shows up only as the toast that handler displays after the
     * worker thread finishes.
     */
    public static void saveFromUrl(BaseActivity activity,String path){
        ImageSaver.activity = activity;
        imagePath=path;
        ImageSaver.activity.showLoading();
        Thread thread=new Thread(saveRunnable);
        thread.start();
    }

    public static void loadBitmap(String path,ImageLoadCallback callback) {
        // onStart is posted rather than called directly, so onStart, onLoaded and onError all run
        // on the main thread.
        new Handler(Looper.getMainLooper()).post(()->{
           callback.onStart();
        });
        Thread thread = new Thread(() -> {
            try {
                InputStream in = new URL(path).openStream();
                // decodeStream gives null for data it can't decode, and that null reaches onLoaded
                // rather than onError.
                Bitmap loaded = BitmapFactory.decodeStream(in);
                in.close();
                new Handler(Looper.getMainLooper()).post(()->{
                    callback.onLoaded(loaded);
                });
            } catch (Exception e) {
                e.printStackTrace();
                new Handler(Looper.getMainLooper()).post(()->{
                    callback.onError();
                });
            }
        });
        thread.start();
    }

    private static Runnable saveRunnable = new Runnable(){
        @Override
        public void run() {
            try {
                //网络图片
                if(!TextUtils.isEmpty(imagePath)){
                    InputStream in = new URL(imagePath).openStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                }
                saveBitmap(activity,bitmap);
                statusMessage = "图片保存成功！";
            } catch (IOException e) {
                statusMessage = "图片保存失败！";
                e.printStackTrace();
            } catch (Exception ex) {
                statusMessage = "图片保存失败！";
                ex.printStackTrace();
            }
            // Sent after both success and failure, so the loading indicator is dismissed in every
            // case.
            handler.sendMessage(handler.obtainMessage());
        }
    };

    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Reads the static activity and statusMessage that the worker set just before sending
            // the message.
            ImageSaver.activity.dismissLoading();
            ToastUtil.showToast(statusMessage);
        }
    };

    public interface ImageLoadCallback{
        public void onStart();
        public void onLoaded(Bitmap bitmap);
        public void onError();
    }
}
