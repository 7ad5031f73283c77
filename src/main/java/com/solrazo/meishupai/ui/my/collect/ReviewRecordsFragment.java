/*
 * Shows the user's teacher-review homework records as a two-column grid that is paged through the
 * presenter. initData builds the grid, then creates the presenter, which requests page 1.
 * initListeners wires item taps to the detail screen, the index callback to a delete dialog, and
 * pull-to-refresh and load-more to reset or advance pageIndex. The presenter answers through
 * showFollows, showError and showActionSuccess. Each of these changes homeworkList, which the
 * adapter shares, and then toggles the empty view.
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
import com.solrazo.meishupai.model.HomeworkBean;
import com.solrazo.meishupai.ui.main.App;
import com.solrazo.meishupai.ui.main.BaseActivity;
import com.solrazo.meishupai.ui.main.BaseFragment;
import com.solrazo.meishupai.ui.my.adapter.HomeworkAdapter;
import com.solrazo.meishupai.ui.my.presenter.MyAttentionPresenter;
import com.solrazo.meishupai.ui.teacherreviews.TeacherReviewsDetailActivity;

import app.media.AlternatingColumnDecoration;
import app.media.CallbackConfig;
import app.dialog.ChoiceDialog.ChoiceDialogBuilder;
import app.dialog.ChoiceDialog.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师点评记录
 */
public class ReviewRecordsFragment extends BaseFragment implements MyAttentionPresenter.MyAttentionView {

  private SmartRefreshLayout refreshLayout;
  private RecyclerView recyclerView;
  private RelativeLayout emptyLayout;

  private HomeworkAdapter adapter;
  /**
   * The adapter receives this same list, so changing it and then calling notifyDataSetChanged is
   * how the grid updates.
   */
  private List<HomeworkBean> homeworkList = new ArrayList<>();
  /**
   * The page number starts at 1. Page 1 results replace the list and later pages append to it.
   */
  private int pageIndex = 1;

  private void initRecyclerView() {
    GridLayoutManager layoutManager = new GridLayoutManager(App.getInstance(), 2);
    layoutManager.setOrientation(RecyclerView.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.addItemDecoration(new AlternatingColumnDecoration(getActivity()));
    adapter = new HomeworkAdapter(getActivity(), homeworkList);
    recyclerView.setAdapter(adapter);
  }

  private MyAttentionPresenter presenter;

  private void initPresenter() {
    presenter = new MyAttentionPresenter((BaseActivity) getActivity(), this);
    presenter.loadFollows(pageIndex);
  }

  private void updateEmptyView() {
    emptyLayout.setVisibility(homeworkList.size() > 0 ? View.GONE : View.VISIBLE);
  }

  /**
   * Holds the row chosen in the delete dialog so that showActionSuccess can remove it once the
   * presenter confirms.
   */
  private int deletePosition;

  private void showDeleteDialog(final int position) {
    ChoiceDialogBuilder builder = new ChoiceDialogBuilder();
    builder.setItems(new String[]{"删除记录"});
    builder.setListener(new ItemClickListener() {
      @Override
      public void onItemClick(int index) {
        deletePosition = position;
        // Deletion goes through toggleFollow with the record's id. The row leaves the list only in
        // showActionSuccess.
        presenter.toggleFollow(homeworkList.get(position).id);
      }
    });
    builder.setTextColor(R.color.color_fb3d60);
    builder.create(getActivity()).show();
  }

  @Override
  protected void initListeners() {
    // This calls adapter.setListener, so the adapter built in initRecyclerView must already exist.
    CallbackConfig.CallbackBuilder builder = new CallbackConfig.CallbackBuilder();
    builder.setIndexListener(new CallbackConfig.IndexListener() {
      @Override
      public void onIndexChanged(int index) {
        showDeleteDialog(index);
      }
    });
    builder.setChangeListener(new CallbackConfig.ChangeListener() {
      @Override
      public void onChanged(int position) {
        // The detail screen receives only the record id, under the "homeworkId" extra.
        Intent teacherReviewsDetailIntent = new Intent(App.getInstance(), TeacherReviewsDetailActivity.class);
        teacherReviewsDetailIntent.putExtra("homeworkId", homeworkList.get(position).id);
        startActivity(teacherReviewsDetailIntent);
      }
    });
    CallbackConfig config = builder.build();
    adapter.setListener(config);

    refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
      @Override
      public void onRefresh(RefreshLayout layout) {
        // Resetting to page 1 makes showFollows replace the list instead of appending to it.
        pageIndex = 1;
        presenter.loadFollows(pageIndex);
        // The indicator is closed after a fixed 300 ms, whatever the request returns.
        refreshLayout.finishRefresh(300);
      }

      @Override
      public void onLoadMore(RefreshLayout layout) {
        // For example, page 1 becomes 2, and the results are appended after the existing rows.
        pageIndex++;
        presenter.loadFollows(pageIndex);
        refreshLayout.finishLoadMore(300);
      }
    });
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_review_records;
  }

  @Override
  protected void initViews(View view) {
    refreshLayout = view.findViewById(R.id.srl_review);
    recyclerView = view.findViewById(R.id.rv_review_records);
    emptyLayout = view.findViewById(R.id.rl_empty);
  }

  @Override
  public void showFollows(List list) {
    // A null or empty result clears the grid only on page 1. An empty later page, for example page
    // 3, leaves the list unchanged.
    if (list != null && list.size() > 0) {
      if (pageIndex == 1) {
        homeworkList.clear();
      }
      homeworkList.addAll(list);
      adapter.notifyDataSetChanged();
      updateEmptyView();
    } else {
      if (pageIndex == 1) {
        homeworkList.clear();
        adapter.notifyDataSetChanged();
        updateEmptyView();
      }
    }
  }

  @Override
  public void showError() {
    // The loaded rows stay as they are, and only the empty view is rechecked.
    updateEmptyView();
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    // showFollows writes to the adapter, so the grid is built before the presenter starts loading.
    initRecyclerView();
    initPresenter();
  }

  @Override
  public void showActionSuccess() {
    // Removes the row remembered in deletePosition, then refreshes the grid and the empty view.
    homeworkList.remove(deletePosition);
    adapter.notifyDataSetChanged();
    updateEmptyView();
  }
}
