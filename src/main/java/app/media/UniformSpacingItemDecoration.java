/*
 * Gives every list item the same dp_2 inset on all four sides.
 */
package app.media;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solrazo.meishupai.R;

public class UniformSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public UniformSpacingItemDecoration(Activity activity){
        spacing = activity.getResources().getDimensionPixelSize(R.dimen.dp_2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Insets of neighbouring items add up, so items sit two dp_2 insets apart while the list
        // edges get one.
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.top = spacing;
        outRect.bottom = spacing;
    }
}
