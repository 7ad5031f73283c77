/*
 * Shows collected materials as cells with a thumbnail, name, price in "学习币" and a click count that
 * switches to "w" units from 10000 up. A tap with a changeListener set increments that material's
 * click_num in the caller's list, rebinds the cell and then reports the adapter position. Bind
 * reads material.img, name, price and click_num from each item, so every item needs a non-null
 * material. setOnItemClickListener must be called before the first tap.
 */
package com.solrazo.meishupai.ui.my.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.MyCollectMaterialBean;

import app.media.CallbackConfig;
import app.media.ImageLoader;

import java.math.BigDecimal;
import java.util.List;

public class MaterialCollectAdapter extends
    RecyclerView.Adapter<MaterialCollectAdapter.MaterialViewHolder> {

    private Activity activity;
    private List<MyCollectMaterialBean> materials;
    private int imageWidth;
    private CallbackConfig listener;

    public MaterialCollectAdapter(Activity activity, List<MyCollectMaterialBean> materials) {
        this.activity = activity;
        this.materials = materials;
        // Only the width is kept for thumbnails; it is resolved to pixels once and reused on every
        // bind.
        this.imageWidth = activity.getResources().getDimensionPixelSize(R.dimen.dp_158);

        activity.getResources().getDimensionPixelSize(R.dimen.dp_256);
    }

    @Override
    public int getItemCount() {
        return materials.size();
    }

    @Override
    public void onBindViewHolder(MaterialViewHolder holder, int position) {
        // The thumbnail request passes the computed width and 0 as the last argument.
        ImageLoader.loadThumbnail(holder.cover, materials.get(position).material.img, imageWidth,
            0);
        holder.titleView.setText(materials.get(position).material.name);
        holder.priceView.setText(materials.get(position).material.price + "学习币");
        // For example 15000 clicks becomes 1.5 and shows "1.5w", and 10049 becomes 1.0049, which
        // rounds half-up to 1.0 and shows "1.0w"; values under 10000 are shown as plain integers.
        if (materials.get(position).material.click_num >= 10000) {
            double value = (double) materials.get(position).material.click_num / 10000;
            BigDecimal rounded = new BigDecimal(value).setScale(1,
                BigDecimal.ROUND_HALF_UP);
            holder.clickNumberView.setText(rounded.doubleValue() + "w");
        } else {
            holder.clickNumberView.setText(materials.get(position).material.click_num + "");
        }

    }

    public void setOnItemClickListener(CallbackConfig listener) {
        this.listener = listener;
    }

    @Override
    public MaterialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.view_material_item, null);
        return new MaterialViewHolder(itemView);
    }

    public class MaterialViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {

        private SimpleDraweeView cover;
        private TextView titleView;
        private TextView priceView;
        private TextView clickNumberView;

        public MaterialViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            priceView = itemView.findViewById(R.id.tv_price);
            cover = itemView.findViewById(R.id.sdv_image);
            clickNumberView = itemView.findViewById(R.id.clickNumber);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Without a changeListener the tap is ignored and the count is not incremented.
            if (listener.changeListener != null) {
                int position = getAdapterPosition();
                // The count is raised in the shared list before notifyItemChanged so that the
                // rebind shows the new value, and a count moving from 9999 to 10000 switches
                // straight to "1.0w".
                materials.get(position).material.click_num++;
                notifyItemChanged(position);
                listener.changeListener.onChanged(position);
            }
        }
    }
}
