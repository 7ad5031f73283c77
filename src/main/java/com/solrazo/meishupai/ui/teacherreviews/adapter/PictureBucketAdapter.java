/*
 * Lists picture buckets as rows, each with a square thumbnail and a name. The first row is always
 * labelled 所有图片, whatever its bucket is named. The bucket whose isChoose flag is set is drawn in
 * the highlight colour, and the others are drawn in grey. A tap only reports the row's adapter
 * position to the changeListener of the CallbackConfig given through setListener. The caller must
 * change isChoose and notify this adapter before the highlight moves.
 */
package com.solrazo.meishupai.ui.teacherreviews.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.PhotoUpImageBucket;

import app.media.CallbackConfig;
import app.media.ImageLoader;

import java.util.List;

public class PictureBucketAdapter extends RecyclerView.Adapter<PictureBucketAdapter.PictureBucketViewHolder> {

    private List<PhotoUpImageBucket> buckets;
    private LayoutInflater inflater;
    private CallbackConfig listener;
    private Activity activity;
    private int size;

    public PictureBucketAdapter(Activity activity, List<PhotoUpImageBucket> buckets) {
        this.activity = activity;
        this.buckets = buckets;
        this.inflater = LayoutInflater.from(activity);
        // Thumbnail edge in pixels, resolved once from dp_80 and used for both width and height.
        this.size = activity.getResources().getDimensionPixelSize(R.dimen.dp_80);
    }

    @Override
    public int getItemCount() {
        return buckets.size();
    }

    @Override
    public void onBindViewHolder(PictureBucketViewHolder holder, int position) {
        // Row 0 gets a fixed label, while its colour and thumbnail still come from buckets.get(0).
        holder.name.setText(position == 0 ? "所有图片" : buckets.get(position).getBucketName());
        holder.name.setTextColor(buckets.get(position).isChoose ? activity.getResources().getColor(R.color.color_35DAC1) : activity.getResources().getColor(R.color.color_666666));
        // Each bucket's first image is its cover, so every bucket passed in needs at least one
        // image in its list.
        ImageLoader.loadFileResized(holder.image, buckets.get(position).getImageList().get(0).getImagePath(), size, size);
    }

    public void setListener(CallbackConfig listener) {
        this.listener = listener;
    }

    @Override
    public PictureBucketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.view_select_picture_list_item, null);
        return new PictureBucketViewHolder(view);
    }

    public class PictureBucketViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private SimpleDraweeView image;
        private TextView name;

        public PictureBucketViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.sdv_image);
            name = view.findViewById(R.id.tv_text);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // setListener has to run before any row can be tapped, because the listener is read
            // here without a null check.
            if (listener.changeListener != null) {
                listener.changeListener.onChanged(getAdapterPosition());
            }
        }
    }
}
