/*
 * Lists reviews, each row joining three sources: the reviewing user's avatar and nickname from
 * review.user, the homework's image and title from review.homework, and the review's own creation
 * time. onBindViewHolder issues two image loads per row at fixed pixel sizes read in the
 * constructor. A row tap is passed to the caller's CallbackConfig.changeListener with the adapter
 * position, which the caller maps back into reviews.
 */
package com.solrazo.meishupai.ui.my.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.MyReviewBean;

import app.media.CallbackConfig;
import app.media.DateUtil;
import app.media.ImageLoader;

import java.util.List;

public class MyReviewAdapter extends RecyclerView.Adapter<MyReviewAdapter.MyReviewViewHolder> {
    private List<MyReviewBean> reviews;
    private CallbackConfig listener;

    private LayoutInflater inflater;
    private int imageWidth;
    private int imageHeight;
    /**
     * Square size for the avatar, read once in pixels; the homework image uses the separate width
     * and height above.
     */
    private int avatarSize;

    public MyReviewAdapter(Activity activity, List<MyReviewBean> reviews) {
        this.reviews = reviews;
        inflater = LayoutInflater.from(activity);
        imageWidth = activity.getResources().getDimensionPixelSize(R.dimen.dp_158);
        imageHeight = activity.getResources().getDimensionPixelSize(R.dimen.dp_256);
        avatarSize = activity.getResources().getDimensionPixelSize(R.dimen.dp_19);
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    @Override
    public void onBindViewHolder(MyReviewViewHolder holder, int position) {
        // Both user and homework must be non-null on every bean, since each is dereferenced here
        // and below with no check.
        ImageLoader.loadFillImage(holder.avatar, reviews.get(position).user.head_url, avatarSize, avatarSize, true);
        ImageLoader.loadFillImage(holder.image, reviews.get(position).homework.img, imageWidth, imageHeight, true);
        // The date shown is when the review was created, not a time taken from the homework.
        String time = DateUtil.formatDateTime(reviews.get(position).created_at);
        holder.date.setText(time);
        holder.title.setText(reviews.get(position).homework.title);
        holder.nickname.setText(reviews.get(position).user.nickname);
    }

    public void setListener(CallbackConfig listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyReviewViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = inflater.inflate(R.layout.view_my_review_item, null);
        return new MyReviewViewHolder(itemView);
    }

    public class MyReviewViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView image;
        private SimpleDraweeView avatar;
        private TextView date;
        private TextView nickname;
        private TextView title;


        public MyReviewViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.sdv_image);
            avatar = itemView.findViewById(R.id.sdv_head);
            date = itemView.findViewById(R.id.tv_date);
            nickname = itemView.findViewById(R.id.tv_nickname);
            title = itemView.findViewById(R.id.tv_title);

            // Only the whole row is clickable; the avatar and nickname have no handlers of their
            // own, so every tap on a row reports the same position.
            itemView.setOnClickListener(v -> onItemClick(v));
        }

        private void onItemClick(View view) {
            // As in the other adapters, setListener must be called before taps arrive; only the
            // inner changeListener is null-checked.
            if (listener.changeListener != null) {
                listener.changeListener.onChanged(getAdapterPosition());
            }
        }
    }
}
