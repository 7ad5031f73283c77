/*
 * Lists homework entries as cards showing an image, a formatted creation time and a title, with a
 * delete icon on each card. The constructor stores the list and reads the image size once, and
 * onBindViewHolder fills a card from homeworks.get(position). Taps are split inside the holder:
 * the delete icon calls indexListener.onIndexChanged and the rest of the card calls
 * changeListener.onChanged, each with the card's adapter position. The caller tells a delete
 * request from an open request by which callback fires.
 */
package com.solrazo.meishupai.ui.my.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.HomeworkBean;

import app.media.CallbackConfig;
import app.media.DateUtil;
import app.media.ImageLoader;

import java.util.List;

public class HomeworkAdapter extends RecyclerView.Adapter<HomeworkAdapter.HomeworkViewHolder> {
    private List<HomeworkBean> homeworks;
    private CallbackConfig listener;

    private LayoutInflater inflater;
    private int imageWidth;
    /**
     * Width and height are read from two separate dimension resources in pixels, so the image
     * request matches the card's two sizes rather than a square.
     */
    private int imageHeight;

    public HomeworkAdapter(Activity activity, List<HomeworkBean> homeworks) {
        this.homeworks = homeworks;
        inflater = LayoutInflater.from(activity);
        imageWidth = activity.getResources().getDimensionPixelSize(R.dimen.dp_158);
        imageHeight = activity.getResources().getDimensionPixelSize(R.dimen.dp_256);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; unlike the teacher list there is no null guard here.
        return homeworks.size();
    }

    @Override
    public void onBindViewHolder(HomeworkViewHolder holder, int position) {
        ImageLoader.loadFillImage(holder.image, homeworks.get(position).img, imageWidth, imageHeight, true);
        // created_at goes through DateUtil.formatDateTime, the same formatter the review and pay
        // record lists use for their row times.
        String time = DateUtil.formatDateTime(homeworks.get(position).created_at);
        holder.date.setText(time);
        holder.title.setText(homeworks.get(position).title);
    }

    public void setListener(CallbackConfig listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public HomeworkViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = inflater.inflate(R.layout.view_review_records_item, null);
        return new HomeworkViewHolder(itemView);
    }


    public class HomeworkViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView image;
        private TextView date;
        private TextView title;

        private ImageView deleteButton;

        public HomeworkViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.sdv_image);
            date = itemView.findViewById(R.id.tv_date);
            title = itemView.findViewById(R.id.tv_title);
            deleteButton = itemView.findViewById(R.id.iv_delete);

            // The delete icon has its own listener, so a tap on it is handled there and does not
            // also reach the item listener below.
            deleteButton.setOnClickListener(v -> onDeleteClick(v));
            itemView.setOnClickListener(v -> onItemClick(v));
        }

        private void onDeleteClick(View view) {
            // Positions come from getAdapterPosition, which is RecyclerView.NO_POSITION (-1) while
            // the row's removal is still pending, so a handler that deletes from the list has to
            // allow for that value.
            if (listener.indexListener != null) {
                listener.indexListener.onIndexChanged(getAdapterPosition());
            }
        }

        private void onItemClick(View view) {
            if (listener.changeListener != null) {
                listener.changeListener.onChanged(getAdapterPosition());
            }
        }
    }
}
