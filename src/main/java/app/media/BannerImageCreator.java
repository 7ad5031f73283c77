package app.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.solrazo.meishupai.R;
import com.youth.banner.h.a_2;

public abstract class BannerImageCreator implements a_2<View> {
    @Override
    public View a(Context context) {
        // With a null parent, the root tag's layout params are not applied to the inflated view.
        return LayoutInflater.from(context).inflate(R.layout.view_banner_image, null);
    }
}
