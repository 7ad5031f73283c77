package com.solrazo.meishupai.stickyitemdecoration;

/**
 * One of these is called on each draw pass of StickyItemDecoration that has an adapter.
 */
public interface StickyCallback {
    /**
     * 已经吸顶时偏移量的回调
     * 根据偏移量设置UI的变化，如外部layout的偏移
     * @param offset 0~负数
     */
    void onStickyOffset(int offset);

    /**
     * 吸顶不可见的回调
     * 如隐藏悬停ui
     */
    void onStickyHidden();
}
