/*
 * Lets the user compose a review for the homework whose id arrives in the intent, made of text
 * plus either one recorded voice clip or a set of pictures, and posts it. Recording a voice
 * disables the picture button, and adding pictures disables the voice button. submitReview checks
 * for the voice first and sends pictures only when there is none. Every change to the text, the
 * voice or the picture list goes through refreshSendState, which enables the header send action
 * only when something is present. On send, media are uploaded first and postReview posts a JSON
 * body with their remote paths; success broadcasts an EventBus event and closes the screen.
 */
package com.solrazo.meishupai.ui.teacherreviews;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.customview.HeadView;
import com.solrazo.meishupai.model.MessageEvent;
import com.solrazo.meishupai.model.ResultBean;
import com.solrazo.meishupai.ui.main.App;
import com.solrazo.meishupai.ui.main.BaseActivity;
import com.solrazo.meishupai.ui.material.MaterialDetailActivity;
import com.solrazo.meishupai.ui.teacherreviews.adapter.PublishedReviewAdapter;
import com.solrazo.meishupai.videoplayer.ijk.IjkPlayer;
import com.solrazo.meishupai.videoplayer.player.AbstractPlayer;

import app.api.ServerApiClient;
import app.api.BatchUploader;
import app.api.NetworkRequest;
import app.api.OssUploader;
import app.dialog.ChoiceDialog;
import app.dialog.RecordDialog;
import app.media.CallbackConfig;
import app.media.FileUtil;
import app.media.HeadViewHelper;
import app.media.ImageLoader;
import app.media.StringHistory;
import app.media.TightGridDecoration;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class PublishedReviewActivity extends BaseActivity implements View.OnClickListener {

    private SimpleDraweeView voiceCover;
    private TextView voiceTime;

    private HeadView headView;
    private ImageView voiceButton;
    private ImageView pictureButton;
    private ImageView deleteVoiceButton;
    private EditText reviewEdit;

    private LinearLayout voiceLayout;

    /**
     * Created on first playback and set back to null on release, so playVoice builds a new one
     * after clearVoice.
     */
    private IjkPlayer player;
    /**
     * Local file paths of the chosen pictures. The adapter holds this same list, and it is passed
     * whole to the viewer and to the batch uploader.
     */
    private List<String> pictures = new ArrayList<>();

    /**
     * Target of the current camera capture, set just before the camera starts and read when
     * request 1000 returns.
     */
    private Uri cameraUri;

    private PublishedReviewAdapter pictureAdapter;

    private RecyclerView pictureList;

    private int voiceSeconds;
    /**
     * Non-null only while a recording is attached. refreshSendState and submitReview treat it as
     * the voice-mode flag.
     */
    private String voicePath;

    public int homeworkId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_published_review;
    }

    @Override
    protected void initStatusBar() {
        // Besides styling the status bar, this binds all the views. initListeners and
        // initPictureList dereference them, so this must have run first.
        StatusBarUtil.setTranslucentForImageView(context, Color.TRANSPARENT, null);
        StatusBarUtil.setLightMode(this);
        this.headView = findViewById(R.id.hv_header);
        this.pictureButton = findViewById(R.id.iv_picture);
        this.voiceButton = findViewById(R.id.iv_record);
        this.deleteVoiceButton = findViewById(R.id.iv_audio_delete);
        this.voiceCover = findViewById(R.id.sdv_audio);
        this.voiceLayout = findViewById(R.id.ll_voice);
        this.voiceTime = findViewById(R.id.tv_audio_time);
        this.reviewEdit = findViewById(R.id.edt_review);
        pictureList = findViewById(R.id.rv_picture);
    }

    @Override
    protected void initListeners() {
        // Uses pictureAdapter, which initPictureList creates from initData, so that must have run
        // first. A tapped thumbnail opens the viewer with the whole list and the position, and its
        // result under request 3000 replaces the list.
        CallbackConfig.CallbackBuilder pictureListenerBuilder = new CallbackConfig.CallbackBuilder();
        pictureListenerBuilder.setChangeListener(new CallbackConfig.ChangeListener() {
            @Override
            public void onChanged(int position) {
                Intent intent = new Intent(App.getInstance(), MaterialDetailActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("showCode", 2);
                intent.putExtra("showImage", (Serializable) pictures);
                startActivityForResult(intent, 3000);
            }
        });
        CallbackConfig config = pictureListenerBuilder.build();
        pictureAdapter.setListener(config);
        reviewEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-evaluated on every text change so the send action follows whether the text is
                // blank.
                refreshSendState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        HeadViewHelper.HeadViewHelperBuilder headViewHelperBuilder = new HeadViewHelper.HeadViewHelperBuilder();
        headViewHelperBuilder.setBackListener(this::finish);
        headViewHelperBuilder.setSendListener(
                () -> {
                    submitReview();
                }
        );
        HeadViewHelper headViewHelper = headViewHelperBuilder.build();
        headView.setOnHeaderListener(headViewHelper);
        // Starts disabled because nothing has been entered yet.
        headView.setSendState(false);
        voiceButton.setOnClickListener(this);
        pictureButton.setOnClickListener(this);
        deleteVoiceButton.setOnClickListener(this);
        voiceCover.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // homeworkId is 0 when the "id" extra is absent.
        this.homeworkId = getIntent().getIntExtra("id", 0);
        initPictureList();
    }

    private void initPictureList() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        this.pictureList.addItemDecoration(new TightGridDecoration(this));
        this.pictureList.setLayoutManager(gridLayoutManager);
        this.pictureAdapter = new PublishedReviewAdapter(this, pictures);
        this.pictureList.setAdapter(pictureAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: the file URI's path is the local path of the captured photo, and it is
        // appended to the list.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            this.pictures.add(this.cameraUri.getPath());
            pictureAdapter.notifyDataSetChanged();
            updatePictureButtons();
            refreshSendState();
        }
        // Picker result: the chosen paths are read from the StringHistory singleton rather than
        // from the intent, then appended.
        if (requestCode == 2000 && resultCode == 2001) {
            List<String> images = StringHistory.getInstance().getItems();
            this.pictures.addAll(images);
            pictureAdapter.notifyDataSetChanged();
            updatePictureButtons();
            refreshSendState();
        }
        // Viewer result: the returned list replaces the current one, so pictures removed in the
        // viewer disappear here too.
        if (requestCode == 3000 && resultCode == 3001) {
            ArrayList<String> images = data.getStringArrayListExtra("chooseImage");
            this.pictures.clear();
            this.pictures.addAll(images);
            pictureAdapter.notifyDataSetChanged();
            updatePictureButtons();
            refreshSendState();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_audio_delete:
                // Re-checks send after clearing, since the voice may have been the only content.
                clearVoice();
                refreshSendState();
                break;
            case R.id.iv_picture:
                showImageSourceDialog();
                break;
            case R.id.iv_record:
                RecordDialog.RecordDialogBuilder recordDialogBuilder = new RecordDialog.RecordDialogBuilder();
                recordDialogBuilder.setListener(
                        new RecordDialog.RecordFinishListener() {
                            @Override
                            public void onRecorded(String path, int seconds) {
                                // A finished recording switches to voice mode. The picture button
                                // is disabled, and the voice row is shown with its length in
                                // seconds, for example 12 as "12s".
                                voiceSeconds = seconds;
                                voicePath = path;
                                voiceTime.setText(seconds + "s");
                                voiceButton.setClickable(true);
                                pictureButton.setClickable(false);
                                voiceButton.setImageResource(R.mipmap.icon_review_voice_selected);
                                pictureButton.setImageResource(R.mipmap.icon_review_picture_desabled);
                                voiceLayout.setVisibility(View.VISIBLE);
                                refreshSendState();
                            }
                        }
                );
                recordDialogBuilder.create(this).show();
                break;
            case R.id.sdv_audio:
                playVoice();
                break;
        }
    }

    // A recorded voice is uploaded first, otherwise the pictures; the review is posted with the uploaded paths
    private void submitReview() {
        if (voicePath != null) {
            // Voice branch: one audio upload, after which the text, the duration and the remote
            // path are posted. The duration sent is voiceSeconds from the recorder, not the
            // seconds passed back by the upload.
            showLoading();
            OssUploader.getInstance().uploadAudio(
                    voicePath,
                    new OssUploader.AudioUploadListener() {
                        @Override
                        public void onFailure(String error) {
                            // The upload listener is called off the main thread.
                            runOnUiThread(() -> {
                                dismissLoading();
                                showToast("上传失败");
                            });
                        }

                        @Override
                        public void onSuccess(String remotePath, int seconds) {
                            dismissLoading();
                            HashMap<String, Object> requestData = new HashMap<>();
                            requestData.put("text", reviewEdit.getText().toString());
                            requestData.put("Seconds", voiceSeconds);
                            requestData.put("sound", remotePath);
                            postReview(requestData);
                        }
                    },
                    0
            );
        } else {
            // Picture branch: all local paths are uploaded as a batch, and the returned remote
            // paths are posted under "img". With no media at all, only the text is posted.
            if (pictures.size() > 0) {
                BatchUploader uploader = new BatchUploader();
                uploader.setListener(new BatchUploader.BatchUploadListener() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(ArrayList<String> remotePaths) {
                        dismissLoading();
                        HashMap<String, Object> requestData = new HashMap<>();
                        requestData.put("text", reviewEdit.getText().toString());
                        requestData.put("img", remotePaths);
                        postReview(requestData);
                    }

                    @Override
                    public void onFailure() {
                        dismissLoading();
                        showToast("上传失败");
                    }
                });
                // The cast holds because pictures is created as an ArrayList.
                uploader.uploadAll((ArrayList<String>) pictures);
            } else {
                HashMap<String, Object> requestData = new HashMap<>();
                requestData.put("text", reviewEdit.getText().toString());
                postReview(requestData);
            }
        }
    }

    private void showImageSourceDialog() {
        ChoiceDialog.ChoiceDialogBuilder builder = new ChoiceDialog.ChoiceDialogBuilder();
        builder.setItems(new String[]{"拍照", "从手机相册选择"});
        builder.setListener(
                which -> {
                    // Option 0 takes a photo into a timestamp-named JPEG in the picture directory.
                    // Option 1 opens the picker and passes it the current picture count.
                    if (which == 0) {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        String filename = FileUtil.timestamp() + ".jpg";
                        // Kept in a field because the camera branch of onActivityResult takes the
                        // path from cameraUri rather than from the result intent.
                        cameraUri = Uri.parse("file://" + FileUtil.pictureDirectory() + "/" + filename);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                        startActivityForResult(cameraIntent, 1000);
                    }
                    if (which == 1) {
                        Intent pictureIntent = new Intent(App.getInstance(), SelectPictureActivity.class);
                        pictureIntent.putExtra("size", pictures.size());
                        startActivityForResult(pictureIntent, 2000);
                    }
                }
        );
        builder.setTextColor(R.color.color_222222);
        builder.create(this).show();
    }

    private void playVoice() {
        if (player == null) {
            player = new IjkPlayer(this);
            player.initPlayer();
        }
        // Toggles playback. A tap while playing stops and restores the idle cover. Otherwise the
        // player is reset and reloaded with voicePath each time, and the animated cover shows
        // until completion resets it.
        if (player.isPlaying()) {
            player.stop();
            ImageLoader.loadUri(voiceCover, Uri.parse("res:///" + R.drawable.voice_long_idle));
        } else {
            player.reset();
            player.setDataSource(voicePath, null);
            player.setPlayerEventListener(new AbstractPlayer.PlayerEventListener() {
                @Override
                public void onPrepared() {

                }

                @Override
                public void onCompletion() {
                    ImageLoader.loadUri(voiceCover, Uri.parse("res:///" + R.drawable.voice_long_idle));
                }

                @Override
                public void onError() {

                }

                @Override
                public void onInfo(int what, int extra) {

                }

                @Override
                public void onVideoSizeChanged(int width, int height) {

                }
            });
            player.prepareAsync();
            player.start();
            ImageLoader.loadResImage(voiceCover, R.drawable.gif_long);
        }
    }

    private void clearVoice() {
        // The player is released and nulled so the next playback starts fresh. voicePath must be
        // non-null here, since new File(null) throws NullPointerException.
        releasePlayer();
        voiceButton.setClickable(true);
        pictureButton.setClickable(true);
        voiceButton.setImageResource(R.mipmap.icon_review_voice);
        pictureButton.setImageResource(R.mipmap.icon_review_picture);
        voiceLayout.setVisibility(View.GONE);
        File audio = new File(voicePath);
        if (audio.exists()) {
            audio.delete();
        }
        // Nulling it leaves voice mode for refreshSendState and submitReview.
        voicePath = null;
    }

    private void updatePictureButtons() {
        // Any picture disables the voice button, and with none both buttons are enabled again.
        if (pictures.size() > 0) {
            voiceButton.setClickable(false);
            pictureButton.setClickable(true);
            voiceButton.setImageResource(R.mipmap.icon_review_voice_desabled);
            pictureButton.setImageResource(R.mipmap.icon_review_picture_selected);
        } else {
            voiceButton.setClickable(true);
            pictureButton.setClickable(true);
            voiceButton.setImageResource(R.mipmap.icon_review_voice);
            pictureButton.setImageResource(R.mipmap.icon_review_picture);
        }
    }

    private void refreshSendState() {
        // Text counts only after trimming, so a review of spaces alone keeps send disabled unless
        // a voice or picture is present.
        String text = this.reviewEdit.getText().toString().trim();
        if (voicePath != null || text.length() > 0 || this.pictures.size() > 0) {
            this.headView.setSendState(true);
        } else {
            this.headView.setSendState(false);
        }
    }

    private void releasePlayer() {
        // Set to null after release so a second call, here or from onDestroy, does nothing.
        if (this.player != null) {
            this.player.release();
            this.player = null;
        }
    }

    private void postReview(HashMap<String, Object> data) {
        Gson gson = new Gson();
        // The map is serialized to JSON and posted for homeworkId.
        String dataJson = gson.toJson(data);
        RequestBody bodyDataJson = ServerApiClient.jsonBody(dataJson);
        NetworkRequest.request(context, true, ServerApiClient.getApiService().publishReview(this.homeworkId, bodyDataJson),
                new NetworkRequest.RequestCallback() {
                    @Override
                    public void onSuccess(Object data, int requestCode) {
                        ResultBean result = (ResultBean) data;
                        // On status 0, result.data is broadcast on EventBus under a fixed message
                        // key before the screen closes.
                        if (result.status == 0) {
                            showToast("发布成功");
                            EventBus.getDefault().post(new MessageEvent<>().message("TeacherReviewsDetailActivity.COMMENT_SEND").data(result.data));
                            finish();
                        } else {
                            showToast("发布失败");
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int requestCode) {
                        showToast("发布失败");
                    }
                }
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player if one was created.
        releasePlayer();
    }
}
