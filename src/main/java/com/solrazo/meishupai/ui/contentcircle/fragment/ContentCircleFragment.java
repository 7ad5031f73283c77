/*
 * Shows a paged, pull-to-refresh list of posts filtered by the state, bigId and text arguments,
 * and handles like, collect, share and media taps on each item. initData reads the arguments,
 * creates both presenters, requests page 1 and builds the adapter over the shared beans list.
 * initListeners uses that adapter, so it depends on initData having run first. Like and collect
 * use a request-then-confirm cycle: a tap stores its position and sends the request, and only the
 * success callback flips the bean's flag and count and notifies the adapter with a payload.
 */
package com.solrazo.meishupai.ui.contentcircle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.ContentCircleBean;
import com.solrazo.meishupai.ui.contentcircle.VideoPlayerActivity;
import com.solrazo.meishupai.ui.contentcircle.adapter.ContentCircleAdapter;
import com.solrazo.meishupai.ui.contentcircle.presenter.ContentCirclePresenter;
import com.solrazo.meishupai.ui.main.App;
import com.solrazo.meishupai.ui.main.BaseActivity;
import com.solrazo.meishupai.ui.main.BaseFragment;
import com.solrazo.meishupai.ui.main.collect.CollectPresenter;
import com.solrazo.meishupai.ui.material.MaterialDetailActivity;

import app.api.ApiConfig;
import app.dialog.ShareDialog;
import app.media.CallbackConfig;
import app.share.SharePlatform;
import app.share.ThirdPartyApi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContentCircleFragment extends BaseFragment implements ContentCirclePresenter.ContentCircleView, CollectPresenter.CollectCallback {

    private RecyclerView recyclerView;
    private ContentCircleAdapter adapter;
    private ContentCirclePresenter presenter;
    /**
     * state, bigId and searchText are read once from the arguments and sent unchanged with every
     * page request.
     */
    private int state;
    private int bigId;
    /**
     * The same list instance is handed to the adapter, so it is only cleared or appended to and
     * never reassigned.
     */
    private List<ContentCircleBean> beans = new ArrayList<>();
    /**
     * Page counter starting at 1; showContentList checks it to decide between replacing the list
     * and appending to it.
     */
    private int pageNum = 1;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout emptyLayout;
    private String searchText;
    private CollectPresenter collectPresenter;
    /**
     * Position of the last tapped item whose like or collect reply is pending; a second tap before
     * the reply overwrites it, and the toggle then applies to the newer position.
     */
    private int likePosition;
    private int collectPosition;

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ContentCircleAdapter(getActivity(), beans);
        recyclerView.setAdapter(adapter);
    }

    private void toggleCollect() {
        // Flips the flag and moves the count by one, for example collected with 5 becomes
        // uncollected with 4; the payload makes the adapter run its partial bind.
        ContentCircleBean bean = beans.get(collectPosition);
        if (bean.is_collection) {
            bean.is_collection = false;
            bean.collect_num = bean.collect_num - 1;
        } else {
            bean.is_collection = true;
            bean.collect_num = bean.collect_num + 1;
        }
        adapter.notifyItemChanged(collectPosition, "collect");
    }

    private void updateEmptyView() {
        // The empty layout is shown only when the list holds no items.
        if (beans.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void toggleLike() {
        ContentCircleBean bean = beans.get(likePosition);
        if (bean.is_like) {
            bean.is_like = false;
            bean.like_num = bean.like_num - 1;
        } else {
            bean.is_like = true;
            bean.like_num = bean.like_num + 1;
        }
        adapter.notifyItemChanged(likePosition, "like");
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // Resetting to page 1 makes the next result replace the list instead of appending
                // to it.
                pageNum = 1;
                presenter.loadContentList(state, bigId, pageNum, searchText);
                // The indicator is closed after a fixed 300 ms delay, independent of when the
                // reply arrives; load more below does the same.
                refreshLayout.finishRefresh(300);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                pageNum++;
                presenter.loadContentList(state, bigId, pageNum, searchText);
                refreshLayout.finishLoadMore(300);
            }
        });
        CallbackConfig.CallbackBuilder builder = new CallbackConfig.CallbackBuilder();
        builder.setSizeChangeListener(new CallbackConfig.SizeChangeListener() {
            @Override
            public void onSizeChanged(int index, int position) {
                // When the item has a video, banner index 0 opens the video player and later
                // indices are shifted down by one to become image indices, for example banner
                // index 2 becomes image 1. Without a video, the banner index is already the image
                // index.
                if (beans.get(index).video_url != null && beans.get(index).video_url.length() > 0) {
                    if (position == 0) {
                        Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                        intent.putExtra("video_url", beans.get(index).video_url);
                        intent.putExtra("video_cover", beans.get(index).video_cover);
                        startActivity(intent);
                        return;
                    } else {
                        position = position - 1;
                    }
                }
                Intent intent = new Intent(App.getInstance(), MaterialDetailActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("showCode", 11);
                // The image list is parsed again from img and sent with the start position and a
                // showCode of 11.
                intent.putExtra("showImage", (Serializable) new Gson().fromJson(beans.get(index).img, new TypeToken<List<String>>() {
                }.getType()));
                startActivity(intent);
            }
        });
        builder.setPageEventListener(new CallbackConfig.PageEventListener() {
            @Override
            public void onPageSelected(int position) {
                // Called from the share icon.
                showShareDialog(position);
            }

            @Override
            public void onPageScrolled(int position) {
                collectPosition = position;
                ContentCircleBean bean = beans.get(collectPosition);
                if (bean.is_collection) {
                    collectPresenter.cancelCollect(5, bean.id);
                } else {
                    collectPresenter.collect(5, bean.id);
                }
            }

            @Override
            public void onPageScrollStateChanged(int position) {
                likePosition = position;
                ContentCircleBean bean = beans.get(likePosition);
                if (bean.is_like) {
                    presenter.cancelLike(bean.id);
                } else {
                    presenter.likeContent(bean.id);
                }
            }
        });
        CallbackConfig callbackConfig = builder.build();
        adapter.setListener(callbackConfig);
    }

    /**
     * index is the item being shared; the position the dialog reports picks the target.
     */
    private void showShareDialog(int index) {
        ShareDialog.ShareDialogBuilder dialogBuilder = new ShareDialog.ShareDialogBuilder();
        ShareDialog.ShareTargetListener targetListener = new ShareDialog.ShareTargetListener() {
            @Override
            public void onShareTarget(int position) {
                List<String> strings = null;
                // img is parsed only when it is longer than 4 characters; otherwise strings stays
                // null and an empty image URL is passed.
                if (beans.get(index).img.length() > 4) {
                    strings = new Gson().fromJson(beans.get(index).img, new TypeToken<List<String>>() {
                    }.getType());
                }
                // Positions 0, 1 and 2 share the same link (baseUrl + "/share?id=" + id), using
                // the content as title and the first image, with a different SharePlatform
                // constant each; any other position does nothing.
                switch (position) {
                    case 0:
                        ThirdPartyApi.getInstance().shareWeb(getActivity(), ApiConfig.baseUrl + "/share?id=" + beans.get(index).id, beans.get(index).content, strings != null ? strings.get(0) : "", "快去美术拍APP看看吧！", SharePlatform.WEIXIN);
                        break;
                    case 1:
                        ThirdPartyApi.getInstance().shareWeb(getActivity(), ApiConfig.baseUrl + "/share?id=" + beans.get(index).id, beans.get(index).content, strings != null ? strings.get(0) : "", "快去美术拍APP看看吧！", SharePlatform.WEIXIN_CIRCLE);
                        break;
                    case 2:
                        ThirdPartyApi.getInstance().shareWeb(getActivity(), ApiConfig.baseUrl + "/share?id=" + beans.get(index).id, beans.get(index).content, strings != null ? strings.get(0) : "", "快去美术拍APP看看吧！", SharePlatform.QQ);
                        break;
                    default:
                        break;
                }
            }
        };
        dialogBuilder.setListener(targetListener);
        ShareDialog dialog = dialogBuilder.create(getActivity());
        dialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_content_circle;
    }

    @Override
    protected void initViews(View view) {
        refreshLayout = view.findViewById(R.id.srl_content_circle);
        recyclerView = view.findViewById(R.id.rv_content_circle);
        emptyLayout = view.findViewById(R.id.rl_empty);
    }

    @Override
    protected void initData(Bundle bundle) {
        // Missing int arguments read as 0, and text may be null, which the presenter turns into an
        // empty search string.
        state = getArguments().getInt("state");
        bigId = getArguments().getInt("bigId");
        searchText = getArguments().getString("text");
        presenter = new ContentCirclePresenter((BaseActivity) getActivity(), this);
        presenter.loadContentList(state, bigId, pageNum, searchText);
        collectPresenter = new CollectPresenter((BaseActivity) getActivity(), this);
        initRecyclerView();
    }

    @Override
    public void showContentList(List<ContentCircleBean> items) {
        if (items == null || items.size() <= 0) {
            // An empty page 1 clears the list and shows the empty view; an empty later page leaves
            // the loaded items as they are.
            if (pageNum == 1) {
                beans.clear();
                adapter.notifyDataSetChanged();
                updateEmptyView();
            }
        } else {
            if (pageNum == 1) {
                beans.clear();
            }
            beans.addAll(items);
            adapter.notifyDataSetChanged();
            updateEmptyView();
        }
    }

    @Override
    public void showEmpty() {
        // Only rechecks the empty view against the current list, so items already loaded stay on
        // screen after a failed load.
        updateEmptyView();
    }

    @Override
    public void onLiked() {
        // Liking and cancelling both toggle, because the request sent was chosen from the bean's
        // flag at tap time.
        toggleLike();
    }

    @Override
    public void onLikeCancelled() {
        toggleLike();
    }

    @Override
    public void onCollected() {
        toggleCollect();
    }

    @Override
    public void onUncollected() {
        toggleCollect();
    }
}
