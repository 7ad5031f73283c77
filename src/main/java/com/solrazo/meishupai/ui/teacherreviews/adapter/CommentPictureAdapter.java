/*
 * Shows a comment's attached images as square thumbnails and, on a tap, opens
 * MaterialDetailActivity with the tapped index, a showCode of 11 and the whole picture list. The
 * adapter owns its list but does not fill it. Callers get the list through getPictures, replace
 * its contents in place and then call notifyDataSetChanged, as TeacherReviewsAdapter does for
 * every comment row. The context is taken from the parent when a row is created and is used later
 * to start the activity.
 */
package com.solrazo.meishupai.ui.teacherreviews.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.ui.main.App;
import com.solrazo.meishupai.ui.material.MaterialDetailActivity;

import app.media.ImageLoader;
import app.media.ScreenMetrics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentPictureAdapter extends RecyclerView.Adapter<CommentPictureAdapter.CommentPictureViewHolder> {

    private Context context;
    private List<String> pictures = new ArrayList<>();

    @Override
    public CommentPictureViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Set on every holder creation. A click can only come after a row has been created and
        // bound, so this field is always filled before onClick reads it.
        context = parent.getContext();
        final int size_view = context.getResources().getDimensionPixelSize(R.dimen.dp_91);
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_adapter_comment_picture, parent, false);
        return new CommentPictureViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(CommentPictureViewHolder viewHolder, final int position) {
        ImageLoader.loadResizedImage(viewHolder.picture, pictures.get(position), ScreenMetrics.dpToPx(91));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(App.getInstance(), MaterialDetailActivity.class);
                // The position is captured when the row is bound, so the click sends the index
                // this row showed at that bind.
                intent.putExtra("position", position);
                intent.putExtra("showCode", 11);
                // The live list is sent along with the index. The cast holds because the field is
                // created as an ArrayList and callers only clear and refill it.
                intent.putExtra("showImage", (Serializable) pictures);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return pictures.size();
    }

    class CommentPictureViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView picture;

        public CommentPictureViewHolder(View view) {
            super(view);
            picture = view.findViewById(R.id.picture);
        }
    }

    public List<String> getPictures() {
        return pictures;
    }
}
