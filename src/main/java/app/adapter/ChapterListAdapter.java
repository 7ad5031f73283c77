/*
 * Lists a book's chapters as "chapter N" plus a name, highlighting the chapter whose id equals
 * selectedId and showing or hiding a lock icon on every row. Taps go to a ChapterClickListener
 * together with the current showLock flag. After the listener returns, all rows are rebound, so
 * changes it made through setSelectedId or setShowLock appear. setChapters only swaps the list
 * reference, so callers notify the adapter after calling it.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.BookChapter;
import com.solrazo.meishupai.widget.ITextView;

import app.media.ScreenMetrics;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("SetTextI18n")
public class ChapterListAdapter extends RecyclerView.Adapter<ChapterListAdapter.ChapterViewHolder> {

    private Context context;
    private List<BookChapter> chapters = new ArrayList<>();
    private ChapterClickListener clickListener;
    /**
     * Applies to every row at once, not per chapter; it is public and can also be set through
     * setShowLock.
     */
    public boolean showLock = true;
    /**
     * Compared against chapter ids; 0 is the default, so no row is highlighted unless some chapter
     * has id 0.
     */
    private int selectedId = 0;

    @NonNull
    @Override
    public ChapterViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.view_adapter_book_chapter,
                viewGroup, false);
        return new ChapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChapterViewHolder holder, int position) {
        holder.lockIcon.setVisibility(showLock? View.VISIBLE: View.GONE);

        BookChapter chapter = chapters.get(position);
        // Margins are assigned on every bind, including the zero case, because holders are
        // recycled between positions; a list with one chapter gives that row 23dp above and below.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)holder.itemView.getLayoutParams();
        params.topMargin = position == 0? ScreenMetrics.dpToPx(23): 0;
        params.bottomMargin = position == getItemCount() - 1? ScreenMetrics.dpToPx(23): 0;

        holder.sortText.setText("第" + chapter.sort + "章");
        holder.nameText.setText(chapter.name);

        // Both labels switch together between the highlight color and the default color, set in
        // each branch so a recycled holder never keeps the other color.
        if (selectedId == chapter.id) {
            holder.sortText.setTextColor(context.getResources().getColor(R.color.color_35DAC1));
            holder.nameText.setTextColor(context.getResources().getColor(R.color.color_35DAC1));
        } else {
            holder.sortText.setTextColor(context.getResources().getColor(R.color.color_666666));
            holder.nameText.setTextColor(context.getResources().getColor(R.color.color_666666));
        }

        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onChapterClick(showLock, chapter);
            }

            // Rebinds every row after the listener returns, even when no listener is set.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return chapters.size();
    }

    public void setChapters(List<BookChapter> chapters) {
        this.chapters = chapters;
    }

    public void setShowLock(boolean showLock) {
        this.showLock = showLock;
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    public List<BookChapter> getChapters() {
        return chapters;
    }

    static class ChapterViewHolder extends RecyclerView.ViewHolder {

        private ITextView sortText;
        private ITextView nameText;
        private ImageView lockIcon;

        private ChapterViewHolder(@NonNull View itemView) {
            super(itemView);

            sortText = itemView.findViewById(R.id.sort);
            nameText = itemView.findViewById(R.id.name);
            lockIcon = itemView.findViewById(R.id.lock);
        }
    }

    public interface ChapterClickListener {

        void onChapterClick(boolean showLock, BookChapter chapter);
    }

    public void setClickListener(ChapterClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
