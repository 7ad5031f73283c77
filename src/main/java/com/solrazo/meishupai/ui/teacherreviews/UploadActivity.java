/*
 * A form for publishing homework with a title, body text and at least one picture. Pictures are
 * added from the camera or a picker, and the viewer can replace the whole list. After
 * confirmation, the images are uploaded one at a time to OSS, and the collected URLs are then
 * submitted with the text. A successful submit returns result 2001 carrying the created
 * HomeworkBean.
 */
package com.solrazo.meishupai.ui.teacherreviews;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaeger.library.StatusBarUtil;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.customview.HeadView;
import com.solrazo.meishupai.dialog.ConfirmDialogBuilder;
import com.solrazo.meishupai.model.HomeworkBean;
import com.solrazo.meishupai.ui.main.App;
import com.solrazo.meishupai.ui.main.BaseActivity;
import com.solrazo.meishupai.ui.material.MaterialDetailActivity;
import com.solrazo.meishupai.ui.teacherreviews.adapter.PictureAdapter;
import com.solrazo.meishupai.ui.teacherreviews.presenter.HomeworkSubmitPresenter;

import app.api.OssUploader;
import app.dialog.ChoiceDialog;
import app.media.CallbackConfig;
import app.media.FileUtil;
import app.media.HeadViewHelper;
import app.media.SpacingItemDecoration;
import app.media.StringHistory;
import app.media.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UploadActivity extends BaseActivity implements HomeworkSubmitPresenter.HomeworkSubmitCallback {


    /**
     * This holds local file paths. The adapter is given this list and shows it, and the activity
     * changes it only in onActivityResult.
     */
    private List<String> selectedImages = new ArrayList<>();

    /**
     * OSS URLs in upload order. The list is cleared before each publish attempt, so a retry after
     * a failure starts empty.
     */
    private List<String> uploadedUrls = new ArrayList<>();


    private HeadView headView;

    private RecyclerView recyclerView;

    private LinearLayout imageLayout;

    private EditText titleEdit;

    private EditText contentEdit;

    private PictureAdapter adapter;

    private HomeworkSubmitPresenter presenter;

    /**
     * Set just before the camera starts, and read when request 1000 returns, to find the saved
     * photo.
     */
    private Uri photoUri;


    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.addItemDecoration(new SpacingItemDecoration(this));
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PictureAdapter(this, selectedImages);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Option 0 opens the camera and option 1 opens the picker. The picker is told how many images
     * are already selected.
     */
    private void showPickDialog() {
        ChoiceDialog.ChoiceDialogBuilder builder = new ChoiceDialog.ChoiceDialogBuilder();
        builder.setItems(new String[]{"拍照", "从手机相册选择"});
        builder.setListener((which) -> {
            if (which == 0) {
                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                String fileName = FileUtil.timestamp() + ".jpg";
                // The camera writes into a timestamp-named JPEG in the app's picture directory,
                // and this path is added on success.
                photoUri = Uri.parse("file://" + FileUtil.pictureDirectory() + "/" + fileName);
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(openCameraIntent, 1000);
            }
            if (which == 1) {
                Intent intent = new Intent(App.getInstance(), SelectPictureActivity.class);
                intent.putExtra("size", selectedImages.size());
                startActivityForResult(intent, 2000);
            }
        });
        builder.setTextColor(R.color.color_222222);
        builder.create(this).show();
    }

    /**
     * Uploads the images as a chain of callbacks, not a loop. Each success stores its URL and
     * calls itself with index + 1, and when index equals size the text and all URLs are submitted.
     * For example, three images upload as 0, 1 and 2 in order, then index 3 equals size and
     * triggers the submit. A failure ends the chain with no submit.
     */
    private void uploadImage(int index, int size, List<String> filePaths, String title, String content) {
        if (index == size) {
            presenter.submitHomework(title, content, uploadedUrls);
        } else {
            // Each file gets a random UUID name in storage, so names can't clash between uploads.
            UUID fileName = UUID.randomUUID();
            OssUploader.getInstance().uploadCustomerFile(context, filePaths.get(index), fileName, new OssUploader.OssUploadListener() {
                @Override
                public void onSuccess(String url) {
                    uploadedUrls.add(url);
                    uploadImage(index + 1, filePaths.size(), filePaths, title, content);
                }

                @Override
                public void onFailure(String message) {
                    // The failure callback is moved onto the UI thread before the dialog and toast
                    // are touched.
                    runOnUiThread(() -> {
                        dismissLoading();
                        showToast("上传失败");
                    });
                }
            });
        }
    }

    private void confirmPublish(String title, String content) {
        ConfirmDialogBuilder confirmDialogBuilder = new ConfirmDialogBuilder();
        confirmDialogBuilder.setMessage("确认发布作业？");
        confirmDialogBuilder.show(this, (which) -> {
            // 1 is the confirm choice. The loading dialog stays up until submission finishes or an
            // upload fails.
            if (which == 1) {
                showLoading();
                uploadedUrls.clear();
                uploadImage(0, selectedImages.size(), selectedImages, title, content);
            }
        });
    }

    @Override
    protected void initListeners() {
        HeadViewHelper.HeadViewHelperBuilder builder = new HeadViewHelper.HeadViewHelperBuilder();
        builder.setOnBackListener(() -> finish());
        HeadViewHelper headViewHelper = builder.build();
        headView.setOnHeaderListener(headViewHelper);
        CallbackConfig.CallbackBuilder callbackBuilder = new CallbackConfig.CallbackBuilder();
        callbackBuilder.setChangeListener(new CallbackConfig.ChangeListener() {
            @Override
            public void onChanged(int position) {
                //点击item
                Intent intent = new Intent(App.getInstance(), MaterialDetailActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("showCode", 2);
                // The viewer opened with showCode 2 can return an edited selection with result
                // 3001.
                intent.putExtra("showImage", (Serializable) selectedImages);
                startActivityForResult(intent, 3000);
            }
        });
        // The adapter's separate callback, not a row tap, opens the picture source dialog.
        callbackBuilder.setCallback(() -> showPickDialog());
        CallbackConfig callbackConfig = callbackBuilder.build();
        adapter.setListener(callbackConfig);

        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title = titleEdit.getText().toString();
                String content = contentEdit.getText().toString();
                // The checks run as title, then body, then at least one image. The first one that
                // fails shows a toast and stops the publish.
                if (TextUtils.isEmpty(title)) {
                    ToastUtil.showToast("请添加标题");
                    return;
                }
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast("请添加正文");
                    return;
                }
                if (selectedImages.size() <= 0) {
                    ToastUtil.showToast("请添加图片");
                    return;
                }
                confirmPublish(title, content);
            }
        });
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtil.setTranslucentForImageView(context, 0, null);

        StatusBarUtil.setLightMode(this);
        headView = findViewById(R.id.hv_header);


        recyclerView = findViewById(R.id.rv_picture);
        imageLayout = findViewById(R.id.ll_upload_image);
        titleEdit = findViewById(R.id.edt_title);
        contentEdit = findViewById(R.id.edt_content);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The presenter has to exist before any publish can reach submitHomework.
        presenter = new HomeworkSubmitPresenter(this, this);
        initRecyclerView();
    }

    @Override
    public void onHomeworkSubmitted(HomeworkBean homeworkBean) {
        Intent intent = new Intent();
        intent.putExtra("homeworkBean", homeworkBean);
        // 2001 tells the caller that a homework was created, and the new HomeworkBean rides in the
        // intent.
        setResult(2001, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            selectedImages.add(photoUri.getPath());
            adapter.notifyDataSetChanged();
        }
        if (requestCode == 2000 && resultCode == 2001) {
            // The picker signals success with 2001. Its chosen paths are read from the
            // StringHistory singleton rather than from the intent, and they are appended to the
            // current selection.
            List<String> images = StringHistory.getInstance().getItems();
            selectedImages.addAll(images);
            adapter.notifyDataSetChanged();
        }
        if (requestCode == 3000 && resultCode == 3001) {
            // Unlike the other two results, this one replaces the whole selection with the
            // viewer's list, so removals made there take effect.
            ArrayList<String> chooseImages = data.getStringArrayListExtra("chooseImage");
            selectedImages.clear();
            selectedImages.addAll(chooseImages);
            adapter.notifyDataSetChanged();

        }
    }
}
