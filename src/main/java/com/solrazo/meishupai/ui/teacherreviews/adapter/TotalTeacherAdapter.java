/*
 * Binds HotTeacherBean entries to rows that show each teacher's avatar and nickname, and reports
 * row clicks by position. getItemCount treats a null list as empty. onBindViewHolder reads
 * teachers.get(i).user for both the avatar URL and the name. Clicks go to the changeListener of
 * the CallbackConfig set through setListener.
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

public class TotalTeacherAdapter extends RecyclerView.Adapter<TotalTeacherAdapter.TeacherViewHolder>{

        private CallbackConfig listener;
        private List<HotTeacherBean> teachers;

        private LayoutInflater inflater;

        /**
         * Square avatar edge in pixels from the dp_73 dimension resource, passed as both width and
         * height.
         */
        private int avatarSize;

        public TotalTeacherAdapter(Activity activity, List<HotTeacherBean> teacherList) {
            this.teachers = teacherList;

            inflater = LayoutInflater.from(activity);

            avatarSize = activity.getResources().getDimensionPixelSize(R.dimen.dp_73);
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows, so the adapter can be built before any teachers are
            // loaded.
            return null == teachers ? 0 : teachers.size();
        }

        public class TeacherViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private SimpleDraweeView avatarView;
            private TextView nameView;

            public TeacherViewHolder(View itemView) {
                super(itemView);

                avatarView = itemView.findViewById(R.id.sdv_header);
                nameView = itemView.findViewById(R.id.tv_name);

                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (listener.changeListener != null) {
                    // The adapter position at click time is the index into teachers, so the
                    // receiver can look up the clicked entry in the same list.
                    listener.changeListener.onChanged(getAdapterPosition());
                }
            }
        }

        @Override
        public void onBindViewHolder(TeacherViewHolder viewHolder, int i) {
            // The avatar comes from user.head_url at avatarSize square, with the same trailing
            // flag that PictureAdapter uses for remote pictures.
            ImageLoader.loadFillImage(viewHolder.avatarView,
                    teachers.get(i).user.head_url,
                    avatarSize,
                    avatarSize,
                    true);
            viewHolder.nameView.setText(teachers.get(i).user.nickname);
        }

        public void setListener(CallbackConfig listener) {
            this.listener = listener;
        }

        @Override
        public TeacherViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Every row uses one layout; viewType is ignored because this adapter does not
            // override getItemViewType.
            View itemView = inflater.inflate(R.layout.view_total_teacher_item, null);
            return new TeacherViewHolder(itemView);
        }
    }
