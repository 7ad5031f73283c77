/*
 * Lays out one styled TextView per item in a wrapping flow. setLabels rebuilds every view from
 * scratch and the provider supplies each text. A single click listener, read at tap time, receives
 * the view, its item and its index, so it may be set before or after the labels.
 */
package com.solrazo.meishupai.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solrazo.meishupai.R;
import com.zhy.view.flowlayout.FlowLayout;

import app.media.ScreenMetrics;

import java.util.List;

/**
 * 标签列表: one TextView per item, in rows that wrap. The provider gives each label's text; a tap
 * reports the label, its item and its index.
 */
public class MyLabelsView extends FlowLayout {

    private OnLabelClickListener labelClickListener;

    public MyLabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        removeAllViews();
        // Old labels are removed first, so a null list leaves the view empty.
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.size(); i++) {
            T data = labels.get(i);
            // This copy lets the click lambda capture this item's index, since the loop variable
            // itself cannot be captured.
            int position = i;
            TextView label = new TextView(getContext());
            label.setBackgroundResource(R.drawable.radius_16_border_1_e3e3e3);
            label.setTextColor(getResources().getColor(R.color.color_666666));
            label.setPadding(ScreenMetrics.dpToPx(10), ScreenMetrics.dpToPx(4), ScreenMetrics.dpToPx(10), ScreenMetrics.dpToPx(4));
            // The provider gets the TextView already styled and can style it further; the text it
            // returns is set afterwards.
            label.setText(provider.getLabelText(label, position, data));
            label.setOnClickListener(v -> {
                if (labelClickListener != null) {
                    labelClickListener.onLabelClick(label, data, position);
                }
            });
            MarginLayoutParams params = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Right and bottom margins of 10dp space the labels within a row and the rows from
            // each other.
            params.setMargins(0, 0, ScreenMetrics.dpToPx(10), ScreenMetrics.dpToPx(10));
            addView(label, params);
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        labelClickListener = listener;
    }

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public interface OnLabelClickListener {
        /**
         * data arrives as Object, so a listener must cast it back to the item type it gave
         * setLabels.
         */
        void onLabelClick(TextView label, Object data, int position);
    }
}
