/*
 * Shows books as cards with a cover, name, price and a compact click count, and opens the book's
 * detail screen when a card is tapped. Callers fill the list returned by getBooks and notify the
 * adapter themselves. A tap also raises that book's local click count and redraws the list.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.BookModel;
import com.solrazo.meishupai.ui.book.BookDetailActivity;
import com.solrazo.meishupai.widget.ITextView;

import app.media.ImageLoader;
import app.media.ScreenMetrics;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class BookListAdapter extends RecyclerView.Adapter<BookListAdapter.BookViewHolder> {

    private Context context;
    /**
     * Live backing list: getBooks hands out this same instance, so changes made through it show
     * only after the caller notifies the adapter.
     */
    private List<BookModel> books = new ArrayList<>();

    @NonNull
    @Override
    public BookViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Kept for the click handler in onBindViewHolder, which starts activities from it;
        // RecyclerView creates a holder before binding it, so this is set before any tap.
        context = viewGroup.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.view_adapter_book_list,
                viewGroup, false);
        return new BookViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull BookViewHolder holder, int position) {
        BookModel book = books.get(position);
        ImageLoader.loadResizedImage(holder.coverView, book.cover, ScreenMetrics.dpToPx(101));

        holder.nameView.setText(book.name);

        holder.priceView.setText(book.price + "学习币");

        // Counts of ten thousand or more are shown as "1.2w"
        if (book.click_num >= 10000) {
            // Example: 12345 gives 1.2345, rounded half up to one decimal as 1.2 and shown as
            // "1.2w"; 99999 rounds to 10.0 and shows "10.0w"; 9999 takes the else branch and shows
            // "9999".
            BigDecimal d = new BigDecimal(book.click_num / 10000.0)
                    .setScale(1, BigDecimal.ROUND_HALF_UP);
            holder.clickCountView.setText(d.doubleValue() + "w");
        } else {
            holder.clickCountView.setText(book.click_num + "");
        }

        holder.itemView.setOnClickListener(v -> {
            context.startActivity(new Intent(context, BookDetailActivity.class)
                    .putExtra("id", book.id));

            // The lambda holds the bound book itself, so the increment lands on the tapped item;
            // it changes only the local model, and notifyDataSetChanged redraws the new count.
            book.click_num ++;
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    public List<BookModel> getBooks() {
        return books;
    }

    static class BookViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView coverView;
        private ITextView nameView;
        private ITextView priceView;
        private TextView clickCountView;

        private BookViewHolder(@NonNull View itemView) {
            super(itemView);

            coverView = itemView.findViewById(R.id.cover);
            nameView = itemView.findViewById(R.id.name);
            priceView = itemView.findViewById(R.id.price);
            clickCountView = itemView.findViewById(R.id.clickNumber);
        }
    }
}
