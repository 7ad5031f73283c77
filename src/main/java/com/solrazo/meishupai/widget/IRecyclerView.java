/*
 * RecyclerView created from XML with overscroll effects turned off, so lists show no edge glow.
 */
package com.solrazo.meishupai.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class IRecyclerView extends RecyclerView {
    public IRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOverScrollMode(OVER_SCROLL_NEVER);
    }
}
