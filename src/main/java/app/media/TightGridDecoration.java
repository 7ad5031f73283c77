package app.media;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solrazo.meishupai.R;

public class TightGridDecoration extends RecyclerView.n {

    private int spacing;
    private int space;
    public TightGridDecoration(Activity activity) {
        spacing=activity.getResources().getDimensionPixelSize(R.dimen.dp_2);
        space=activity.getResources().getDimensionPixelSize(R.dimen.dp_4);
    }

    @Override
    public void a(Rect outRect, View view, RecyclerView parent, RecyclerView.z state) {
        // dp_2 on each side and dp_4 below. top is never set.
        outRect.left=spacing;
        outRect.right=spacing;
        outRect.bottom=space;

    }


}
