/*
 * Records a voice clip of up to 180 seconds from the microphone into an audio folder under the
 * app's external files directory, lets the user play it back, and hands the path and length to
 * RecordFinishListener on confirm. A single record button drives toggleRecording: it starts
 * recording, then stops it, and once a clip exists it starts and stops playback. A java.util.Timer
 * counts seconds on its own thread and posts to handler, which updates the counter on the dialog's
 * thread and stops recording at the limit. dismiss always stops the recorder and the player, and
 * deletes the file unless the confirm button was pressed.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.videoplayer.ijk.IjkPlayer;
import com.solrazo.meishupai.videoplayer.player.AbstractPlayer;

import app.media.ImageLoader;
import app.media.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class RecordDialog extends Dialog implements View.OnClickListener {

    public interface RecordFinishListener {
        void onRecorded(String file, int recordTime);
    }

    public static class RecordDialogBuilder {
        private RecordDialog dialog;
        private RecordFinishListener listener;

        public RecordDialogBuilder setListener(RecordFinishListener listener) {
            this.listener = listener;

            return this;
        }

        public RecordDialog create(Context context) {
            dialog = new RecordDialog(context, this);

            return dialog;
        }
    }

    private RecordDialogBuilder builder;

    private TextView titleView;
    private TextView timeView;
    private SimpleDraweeView recordView;
    private ImageView deleteView;
    private ImageView sureView;

    private IjkPlayer player;

    private int seconds; //已录制时间 最大180S

    private boolean recording; //当前是否处于录制状态
    private MediaRecorder recorder;

    private Timer timer;
    private TimerTask timerTask;

    private String filePath; //文件路径全称
    private String fileName; //文件名
    /**
     * Set only by the confirm button; dismiss keeps the recorded file when this is true and
     * deletes it otherwise.
     */
    private boolean confirmed;
    private boolean hasRecorded; //是否录制过
    private Context context;

    /**
     * Bound to the Looper of the thread that builds the dialog, so ticks from the Timer thread
     * reach the views on that thread.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            timeView.setText(String.valueOf(seconds));

            // At 180 seconds recording stops here; recording is cleared afterwards because this
            // path does not go through toggleRecording, which normally flips it.
            if (seconds >= 180) {
                onRecordFinished();
                recording = false;
            }

            return false;
        }
    });

    private RecordDialog(Context context, int themeResId, RecordDialogBuilder builder) {
        super(context, themeResId);

        setContentView(R.layout.view_recording_dialog);

        this.builder = builder;

        this.context = context;

        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            getWindow().setAttributes(params);
        }

        setCanceledOnTouchOutside(true);

        initView(context);
    }

    private RecordDialog(Context context, RecordDialogBuilder builder) {
        this(context, R.style.app_dialog, builder);
    }

    private void initView(Context context) {
        titleView = findViewById(R.id.tv_title);
        recordView = findViewById(R.id.sdv_record);
        timeView = findViewById(R.id.tv_time);
        deleteView = findViewById(R.id.iv_delete);
        sureView = findViewById(R.id.iv_sure);

        recordView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        sureView.setOnClickListener(this);
    }

    private void toggleRecording() {
        // Once a clip exists, the button only plays and stops it; making a new recording needs the
        // delete button first.
        if (hasRecorded) {
            //已录制 则按钮变成播放

            togglePlayback();
        } else {
            //未曾录制

            if (recording) {
                //录制中 点击则结束录制

                onRecordFinished();
            } else {
                //未录制 点击则开始录制

                startRecording();
                // startRecording leaves recorder null when it fails, so returning here keeps
                // recording false and the idle icon in place.
                if (recorder == null) {
                    return;
                }
                ImageLoader.loadUri(recordView, Uri.parse("res:///" + R.mipmap.record_recording));
                titleView.setText("录音中");
            }

            // Flipped after both branches: it becomes true after a successful start and false
            // after finishing.
            recording = !recording;
        }
    }

    /**
     * hasRecorded is set first and cleared again when stopping fails, since the file is then
     * deleted and there is nothing to play or keep.
     */
    private void onRecordFinished() {
        //录制结束

        hasRecorded = true;
        // stopRecording clears hasRecorded when MediaRecorder.stop fails, which is how the check
        // below notices a failed clip.
        stopRecording();
        if (!hasRecorded) {
            ImageLoader.loadResizedImage(recordView, "res:///" + R.mipmap.record_idle, 0);
            titleView.setText("点击录音");
            ToastUtil.showToast("录音失败");
            return;
        }
        ImageLoader.loadUri(recordView, Uri.parse("res:///" + R.drawable.voice_round_idle));
        titleView.setText("点击播放");
        deleteView.setVisibility(View.VISIBLE);
        sureView.setVisibility(View.VISIBLE);
    }

    private void togglePlayback() {
        // The player is created on first playback and reused until releasePlayer clears it.
        if (player == null) {
            player = new IjkPlayer(context);
            player.initPlayer();
        }

        // A tap while playing stops playback and shows the idle icon; otherwise playback starts
        // again from the file.
        if (player.isPlaying()) {
            player.stop();
            ImageLoader.loadUri(recordView, Uri.parse("res:///" + R.drawable.voice_round_idle));
        } else {
            // reset clears the previous source so setDataSource can be called again on a reused
            // player.
            player.reset();
            player.setDataSource(filePath, null);
            player.setPlayerEventListener(new AbstractPlayer.PlayerEventListener() {
                @Override
                public void onPrepared() {

                }

                @Override
                public void onCompletion() {
                    // Puts the idle icon back when the clip plays to its end.
                    ImageLoader.loadUri(recordView, Uri.parse("res:///" + R.drawable.voice_round_idle));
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
            // The animated icon stays until a stop or a completion swaps it back.
            ImageLoader.loadResImage(recordView, R.drawable.gif_round);
        }
    }

    private void releasePlayer() {
        //播放资源回收
        if (player != null) {
            // Setting player to null makes the next playback build a new instance.
            player.release();
            player = null;
        }
    }

    /**
     * Does nothing when recorder and timer are already null, so dismiss and the delete button can
     * call it in any state.
     */
    private void stopRecording() {
        try {
            if (recorder != null) {
                recorder.stop();
                recorder.release();
                recorder = null;
            }

            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (RuntimeException e) {
            // MediaRecorder.stop throws a RuntimeException when no valid data was captured; the
            // recorder is then reset and released, the timer is cancelled here because the try
            // skipped that step, and the partial file is removed.
            recorder.reset();
            recorder.release();
            recorder = null;

            if (timer != null) {
                timer.cancel();
                timer = null;
            }

            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            // Tells onRecordFinished that there is no usable clip.
            hasRecorded = false;
        }
    }

    /**
     * Removes only the file on disk; filePath keeps its value.
     */
    public void deleteRecordFile() {
        if (filePath != null) {
            File file = new File(filePath);

            if (file.exists()) {
                file.delete();
            }
        }
    }

    public void startRecording() {
        // The counter starts again from 0 for each recording.
        seconds = 0;

        if (recorder == null) {
            recorder = new MediaRecorder();
        }

        try {
            // 设置录音的声音来源
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // 设置录制的声音的输出格式
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            // 设置声音编码格式
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

            // Named from the current time in the pattern yyyyMMdd_HHmmss, followed by .aac.
            fileName = DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) + ".aac";

            // The audio folder under getExternalFilesDir(null) is created first so the output file
            // can be created inside it.
            File audioPath = new File(context.getExternalFilesDir(null) + "/audio/");

            if (!audioPath.exists()) {
                audioPath.mkdirs();
            }

            filePath = context.getExternalFilesDir(null) + "/audio/" + fileName;
            recorder.setOutputFile(filePath);

            recorder.prepare();
            recorder.start();
        } catch (RuntimeException | IOException e) {
            // Any setup failure releases the recorder and sets it to null, which both the check
            // below and toggleRecording read as failure.
            Log.i("failed!", String.valueOf(e.getMessage()));
            recorder.release();
            recorder = null;
        }

        if (recorder == null) {
            ToastUtil.showToast("录音失败");
            return;
        }

        // A new Timer and task are made only when no timer exists; stopRecording sets the timer to
        // null, so each recording gets a fresh pair.
        if (timer == null) {
            timer = new Timer();

            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread; the message carries no data and only wakes handler
                    // so it shows the new seconds value.
                    seconds++;

                    Message message = new Message();

                    handler.sendMessage(message);
                }
            };
        }

        // The first tick comes after one second and then one every second, so the counter shows
        // whole elapsed seconds.
        timer.schedule(timerTask, 1000, 1000);
    }

    @Override
    public void dismiss() {
        // The window closes first, then recording and playback are stopped.
        super.dismiss();

        stopRecording();
        releasePlayer();

        // Without a confirm, the recorded file is discarded.
        if (!confirmed) {
            deleteRecordFile();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sdv_record:
                toggleRecording();
                break;
            // Puts the dialog back in its starting state, so the next tap on the record button
            // starts a new recording.
            case R.id.iv_delete:
                stopRecording();
                releasePlayer();
                deleteRecordFile();
                seconds = 0;
                hasRecorded = false;
                sureView.setVisibility(View.GONE);
                deleteView.setVisibility(View.GONE);
                ImageLoader.loadResizedImage(recordView, "res:///" + R.mipmap.record_idle, 0);
                timeView.setText(String.valueOf(seconds));
                titleView.setText("点击录音");

                ToastUtil.showToast("删除成功");
                break;
            case R.id.iv_sure:
                //确定
                confirmed = true;
                // confirmed is set before dismiss so the file survives; the listener, which must
                // be set, is called after the dialog closes with the path and the counted seconds.
                dismiss();
                builder.listener.onRecorded(filePath, seconds);
                break;
        }
    }
}
