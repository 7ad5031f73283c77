/*
 * Shows a grid of square review images whose sources may be remote addresses or local file paths,
 * mixed in one list. Each bind chooses the loader for its own entry. A tap passes the row's
 * adapter position to the changeListener of the CallbackConfig from setListener, which must be set
 * before any row is tapped. The list is kept by reference, so the owner changes it and notifies
 * this adapter.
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

public class PublishedReviewAdapter extends RecyclerView.Adapter<PublishedReviewAdapter.PublishedReviewViewHolder> {

    private Activity activity;
    private List<String> urls;
    private CallbackConfig listener;
    private int size;

    public PublishedReviewAdapter(Activity activity, List<String> urls) {
        this.activity = activity;
        this.urls = urls;
        // Edge of each square image in pixels, taken once from dp_79.
        this.size = activity.getResources().getDimensionPixelSize(R.dimen.dp_79);
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    @Override
    public void onBindViewHolder(PublishedReviewViewHolder holder, int position) {
        // This is a substring test, not a prefix check. Any entry containing http anywhere, such
        // as an https address, goes to the fill loader with its last flag set to true. Every other
        // entry is loaded as a file path at the same size.
        boolean contains = urls.get(position).contains("http");
        if (contains) {
            ImageLoader.loadFillImage(holder.picture, urls.get(position), size, size, true);
        } else {
            ImageLoader.loadFileResized(holder.picture, urls.get(position), size, size);
        }

    }

    public void setListener(CallbackConfig listener) {
        this.listener = listener;
    }

    @Override
    public PublishedReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_published_review_item, null);
        return new PublishedReviewViewHolder(view);
    }

    class PublishedReviewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private SimpleDraweeView picture;

        PublishedReviewViewHolder(View view) {
            super(view);
            picture = view.findViewById(R.id.sdv_picture);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener.changeListener != null) {
                listener.changeListener.onChanged(getAdapterPosition());
            }
        }
    }
}
