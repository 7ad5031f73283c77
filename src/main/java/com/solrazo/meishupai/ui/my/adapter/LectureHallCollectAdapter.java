/*
 * Shows collected lecture halls as cells with a title, a price in "学习币", a cover and a click count
 * shortened to "w" units from 10000 up. A tap with a changeListener set adds one to that item's
 * click_num in the shared list, rebinds the cell and then reports the position, so the new count
 * appears before the caller reacts. The list is held by reference, so the increment is visible to
 * whoever owns it. setOnItemClickListener must be called before any tap.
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
import com.solrazo.meishupai.model.MyCollectTeacherLectureHallBean;

import app.media.CallbackConfig;
import app.media.ImageLoader;

import java.math.BigDecimal;
import java.util.List;

public class LectureHallCollectAdapter extends
    RecyclerView.Adapter<LectureHallCollectAdapter.LectureHallViewHolder> {

    private Activity activity;
    private List<MyCollectTeacherLectureHallBean> lectureHalls;
    private int imageWidth;
    private int imageHeight;
    private CallbackConfig listener;

    public LectureHallCollectAdapter(Activity activity,
        List<MyCollectTeacherLectureHallBean> lectureHalls) {
        this.activity = activity;
        this.lectureHalls = lectureHalls;
        // Cover pixel size is resolved once and reused on every bind.
        this.imageWidth = activity.getResources().getDimensionPixelSize(R.dimen.dp_158);
        this.imageHeight = activity.getResources().getDimensionPixelSize(R.dimen.dp_256);
    }

    @Override
    public int getItemCount() {
        return lectureHalls.size();
    }

    @Override
    public void onBindViewHolder(LectureHallViewHolder holder, int position) {
        holder.titleView.setText(lectureHalls.get(position).teacher_forum.name);
        holder.priceView.setText(lectureHalls.get(position).teacher_forum.price + "学习币");
        ImageLoader.loadFillImage(holder.cover,
            lectureHalls.get(position).teacher_forum.cover, imageWidth, imageHeight, true);
        // Counts of 10000 or more are divided by 10000 and rounded half-up to one decimal place:
        // 12345 gives 1.2345, which rounds to 1.2 and shows "1.2w", and 99999 gives 9.9999, which
        // rounds to 10.0 and shows "10.0w". Below 10000 the exact count is shown, for example
        // "9999".
        if (lectureHalls.get(position).teacher_forum.click_num >= 10000) {
            double value = (double) lectureHalls.get(position).teacher_forum.click_num / 10000;
            BigDecimal rounded = new BigDecimal(value).setScale(1,
                BigDecimal.ROUND_HALF_UP);
            // doubleValue drops trailing zeros beyond one place but always keeps at least one, so
            // 20000 shows "2.0w" rather than "2w".
            holder.clickNumberView.setText(rounded.doubleValue() + "w");
        } else {
            holder.clickNumberView.setText(lectureHalls.get(position).teacher_forum.click_num + "");
        }
    }

    public void setOnItemClickListener(CallbackConfig listener) {
        this.listener = listener;
    }

    @Override
    public LectureHallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity)
            .inflate(R.layout.view_teacher_lecture_hall, null);
        return new LectureHallViewHolder(itemView);
    }

    public class LectureHallViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {

        private SimpleDraweeView cover;
        private TextView titleView;
        private TextView priceView;
        private TextView clickNumberView;

        public LectureHallViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            priceView = itemView.findViewById(R.id.tv_price);
            cover = itemView.findViewById(R.id.sdv_image);
            clickNumberView = itemView.findViewById(R.id.clickNumber);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The increment and rebind only happen when a changeListener is set, so without one
            // the count stays unchanged.
            if (listener.changeListener != null) {
                int position = getAdapterPosition();
                lectureHalls.get(position).teacher_forum.click_num++;
                // notifyItemChanged without a payload triggers a full rebind of this cell, which
                // redraws the count with the same formatting.
                notifyItemChanged(position);
                listener.changeListener.onChanged(position);
            }
        }
    }
}
