/*
 * Binds a list of MaterialBean items into cards that show a thumbnail, the name, the price in 学习币
 * and a click count. Counts of 10000 or more are shortened to one decimal with a "w" suffix. The
 * adapter keeps a reference to the caller's list, so changes the caller makes to it show after a
 * notify call. Clicking a card raises that bean's count in place, redraws the list and passes the
 * position to the ChangeListener inside the CallbackConfig given through setListener.
 */
package com.solrazo.meishupai.ui.material.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.MaterialBean;

import app.media.CallbackConfig;
import app.media.ImageLoader;

import java.math.BigDecimal;
import java.util.List;

@SuppressLint("SetTextI18n")
public class MaterialAdapter extends RecyclerView.Adapter<MaterialAdapter.MaterialViewHolder> {

    private Activity activity;
    private List<MaterialBean> materials;
    /**
     * Thumbnail width in pixels, read once from a dimension resource and passed to every thumbnail
     * load.
     */
    private int imageWidth;
    private CallbackConfig listener;

    public MaterialAdapter(Activity activity, List<MaterialBean> materials) {
        this.activity = activity;
        this.materials = materials;

        imageWidth = activity.getResources().getDimensionPixelSize(R.dimen.dp_158);
        activity.getResources().getDimensionPixelSize(R.dimen.dp_256);
    }

    @Override
    public int getItemCount() {
        return materials.size();
    }

    public void setListener(CallbackConfig listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull MaterialViewHolder holder, int position) {
        ImageLoader.loadThumbnail(holder.image, materials.get(position).img, imageWidth, 0);
        holder.title.setText(materials.get(position).name);
        holder.price.setText(materials.get(position).price + "学习币");
        MaterialBean materialBean = materials.get(position);
        // Example: 12345 clicks gives 1.2345, which rounds half-up to 1.2 and shows as "1.2w";
        // 15500 gives "1.6w"; exactly 10000 shows "1.0w" because a double prints its decimal.
        if (materialBean.click_num >= 10000) {
            BigDecimal b = BigDecimal.valueOf((double) materialBean.click_num / 10000);
            double f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            holder.clickNumber.setText(f1 + "w");
        } else {
            holder.clickNumber.setText("" + materialBean.click_num);
        }
        // The lambda keeps the position and bean from bind time and reads listener.changeListener
        // directly, so setListener has to be called before any card can be clicked.
        holder.itemView.setOnClickListener(v -> {
            materialBean.click_num++;
            // Redrawing every item is what makes the raised count, and any switch to the w form,
            // appear at once.
            notifyDataSetChanged();
            CallbackConfig.ChangeListener changeListener = listener.changeListener;
            if (changeListener != null) {
                changeListener.onChanged(position);
            }
        });
    }

    @NonNull
    @Override
    public MaterialViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_material_item, null);
        return new MaterialViewHolder(view);
    }

    public class MaterialViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView price;
        private TextView clickNumber;
        private SimpleDraweeView image;

        public MaterialViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            price = itemView.findViewById(R.id.tv_price);
            image = itemView.findViewById(R.id.sdv_image);
            clickNumber = itemView.findViewById(R.id.clickNumber);
        }
    }
}
