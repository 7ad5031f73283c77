/*
 * Inflates the three ratio buttons and maps each one to its ICameraView.CameraRatio value before
 * calling the listener.
 */
package com.solrazo.meishupai.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.solrazo.meishupai.R;

/**
 * The camera's ratio panel: 3:4, 1:1 and full screen. A tap reports the chosen ratio.
 */
public class ICameraRatio extends LinearLayout {

    private OnModeSelectListener listener;

    public ICameraRatio(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.view_i_camera_ratio, this);

        // The listener is read at tap time, so setOnModeSelect must be called before the panel can
        // be tapped; calling it again replaces the previous listener.
        findViewById(R.id.ratio34).setOnClickListener(v -> listener.onModeSelect(ICameraView.CameraRatio.RATIO_3_4));
        findViewById(R.id.ratio11).setOnClickListener(v -> listener.onModeSelect(ICameraView.CameraRatio.RATIO_1_1));
        findViewById(R.id.ratioFull).setOnClickListener(v -> listener.onModeSelect(ICameraView.CameraRatio.RATIO_FULL));
    }

    public void setOnModeSelect(OnModeSelectListener listener) {
        this.listener = listener;
    }

    public interface OnModeSelectListener {
        void onModeSelect(ICameraView.CameraRatio ratio);
    }
}
