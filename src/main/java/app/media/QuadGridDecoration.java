/*
 * Gives every item the same offsets, dp_7 on the left and right and dp_10 above and below,
 * whatever its position.
 */
package app.media;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solrazo.meishupai.R;

public class QuadGridDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int space;
    public QuadGridDecoration(Activity activity) {
        space=activity.getResources().getDimensionPixelSize(R.dimen.dp_10);
        spacing=activity.getResources().getDimensionPixelSize(R.dimen.dp_7);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Offsets of neighbours add up, so the gap between two items is twice each value, e.g. 2 ×
        // dp_7 between columns.
        outRect.left=spacing;
        outRect.right=spacing;
        outRect.top=space;
        outRect.bottom=space;

    }


}
