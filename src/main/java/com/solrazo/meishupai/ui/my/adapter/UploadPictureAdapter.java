/*
 * Runs a picture picker grid: the chosen picture paths, followed by an upload tile while fewer
 * than 9 are chosen. getItemCount and getItemViewType agree on this layout, with view type 0 as
 * the trailing upload tile and 1 as a picture. onBindViewHolder loads either the upload icon or
 * the local file and wires the tap to onAddClick or onPictureClick. The caller changes the list
 * through getPictures and then notifies the adapter.
 */
package com.solrazo.meishupai.ui.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solrazo.meishupai.R;

import app.media.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class UploadPictureAdapter extends RecyclerView.Adapter<UploadPictureAdapter.UploadViewHolder> {

    private OnUploadActionListener listener;

    private Context context;

    /**
     * Holds local file paths, loaded with ImageLoader.loadFile; the adapter itself never adds or
     * removes entries.
     */
    private List<String> pictures = new ArrayList<>();

    /**
     * With 3 pictures the count is 4 and position 3 is the upload tile; with 9 the count is 9 and
     * the tile is gone.
     */
    @Override
    public int getItemCount() {
        //9张时去掉上传，显示满
        return pictures.size() < 9 ? pictures.size() + 1 : pictures.size();
    }

    public void setListener(OnUploadActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull UploadViewHolder holder, int position) {
        if (holder.getItemViewType() == 0) {
            //上传
            ImageLoader.loadRes(holder.picture, R.mipmap.img_upload_picture);
            // Click listeners are set again on every bind, replacing the one left from the
            // holder's previous item.
            holder.itemView.setOnClickListener(view -> {
                if (listener != null)
                    listener.onAddClick();
            });
        } else {
            //展示
            String url = pictures.get(position);
            ImageLoader.loadFile(holder.picture, url);
            // position is captured at bind time, so it stays right only if the list is re-bound
            // after every change.
            holder.itemView.setOnClickListener(view -> {
                if (listener != null)
                    listener.onPictureClick(position);
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the upload tile only while fewer than 9 pictures exist; at 9 or
        // more every position is a picture, which keeps pictures.get(position) in onBindViewHolder
        // within range.
        if (pictures.size() < 9 && position == getItemCount() - 1) {
            return 0;
        } else {
            return 1;
        }
    }

    @NonNull
    @Override
    public UploadViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // context is taken from the parent here and used only for this inflation.
        context = parent.getContext();

        View layout = LayoutInflater.from(context).inflate(R.layout.view_adapter_upload_picture, parent, false);

        return new UploadViewHolder(layout);
    }

    public List<String> getPictures() {
        // Returns the live list, not a copy, so additions and removals by the caller change what
        // the adapter shows after a notify call.
        return pictures;
    }

    class UploadViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView picture;


        UploadViewHolder(View itemView) {
            super(itemView);

            picture = itemView.findViewById(R.id.picture);

        }
    }

    public interface OnUploadActionListener {

        void onPictureClick(int position);

        void onAddClick();

    }

}
