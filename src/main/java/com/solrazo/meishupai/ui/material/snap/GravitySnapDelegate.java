/*
 * Works out where a linear RecyclerView should snap so that a page lines up with its START, END,
 * TOP or BOTTOM edge, and can report the page that ends up there. findSnapView looks at the item
 * nearest the chosen edge and takes the next row instead when half or less of that item shows.
 * calculateDistanceToFinalSnap then gives the scroll offset that aligns the chosen view.
 * findSnapView also sets snapPending, which the scroll listener reads when scrolling goes idle
 * before calling PageSelectedListener. attachToRecyclerView must run before snapping, since it
 * sets the RTL flag and registers that listener.
 */
package com.solrazo.meishupai.ui.material.snap;

import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.OrientationHelper;

import java.util.Locale;

class GravitySnapDelegate {
    private int gravity;
    private PageSelectedListener listener;
    private OrientationHelper verticalHelper;
    private OrientationHelper horizontalHelper;
    private boolean forceSnap;
    /**
     * Set when findSnapView finds a view. The scroll listener clears it on SETTLING, or after
     * reporting at IDLE.
     */
    private boolean snapPending;
    /**
     * Read from the default locale at attach time, and only for START and END; vertical gravities
     * leave it false.
     */
    private boolean isRtl;

    public GravitySnapDelegate(int gravity, boolean forceSnap, PageSelectedListener listener) {
        // gravity must equal one of the four constants exactly, so combined values such as START |
        // TOP, and CENTER or LEFT, are rejected.
        if (gravity != Gravity.START && gravity != Gravity.END && gravity != Gravity.BOTTOM && gravity != Gravity.TOP) {
            throw new IllegalArgumentException("Invalid gravity value. Use START | END | BOTTOM | TOP constants");
        } else {
            this.forceSnap = forceSnap;
            this.gravity = gravity;
            this.listener = listener;
        }
    }

    private int getDistanceToEnd(View targetView, OrientationHelper helper, boolean pass) {
        // In RTL the end distance is the start distance. pass is true on the swapped call, which
        // stops the two methods from swapping back and forth. In LTR, an item ending at 1100 with
        // the end padding at 1080 gives 20, meaning a scroll of 20 px forward.
        return this.isRtl && !pass ? this.getDistanceToStart(targetView, helper, true) : helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding();
    }

    private View findEndSnapView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            boolean isReverse = linearLayoutManager.getReverseLayout();
            // The item nearest the end edge is the last visible one, or the first visible one when
            // the layout is reversed.
            int position = isReverse ? linearLayoutManager.findFirstVisibleItemPosition() : linearLayoutManager.findLastVisibleItemPosition();
            int step = 1;
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                int spanCount = gridLayoutManager.getSpanCount();
                // A grid steps a whole row of spanCount items instead of a single item.
                step = spanCount - 1 + step;
            }

            if (position == RecyclerView.NO_POSITION) {
                return null;
            } else {
                View snapView = layoutManager.findViewByPosition(position);
                // The share of the end item inside the list. In LTR, with a total space of 1000,
                // an item 300 wide starting at 850 gives 150 / 300 = 0.5; that is not above the
                // cutoff, so the item before it is chosen.
                float visibleFraction = (float) (this.isRtl ? helper.getDecoratedEnd(snapView) : helper.getTotalSpace() - helper.getDecoratedStart(snapView)) / helper.getDecoratedMeasurement(snapView);
                // True when the far end of the list (the first item, or the last when reversed) is
                // fully shown. In that case no snap happens unless forceSnap is set.
                boolean isVisible = !isReverse ? linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0 : linearLayoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1;
                if (visibleFraction > 0.5F && !isVisible) {
                    return snapView;
                } else if (this.forceSnap && isVisible) {
                    return snapView;
                } else if (isVisible) {
                    return null;
                } else {
                    // Steps back toward the start, to the neighbour that is more in view.
                    // findViewByPosition returns null if that item is not laid out.
                    position = isReverse ? position + step : position - step;
                    return layoutManager.findViewByPosition(position);
                }
            }
        } else {
            return null;
        }
    }

    private boolean isRtlLayout() {
        // Below API 17 there are no layout directions, so left-to-right is assumed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return false;
        } else {
            int layoutDirection = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
            return layoutDirection == View.LAYOUT_DIRECTION_RTL;
        }
    }

    private int getDistanceToStart(View targetView, OrientationHelper helper, boolean pass) {
        return this.isRtl && !pass ? this.getDistanceToEnd(targetView, helper, true) : helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    /**
     * START and TOP report the first completely visible item, and END and BOTTOM the last. A
     * non-linear manager gives NO_POSITION.
     */
    private int getTargetPosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            if (this.gravity == Gravity.START || this.gravity == Gravity.TOP) {
                return ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
            }

            if (this.gravity == Gravity.END || this.gravity == Gravity.BOTTOM) {
                return ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            }
        }

        return RecyclerView.NO_POSITION;
    }

    private View findStartSnapView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            boolean isReverse = linearLayoutManager.getReverseLayout();
            // Mirror of findEndSnapView: the item nearest the start edge, which is the first
            // visible one, or the last when reversed.
            int position = isReverse ? linearLayoutManager.findLastVisibleItemPosition() : linearLayoutManager.findFirstVisibleItemPosition();
            int step = 1;
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                int spanCount = gridLayoutManager.getSpanCount();
                step = spanCount - 1 + step;
            }

            if (position == RecyclerView.NO_POSITION) {
                return null;
            } else {
                View snapView = layoutManager.findViewByPosition(position);
                // The share of that item still inside the list. In LTR, an item 300 px long ending
                // at 180 gives 0.6, so it is chosen; one ending at 120 gives 0.4, so the next row
                // is taken instead.
                float visibleFraction = (float) (this.isRtl ? helper.getTotalSpace() - helper.getDecoratedStart(snapView) : helper.getDecoratedEnd(snapView)) / helper.getDecoratedMeasurement(snapView);
                // True when the last item (the first when reversed) is fully shown, meaning the
                // list cannot scroll further. forceSnap then decides between snapping to this item
                // and not snapping at all.
                boolean isVisible = !isReverse ? linearLayoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1 : linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0;
                if (visibleFraction > 0.5F && !isVisible) {
                    return snapView;
                } else if (this.forceSnap && isVisible) {
                    return snapView;
                } else if (isVisible) {
                    return null;
                } else {
                    position = isReverse ? position - step : position + step;
                    return layoutManager.findViewByPosition(position);
                }
            }
        } else {
            return null;
        }
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        // Created on first use for the manager passed at that time, and reused on every later
        // call.
        if (this.horizontalHelper == null) {
            this.horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return this.horizontalHelper;
    }

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (this.verticalHelper == null) {
            this.verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }

        return this.verticalHelper;
    }

    /**
     * TOP and START use the start search, while BOTTOM and END use the end search. Only linear
     * managers get a snap view.
     */
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        View snapView = null;
        if (layoutManager instanceof LinearLayoutManager) {
            if (this.gravity == Gravity.TOP) {
                snapView = this.findStartSnapView(layoutManager, this.getVerticalHelper(layoutManager));
            } else if (this.gravity == Gravity.START) {
                snapView = this.findStartSnapView(layoutManager, this.getHorizontalHelper(layoutManager));
            } else if (this.gravity == Gravity.BOTTOM) {
                snapView = this.findEndSnapView(layoutManager, this.getVerticalHelper(layoutManager));
            } else if (this.gravity == Gravity.END) {
                snapView = this.findEndSnapView(layoutManager, this.getHorizontalHelper(layoutManager));
            }
        }

        // A found view marks a snap as pending for the scroll listener; a null result clears the
        // flag, so no page is reported.
        this.snapPending = snapView != null;
        return snapView;
    }

    /**
     * Entering SETTLING clears snapPending, so a report at IDLE needs findSnapView to have found a
     * view after the last SETTLING. NO_POSITION is never reported, but the flag is cleared either
     * way.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                GravitySnapDelegate.this.snapPending = false;
            }

            if (newState == RecyclerView.SCROLL_STATE_IDLE && GravitySnapDelegate.this.snapPending && GravitySnapDelegate.this.listener != null) {
                int position = GravitySnapDelegate.this.getTargetPosition(recyclerView);
                if (position != RecyclerView.NO_POSITION) {
                    GravitySnapDelegate.this.listener.onPageSelected(position);
                }
                GravitySnapDelegate.this.snapPending = false;
            }
        }
    };

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (recyclerView != null) {
            // Removes any fling listener already set, because PagerSnapHelper's attach throws if
            // one exists.
            recyclerView.setOnFlingListener(null);
            if (this.gravity == Gravity.START || this.gravity == Gravity.END) {
                this.isRtl = this.isRtlLayout();
            }
            // Without a PageSelectedListener no scroll listener is added, and snapPending is never
            // read.
            if (this.listener != null) {
                recyclerView.addOnScrollListener(this.scrollListener);
            }
        }
    }

    /**
     * Index 0 is the horizontal distance and index 1 the vertical. An axis whose check fails stays
     * 0. START and TOP measure to the start edge, and the other gravities to the end.
     */
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        // On this axis only START counts as the start edge, so a horizontal list with TOP or
        // BOTTOM gravity aligns to the end edge.
        if (layoutManager.canScrollHorizontally()) {
            if (this.gravity == Gravity.START) {
                out[0] = this.getDistanceToStart(targetView, this.getHorizontalHelper(layoutManager), false);
            } else {
                out[0] = this.getDistanceToEnd(targetView, this.getHorizontalHelper(layoutManager), false);
            }
        } else {
            out[0] = 0;
        }

        if (layoutManager.canScrollVertically()) {
            if (this.gravity == Gravity.TOP) {
                out[1] = this.getDistanceToStart(targetView, this.getVerticalHelper(layoutManager), false);
            } else {
                out[1] = this.getDistanceToEnd(targetView, this.getVerticalHelper(layoutManager), false);
            }
        } else {
            out[1] = 0;
        }

        return out;
    }
}
