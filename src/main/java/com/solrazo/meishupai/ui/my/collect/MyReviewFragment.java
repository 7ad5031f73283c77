/*
 * Shows the user's review records in a two-column grid, paging them through MyRecordPresenter.
 * initData builds the adapter before creating the presenter and requesting page 1, and
 * initListeners also needs that adapter. Records arrive in showRecords, which replaces the list on
 * page 1 and appends otherwise. Tapping a record opens its review detail for a result; a 2001
 * result moves that record to the top with the returned creation time.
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
import com.solrazo.meishupai.model.MyReviewBean;
import com.solrazo.meishupai.ui.main.App;
import com.solrazo.meishupai.ui.main.BaseActivity;
import com.solrazo.meishupai.ui.main.BaseFragment;
import com.solrazo.meishupai.ui.my.adapter.MyReviewAdapter;
import com.solrazo.meishupai.ui.my.presenter.MyRecordPresenter;
import com.solrazo.meishupai.ui.teacherreviews.TeacherReviewsDetailActivity;

import app.media.AlternatingColumnDecoration;
import app.media.CallbackConfig;

import java.util.ArrayList;
import java.util.List;

public class MyReviewFragment extends BaseFragment implements MyRecordPresenter.MyRecordView {

    private RecyclerView recyclerView;
    private MyReviewAdapter adapter;
    private List<MyReviewBean> reviews = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private MyRecordPresenter presenter;
    /**
     * The page last requested. showRecords reads it to decide whether to clear the list first.
     */
    private int pageNo = 1;
    private RelativeLayout emptyLayout;
    /**
     * Set on tap and read in onActivityResult to find the record the result refers to.
     */
    private int selectedPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_review;
    }

    @Override
    protected void initViews(View view) {
        refreshLayout = view.findViewById(R.id.srl_review);
        recyclerView = view.findViewById(R.id.rv_review_records);
        emptyLayout = view.findViewById(R.id.rl_empty);
    }

    @Override
    protected void initListeners() {
        CallbackConfig.CallbackBuilder builder = new CallbackConfig.CallbackBuilder();
        // The adapter reports an index into reviews.
        builder.setChangeListener(position -> {
            openReviewDetail(position);
        });
        CallbackConfig callbackConfig = builder.build();
        adapter.setListener(callbackConfig);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新
                pageNo = 1;
                presenter.loadRecords(pageNo);
                // The header closes 300 ms after the request is sent, not when the records arrive.
                MyReviewFragment.this.refreshLayout.finishRefresh(300);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //加载更多
                pageNo++;
                // pageNo is raised even when the previous page came back empty.
                presenter.loadRecords(pageNo);
                MyReviewFragment.this.refreshLayout.finishLoadMore(300);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initRecyclerView();
        initPresenter();
    }

    private void initRecyclerView() {
        // Two columns. The layout manager gets App.getInstance() as its context, while the
        // decoration and the adapter get the activity.
        GridLayoutManager lm = new GridLayoutManager(App.getInstance(), 2);
        lm.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(lm);
        AlternatingColumnDecoration itemDecoration = new AlternatingColumnDecoration(getActivity());

        recyclerView.addItemDecoration(itemDecoration);
        this.adapter = new MyReviewAdapter(getActivity(), reviews);
        recyclerView.setAdapter(this.adapter);

    }

    private void initPresenter() {
        presenter = new MyRecordPresenter((BaseActivity) getActivity(), this);
        // The first request is sent after initRecyclerView, so showRecords always has an adapter
        // to notify.
        presenter.loadRecords(pageNo);
    }

    @Override
    public void showRecords(List list) {
        // Example: page 1 with 6 records replaces the list; page 2 with 6 more gives 12. An empty
        // or null page 1 clears the list and shows the empty layout. An empty later page changes
        // nothing.
        if (list != null && list.size() > 0) {
            if (pageNo == 1) {
                reviews.clear();
            }
            reviews.addAll(list);
            adapter.notifyDataSetChanged();
            updateEmptyView();
        } else {
            if (pageNo == 1) {
                reviews.clear();
                adapter.notifyDataSetChanged();
                updateEmptyView();
            }
        }
    }

    /**
     * Errors leave the list and the empty view as they are.
     */
    @Override
    public void showError() {
    }

    /**
     * 根据评审记录的数量决定空布局的显示
     */
    private void updateEmptyView() {
        emptyLayout.setVisibility(reviews.size() > 0 ? View.GONE : View.VISIBLE);
    }

    private void openReviewDetail(int position) {
        selectedPosition = position;
        Intent detail = new Intent(App.getInstance(), TeacherReviewsDetailActivity.class);
        // The homework id is the only extra passed; request code 2000 is the one matched in
        // onActivityResult.
        detail.putExtra("homeworkId", reviews.get(position).homework.id);
        startActivityForResult(detail, 2000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2000 && resultCode == 2001) {
            // The new creation time comes from the returned Intent and is written into the record.
            String created_at = data.getStringExtra("created_at");
            if (selectedPosition == 0) {
                //已在首位，只更新时间
                reviews.get(selectedPosition).created_at = created_at;
            } else {
                //经 JSON 复制一份，更新时间后移到首位
                com.google.gson.Gson gson = new com.google.gson.Gson();
                // Example: with records [a, b, c, d] and selectedPosition 3, a copy of d with the
                // new time is built, d is removed and the copy is inserted first, giving [d', a,
                // b, c]. selectedPosition still holds 3.
                MyReviewBean temp = gson.fromJson(gson.toJson(reviews.get(selectedPosition)),
                        MyReviewBean.class);
                temp.created_at = created_at;
                reviews.remove(selectedPosition);
                reviews.add(0, temp);
            }
            // One full refresh covers both the in-place update and the move to the top.
            adapter.notifyDataSetChanged();
        }
    }

}
