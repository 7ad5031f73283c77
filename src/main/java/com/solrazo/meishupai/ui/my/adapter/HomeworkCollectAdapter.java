/*
 * Shows collected homework as cells with a cover image, title, author avatar and nickname, and
 * reports taps through CallbackConfig.changeListener with the adapter position. Pixel sizes for
 * the cover and avatar are resolved once in the constructor and used on every bind. Each item
 * needs a non-null homework and homework.user, because bind reads both without checks.
 * setOnItemClickListener must be called before the first tap, because onClick dereferences
 * listener.
 */
package com.solrazo.meishupai.ui.my.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.MyCollectHomeworkBean;

import app.media.CallbackConfig;
import app.media.ImageLoader;

import java.util.List;

public class HomeworkCollectAdapter extends
    RecyclerView.Adapter<HomeworkCollectAdapter.HomeworkViewHolder> {

    private Activity activity;
    private List<MyCollectHomeworkBean> homeworks;
    private int imageWidth;
    private int imageHeight;
    private int avatarSize;
    private CallbackConfig listener;

    public HomeworkCollectAdapter(Activity activity, List<MyCollectHomeworkBean> homeworks) {
        this.activity = activity;
        this.homeworks = homeworks;

        // Cover and avatar sizes are converted from dimens to pixels once; the avatar is square,
        // so avatarSize serves as both width and height.
        imageWidth = activity.getResources().getDimensionPixelSize(R.dimen.dp_158);
        imageHeight = activity.getResources().getDimensionPixelSize(R.dimen.dp_256);
        avatarSize = activity.getResources().getDimensionPixelSize(R.dimen.dp_19);
    }

    @Override
    public int getItemCount() {
        return homeworks.size();
    }

    @Override
    public void onBindViewHolder(HomeworkViewHolder holder, int position) {
        // Both images go through the same fill loader, so the cover and avatar are requested at
        // exactly the sizes computed above.
        ImageLoader.loadFillImage(holder.cover, homeworks.get(position).homework.img, imageWidth,
            imageHeight, true);
        holder.titleView.setText(homeworks.get(position).homework.title);
        ImageLoader.loadFillImage(holder.avatar, homeworks.get(position).homework.user.head_url,
            avatarSize, avatarSize, true);
        holder.nicknameView.setText(homeworks.get(position).homework.user.nickname);
    }

    public void setOnItemClickListener(CallbackConfig listener) {
        this.listener = listener;
    }

    @Override
    public HomeworkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cell reuses the teacher-reviews item layout, so the ids found in the holder must
        // exist in that layout.
        View itemView = LayoutInflater.from(activity)
            .inflate(R.layout.view_teacher_reviews_item, null);
        return new HomeworkViewHolder(itemView);
    }

    public class HomeworkViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {

        private SimpleDraweeView cover;
        private SimpleDraweeView avatar;
        private TextView titleView;
        private TextView nicknameView;

        public HomeworkViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.sdv_image);
            avatar = itemView.findViewById(R.id.sdv_head);
            titleView = itemView.findViewById(R.id.tv_title);
            nicknameView = itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no changeListener a tap does nothing; otherwise the current adapter position is
            // reported, which can be NO_POSITION (-1) during a pending update.
            if (listener.changeListener != null) {
                listener.changeListener.onChanged(getAdapterPosition());
            }
        }
    }
}
