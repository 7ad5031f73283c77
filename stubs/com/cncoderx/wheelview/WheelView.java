// Stand-in for cncoderx WheelView (com.cncoderx.wheelview.WheelView): holds its items and a current
// index, draws the current item in the middle with its neighbours above and below, and turns by as
// many items as a vertical drag covers, calling the changed listener.
package com.cncoderx.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private final List<CharSequence> entries = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    private int currentIndex;
    private float downY;
    private OnWheelChangedListener listener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize(16 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        itemHeight = 40 * density;
    }

    public void setEntries(Collection<? extends CharSequence> entries) {
        this.entries.clear();
        this.entries.addAll(entries);
        setCurrentIndex(currentIndex);
        invalidate();
    }

    public CharSequence getCurrentItem() {
        return entries.isEmpty() ? null : entries.get(currentIndex);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /** Clamps the index to the items; a change is reported to the listener. */
    public void setCurrentIndex(int index) {
        int newIndex = Math.max(0, Math.min(index, entries.size() - 1));
        int oldIndex = currentIndex;
        currentIndex = newIndex;
        invalidate();
        if (oldIndex != newIndex && listener != null) listener.onChanged(this, oldIndex, newIndex);
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
            int index = currentIndex + i;
            if (index < 0 || index >= entries.size()) continue;
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(entries.get(index).toString(), getWidth() / 2f,
                    centerY + i * itemHeight - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Turns only on release, by the drag rounded to whole items, so with 40-pixel items a
            // 90-pixel upward drag turns two, and there is no fling; the library's wheel follows
            // the finger as it drags.
            setCurrentIndex(currentIndex + Math.round((downY - event.getY()) / itemHeight));
        }
        return true;
    }
}
