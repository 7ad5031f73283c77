/*
 * Layout that holds exactly one child and shifts it vertically so it can act as a header pinned
 * over a list. StickyItemDecoration reports the pinned adapter position through setStickyPosition,
 * which notifies the DataCallback only when that position changes. reset forgets the position, so
 * the next report notifies again. setOffset moves the child by the change in offset, and onLayout
 * adds the stored offset so a new layout keeps the child where it was moved.
 */
package com.solrazo.meishupai.stickyitemdecoration;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

public class StickyHeadContainer extends ViewGroup {

    /**
     * May be null, in which case position changes are not reported.
     */
    private DataCallback callback;

    /**
     * Current vertical shift of the child in pixels.
     */
    private int offset;
    /**
     * Starts at 0, the offset the child is first laid out at, so the first setOffset call moves
     * the child by the offset itself.
     */
    private int lastOffset = 0;

    /**
     * Child bounds computed in onLayout from padding, margins and offset.
     */
    private int childLeft, childTop, childRight, childBottom;

    // 当前tophead的位置
    private int stickyPosition = Integer.MIN_VALUE;

    public StickyHeadContainer(Context context) {
        this(context, null);
    }

    public StickyHeadContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyHeadContainer(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        // Setting a listener, even an empty one, makes the container clickable, so touches on the
        // pinned header are handled by this view instead of reaching views behind it.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
    }

    public void reset() {
        // MIN_VALUE is never a real position, so after reset the next setStickyPosition call
        // notifies the callback even for the same position as before.
        stickyPosition = Integer.MIN_VALUE;
    }

    /**
     * position 是需要显示的position 是出现停顿的词条的position
     */
    protected void setStickyPosition(int position) {
        // Example: calls with 3, 3, then 7 notify for 3 and for 7 only.
        if (callback != null && stickyPosition != position) {
            callback.onStickyPositionChanged(position);
        }
        stickyPosition = position;
    }

    /**
     * Passes only the change to ViewCompat.offsetTopAndBottom, e.g. going from -10 to -25 passes -15. The stored offset also
     * lets onLayout place the child at the same spot.
     */
    public void setOffset(int offset) {
        if (lastOffset != offset) {
            this.offset = offset;
            ViewCompat.offsetTopAndBottom(getChildAt(0), (this.offset - lastOffset));
        }
        lastOffset = this.offset;
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams lp) {
        // Only margin params are accepted because onMeasure and onLayout cast the child's params
        // to MarginLayoutParams.
        return lp instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // The default params are plain LayoutParams, which checkLayoutParams rejects, so ViewGroup
        // converts them through generateLayoutParams(LayoutParams) when the child is added.
        return super.generateDefaultLayoutParams();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    protected int getChildHeight() {
        // Height from the last layout pass, so 0 before the child has been laid out.
        return getChildAt(0).getHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final View child = getChildAt(0);
        final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        final int top = getPaddingTop();
        final int left = getPaddingLeft();

        childLeft = left + lp.leftMargin;
        childRight = child.getMeasuredWidth() + childLeft;
        // Adding offset keeps a new layout pass from undoing the shift made by setOffset.
        childTop = top + lp.topMargin + offset;
        childBottom = child.getMeasuredHeight() + childTop;
        child.layout(childLeft, childTop, childRight, childBottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Enforced here so the rest of the class can rely on getChildAt(0) being the only child.
        if (getChildCount() != 1) {
            throw new IllegalArgumentException("只允许容器添加1个子View！");
        }
        final View child = getChildAt(0);
        measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec,
                0);
        MarginLayoutParams mlp = (MarginLayoutParams) child.getLayoutParams();
        int childWidth = child.getMeasuredWidth() + mlp.leftMargin
                + mlp.rightMargin;
        int childHeight = child.getMeasuredHeight() + mlp.topMargin
                + mlp.bottomMargin;
        // Size is child plus margins plus padding, raised to the suggested minimum, then fitted to
        // the parent's spec; for example, a child 100 high with margins 4 and 4 and padding 2 and
        // 2 asks for 112.
        childWidth += getPaddingLeft() + getPaddingRight();
        childHeight += getPaddingTop() + getPaddingBottom();
        childWidth = Math.max(childWidth, getSuggestedMinimumWidth());
        childHeight = Math.max(childHeight, getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(childWidth, widthMeasureSpec),
                resolveSize(childHeight, heightMeasureSpec));
    }

    public void setDataCallback(DataCallback callback) {
        this.callback = callback;
    }

    /**
     * Receives the pinned position from setStickyPosition each time it changes.
     */
    public interface DataCallback {
        /**
         * @param position 正在停顿的仿真item的pos
         */
        void onStickyPositionChanged(int position);
    }
}
