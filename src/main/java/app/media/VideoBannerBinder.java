package app.media;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.VideoBannerBean;

public class VideoBannerBinder extends BannerImageCreator {
    @Override
    public void displayImage(Context context, Object data, View view) {
        // data must be a VideoBannerBean, otherwise the cast throws ClassCastException.
        VideoBannerBean model = (VideoBannerBean) data;
        SimpleDraweeView sdv_banner = view.findViewById(R.id.sdv_banner);
        ImageView iv_play = view.findViewById(R.id.iv_play);
        // Only type 1 shows the play icon.
        iv_play.setVisibility(model.type == 1 ? View.VISIBLE : View.GONE);
        int size=context.getResources().getDimensionPixelSize(R.dimen.dp_330);
        // Requests a square fill crop with dp_330 in pixels per side. image must not already carry
        // a query string.
        ImageLoader.loadFileWithRequest(sdv_banner,model.image+"?x-oss-process=image/resize,m_fill,h_"+size+",w_"+size);
    }
}
