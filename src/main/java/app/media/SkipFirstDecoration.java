/*
 * Sets offsets for a two-column list that follows a first item: position 0 gets none, and from
 * position 1 on, the wider dp_15 outer padding alternates between left and right, with dp_10 above
 * and below.
 */
package app.media;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solrazo.meishupai.R;

public class SkipFirstDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int space;
    private int padding;
    public SkipFirstDecoration(Activity activity) {
        space=activity.getResources().getDimensionPixelSize(R.dimen.dp_10);
        spacing=activity.getResources().getDimensionPixelSize(R.dimen.dp_7);
        padding=activity.getResources().getDimensionPixelSize(R.dimen.dp_15);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // RecyclerView passes a zeroed rect, so returning here leaves the first item with no
        // offsets.
        if(position==0){
            return;
        }
        // Shifting by one makes position 1 take the left padding and position 2 the right.
        if( (position-1)%2 == 0){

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
