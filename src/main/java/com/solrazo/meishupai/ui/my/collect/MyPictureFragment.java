/*
 * Shows the user's own uploaded pictures in a three-column grid, loading them page by page
 * straight through NetworkRequest instead of a presenter. initData builds the grid and loads page
 * 1 with a loading dialog. Pull-to-refresh reloads page 1 without the dialog, and load more asks
 * for the next page with it. loadPictures closes the refresh or load-more indicator according to
 * the page, then replaces the list on page 1 or appends otherwise. EventBus messages reload the
 * list after an upload or drop one picture after a delete, and a tap opens the image viewer over
 * all loaded pictures.
 */
package com.solrazo.meishupai.ui.my.collect;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.MessageEvent;
import com.solrazo.meishupai.model.ResultBean;
import com.solrazo.meishupai.model.UserImage;
import com.solrazo.meishupai.ui.main.App;
import com.solrazo.meishupai.ui.main.BaseActivity;
import com.solrazo.meishupai.ui.main.BaseFragment;
import com.solrazo.meishupai.ui.material.MaterialDetailActivity;
import com.solrazo.meishupai.ui.my.adapter.PictureAdapter;

import app.api.ServerApiClient;
import app.api.NetworkRequest;
import app.media.CallbackConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyPictureFragment extends BaseFragment {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private PictureAdapter adapter;
    private List<UserImage> pictures = new ArrayList<>();
    private RelativeLayout emptyLayout;
    /**
     * Starts at 0, but reloadPictures sets it to 1 before the first request, so the first load
     * more asks for page 2.
     */
    private int pageNo = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_picture;
    }

    @Override
    protected void initViews(View view) {
        // Paired with the unregister in onDestroy; between the two, onMessage receives events on
        // the main thread.
        EventBus.getDefault().register(this);
        refreshLayout = view.findViewById(R.id.srl_my_picture);
        recyclerView = view.findViewById(R.id.rv_my_picture);
        emptyLayout = view.findViewById(R.id.rl_empty);
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新
                reloadPictures(false);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //加载更多
                loadNextPage();
            }
        });
        //打开图片浏览界面
        CallbackConfig.CallbackBuilder builder = new CallbackConfig.CallbackBuilder();
        builder.setChangeListener(new CallbackConfig.ChangeListener() {
            @Override
            public void onChanged(int position) {
                // The URL of every loaded picture is passed in list order, with the tapped index
                // as "position", so the viewer starts on the tapped image and can page through the
                // rest.
                Intent intent = new Intent(App.getInstance(), MaterialDetailActivity.class);
                List<String> imageUrls = new ArrayList<>();
                for (UserImage image : pictures) {
                    imageUrls.add(image.image);
                }
                intent.putExtra("position", position);
                intent.putExtra("showCode", 15);
                // The casts select the Serializable overload of putExtra; both lists are ArrayList
                // instances.
                intent.putExtra("showImage", (Serializable) imageUrls);
                intent.putExtra("netImages", (Serializable) pictures);
                intent.putExtra("isNet", true);
                MyPictureFragment.this.startActivity(intent);
            }
        });
        CallbackConfig callbackConfig = builder.build();
        adapter.setListener(callbackConfig);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initRecyclerView();
        refreshPictures();
    }

    private void initRecyclerView() {
        // Spacing is read in pixels from dimension resources, so it scales with screen density.
        int bottomSpacing = getResources().getDimensionPixelSize(R.dimen.dp_4);
        int sideSpacing = getResources().getDimensionPixelSize(R.dimen.dp_2);
        int rowSpacing = getResources().getDimensionPixelSize(R.dimen.dp_15);
        GridLayoutManager lm = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(lm);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The adapter position places the item in a row: with three columns, positions 0
                // to 2 form the first row.
                int position = parent.getChildAdapterPosition(view);
                if (position % 3 == 0) {
                } else if ((position + 1) % 3 == 0) {
                }
                // Every item gets the same spacing on both sides and at the bottom; only the first
                // row also gets top spacing.
                outRect.right = sideSpacing;
                outRect.left = sideSpacing;
                //第一行添加行间距
                if (position < 3) {
                    outRect.top = rowSpacing;
                }
                outRect.bottom = bottomSpacing;
            }
        });
        adapter = new PictureAdapter(getActivity(), pictures);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 加载下一页图片
     */
    private void loadNextPage() {
        // Example: after page 1, the first load more raises pageNo to 2 and requests it with a
        // loading dialog. pageNo stays raised even if that request fails.
        pageNo++;
        loadPictures(true, pageNo);
    }

    /**
     * 刷新图片
     */
    private void refreshPictures() {
        reloadPictures(true);
    }

    /**
     * 根据图片的数量决定空布局的显示
     */
    private void updateEmptyView() {
        emptyLayout.setVisibility(pictures.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * page is final so the callback can tell a first-page load from a later one when the response
     * returns.
     */
    private void loadPictures(boolean showLoadingDialog, final int page) {
        NetworkRequest.request((BaseActivity) getActivity(), showLoadingDialog, ServerApiClient.getAuxService().getUserImages(page), new NetworkRequest.RequestCallback() {
            @Override
            public void onSuccess(Object response, int requestCode) {
                // The indicator is closed first, whatever the result status.
                if (page == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                ResultBean resultBean = (ResultBean) response;
                // Data is used only when status is 0 and a page object is present. Otherwise the
                // list and the empty view stay as they were, though the indicator has already been
                // closed.
                if (resultBean.status == 0 && resultBean.getPage() != null) {
                    // A raw List from the page object, added without a type check; its items are
                    // expected to be UserImage.
                    List pictureList = resultBean.getPage().data;
                    if (page == 1) {
                        pictures.clear();
                    }
                    pictures.addAll(pictureList);
                    adapter.notifyDataSetChanged();
                    updateEmptyView();
                }
            }

            @Override
            public void onFailure(Throwable t, int requestCode) {
                // On a failed first page, the empty view is recomputed from the current list, so
                // it appears only if nothing had been loaded before.
                if (page == 1) {
                    updateEmptyView();
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * 刷新图片
     */
    private void reloadPictures(boolean showLoadingDialog) {
        // Resetting to 1 makes loadPictures clear the list when the response arrives.
        pageNo = 1;
        loadPictures(showLoadingDialog, pageNo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MessageEvent event) {
        // An upload reloads from page 1 with a loading dialog.
        if (event.message.equals("MyPictureFragment.PICTURE_UPLOAD")) {
            reloadPictures(true);
        }
        if (event.message.equals("MyPictureFragment.PICTURE_DELETE")) {
            // event.data carries the index of the deleted picture. An index at or beyond the list
            // size is ignored, and removal happens only once the adapter exists.
            int code = (Integer) event.data;
            if (code < pictures.size()) {
                if (adapter != null) {
                    pictures.remove(code);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
