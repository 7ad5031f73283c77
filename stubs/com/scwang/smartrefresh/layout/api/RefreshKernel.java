// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout.api.RefreshKernel): only a
// parameter type of RefreshInternal.onInitialized here; the stand-in layout has no drag kernel.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
