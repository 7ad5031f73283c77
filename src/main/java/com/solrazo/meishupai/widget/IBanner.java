/*
 * Banner subclass that draws each page by loading the page's BannerBean image into its
 * SimpleDraweeView, and starts the carousel whenever images are set.
 */
package com.solrazo.meishupai.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.BannerBean;
import com.youth.banner.Banner;

import app.media.BannerImageCreator;
import app.media.ImageLoader;

import java.util.List;

/**
 * 首页轮播图: shows BannerBean.img pages and reports the tapped page's index.
 */
public class IBanner extends Banner {

    public IBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageLoader(new BannerImageCreator() {
            @Override
            public void displayImage(Context context, Object data, View view) {
                // Each page view must contain R.id.sdv_banner, and data is one element of the list
                // given to setImages.
                SimpleDraweeView image = view.findViewById(R.id.sdv_banner);
                ImageLoader.loadResizedImage(image, ((BannerBean) data).img, 0);
            }
        });
    }

    /**
     * images holds BannerBean entries; the pages are rebuilt at once.
     */
    @Override
    public Banner setImages(List<?> images) {
        super.setImages(images);
        // Returns whatever start() returns, so callers can keep chaining.
        return start();
    }

    public void setOnClick(Listeners.OnItemClickListener listener) {
        // Adapts this widget's listener to the Banner's with a method reference, so the position
        // is passed through unchanged.
        setOnBannerListener(listener::onItemClick);
    }

    public interface Listeners {
        interface OnItemClickListener {
            void onItemClick(int position);
        }
    }
}
