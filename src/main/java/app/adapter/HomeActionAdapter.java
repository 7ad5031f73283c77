/*
 * Shows home-screen action tiles, each with a background image, a name and a second label from the
 * english field, and launches the tile's stored Intent when it is tapped. The action list is
 * filled through getActions and redrawn with refresh.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.HomeAction;

import java.util.ArrayList;
import java.util.List;

public class HomeActionAdapter extends RecyclerView.Adapter<HomeActionAdapter.HomeActionViewHolder> {

    private List<HomeAction> actions = new ArrayList<>();
    /**
     * Set from the parent in onCreateViewHolder and used to start the tile's activity.
     */
    private Context context;

    @NonNull
    @Override
    public HomeActionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.view_adapter_home_action,
                viewGroup, false);
        return new HomeActionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeActionViewHolder viewHolder, int i) {
        HomeAction action = actions.get(i);
        // bgRes is a drawable resource id set directly on the image view.
        viewHolder.iconView.setImageResource(action.bgRes);
        viewHolder.nameView.setText(action.name);
        viewHolder.englishView.setText(action.english);

        viewHolder.itemView.setOnClickListener(v -> {
            // Tiles whose intent is null stay tappable but do nothing.
            if (action.intent != null) {
                context.startActivity(action.intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return actions.size();
    }

    public List<HomeAction> getActions() {
        return actions;
    }

    /**
     * Callers change the list from getActions in place, then call this to rebind every tile.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    static class HomeActionViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView nameView;
        private TextView englishView;

        private HomeActionViewHolder(@NonNull View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.bg);
            nameView = itemView.findViewById(R.id.name);
            englishView = itemView.findViewById(R.id.english);
        }
    }
}
