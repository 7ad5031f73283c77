/*
 * Shows one homework item above a paged list of teacher review comments. Pull-to-refresh reloads
 * page 1, and load-more appends later pages. Tapping a comment plays its audio clip, and the
 * homework owner can pin one comment as best. The header toggles whether the homework is
 * collected. initData reads homeworkId, builds the adapter and starts both loads, and the
 * presenter callbacks then fill homeworkDetail, detailBean and the shared comments list.
 * initListeners uses the adapter, so it depends on initData having run first. An EventBus message
 * for a newly sent review inserts that review at once and then reloads page 1. Going back reports
 * a collect change or a new comment through the result code.
 */
package com.solrazo.meishupai.ui.teacherreviews;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.customview.HeadView;
import com.solrazo.meishupai.model.HomeworkDetailBean;
import com.solrazo.meishupai.model.MessageEvent;
import com.solrazo.meishupai.model.TeacherReviewsCommentsBean;
import com.solrazo.meishupai.model.TeacherReviewsDetailBean;
import com.solrazo.meishupai.sql.dao.UserEntityDao;
import com.solrazo.meishupai.sql.entity.UserEntity;
import com.solrazo.meishupai.sql.impl.DaoImpl;
import com.solrazo.meishupai.ui.main.App;
import com.solrazo.meishupai.ui.main.BaseActivity;
import com.solrazo.meishupai.ui.main.collect.CollectPresenter;
import com.solrazo.meishupai.ui.material.MaterialDetailActivity;
import com.solrazo.meishupai.ui.teacherreviews.adapter.TeacherReviewsAdapter;
import com.solrazo.meishupai.ui.teacherreviews.presenter.HomeworkDetailPresenter;
import com.solrazo.meishupai.videoplayer.ijk.IjkPlayer;
import com.solrazo.meishupai.videoplayer.player.AbstractPlayer;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.solrazo.meishupai.dialog.ConfirmDialogBuilder;
import app.media.CallbackConfig;
import app.media.HeadViewHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeacherReviewsDetailActivity extends BaseActivity implements HomeworkDetailPresenter.HomeworkDetailCallback, CollectPresenter.CollectCallback {


    /**
     * The adapter is given this list at creation. The activity edits it in place and then calls
     * notifyDataSetChanged so the rows follow.
     */
    private List<TeacherReviewsCommentsBean> comments = new ArrayList<>();


    private TeacherReviewsAdapter adapter;


    private CollectPresenter collectPresenter;


    private HomeworkDetailPresenter presenter;

    private HeadView headView;

    private RecyclerView recyclerView;

    private LinearLayout bottomLayout;

    private SmartRefreshLayout refreshLayout;

    private RelativeLayout emptyLayout;


    /**
     * This is the 1-based page of reviews. A result for page 1 replaces the list, and a result for
     * any later page is appended.
     */
    private int page = 1;

    private int homeworkId;


    /**
     * confirmBest records the tapped row here, and setBestComment reads it once the server has
     * confirmed the choice.
     */
    private int commentPosition;

    /**
     * 评语内容
     */
    private TeacherReviewsCommentsBean newComment;


    private TeacherReviewsDetailBean detailBean;

    private HomeworkDetailBean homeworkDetail;


    private IjkPlayer player;

    private boolean isCollected;

    /**
     * An uncollect sets this to true and a later collect sets it back to false. The back button
     * therefore sends 1006 only when the last successful action was an uncollect.
     */
    private boolean collectChanged;

    /**
     * Once set, the back button returns the new comment's created_at with result 2001.
     */
    private boolean commentAdded;


    /**
     * 显示recyclerView
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TeacherReviewsAdapter(this, comments);
        // homeworkDetail is still null at this point; onHomeworkDetailLoaded passes the real
        // homework to the adapter later.
        adapter.setHomework(homeworkDetail);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 初始化presenter
     */
    private void initPresenters() {
        presenter = new HomeworkDetailPresenter(this, this);
        presenter.loadHomeworkDetail(homeworkId);
        presenter.loadTeacherReviews(homeworkId, page);
        collectPresenter = new CollectPresenter(this, this);
    }



    /**
     * Pins the chosen comment at the top. A Gson round trip makes a separate copy, is_best is set
     * to "1" on that copy, and the original is removed before the copy goes in at index 0. For
     * example, with commentPosition 3, rows 0–2 move down to 1–3 and the copy becomes row 0.
     */
    private void setBestComment() {
        detailBean.has_best = true;
        Gson gson = new Gson();
        TeacherReviewsCommentsBean bestComment = gson.fromJson(gson.toJson(comments.get(commentPosition)), TeacherReviewsCommentsBean.class);
        bestComment.is_best = "1";
        comments.remove(commentPosition);
        comments.add(0, bestComment);
        adapter.setBestOptions(detailBean.has_best, detailBean.is_me);
        adapter.notifyDataSetChanged();
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Creates the player on first use. After that, a tap toggles: if any clip is playing it is
     * stopped, and no new clip starts.
     */
    private void playSound(int position, String soundUrl) {
        if (player == null) {
            player = new IjkPlayer(this);
            player.initPlayer();
        }
        if (player.isPlaying()) {
            player.stop();
        } else {
            // reset clears the previous source so the same player can load a new URL.
            player.reset();
            player.setDataSource(soundUrl, null);
            // The comment object is captured rather than its index, so a completion after a
            // refresh still clears the flag on the right object.
            TeacherReviewsCommentsBean playing = comments.get(position);
            player.setPlayerEventListener(new AbstractPlayer.PlayerEventListener() {
                @Override
                public void onPrepared() {
                }

                @Override
                public void onError() {

                }

                @Override
                public void onCompletion() {
                    // The comment captured at start has its playing flag cleared when the clip
                    // ends, even if the rows have moved since.
                    playing.isPlaying = false;
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onInfo(int what, int extra) {

                }

                @Override
                public void onVideoSizeChanged(int width, int height) {

                }
            });
            player.prepareAsync();
            player.start();
        }
    }

    /**
     * The dialog runs asynchronously, so the position is stored in the field for setBestComment. A
     * choice of 1 sends the comment's id and work_id to the server.
     */
    private void confirmBest(final int position) {
        commentPosition = position;
        ConfirmDialogBuilder confirmDialogBuilder = new ConfirmDialogBuilder();
        confirmDialogBuilder.setMessage("确定将此评论评为最优点评？");
        confirmDialogBuilder.show(this, (which) -> {
            switch (which) {
                case 1:
                    presenter.selectBestComment(comments.get(position).id ,comments.get(position).work_id);
                    break;
            }
        });
    }


    @Override
    protected void initListeners() {
        // When a row stops its sound, the player is released fully rather than just stopped, so
        // the next play builds a new one.
        adapter.setSoundListener(new TeacherReviewsAdapter.SoundPlayListener() {
            @Override
            public void onSoundPlay(int position, String soundUrl) {
                playSound(position, soundUrl);
            }

            @Override
            public void onSoundStopped() {
                releasePlayer();
            }
        });
        HeadViewHelper.HeadViewHelperBuilder builder = new HeadViewHelper.HeadViewHelperBuilder();
        // Routing the header back arrow through onBackPressed makes it set the same results as the
        // system back button.
        builder.setOnBackListener(this::onBackPressed);
        builder.setOnCollectListener(new HeadViewHelper.OnHeaderCollectListener() {
            @Override
            public void onCollect() {
                // The current isCollected value decides which request to send. The state flips
                // only in the success callbacks.
                if (isCollected) {
                    collectPresenter.cancelCollect(6, homeworkId);
                } else {
                    collectPresenter.collect(6, homeworkId);
                }
            }
        });
        HeadViewHelper headViewHelper = builder.build();
        headView.setOnHeaderListener(headViewHelper);


        CallbackConfig.CallbackBuilder callbackBuilder = new CallbackConfig.CallbackBuilder();
        callbackBuilder.setSelectListener((position) -> {
            Intent intent = new Intent(App.getInstance(), MaterialDetailActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("showCode", 11);
            Gson gson = new Gson();
            // homeworkDetail.img holds a JSON array of strings. It is parsed and handed to the
            // viewer together with the index of the tapped image.
            List<String> imageList = gson.fromJson(homeworkDetail.img, new ImageListTypeToken(this).getType());
            intent.putExtra("showImage",  (Serializable)imageList);
            startActivity(intent);
        });
        callbackBuilder.setChangeListener((position) -> {
            confirmBest(position);
        });
        CallbackConfig callbackConfig = callbackBuilder.build();
        adapter.setListener(callbackConfig);

        // A refresh starts over at page 1, stops any audio, and reloads both the homework and its
        // reviews. finishRefresh(300) hides the indicator after a fixed delay instead of waiting
        // for the responses.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refresh) {
                page = 1;
                releasePlayer();
                presenter.loadHomeworkDetail(homeworkId);
                presenter.loadTeacherReviews(homeworkId, page);
                refreshLayout.finishRefresh(300);
            }

            @Override
            public void onLoadMore(RefreshLayout refresh) {
                // This requests the next page; its results are appended in onTeacherReviewsLoaded.
                page++;
                presenter.loadTeacherReviews(homeworkId, page);
                refreshLayout.finishLoadMore(300);
            }
        });
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bottom bar opens the review editor for this homework. A review sent from
                // there comes back through onMessage.
                Intent intent = new Intent(TeacherReviewsDetailActivity.this, PublishedReviewActivity.class);
                intent.putExtra("id", homeworkId);
                TeacherReviewsDetailActivity.this.startActivity(intent);
            }
        });

    }

    @Override
    protected void initStatusBar() {
        // Registered here and unregistered in onDestroy, so onMessage receives events only while
        // the activity exists.
        EventBus.getDefault().register(this);
        StatusBarUtil.setTranslucentForImageView(context, 0, null);

        StatusBarUtil.setLightMode(this);

        headView = findViewById(R.id.hv_header);
        recyclerView = findViewById(R.id.rv_detail);
        bottomLayout = findViewById(R.id.ll_bottom);
        refreshLayout = findViewById(R.id.srl_teacher_reviews);
        emptyLayout = findViewById(R.id.rl_empty);


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teacher_reviews_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // If the intent has no "homeworkId" extra, the id defaults to 0.
        homeworkId = intent.getIntExtra("homeworkId", 0);
        initRecyclerView();
        initPresenters();

        // Reads the locally stored user whose User_number is 0. A type of 1 hides the bar for
        // writing a review, and any other value shows it.
        UserEntity userEntity = new DaoImpl<>(App.getAppContext().getDaoSession().getUserEntityDao()).findEntityByProperty(UserEntityDao.Properties.User_number, 0);
        if (userEntity.getType() == 1) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onHomeworkDetailLoaded(HomeworkDetailBean homework) {
        homeworkDetail = homework;
        // The server's collection flag sets both the local toggle state and the header icon (1
        // selected, 0 not).
        isCollected = homework.is_collection;

        if (isCollected) {
            headView.setImageRightSelect(1);
        } else {
            headView.setImageRightSelect(0);
        }

        adapter.setHomework(homework);

        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Despite its name, this inserts one new comment. It raises evaluate_num by one and places the
     * comment just below a pinned best comment if there is one, or at the top otherwise. It needs
     * homeworkDetail and detailBean to be loaded already.
     */
    @Override
    public void onCommentsLoaded(TeacherReviewsCommentsBean evaluate) {
        newComment = evaluate;
        homeworkDetail.evaluate_num += 1;
        adapter.setHomework(homeworkDetail);
        if (detailBean.has_best) {
            comments.add(1, evaluate);
        } else {
            comments.add(0, evaluate);
        }
        adapter.notifyDataSetChanged();
        commentAdded = true;
    }

    @Override
    public void onTeacherReviewsLoaded(TeacherReviewsDetailBean teacherReviewsDetailBean) {
        this.detailBean = teacherReviewsDetailBean;
        List<TeacherReviewsCommentsBean> commentsBeans = detailBean.comment.data;

        // A null or empty page leaves the list and the adapter unchanged.
        if (commentsBeans != null && commentsBeans.size() > 0) {
            if (page == 1) {
                comments.clear();
            }
            comments.addAll(commentsBeans);
            adapter.setBestOptions(teacherReviewsDetailBean.has_best, teacherReviewsDetailBean.is_me);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHomeworkDetailUnavailable() {
        // This hides the header's collect icon and shows the empty view when the homework can't be
        // shown.
        headView.setRightImageShow(0);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUncollected() {
        headView.setImageRightSelect(0);
        // The state is flipped rather than set, so it stays correct only if every success callback
        // matches one request.
        isCollected = !isCollected;
        collectChanged = true;
    }

    @Override
    public void onCollected() {
        headView.setImageRightSelect(1);
        isCollected = !isCollected;
        collectChanged = false;
    }

    /**
     * setResult keeps only the last call, so if both flags are set, result 2001 with created_at
     * replaces 1006.
     */
    @Override
    public void onBackPressed() {
        if (collectChanged) {
            setResult(1006);
        }
        if (commentAdded) {
            Intent intent = new Intent();
            intent.putExtra("created_at", newComment.created_at);
            setResult(2001, intent);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        releasePlayer();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MessageEvent messageEvent) {
        // The inserted comment appears right away. The page-1 reload that follows then replaces
        // the whole list with the server's copy.
        if (messageEvent.message.equals("TeacherReviewsDetailActivity.COMMENT_SEND")) {
            onCommentsLoaded((TeacherReviewsCommentsBean) messageEvent.data);
            page = 1;
            presenter.loadTeacherReviews(homeworkId, page);
        }
    }

    /**
     * The server accepted the choice made in confirmBest; the list is reordered locally instead of
     * being reloaded.
     */
    @Override
    public void onBestCommentSelected() {
        setBestComment();
    }
}
