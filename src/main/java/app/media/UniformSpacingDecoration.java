/*
 * Gives every item dp_7 on the left and right and nothing above or below, so neighbouring items in
 * a row are 2 × dp_7 apart.
 */
package app.media;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solrazo.meishupai.R;

public class UniformSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    public UniformSpacingDecoration(Activity activity) {
        spacing=activity.getResources().getDimensionPixelSize(R.dimen.dp_7);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left=spacing;
        outRect.right=spacing;
    }


}
