/*
 * Shows top-up history as one list mixing date title rows and purchase rows, told apart by each
 * bean's isDate value. getItemViewType returns isDate, and onCreateViewHolder maps view type 0 to
 * a purchase row and any other value to a date title. onBindViewHolder then fills whichever holder
 * it receives. StickyHeaderSpans is called both when the adapter attaches to the RecyclerView and
 * when each holder's view attaches, with this adapter passed each time.
 */
package com.solrazo.meishupai.ui.my.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.PayRecordBean;
import com.solrazo.meishupai.stickyitemdecoration.StickyHeaderSpans;

import app.media.CallbackConfig;
import app.media.DateUtil;

import java.util.List;

public class PayRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PayRecordBean> records;
    private CallbackConfig listener;
    private LayoutInflater inflater;

    public PayRecordAdapter(Activity activity, List<PayRecordBean> records) {
        this.records = records;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        StickyHeaderSpans.setGridHeaderSpan(recyclerView, this, 1);
    }

    public void setListener(CallbackConfig listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's isDate field is the view type directly, so the caller must build the list
        // with title beans placed among the purchases: 0 marks a purchase row, and every other
        // value becomes a date title.
        return records.get(position).isDate;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (i == 0) {
            View itemView = inflater.inflate(R.layout.view_top_up_records_item, null);
            return new PayRecordViewHolder(itemView);
        }
        View itemView = inflater.inflate(R.layout.view_top_up_records_title_item, null);
        return new DateTitleViewHolder(itemView);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        StickyHeaderSpans.setFullSpanIfHeader(holder, this, 1);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DateTitleViewHolder) {
            DateTitleViewHolder titleHolder = (DateTitleViewHolder) holder;
            // Title rows read the date through getCreateAt() and format it as a date only, while
            // purchase rows below read created_at and format date and time.
            String date = DateUtil.formatDate(records.get(position).getCreateAt());
            titleHolder.title.setText(date);
        }

        // A holder is only ever one of the two types, so at most one of these two separate checks
        // runs.
        if (holder instanceof PayRecordViewHolder) {
            PayRecordViewHolder recordHolder = (PayRecordViewHolder) holder;

            String time = DateUtil.formatDateTime(records.get(position).created_at);
            recordHolder.time.setText(time);

            // For buy_num 60 this reads "充值60学习币".
            recordHolder.title.setText("充值" + records.get(position).buy_num + "学习币");

            // The stored price is in yuan, as the top-up sends it: 6 shows "￥6".
            double price = records.get(position).price;
            // Values above 1 are cast to int, so 12.0 shows "￥12", while values of 1 or less print
            // the double as it is, so 0.5 shows "￥0.5" and 1.0 shows "￥1.0".
            recordHolder.price.setText(price > 1 ? "￥" + (int) price : "￥" + price);

        }
    }

    public class DateTitleViewHolder extends RecyclerView.ViewHolder {
        private TextView title;

        public DateTitleViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            // Only date title rows report taps; purchase rows set no click listener, so taps on
            // them reach no callback.
            itemView.setOnClickListener(v -> onItemClick(v));
        }

        private void onItemClick(View view) {
            if (listener.changeListener != null) {
                listener.changeListener.onChanged(getAdapterPosition());
            }
        }
    }

    public class PayRecordViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView time;
        private TextView price;

        public PayRecordViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            time = itemView.findViewById(R.id.tv_time);
            price = itemView.findViewById(R.id.tv_price);
        }
    }
}
