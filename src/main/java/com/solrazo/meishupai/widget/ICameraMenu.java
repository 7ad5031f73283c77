/*
 * Inflates the camera menu layout into itself and wires the album and shutter buttons to a
 * MenuListener set through setOptions. The template model is read from the chooser at tap time, so
 * each callback gets whatever template is current then.
 */
package com.solrazo.meishupai.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.CameraTemplateModel;

/**
 * The camera's bottom menu: the template chooser above the album and shutter buttons. Both buttons
 * hand the chooser's current template model to the listener.
 */
public class ICameraMenu extends LinearLayout {

    private ICameraTemplate cameraTemplate;
    private TextView albumButton;
    private MenuListener listener;

    public ICameraMenu(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.view_i_camera_menu, this);

        cameraTemplate = findViewById(R.id.cameraTemplate);
        albumButton = findViewById(R.id.album);
        // Clicks call the listener directly, so setOptions has to be called before the menu can be
        // tapped.
        albumButton.setOnClickListener(v -> listener.onSelectPicture(cameraTemplate.getTemplateModel()));
        findViewById(R.id.shutter).setOnClickListener(v -> listener.onTakePhoto(cameraTemplate.getTemplateModel()));
    }

    /**
     * WHITE lays the menu over the full-screen preview; BLACK puts it on a white background.
     */
    public void setTheme(MenuTheme theme) {
        // Both colors follow one flag: WHITE gives white album text, and BLACK gives color_222222
        // text.
        setBackgroundColor(getResources().getColor(theme == MenuTheme.WHITE ? R.color.transparent : R.color.white));
        albumButton.setTextColor(getResources().getColor(theme == MenuTheme.WHITE ? R.color.white : R.color.color_222222));
    }

    public void setOptions(MenuListener listener) {
        this.listener = listener;
    }

    public enum MenuTheme {
        BLACK,
        WHITE
    }

    public interface MenuListener {
        void onSelectPicture(CameraTemplateModel model);

        void onTakePhoto(CameraTemplateModel model);
    }
}
