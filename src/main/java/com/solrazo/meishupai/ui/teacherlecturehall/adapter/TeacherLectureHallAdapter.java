/*
 * Binds lecture items from a caller-owned list into grid cells that show a title, a price, a cover
 * image and a click count. The list is held by reference, so the owner's later edits appear once
 * it calls a notify method. A tap raises the tapped item's click count locally and redraws. It
 * then hands the position to the change listener of the CallbackConfig set through
 * setOnClickListener.
 */
package com.solrazo.meishupai.ui.teacherlecturehall.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.TeacherLectureHallBean;

import app.media.CallbackConfig;
import app.media.ImageLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

@SuppressLint("SetTextI18n")
public class TeacherLectureHallAdapter extends RecyclerView.Adapter<TeacherLectureHallAdapter.LectureViewHolder> {

    private Activity activity;
    /**
     * This is the same list instance the caller passed in and is never copied, so the owner's adds
     * and clears are what getItemCount and binding see.
     */
    private List<TeacherLectureHallBean> lectures;
    /**
     * Cover size in pixels, read once from dimension resources and passed to every image load as
     * the target fill size.
     */
    private int coverWidth;
    private int coverHeight;
    private CallbackConfig clickListener;

    public TeacherLectureHallAdapter(Activity activity, List<TeacherLectureHallBean> lectures) {
        this.activity = activity;
        this.lectures = lectures;
        Resources res = activity.getResources();
        this.coverWidth = res.getDimensionPixelSize(R.dimen.dp_158);
        this.coverHeight = res.getDimensionPixelSize(R.dimen.dp_256);
    }

    @Override
    public int getItemCount() {
        return this.lectures.size();
    }

    @Override
    public void onBindViewHolder(LectureViewHolder holder, final int position) {
        holder.titleText.setText(this.lectures.get(position).name);
        holder.priceText.setText(this.lectures.get(position).price + "学习币");
        ImageLoader.loadFillImage(holder.coverView, this.lectures.get(position).cover, coverWidth, coverHeight, true);
        final TeacherLectureHallBean item = this.lectures.get(position);
        int clickNum = item.click_num;
        // From ten thousand on, the count is shown in units of 10k with one decimal
        if (clickNum >= 10000) {
            double newClick = (double) clickNum / 10000;
            // Rounds half up to one decimal. For example, 12345 becomes 1.2345, then 1.2, shown as
            // "1.2w". 99960 becomes 9.996, rounds to 10.0 and is shown as "10.0w".
            BigDecimal bg = new BigDecimal(newClick).setScale(1, RoundingMode.HALF_UP);
            holder.clickNumberText.setText(bg.doubleValue() + "w");
        } else {
            holder.clickNumberText.setText("" + item.click_num);
        }
        // The count is bumped and redrawn before the listener runs, so the cell reflects the tap
        // even if the listener opens another screen. The position is the one captured at bind
        // time.
        holder.itemView.setOnClickListener(v -> {
                    item.click_num++;
                    notifyDataSetChanged();
                    CallbackConfig.ChangeListener listener = clickListener.changeListener;
                    if (listener != null) {
                        listener.onChanged(position);
                    }
                }
        );
    }

    /**
     * Must be called before any item is tapped, because the click handler reads changeListener
     * from this config object directly.
     */
    public void setOnClickListener(
            CallbackConfig callback) {
        this.clickListener = callback;
    }

    @Override
    public LectureViewHolder onCreateViewHolder(ViewGroup parent,
                                                int viewType) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(this.activity);
        View view = mLayoutInflater.inflate(R.layout.view_teacher_lecture_hall, null);
        return new LectureViewHolder(view);
    }

    public class LectureViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private TextView priceText;
        private SimpleDraweeView coverView;
        private TextView clickNumberText;

        public LectureViewHolder(View itemView) {
            super(itemView);
            this.titleText = itemView.findViewById(R.id.tv_title);
            this.priceText = itemView.findViewById(R.id.tv_price);
            this.coverView = itemView.findViewById(R.id.sdv_image);
            this.clickNumberText = itemView.findViewById(R.id.clickNumber);
        }
    }
}
