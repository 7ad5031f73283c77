/*
 * A RecyclerView that stops intercepting touches once a second finger lands, so a child can handle
 * multi-finger gestures instead of the list scrolling. The flag is set on ACTION_POINTER_DOWN and
 * cleared on ACTION_UP or ACTION_CANCEL. Both methods update it, so it also resets when a child
 * owns the gesture and onInterceptTouchEvent is not consulted.
 */
package com.solrazo.meishupai.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class PreviewRecyclerView extends RecyclerView {

    private boolean interceptingTouch; // 标记是否处于多点触摸状态

    public PreviewRecyclerView(Context context) {
        super(context);
    }

    public PreviewRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // 多点触摸事件，标记多点触摸状态
                interceptingTouch = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                interceptingTouch = false;
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // 多点触摸事件，标记多点触摸状态
                interceptingTouch = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                interceptingTouch = false;
                break;
        }

        // Lifting one of several fingers (ACTION_POINTER_UP) leaves the flag set, so the rest of
        // that gesture stays with the child.
        if (interceptingTouch) {
            // 多点触摸时不拦截，交给子View处理
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }
}
