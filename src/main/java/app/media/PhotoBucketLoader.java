/*
 * Scans the device's MediaStore images on an AsyncTask worker thread and groups them into buckets
 * keyed by bucket id, then hands the list to a BucketsCallback on the main thread. attach must run
 * before execute, because it provides the ContentResolver the queries use, and setCallback must be
 * called before the task finishes, because onPostExecute calls the callback. execute takes one
 * Boolean argument: true forces a new scan, and false reuses the buckets already loaded by this
 * instance. scanImages first fills thumbnailPaths from the mini-thumbnail table, then walks the
 * image rows newest first, adding each image to its bucket and counting it.
 */
package app.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.solrazo.meishupai.model.PhotoUpImageBucket;
import com.solrazo.meishupai.model.PhotoUpImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoBucketLoader extends AsyncTask<Object, Object, Object> {
    Context context;
    ContentResolver contentResolver;
    /**
     * Keys are image ids as strings, matching the _id strings read from the image rows.
     */
    HashMap<String, String> thumbnailPaths = new HashMap<String, String>();//图片id对应的缩略图路径
    HashMap<String, PhotoUpImageBucket> buckets=new HashMap<String, PhotoUpImageBucket>();
    /**
     * Set after the first full scan; with refresh false, later queries reuse the buckets map
     * instead of querying again.
     */
    boolean loaded=false;

    public PhotoBucketLoader(){
    }

    private List<PhotoUpImageBucket> queryBuckets(boolean refresh){
        // Equivalent to refresh || !loaded: the scan runs when asked for or when nothing has been
        // loaded yet.
        if (refresh || (!refresh && !loaded))
            scanImages();
        // Built from a HashMap, so bucket order in the list is not defined.
        List<PhotoUpImageBucket> bucketList = new ArrayList<PhotoUpImageBucket>();
        for (Map.Entry<String, PhotoUpImageBucket> entry : buckets.entrySet()) {
            bucketList.add(entry.getValue());
        }
        return bucketList;
    }

    private void scanImages(){
        loadThumbnails();

        String columns[] = new String[] { MediaStore.Images.Media._ID , MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.PICASA_ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media.BUCKET_DISPLAY_NAME
        };
        //得到一个游标
        Cursor cur = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, MediaStore.Images.Media.DATE_MODIFIED+" desc");
        if (cur.moveToFirst()) {
            int photoIDIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            int photoPathIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int bucketNameIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int bucketIdIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);

            do {
                try {
                    // Takes the file name between the last "/" and the last ".", e.g.
                    // "/sdcard/DCIM/a.jpg" gives "a"; a path with no dot makes substring throw,
                    // and the catch below skips that row.
                    String name = cur.getString(photoPathIndex).substring(cur.getString(photoPathIndex).lastIndexOf("/") + 1, cur.getString(photoPathIndex).lastIndexOf("."));
                    // Rows whose base name is empty or only spaces are skipped, e.g.
                    // "/sdcard/DCIM/ .jpg".
                    if (name.replaceAll(" ", "").length() > 0) {
                        String _id = cur.getString(photoIDIndex);
                        String path = cur.getString(photoPathIndex);
                        String bucketName = cur.getString(bucketNameIndex);
                        String bucketId = cur.getString(bucketIdIndex);

                        PhotoUpImageBucket bucket = buckets.get(bucketId);
                        // The first image seen in a bucket creates it and sets its name from that
                        // row.
                        if (bucket == null) {
                            bucket = new PhotoUpImageBucket();
                            buckets.put(bucketId, bucket);
                            bucket.imageList = new ArrayList<PhotoUpImageItem>();
                            bucket.bucketName = bucketName;
                        }
                        bucket.count++;
                        PhotoUpImageItem imageItem = new PhotoUpImageItem();
                        imageItem.setImageId(_id);
                        imageItem.setImagePath(path);
                        bucket.imageList.add(imageItem);
                    }
                }catch(Exception ex){
                }
            } while (cur.moveToNext());
        }
        cur.close();
        loaded=true;
    }

    private void readThumbnails(Cursor cursor){
        if (cursor.moveToFirst()) {
            int image_id;
            String image_path;
            int image_idColumn = cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
            int dataColumn = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
            do {
                // Get the field values
                image_id = cursor.getInt(image_idColumn);
                image_path = cursor.getString(dataColumn);
                // The int id is turned into a string so the keys line up with the image ids read
                // in scanImages.
                thumbnailPaths.put("" + image_id, image_path);
            }while (cursor.moveToNext());
        }
    }

    //创建实例
    public static PhotoBucketLoader newInstance() {
        return new PhotoBucketLoader();
    }

    private void loadThumbnails(){
        String[] projection = new String[] {
                MediaStore.Images.Thumbnails._ID,
                MediaStore.Images.Thumbnails.IMAGE_ID,
                MediaStore.Images.Thumbnails.DATA
        };
        Cursor mCursor = MediaStore.Images.Thumbnails.queryMiniThumbnails(
                                contentResolver,
                                MediaStore.Images.Thumbnails. EXTERNAL_CONTENT_URI ,
                                MediaStore.Images.Thumbnails .MINI_KIND,
                                projection);

        readThumbnails(mCursor);
        mCursor.close();
    }

    /**
     * Only the first context is kept; later calls are ignored, so the resolver stays tied to the
     * first context attached.
     */
    public void attach(Context context){
        if (this.context == null) {
            this.context = context;
            this.contentResolver = context.getContentResolver();
        }
    }

    private BucketsCallback bucketsCallback;
    public void setCallback(BucketsCallback callback){
        this.bucketsCallback = callback;
    }

    @Override
    protected Object doInBackground(Object... objects) {
        // Throws if execute was called without a Boolean as its first argument.
        return queryBuckets((boolean)objects[0]);
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        // Runs on the main thread after doInBackground, so the callback can update views directly.
        bucketsCallback.onBucketsLoaded((List<PhotoUpImageBucket>) o);
    }

    public interface BucketsCallback {
        public void onBucketsLoaded(List<PhotoUpImageBucket> photos);
    }
}
