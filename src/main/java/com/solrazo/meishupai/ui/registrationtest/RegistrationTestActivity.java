/*
 * Lists registration tests under a tag filter bar. Tags and tests are fetched separately and
 * stored in the adapter's two lists. initData loads tag page 1, and on success rebuilds the tags
 * with a checked "全部" entry and loads tests for tag 0. Expanding or collapsing moves pageNumber
 * through the tag pages. Selecting a tag, refreshing or loading more pages through tests for
 * currentTagId. Both failure callbacks roll back their page counters.
 */
package com.solrazo.meishupai.ui.registrationtest;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.customview.HeadView;
import com.solrazo.meishupai.model.ResultBean;
import com.solrazo.meishupai.model.SmallTagBean;
import com.solrazo.meishupai.ui.main.BaseActivity;
import com.solrazo.meishupai.ui.registrationtest.adapter.RegistrationTestAdapter;

import app.api.ServerApiClient;
import app.api.NetworkRequest;
import app.media.HeadViewHelper;
import com.jaeger.library.StatusBarUtil;

import java.util.List;

public class RegistrationTestActivity extends BaseActivity {

  private HeadView headView;
  private SmartRefreshLayout refreshLayout;
  private RecyclerView recyclerView;

  private RegistrationTestAdapter adapter;

  /**
   * Page of the tag list, used only by loadTags.
   */
  private int pageNumber = 1;
  /**
   * Page of the test list, used by loadTests.
   */
  private int pageIndex = 1;
  /**
   * The last tag passed to loadTests. Refresh and load-more reuse it, and it is 0 after the tags
   * are rebuilt.
   */
  private int currentTagId;

  @Override
  protected void initListeners() {
    HeadViewHelper.HeadViewHelperBuilder builder = new HeadViewHelper.HeadViewHelperBuilder();
    builder.setOnBackListener(() -> finish());
    HeadViewHelper headViewHelper = builder.build();
    headView.setOnHeaderListener(headViewHelper);

    adapter.setOnTagActionListener(new RegistrationTestAdapter.OnTagActionListener() {
      @Override
      public void onExpand() {
        // Requests the next tag page. loadTags appends it in place of the trailing expand entry.
        pageNumber = pageNumber + 1;
        loadTags();
      }

      @Override
      public void onTagSelected(SmallTagBean tagBean) {
        pageIndex = 1;
        loadTests(true, tagBean.id);
      }

      @Override
      public void onCollapse() {
        // Returning to tag page 1 rebuilds the tag list from scratch and reloads tests for tag 0.
        pageNumber = 1;
        loadTags();
      }
    });

    refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
      @Override
      public void onRefresh(RefreshLayout layout) {
        pageIndex = 1;
        // Refreshes without the loading dialog. Because pageIndex is 1, the list is replaced.
        loadTests(false, currentTagId);
      }

      @Override
      public void onLoadMore(RefreshLayout layout) {
        pageIndex = pageIndex + 1;
        loadTests(true, currentTagId);
      }
    });
  }

  @Override
  protected void initStatusBar() {
    StatusBarUtil.setTranslucentForImageView(context, 0, null);
    StatusBarUtil.setLightMode(this);

    // Views and the adapter are created here, and initListeners and the loaders depend on them.
    headView = findViewById(R.id.hv_header);
    refreshLayout = findViewById(R.id.srl_registration_test);
    recyclerView = findViewById(R.id.rv_registration_test);

    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(RecyclerView.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);

    adapter = new RegistrationTestAdapter(this);
    recyclerView.setAdapter(adapter);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_registration_test;
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    loadTags();
  }

  private void loadTags() {
    NetworkRequest.request(context, true, ServerApiClient.getAuxService().getTagList(5, 0, pageNumber),
        new NetworkRequest.RequestCallback() {
      @Override
      public void onSuccess(Object result, int requestCode) {
        ResultBean resultBean = (ResultBean) result;
        if (resultBean.status == 0 && resultBean.getPage() != null) {
          List data = resultBean.getPage().data;
          // On page 1 the list becomes "全部", then the fetched tags, then an open entry when the
          // page is full. For example, 15 tags give 17 entries.
          if (pageNumber == 1) {
            adapter.getTags().clear();
            adapter.getTags().add(new SmallTagBean().name("全部").isChecked(true));
            adapter.getTags().addAll(data);
            if (data.size() >= 15) {
              adapter.getTags().add(new SmallTagBean().isOpen(true));
            }
            // Each rebuild of the tags also resets the test list to page 1 of tag 0.
            pageIndex = 1;
            loadTests(true, 0);
          } else { // 加载数据
            // Later pages drop the trailing open entry, append the new tags and add a new open
            // entry. That entry is flagged noMore when fewer than 15 tags arrive, for example 7.
            adapter.getTags().remove(adapter.getTags().size() - 1);
            adapter.getTags().addAll(data);
            if (data.size() < 15) {
              adapter.getTags().add(new SmallTagBean().isOpen(true).isNoMore(true));
            } else {
              adapter.getTags().add(new SmallTagBean().isOpen(true));
            }
          }
          adapter.notifyDataSetChanged();
        }
      }

      @Override
      public void onFailure(Throwable throwable, int requestCode) {
        // Rolls back a failed expand so that the next expand requests the same page again.
        if (pageNumber > 1) {
          pageNumber = pageNumber - 1;
        }
      }
    });
  }

  private void loadTests(boolean isShowLoading, int tagId) {
    // The tag is stored before the request, so refresh and load-more use it even if this request
    // fails.
    this.currentTagId = tagId;
    NetworkRequest.request(context, isShowLoading, ServerApiClient.getAuxService().getExamList(tagId, pageIndex),
        new NetworkRequest.RequestCallback() {
      @Override
      public void onSuccess(Object result, int requestCode) {
        // Stops whichever indicator the current page started.
        if (pageIndex == 1) {
          refreshLayout.finishRefresh();
        } else {
          refreshLayout.finishLoadMore();
        }

        ResultBean resultBean = (ResultBean) result;
        if (resultBean.status == 0 && resultBean.getPage() != null) {
          List data = resultBean.getPage().data;
          // Page 1 replaces the tests, and later pages append to them.
          if (pageIndex == 1) {
            adapter.getNews().clear();
          }
          adapter.getNews().addAll(data);
          adapter.notifyDataSetChanged();
        }
      }

      @Override
      public void onFailure(Throwable throwable, int requestCode) {
        if (pageIndex == 1) {
          refreshLayout.finishRefresh();
        } else {
          refreshLayout.finishLoadMore();
          // A failed load-more steps back, for example from 3 to 2, so that the next attempt
          // requests page 3 again.
          pageIndex = pageIndex - 1;
        }
      }
    });
  }
}
