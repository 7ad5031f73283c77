package app.media;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.VideoAndImageBean;

public class VideoThumbnailBinder extends BannerImageCreator {
    @Override
    public void bindView(Context context, Object data, View view) {
        // data must be a VideoAndImageBean, otherwise the cast throws ClassCastException.
        VideoAndImageBean model = (VideoAndImageBean) data;
        SimpleDraweeView sdv_banner = view.findViewById(R.id.sdv_banner);
        ImageView iv_play = view.findViewById(R.id.iv_play);
        // Only type 1 shows the play icon.
        iv_play.setVisibility(model.type == 1 ? View.VISIBLE : View.GONE);
        int size=context.getResources().getDimensionPixelSize(R.dimen.dp_203);
        // Requests a square fill crop with dp_203 in pixels per side. cover must not already carry
        // a query string.
        ImageLoader.loadFileWithRequest(sdv_banner,model.cover+"?x-oss-process=image/resize,m_fill,h_"+size+",w_"+size);
    }
}
