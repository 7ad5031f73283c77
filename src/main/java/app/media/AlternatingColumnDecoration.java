/*
 * Sets RecyclerView item offsets for a two-column layout: even adapter positions put the wider
 * outer padding on the left, odd ones on the right, and every item gets equal space above and
 * below.
 */
package app.media;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solrazo.meishupai.R;

public class AlternatingColumnDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int space;
    private int padding;
    public AlternatingColumnDecoration(Activity activity) {
        space=activity.getResources().getDimensionPixelSize(R.dimen.dp_10);
        spacing=activity.getResources().getDimensionPixelSize(R.dimen.dp_7);
        padding=activity.getResources().getDimensionPixelSize(R.dimen.dp_15);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        // Position 4 gives 4%2==0, so left is dp_15 and right dp_7; a view with no adapter
        // position (-1) yields -1 and takes the odd branch.
        if( position%2 == 0){

            outRect.left=padding;
            outRect.right=spacing;
        }else {

            outRect.left=spacing;
            outRect.right=padding;
        }
        outRect.top=space;
        outRect.bottom=space;
    }


}
