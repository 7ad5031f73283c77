/*
 * Shows a grid of user images, loading each UserImage's image URL into a picture view resized to
 * 108 dp converted to pixels. Rows are inflated through the stored activity. A tap passes the
 * adapter position to the caller through CallbackConfig.changeListener, and setListener is
 * required before the first tap.
 */
package com.solrazo.meishupai.ui.my.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.UserImage;

import app.media.CallbackConfig;
import app.media.ImageLoader;
import app.media.ScreenMetrics;

import java.util.List;

public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.PictureViewHolder> {
    private List<UserImage> images;
    private Activity activity;
    private CallbackConfig listener;

    public PictureAdapter(Activity activity, List<UserImage> images) {
        this.activity = activity;
        this.images = images;
        activity.getResources().getDimensionPixelSize(R.dimen.dp_108);
    }

    @Override
    public int getItemCount() {
        // The images list must be non-null; there is no guard.
        return images.size();
    }

    @Override
    public void onBindViewHolder(PictureViewHolder holder, int position) {

        UserImage image = images.get(position);

        // The pixel size is converted from dp again on every bind instead of being kept in a
        // field.
        ImageLoader.loadResizedImage(holder.image, image.image, ScreenMetrics.dpToPx(108));
    }

    public void setListener(CallbackConfig listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public PictureViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // A LayoutInflater is obtained from the activity on each call; the parent is not passed,
        // so the layout manager supplies the row's layout params.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.view_picture_item, null);
        return new PictureViewHolder(itemView);
    }

    public class PictureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private SimpleDraweeView image;

        public PictureViewHolder(View itemView) {
            super(itemView);
            image    = itemView.findViewById(R.id.sdv_picture);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // listener is dereferenced without a check, so setListener must run before any picture
            // is tapped.
            if (listener.changeListener != null) {
                listener.changeListener.onChanged(getAdapterPosition());
            }
        }
    }
}
