package app.api;

import com.solrazo.meishupai.R;
import com.solrazo.meishupai.ui.main.App;
import com.solrazo.meishupai.ui.main.BaseActivity;

import d.a.a.a.a.b_2;
import d.a.a.a.a.c_2;
import d.a.a.a.a.d_2;
import d.a.a.a.a.g.a_2;
import d.a.a.a.a.h.f.f_2;
import d.a.a.a.a.k.e_2;

import java.util.UUID;

/**
 * Lazily created singleton that shares one upload client across all callers.
 */
public class OssUploader {

    private static OssUploader instance;
    private static c_2 ossClient;


    public static OssUploader getInstance() {
        if (instance == null) {
            instance = new OssUploader();
        }

        // The client is built once from the OSS_ID, OSS_SECRET and OSS_ENDPOINT string resources
        // and reused by every upload.
        if (ossClient == null) {
            f_2 credentialProvider = new f_2(
                    App.getInstance().getResources().getString(R.string.OSS_ID), App.getInstance().getResources().getString(R.string.OSS_SECRET));
            ossClient = new d_2(App.getInstance(), App.getInstance().getResources().getString(R.string.OSS_ENDPOINT), credentialProvider);
        }

        return instance;
    }


    /**
     * The object key is "customers/" plus innerId, so uploading again with the same id targets the
     * same key. The success URL is rebuilt from the same bucket and key.
     */
    public void uploadCustomerFile(BaseActivity act, String localFile, UUID innerId, OssUploadListener listener) {
        // 从本地文件上传，填写本地文件的完整路径。
        e_2 put = new e_2(App.getInstance().getResources().getString(R.string.OSS_BUCKET),
                "customers/" + innerId.toString(), localFile);
        // 异步上传用户可自定义一些回调。
        ossClient.a(put, new a_2<e_2, d.a.a.a.a.k.f_2>() {

            @Override
            public void a(e_2 request, d.a.a.a.a.k.f_2 result) {
                String url = ossClient.a(App.getInstance().getResources().getString(R.string.OSS_BUCKET), "customers/" + innerId.toString());
                listener.onSuccess(url);
            }

            @Override
            public void a(e_2 request, b_2 clientExcepion, d.a.a.a.a.f_2 serviceException) {
                // The listener receives only the message of the first exception argument.
                listener.onFailure(clientExcepion.getMessage());
            }
        });

    }

    /**
     * Each audio upload gets a random key under "customers/audio/". index is handed back untouched
     * so callers can match results to inputs.
     */
    public void uploadAudio(String localFile, AudioUploadListener listener, int index) {
        String tag = UUID.randomUUID().toString();
        // 从本地文件上传，填写本地文件的完整路径。
        e_2 put = new e_2(App.getInstance().getResources().getString(R.string.OSS_BUCKET),
                "customers/audio/" + tag, localFile);
        // 异步上传用户可自定义一些回调。
        ossClient.a(put, new a_2<e_2, d.a.a.a.a.k.f_2>() {

            @Override
            public void a(e_2 request, d.a.a.a.a.k.f_2 result) {
                String url = ossClient.a(App.getInstance().getResources().getString(R.string.OSS_BUCKET), "customers/audio/" + tag);
                listener.onSuccess(url, index);
            }

            @Override
            public void a(e_2 request, b_2 clientExcepion, d.a.a.a.a.f_2 serviceException) {
                listener.onFailure(clientExcepion.getMessage());
            }
        });

    }

    /**
     * Same as uploadAudio, but keys sit directly under "customers/", the prefix uploadCustomerFile
     * also uses. It reuses AudioUploadListener for its index.
     */
    public void uploadImage(String localFile, AudioUploadListener listener, int index) {
        String tag = UUID.randomUUID().toString();
        // 从本地文件上传，填写本地文件的完整路径。
        e_2 put = new e_2(App.getInstance().getResources().getString(R.string.OSS_BUCKET),
                "customers/" + tag, localFile);
        // 异步上传用户可自定义一些回调。
        ossClient.a(put, new a_2<e_2, d.a.a.a.a.k.f_2>() {

            @Override
            public void a(e_2 request, d.a.a.a.a.k.f_2 result) {
                String url = ossClient.a(App.getInstance().getResources().getString(R.string.OSS_BUCKET), "customers/" + tag);
                listener.onSuccess(url, index);
            }

            @Override
            public void a(e_2 request, b_2 clientExcepion, d.a.a.a.a.f_2 serviceException) {
                listener.onFailure(clientExcepion.getMessage());
            }
        });

    }

    public interface OssUploadListener {
        public void onSuccess(String url);

        public void onFailure(String msg);
    }

    public interface AudioUploadListener {
        public void onSuccess(String url, int index);

        public void onFailure(String msg);
    }
}
