/*
 * Static helpers that make items of one chosen view type span the full row, one for staggered
 * grids and one for regular grids. The other item types keep their usual span.
 */
package com.solrazo.meishupai.stickyitemdecoration;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class StickyHeaderSpans {

    /**
     * 页头设置头部占满（StaggeredGrid布局）
     *
     * @param holder 视图
     * @param adapter 数据适配器
     * @param headerViewType 需要占满的item类型
     */
    public static void setFullSpanIfHeader(RecyclerView.ViewHolder holder, RecyclerView.Adapter adapter,
                                           int headerViewType) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Params from other layout managers are left alone. For staggered params, full span is set
        // true for the header type and false otherwise, which also clears it on a reused holder.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp)
                    .setFullSpan(adapter.getItemViewType(holder.getLayoutPosition()) == headerViewType);
        }
    }

    /**
     * grid布局header占满
     *
     * @param view 列表
     * @param adapter 适配器
     * @param headerViewType 需要占满的item类型
     */
    public static void setGridHeaderSpan(RecyclerView view, final RecyclerView.Adapter adapter,
                                         final int headerViewType) {
        RecyclerView.LayoutManager manager = view.getLayoutManager();
        // Lists without a GridLayoutManager are left unchanged.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            // The previous lookup is kept and used for every other type, so existing span rules
            // still apply; a second call wraps this wrapper in turn.
            final GridLayoutManager.SpanSizeLookup originalLookup = gridLayoutManager
                    .getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (adapter.getItemViewType(position) == headerViewType) {
                        // Example: with 3 columns a header returns 3 and fills its row, while
                        // other items fall back to the old lookup or to 1.
                        return gridLayoutManager.getSpanCount();
                    }
                    return originalLookup != null ? originalLookup.getSpanSize(position)
                            : 1;
                }
            });
        }
    }

}
