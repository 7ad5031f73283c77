/*
 * Edit text that keeps its caret at the end of the text: any collapsed selection is moved there,
 * while a selected range is left alone.
 */
package com.solrazo.meishupai.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Description: 验证码编辑框
 *
 */

public class ICodeEditText extends AppCompatEditText {
    public ICodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (selStart == selEnd) {
            if (getText() != null) {
                setSelection(getText().toString().length());
            }
        }
    }
}
