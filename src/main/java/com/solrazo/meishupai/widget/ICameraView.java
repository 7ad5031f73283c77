/*
 * Camera preview and still capture built on CameraX and bound to the hosting activity's lifecycle.
 * startCamera sizes the preview from the screen width and a chosen ratio. It then binds a Preview
 * and an ImageCapture asynchronously on the main executor, and takePicture can only shoot after
 * that binding has set imageCapture. Each capture is written to the cache directory, rotated by
 * its EXIF degree, mirrored for the front lens, saved again as a new cache file and handed to
 * PhotoCallback. lensFacing and flashEnabled are state written by startCamera and setFlashEnabled
 * and read by takePicture.
 */
package com.solrazo.meishupai.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Size;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;
import com.solrazo.meishupai.R;

import app.media.ExifUtils;
import app.media.ImageFileUtil;
import app.media.ScreenMetrics;
import app.media.ToastUtil;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ICameraView extends LinearLayout {

    private PreviewView previewView;

    /**
     * Single thread that runs the capture callbacks, so PhotoCallback is invoked off the main
     * thread.
     */
    private ExecutorService executor;

    private Preview preview;
    private CameraSelector cameraSelector;
    /**
     * Null until the first provider listener builds it; takePicture returns early while it is
     * null.
     */
    private ImageCapture imageCapture = null;
    private Camera camera = null;

    private CameraFacing lensFacing;
    private boolean flashEnabled = false;

    private AppCompatActivity activity;

    public ICameraView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The context must be an AppCompatActivity; it is the lifecycle owner for binding and the
        // source of the cache directory.
        activity = (AppCompatActivity) context;

        inflate(context, R.layout.view_i_camera, this);

        initView();
    }

    private void initView() {
        previewView = findViewById(R.id.previewView);

        executor = Executors.newSingleThreadExecutor();

        // Starts a 3:4 back-camera preview as soon as the view is built.
        startCamera(CameraRatio.RATIO_3_4, CameraFacing.BACK);
    }
    
    public void takePicture(PhotoCallback photoCallback) {
        // Does nothing, with no callback, if the camera has not finished binding.
        if (imageCapture == null) return;

        // Flash is set per shot from the current flashEnabled value, so setFlashEnabled takes
        // effect on the next capture.
        imageCapture.setFlashMode(flashEnabled ? ImageCapture.FLASH_MODE_ON : ImageCapture.FLASH_MODE_OFF);

        // The raw capture goes into the activity's cache directory under a millisecond timestamp
        // name.
        File photoFile = new File(activity.getCacheDir(), System.currentTimeMillis() + ".jpg");
        ImageCapture.Metadata metadata = new ImageCapture.Metadata();
        ImageCapture.OutputFileOptions.Builder outputFileOptionsBuilder = new ImageCapture.OutputFileOptions.Builder(photoFile);
        outputFileOptionsBuilder.setMetadata(metadata);
        ImageCapture.OutputFileOptions outputFileOptions = outputFileOptionsBuilder.build();

        imageCapture.takePicture(
                outputFileOptions,
                executor,
                new ImageCapture.OnImageSavedCallback() {
                    @Override
                    public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                        Uri savedUri = null;
                        // When no saved Uri is reported, the file given to the output options is
                        // used instead.
                        if (outputFileResults.getSavedUri() != null) {
                            savedUri = outputFileResults.getSavedUri();
                        } else {
                            savedUri = Uri.fromFile(photoFile);
                        }

                        if (savedUri != null) {
                            // The rotation is read from the raw file's EXIF tag before the bitmap
                            // is decoded.
                            int degree = ExifUtils.readPictureDegree(savedUri.getPath());

                            Bitmap bitmap = BitmapFactory.decodeFile(savedUri.getPath());

                            // Apply the EXIF rotation and mirror shots from the front camera
                            Matrix matrix = new Matrix();
                            matrix.postRotate(degree);
                            // Scaling x by -1 after the rotation flips front-camera shots left to
                            // right.
                            if (lensFacing == CameraFacing.FRONT) {
                                matrix.postScale(-1, 1);
                            }
                            matrix.postTranslate(bitmap.getWidth(), 0);

                            bitmap = Bitmap.createBitmap(bitmap, 0, 0,bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                            // The transformed bitmap is written as a second cache file; this code
                            // does not delete the raw capture.
                            File file = ImageFileUtil.saveBitmapFile(bitmap, activity.getCacheDir().getAbsolutePath(), System.currentTimeMillis() + ".jpg");

                            // Runs on the executor thread, so callers must switch to the main
                            // thread before touching views.
                            photoCallback.onPhotoTaken(Uri.parse(file.getAbsolutePath()));
                        }
                    }

                    @Override
                    public void onError(@NonNull ImageCaptureException e) {
                        // On failure a toast is shown and then the callback is notified, also from
                        // the executor thread.
                        ToastUtil.showToast("拍照失败");
                        photoCallback.onError();
                    }
                });
    }

    public void startCamera(CameraRatio cameraRatio, CameraFacing cameraFacing) {
        // Set immediately, before the asynchronous rebind, and read by takePicture to decide
        // mirroring.
        lensFacing = cameraFacing;

        int width = ScreenMetrics.getScreenWidth();
        int height = 0;

        // Height follows the ratio from the screen width. At 1080 px wide, RATIO_3_4 gives 1080 *
        // 4 / 3 = 1440, RATIO_1_1 gives 1080, and RATIO_FULL gives the full screen height.
        switch (cameraRatio) {
            case RATIO_3_4: {
                height = width * 4 / 3;
            } break;
            case RATIO_1_1: {
                height = width;
            } break;
            case RATIO_FULL: {
                height = ScreenMetrics.getScreenHeight();
            } break;
        }

        // Resizes the preview at once; the camera itself is rebound later, when the provider
        // future completes.
        previewView.setLayoutParams(new LayoutParams(width, height));

        CameraSelector.Builder builder = new CameraSelector.Builder();
        builder.requireLensFacing(cameraFacing.value);
        cameraSelector = builder.build();

        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(activity);

        // Copied into an effectively final local so the listener lambda can capture it.
        int finalHeight = height;
        cameraProviderFuture.addListener(() -> {
            try {
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();

                Preview.Builder previewBuilder = new Preview.Builder();
                // Preview and capture both request the same target size as the on-screen preview.
                previewBuilder.setTargetResolution(new Size(width, finalHeight));
                preview = previewBuilder.build();

                ImageCapture.Builder imageCaptureBuilder = new ImageCapture.Builder();
                imageCaptureBuilder.setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY);
                imageCaptureBuilder.setTargetResolution(new Size(width, finalHeight));
                imageCapture = imageCaptureBuilder.build();

                // Unbinds earlier use cases, so a repeated startCamera, such as a lens or ratio
                // switch, replaces the previous binding rather than adding to it.
                cameraProvider.unbindAll();

                camera = cameraProvider.bindToLifecycle(activity, cameraSelector, preview, imageCapture);
                preview.setSurfaceProvider(previewView.createSurfaceProvider(camera.getCameraInfo()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, ContextCompat.getMainExecutor(activity));

        requestLayout();
    }

    public void setFlashEnabled(boolean flashEnabled) {
        this.flashEnabled = flashEnabled;
    }

    /**
     * value is passed to requireLensFacing.
     */
    public enum CameraFacing {
        FRONT(CameraSelector.LENS_FACING_FRONT),
        BACK(CameraSelector.LENS_FACING_BACK);

        public int value;

        CameraFacing(int value) {
            this.value = value;
        }
    }

    /**
     * Selects how startCamera derives the preview height from the screen width.
     */
    public enum CameraRatio {
        RATIO_3_4,
        RATIO_1_1,
        RATIO_FULL
    }

    /**
     * Both methods are invoked on the capture executor's thread.
     */
    public interface PhotoCallback {
        void onPhotoTaken(Uri uri);
        void onError();
    }

}
