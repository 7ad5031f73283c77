/*
 * Lets the user draw a note on a PaintView, save it as a JPEG, upload it and hand the resulting
 * picture back to the screen that opened it. Saving names the file from FileUtil.timestamp(), the
 * upload's success URL reaches presenter.addNote through handler, and showPicture returns the
 * PictureMediaBean with result code 2001, the code ClassNotesActivity checks for on its request
 * 2000. Back, whether from the header or the system button, goes through confirmExit, so a canvas
 * with strokes asks before the screen closes.
 */
package com.solrazo.meishupai.ui.classnotes;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solrazo.meishupai.R;
import com.solrazo.meishupai.customview.HeadView;
import com.solrazo.meishupai.customview.PaintView;
import com.solrazo.meishupai.dialog.ConfirmDialogBuilder;
import com.solrazo.meishupai.model.PictureMediaBean;
import com.solrazo.meishupai.ui.classnotes.presenter.ClassNotesPresenter;
import com.solrazo.meishupai.ui.main.BaseActivity;

import app.api.OssUploader;
import app.media.FileUtil;
import app.media.HeadViewHelper;
import app.media.ToastUtil;
import app.media.WeakCallbackHandler;
import com.jaeger.library.StatusBarUtil;

import java.util.List;
import java.util.UUID;

public class AddDrawingBoardActivity extends BaseActivity implements ClassNotesPresenter.ClassNotesView {
    private HeadView headView;
    private PaintView paintView;
    private ClassNotesPresenter presenter;
    private String fileName;
    /**
     * Runs presenter.addNote with the uploaded URL carried in msg.obj; returning true marks the
     * message as handled.
     */
    private Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            presenter.addNote((String) msg.obj);
            return true;
        }
    };
    private Handler handler = new WeakCallbackHandler(handlerCallback);

    @Override
    protected void initListeners() {
        HeadViewHelper.HeadViewHelperBuilder builder = new HeadViewHelper.HeadViewHelperBuilder();
        builder.setOnBackListener(() -> confirmExit());
        builder.setOnSaveListener(() -> saveDrawing());
        builder.setOnClearListener(() -> clearCanvas());

        HeadViewHelper helper = builder.build();
        headView.setOnHeaderListener(helper);
    }

    private void clearCanvas() {
        paintView.clear();
        ToastUtil.showToast("清除成功");
    }

    private void confirmExit() {
        // Only asks when paintView reports strokes; an empty canvas closes at once.
        if (paintView.hasDrawing()) {
            ConfirmDialogBuilder builder = new ConfirmDialogBuilder();
            builder.setMessage("您的笔记还没有保存，确认返回？");

            // Only 1 (the positive button) confirms the exit; 0 leaves the screen open.
            builder.show(this, i -> {
                if (i == 1) {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * 保存涂鸦
     */
    private void saveDrawing() {
        fileName = FileUtil.timestamp();
        boolean result = paintView.save(FileUtil.drawingDirectory().getPath(), fileName + ".jpg");

        // A false result from save is treated as an empty canvas, so the user is asked to draw
        // first and nothing is uploaded.
        if (result) {
            uploadImage(paintView.getSavePath());
        } else {
            ToastUtil.showToast("请记录笔记后再保存");
        }
    }

    private void uploadImage(String imagePath) {
        UUID uuid = UUID.randomUUID();

        OssUploader.getInstance().uploadCustomerFile(context, imagePath, uuid, new OssUploader.OssUploadListener() {
            @Override
            public void onSuccess(String url) {
                // The URL is posted as a message instead of calling addNote here, so
                // handlerCallback makes the call on the handler's thread.
                Message message = new Message();
                message.obj = url;
                handler.sendMessage(message);
            }

            // A failure sends no message, so addNote never runs; the screen stays open and says so
            // on the UI thread.
            @Override
            public void onFailure(String errorMessage) {
                runOnUiThread(() -> ToastUtil.showToast("上传失败"));
            }
        });
    }

    @Override
    protected void initStatusBar() {
        // Besides styling the status bar, this looks up the header and canvas views, so the other
        // setup methods that use headView and paintView depend on it having run.
        StatusBarUtil.setTranslucentForImageView(context, 0, null);
        StatusBarUtil.setLightMode(this);

        headView = findViewById(R.id.hv_header);
        paintView = findViewById(R.id.paintView);
        paintView.setPaintColor(getResources().getColor(R.color.color_222222));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_drawing_board;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // This activity is passed as both constructor arguments; of its ClassNotesView callbacks,
        // only showPicture acts.
        presenter = new ClassNotesPresenter(this, this);
    }

    @Override
    public void showError() {

    }

    @Override
    public void showPicture(PictureMediaBean picture) {
        ToastUtil.showToast("上传成功");
        Intent intent = new Intent();
        // Result code 2001 and the drawPath extra are what ClassNotesActivity checks when its
        // request 2000 returns; there the picture is inserted at the top of the grid.
        intent.putExtra("drawPath", picture);
        setResult(2001, intent);
        finish();
    }

    @Override
    public void showNotes(List<PictureMediaBean> notes) {

    }

    @Override
    public void onDeleted() {

    }

    @Override
    public void onBackPressed() {
        // The system back button takes the same confirmation path as the header's back action.
        confirmExit();
    }
}
