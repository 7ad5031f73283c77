/*
 * Shows object modes as thumbnails with a check mark on the single selected one, and reports that
 * selection to an ObjectResultSelectListener. Selection is held as a position. A tap on another
 * row moves it and rebinds all rows, and binding the selected row is what fires onSelect.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.ObjectMode;

import app.media.ImageLoader;
import app.media.ScreenMetrics;

import java.util.ArrayList;
import java.util.List;

public class ObjectResultAdapter
        extends RecyclerView.Adapter<ObjectResultAdapter.ObjectResultViewHolder> {

    private Context context;
    /**
     * Position, not id, of the selected row; it starts at 0, so the first row is selected and
     * reported as soon as it is bound.
     */
    private int selectedPos = 0;
    private List<ObjectMode> modes = new ArrayList<>();
    private ObjectResultSelectListener selectListener;

    @NonNull
    @Override
    public ObjectResultViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.view_adapter_object_result,
                viewGroup, false);
        return new ObjectResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ObjectResultViewHolder viewHolder, int i) {
        ObjectMode mode = modes.get(i);

        ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams)viewHolder.itemView.getLayoutParams();
        // With three items the left margins are 15, 10 and 10dp and the right margins are 0, 0 and
        // 15dp; both are set on every bind because holders are recycled.
        params.leftMargin = i == 0? ScreenMetrics.dpToPx(15): ScreenMetrics.dpToPx(10);
        params.rightMargin = i == getItemCount() - 1? ScreenMetrics.dpToPx(15): 0;

        // The selected item is reported to the listener each time it is bound
        if (selectedPos == i) {
            viewHolder.checkIcon.setVisibility(View.VISIBLE);

            if (selectListener != null) {
                selectListener.onSelect(i, mode);
            }
        } else {
            viewHolder.checkIcon.setVisibility(View.GONE);
        }

        // Thumbnails are decoded for a 60dp target width.
        int w = ScreenMetrics.dpToPx(60);
        ImageLoader.loadResizedImage(viewHolder.pictureView,  mode.cover, w);

        viewHolder.itemView.setOnClickListener(v -> {
            // Taps on the already selected row do nothing; otherwise the full rebind clears the
            // old check mark and, through the bind above, calls onSelect for the new row.
            if (i != selectedPos) {
                selectedPos = i;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return modes.size();
    }

    public void setSelectListener(ObjectResultSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public List<ObjectMode> getModes() {
        return modes;
    }

    public static class ObjectResultViewHolder extends RecyclerView.ViewHolder {

        private ImageView checkIcon;
        private SimpleDraweeView pictureView;

        public ObjectResultViewHolder(@NonNull View itemView) {
            super(itemView);

            checkIcon = itemView.findViewById(R.id.choseIcon);
            pictureView = itemView.findViewById(R.id.picture);
        }
    }

    public interface ObjectResultSelectListener {

        void onSelect(int i, ObjectMode objectMode);
    }
}
