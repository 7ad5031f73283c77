/*
 * Title bar with a back button, a title text and a content slot aligned to the right. The title
 * comes from the IMainTitle_title XML attribute or from setTitle. setTheme switches between white
 * icon and text on a mask background and dark icon and text on a transparent background.
 */
package com.solrazo.meishupai.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrazo.meishupai.R;

public class IMainTitle extends LinearLayout {

    private String title;

    private TextView titleText;
    private RelativeLayout contentLayout;
    private ImageView backButton;

    public IMainTitle(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.view_i_main_title, this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IMainTitle);
        // The title attribute is read, and the array is recycled straight after.
        title = typedArray.getString(R.styleable.IMainTitle_title);
        typedArray.recycle();

        initViews();
    }

    private void initViews() {
        titleText = findViewById(R.id.title);
        contentLayout = findViewById(R.id.content);
        backButton = findViewById(R.id.back);

        // An empty or missing attribute keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    /**
     * The view must be added before its layout params are cast: addView gives it RelativeLayout
     * params, which then receive the rule aligning it to the right edge.
     */
    public void addContent(View view) {
        contentLayout.addView(view);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    }

    /**
     * WHITE pairs the white back icon and white text with the mask background; BLACK uses the dark
     * icon, dark text and a transparent background.
     */
    public void setTheme(TitleTheme theme) {
        switch (theme) {
            case WHITE: {
                backButton.setImageResource(R.mipmap.btn_back_write);
                titleText.setTextColor(getResources().getColor(R.color.white));
                setBackgroundResource(R.mipmap.mask_on);
            } break;
            case BLACK: {
                backButton.setImageResource(R.mipmap.btn_back);
                titleText.setTextColor(getResources().getColor(R.color.color_222222));
                setBackgroundColor(getResources().getColor(R.color.transparent));
            } break;
        }
    }

    public void setTitle(String title) {
        // A null or empty title is ignored, leaving the current text in place.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    public enum TitleTheme {
        WHITE,
        BLACK
    }

}
