/*
 * Keeps one lazily created OSS client and uses it for asynchronous uploads of local files to the
 * bucket named by the OSS_BUCKET resource. Each upload picks an object key. On success, that key
 * is turned into a public object URL with presignPublicObjectURL. The listener then gets either
 * that URL or the exception message. uploadAudio and uploadImage also pass the caller's index
 * back, which lets BatchUploader restore list order. This class posts nothing to the main thread,
 * so listeners run on the thread the SDK calls back on.
 */
package app.api;

import com.solrazo.meishupai.R;
import com.solrazo.meishupai.ui.main.App;
import com.solrazo.meishupai.ui.main.BaseActivity;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import java.util.UUID;

public class OssUploader {

    private static OssUploader instance;
    private static OSS ossClient;


    /**
     * Every upload method uses the static ossClient created here, so getInstance must run before
     * them. The lazy null checks are unsynchronized, so the first call belongs on one thread.
     */
    public static OssUploader getInstance() {
        if (instance == null) {
            instance = new OssUploader();
        }

        // The client is built once from the OSS_ID, OSS_SECRET and OSS_ENDPOINT string resources (the
        // meishupai.oss.endpoint property, when set, replaces OSS_ENDPOINT)
        // and reused by every upload.
        if (ossClient == null) {
            OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(
                    App.getInstance().getResources().getString(R.string.OSS_ID), App.getInstance().getResources().getString(R.string.OSS_SECRET));
            ossClient = new OSSClient(App.getInstance(), System.getProperty("meishupai.oss.endpoint", App.getInstance().getResources().getString(R.string.OSS_ENDPOINT)), credentialProvider);
        }

        return instance;
    }


    /**
     * The object key is customers/ plus innerId, so uploading again with the same innerId writes
     * the same object and yields the same URL.
     */
    public void uploadCustomerFile(BaseActivity act, String localFile, UUID innerId, OssUploadListener listener) {
        // 从本地文件上传，填写本地文件的完整路径。
        PutObjectRequest put = new PutObjectRequest(App.getInstance().getResources().getString(R.string.OSS_BUCKET),
                "customers/" + innerId.toString(), localFile);
        // 异步上传用户可自定义一些回调。
        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, com.alibaba.sdk.android.oss.model.PutObjectResult>() {

            @Override
            public void onSuccess(PutObjectRequest request, com.alibaba.sdk.android.oss.model.PutObjectResult result) {
                // The URL is built from the bucket and key alone, after the put has succeeded, so
                // no server response is read for it.
                String url = ossClient.presignPublicObjectURL(App.getInstance().getResources().getString(R.string.OSS_BUCKET), "customers/" + innerId.toString());
                listener.onSuccess(url);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, com.alibaba.sdk.android.oss.ServiceException serviceException) {
                // The listener receives the message of whichever exception the SDK passed.
                listener.onFailure((clientExcepion != null ? clientExcepion : serviceException).getMessage());
            }
        });

    }

    /**
     * A fresh random UUID under customers/audio/ gives each call its own object key. index is not
     * sent to the service; it only comes back in onSuccess.
     */
    public void uploadAudio(String localFile, AudioUploadListener listener, int index) {
        String tag = UUID.randomUUID().toString();
        // 从本地文件上传，填写本地文件的完整路径。
        PutObjectRequest put = new PutObjectRequest(App.getInstance().getResources().getString(R.string.OSS_BUCKET),
                "customers/audio/" + tag, localFile);
        // 异步上传用户可自定义一些回调。
        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, com.alibaba.sdk.android.oss.model.PutObjectResult>() {

            @Override
            public void onSuccess(PutObjectRequest request, com.alibaba.sdk.android.oss.model.PutObjectResult result) {
                String url = ossClient.presignPublicObjectURL(App.getInstance().getResources().getString(R.string.OSS_BUCKET), "customers/audio/" + tag);
                listener.onSuccess(url, index);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, com.alibaba.sdk.android.oss.ServiceException serviceException) {
                // The index is not passed on failure, so a caller cannot tell which file failed.
                listener.onFailure((clientExcepion != null ? clientExcepion : serviceException).getMessage());
            }
        });

    }

    /**
     * Works like uploadAudio, but keys sit directly under customers/, the same prefix
     * uploadCustomerFile uses, with a random UUID in place of a caller-supplied ID.
     */
    public void uploadImage(String localFile, AudioUploadListener listener, int index) {
        String tag = UUID.randomUUID().toString();
        // 从本地文件上传，填写本地文件的完整路径。
        PutObjectRequest put = new PutObjectRequest(App.getInstance().getResources().getString(R.string.OSS_BUCKET),
                "customers/" + tag, localFile);
        // 异步上传用户可自定义一些回调。
        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, com.alibaba.sdk.android.oss.model.PutObjectResult>() {

            @Override
            public void onSuccess(PutObjectRequest request, com.alibaba.sdk.android.oss.model.PutObjectResult result) {
                String url = ossClient.presignPublicObjectURL(App.getInstance().getResources().getString(R.string.OSS_BUCKET), "customers/" + tag);
                listener.onSuccess(url, index);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, com.alibaba.sdk.android.oss.ServiceException serviceException) {
                listener.onFailure((clientExcepion != null ? clientExcepion : serviceException).getMessage());
            }
        });

    }

    /**
     * Listener for uploadCustomerFile, which has no index to return.
     */
    public interface OssUploadListener {
        public void onSuccess(String url);

        public void onFailure(String msg);
    }

    /**
     * Used by both uploadAudio and uploadImage. index is the caller's own value, passed through
     * untouched.
     */
    public interface AudioUploadListener {
        public void onSuccess(String url, int index);

        public void onFailure(String msg);
    }
}
