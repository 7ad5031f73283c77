/*
 * Lists homework reviews in a two-column grid whose first row is a full-width hot-teacher header,
 * with pull-to-refresh and paging. initData reads a stored user entity to choose the header's
 * right image, then builds the grid and the presenter, which requests hot teachers and page 1 of
 * homeworks. Presenter replies refill hotTeachers or replace or extend reviews, depending on the
 * page. Adapter callbacks open the homework detail, the full teacher list, or one teacher's page.
 * The header add button starts UploadActivity for request 2000, and a 2001 result puts the
 * returned homework at the top.
 */
package com.solrazo.meishupai.ui.teacherreviews;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaeger.library.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.customview.HeadView;
import com.solrazo.meishupai.model.HomeworkBean;
import com.solrazo.meishupai.model.HotTeacherBean;
import com.solrazo.meishupai.sql.dao.UserEntityDao;
import com.solrazo.meishupai.sql.entity.UserEntity;
import com.solrazo.meishupai.sql.impl.DaoImpl;
import com.solrazo.meishupai.ui.main.App;
import com.solrazo.meishupai.ui.main.BaseActivity;
import com.solrazo.meishupai.ui.teacherreviews.adapter.HomeworkListAdapter;
import com.solrazo.meishupai.ui.teacherreviews.presenter.HomeworkListPresenter;

import app.media.CallbackConfig;
import app.media.HeadViewHelper;
import app.media.SkipFirstDecoration;

import java.util.ArrayList;
import java.util.List;

public class TeacherReviewsActivity
        extends BaseActivity
        implements HomeworkListPresenter.HomeworkListCallback {

    /**
     * Shared between the load calls and onHomeworksLoaded, which replaces the list only for page
     * 1.
     */
    private int page = 1;
    private HomeworkListAdapter reviewAdapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView hotRecyclerView;
    private HeadView headView;
    private HomeworkListPresenter presenter;
    /**
     * Both lists are given to the adapter as objects, so they are cleared and refilled in place
     * rather than reassigned.
     */
    private List<HomeworkBean> reviews = new ArrayList<>();
    private List<HotTeacherBean> hotTeachers = new ArrayList<>();

    private void initRecycler() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        // The first item spans the full row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int pos) {
                // With 2 spans, position 0 takes the whole row and each later item takes half.
                if (pos == 0) return layoutManager.getSpanCount();
                else return 1;
            }
        });
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        hotRecyclerView.setLayoutManager(layoutManager);
        hotRecyclerView.addItemDecoration(new SkipFirstDecoration(this));
        reviewAdapter = new HomeworkListAdapter(this);
        reviewAdapter.setTeacherList(hotTeachers);
        reviewAdapter.setHomeworkList(reviews);
        hotRecyclerView.setAdapter(reviewAdapter);
    }

    private void initPresenter() {
        presenter = new HomeworkListPresenter(
                this, this);
        // Hot teachers and page 1 of homeworks are requested together; each reply updates its own
        // list.
        presenter.loadHotTeachers();
        presenter.loadHomeworks(page);
    }

    @Override
    protected void initListeners() {
        HeadViewHelper.HeadViewHelperBuilder helperBuilder = new HeadViewHelper.HeadViewHelperBuilder();
        helperBuilder.setOnBackListener(() -> finish());
        helperBuilder.setOnAddListener(new HeadViewHelper.OnHeaderAddListener() {

            @Override
            public void onAdd() {
                Intent intent = new Intent(App.getInstance(), UploadActivity.class);
                startActivityForResult(intent, 2000);
            }
        });
        HeadViewHelper headViewHelper = helperBuilder.build();
        headView.setOnHeaderListener(headViewHelper);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                presenter.loadHotTeachers();
                presenter.loadHomeworks(page);
                // The animation closes after 300 ms without waiting for the replies.
                TeacherReviewsActivity.this.refreshLayout.finishRefresh(300);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is incremented before the request, so onHomeworksLoaded appends the reply.
                page++;
                presenter.loadHomeworks(page);
                TeacherReviewsActivity.this.refreshLayout.finishLoadMore(300);
            }
        });
        CallbackConfig.CallbackBuilder builder = new CallbackConfig.CallbackBuilder();
        builder.setChangeListener(new CallbackConfig.ChangeListener() {

            @Override
            public void onChanged(int position) {
                Intent intent = new Intent(App.getInstance(), TeacherReviewsDetailActivity.class);
                // The homework id is looked up in reviews at the position the adapter reports.
                intent.putExtra("homeworkId", reviews.get(position).id);
                TeacherReviewsActivity.this.startActivity(intent);
            }
        });
        builder.setStartListener(new CallbackConfig.StartListener() {

            @Override
            public void onStarted() {
                Intent intent = new Intent(App.getInstance(), TotalTeacherActivity.class);
                startActivity(intent);
            }
        });
        builder.setDotClickListener(new CallbackConfig.DotClickListener() {

            @Override
            public void onDotClicked(int position) {
                Intent intent = new Intent(App.getInstance(), TeacherHomePagerDetailActivity.class);
                // The teacher's user id goes out as the "teacherId" extra, which
                // TeacherHomePagerDetailActivity reads.
                intent.putExtra("teacherId", hotTeachers.get(position).user.id);
                startActivity(intent);
            }
        });
        CallbackConfig callbackConfig = builder.build();
        reviewAdapter.setListener(callbackConfig);
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtil.setTranslucentForImageView(context, 0, null);
        StatusBarUtil.setLightMode(this);

        headView = findViewById(R.id.hv_header);
        // This value is replaced in initData from the stored user's type.
        headView.setRightImageShow(5);
        hotRecyclerView = findViewById(R.id.rv_hot);
        refreshLayout = findViewById(R.id.srl_refresh);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teacher_reviews;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Looks up the stored user whose User_number is 0; type 1 keeps value 5 for the header's
        // right image and any other type sets 0.
        UserEntity user = new DaoImpl<>(App.getAppContext().getDaoSession().getUserEntityDao())
                .findEntityByProperty(UserEntityDao.Properties.User_number, 0);
        if (user.getType() == 1) {
            headView.setRightImageShow(5);
        }
        else {
            headView.setRightImageShow(0);
        }
        initRecycler();
        initPresenter();
    }

    @Override
    public void onHomeworksLoaded(List<HomeworkBean> homeworks) {
        // A null or empty reply changes nothing, so an empty page 1 keeps the reviews already
        // shown.
        if (homeworks != null && homeworks.size() > 0) {
            if (page == 1) {
                reviews.clear();
            }
            reviews.addAll(homeworks);
            reviewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHotTeachersLoaded(List<HotTeacherBean> hotTeachers) {
        this.hotTeachers.clear();
        this.hotTeachers.addAll(hotTeachers);
        // Only position 0, the hot-teacher header, is redrawn.
        reviewAdapter.notifyItemChanged(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2000) {
            // Only a 2001 result from the upload request is handled; the returned "homeworkBean"
            // extra is inserted at index 0 and the whole grid redrawn.
            if (resultCode == 2001) {
                HomeworkBean homeworkBean = (HomeworkBean) data.getSerializableExtra("homeworkBean");
                reviews.add(0, homeworkBean);
                reviewAdapter.notifyDataSetChanged();
            }
        }
    }
}
