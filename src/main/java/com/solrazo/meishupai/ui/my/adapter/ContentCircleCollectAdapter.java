/*
 * Shows collected posts as cells with labels, a banner of one optional video followed by images, a
 * time, text, and like and collect counts and icons. A bind with any payload refreshes only the
 * like and collect views, so a caller can update those after a tap without rebuilding the banner.
 * Taps go out through CallbackConfig: banner pages go to sizeChangeListener with both the item and
 * page positions, and the collect, like and share icons go to three different pageEventListener
 * methods. listener has to be set before any tap, since each handler dereferences it.
 */
package com.solrazo.meishupai.ui.my.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.customview.MyLabelsView;
import com.solrazo.meishupai.model.MyCollectContentCircleBean;
import com.solrazo.meishupai.model.MyCollectContentCircleBean.ContentCircle.TypeContentBean;
import com.solrazo.meishupai.model.VideoBannerBean;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import app.media.CallbackConfig;
import app.media.DateUtil;
import app.media.VideoThumbnailBinder;

import java.util.ArrayList;
import java.util.List;

public class ContentCircleCollectAdapter extends
    RecyclerView.Adapter<ContentCircleCollectAdapter.ContentCircleViewHolder> {

    private List<MyCollectContentCircleBean> contents;
    private LayoutInflater inflater;
    private CallbackConfig listener;

    public ContentCircleCollectAdapter(Activity activity,
        List<MyCollectContentCircleBean> contents) {
        this.contents = contents;
        // The inflater is built once from the activity and reused for every cell.
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    @Override
    public void onBindViewHolder(ContentCircleViewHolder holder, int position) {
        List<TypeContentBean> type = contents.get(position).content.type;
        // Each label's text is its type_name.name, and the number of labels matches the size of
        // the type list.
        holder.labelsView.setLabels(type, new MyLabelsView.LabelTextProvider<TypeContentBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, TypeContentBean data) {
                return data.type_name.name;
            }
        });

        // content.img holds a JSON array of URL strings, and it is parsed again on every full
        // bind. A null or empty img (a post with only a video) parses to null.
        List<String> images = new Gson().fromJson(
            contents.get(position).content.img, new TypeToken<List<String>>() {
            }
                .getType());
        // Pages are ordered video first (kind 1 with cover and URL), then images (kind 0 with an
        // empty URL). For a post with a video and two images the banner has three pages, and
        // banner page 1 is the first image.
        List<VideoBannerBean> videoAndImagelist = new ArrayList<>();
        // A video page is added only when video_url is non-null and non-empty, so a post without a
        // video starts directly with its images.
        if (contents.get(position).content.video_url != null
            && contents.get(position).content.video_url.length() > 0) {
            videoAndImagelist.add(new VideoBannerBean(1,
                contents.get(position).content.video_cover,
                contents.get(position).content.video_url));
        }
        if (images != null) {
            for (String imgUrl : images) {
                videoAndImagelist.add(new VideoBannerBean(0, imgUrl, ""));
            }
        }
        holder.banner.setImages(videoAndImagelist);
        // Autoplay is turned off before start so the banner shows the first page and stays there
        // until the user swipes.
        holder.banner.isAutoPlay(false);
        holder.banner.start();

        String time = DateUtil.formatDateTime(contents.get(position).created_at);
        holder.timeView.setText(time);
        holder.infoView.setText(contents.get(position).content.content);
        holder.likeCountView.setText(
            String.valueOf(contents.get(position).content.like_num));
        holder.collectCountView
            .setText(String.valueOf(contents.get(position).content.collect_num));
        // Both icons are set on every bind because holders are reused, and a recycled cell would
        // otherwise keep the previous item's state.
        if (contents.get(position).is_like) {
            holder.likeIcon.setImageResource(R.mipmap.btn_like_selected);
        } else {
            holder.likeIcon.setImageResource(R.mipmap.btn_like);
        }
        boolean collection = contents.get(position).is_collection;
        holder.collectIcon.setImageResource(collection ? R.mipmap.btn_colleet_selected
            : R.mipmap.btn_colleet);
    }

    @Override
    public void onBindViewHolder(ContentCircleViewHolder holder, int position,
        List<Object> payloads) {
        // An empty payload list means a full refresh. A non-empty one is not inspected, so any
        // payload object, for example notifyItemChanged(pos, "like"), takes the partial path.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);

        } else {
            // partial refresh: only like / collect state
            holder.likeCountView.setText(
                String.valueOf(contents.get(position).content.like_num));
            holder.collectCountView
                .setText(String.valueOf(contents.get(position).content.collect_num));
            if (contents.get(position).is_like) {
                holder.likeIcon.setImageResource(R.mipmap.btn_like_selected);
            } else {
                holder.likeIcon.setImageResource(R.mipmap.btn_like);
            }
            boolean collection = contents.get(position).is_collection;
            holder.collectIcon.setImageResource(collection ? R.mipmap.btn_colleet_selected
                : R.mipmap.btn_colleet);
        }
    }

    public void setOnItemClickListener(CallbackConfig listener) {
        this.listener = listener;
    }

    @Override
    public ContentCircleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.view_content_circle_item, null);
        return new ContentCircleViewHolder(itemView);
    }

    public class ContentCircleViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {

        private MyLabelsView labelsView;
        private Banner banner;
        private TextView timeView;
        private TextView infoView;
        private ImageView likeIcon;
        private TextView likeCountView;
        private ImageView collectIcon;
        private TextView collectCountView;

        /**
         * The banner's image loader and click listener are attached once per holder rather than on
         * each bind; the listener reads getAdapterPosition at tap time, so it follows the holder
         * as it is reused.
         */
        ContentCircleViewHolder(View view) {
            super(view);
            this.labelsView = view.findViewById(R.id.labeled);
            this.timeView = view.findViewById(R.id.tv_time);
            this.infoView = view.findViewById(R.id.tv_info);
            this.likeIcon = view.findViewById(R.id.iv_like);
            this.likeCountView = view.findViewById(R.id.tv_like_number);
            this.collectIcon = view.findViewById(R.id.iv_collect);
            this.collectCountView = view.findViewById(R.id.tv_collect_number);
            // The share icon is kept only as a local, since it is never changed on bind and only
            // needs a click listener.
            ImageView shareIcon = view.findViewById(R.id.iv_share);
            this.banner = view.findViewById(R.id.banner);
            banner.setImageLoader(new VideoThumbnailBinder());
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    if (listener.sizeChangeListener != null) {
                        // The first argument is the cell's adapter position and the second is the
                        // banner page index, counted with the video page first as built in
                        // onBindViewHolder.
                        listener.sizeChangeListener.onSizeChanged(getAdapterPosition(), position);
                    }
                }
            });

            likeIcon.setOnClickListener(this);
            collectIcon.setOnClickListener(this);
            shareIcon.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // All three icons route through pageEventListener. When pageEventListener is null, the
            // click is dropped silently.
            switch (v.getId()) {
                // Collect calls onPageScrolled, like calls onPageScrollStateChanged and share
                // calls onPageSelected; the receiver must use this mapping to tell the three
                // actions apart.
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
            }
        }
    }
}
