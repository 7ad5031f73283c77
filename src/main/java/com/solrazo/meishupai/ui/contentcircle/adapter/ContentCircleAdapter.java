/*
 * Binds each ContentCircleBean in a list shared with its owner to a feed card. Each card shows tag
 * labels, a banner holding an optional video plus images, a formatted time, the text, and like and
 * collect counts with icons. The owner changes the list and calls the notify methods, and a bind
 * with any payload refreshes only the counters and icons. Clicks go through the CallbackConfig
 * given to setListener: banner taps go to sizeChangeListener, and the collect, like and share
 * icons go to pageEventListener's onPageScrolled, onPageScrollStateChanged and onPageSelected. The
 * click handlers read listener fields directly, so setListener has to be called before the user
 * can tap.
 */
package com.solrazo.meishupai.ui.contentcircle.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.customview.MyLabelsView;
import com.solrazo.meishupai.model.ContentCircleBean;
import com.solrazo.meishupai.model.VideoBannerBean;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import app.media.CallbackConfig;
import app.media.DateUtil;
import app.media.VideoBannerBinder;

import java.util.ArrayList;
import java.util.List;

public class ContentCircleAdapter extends RecyclerView.Adapter<ContentCircleAdapter.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * The list passed in by the caller, held by reference, so getItemCount and every bind see the
     * caller's later changes.
     */
    private List<ContentCircleBean> beans;
    /**
     * Set only through setListener and read on every banner or icon click.
     */
    private CallbackConfig listener;

    public ContentCircleAdapter(Activity activity, List<ContentCircleBean> beans) {
        this.beans = beans;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        List<ContentCircleBean.TypeContentBean> labelsData = beans.get(position).type;
        // Each tag of the item shows its type_name.name as the label text.
        holder.labels.setLabels(labelsData, new MyLabelsView.LabelTextProvider<ContentCircleBean.TypeContentBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int index, ContentCircleBean.TypeContentBean data) {
                return data.type_name.name;
            }
        });
        // img is a JSON array of image URLs stored as a string; Gson returns null for null or
        // empty input, which the null check below handles.
        List<String> strings = new Gson().fromJson(beans.get(position).img, new TypeToken<List<String>>() {
        }.getType());
        List<VideoBannerBean> bannerImages = new ArrayList<>();
        // The video entry is added before the images, so with a video and two images the banner
        // indices are 0 for the video and 1 and 2 for the images; the fragment depends on this
        // order to map a tapped banner index back to an image index.
        if (beans.get(position).video_url != null && beans.get(position).video_url.length() > 0) {
            bannerImages.add(new VideoBannerBean(1, beans.get(position).video_cover, beans.get(position).video_url));
        }
        if (strings != null) {
            for (String item : strings) {
                // Image entries pass 0 as the first argument and an empty video URL, while the
                // video entry above passes 1.
                bannerImages.add(new VideoBannerBean(0, item, ""));
            }
        }
        holder.banner.setImages(bannerImages);
        // Autoplay is switched off before start(), and start() must follow setImages so the banner
        // renders the list just built.
        holder.banner.isAutoPlay(false);
        holder.banner.start();
        String time = DateUtil.formatDateTime(beans.get(position).created_at);
        holder.timeText.setText(time);
        holder.infoText.setText(beans.get(position).content);
        holder.likeCount.setText(String.valueOf(beans.get(position).like_num));
        holder.collectCount.setText(String.valueOf(beans.get(position).collect_num));
        // The selected drawable is shown when the flag is true; the same choice is repeated in the
        // partial bind below.
        if (beans.get(position).is_like) {
            holder.likeIcon.setImageResource(R.mipmap.btn_like_selected);
        } else {
            holder.likeIcon.setImageResource(R.mipmap.btn_like);
        }
        if (beans.get(position).is_collection) {
            holder.collectIcon.setImageResource(R.mipmap.btn_colleet_selected);
        } else {
            holder.collectIcon.setImageResource(R.mipmap.btn_colleet);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.likeCount.setText(String.valueOf(beans.get(position).like_num));
            holder.collectCount.setText(String.valueOf(beans.get(position).collect_num));
            if (beans.get(position).is_like) {
                holder.likeIcon.setImageResource(R.mipmap.btn_like_selected);
            } else {
                holder.likeIcon.setImageResource(R.mipmap.btn_like);
            }
            if (beans.get(position).is_collection) {
                holder.collectIcon.setImageResource(R.mipmap.btn_colleet_selected);
            } else {
                holder.collectIcon.setImageResource(R.mipmap.btn_colleet);
            }
        }
    }

    public void setListener(CallbackConfig listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout_ attributes on the item layout's root are not
        // applied.
        View view = inflater.inflate(R.layout.view_content_circle_item, null);
        return new ViewHolder(view);
    }

    /**
     * An inner, non-static class so its click handlers can reach the adapter's listener field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private MyLabelsView labels;
        private TextView timeText;
        private Banner banner;
        private TextView infoText;
        private ImageView likeIcon;
        private TextView likeCount;
        private ImageView collectIcon;
        private TextView collectCount;

        ViewHolder(View view) {
            super(view);
            labels = view.findViewById(R.id.labeled);
            timeText = view.findViewById(R.id.tv_time);
            infoText = view.findViewById(R.id.tv_info);
            likeIcon = view.findViewById(R.id.iv_like);
            likeCount = view.findViewById(R.id.tv_like_number);
            collectIcon = view.findViewById(R.id.iv_collect);
            collectCount = view.findViewById(R.id.tv_collect_number);
            // The share icon only needs a click listener, so it is not kept as a field.
            ImageView shareIcon = view.findViewById(R.id.iv_share);
            banner = view.findViewById(R.id.banner);
            // The image loader and banner click listener are set once per holder, not on each
            // bind.
            banner.setImageLoader(new VideoBannerBinder());
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    if (listener.sizeChangeListener != null) {
                        // Passes the item's current adapter position and the tapped banner index,
                        // which counts the video entry as index 0 when the item has one.
                        listener.sizeChangeListener.onSizeChanged(getAdapterPosition(), position);
                    }
                }
            });
            likeIcon.setOnClickListener(this);
            collectIcon.setOnClickListener(this);
            shareIcon.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The clicked view's id picks the callback, and each callback receives the item's
            // current adapter position.
            switch (view.getId()) {
                case R.id.iv_collect:
                    if (listener.pageEventListener != null) {
                        listener.pageEventListener.onPageScrolled(getAdapterPosition());
                    }
                    break;
                case R.id.iv_like:
                    if (listener.pageEventListener != null) {
                        listener.pageEventListener.onPageScrollStateChanged(getAdapterPosition());
                    }
                    break;
                case R.id.iv_share:
                    if (listener.pageEventListener != null) {
                        listener.pageEventListener.onPageSelected(getAdapterPosition());
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
