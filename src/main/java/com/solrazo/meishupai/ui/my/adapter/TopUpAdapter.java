/*
 * Shows the choice of top-up packages, each with a coin amount and a yuan price, and marks the
 * selected one. Selection is not held here: onBindViewHolder reads each TopUpBean's isSelect flag.
 * So when the caller receives a tap position through changeListener, it must change the flags in
 * topUps and notify the adapter for the highlight to move.
 */
package com.solrazo.meishupai.ui.my.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.TopUpBean;

import app.media.CallbackConfig;

import java.util.List;

public class TopUpAdapter extends RecyclerView.Adapter<TopUpAdapter.TopUpViewHolder> {
    private LayoutInflater inflater;
    private List<TopUpBean> topUps;
    /**
     * Kept to look up color resources on every bind.
     */
    private Activity activity;
    private CallbackConfig listener;

    public TopUpAdapter(Activity activity, List<TopUpBean> topUps) {
        this.activity = activity;
        this.topUps = topUps;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        return topUps.size();
    }

    @Override
    public void onBindViewHolder(TopUpViewHolder holder, int position) {
        // For number 60 the title reads "60学习币", and the price line is "￥" followed by the price
        // field as Java prints it.
        holder.priceTitle.setText(topUps.get(position).number + "学习币");
        holder.priceNumber.setText("￥" + topUps.get(position).price);
        // Both branches set both text colors and the background, which a recycled holder needs: a
        // view last bound as selected would otherwise keep its white text on an unselected
        // package.
        if (topUps.get(position).isSelect) {
            holder.priceTitle.setTextColor(activity.getResources().getColor(R.color.white));
            holder.priceNumber.setTextColor(activity.getResources().getColor(R.color.white));
            holder.layout.setBackgroundResource(R.drawable.radius_4_35dac1);
        } else {
            holder.priceTitle.setTextColor(activity.getResources().getColor(R.color.color_999999));
            holder.priceNumber.setTextColor(activity.getResources().getColor(R.color.color_fb3d60));
            holder.layout.setBackgroundResource(R.drawable.radius_4_border_1_e3e3e3);
        }
    }

    public void setListener(CallbackConfig listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public TopUpViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = inflater.inflate(R.layout.view_top_up_item, null);
        return new TopUpViewHolder(itemView);
    }

    public class TopUpViewHolder extends RecyclerView.ViewHolder {
        private TextView priceTitle;
        private TextView priceNumber;
        private LinearLayout layout;

        public TopUpViewHolder(View itemView) {
            super(itemView);
            priceTitle = itemView.findViewById(R.id.tv_price_title);
            priceNumber = itemView.findViewById(R.id.tv_price_number);
            layout = itemView.findViewById(R.id.ll_bg);
            itemView.setOnClickListener(v -> onItemClick(v));
        }

        private void onItemClick(View view) {
            // setListener must come before taps, since listener itself is used unchecked.
            if (listener.changeListener != null) {
                listener.changeListener.onChanged(getAdapterPosition());
            }
        }
    }
}
