/*
 * Mirrors the text of one input field into the first four TextView children of a container, one
 * character each, and returns the typed text through getText.
 */
package com.solrazo.meishupai.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrazo.meishupai.R;

/**
 * Description: 自定义四位数验证码输入框
 *
 */

public class ISMSCodeInput extends LinearLayout {

    private EditText codeInput;
    private LinearLayout codeTextContainer;

    public ISMSCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.view_i_sms_code_input, this);

        initViews();
    }

    private void initViews() {
        codeInput = findViewById(R.id.codeInput);
        codeTextContainer = findViewById(R.id.codeText);

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears all four boxes first, so deleting a character empties its box; the
                // container must have at least four TextView children.
                for (int i = 0; i < 4; i++) {
                    ((TextView)codeTextContainer.getChildAt(i)).setText("");
                }

                String text = s.toString();
                for (int i = 0; i < text.length(); i++) {
                    String str = text.substring(i, i+1);
                    // Characters past the fourth are not shown: typing 12345 fills the boxes with
                    // 1, 2, 3 and 4, while the field still holds all five.
                    if (i < 4) {
                        ((TextView)codeTextContainer.getChildAt(i)).setText(str);
                    }
                }
            }
        });
    }

    public String getText() {
        // Returns the field's whole text with surrounding whitespace trimmed, including any
        // characters past the fourth.
        return codeInput.getText().toString().trim();
    }
}
