/*
 * Takes a photo, or picks one from the gallery, for the camera template chosen in the menu, then
 * opens a result page for it. The ratio, facing and flash fields hold the current camera settings,
 * and each call to cameraView.startCamera uses the current ratio and facing. The ratio panel
 * changes the preview's top margin and switches every overlay icon between a black and a white
 * theme. A taken photo goes straight to launchNextPage. A picked picture comes back through
 * onActivityResult, which uses the template stored in templateModel when the pick started.
 */
package com.solrazo.meishupai.ui.camera;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.CameraTemplateModel;
import com.solrazo.meishupai.ui.main.BaseActivity;
import com.solrazo.meishupai.ui.teacherreviews.SelectPictureActivity;
import com.solrazo.meishupai.widget.ICameraMenu;
import com.solrazo.meishupai.widget.ICameraRatio;
import com.solrazo.meishupai.widget.ICameraView;
import com.solrazo.meishupai.widget.IMainTitle;

import com.jaeger.library.StatusBarUtil;

import app.media.ScreenMetrics;
import app.media.StringHistory;

import java.util.List;

public class CameraActivity extends BaseActivity {

    private IMainTitle mainTitle;
    private ImageView flashButton;
    private ImageView ratioButton;
    private ImageView faceButton;

    private ICameraView cameraView;

    private ICameraRatio ratioPanel;
    private ICameraMenu cameraMenu;

    /**
     * Set only in onSelectPicture and read in onActivityResult, so the picked picture is paired
     * with the template chosen before leaving for the picker.
     */
    private CameraTemplateModel templateModel;
    /**
     * The current ratio and facing are passed together to every startCamera call, so changing one
     * restarts the preview with the other unchanged.
     */
    private ICameraView.CameraRatio ratio = ICameraView.CameraRatio.RATIO_3_4;
    private ICameraView.CameraFacing facing = ICameraView.CameraFacing.BACK;

    /**
     * Drives both the flash icon and setFlashEnabled; the icon colour also depends on the current
     * ratio.
     */
    private boolean flashOn = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera;
    }

    /**
     * Besides the status bar, this binds every view field, and the listeners set up in
     * initListeners dereference those fields.
     */
    @Override
    protected void initStatusBar() {
        StatusBarUtil.setTranslucentForImageView(context, 0, null);
        StatusBarUtil.setLightMode(this);

        mainTitle = findViewById(R.id.iMainTitle);
        mainTitle.addContent(LayoutInflater.from(context).inflate(R.layout.view_title_camera, null));

        flashButton = findViewById(R.id.flash);
        ratioButton = findViewById(R.id.ratio);
        faceButton = findViewById(R.id.face);

        cameraView = findViewById(R.id.cameraView);

        ratioPanel = findViewById(R.id.cameraRatio);
        // The ratio panel starts hidden; the ratio button toggles it and a selection hides it
        // again.
        ratioPanel.setVisibility(View.GONE);
        cameraMenu = findViewById(R.id.cameraMenu);
    }

    @Override
    protected void initData(Bundle bundle) {

    }

    @Override
    protected void initListeners() {

        findViewById(R.id.back).setOnClickListener(v -> finish());

        ratioButton.setOnClickListener(v -> ratioPanel.setVisibility(ratioPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));

        // Every branch starts from the black theme applied just below, and only RATIO_FULL
        // overrides it with white icons and dark status-bar mode. Keep the reset before the switch
        // or the white icons would stay after leaving full screen.
        ratioPanel.setOnModeSelect(ratio -> {
            CameraActivity.this.ratio = ratio;
            StatusBarUtil.setLightMode(CameraActivity.this);
            flashButton.setImageResource(flashOn ? R.mipmap.btn_flash_open_black : R.mipmap.btn_flash_close_black);
            faceButton.setImageResource(R.mipmap.btn_camera_black);
            mainTitle.setTheme(IMainTitle.TitleTheme.BLACK);
            cameraMenu.setTheme(ICameraMenu.MenuTheme.BLACK);
            // The margin is written straight into the view's existing params, which this cast
            // assumes are MarginLayoutParams.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) cameraView.getLayoutParams();
            switch (ratio) {
                case RATIO_3_4:
                    ratioButton.setImageResource(R.mipmap.btn_size_3_black);
                    params.topMargin = ScreenMetrics.dpToPx(75);
                    break;
                case RATIO_1_1:
                    // For example, on a 1080 x 2340 px screen the top margin is (2340 - 1080) / 2
                    // = 630 px.
                    ratioButton.setImageResource(R.mipmap.btn_size_1_black);
                    // center the square preview vertically
                    params.topMargin = (ScreenMetrics.getScreenHeight() - ScreenMetrics.getScreenWidth()) / 2;
                    break;
                case RATIO_FULL:
                    StatusBarUtil.setDarkMode(CameraActivity.this);
                    ratioButton.setImageResource(R.mipmap.btn_size_full_white);
                    flashButton.setImageResource(flashOn ? R.mipmap.btn_flash_open_write : R.mipmap.btn_flash_close_write);
                    faceButton.setImageResource(R.mipmap.btn_camera_write);
                    mainTitle.setTheme(IMainTitle.TitleTheme.WHITE);
                    cameraMenu.setTheme(ICameraMenu.MenuTheme.WHITE);
                    // Full screen removes the offset so the preview starts at the top edge.
                    params.topMargin = 0;
                    break;
            }
            ratioPanel.setVisibility(View.GONE);
            cameraView.startCamera(ratio, facing);
        });

        faceButton.setOnClickListener(v -> {
            // Flips between front and back and restarts with the current ratio, so a chosen ratio
            // survives a camera switch.
            facing = facing == ICameraView.CameraFacing.FRONT ? ICameraView.CameraFacing.BACK : ICameraView.CameraFacing.FRONT;
            cameraView.startCamera(ratio, facing);
        });

        flashButton.setOnClickListener(v -> {
            flashOn = !flashOn;
            // The outer condition picks open or closed, and the inner one picks the white icon
            // only for RATIO_FULL. For example, turning flash on at 1:1 shows
            // btn_flash_open_black.
            flashButton.setImageResource(
                    flashOn ? ratio == ICameraView.CameraRatio.RATIO_FULL ? R.mipmap.btn_flash_open_write : R.mipmap.btn_flash_open_black
                            : ratio == ICameraView.CameraRatio.RATIO_FULL ? R.mipmap.btn_flash_close_write : R.mipmap.btn_flash_close_black);
            cameraView.setFlashEnabled(flashOn);
        });

        cameraMenu.setOptions(new ICameraMenu.MenuListener() {
            @Override
            public void onSelectPicture(CameraTemplateModel model) {
                templateModel = model;

                // Request code 0. The answer is recognised in onActivityResult by result code
                // 2001, not by this request code.
                startActivityForResult(new Intent(CameraActivity.this.context, SelectPictureActivity.class).putExtra("headCode", 1), 0);
            }

            @Override
            public void onTakePhoto(CameraTemplateModel model) {
                cameraView.takePicture(new ICameraView.PhotoCallback() {
                    @Override
                    public void onPhotoTaken(Uri uri) {
                        // Only the Uri's path is forwarded, as a file path string.
                        launchNextPage(uri.getPath(), model);
                    }

                    @Override
                    public void onError() {
                    }
                });
            }
        });
    }

    /**
     * Template types 1 and 3 open ObjectResultActivity and any other type opens PreviewActivity.
     * The extras "path" and "CameraTemplateModel" are the keys ObjectResultActivity reads. model
     * must be non-null because its templateType is read first.
     */
    private void launchNextPage(String path, CameraTemplateModel model) {
        Intent intent;
        switch (model.templateType) {
            case 1:
                intent = new Intent(CameraActivity.this.context, ObjectResultActivity.class);
                break;
            case 3:
                intent = new Intent(CameraActivity.this.context, ObjectResultActivity.class);
                break;
            default:
                intent = new Intent(CameraActivity.this.context, PreviewActivity.class);
        }
        startActivity(intent.putExtra("path", path).putExtra("CameraTemplateModel", model));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // pictures were picked in SelectPictureActivity
        if (resultCode == 2001) {
            // The picked files are read from the shared StringHistory instance rather than from
            // the result Intent, and only the first one is used. A null or empty list opens
            // nothing.
            List<String> files = StringHistory.getInstance().getItems();
            if (files != null && files.size() > 0) {
                launchNextPage(files.get(0), templateModel);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
