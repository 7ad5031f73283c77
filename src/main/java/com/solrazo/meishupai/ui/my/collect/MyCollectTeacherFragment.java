/*
 * Lists the user's collected teachers in a four-column grid, paging them through
 * MyCollectPresenter with the collect type taken from the "state" argument. Pages arrive in
 * showTeachers, which replaces the list when pageNo is 1 and appends otherwise. Refresh resets
 * pageNo and load more raises it before requesting again. Tapping a teacher opens their home page
 * for a result, and a 1004 result removes the tapped teacher. The adapter is created in
 * initRecyclerView from initData and used by initListeners, so initData must run first.
 */
package com.solrazo.meishupai.ui.my.collect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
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
import com.solrazo.meishupai.ui.my.adapter.CollectTeacherAdapter;
import com.solrazo.meishupai.ui.my.presenter.MyCollectPresenter;
import com.solrazo.meishupai.ui.teacherreviews.TeacherHomePagerDetailActivity;

import app.media.CallbackConfig;
import app.media.QuadGridDecoration;

import java.util.ArrayList;
import java.util.List;

public class MyCollectTeacherFragment extends BaseFragment implements MyCollectPresenter.MyCollectView {

    private CollectTeacherAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * The one list handed to the adapter; it is only changed in place, and each change is followed
     * by notifyDataSetChanged.
     */
    private List<MyCollectTeacherBean> teachers = new ArrayList<>();
    private MyCollectPresenter presenter;
    /**
     * The page last requested. showTeachers reads it to decide whether to clear the list first.
     */
    private int pageNo = 1;

    private int collectState;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout emptyLayout;
    /**
     * Set in openTeacherHome and read in onActivityResult to know which row the returned result
     * refers to.
     */
    private int selectedPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_collect_teacher;
    }

    @Override
    protected void initViews(View view) {
        refreshLayout = view.findViewById(R.id.sfl_teacher);
        recyclerView = view.findViewById(R.id.rv_teacher);
        emptyLayout = view.findViewById(R.id.rl_empty);
    }

    @Override
    protected void initListeners() {
        CallbackConfig.CallbackBuilder builder = new CallbackConfig.CallbackBuilder();
        builder.setChangeListener(position -> {
            // The adapter reports an index into teachers.
            openTeacherHome(position);
        });
        CallbackConfig callbackConfig = builder.build();
        adapter.setListener(callbackConfig);


        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新
                pageNo = 1;
                presenter.loadCollectList(collectState, pageNo);
                // The header closes 300 ms after the request is sent, whether or not the response
                // has arrived.
                MyCollectTeacherFragment.this.refreshLayout.finishRefresh(300);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //加载更多
                pageNo++;
                // Load more raises pageNo every time, so after an empty page the next pull asks
                // for the page after that one.
                presenter.loadCollectList(collectState, pageNo);
                MyCollectTeacherFragment.this.refreshLayout.finishLoadMore(300);
            }
        });
    }

    /**
     * The "state" argument selects which collect list the presenter loads; a missing key reads as
     * 0.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        //获取集合类型
        collectState = getArguments().getInt("state");
        //初始化 presenter
        presenter = new MyCollectPresenter((BaseActivity) getActivity(), this);
        presenter.loadCollectList(collectState, pageNo);
        initRecyclerView();
    }

    private void initRecyclerView() {
        // Four columns in vertical rows; QuadGridDecoration supplies the spacing between them.
        GridLayoutManager lm = new GridLayoutManager(getActivity(), 4);
        lm.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(lm);
        QuadGridDecoration itemDecoration = new QuadGridDecoration(getActivity());
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new CollectTeacherAdapter(getActivity(), teachers);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 根据老师的数量决定空布局的显示
     */
    private void updateEmptyView() {
        emptyLayout.setVisibility(teachers.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Only showTeachers is handled; the other callbacks of the shared view interface are left
     * empty.
     */
    @Override
    public void showHomeworks(List<MyCollectHomeworkBean> list) {

    }

    @Override
    public void showTeachers(List<MyCollectTeacherBean> list) {
        // Example: page 1 with 8 teachers replaces the list; page 2 with 8 more makes 16. An empty
        // or null page 1 clears the list and shows the empty layout. An empty later page is
        // ignored.
        if (list != null && list.size() > 0) {
            if (pageNo == 1) {
                teachers.clear();
            }
            teachers.addAll(list);
            adapter.notifyDataSetChanged();
            updateEmptyView();
        } else {
            if (pageNo == 1) {
                teachers.clear();
                adapter.notifyDataSetChanged();
                updateEmptyView();
            }
        }
    }


    @Override
    public void showTeacherLectureHalls(List<MyCollectTeacherLectureHallBean> list) {

    }

    @Override
    public void showBooks(List<MyCollectBookBean> list) {

    }

    @Override
    public void showContentCircles(List<MyCollectContentCircleBean> list) {

    }

    @Override
    public void showCollectedMaterials(List<MyCollectMaterialBean> list) {

    }

    private void openTeacherHome(int position) {
        selectedPosition = position;
        Intent detail = new Intent(App.getInstance(), TeacherHomePagerDetailActivity.class);
        // The teacher's user id is the only extra the home page receives.
        detail.putExtra("teacherId", teachers.get(position).user.id);
        startActivityForResult(detail, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1004 for request 1000 removes the teacher at selectedPosition; other
        // results leave the list unchanged.
        if (requestCode == 1000 && resultCode == 1004) {
            teachers.remove(selectedPosition);
            adapter.notifyDataSetChanged();
            updateEmptyView();
        }
    }

}
