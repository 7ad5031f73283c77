/*
 * Text view built from XML attributes that passes every setText call unchanged to
 * AppCompatTextView.
 */
package com.solrazo.meishupai.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ITextView extends androidx.appcompat.widget.AppCompatTextView
{
    public ITextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    @Override
    public void setText(CharSequence text, BufferType type)
    {
        super.setText(text, type);
    }
}
