/*
 * Shows a teacher's profile and a paged three-column grid of their image URLs, and lets the user
 * collect or uncollect the teacher. initData reads teacherId from the intent, builds the grid and
 * creates the presenters, which start the page 1 detail load. Each reply reaches
 * onTeacherDetailLoaded, which fills the header views, sets the collect icon, ends the refresh or
 * load-more animation by the current page, and replaces or extends the URL list. Collect taps go
 * to CollectPresenter, whose onCollected and onUncollected callbacks flip isCollected; leaving
 * sets result code 1004 when collectionChanged is true.
 */
package com.solrazo.meishupai.ui.teacherreviews;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jaeger.library.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.customview.HeadView;
import com.solrazo.meishupai.model.DataBean;
import com.solrazo.meishupai.model.TeacherDetailBean;
import com.solrazo.meishupai.model.UserImage;
import com.solrazo.meishupai.ui.main.App;
import com.solrazo.meishupai.ui.main.BaseActivity;
import com.solrazo.meishupai.ui.main.collect.CollectPresenter;
import com.solrazo.meishupai.ui.material.MaterialDetailActivity;
import com.solrazo.meishupai.ui.teacherreviews.adapter.TeacherDetailAdapter;
import com.solrazo.meishupai.ui.teacherreviews.presenter.TeacherDetailPresenter;
import com.solrazo.meishupai.widget.SimpleRefreshListener;

import app.media.CallbackConfig;
import app.media.HeadViewHelper;
import app.media.ImageLoader;
import app.media.TripleGridDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TeacherHomePagerDetailActivity
        extends BaseActivity
        implements TeacherDetailPresenter.TeacherDetailCallback,
        CollectPresenter.CollectCallback {

    /**
     * Set by onUncollected, cleared by onCollected, and read in onBackPressed.
     */
    private boolean collectionChanged;
    /**
     * Seeded from each detail reply and flipped by the collect callbacks; it decides whether a tap
     * collects or cancels.
     */
    private boolean isCollected;
    private int teacherId;
    /**
     * Shared by the load calls and the reply handler, which uses it to pick replace or append and
     * which animation to finish.
     */
    private int page = 1;
    /**
     * Pixel size from the dp_53 resource, used as both width and height of the avatar load.
     */
    private int avatarSize;
    private TeacherDetailBean teacher;
    private SmartRefreshLayout refreshLayout;
    private SimpleDraweeView avatarView;
    private TextView nicknameView;
    private TextView infoView;
    private RecyclerView imageRecyclerView;
    private TeacherDetailPresenter homePresenter;
    private CollectPresenter collectPresenter;
    private TeacherDetailAdapter imageAdapter;
    private HeadView headView;
    /**
     * Grid data, held by the adapter and also passed whole to MaterialDetailActivity when an image
     * is tapped.
     */
    private List<String> imageUrls = new ArrayList<>();

    private void initImageGrid() {
        GridLayoutManager grid = new GridLayoutManager(this, 3);
        grid.setOrientation(GridLayoutManager.VERTICAL);

        imageRecyclerView.setLayoutManager(grid);
        imageRecyclerView.addItemDecoration(new TripleGridDecoration(this));
        imageAdapter = new TeacherDetailAdapter(this, imageUrls);
        imageRecyclerView.setAdapter(imageAdapter);
        imageRecyclerView.setFocusable(false);
    }

    private void initPresenters() {
        homePresenter = new TeacherDetailPresenter(this, this);
        // The first request goes out for page 1 before the collect presenter exists; that
        // presenter is only needed once the user taps collect.
        homePresenter.loadTeacherDetail(teacherId, page);
        collectPresenter = new CollectPresenter(this, this);
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshLoadMoreListener(new SimpleRefreshListener() {

            @Override
            public void onLoadMoreAction() {
                // page is incremented before the request, so the reply handler sees the new page
                // and appends.
                page++;
                homePresenter.loadTeacherDetail(teacherId, page);
            }

            @Override
            public void onRefreshAction() {
                // Reset to 1 so the reply clears the old URLs. Example: after pages 1 and 2 are
                // loaded, a pull-down loads page 1 and the list is rebuilt from that reply alone.
                page = 1;
                homePresenter.loadTeacherDetail(teacherId, page);
            }
        });

        HeadViewHelper.HeadViewHelperBuilder builder = new HeadViewHelper.HeadViewHelperBuilder();
        // The header back button goes through onBackPressed, so it sets the result the same way as
        // the system back key.
        builder.setOnBackListener(() -> onBackPressed());
        builder.setOnCollectListener(new HeadViewHelper.OnHeaderCollectListener() {

            @Override
            public void onCollect() {
                // 4 is passed for both collect and cancel, so both calls address the same kind of
                // target, using the id the page was opened with.
                if (isCollected) {
                    collectPresenter.cancelCollect(
                            4, teacherId);
                }
                else {
                    collectPresenter.collect(
                            4, teacherId);
                }
            }
        });
        HeadViewHelper helper = builder.build();
        headView.setOnHeaderListener(helper);

        CallbackConfig.CallbackBuilder callbackBuilder = new CallbackConfig.CallbackBuilder();
        callbackBuilder.setSelectListener(new CallbackConfig.SelectListener() {

            @Override
            public void onSelected(int position) {
                // Opens the detail viewer at the tapped position with the full URL list; imageUrls
                // is an ArrayList, which is Serializable.
                Intent intent = new Intent(App.getInstance(), MaterialDetailActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("showCode", 11);
                intent.putExtra("showImage", (Serializable) imageUrls);
                startActivity(intent);
            }
        });
        CallbackConfig config = callbackBuilder.build();
        imageAdapter.setListener(config);
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtil.setTranslucentForImageView(context, 0, null);
        StatusBarUtil.setLightMode(this);

        WindowManager windowManager = getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        avatarSize = getResources().getDimensionPixelSize(R.dimen.dp_53);
        headView = findViewById(R.id.hv_header);
        imageRecyclerView = findViewById(R.id.rv_picture);
        avatarView = findViewById(R.id.sdv_header);
        nicknameView = findViewById(R.id.tv_nickname);
        infoView = findViewById(R.id.tv_info);
        refreshLayout = findViewById(R.id.refreshLayout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teacher_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        teacherId = getIntent().getIntExtra("teacherId", 0);
        initImageGrid();
        initPresenters();
    }

    @Override
    public void onTeacherDetailLoaded(TeacherDetailBean teacher) {
        this.teacher = teacher;
        ImageLoader.loadFillImage(avatarView, teacher.head_url, avatarSize, avatarSize, true);
        nicknameView.setText(teacher.nickname);
        // A null or empty info hides the text row.
        if (teacher.info == null || teacher.info.equals("")) {
            infoView.setVisibility(View.GONE);
        }
        else {
            infoView.setVisibility(View.VISIBLE);
            infoView.setText(teacher.info);
        }
        isCollected = teacher.is_collection;
        if (isCollected) {
            headView.setImageRightSelect(1);
        }
        else {
            headView.setImageRightSelect(0);
        }
        // Page 1 replies end the pull-to-refresh animation; later pages end the load-more
        // animation.
        if (page == 1) {
            refreshLayout.finishRefresh();
        }
        else {
            refreshLayout.finishLoadMore();
        }
        DataBean images = teacher.image;
        // If image or its data list is null, the URLs shown so far stay as they are. Example: a
        // page 3 reply with 10 images appends them to 20 already shown, making 30.
        if (images != null) {
            List<UserImage> dataList =
                    images.data;
            if (dataList != null) {
                List<String> list = new ArrayList<>();
                for (UserImage data : dataList) {
                    list.add(data.image);
                }
                if (page == 1) {
                    imageUrls.clear();
                }
                imageUrls.addAll(list);
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onUncollected() {
        // isCollected is flipped here rather than set, so it stays the opposite of its value
        // before the request.
        headView.setImageRightSelect(0);
        isCollected = !isCollected;
        collectionChanged = true;
    }

    @Override
    public void onCollected() {
        headView.setImageRightSelect(1);
        isCollected = !isCollected;
        collectionChanged = false;
    }

    @Override
    public void onBackPressed() {
        // Without a change, the activity finishes without setting a result code.
        if (collectionChanged) {
            setResult(1004);
        }
        finish();
    }
}
