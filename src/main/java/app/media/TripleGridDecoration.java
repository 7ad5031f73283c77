/*
 * Gives every item dp_2 on each side and dp_4 below, whatever its position, so neighbours in a row
 * are 2 × dp_2 apart and rows dp_4 apart.
 */
package app.media;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solrazo.meishupai.R;

public class TripleGridDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private int spacing;
    public TripleGridDecoration(Activity activity) {
        space=activity.getResources().getDimensionPixelSize(R.dimen.dp_4);
        spacing =activity.getResources().getDimensionPixelSize(R.dimen.dp_2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        // No top offset is set, so the first row touches the top of the list.
        outRect.bottom=space;
    }
}
