/*
 * Shows collected books as cells with a cover, a name and a price ending in "学习币", and reports
 * each tap through CallbackConfig.changeListener with the tapped adapter position. The list is
 * held by reference, so a caller that changes it must also notify the adapter.
 * setOnItemClickListener has to be called before any tap, because onClick reads a field of
 * listener without checking listener itself for null.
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
import com.solrazo.meishupai.model.MyCollectBookBean;

import app.media.CallbackConfig;
import app.media.ImageLoader;

import java.util.List;

public class BookCollectAdapter extends RecyclerView.Adapter<BookCollectAdapter.BookViewHolder> {

    private Activity activity;
    private List<MyCollectBookBean> books;
    private int coverWidth;
    private int coverHeight;
    private CallbackConfig listener;

    public BookCollectAdapter(Activity activity, List<MyCollectBookBean> books) {
        this.activity = activity;
        this.books = books;
        // Cover size is resolved to pixels once and reused for every bind, so all covers load at
        // the same size.
        this.coverWidth = activity.getResources().getDimensionPixelSize(R.dimen.dp_101);
        this.coverHeight = activity.getResources().getDimensionPixelSize(R.dimen.dp_143);
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    @Override
    public void onBindViewHolder(BookViewHolder holder, int position) {
        ImageLoader.loadFillImage(holder.cover, books.get(position).book.cover,
            coverWidth, coverHeight, true);
        holder.nameView.setText(books.get(position).book.name);
        // The price is shown as the raw value with the suffix appended, for example 30 becomes
        // "30学习币".
        holder.priceView.setText(books.get(position).book.price + "学习币");
    }

    public void setOnItemClickListener(CallbackConfig listener) {
        this.listener = listener;
    }

    @Override
    public BookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout_ attributes of the item's root view are not applied and
        // RecyclerView supplies its default layout params.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.view_book_item, null);
        return new BookViewHolder(itemView);
    }

    public class BookViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private SimpleDraweeView cover;
        private TextView nameView;
        private TextView priceView;

        public BookViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.sdv_image);
            nameView = itemView.findViewById(R.id.tv_title);
            priceView = itemView.findViewById(R.id.tv_price);
            itemView.setOnClickListener(this);
        }

        /**
         * A tap with no changeListener does nothing; getAdapterPosition can be NO_POSITION (-1)
         * while an update is pending, and that value is passed on unchanged.
         */
        @Override
        public void onClick(View v) {
            if (listener.changeListener != null) {
                listener.changeListener.onChanged(getAdapterPosition());
            }
        }
    }
}
