/*
 * Bottom control bar for on-demand playback: a play/pause button, a seek bar and a
 * position/duration label, plus a thin progress line shown when the bar is hidden and that option
 * is on. StandardVideoController drives it through attach, setShowing and onPlayStateChanged. Each
 * play state restarts a once-a-second refresh that reads position and duration from VideoView.
 * Drags by the user on the seek bar are turned back into a seek in milliseconds.
 */
package com.solrazo.meishupai.videoplayer.component;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solrazo.meishupai.videoplayer.player.VideoView;

import java.util.Locale;

/**
 * 点播底部栏：播放/暂停、进度条、时间；底栏隐藏时可显示底部细进度条
 */
public class VodControlView extends FrameLayout implements SeekBar.OnSeekBarChangeListener {

    private final LinearLayout bottomBar;
    private final ImageView playButton;
    private final SeekBar seekBar;
    private final TextView timeView;
    private final ProgressBar bottomProgress;
    private VideoView videoView;
    private boolean showBottomProgress = true;
    private boolean showing = true;

    /**
     * Refreshes once, then re-posts itself every 1000 ms only while the player reports playing, so
     * a pause or completion leaves one last update on screen and ends the loop.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (videoView != null && videoView.isPlaying()) postDelayed(this, 1000);
        }
    };

    public VodControlView(Context context) {
        super(context);
        bottomBar = new LinearLayout(context);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setBackgroundColor(0x66000000);
        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        // Chooses by the player's state: playing pauses, paused resumes, and any other state goes
        // through VideoView.start, which prepares from scratch when idle or failed and does
        // nothing while preparing.
        playButton.setOnClickListener(v -> {
            if (videoView == null) return;
            if (videoView.getCurrentPlayState() == VideoView.STATE_PLAYING) videoView.pause();
            else if (videoView.getCurrentPlayState() == VideoView.STATE_PAUSED) videoView.resume();
            else videoView.start();
        });
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(this);
        timeView = new TextView(context);
        timeView.setTextColor(Color.WHITE);
        bottomBar.addView(playButton);
        bottomBar.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bottomBar.addView(timeView);
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        bottomProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bottomProgress.setVisibility(GONE);
        // Only 6 px tall, and hidden until setShowing decides it should appear.
        addView(bottomProgress, new LayoutParams(LayoutParams.MATCH_PARENT, 6, Gravity.BOTTOM));
    }

    /**
     * 底栏隐藏时是否显示底部进度条
     */
    public void showBottomProgress(boolean isShow) {
        showBottomProgress = isShow;
        // Re-applies the current shown flag so the new option takes effect at once.
        setShowing(showing);
    }

    public void attach(VideoView videoView, boolean canChangePosition) {
        this.videoView = videoView;
        // A disabled seek bar takes no drags, so no seek can come from this view.
        seekBar.setEnabled(canChangePosition);
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
        bottomBar.setVisibility(showing ? VISIBLE : GONE);
        // The thin line appears only when the bar is hidden and the option is on; for example,
        // hidden with the option off shows neither.
        bottomProgress.setVisibility(!showing && showBottomProgress ? VISIBLE : GONE);
    }

    public void onPlayStateChanged(int playState) {
        playButton.setImageResource(playState == VideoView.STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        // Removing any pending refresh first keeps at most one refresh chain running, however many
        // states arrive.
        removeCallbacks(progressTask);
        // Idle, which VideoView.release sends, clears the bar and label instead of starting a
        // refresh.
        if (playState == VideoView.STATE_IDLE) {
            seekBar.setProgress(0);
            bottomProgress.setProgress(0);
            timeView.setText("");
        } else {
            post(progressTask);
        }
    }

    private void updateProgress() {
        long duration = videoView.getDuration();
        long position = videoView.getCurrentPosition();
        // Percent of the whole, matching the default maximum of 100 on both bars; for example,
        // 45000 of 180000 ms gives 25. A zero duration, which is reported before preparation,
        // gives 0 instead of dividing by zero.
        int progress = duration > 0 ? (int) (position * 100 / duration) : 0;
        seekBar.setProgress(progress);
        bottomProgress.setProgress(progress);
        // For example, 45000 and 180000 ms read as 00:45/03:00.
        timeView.setText(format(position) + "/" + format(duration));
    }

    private static String format(long millis) {
        long seconds = millis / 1000;
        // Minutes are not wrapped into hours, so 6000 s reads as 100:00.
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user seek, because the refresh loop's own setProgress calls arrive
        // with fromUser false. For example, 25 on a 180000 ms video seeks to 45000 ms.
        if (fromUser && videoView != null) videoView.seekTo(videoView.getDuration() * progress / 100);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
