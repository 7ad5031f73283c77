/*
 * Shows one bucket's images as square thumbnails, with a check mark on the ones already picked.
 * Picked state is not stored here: each bind asks the shared StringHistory instance whether it
 * contains the item's image path. A tap only reports the adapter position to the changeListener of
 * the CallbackConfig from setListener. The caller has to change StringHistory and notify this
 * adapter before the check mark updates.
 */
package com.solrazo.meishupai.ui.teacherreviews.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.PhotoUpImageItem;

import app.media.CallbackConfig;
import app.media.ImageLoader;
import app.media.StringHistory;

import java.util.List;

public class SelectPictureAdapter extends RecyclerView.Adapter<SelectPictureAdapter.SelectPictureViewHolder> {

    private List<PhotoUpImageItem> items;
    private int size;
    private LayoutInflater inflater;
    private CallbackConfig listener;

    public SelectPictureAdapter(Activity activity, List<PhotoUpImageItem> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(activity);
        this.size = activity.getResources().getDimensionPixelSize(R.dimen.dp_80);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(SelectPictureViewHolder holder, int position) {
        PhotoUpImageItem item = items.get(position);
        ImageLoader.loadFileResized(holder.image, item.getImagePath(), size, size);
        // The lookup runs on every bind, and both outcomes set the icon's visibility. A recycled
        // holder therefore never keeps the mark of the image it showed before.
        boolean contains = StringHistory.getInstance().contains(item.getImagePath());
        holder.chooseIcon.setVisibility(contains ? View.VISIBLE : View.GONE);
    }

    public void setListener(CallbackConfig listener) {
        this.listener = listener;
    }

    @Override
    public SelectPictureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.view_select_picture_item, null);
        return new SelectPictureViewHolder(view);
    }

    public class SelectPictureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private SimpleDraweeView image;
        private ImageView chooseIcon;

        public SelectPictureViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.sdv_image);
            chooseIcon = view.findViewById(R.id.iv_choose);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // setListener must be called before a tap, because the listener is read here without a
            // check.
            if (listener.changeListener != null) {
                listener.changeListener.onChanged(getAdapterPosition());
            }
        }
    }
}
