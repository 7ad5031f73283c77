/*
 * On every draw of the list, finds the nearest item of the sticky view type at or above the first
 * visible position and decides whether a pinned header should show. When it should, it passes that
 * position to the container and reports through StickyCallback an offset that pushes the header up
 * as the next sticky item approaches. Otherwise it reports that the header is hidden. The adapter
 * is taken from the RecyclerView at draw time, and any data change on it resets the container's
 * stored position.
 */
package com.solrazo.meishupai.stickyitemdecoration;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class StickyItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Picked up from the RecyclerView by bindAdapter during drawing, not through the constructor.
     */
    private RecyclerView.Adapter adapter;

    /**
     * Filled with the first visible position of each span; allocated anew on each lookup.
     */
    private int[] firstPositions; // STAGGERED_GRID用

    private StickyHeadContainer container;
    private StickyCallback callback;

    /**
     * Adapter position of the sticky item currently pinned, or -1 when none has been found since
     * the adapter was bound.
     */
    private int pinnedPosition;

    // 屏幕一顿时，看到的第一个view
    private int firstVisiblePosition;

    // 指定sticky的item是什么类型
    private int stickyType;

    // 是否吸顶
    private boolean stickyEnabled = true;

    /**
     * stickyType is the adapter view type whose items get pinned.
     */
    public StickyItemDecoration(StickyHeadContainer container, int stickyType) {
        this.container = container;
        this.stickyType = stickyType;
    }

    public void setStickyCallback(StickyCallback callback) {
        this.callback = callback;
    }

    /**
     * 查找HeaderPosition的起始position
     */
    private int findHeaderPosition(int adapterPosition) {
        // Walks back from the given position; for example, with sticky items at 0 and 5 and first
        // visible item 8 it returns 5. It gives -1 when none lies above, and also for a start of
        // -1, because then the loop never runs.
        for (int position = adapterPosition; position >= 0; position--) {
            if (isStickyType(adapter.getItemViewType(position))) {
                return position;
            }
        }
        return -1;
    }

    /**
     * 刷新吸顶头， 只显示停顿的吸顶submodule
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Bound on every draw so an adapter swap is noticed; without an adapter nothing is drawn
        // or reported.
        bindAdapter(parent);
        if (adapter == null) return;

        updatePositions(parent);

        // Pins only when sticking is enabled, a sticky item has been found, and the first visible
        // item is at or after it.
        if (stickyEnabled && firstVisiblePosition >= pinnedPosition && pinnedPosition != -1) {
            // 当前显示的第一个位置大于停留位置
            View headView = parent.findChildViewUnder(c.getWidth() / 2, container.getChildHeight() + 0.01f);
            container.setStickyPosition(pinnedPosition); // 修改要被显示，显示为停留position的对象
            int offset = 0;
            // Because the probe sits at the header height, the offset runs from minus that height
            // up to 0; for example, header height 60 and next sticky top 40 give -20, so the
            // header is pushed up by the overlap.
            if (isStickyView(parent, headView) && headView.getTop() > 0) {
                offset = headView.getTop() - container.getChildHeight();
            }
            if (callback != null) callback.onStickyOffset(offset);
        } else if (callback != null) {
            callback.onStickyHidden();
        }
    }

    private void resetContainer() {
        container.reset();
    }

    /**
     * 查找第一个可见位置，并由此向前查找停留item的position
     */
    private void updatePositions(RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // Can be -1 when the list shows no items.
        firstVisiblePosition = findFirstVisiblePosition(lm);
        int newHeader = findHeaderPosition(firstVisiblePosition); // 向前查找
        // A failed lookup keeps the previous pinnedPosition instead of clearing it.
        if (newHeader >= 0 && pinnedPosition != newHeader) {
            pinnedPosition = newHeader;
        }
    }

    private int findFirstVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        int res = 0;
        // GridLayoutManager is a LinearLayoutManager subclass, and both branches make the same
        // call; any other layout manager yields 0.
        if (layoutManager instanceof GridLayoutManager) {
            res = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            res = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager sglm = (StaggeredGridLayoutManager) layoutManager;
            firstPositions = new int[sglm.getSpanCount()];
            sglm.findFirstVisibleItemPositions(firstPositions);
            // A staggered list reports one first position per span, and the smallest is taken as
            // the first visible item.
            int minPosition = Integer.MAX_VALUE;
            for (int position : firstPositions) {
                minPosition = Math.min(position, minPosition);
            }
            res = minPosition;
        }
        return res;
    }

    private boolean isStickyView(RecyclerView recyclerView, View v) {
        int pos = recyclerView.getChildAdapterPosition(v);
        // A view without an adapter position never counts as sticky.
        if (pos == RecyclerView.NO_POSITION) return false;
        return isStickyType(adapter.getItemViewType(pos));
    }

    private void bindAdapter(RecyclerView parent) {
        RecyclerView.Adapter adapterFromParent = parent.getAdapter();
        // Runs once per new adapter: the pinned position resets to -1 and one observer is
        // registered on it.
        if (adapter != adapterFromParent) {
            adapter = adapterFromParent;
            pinnedPosition = -1;
            // Every kind of data change clears the container's stored position, so the next draw
            // notifies its DataCallback again even if the pinned position is the same.
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    resetContainer();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    resetContainer();
                }

                @Override
                public void onItemRangeChanged(int start, int count, Object payload) {
                    resetContainer();
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    resetContainer();
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    resetContainer();
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    resetContainer();
                }
            });
        }
    }

    private boolean isStickyType(int viewType) {
        // One decoration pins a single view type.
        return stickyType == viewType;
    }

}
