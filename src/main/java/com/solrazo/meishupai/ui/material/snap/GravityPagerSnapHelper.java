/*
 * A PagerSnapHelper whose snap target and snap distance come from a GravitySnapDelegate, so pages
 * line up with a chosen edge instead of the center. Only a LinearLayoutManager that is not a
 * GridLayoutManager is accepted. The one-argument constructor turns off force snap and page
 * callbacks.
 */
package com.solrazo.meishupai.ui.material.snap;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

public class GravityPagerSnapHelper extends PagerSnapHelper {
    private final GravitySnapDelegate delegate;

    public GravityPagerSnapHelper(int gravity) {
        this(gravity, false, null);
    }

    public GravityPagerSnapHelper(int gravity, boolean forceSnap, PageSelectedListener pageSelectedListener) {
        this.delegate = new GravitySnapDelegate(gravity, forceSnap, pageSelectedListener);
    }

    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        // A null RecyclerView passes this check and goes on to detach. The delegate is attached
        // first because it clears any fling listener, which the super call would otherwise reject
        // with an IllegalStateException.
        if (recyclerView != null && (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager) || recyclerView.getLayoutManager() instanceof GridLayoutManager)) {
            throw new IllegalStateException("GravityPagerSnapHelper needs a RecyclerView with a LinearLayoutManager");
        } else {
            this.delegate.attachToRecyclerView(recyclerView);
            super.attachToRecyclerView(recyclerView);
        }
    }

    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        return this.delegate.calculateDistanceToFinalSnap(layoutManager, targetView);
    }

    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        return this.delegate.findSnapView(layoutManager);
    }

}
