/*
 * Edit screen for a student's avatar and nickname. initData loads the stored user record and fills
 * the form, and tapping the avatar offers the camera or the album; either result puts a local file
 * path in pickedHeadPath. Saving checks the inputs, uploads the picked file through OssUploader if
 * there is one, then sends the avatar address and nickname to ProfileEditPresenter. On success,
 * showBaseInfoUpdated writes them into the local record, returns result 2001 and closes.
 */
package com.solrazo.meishupai.ui.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.customview.HeadView;
import com.solrazo.meishupai.sql.dao.UserEntityDao;
import com.solrazo.meishupai.sql.entity.UserEntity;
import com.solrazo.meishupai.sql.impl.DaoImpl;
import com.solrazo.meishupai.ui.main.App;
import com.solrazo.meishupai.ui.main.BaseActivity;
import com.solrazo.meishupai.ui.my.presenter.ProfileEditPresenter;
import com.solrazo.meishupai.ui.teacherreviews.SelectPictureActivity;

import app.api.OssUploader;
import app.dialog.ChoiceDialog;
import app.media.FileUtil;
import app.media.HeadViewHelper;
import app.media.ImageLoader;
import app.media.StringHistory;
import app.media.ToastUtil;

import com.jaeger.library.StatusBarUtil;

import java.util.List;
import java.util.UUID;

/**
 * 学生编辑我的资料
 */
public class StudentDataActivity extends BaseActivity implements ProfileEditPresenter.ProfileEditView {

    private HeadView headView;
    private RelativeLayout headLayout;
    private SimpleDraweeView headImage;
    private LinearLayout uploadLayout;

    private EditText nicknameEdit;

    // 本地选择的头像路径
    private String pickedHeadPath;
    /**
     * Taken from the form at save time, and showBaseInfoUpdated stores this value, so it must be
     * set before the presenter is called.
     */
    private String newNickname;
    /**
     * Avatar address already stored for the user, sent unchanged when no new picture was picked.
     */
    private String originalHeadUrl;

    private UserEntityDao userEntityDao;
    private UserEntity userEntity;
    private ProfileEditPresenter profileSavePresenter;
    /**
     * Remote address returned by a successful upload. It stays null when the old avatar is kept,
     * and showBaseInfoUpdated then falls back to originalHeadUrl.
     */
    private String uploadedHeadUrl;
    private String originalNickname;
    private Uri cameraPhotoUri;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_student_data;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtil.setTranslucentForImageView(context, 0, null);
        StatusBarUtil.setLightMode(this);

        headView = findViewById(R.id.hv_header);
        headLayout = findViewById(R.id.rl_image);
        headImage = findViewById(R.id.sdv_header);
        uploadLayout = findViewById(R.id.ll_upload_image);
        nicknameEdit = findViewById(R.id.edt_nickname);
    }

    @Override
    protected void initListeners() {
        // 顶部标题栏
        HeadViewHelper.HeadViewHelperBuilder builder = new HeadViewHelper.HeadViewHelperBuilder();
        builder.setBackListener(this::finish);
        HeadViewHelper helper = builder.build();
        headView.setOnHeaderListener(helper);

        // 显示头像选择窗口
        headLayout.setOnClickListener(view -> showPickImageDialog(1, 1));

        // 保存资料
        uploadLayout.setOnClickListener(view -> {

            // 确认是否上传了图片及填写了昵称
            if (TextUtils.isEmpty(pickedHeadPath) && TextUtils.isEmpty(originalHeadUrl)) {
                // A picture is required only when there is no existing avatar, so a user with a
                // stored avatar can save a new nickname alone.
                ToastUtil.showToast("请上传头像");
                return;
            }

            // Kept in a field so that showBaseInfoUpdated can store the same text after the server
            // confirms.
            newNickname = nicknameEdit.getText().toString();
            if (TextUtils.isEmpty(newNickname)) {
                ToastUtil.showToast("请填写昵称");
                return;
            }

            // 上传头像
            if (!TextUtils.isEmpty(pickedHeadPath)) {
                // A newly picked picture takes priority over the stored avatar, and the presenter
                // is called only after its upload succeeds.
                uploadHeadAndSave(pickedHeadPath, newNickname);
            } else {
                // 没有修改头像
                profileSavePresenter.updateHeadAndNickname(originalHeadUrl, newNickname);
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            cameraPhotoUri = savedInstanceState.getParcelable("cameraPhotoUri");
        }
        // 获取本地用户信息
        userEntityDao = App.getAppContext().getDaoSession().getUserEntityDao();
        // This is the same local record MyActivity reads (User_number 0), so values saved here
        // show there after it reloads.
        userEntity = new DaoImpl<>(userEntityDao).findEntityByProperty(
                UserEntityDao.Properties.User_number, 0);
        originalNickname = userEntity.getNickname();

        // 显示头像以及昵称
        int imageSize = getResources().getDimensionPixelOffset(R.dimen.dp_70);
        originalHeadUrl = userEntity.getHead_url();
        ImageLoader.loadFillImage(headImage, originalHeadUrl, imageSize, imageSize, true);
        nicknameEdit.setText(originalNickname);

        // 资料更新器
        profileSavePresenter = new ProfileEditPresenter(this, this);
    }

    // 选择头像
    private void showPickImageDialog(int headCode, int imageFlag) {
        ChoiceDialog.ChoiceDialogBuilder builder = new ChoiceDialog.ChoiceDialogBuilder();
        builder.setItems(new String[]{"拍照", "从手机相册选择"});
        builder.setListener(which -> {

            // 拍照
            if (which == 0) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                String fileName = FileUtil.timestamp() + ".jpg";
                // The output URI is kept in a field because the camera result does not return the
                // path. onActivityResult reads it back from cameraPhotoUri, which is kept in the
                // saved state in case the activity is recreated meanwhile.
                cameraPhotoUri = Uri.parse("file://" + FileUtil.pictureDirectory() + "/" + fileName);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraPhotoUri);
                // With imageFlag 1 this is request 1001, and onActivityResult handles 1001 only
                // together with RESULT_OK.
                startActivityForResult(intent, imageFlag + 1000);
            }

            // 从手机相册选择
            if (which == 1) {
                Intent albumIntent = new Intent(App.getInstance(), SelectPictureActivity.class);
                albumIntent.putExtra("size", 0);
                albumIntent.putExtra("headCode", headCode);
                // With imageFlag 1 this is request 2001. The album screen must also answer with
                // result code 2001, and the picks are read from StringHistory rather than from the
                // result intent.
                startActivityForResult(albumIntent, 2000 + imageFlag);
            }
        });
        builder.setTextColor(R.color.color_222222);
        builder.create(this).show();
    }

    // 上传头像
    private void uploadHeadAndSave(String headPath, final String newNickname) {
        // 显示等待框
        showLoading();
        // A fresh random UUID is passed to the uploader for each attempt.
        UUID uuid = UUID.randomUUID();

        OssUploader.getInstance().uploadCustomerFile(context, headPath, uuid,
                new OssUploader.OssUploadListener() {
                    @Override
                    public void onSuccess(String filePath) {
                        // Records the remote address before saving so that showBaseInfoUpdated can
                        // store it locally.
                        uploadedHeadUrl = filePath;
                        // 更新学生的基本资料
                        profileSavePresenter.updateHeadAndNickname(uploadedHeadUrl, newNickname);
                    }

                    @Override
                    public void onFailure(String message) {
                        // The upload listener is called off the main thread.
                        runOnUiThread(() -> {
                            dismissLoading();
                            ToastUtil.showToast("上传失败");
                        });
                    }
                });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that initData reads, so the camera target survives recreation.
        outState.putParcelable("cameraPhotoUri", cameraPhotoUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 相机拍照
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            int imageSize = getResources().getDimensionPixelOffset(R.dimen.dp_70);
            // getPath drops the file scheme, leaving the plain file path used later for the upload
            // and for this preview.
            pickedHeadPath = cameraPhotoUri.getPath();
            ImageLoader.loadFileResized(headImage, cameraPhotoUri.getPath(),
                    imageSize, imageSize);
        }

        // 从手机相册选择
        if (requestCode == 2001 &&
                resultCode == 2001) {
            // Takes the first entry of the shared StringHistory list, so at least one picture must
            // have been picked there.
            List<String> items = StringHistory.getInstance().getItems();
            int imageSize = getResources().getDimensionPixelOffset(R.dimen.dp_70);

            // 保存的图片地址
            pickedHeadPath = items.get(0);
            ImageLoader.loadFileResized(headImage, items.get(0), imageSize, imageSize);
        }
    }

    @Override
    public void showBaseInfoUpdated() {
        // 更新用户信息
        if (userEntity != null) {
            // Stores the uploaded address if there is one and otherwise the original, so a
            // nickname-only change keeps originalHeadUrl.
            userEntity.setHead_url(TextUtils.isEmpty(uploadedHeadUrl) ?
                    originalHeadUrl : uploadedHeadUrl);
            userEntity.setNickname(newNickname);
            userEntityDao.update(userEntity);
        }
        // MyActivity reloads its header from this record when it gets result 2001 for request
        // 2000.
        setResult(2001);
        finish();
    }

    @Override
    public void showDetailsUpdated() {

    }
}
