/*
 * Supplies the banner library's item view by inflating view_banner_image; subclasses still provide
 * how an image is shown in that view.
 */
package app.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.solrazo.meishupai.R;
import com.youth.banner.loader.ImageLoaderInterface;

public abstract class BannerImageCreator implements ImageLoaderInterface<View> {
    @Override
    public View createImageView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.view_banner_image, null);
    }
}
