/*
 * Shows object detail entries as a cover image with a title, sizing each cover to half the screen
 * width, and forwards taps to an ObjectDetailClickListener. The list is filled through getDetails.
 * Nothing here notifies the adapter, so callers do.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.ObjectModeDetail;

import app.media.ImageLoader;
import app.media.ScreenMetrics;

import java.util.ArrayList;
import java.util.List;

public class ObjectDetailAdapter
        extends RecyclerView.Adapter<ObjectDetailAdapter.ObjectDetailViewHolder> {

    private Context context;
    private List<ObjectModeDetail> details = new ArrayList<>();
    private ObjectDetailClickListener clickListener;

    @NonNull
    @Override
    public ObjectDetailViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.view_adapter_object_detail,
                viewGroup, false);
        return new ObjectDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ObjectDetailViewHolder viewHolder, int i) {
        ObjectModeDetail detail = details.get(i);

        // Half of the screen width in pixels, for example 540 on a 1080-pixel-wide screen, is used
        // as the resize target for the cover.
        int w = ScreenMetrics.getScreenWidth() / 2;
        ImageLoader.loadResizedImage(viewHolder.coverView, detail.cover, w);

        viewHolder.titleView.setText(detail.title);

        // The lambda captures the bound entry, so the listener receives the tapped detail; without
        // a listener, taps are ignored.
        viewHolder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onDetailClick(detail);
            }
        });
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    public void setClickListener(ObjectDetailClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public List<ObjectModeDetail> getDetails() {
        return details;
    }

    /**
     * Inner (non-static) holder, so each instance keeps a reference to its adapter.
     */
    class ObjectDetailViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView coverView;
        private TextView titleView;

        public ObjectDetailViewHolder(@NonNull View itemView) {
            super(itemView);

            coverView = itemView.findViewById(R.id.cover);
            titleView = itemView.findViewById(R.id.title);
        }
    }

    /**
     * Receives the ObjectModeDetail of each tapped row.
     */
    public interface ObjectDetailClickListener {

        void onDetailClick(ObjectModeDetail objectModeDetail);
    }
}
