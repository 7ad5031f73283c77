/*
 * Collects local picture paths in a three-column grid, uploads them in one batch, then submits the
 * uploaded list to the server. A tap on the add tile opens showPickDialog, which starts either the
 * camera (request 1000) or the picker screen (request 4000); a tap on a picture opens a detail
 * screen (request 3000). onActivityResult writes each result into the adapter's list, which is the
 * only store of chosen pictures. Submit hands that list to uploader, whose onSuccess chains into
 * submitPictures. initListeners dereferences pictureAdapter and submitButton, which are only
 * assigned in initStatusBar, so initStatusBar has to run first.
 */
package com.solrazo.meishupai.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.MessageEvent;
import com.solrazo.meishupai.model.ResultBean;
import com.solrazo.meishupai.ui.main.App;
import com.solrazo.meishupai.ui.main.BaseActivity;
import com.solrazo.meishupai.ui.material.MaterialDetailActivity;
import com.solrazo.meishupai.ui.my.adapter.UploadPictureAdapter;
import com.solrazo.meishupai.ui.teacherreviews.SelectPictureActivity;

import app.api.ServerApiClient;
import app.api.BatchUploader;
import app.api.NetworkRequest;
import app.dialog.ChoiceDialog;
import app.media.FileUtil;
import app.media.StringHistory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UploadPicturesActivity extends BaseActivity {

    /**
     * Holds the file URI the camera was told to write to; onActivityResult reads its path back for
     * request 1000.
     */
    private Uri photoUri;
    private UploadPictureAdapter pictureAdapter;
    private LinearLayout submitButton;
    private RecyclerView recyclerView;

    /**
     * One uploader serves every submit tap; its listener is attached in initListeners.
     */
    private BatchUploader uploader = new BatchUploader();

    /**
     * Item index 0 launches the camera and index 1 the picker; both return through
     * onActivityResult under different request codes.
     */
    private void showPickDialog() {
        ChoiceDialog.ChoiceDialogBuilder choiceDialogBuilder = new ChoiceDialog.ChoiceDialogBuilder();
        choiceDialogBuilder.setItems(new String[]{"拍照" ,"从手机相册选择"});
        choiceDialogBuilder.setListener(index -> {
            //拍照
            if (index == 0) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                String pictureName = FileUtil.timestamp() + ".jpg";
                String imagePath = FileUtil.pictureDirectory() + "/" + pictureName;
                photoUri = Uri.parse("file://" + imagePath);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent, 1000);
            }

            //从相册中选择
            if (index == 1) {
                Intent intent = new Intent(App.getInstance(), SelectPictureActivity.class);
                // Sends the number of pictures already in the grid under the "size" extra.
                intent.putExtra("size", pictureAdapter.getPictures().size());
                startActivityForResult(intent, 4000);
            }
        });
        choiceDialogBuilder.setTextColor(R.color.color_222222);
        choiceDialogBuilder.create(this).show();
    }

    /**
     * Sends {"image": images} as a JSON body, where images is the list returned by the uploader's
     * onSuccess. Only status 0 counts as success; any other status, or a network failure, shows
     * "提交失败" and leaves the activity open so the user can retry.
     */
    private void submitPictures(ArrayList<String> images) {
        Map<String, Object> params = new HashMap<>();
        params.put("image", images);

        NetworkRequest.request(context, true,
            ServerApiClient.getAuxService().submitPictures(ServerApiClient.jsonBody(
                new Gson().toJson(params))),
            new NetworkRequest.RequestCallback() {
                @Override
                public void onSuccess(Object result, int code) {
                    ResultBean resultBean = (ResultBean) result;
                    if (resultBean.status == 0) {
                        showToast("提交成功");

                        // Posts the "MyPictureFragment.PICTURE_UPLOAD" message to EventBus
                        // subscribers before the activity closes.
                        EventBus.getDefault().post(new MessageEvent()
                            .message("MyPictureFragment.PICTURE_UPLOAD"));
                        finish();
                    } else {
                        showToast("提交失败");
                    }
                }

                @Override
                public void onFailure(Throwable error, int code) {
                    showToast("提交失败");
                }
            });
    }

    @Override
    protected void initListeners() {

        findViewById(R.id.back).setOnClickListener(v -> finish());

        pictureAdapter.setListener(new UploadPictureAdapter.OnUploadActionListener() {
            @Override
            public void onAddClick() {
                showPickDialog();
            }

            @Override
            public void onPictureClick(int position) {
                Intent intent = new Intent(App.getInstance(),
                    MaterialDetailActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("showCode", 2);
                // The cast requires getPictures to return an ArrayList at runtime.
                intent.putStringArrayListExtra("showImage",
                    (ArrayList<String>) pictureAdapter.getPictures());
                // A result of 3001 from this request replaces the whole grid with the returned
                // list.
                startActivityForResult(intent, 3000);
            }
        });

        submitButton.setOnClickListener(v -> {
            // 将数据提交后台
            if (pictureAdapter.getPictures().size() == 0) {
                showToast("请至少上传一张图片");
                return;
            }
            // The adapter's own list is handed to the uploader rather than a copy.
            uploader.uploadAll((ArrayList<String>) pictureAdapter.getPictures());
        });

        // onStart shows loading and both outcomes dismiss it; success then goes on to
        // submitPictures with the uploaded list.
        uploader.setListener(new BatchUploader.BatchUploadListener() {
            @Override
            public void onFailure() {
                dismissLoading();
                showToast("上传失败");
            }

            @Override
            public void onSuccess(ArrayList<String> images) {
                dismissLoading();
                submitPictures(images);
            }

            @Override
            public void onStart() {
                showLoading();
            }
        });
    }

    @Override
    protected void initStatusBar() {
        com.jaeger.library.StatusBarUtil.setTranslucentForImageView(context, 0, null);
        com.jaeger.library.StatusBarUtil.setLightMode(this);

        submitButton = findViewById(R.id.submit);

        recyclerView = findViewById(R.id.recyclerView);
        // Three columns, so pictures fill the grid row by row, three to a row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        pictureAdapter = new UploadPictureAdapter();
        recyclerView.setAdapter(pictureAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_picture;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * Only three request and result pairs are handled: 1000 with RESULT_OK appends the photo, 4000
     * with the custom 2001 appends the picker's picks, and 3000 with 3001 replaces the list. Any
     * other pair, such as a cancelled camera, leaves the grid unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
//        相机拍照返回的url
        if (requestCode == 1000
            && resultCode == Activity.RESULT_OK) {
            String imagePath = photoUri.getPath();
            pictureAdapter.getPictures().add(imagePath);
            pictureAdapter.notifyDataSetChanged();
        }
        // 相册返回的url
        if (requestCode == 4000
            && resultCode == 2001) {
            // The picker returns its selection through the StringHistory singleton rather than
            // through the result Intent, so data is not read here.
            List<String> items = StringHistory.getInstance().getItems();
            pictureAdapter.getPictures().addAll(items);
            pictureAdapter.notifyDataSetChanged();
        }

        if (requestCode == 3000
            && resultCode == 3001) {
            // chooseImage holds the full list after the detail screen has edited it, hence clear
            // and then addAll rather than appending.
            ArrayList<String> chooseImages = data.getStringArrayListExtra("chooseImage");
            pictureAdapter.getPictures().clear();
            pictureAdapter.getPictures().addAll(chooseImages);
            pictureAdapter.notifyDataSetChanged();
        }
    }
}
