/*
 * Writes a Retrofit download response to a file named temp plus the URL's extension inside the
 * given directory, working on a new background thread. It reports progress, completion or error to
 * a FileDownloader.DownloadListener by posting each call to the main looper. A later download into
 * the same directory deletes and replaces the earlier temp file. Streams are closed in finally
 * whatever the outcome.
 */
package app.api;

import android.os.Handler;
import android.os.Looper;

import app.api.FileDownloader.DownloadListener;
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

final class DownloadCallback implements Callback<ResponseBody> {
    final String dir;
    final String url;
    final DownloadListener listener;

    DownloadCallback(String dir, String url, DownloadListener listener) {
        this.dir = dir;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Reading and writing run on a separate thread so file I/O does not block the thread
        // Retrofit calls back on; every listener call is posted back to the main thread.
        new Thread(() -> {
            InputStream input = null;
            FileOutputStream fileOut = null;
            BufferedInputStream buffIn = null;
            File dest = null;
            try {
                ResponseBody body = response.body();
                if (body == null) {
                    new Handler(Looper.getMainLooper()).post(listener::onError);
                    return;
                }
                //获取总长度
                final long newTotal = body.contentLength();
                long current = 0;
                int newProgress = 0;
                input = body.byteStream();
                //创建下载位置文件夹
                File dirF = new File(dir);
                if (!dirF.exists()) dirF.mkdirs();
                String ext = ImageFileUtil.getFileExtension(url);
                //创建下载文件
                dest = new File(dir, "temp"+ext);
                if (dest.exists()) dest.delete();
                //创建一个输出流
                fileOut = new FileOutputStream(dest);
                //创建一个缓冲流
                buffIn = new BufferedInputStream(input);
                //创建一个缓冲区
                byte[] buf = new byte[1024];
                int len;
                //因为len变量记录的是每次读取的字节数组的大小，所以下面写出的是len实际大小
                while ((len = buffIn.read(buf)) != -1) {
                    current += len;
                    // Example: with newTotal 2048 and 1024 bytes read so far, progress is 50. The
                    // zero check keeps an empty length from being divided by.
                    if (newTotal != 0)
                        newProgress = (int) (current * 100.0F / newTotal);
                    newProgress = newProgress > 100 ? 100 : newProgress;
                    long newCurrent = current > newTotal ? newTotal : current;
                    // One progress post per read of up to 1024 bytes, made before the chunk is
                    // written; the clamps keep progress at or below 100 and current at or below
                    // the total.
                    new Handler(Looper.getMainLooper()).post(new ProgressRunnable(listener, newCurrent, newTotal, newProgress));
                    fileOut.write(buf, 0, len);
                }
                fileOut.flush();
                //下载成功后调用完成回调接口
                File finalDest = dest;
                // The lambda needs an effectively final reference, hence the copy of dest.
                new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(finalDest));
            } catch (IOException e) {
                // Only an IOException reaches onError here; a partly written temp file is left on
                // disk.
                new Handler(Looper.getMainLooper()).post(listener::onError);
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

    /**
     * Calls onProgress on the calling thread; unlike the other paths in this class, it posts
     * nothing to the main looper.
     */
    static void notifyListener(DownloadListener listener, long current, long total, int progress) {
        listener.onProgress(current, total, progress);
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
        // A failure before any response arrives reaches onError on the main thread.
        new Handler(Looper.getMainLooper()).post(listener::onError);
    }
}
