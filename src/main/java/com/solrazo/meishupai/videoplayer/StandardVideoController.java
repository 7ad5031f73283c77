/*
 * Overlays the video and fans events out to every added VodControlView. A click on the controller
 * flips one shared shown flag and pushes it to all components. Play states from VideoView are
 * forwarded to each component in the order the components were added. The player and the seek
 * permission are kept here and pushed to every component whenever either changes, so a component
 * added before setMediaPlayer still gets the player later.
 */
package com.solrazo.meishupai.videoplayer;

import android.content.Context;
import android.widget.FrameLayout;

import com.solrazo.meishupai.videoplayer.component.VodControlView;
import com.solrazo.meishupai.videoplayer.player.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放控制器：盖在画面上，点击显示/隐藏控制组件，并把播放状态转给组件
 */
public class StandardVideoController extends FrameLayout {

    private final List<VodControlView> components = new ArrayList<>();
    private VideoView videoView;
    private boolean canChangePosition = true;
    /**
     * Starts true to match each component's own initial shown state.
     */
    private boolean showing = true;

    public StandardVideoController(Context context) {
        super(context);
        setOnClickListener(v -> {
            showing = !showing;
            for (VodControlView component : components) component.setShowing(showing);
        });
    }

    public void addControlComponent(VodControlView component) {
        components.add(component);
        component.attach(videoView, canChangePosition);
        addView(component, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 是否可以拖动进度
     */
    public void setCanChangePosition(boolean canChangePosition) {
        this.canChangePosition = canChangePosition;
        // attach sets the player and the seek permission together, so the current player is passed
        // again with the new flag.
        for (VodControlView component : components) component.attach(videoView, canChangePosition);
    }

    public void setMediaPlayer(VideoView videoView) {
        this.videoView = videoView;
        for (VodControlView component : components) component.attach(videoView, canChangePosition);
    }

    public void setPlayState(int playState) {
        for (VodControlView component : components) component.onPlayStateChanged(playState);
    }
}
