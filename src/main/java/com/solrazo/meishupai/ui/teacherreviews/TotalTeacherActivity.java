/*
 * Shows every teacher in a paged four-column grid. Tapping a teacher opens that teacher's home
 * page. initData builds the adapter over the shared teachers list and loads page 1. Refresh resets
 * page to 1, and load-more increments it. onTeachersLoaded replaces or appends entries depending
 * on page, onLoadError rolls page back, and both update the empty view from the list size.
 */
package com.solrazo.meishupai.ui.teacherreviews;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaeger.library.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.customview.HeadView;
import com.solrazo.meishupai.model.HotTeacherBean;
import com.solrazo.meishupai.ui.main.App;
import com.solrazo.meishupai.ui.main.BaseActivity;
import com.solrazo.meishupai.ui.teacherreviews.adapter.TotalTeacherAdapter;
import com.solrazo.meishupai.ui.teacherreviews.presenter.TeacherListPresenter;

import app.media.CallbackConfig;
import app.media.HeadViewHelper;
import app.media.QuadGridDecoration;

import java.util.ArrayList;
import java.util.List;

public class TotalTeacherActivity extends BaseActivity implements TeacherListPresenter.TeacherListCallback {

    private List<HotTeacherBean> teachers = new ArrayList<>();


    private TotalTeacherAdapter adapter;

    private int page = 1;

    private TeacherListPresenter presenter;


    private RecyclerView recyclerView;

    private HeadView headView;

    private RelativeLayout emptyLayout;

    private SmartRefreshLayout refreshLayout;


    private void initRecyclerView() {
        // Four cells per row; QuadGridDecoration spaces them.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new QuadGridDecoration(this));
        adapter = new TotalTeacherAdapter(this, teachers);
        recyclerView.setAdapter(adapter);
    }

    private void initPresenters() {
        presenter = new TeacherListPresenter(this, this);
        presenter.loadTeacherList(page);
    }

    /**
     * The empty view is shown exactly when no teachers are held.
     */
    private void updateEmptyView() {
        emptyLayout.setVisibility(teachers.size() > 0 ? View.GONE : View.VISIBLE);
    }


    @Override
    protected void initListeners() {
        HeadViewHelper.HeadViewHelperBuilder builder = new HeadViewHelper.HeadViewHelperBuilder();
        builder.setOnBackListener(new HeadViewHelper.OnHeaderBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
        HeadViewHelper headViewHelper = builder.build();
        headView.setOnHeaderListener(headViewHelper);


        CallbackConfig.CallbackBuilder callbackBuilder = new CallbackConfig.CallbackBuilder();
        callbackBuilder.setChangeListener(new CallbackConfig.ChangeListener() {
            @Override
            public void onChanged(int position) {
                // The teacher's user id, not the list entry's own data, identifies the page to
                // open.
                Intent intent = new Intent(App.getInstance(), TeacherHomePagerDetailActivity.class);
                HotTeacherBean teacherBean = teachers.get(position);
                intent.putExtra("teacherId", teacherBean.user.id);
                startActivity(intent);
            }
        });
        CallbackConfig callbackConfig = callbackBuilder.build();
        adapter.setListener(callbackConfig);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refresh) {
                // Page 1 replaces the list once the data arrives; the old entries stay visible
                // until then.
                page = 1;
                presenter.loadTeacherList(page);
                refreshLayout.finishRefresh(300);
            }

            @Override
            public void onLoadMore(RefreshLayout refresh) {
                // finishLoadMore(300) ends the spinner on a timer instead of waiting for the
                // response.
                page++;
                presenter.loadTeacherList(page);
                refreshLayout.finishLoadMore(300);
            }
        });

    }

    @Override
    protected void initStatusBar() {
        StatusBarUtil.setTranslucentForImageView(context, 0, null);

        StatusBarUtil.setLightMode(this);
        headView = findViewById(R.id.hv_header);


        recyclerView = findViewById(R.id.rv_total_teacher);
        emptyLayout = findViewById(R.id.rl_empty);
        refreshLayout = findViewById(R.id.srl_total_teacher);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_total_teacher;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initRecyclerView();
        initPresenters();
    }


    @Override
    public void onTeachersLoaded(List<HotTeacherBean> hotTeacherBeans) {
        // A non-empty page 1 clears the list first, and later pages append. An empty page 1 does
        // not clear the list, so the empty view appears only if the list was already empty.
        if (hotTeacherBeans != null && hotTeacherBeans.size() > 0) {
            if (page == 1) {
                teachers.clear();
            }
            teachers.addAll(hotTeacherBeans);
            adapter.notifyDataSetChanged();
            updateEmptyView();
        } else {
            if (page == 1) {
                updateEmptyView();
            }
        }
    }

    @Override
    public void onLoadError() {
        // This undoes the increment from load-more, so the next pull asks for the same page again.
        // For example, a failed page 3 sets page back to 2, and the next load-more requests 3.
        if (page > 1) {
            page--;
        }
        updateEmptyView();
    }
}
