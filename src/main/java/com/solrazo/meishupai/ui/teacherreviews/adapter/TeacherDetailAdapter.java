/*
 * Shows a list of image addresses as square, fill-loaded images. TeacherReviewsAdapter uses it for
 * the homework pictures in its header row. The list passed in is kept by reference, so the owner
 * refreshes it by changing its contents and calling notifyDataSetChanged. A tap goes to the
 * CallbackConfig's selectListener rather than its changeListener.
 */
package com.solrazo.meishupai.ui.teacherreviews.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solrazo.meishupai.R;

import app.media.CallbackConfig;
import app.media.ImageLoader;

import java.util.List;

public class TeacherDetailAdapter extends RecyclerView.Adapter<TeacherDetailAdapter.TeacherDetailViewHolder> {

    private List<String> urls;
    private CallbackConfig listener;
    private LayoutInflater inflater;
    private int size;

    public TeacherDetailAdapter(Activity activity, List<String> urls) {
        this.urls = urls;
        this.inflater = LayoutInflater.from(activity);
        this.size = activity.getResources().getDimensionPixelSize(R.dimen.dp_108);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any addresses exist.
        return urls == null ? 0 : urls.size();
    }

    @Override
    public void onBindViewHolder(TeacherDetailViewHolder holder, int position) {
        ImageLoader.loadFillImage(holder.header, urls.get(position), size, size, true);
    }

    public void setListener(CallbackConfig listener) {
        this.listener = listener;
    }

    @Override
    public TeacherDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.view_teacher_detail_item, null);
        return new TeacherDetailViewHolder(view);
    }

    public class TeacherDetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private SimpleDraweeView header;

        public TeacherDetailViewHolder(View view) {
            super(view);
            header = view.findViewById(R.id.sdv_header);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener field has to be set first. TeacherReviewsAdapter passes its own
            // listener when it creates the header holder.
            if (listener.selectListener != null) {
                listener.selectListener.onSelected(getAdapterPosition());
            }
        }
    }
}
