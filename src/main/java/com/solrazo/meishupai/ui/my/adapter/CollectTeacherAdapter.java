/*
 * Shows a list of teachers, one row per MyCollectTeacherBean, with the teacher's avatar and
 * nickname. The constructor stores the list and the avatar size, and onCreateViewHolder inflates
 * each row. onBindViewHolder fills a row from teachers.get(position).user. A row tap goes back to
 * the caller through the CallbackConfig given to setListener, carrying the row's adapter position.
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
import com.solrazo.meishupai.model.MyCollectTeacherBean;

import app.media.CallbackConfig;
import app.media.ImageLoader;

import java.util.List;

public class CollectTeacherAdapter extends RecyclerView.Adapter<CollectTeacherAdapter.TeacherViewHolder> {
    private LayoutInflater inflater;
    private CallbackConfig listener;
    private List<MyCollectTeacherBean> teachers;
    /**
     * Pixel size read once from a dimension resource and used as both width and height for every
     * avatar load.
     */
    private int imageSize;

    public CollectTeacherAdapter(Activity activity, List<MyCollectTeacherBean> teachers) {
        this.teachers = teachers;
        inflater = LayoutInflater.from(activity);
        imageSize = activity.getResources().getDimensionPixelSize(R.dimen.dp_73);
    }


    @Override
    public int getItemCount() {
        // A null list gives an empty list instead of a crash, so the bind methods are only reached
        // when the list has entries.
        return teachers == null ? 0 : teachers.size();
    }

    @Override
    public void onBindViewHolder(TeacherViewHolder holder, int position) {
        // Each bean needs a non-null user, since both the avatar URL and the nickname are read
        // from it.
        ImageLoader.loadFillImage(holder.avatar, teachers.get(position).user.head_url, imageSize, imageSize, true);

        holder.nickname.setText(teachers.get(position).user.nickname);
    }

    public void setListener(CallbackConfig listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public TeacherViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // With a null parent the item layout's root layout_ attributes are not applied, and the
        // RecyclerView's layout manager gives the row default layout params.
        View itemView = inflater.inflate(R.layout.view_total_teacher_item, null);
        return new TeacherViewHolder(itemView);
    }

    public class TeacherViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private SimpleDraweeView avatar;
        private TextView nickname;

        public TeacherViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.sdv_header);
            nickname = itemView.findViewById(R.id.tv_name);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // setListener must have run before the first tap, because listener itself is
            // dereferenced unchecked; only changeListener is tested for null.
            if (listener.changeListener != null) {
                listener.changeListener.onChanged(getAdapterPosition());
            }
        }
    }
}
