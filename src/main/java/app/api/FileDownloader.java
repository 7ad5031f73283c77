/*
 * Downloads files through the streaming downloadUrl call in two styles. downloadFile gives the
 * response to DownloadCallback for one progress-reporting download to a fixed temp name.
 * downloadToCache writes each response to a uniquely named file and reports success or failure
 * tagged with a key the caller chooses. downloadAll starts one downloadToCache per map entry and
 * completes once every key has a result, mapping failed keys to null. All listener calls are
 * posted to the main looper, except onStart in downloadAll.
 */
package app.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.solrazo.meishupai.ui.main.App;

import app.media.ImageFileUtil;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.UUID;

/**
 * 文件下载器
 */
public class FileDownloader {

    /**
     * Computed once at class load from the app's external cache directory, so App must already
     * exist when FileDownloader is first used.
     */
    public static final String pdfDir = App.getInstance().getExternalCacheDir().getAbsolutePath() + "/temp/pdf";
    public static final String limbDir = App.getInstance().getExternalCacheDir().getAbsolutePath() + "/temp/limb";
    public static final String headDir = App.getInstance().getExternalCacheDir().getAbsolutePath() + "/temp/head";


    /**
     * onStart is posted before the URL check, so an empty URL produces onStart followed by
     * onError, both on the main thread.
     */
    public static void downloadFile(String url, String dir, DownloadListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onStart);
        if (TextUtils.isEmpty(url)) {
            new Handler(Looper.getMainLooper()).post(listener::onError);
            return;
        }
        ApiClient.getService().downloadUrl(url).enqueue(new DownloadCallback(dir,url,listener));
    }

    
    /**
     * No onStart or progress calls here. The key is passed back unchanged, so one listener can
     * tell many downloads apart.
     */
    public static void downloadToCache(String key, String url, String dir,DownloadResultListener listener) {
        if (TextUtils.isEmpty(url)) {
            new Handler(Looper.getMainLooper()).post(()->listener.onFailure(key));
            return;
        }
        ApiClient.getService().downloadUrl(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                new Thread(()-> {
                    InputStream input = null;
                    FileOutputStream fileOut = null;
                    BufferedInputStream buffIn = null;
                    try {
                        ResponseBody body = response.body();
                        if (body == null) {
                            new Handler(Looper.getMainLooper()).post(()->listener.onFailure(key));
                            return;
                        }
                        input = body.byteStream();
                        File dirF = new File(dir);
                        if (!dirF.exists()) dirF.mkdirs();
                        String ext = ImageFileUtil.getFileExtension(url);
                        // The name combines the current milliseconds, a random UUID and the URL's
                        // extension, so downloads into the same directory do not overwrite one
                        // another.
                        File dest = new File(dir, System.currentTimeMillis()
                                + UUID.randomUUID().toString() + ext);
                        //创建一个输出流
                        fileOut = new FileOutputStream(dest);
                        //创建一个缓冲流
                        buffIn = new BufferedInputStream(input);
                        //创建一个缓冲区
                        byte[] buf = new byte[1024];
                        int len;
                        //因为len变量记录的是每次读取的字节数组的大小，所以下面写出的是len实际大小
                        while ((len = buffIn.read(buf)) != -1) {
                            fileOut.write(buf, 0, len);
                        }
                        // Success is posted only after the whole body has been copied and flushed;
                        // the streams close in finally afterwards.
                        fileOut.flush();
                        //调用成功回调接口
                        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(key,dest));
                    } catch (IOException e) {
                        new Handler(Looper.getMainLooper()).post(()->listener.onFailure(key));
                    } finally {
                        if (fileOut != null) {
                            try {
                                fileOut.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (buffIn != null) {
                            try {
                                buffIn.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (input != null) {
                            try {
                                input.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                new Handler(Looper.getMainLooper()).post(()->listener.onFailure(key));
            }
        });
        
    }

    /**
     * onStart runs synchronously on the caller's thread. files is written only from callbacks that
     * downloadToCache posts to the main looper, which is why a plain HashMap and a size check can
     * serve as the completion count.
     */
    public static void downloadAll(HashMap<String, String> dls, String dir,BatchDownloadListener listener) {
        listener.onStart();
        HashMap<String, File> files = new HashMap<>();
        for (String key : dls.keySet()) {
            downloadToCache(key, dls.get(key), dir,new DownloadResultListener() {
                @Override
                public void onFailure(String key) {
                    files.put(key,null);
                    // Example: with keys a and b, onComplete fires when the second result arrives,
                    // whatever its outcome. A failed key is stored with a null file so it still
                    // counts. An empty map starts nothing, so onComplete is never called.
                    if(files.keySet().size()==dls.keySet().size()){
                        listener.onComplete(files);
                    }
                }

                @Override
                public void onSuccess(String key, File file) {
                    files.put(key,file);
                    if(files.keySet().size()==dls.keySet().size()){
                        listener.onComplete(files);
                    }
                }
            });
        }
    }


    /**
     * Callbacks for downloadFile. progress is a percentage from 0 to 100, and onComplete receives
     * the temp file in the target directory.
     */
    public interface DownloadListener {
        void onStart();
        void onProgress(long current, long total, int progress);
        void onComplete(File file);
        void onError();
    }

    public interface DownloadResultListener {
        void onFailure(String key);
        void onSuccess(String key,File file);
    }

    public interface BatchDownloadListener {
        void onStart();
        void onComplete(HashMap<String, File> files);
    }
}
