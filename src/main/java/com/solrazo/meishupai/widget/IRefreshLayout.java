/*
 * Pull-to-refresh layout from the SmartRefreshLayout library, created from XML with the platform
 * overscroll effect disabled.
 */
package com.solrazo.meishupai.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class IRefreshLayout extends SmartRefreshLayout {
    public IRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOverScrollMode(OVER_SCROLL_NEVER);
    }
}
