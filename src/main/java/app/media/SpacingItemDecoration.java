/*
 * Sets horizontal insets for list items so the first and last items get the wider dp_15 margin at
 * the outer edges and the others are spaced by dp_3.
 */
package app.media;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solrazo.meishupai.R;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int smallSpacing;
    private int largeSpacing;

    public SpacingItemDecoration(Activity activity){
        smallSpacing = activity.getResources().getDimensionPixelSize(R.dimen.dp_3);
        largeSpacing = activity.getResources().getDimensionPixelSize(R.dimen.dp_15);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // For three items, item 0 gets dp_15 on the left, item 1 dp_3 on the left, and item 2 dp_3
        // on the left and dp_15 on the right.
        int itemPosition = parent.getChildAdapterPosition(view);
        // A one-item list takes only this branch, so its right inset is set here too.
        if (itemPosition == 0) {
            outRect.left = largeSpacing;
            if (parent.getAdapter().getItemCount() == 1) {
                outRect.right = largeSpacing;
            }
        } else if (parent.getAdapter().getItemCount() - 1 == itemPosition) {
            outRect.left = smallSpacing;
            outRect.right = largeSpacing;
        } else {
            outRect.left = smallSpacing;
        }
    }
}
