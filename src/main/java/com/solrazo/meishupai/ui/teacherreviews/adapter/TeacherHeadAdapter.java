/*
 * Shows teachers as cells with an avatar and a name, both read from the user field of each
 * HotTeacherBean. A null list yields zero rows. The list is assigned only in the constructor, so
 * later data must come from changing that same list or from building a new adapter. A tap reports
 * the row's adapter position to the CallbackConfig's dotClickListener.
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
import com.solrazo.meishupai.model.HotTeacherBean;

import app.media.CallbackConfig;
import app.media.ImageLoader;

import java.util.List;

public class TeacherHeadAdapter extends RecyclerView.Adapter<TeacherHeadAdapter.TeacherHeadViewHolder> {

    private List<HotTeacherBean> teachers;
    private Activity activity;
    private int size;
    private CallbackConfig listener;

    public TeacherHeadAdapter(Activity activity, List<HotTeacherBean> teachers) {
        this.activity = activity;
        this.teachers = teachers;
        // Avatar edge in pixels from dp_53, requested for both width and height.
        this.size = activity.getResources().getDimensionPixelSize(R.dimen.dp_53);
    }

    @Override
    public int getItemCount() {
        return teachers == null ? 0 : teachers.size();
    }

    @Override
    public void onBindViewHolder(TeacherHeadViewHolder holder, int position) {
        ImageLoader.loadFillImage(holder.head, teachers.get(position).user.head_url, size, size, true);
        holder.teacherName.setText(teachers.get(position).user.nickname);
    }

    public void setListener(CallbackConfig listener) {
        this.listener = listener;
    }

    @Override
    public TeacherHeadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_teacher_reviews_head_item, null);
        return new TeacherHeadViewHolder(view);
    }

    public class TeacherHeadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private SimpleDraweeView head;
        private TextView teacherName;

        public TeacherHeadViewHolder(View view) {
            super(view);
            this.head = view.findViewById(R.id.sdv_head);
            this.teacherName = view.findViewById(R.id.tv_teacher);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // setListener must run before the first tap, because the listener is dereferenced here
            // without a check.
            if (listener.dotClickListener != null) {
                listener.dotClickListener.onDotClicked(getAdapterPosition());
            }
        }
    }
}
