/*
 * Lists the user's collected teacher lecture halls in a two-column grid backed by
 * MyCollectPresenter, with the category id read from the "state" argument. A tap stores the cell
 * index and opens TeacherLectureHallDetailActivity with the item's teacher_forum id. When that
 * screen finishes with result 1001 for request 1000, the stored row is removed. Refresh and
 * load-more drive page, and showTeacherLectureHalls replaces or appends rows and updates the empty
 * placeholder.
 */
package com.solrazo.meishupai.ui.my.collect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.MyCollectBookBean;
import com.solrazo.meishupai.model.MyCollectContentCircleBean;
import com.solrazo.meishupai.model.MyCollectHomeworkBean;
import com.solrazo.meishupai.model.MyCollectMaterialBean;
import com.solrazo.meishupai.model.MyCollectTeacherBean;
import com.solrazo.meishupai.model.MyCollectTeacherLectureHallBean;
import com.solrazo.meishupai.ui.main.App;
import com.solrazo.meishupai.ui.main.BaseActivity;
import com.solrazo.meishupai.ui.main.BaseFragment;
import com.solrazo.meishupai.ui.my.adapter.LectureHallCollectAdapter;
import com.solrazo.meishupai.ui.my.presenter.MyCollectPresenter;
import com.solrazo.meishupai.ui.teacherlecturehall.TeacherLectureHallDetailActivity;

import app.media.AlternatingColumnDecoration;
import app.media.CallbackConfig;

import java.util.ArrayList;
import java.util.List;

public class MyCollectTeacherLectureHallFragment extends BaseFragment implements MyCollectPresenter.MyCollectView {
    private int state;
    private MyCollectPresenter collectPresenter;//收藏
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;//下拉刷新
    /**
     * Handed to lectureHallAdapter by reference, so each change here is followed by a notify call.
     */
    private List<MyCollectTeacherLectureHallBean> items = new ArrayList<>();
    /**
     * 1 means the next result replaces the list; any higher page is appended.
     */
    private int page = 1;
    private LectureHallCollectAdapter lectureHallAdapter;
    private RelativeLayout emptyLayout;
    /**
     * Index of the last opened cell; onActivityResult removes this row.
     */
    private int selectedPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_collect_teacher_lecture_hall;
    }

    @Override
    protected void initViews(View v) {
        refreshLayout = v.findViewById(R.id.sfl_teacher_lecture);
        recyclerView = v.findViewById(R.id.recyclerView);
        emptyLayout = v.findViewById(R.id.rl_empty);
    }

    /**
     * lectureHallAdapter is created in initData, so this must run after it.
     */
    @Override
    protected void initListeners() {
        CallbackConfig.CallbackBuilder builder = new CallbackConfig.CallbackBuilder();
        builder.setChangeListener(new CallbackConfig.ChangeListener() {
            @Override
            public void onChanged(int position) {
                openLectureHallDetail(position);
            }
        });
        CallbackConfig callbackConfig = builder.build();
        lectureHallAdapter.setOnItemClickListener(callbackConfig);
        // page changes before the request. The indicator closes after a fixed 300 ms rather than
        // when the data arrives.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                collectPresenter.loadCollectList(state, page);
                refreshLayout.finishRefresh(300);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                page++;
                collectPresenter.loadCollectList(state, page);
                refreshLayout.finishLoadMore(300);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The id is put into the arguments by CollectionPagerAdapter.getItem in
        // MyCollectionFragment.
        state = getArguments().getInt("state");
        collectPresenter = new MyCollectPresenter((BaseActivity) getActivity(), this);
        collectPresenter.loadCollectList(state, page);
        initRecyclerView();
    }

    //设置RecyclerView
    private void initRecyclerView() {
        // GridLayoutManager extends LinearLayoutManager, so it fits this declared type; a span
        // count of 2 gives two columns.
        LinearLayoutManager layoutManager = new GridLayoutManager(App.getInstance(), 2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new AlternatingColumnDecoration(getActivity()));
        lectureHallAdapter = new LectureHallCollectAdapter(getActivity(), items);
        recyclerView.setAdapter(lectureHallAdapter);
    }

    //更换数据显示名师讲堂
    @Override
    public void showTeacherLectureHalls(List<MyCollectTeacherLectureHallBean> teacherLectureHallBeanList) {
        // A non-empty page 1 replaces the list and later pages append. A null or empty page 1
        // clears it, while an empty later page changes nothing.
        if (teacherLectureHallBeanList != null && teacherLectureHallBeanList.size() > 0) {
            if (page == 1) {
                items.clear();
            }
            items.addAll(teacherLectureHallBeanList);
            lectureHallAdapter.notifyDataSetChanged();
            updateEmptyView();
        } else {
            if (page == 1) {
                items.clear();
                lectureHallAdapter.notifyDataSetChanged();
                updateEmptyView();
            }
        }
    }

    @Override
    public void showHomeworks(List<MyCollectHomeworkBean> homeworkBeanList) {
    }

    @Override
    public void showCollectedMaterials(List<MyCollectMaterialBean> beanList) {
    }

    @Override
    public void showTeachers(List<MyCollectTeacherBean> beanList) {
    }

    @Override
    public void showBooks(List<MyCollectBookBean> bookBeanList) {
    }

    @Override
    public void showContentCircles(List<MyCollectContentCircleBean> contentCircleBeanList) {
    }

    private void updateEmptyView() {
        if (items.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes the stored row only for request 1000 with result 1001. A full redraw follows because
     * the rows after it shift up and the list may now be empty.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //详情页返回后移除该名师讲堂
        if (requestCode == 1000 && resultCode == 1001) {
            items.remove(selectedPosition);
            lectureHallAdapter.notifyDataSetChanged();
            updateEmptyView();
        }
    }

    /**
     * The index is stored before the screen opens, so onActivityResult can find the row. Starting
     * from the fragment routes the result back here.
     */
    private void openLectureHallDetail(int position) {
        selectedPosition = position;
        Intent intent = new Intent(getActivity(), TeacherLectureHallDetailActivity.class);
        intent.putExtra("id", items.get(position).teacher_forum.id);
        startActivityForResult(intent, 1000);
    }
}
