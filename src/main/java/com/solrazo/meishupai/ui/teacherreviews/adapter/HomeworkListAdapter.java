/*
 * Feeds a RecyclerView with one header row followed by one row per homework item. The header holds
 * its own horizontal RecyclerView of teachers backed by a TeacherHeadAdapter, and a tap on its
 * total area calls the CallbackConfig's startListener. A tap on an item row calls changeListener
 * with that item's list index. setHomeworkList and setTeacherList swap the data and ask for a
 * rebind, and setListener supplies the callbacks both holders read.
 */
package com.solrazo.meishupai.ui.teacherreviews.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.HomeworkBean;
import com.solrazo.meishupai.model.HotTeacherBean;

import app.media.CallbackConfig;
import app.media.ImageLoader;
import app.media.SpacingItemDecoration;

import java.util.List;

/**
 * Adapter for a list whose row 0 is the teacher header and whose later rows are homework items, so
 * item row n is homeworkList index n - 1.
 */
public class HomeworkListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The holders read startListener and changeListener from this field at click time, while the
     * header's TeacherHeadAdapter keeps the reference it was handed.
     */
    private CallbackConfig listener;

    private Activity activity;
    private List<HotTeacherBean> teacherList;
    private List<HomeworkBean> homeworkList;

    /**
     * The header is type 0 and items are type 1; getItemViewType and onCreateViewHolder must agree
     * on these values.
     */
    private int headViewType = 0, itemViewType = 1;

    private int avatarSize, imageWidth, imageHeight;

    public HomeworkListAdapter(Activity activity) {
        this.activity = activity;

        // Dimension resources are turned into pixels once here and passed to ImageLoader as the
        // target size of every row's pictures.
        imageWidth = activity.getResources().getDimensionPixelSize(R.dimen.dp_158);
        imageHeight = activity.getResources().getDimensionPixelSize(R.dimen.dp_256);
        avatarSize = activity.getResources().getDimensionPixelSize(R.dimen.dp_19);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, whatever the list holds, so the header row exists even
        // with no homework.
        if (position == 0)
            return headViewType;
        else
            return itemViewType;
    }

    // The first row is the teacher header, followed by the homework items
    @Override
    public int getItemCount() {
        // homeworkList has no default, so setHomeworkList must run before the list is laid out, or
        // this throws NullPointerException.
        return 1 + homeworkList.size();
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RecyclerView recyclerView;
        private RelativeLayout titleLayout;
        private LinearLayout totalLayout;

        private TeacherHeadAdapter adapter;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            recyclerView = itemView.findViewById(R.id.rv_teacher);
            titleLayout = itemView.findViewById(R.id.rl_teacher_title);
            totalLayout = itemView.findViewById(R.id.ll_teacher_total);

            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            // Horizontal scrolling keeps the teacher strip to a single row inside the vertical
            // list.
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new SpacingItemDecoration(activity));
            // The inner adapter gets the teacherList and listener values current when this header
            // holder is built. Binding the header later refreshes the strip from that list, so
            // call setListener before the list first lays out.
            adapter = new TeacherHeadAdapter(activity, teacherList);
            adapter.setListener(listener);
            recyclerView.setAdapter(adapter);

            // Only the total area reacts in the header itself; taps on teacher cells are left to
            // TeacherHeadAdapter.
            totalLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // listener must have been set through setListener before any click, or this
            // dereference throws.
            if (listener.startListener != null) {
                // onStarted takes no argument, so the listener learns only that the total area was
                // tapped.
                listener.startListener.onStarted();
            }
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private SimpleDraweeView imageView, headView;
        private TextView titleView, nameView;

        public ItemViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.sdv_image);
            headView = itemView.findViewById(R.id.sdv_head);
            titleView = itemView.findViewById(R.id.tv_title);
            nameView = itemView.findViewById(R.id.tv_name);

            // The whole row, not just the picture, is the click target.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener.changeListener != null) {
                // Subtract one to skip the header row, so a tap on row 3 reports homework index 2.
                // getAdapterPosition can return NO_POSITION (-1) during layout changes, which
                // arrives here as -2.
                listener.changeListener.onChanged(getAdapterPosition() - 1);
            }
        }
    }

    /**
     * A later call changes what item and header taps use, since they read the field at click time.
     */
    public void setListener(CallbackConfig listener) {
        this.listener = listener;
    }

    public void setHomeworkList(List<HomeworkBean> homeworkList) {
        // The list is kept by reference, not copied, so the caller's later changes to it show up
        // at the next bind.
        this.homeworkList = homeworkList;
        // The whole list reference is replaced, so every row is rebound rather than a range.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so position 0 always gets a HeaderViewHolder and
        // every other row an ItemViewHolder.
        if (viewType == headViewType) {
            // Inflating with a null parent drops the layout params declared on the layout's root
            // view.
            View headView = LayoutInflater.from(activity).inflate(R.layout.view_teacher_reviews_head, null);
            return new HeaderViewHolder(headView);
        } else {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.view_teacher_reviews_item, null);
            return new ItemViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The holder's class, not the position, picks the branch, so each branch casts only its
        // own holder type.
        if (holder instanceof HeaderViewHolder) {
            // A null or empty teacher list hides both the title bar and the horizontal strip,
            // leaving the header row present but collapsed.
            ((HeaderViewHolder) holder).adapter.notifyDataSetChanged();
            // Visibility follows the adapter's own teacherList field, the one setTeacherList
            // assigns.
            if (teacherList != null && teacherList.size() > 0) {
                ((HeaderViewHolder) holder).titleLayout.setVisibility(View.VISIBLE);
                ((HeaderViewHolder) holder).recyclerView.setVisibility(View.VISIBLE);
            } else {
                ((HeaderViewHolder) holder).recyclerView.setVisibility(View.GONE);
                ((HeaderViewHolder) holder).titleLayout.setVisibility(View.GONE);
            }
        } else if (holder instanceof ItemViewHolder) {
            // Shift past the header row: adapter position 1 maps to homeworkList index 0.
            position -= 1;

            // Each row reads the same index from homeworkList four times; imageWidth and
            // imageHeight give the cover's target size, and avatarSize gives both sides of the
            // avatar.
            ImageLoader.loadFillImage(((ItemViewHolder) holder).imageView,
                    homeworkList.get(position).img,
                    imageWidth,
                    imageHeight,
                    true);
            ((ItemViewHolder) holder).titleView.setText(homeworkList.get(position).title);

            // Each HomeworkBean must carry a non-null user, or reading head_url throws.
            ImageLoader.loadFillImage(((ItemViewHolder) holder).headView,
                    homeworkList.get(position).user.head_url,
                    avatarSize,
                    avatarSize,
                    true);

            ((ItemViewHolder) holder).nameView.setText(homeworkList.get(position).user.nickname);
        }
    }

    public void setTeacherList(List<HotTeacherBean> teacherList) {
        // The field now points at the caller's list itself; no copy is made.
        this.teacherList = teacherList;
        // Only the header row is rebound; that bind refreshes the strip and decides visibility.
        notifyItemChanged(0);
    }
}
