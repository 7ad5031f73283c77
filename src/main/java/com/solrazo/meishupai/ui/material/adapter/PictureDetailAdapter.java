/*
 * Shows a list of picture sources as zoomable PhotoDraweeView pages, each forced to the width and
 * height passed in. The loader is chosen by the string's prefix: "http" goes through the linear
 * URL loader, "res" through the plain URL loader, and anything else is loaded as a file. A null
 * list is replaced with an empty one, so getItemCount returns 0.
 */
package com.solrazo.meishupai.ui.material.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrazo.meishupai.R;

import app.media.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import me.relex.photodraweeview.PhotoDraweeView;

public class PictureDetailAdapter extends RecyclerView.Adapter<PictureDetailAdapter.PictureViewHolder> {

    private final int width;
    private final int height;

    private List<String> pictures;
    private LayoutInflater inflater;


    public PictureDetailAdapter(Context context, List<String> pictures, int width, int height) {
        this.pictures = pictures == null ? new ArrayList<String>() : pictures;
        this.width = width;
        this.height = height;
        Log.i("PictureDetailAdapter", "PictureDetailAdapter: " + width + "  " + height);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return pictures.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PictureViewHolder holder, int position) {
        // Prefixes are tested in order, so a string starting with neither "http" nor "res" always
        // falls through to the file loader.
        if (pictures.get(position).startsWith("http")) {
            ImageLoader.loadPhotoUrlLinear(holder.picture, pictures.get(position));
        } else if (pictures.get(position).startsWith("res")) {
            ImageLoader.loadPhotoUrl(holder.picture, pictures.get(position));
        } else {
            ImageLoader.loadPhotoFileFit(holder.picture, pictures.get(position));
        }
    }

    @NonNull
    @Override
    public PictureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row's size comes from the params set in
        // PictureViewHolder rather than from the RecyclerView.
        View view = inflater.inflate(R.layout.view_picture_scroll, null);
        return new PictureViewHolder(view);
    }

    public class PictureViewHolder extends RecyclerView.ViewHolder {

        private PhotoDraweeView picture;

        public PictureViewHolder(@NonNull View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.pdv_picture);
            // The cast expects the picture to sit inside a LinearLayout in this layout. The size
            // is written into the existing params object when the holder is created, before the
            // row is first laid out.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) picture.getLayoutParams();
            params.width = width;
            params.height = height;
        }
    }
}
