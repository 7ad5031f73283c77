/*
 * Shows a photo passed in the intent, compresses it into the cache folder, and then processes it
 * according to the CameraTemplateModel extra. Template type 4 with material type 0 hands the photo
 * to BodyImageComposer.compressAndSave. Type 4 with any other material runs body detection,
 * downloads the limb images and has the composer build a body image. Types 0 and 2 run face
 * detection, fill an output folder with the background, face JSON and five head images, and then
 * open UnityTransActivity. Composer results return through ProcessCallback, which replaces
 * picturePath, so the save button always copies whichever image is currently shown.
 */
package com.solrazo.meishupai.ui.camera;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.BaiduBodyResult;
import com.solrazo.meishupai.model.BaiduClassfyResult;
import com.solrazo.meishupai.model.BaiduFaceResult;
import com.solrazo.meishupai.model.CameraTemplateModel;
import com.solrazo.meishupai.model.HeadMode;
import com.solrazo.meishupai.model.LimbMode;
import com.solrazo.meishupai.ui.main.BaseActivity;

import app.api.FileDownloader;
import app.media.FileUtil;
import app.media.ImageFileUtil;
import app.media.ImageLoader;
import app.presenter.BaiduRecognitionCallback;
import app.presenter.BaiduRecognizer;
import app.presenter.HeadSelectPresenter;
import app.presenter.ItemPresenter;
import com.jaeger.library.StatusBarUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import me.relex.photodraweeview.PhotoDraweeView;

public class PreviewActivity extends BaseActivity {
    private PhotoDraweeView pictureView;
    private ImageView closeButton, saveButton;
    /**
     * Stays null until the compression callback in initData runs, and a successful composer result
     * overwrites it later.
     */
    private String picturePath;
    private CameraTemplateModel templateModel;
    private BaiduRecognizer recognitionManager;
    private BodyImageComposer templateProcessor;

    @Override
    protected void initStatusBar() {
        StatusBarUtil.setTranslucentForImageView(context, 0, null);
        // Adds the fullscreen window flag on top of the translucent status bar set just above.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        pictureView = findViewById(R.id.picture);
        closeButton = findViewById(R.id.close);
        saveButton = findViewById(R.id.save);
    }

    @Override
    protected void initListeners() {
        closeButton.setOnClickListener(view -> finish());
        saveButton.setOnClickListener(view -> {
            // Taps made before compression has finished, or after a missing "path" extra, are
            // ignored because picturePath is still empty.
            if (TextUtils.isEmpty(picturePath)) return;
            // A null result means the copy failed, so the activity stays open. Otherwise a
            // media-scanner broadcast is sent for the copy before the toast and finish.
            File saved = ImageFileUtil.copyFileToDir(ImageFileUtil.photoDirectory, new File(picturePath));
            if (saved != null) {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saved)));
                showToast("已保存到手机相册");
                finish();
            } else {
                showToast("保存失败");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The recognizer and composer are created and given their callbacks before compression
        // starts, because the compression callback calls processTemplate, which uses both.
        recognitionManager = new BaiduRecognizer(context);
        recognitionManager.setCallback(new FaceBodyCallback());
        templateProcessor = new BodyImageComposer(context);
        templateProcessor.setListener(new ProcessCallback());
        templateModel = (CameraTemplateModel) getIntent().getSerializableExtra("CameraTemplateModel");
        String intentPath = getIntent().getStringExtra("path");
        // With no path the toast is shown and nothing loads. picturePath stays null, so save does
        // nothing.
        if (intentPath == null) {
            showToast("没有找到图片");
            return;
        }
        // The cached copy is named with the current milliseconds followed by whatever
        // getFileExtension returns for the source, which keeps each run's file name unique.
        ImageFileUtil.compressImage(
                intentPath,
                getCacheDir().getAbsolutePath(),
                System.currentTimeMillis() + ImageFileUtil.getFileExtension(intentPath),
                compressed -> {
                    // Order matters here: the path is set first, because both the loader and
                    // processTemplate read picturePath.
                    picturePath = compressed.getAbsolutePath();
                    ImageLoader.loadPhotoFile(pictureView, picturePath);
                    processTemplate(templateModel);
                }
        );
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Any exception thrown while dispatching a touch is swallowed and reported as consumed by
        // returning true.
        try {
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    private void processTemplate(CameraTemplateModel model) {
        // Only the values 4, 0 and 2 are handled. Any other value leaves the compressed photo on
        // screen with no further processing.
        switch (model.templateType) {
            case 4:
                // Loading is shown here, and only ProcessCallback dismisses it, on success or
                // failure.
                if (model.materialType == 0) {
                    showLoading();
                    templateProcessor.compressAndSave(picturePath);
                } else {
                    // The presenter is created only when limbMode is set, but body detection runs
                    // either way.
                    if (model.limbMode != null) {
                        ItemPresenter itemPresenter = new ItemPresenter(context);
                        itemPresenter.loadItem(model.limbMode.id);
                    }
                    // The detection result comes back in FaceBodyCallback.onBodyDetected.
                    recognitionManager.detectBody(true, picturePath);
                }
                break;
            case 0:
            case 2:
                if (model.headMode != null) {
                    HeadSelectPresenter headPresenter = new HeadSelectPresenter(context);
                    headPresenter.loadHeadSelect(model.templateType, model.headMode.id);
                }
                // The detection result comes back in FaceBodyCallback.onFaceDetected.
                recognitionManager.detectFace(true, picturePath);
                break;
        }
    }

    private class FaceBodyCallback implements BaiduRecognitionCallback {

        @Override
        public void onFaceDetected(BaiduFaceResult.ResultBean result) {
            File externalDir = getExternalFilesDir(null);
            // getExternalFilesDir can return null when shared storage is unavailable, and then the
            // method returns without any message.
            if (externalDir == null) return;
            // Every file from one run goes into this folder. It is deleted and then recreated so
            // that nothing from an earlier run remains.
            String outputDir = externalDir.getAbsolutePath() + "/DocuMents";
            File dir = new File(outputDir);

            // 清理并重新创建目录
            FileUtil.deleteFile(outputDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // 保存背景图片
            ImageFileUtil.copyFileAs(outputDir, "background.png", new File(picturePath));

            // 保存人脸数据
            String faceJson = new Gson().toJson(result);
            ImageFileUtil.writeStringFile(outputDir, "faceData.txt", faceJson);

            // 下载头部素材
            HashMap<String, String> headUrlMap = new HashMap<>();
            HeadMode headMode = templateModel.headMode;

            // All five head URLs must be non-empty. If any is missing, nothing is downloaded and
            // only the failure toast appears.
            if (headMode != null &&
                    !TextUtils.isEmpty(headMode.positive) &&
                    !TextUtils.isEmpty(headMode.left_side) &&
                    !TextUtils.isEmpty(headMode.right_side) &&
                    !TextUtils.isEmpty(headMode.micro) &&
                    !TextUtils.isEmpty(headMode.micro_right)) {

                headUrlMap.put("positive", headMode.positive);
                headUrlMap.put("micro_right", headMode.micro_right);
                headUrlMap.put("micro", headMode.micro);
                headUrlMap.put("right_side", headMode.right_side);
                headUrlMap.put("left_side", headMode.left_side);

                // The shared head download folder is cleared first, so the returned files can only
                // come from this batch.
                FileUtil.clearDirectory(new File(FileDownloader.headDir));

                FileDownloader.downloadAll(headUrlMap, FileDownloader.headDir, new FileDownloader.BatchDownloadListener() {

                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onComplete(HashMap<String, File> files) {
                        dismissLoading();
                        // Fewer than five entries means at least one download did not arrive. Each
                        // key is still checked on its own below, because a full map may hold a
                        // null value. An early return leaves any images already copied in the
                        // output folder.
                        if (files.size() < 5) {
                            showToast("获取素材失败");
                            return;
                        }

                        // 处理正面素材
                        if (files.get("positive") == null) {
                            showToast("获取素材失败");
                            return;
                        }
                        // The numbered names fix an order: positive is 0, micro_right 1, micro 2,
                        // right_side 3 and left_side 4.
                        ImageFileUtil.copyFileAs(outputDir, "0.png", files.get("positive"));

                        // 处理 micro_right 素材
                        if (files.get("micro_right") == null) {
                            showToast("获取素材失败");
                            return;
                        }
                        ImageFileUtil.copyFileAs(outputDir, "1.png", files.get("micro_right"));

                        // 处理 micro 素材
                        if (files.get("micro") == null) {
                            showToast("获取素材失败");
                            return;
                        }
                        ImageFileUtil.copyFileAs(outputDir, "2.png", files.get("micro"));

                        // 处理右侧素材
                        if (files.get("right_side") == null) {
                            showToast("获取素材失败");
                            return;
                        }
                        ImageFileUtil.copyFileAs(outputDir, "3.png", files.get("right_side"));

                        // 处理左侧素材
                        if (files.get("left_side") == null) {
                            showToast("获取素材失败");
                            return;
                        }
                        ImageFileUtil.copyFileAs(outputDir, "4.png", files.get("left_side"));

                        // 所有素材处理完成，跳转到Unity
                        startActivity(new Intent(context, UnityTransActivity.class));
                        finish();
                    }
                });
            } else {
                showToast("获取素材失败");
            }
        }

        @Override
        public void onObjectsClassified(List<BaiduClassfyResult.ResultBean> results) {
        }

        @Override
        public void onBodyDetected(List<BaiduBodyResult.PersonInfoBean> personInfoBeans) {
            // Loading is shown here and again in onStart. It is dismissed only when the composer
            // reports back through ProcessCallback.
            showLoading();
            LimbMode limbModel = templateModel.limbMode;
            HashMap<String, String> limbUrlMap = new HashMap<>();

            // Unlike the head path, the URLs are not checked for emptiness. Without a limbMode the
            // map stays empty and downloadAll receives no URLs.
            if (limbModel != null) {
                limbUrlMap.put("head", limbModel.head);
                limbUrlMap.put("upper_body", limbModel.upper_body);
                limbUrlMap.put("left_big_arm", limbModel.left_big_arm);
                limbUrlMap.put("left_small_arm", limbModel.left_small_arm);
                limbUrlMap.put("left_big_leg", limbModel.left_big_leg);
                limbUrlMap.put("left_small_leg", limbModel.left_small_leg);
                limbUrlMap.put("right_big_arm", limbModel.right_big_arm);
                limbUrlMap.put("right_small_arm", limbModel.right_small_arm);
                limbUrlMap.put("right_big_leg", limbModel.right_big_leg);
                limbUrlMap.put("right_small_leg", limbModel.right_small_leg);
            }

            FileDownloader.downloadAll(limbUrlMap, FileDownloader.limbDir, new FileDownloader.BatchDownloadListener() {

                @Override
                public void onStart() {
                    showLoading();
                }

                @Override
                public void onComplete(HashMap<String, File> files) {
                    // All returned files go to the composer without a count check, so any missing
                    // limb is left for composeBodyImage to handle.
                    templateProcessor.composeBodyImage(picturePath, files, personInfoBeans);
                }
            });
        }
    }

    private class ProcessCallback implements ImageCallback {
        @Override
        public void onFailure() {
            // On failure picturePath keeps the compressed photo, so save still stores that photo.
            dismissLoading();
            showToast("识别失败");
        }

        @Override
        public void onSuccess(String outputPath) {
            // The path is replaced before the image is loaded, so a later save copies the composed
            // result rather than the photo.
            picturePath = outputPath;
            dismissLoading();
            ImageLoader.loadPhotoFile(pictureView, outputPath);
        }
    }
}
