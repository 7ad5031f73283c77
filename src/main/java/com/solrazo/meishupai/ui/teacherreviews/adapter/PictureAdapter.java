/*
 * Shows the selected picture paths as tiles, followed by one trailing "add" tile while fewer than
 * nine pictures are present. getItemViewType splits positions at pictures.size(): lower positions
 * get a PictureViewHolder and the one position after them gets an AddViewHolder. Both holders
 * report clicks through the CallbackConfig given to setListener. The add tile fires
 * callback.onTriggered, and a picture fires changeListener.onChanged with its position. The list
 * is kept by reference, so changes the caller makes to it appear once the adapter is notified.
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

public class PictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private CallbackConfig listener;
        private List<String> pictures;

        private LayoutInflater inflater;

        /**
         * Thumbnail edge in pixels, read from the dp_84 dimension resource and used as both the
         * width and the height for every picture load.
         */
        private int imageSize;
        /**
         * View type codes. onCreateViewHolder only compares against pictureViewType, so any other
         * value produces the add tile.
         */
        private int pictureViewType = 0, addViewType = 1;

        public PictureAdapter(Activity activity, List<String> pictureList) {
            this.pictures = pictureList;

            inflater = LayoutInflater.from(activity);
            imageSize = activity.getResources().getDimensionPixelSize(R.dimen.dp_84);
        }

        // An extra "add" slot is shown while fewer than 9 pictures are selected
        @Override
        public int getItemCount() {
            // With 3 pictures this returns 4: positions 0 to 2 are pictures and 3 is the add tile.
            // With 9 pictures it returns 9 and no add tile appears.
            if (pictures.size() < 9)
                return 1 + pictures.size();
            else
                return pictures.size();
        }

        /**
         * Must be called before any tile can be clicked, because both onClick methods read this
         * listener's fields directly.
         */
        public void setListener(CallbackConfig listener) {
            this.listener = listener;
        }

        public class AddViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public AddViewHolder(View itemView) {
                super(itemView);

                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (listener.callback != null) {
                    listener.callback.onTriggered();
                }
            }
        }

        public class PictureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private SimpleDraweeView imageView;

            public PictureViewHolder(View itemView) {
                super(itemView);

                imageView = itemView.findViewById(R.id.sdv_image);

                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (listener.changeListener != null) {
                    // The position is read when the click happens, so it indexes the current
                    // pictures list even after items have shifted.
                    listener.changeListener.onChanged(getAdapterPosition());
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Only the single position equal to pictures.size() can reach this branch, and
            // getItemCount offers it only below nine pictures.
            if (position < pictures.size())
                return pictureViewType;
            else
                return addViewType;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == pictureViewType) {
                View view = inflater.inflate(R.layout.view_upload_picture_item, null);
                return new PictureViewHolder(view);
            } else {
                View view = inflater.inflate(R.layout.view_upload_picture_item_empty, null);
                return new AddViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // Only picture holders are bound; the add tile takes no per-position data.
            if (holder instanceof PictureViewHolder) {
                // Any path containing "http" is loaded as a remote URL. Every other path, such as
                // /sdcard/a.jpg, is treated as a local file and decoded at imageSize by
                // loadFileResized.
                boolean isNetwork = pictures.get(position).contains("http");

                if (isNetwork) {
                    ImageLoader.loadFillImage(((PictureViewHolder)holder).imageView,
                            pictures.get(position),
                            imageSize,
                            imageSize,
                            true);
                } else {
                    ImageLoader.loadFileResized(((PictureViewHolder)holder).imageView,
                            pictures.get(position),
                            imageSize,
                            imageSize);
                }
            }
        }
    }
