/*
 * Binds the shared list of PictureMediaBean notes to grid cells, each showing a thumbnail and a
 * formatted creation date, and forwards taps to the owner through a CallbackConfig. The list is
 * the owner's own instance, so the owner edits it and calls notifyDataSetChanged; the adapter
 * never changes it. Row taps go to changeListener and delete-icon taps to indexListener, both with
 * the row's current adapter position.
 */
package com.solrazo.meishupai.ui.classnotes.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.PictureMediaBean;

import app.media.CallbackConfig;
import app.media.DateUtil;
import app.media.ImageLoader;

import java.util.List;

public class DrawingAdapter extends RecyclerView.Adapter<DrawingAdapter.NoteViewHolder> {
    private List<PictureMediaBean> data;
    private LayoutInflater inflater;
    private int itemWidth;
    private int itemHeight;
    private CallbackConfig listener;

    public DrawingAdapter(Activity activity, List<PictureMediaBean> pictures) {
        this.data = pictures;
        inflater = LayoutInflater.from(activity);
        // Cell size in pixels, read once from dimension resources and used as the target size for
        // every thumbnail load.
        itemWidth = activity.getResources().getDimensionPixelSize(R.dimen.dp_158);
        itemHeight = activity.getResources().getDimensionPixelSize(R.dimen.dp_256);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(NoteViewHolder holder, int position) {
        ImageLoader.loadFillImage(holder.image, data.get(position).getNote(), itemWidth, itemHeight, true);

        String date = DateUtil.formatDate(data.get(position).getCreated_at());
        holder.date.setText(date);
    }

    /**
     * The click handlers read listener's fields at click time, so it is set after construction;
     * ClassNotesActivity does so in initListeners.
     */
    public void setListener(CallbackConfig listener) {
        this.listener = listener;
    }

    @Override
    public NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.view_class_nodes_item, null);
        return new NoteViewHolder(view);
    }

    public class NoteViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView image;
        private TextView date;
        private ImageView deleteIcon;

        public NoteViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.sdv_image);
            date = itemView.findViewById(R.id.tv_date);
            deleteIcon = itemView.findViewById(R.id.iv_delete);


            deleteIcon.setOnClickListener(view -> onDeleteClick(view));
            itemView.setOnClickListener(view -> onItemClick(view));
        }

        private void onItemClick(View view) {
            if (listener.changeListener != null) {
                // getAdapterPosition is read on each click, so after rows are removed the index
                // matches the shared list rather than the position at bind time.
                listener.changeListener.onChanged(getAdapterPosition());
            }
        }

        private void onDeleteClick(View view) {
            if (listener.indexListener != null) {
                listener.indexListener.onIndexChanged(getAdapterPosition());
            }
        }
    }
}
