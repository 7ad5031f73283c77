/*
 * Shows one collection category as a three-column grid of books, with pull-to-refresh and
 * load-more paging. initData reads the category from the "state" argument, creates
 * MyCollectPresenter and asks for page 1. The presenter then calls back into showBooks, which
 * replaces or appends to the books list that the adapter shares. Tapping an item opens
 * BookDetailActivity for a result, and result code 1003 removes that item from the list. The page
 * field is shared by the refresh listeners and showBooks, so showBooks decides whether to clear by
 * the page that is current when the reply arrives.
 */
package com.solrazo.meishupai.ui.my.collect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.MyCollectBookBean;
import com.solrazo.meishupai.model.MyCollectContentCircleBean;
import com.solrazo.meishupai.model.MyCollectHomeworkBean;
import com.solrazo.meishupai.model.MyCollectMaterialBean;
import com.solrazo.meishupai.model.MyCollectTeacherBean;
import com.solrazo.meishupai.model.MyCollectTeacherLectureHallBean;
import com.solrazo.meishupai.ui.book.BookDetailActivity;
import com.solrazo.meishupai.ui.main.App;
import com.solrazo.meishupai.ui.main.BaseActivity;
import com.solrazo.meishupai.ui.main.BaseFragment;
import com.solrazo.meishupai.ui.my.adapter.BookCollectAdapter;
import com.solrazo.meishupai.ui.my.presenter.MyCollectPresenter;

import app.media.AlternatingSpacingDecoration;
import app.media.CallbackConfig;

import java.util.ArrayList;
import java.util.List;

public class MyCollectBookFragment extends BaseFragment implements MyCollectPresenter.MyCollectView {

    private MyCollectPresenter presenter;
    /**
     * Category code sent to the presenter on every load; it is read once from the arguments in
     * initData.
     */
    private int collectState;
    /**
     * Page number starting at 1; refresh resets it to 1 and load more increments it.
     */
    private int page = 1;
    /**
     * The same list instance is handed to the adapter, so it is edited in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<MyCollectBookBean> books = new ArrayList<>();
    private BookCollectAdapter adapter;
    /**
     * Set by openBookDetail so that onActivityResult, which runs later, knows which item to
     * remove.
     */
    private int clickedPosition;

    //views
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout emptyView;

    //初始化书籍列表
    private void setupRecyclerView() {
        GridLayoutManager layoutManager = new GridLayoutManager(App.getInstance(), 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new AlternatingSpacingDecoration(getActivity()));

        adapter = new BookCollectAdapter(getActivity(), books);
        recyclerView.setAdapter(adapter);
    }

    //显示空视图
    private void updateEmptyView() {
        // The empty view shows only when the list holds no books, for example after a page 1 reply
        // with no items.
        emptyView.setVisibility(books.size() > 0 ? View.GONE : View.VISIBLE);
    }

    //跳转书籍详情
    private void openBookDetail(int position) {
        // Stored before launching because the result comes back later in onActivityResult, where
        // the position is no longer passed in.
        clickedPosition = position;
        startActivityForResult(new Intent(getActivity(), BookDetailActivity.class)
                .putExtra("id", books.get(position).book.id), 1000);
    }

    @Override
    protected void initViews(View root) {
        refreshLayout = root.findViewById(R.id.sfl_book);
        recyclerView = root.findViewById(R.id.rv_book);
        emptyView = root.findViewById(R.id.rl_empty);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing "state" key yields 0, which loadCollectList's switch ignores, so no request is
        // made and no callback follows.
        collectState = getArguments().getInt("state");
        presenter = new MyCollectPresenter((BaseActivity) getActivity(), this);
        presenter.loadCollectList(collectState, page);
        setupRecyclerView();
    }

    @Override
    protected void initListeners() {
        CallbackConfig.CallbackBuilder builder = new CallbackConfig.CallbackBuilder();
        // The adapter reports the clicked position, which goes straight to openBookDetail.
        builder.setChangeListener(this::openBookDetail);
        CallbackConfig callbackConfig = builder.build();
        adapter.setOnItemClickListener(callbackConfig);

        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                page = 1;
                presenter.loadCollectList(collectState, page);
                // Closes the refresh header after 300 ms, whether or not the reply has arrived by
                // then.
                refreshLayout.finishRefresh(300);
            }

            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                // The page advances before the request, so when the reply arrives, showBooks sees
                // a page other than 1 and appends.
                page++;
                presenter.loadCollectList(collectState, page);
                refreshLayout.finishLoadMore(300);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_collect_book;
    }

    /**
     * This fragment only handles books, so this and the other non-book callbacks of MyCollectView
     * are left empty.
     */
    @Override
    public void showHomeworks(List<MyCollectHomeworkBean> homeworkBeanList) {

    }

    @Override
    public void showTeacherLectureHalls(List<MyCollectTeacherLectureHallBean> teacherLectureHallBeanList) {

    }

    @Override
    public void showBooks(List<MyCollectBookBean> bookBeanList) {
        // A non-empty reply clears the list only on page 1, then appends; for example, a page 2
        // reply of 10 items grows 12 books to 22. An empty reply on page 1 empties the list, while
        // an empty reply on a later page leaves it unchanged.
        if (bookBeanList != null && bookBeanList.size() > 0) {
            if (page == 1) books.clear();
            books.addAll(bookBeanList);
            adapter.notifyDataSetChanged();
            updateEmptyView();
        } else {
            if (page == 1) {
                books.clear();
                adapter.notifyDataSetChanged();
                updateEmptyView();
            }
        }
    }

    @Override
    public void showContentCircles(List<MyCollectContentCircleBean> contentCircleBeanList) {

    }

    @Override
    public void showCollectedMaterials(List<MyCollectMaterialBean> materialBeanList) {

    }

    @Override
    public void showTeachers(List<MyCollectTeacherBean> teacherBeanList) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 matches the request code used in openBookDetail, and only result code 1003 removes
        // the item at clickedPosition.
        if (requestCode == 1000 && resultCode == 1003) {
            books.remove(clickedPosition);
            adapter.notifyDataSetChanged();
            updateEmptyView();
        }
    }
}
