// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout.constant.RefreshState): the
// states the stand-in layout passes through.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    /**
     * Only these three states; the library's enum also has the pulling, released and finishing
     * states.
     */
    None, Refreshing, Loading
}
