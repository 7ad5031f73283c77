/*
 * Lets the user edit a profile made of an avatar, a nickname, a description and a horizontal list
 * of pictures, starting from the local user record with User_number 0. New images come from the
 * camera (request codes 1000 and 1001) or from SelectPictureActivity (2000 and 2001); the
 * requestIndex argument is 0 for the picture list and 1 for the avatar. MaterialDetailActivity
 * (3000) can send back a replacement list. On submit, a newly chosen avatar is uploaded first.
 * Then the picture entries are uploaded one at a time, each finished upload starting the next.
 * Only after that does the presenter get the profile, and its success callback writes the record
 * back and finishes with result 3001.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.customview.HeadView;
import com.solrazo.meishupai.sql.dao.UserEntityDao;
import com.solrazo.meishupai.sql.entity.UserEntity;
import com.solrazo.meishupai.sql.impl.DaoImpl;
import com.solrazo.meishupai.ui.main.App;
import com.solrazo.meishupai.ui.main.BaseActivity;
import com.solrazo.meishupai.ui.material.MaterialDetailActivity;
import com.solrazo.meishupai.ui.my.presenter.ProfileEditPresenter;
import com.solrazo.meishupai.ui.teacherreviews.SelectPictureActivity;
import com.solrazo.meishupai.ui.teacherreviews.adapter.PictureAdapter;

import app.api.OssUploader;
import app.dialog.ChoiceDialog;
import app.media.CallbackConfig;
import app.media.FileUtil;
import app.media.HeadViewHelper;
import app.media.ImageLoader;
import app.media.SpacingItemDecoration;
import app.media.StringHistory;
import app.media.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 导师信息填写界面
 */
public class TeacherDataActivity extends BaseActivity implements ProfileEditPresenter.ProfileEditView {
    private HeadView headView;

    private RelativeLayout imageLayout;
    private SimpleDraweeView headImage;
    private RecyclerView picRecyclerView;
    private PictureAdapter picAdapter;
    /**
     * Holds both local file paths and remote URLs; uploadPicsFrom tells them apart by whether the
     * entry contains "http", and replaces paths with URLs in place.
     */
    private List<String> picList = new ArrayList<>();

    private EditText nicknameEdit;
    private EditText contentEdit;

    private LinearLayout uploadImageLayout;

    private Uri photoUri;
    /**
     * Set only when a new avatar was taken or picked; a non-empty value is what makes
     * uploadHeadOrPics upload the avatar before the pictures.
     */
    private String localHeadPath;
    private String uploadedHeadUrl;
    /**
     * Avatar URL already stored in the user record; it is used as the avatar when no new one was
     * uploaded.
     */
    private String headUrl;
    private String nickname;
    private String info;

    private UserEntityDao userDao;
    private UserEntity userEntity;

    private ProfileEditPresenter profileSubmitter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teacher_data;
    }

    @Override
    protected void initStatusBar() {
        // Besides styling the status bar, this binds every view the later setup steps use.
        com.jaeger.library.StatusBarUtil.setTranslucentForImageView(context, 0, null);
        com.jaeger.library.StatusBarUtil.setLightMode(this);
        //界面控件声明
        headView = findViewById(R.id.hv_header);
        imageLayout = findViewById(R.id.rl_image);
        headImage = findViewById(R.id.sdv_header);
        picRecyclerView = findViewById(R.id.rv_picture);
        nicknameEdit = findViewById(R.id.edt_nickname);
        contentEdit = findViewById(R.id.edt_content);
        uploadImageLayout = findViewById(R.id.ll_upload_image);
    }

    @Override
    protected void initListeners() {
        //头部监听
        HeadViewHelper.HeadViewHelperBuilder headViewHelperBuilder = new HeadViewHelper.HeadViewHelperBuilder();
        headViewHelperBuilder.setBackListener(new HeadViewHelper.OnHeaderBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
        HeadViewHelper headViewHelper = headViewHelperBuilder.build();
        headView.setOnHeaderListener(headViewHelper);
        //图片放大监听
        CallbackConfig.CallbackBuilder callbackBuilder = new CallbackConfig.CallbackBuilder();
        // Tapping a picture opens the detail screen with the whole list; a result code of 3001
        // there replaces picList in onActivityResult.
        callbackBuilder.setChangeListener(new CallbackConfig.ChangeListener() {
            @Override
            public void onChanged(int position) {
                Intent intent = new Intent(App.getInstance(), MaterialDetailActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("showCode", 2);
                intent.putExtra("showImage", (Serializable) picList);
                startActivityForResult(intent, 3000);
            }
        });
        callbackBuilder.setCallback(new CallbackConfig.Callback() {
            @Override
            public void onTriggered() {
                // Index 0 targets the picture list, so the results come back as request codes 1000
                // or 2000.
                showPhotoPicker(0, 0);
            }
        });
        CallbackConfig callbackConfig = callbackBuilder.build();
        //图片填写列表
        picAdapter.setListener(callbackConfig);
        //图片点击上传
        imageLayout.setOnClickListener(view -> showPhotoPicker(1, 1));
        //认证提交
        uploadImageLayout.setOnClickListener(view -> {
            // A user who already has a stored avatar URL may submit without choosing a new one.
            if (TextUtils.isEmpty(localHeadPath) && TextUtils.isEmpty(headUrl)) {
                ToastUtil.showToast("请上传头像");
                return;
            }
            nickname = nicknameEdit.getText().toString();
            if (TextUtils.isEmpty(nickname)) {
                ToastUtil.showToast("请填写昵称");
                return;
            }
            uploadHeadOrPics(localHeadPath, nickname);
        });
    }

    private void showPhotoPicker(int headCode, int requestIndex) {
        ChoiceDialog.ChoiceDialogBuilder dialogBuilder = new ChoiceDialog.ChoiceDialogBuilder();
        dialogBuilder.setItems(new String[]{"拍照", "从手机相册选择"});
        dialogBuilder.setListener(position -> {
            if (position == 0) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                String photoName = FileUtil.timestamp() + ".jpg";
                // The camera result carries no path, so the output URI is kept in a field and read
                // back in onActivityResult for codes 1000 and 1001. It is kept in the saved state in
                // case the activity is recreated meanwhile.
                photoUri = Uri.parse("file://" + FileUtil.pictureDirectory() + "/" + photoName);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent, requestIndex + 1000);
            }
            if (position == 1) {
                Intent intent = new Intent(App.getInstance(), SelectPictureActivity.class);
                // For the avatar the picker is told 0 images are already chosen; for the list it
                // gets the current count.
                intent.putExtra("size", headCode == 1 ? 0 : picList.size());
                intent.putExtra("headCode", headCode);
                startActivityForResult(intent, requestIndex + 2000);
            }
        });
        dialogBuilder.setTextColor(R.color.color_222222);
        dialogBuilder.create(this).show();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restores the camera output URI so that a camera result arriving after recreation can
            // still be resolved.
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
        profileSubmitter = new ProfileEditPresenter(this, this);
        initPicList();
        loadUserData();
    }

    private void initPicList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        picRecyclerView.addItemDecoration(new SpacingItemDecoration(this));
        picRecyclerView.setLayoutManager(layoutManager);
        picAdapter = new PictureAdapter(this, picList);
        picRecyclerView.setAdapter(picAdapter);
    }

    private void loadUserData() {
        userDao = App.getAppContext().getDaoSession().getUserEntityDao();
        // This record both fills the form and is the one updated in showDetailsUpdated.
        userEntity = new DaoImpl<UserEntity>(userDao).findEntityByProperty(UserEntityDao.Properties.User_number, 0);
        //内容填充
        int headSize = getResources().getDimensionPixelOffset(R.dimen.dp_70);
        String name = userEntity.getNickname();
        headUrl = userEntity.getHead_url();
        String desc = userEntity.getInfo();
        String imageList = userEntity.getImage();
        ImageLoader.loadFillImage(headImage, headUrl, headSize, headSize, true);
        nicknameEdit.setText(name);
        contentEdit.setText(desc);
        // The stored image field is a JSON array of strings; an empty or null value leaves the
        // list empty.
        if (!TextUtils.isEmpty(imageList)) {
            //图片填充
            List<String> lstImage = new Gson().fromJson(imageList, new TypeToken<List<String>>() {
            }.getType());
            picList.addAll(lstImage);
            picAdapter.notifyDataSetChanged();
        }
    }

    private void uploadHeadOrPics(String path, String nickname) {
        if (!TextUtils.isEmpty(path)) {
            //头像需提交
            uploadHeadImage();
        } else {
            //仅图片信息
            uploadPicsFrom(0);
        }
    }

    /**
     * A random UUID is passed along with each upload. On success the chain moves on to the
     * pictures, and the loading indicator stays up until submission or a failure.
     */
    private void uploadHeadImage() {
        showLoading();
        UUID imageId = UUID.randomUUID();
        OssUploader.getInstance().uploadCustomerFile(context, localHeadPath, imageId, new OssUploader.OssUploadListener() {
            @Override
            public void onSuccess(String imageUrl) {
                uploadedHeadUrl = imageUrl;
                //上传素材图片
                uploadPicsFrom(0);
            }

            @Override
            public void onFailure(String errMsg) {
                // The upload listener is called off the main thread.
                runOnUiThread(() -> {
                    dismissLoading();
                    ToastUtil.showToast("上传失败");
                });
            }
        });
    }

    private void uploadPicsFrom(int index) {
        showLoading();
        if (picList.size() > 0 && index < picList.size()) {
            if (!picList.get(index).contains("http")) {
                //需要上传
                UUID imageId = UUID.randomUUID();
                OssUploader.getInstance().uploadCustomerFile(context, picList.get(index), imageId, new OssUploader.OssUploadListener() {
                    @Override
                    public void onSuccess(String imageUrl) {
                        picList.set(index, imageUrl);
                        //上传下一张
                        uploadPicsFrom(index + 1);
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        runOnUiThread(() -> {
                            dismissLoading();
                            ToastUtil.showToast("上传失败");
                        });
                    }
                });
            } else {
                //下一张=>可能要上传
                uploadPicsFrom(index + 1);
            }
        } else {
            //图片完成，提交数据
            submitProfile();
        }
    }

    private void submitProfile() {
        info = contentEdit.getText().toString();
        // Prefers the freshly uploaded avatar; otherwise it falls back to the URL already stored.
        String avatarUrl = !TextUtils.isEmpty(uploadedHeadUrl) ? uploadedHeadUrl : headUrl;
        profileSubmitter.updateProfileDetails(avatarUrl, nickname, info, picList);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //拍照
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            // The camera result carries no path, so the output URI saved before the launch
            // supplies it.
            picList.add(photoUri.getPath());
            picAdapter.notifyDataSetChanged();
        }
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            int headSize = getResources().getDimensionPixelOffset(R.dimen.dp_70);
            localHeadPath = photoUri.getPath();
            ImageLoader.loadFileResized(headImage, photoUri.getPath(), headSize, headSize);
        }
        //相册
        if (requestCode == 2000 && resultCode == 2001) {
            List<String> items = StringHistory.getInstance().getItems();
            picList.addAll(items);
            picAdapter.notifyDataSetChanged();
        }
        if (requestCode == 2001 && resultCode == 2001) {
            List<String> items = StringHistory.getInstance().getItems();
            int headSize = getResources().getDimensionPixelOffset(R.dimen.dp_70);
            // Only the first selected image is taken as the avatar.
            localHeadPath = items.get(0);
            ImageLoader.loadFileResized(headImage, items.get(0), headSize, headSize);
        }
        if (requestCode == 3000 && resultCode == 3001) {
            // The detail screen returns the list the user kept, and that list replaces picList
            // entirely.
            ArrayList<String> chooseImage = data.getStringArrayListExtra("chooseImage");
            picList.clear();
            picList.addAll(chooseImage);
            picAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showBaseInfoUpdated() {

    }

    @Override
    public void showDetailsUpdated() {
        if (userEntity != null) {
            // Updates only the local record. The description and the picture JSON are written only
            // when non-empty, so an empty value leaves the stored one unchanged.
            userEntity.setHead_url(TextUtils.isEmpty(uploadedHeadUrl) ? headUrl : uploadedHeadUrl);
            userEntity.setNickname(nickname);
            if (!TextUtils.isEmpty(info)) {
                userEntity.setInfo(info);
            }
            if (picList.size() > 0) {
                String strList = new Gson().toJson(picList);
                userEntity.setImage(strList);
            }
            userDao.update(userEntity);
        }
        // Result code 3001 tells the caller that the profile was saved.
        setResult(3001);
        finish();
    }
}
