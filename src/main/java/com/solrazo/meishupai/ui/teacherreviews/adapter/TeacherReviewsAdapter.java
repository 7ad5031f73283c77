/*
 * Drives the homework review list. Row 0 shows the homework, and each later row shows one teacher
 * comment, so the comment index is always the adapter position minus one (position 3 shows
 * comments.get(2)). The header is filled from the bean given to setHomework, the comments come
 * from the constructor's list, and each row nests its own image grid adapter. The host plays voice
 * comments through SoundPlayListener. This adapter keeps each comment's isPlaying flag and a
 * CountDownTimer that rewrites the duration label every second. Marking a comment as best is
 * reported through the CallbackConfig's changeListener.
 */
package com.solrazo.meishupai.ui.teacherreviews.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.HomeworkDetailBean;
import com.solrazo.meishupai.model.TeacherReviewsCommentsBean;

import app.media.CallbackConfig;
import app.media.DateUtil;
import app.media.ImageLoader;
import app.media.TripleGridDecoration;

import java.util.ArrayList;
import java.util.List;

public class TeacherReviewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private CallbackConfig listener;

    /**
     * May be null. Taps then still toggle the flags and timers, but no playback is requested or
     * stopped.
     */
    public SoundPlayListener soundListener;
    private boolean showBestOnly;
    private boolean canMarkBest;

    private LayoutInflater inflater;
    private HomeworkDetailBean homework;
    private List<TeacherReviewsCommentsBean> comments;
    private final int headAvatarSize;
    private final int commentAvatarSize;

    public TeacherReviewsAdapter(Activity activity, List<TeacherReviewsCommentsBean> comments) {
        this.activity = activity;
        this.comments = comments;
        this.inflater = LayoutInflater.from(activity);
        this.headAvatarSize = activity.getResources().getDimensionPixelSize(R.dimen.dp_30);
        this.commentAvatarSize = activity.getResources().getDimensionPixelSize(R.dimen.dp_40);
    }

    @Override
    public int getItemCount() {
        // The header row always counts, even before setHomework, so an empty comment list still
        // gives 1.
        return 1 + comments.size();
    }

    public void setHomework(HomeworkDetailBean homework) {
        this.homework = homework;
        // Only the header depends on the homework, so only row 0 is rebound.
        notifyItemChanged(0);
    }

    public void setSoundListener(SoundPlayListener soundListener) {
        this.soundListener = soundListener;
    }

    public void setListener(CallbackConfig listener) {
        // Must be called before the header holder is created. HeadViewHolder hands the listener to
        // its picture adapter once, in its constructor, so a later call reaches the comment rows
        // but not the header's pictures.
        this.listener = listener;
    }

    /**
     * 点评页控制是否显示最优点评，设置最优点评的的选项是否显示
     */
    public void setBestOptions(boolean showBestOnly, boolean canMarkBest) {
        // Both flags are read only at bind time, and nothing here notifies. Rows already on screen
        // change only after the caller refreshes the adapter.
        this.showBestOnly = showBestOnly;
        this.canMarkBest = canMarkBest;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header and type 1 is every comment row. Creation and binding branch on the
        // same split.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.view_teacher_reviews_head_detail_item, null);
            return new HeadViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.view_teacher_reviews_detail_item, null);
            return new CommentViewHolder(view);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof HeadViewHolder) {
            // Until setHomework runs, the header keeps what it was inflated or last bound with.
            // The notify in setHomework triggers the real bind.
            if (homework == null) {
                return;
            }
            HeadViewHolder headViewHolder = (HeadViewHolder) holder;
            headViewHolder.title.setText(homework.title);
            headViewHolder.nickname.setText(homework.user.nickname);

            final String date = DateUtil.formatDateTime(homework.created_at);
            headViewHolder.date.setText(date);

            headViewHolder.info.setText(homework.info);
            ImageLoader.loadFillImage(headViewHolder.avatar, homework.user.head_url, headAvatarSize, headAvatarSize, true);

            // A count of zero hides the label. For example, an evaluate_num of 3 shows 教师点评(3条).
            if (homework.evaluate_num == 0) {
                headViewHolder.evaluateCount.setVisibility(View.GONE);
            } else {
                headViewHolder.evaluateCount.setVisibility(View.VISIBLE);
                headViewHolder.evaluateCount.setText("教师点评(" + homework.evaluate_num + "条)");
            }

            String json = homework.img;
            // img holds a JSON array of strings. Gson returns null for a null input, and that case
            // is treated below as having no pictures.
            List<String> list = new Gson().fromJson(json, new TypeToken<List<String>>() {
            }.getType());
            // This is the same list the header's TeacherDetailAdapter holds, so it is refilled in
            // place rather than replaced before the nested adapter redraws.
            headViewHolder.pictureUrls.clear();
            if (list != null) {
                headViewHolder.pictureUrls.addAll(list);
            }
            headViewHolder.pictureAdapter.notifyDataSetChanged();
        } else if (holder instanceof CommentViewHolder) {
            // The bean is captured as final so the click and countdown code below keep referring
            // to this comment after the holder is recycled for another one.
            final TeacherReviewsCommentsBean commentsBean = comments.get(position - 1);
            final CommentViewHolder viewHolder = (CommentViewHolder) holder;
            ImageLoader.loadFillImage((viewHolder).avatar, comments.get(position - 1).user.head_url, commentAvatarSize, commentAvatarSize, true);

            // 设置昵称名字
            viewHolder.nickname.setText(comments.get(position - 1).user.nickname);
            // 设置点评内容
            viewHolder.commentText.setText(comments.get(position - 1).comment);
            // 设置点评时间
            String date = DateUtil.formatDateTime(comments.get(position - 1).created_at);
            viewHolder.timeText.setText(date);

            // 是否显示最优点评，设置按钮
            if (showBestOnly) {
                // The no-op listener replaces any mark-best listener left on this recycled label
                // by an earlier bind, so tapping an existing best label does nothing.
                if (comments.get(position - 1).is_best.equals("1")) {
                    viewHolder.bestLabel.setVisibility(View.VISIBLE);
                    viewHolder.bestLabel.setText("最优点评");
                    viewHolder.bestLabel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                } else {
                    viewHolder.bestLabel.setVisibility(View.GONE);
                }
            } else {
                // 是否可以评为最优点评
                if (canMarkBest && comments.get(position - 1).is_best.equals("0")) {
                    viewHolder.bestLabel.setVisibility(View.VISIBLE);
                    viewHolder.bestLabel.setText("评为最优点评");
                    viewHolder.bestLabel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener.changeListener != null) {
                                // Reports the comment index, which is the captured adapter
                                // position minus one, not the adapter position.
                                listener.changeListener.onChanged(position - 1);
                            }
                        }
                    });
                } else {
                    viewHolder.bestLabel.setVisibility(View.GONE);
                }
            }

            // The label is tagged with the comment it shows, so a running countdown writes only to
            // the label currently showing its comment.
            viewHolder.soundDuration.setTag(commentsBean);
            // 点评语音
            if (TextUtils.isEmpty(commentsBean.sound)) {
                // 隐藏点评语音布局
                viewHolder.soundLayout.setVisibility(View.GONE);
            } else {
                viewHolder.soundLayout.setVisibility(View.VISIBLE);
                viewHolder.soundDuration.setText(commentsBean.Seconds + "s");
                // Only the first bind after a tap starts the countdown and calls onSoundPlay; later
                // binds of a playing row leave both running.
                if (commentsBean.isPlaying) {
                    if (commentsBean.countDownTimer == null) {
                        // Runs one second longer than the clip and ticks once per second. Integer
                        // division shows whole seconds, so with Seconds = 5 the 6000 ms timer
                        // starts near 5s and counts down toward 0s.
                        commentsBean.countDownTimer = new CountDownTimer((commentsBean.Seconds + 1) * 1000, 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                // The label is found from the decor view wherever this comment is
                                // shown at that moment. The lookup returns null while the row is
                                // off screen, and that tick is then dropped.
                                View label = activity.getWindow().getDecorView().findViewWithTag(commentsBean);
                                if (label != null) {
                                    ((TextView) label).setText((int) (millisUntilFinished / 1000) + "s");
                                }
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        commentsBean.countDownTimer.start();

                        if (soundListener != null) {
                            soundListener.onSoundPlay(position - 1, commentsBean.sound);
                        }
                    }
                    // The animated icon is set on every bind of a playing row, including rebinds
                    // where the timer is already running.
                    ImageLoader.loadResImage(viewHolder.soundIcon, R.drawable.gif_long);
                } else {
                    // Cancelling and clearing the timer when the row stops lets the next play
                    // create a new countdown and call onSoundPlay again. If the timer were kept,
                    // the null check above would block both.
                    if (commentsBean.countDownTimer != null) {
                        commentsBean.countDownTimer.cancel();
                        commentsBean.countDownTimer = null;
                    }
                    ImageLoader.loadUri(viewHolder.soundIcon, Uri.parse("res:///" + R.drawable.voice_long_idle));
                    // Restores the full length over whatever the countdown last wrote.
                    viewHolder.soundDuration.setText(commentsBean.Seconds + "s");
                }
                viewHolder.soundLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the playing row stops it. Tapping any other row first stops the
                        // current sound, then flags this comment as the only one playing.
                        if (commentsBean.isPlaying) {
                            commentsBean.isPlaying = false;
                            if (soundListener != null) {
                                soundListener.onSoundStopped();
                            }
                        } else {
                            // 喊停老播放语音。
                            if (soundListener != null) soundListener.onSoundStopped();
                            for (int i = 0; i < comments.size(); i++) {
                                comments.get(i).isPlaying = (i == position - 1);
                            }
                        }
                        // Rebinding every row applies the new flags. The newly flagged row starts
                        // its timer and playback in bind, and rows no longer playing cancel their
                        // timers.
                        notifyDataSetChanged();
                    }
                });
            }

            List<String> image = commentsBean.image;
            if (image != null && image.size() > 0) {
                viewHolder.pictureList.setVisibility(View.VISIBLE);
                // Refilled in place because CommentPictureAdapter exposes only its own list.
                // Clearing it in the else branch stops a recycled holder from showing the previous
                // comment's images.
                viewHolder.pictureAdapter.getPictures().clear();
                viewHolder.pictureAdapter.getPictures().addAll(commentsBean.image);
            } else {
                viewHolder.pictureList.setVisibility(View.GONE);
                viewHolder.pictureAdapter.getPictures().clear();
            }
            viewHolder.pictureAdapter.notifyDataSetChanged();
        }
    }

    public class HeadViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private SimpleDraweeView avatar;
        private TextView nickname;
        private TextView date;
        private TextView info;
        private TextView evaluateCount;
        private RecyclerView pictureList;
        private TeacherDetailAdapter pictureAdapter;
        private List<String> pictureUrls = new ArrayList<>();

        public HeadViewHolder(View view) {
            super(view);

            this.title = view.findViewById(R.id.tv_title);
            this.avatar = view.findViewById(R.id.sdv_header);
            this.nickname = view.findViewById(R.id.tv_nickname);
            this.date = view.findViewById(R.id.tv_date);
            this.info = view.findViewById(R.id.tv_info);
            this.evaluateCount = view.findViewById(R.id.tv_evaluate_num);
            this.pictureList = view.findViewById(R.id.rv_picture);

            // GridLayoutManager extends LinearLayoutManager, so setOrientation applies here: three
            // columns laid out vertically.
            LinearLayoutManager manager = new GridLayoutManager(activity, 3);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            pictureList.setLayoutManager(manager);
            pictureList.addItemDecoration(new TripleGridDecoration(activity));
            pictureAdapter = new TeacherDetailAdapter(activity, pictureUrls);
            pictureList.setAdapter(pictureAdapter);
            pictureList.setFocusable(false);
            pictureAdapter.setListener(listener);
        }
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView avatar;
        private TextView nickname;
        private TextView bestLabel;
        private TextView commentText;
        private TextView timeText;
        private RelativeLayout soundLayout;
        private SimpleDraweeView soundIcon;
        private TextView soundDuration;
        private RecyclerView pictureList;
        private CommentPictureAdapter pictureAdapter;

        public CommentViewHolder(View view) {
            super(view);

            this.avatar = view.findViewById(R.id.sdv_head);
            this.nickname = view.findViewById(R.id.tv_nickname);
            this.bestLabel = view.findViewById(R.id.tv_best_comment);
            this.commentText = view.findViewById(R.id.tv_comment);
            this.timeText = view.findViewById(R.id.tv_time);
            this.soundLayout = view.findViewById(R.id.sound);
            this.soundIcon = view.findViewById(R.id.soundIcon);
            this.soundDuration = view.findViewById(R.id.soundDuration);
            this.pictureList = view.findViewById(R.id.recyclerView);

            // With nested scrolling off, the image grid moves with the outer list instead of
            // scrolling on its own. Each comment holder gets its own CommentPictureAdapter.
            pictureList.setNestedScrollingEnabled(false);
            pictureList.setFocusable(false);
            pictureList.setLayoutManager(new GridLayoutManager(view.getContext(), 3));
            pictureAdapter = new CommentPictureAdapter();
            pictureList.setAdapter(pictureAdapter);
        }
    }

    public interface SoundPlayListener {
        /**
         * position is the comment index (adapter position minus one), and url is that comment's
         * sound field.
         */
        void onSoundPlay(int position, String url);

        /**
         * Called when the playing row is tapped again, and also before a different row is made the
         * playing one.
         */
        void onSoundStopped();
    }
}
