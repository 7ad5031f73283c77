// Stand-in for PhotoDraweeView (me.relex.photodraweeview.PhotoDraweeView): a SimpleDraweeView
// without pinch zoom; the drawee shows the image as its hierarchy scales it.
package me.relex.photodraweeview;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoDraweeView extends SimpleDraweeView {
    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The library fits its zoom to the image size here; without zoom there is only a redraw. */
    public void update(int imageInfoWidth, int imageInfoHeight) {
        invalidate();
    }
}
