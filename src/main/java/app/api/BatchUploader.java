/*
 * Uploads a list of local images concurrently through OssUploader, tagging each upload with its
 * list index, and collects the returned URLs in an index-sorted map. When as many URLs as files
 * have arrived, the URL list is rebuilt in the original order and delivered on the main thread;
 * any single failure ends the batch instead. The uploading flag allows one batch at a time. Each
 * batch gets a fresh ItemUploadListener, so callbacks that still arrive from an older batch fail
 * the identity check and are ignored.
 */
package app.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * 批量文件上传器
 * 上传完成后会按照列表添加顺序整理url顺序
 */
public class BatchUploader {

    // 定义一个TreeMap按照key大小正序排序
    private TreeMap<Integer, String> results = new TreeMap<Integer, String>((o1, o2) -> {
        return o1-o2;
    });
    private ItemUploadListener itemListener = new ItemUploadListener();
    private BatchUploadListener listener;
    private boolean uploading = false;
    /**
     * Number of files in the current batch; the batch is complete when results holds this many
     * entries.
     */
    private int total = 0;

    public void setListener(BatchUploadListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing while a batch is running or when the list is empty. onStart is called
     * synchronously, before any upload begins.
     */
    public void uploadAll(ArrayList<String> files) {
        if (uploading) return;
        if (files.size() == 0) return;
        if (listener != null) listener.onStart();
        total = files.size();
        uploading = true;
        // A new instance per batch is what lets the identity check in the callbacks reject results
        // from the previous batch.
        itemListener = new ItemUploadListener();
        for (int i = 0; i < files.size(); i++) {
            OssUploader.getInstance().uploadImage(files.get(i), itemListener, i);
        }
    }

    public interface BatchUploadListener {
        public void onStart();

        public void onSuccess(ArrayList<String> urls);

        public void onFailure();
    }

    private class ItemUploadListener implements OssUploader.AudioUploadListener {

        @Override
        public void onSuccess(String url, int index) {
            // Results of an earlier batch, or of this one after it failed, are dropped.
            if (this != itemListener || !uploading) return;
            results.put(index, url);
            // Example: three files whose indices report back in the order 2, 0, 1 fill the map,
            // and only after the third put is the list built, as the URLs for 0, 1, 2.
            if (results.size() == total) {
                ArrayList<String> temp = new ArrayList<>();
                // 按key的正序遍历
                for (int i : results.keySet()) {
                    temp.add(results.get(i));
                }
                try {
                    if (listener != null)
                        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(temp));
                    // Clearing and resetting here, after the post is queued, makes the uploader
                    // ready for the next uploadAll call.
                    results.clear();
                    uploading = false;
                }catch (Exception ex){
                    results.clear();
                    uploading = false;
                    Log.e("上传异常","-->"+ex.toString());
                }
            }
        }

        @Override
        public void onFailure(String msg) {
            // A single failure reports onFailure once and resets state, so uploadAll can be called
            // again.
            if (this != itemListener || !uploading) return;
            if (listener != null)
                new Handler(Looper.getMainLooper()).post(() -> listener.onFailure());
            results.clear();
            uploading = false;
        }


    }

}
