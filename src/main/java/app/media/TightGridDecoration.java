/*
 * Gives every item dp_2 on the left and right and dp_4 below, with no top offset, so the first row
 * sits flush with the top edge.
 */
package app.media;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solrazo.meishupai.R;

public class TightGridDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int space;
    public TightGridDecoration(Activity activity) {
        spacing=activity.getResources().getDimensionPixelSize(R.dimen.dp_2);
        space=activity.getResources().getDimensionPixelSize(R.dimen.dp_4);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left=spacing;
        outRect.right=spacing;
        // Top is left at the zero RecyclerView passes in, so rows are separated only by this
        // bottom offset.
        outRect.bottom=space;

    }


}
