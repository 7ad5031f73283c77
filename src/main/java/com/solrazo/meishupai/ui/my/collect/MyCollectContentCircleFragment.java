/*
 * Shows the user's collected content-circle posts in a vertical list that refreshes and pages
 * through MyCollectPresenter, and lets each row play its video, open its images, be shared, liked
 * or un-collected. Row taps arrive through one CallbackConfig whose listener methods are reused
 * for these actions, so their names do not match what they do. Like and collect requests go to two
 * other presenters. The row index is parked in likePosition or collectPosition, and when a
 * presenter answers, its callback flips that same row's flag and count. Fetched pages land in
 * items, which the adapter reads directly.
 */
package com.solrazo.meishupai.ui.my.collect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.ContentCircleBean;
import com.solrazo.meishupai.model.MyCollectBookBean;
import com.solrazo.meishupai.model.MyCollectContentCircleBean;
import com.solrazo.meishupai.model.MyCollectHomeworkBean;
import com.solrazo.meishupai.model.MyCollectMaterialBean;
import com.solrazo.meishupai.model.MyCollectTeacherBean;
import com.solrazo.meishupai.model.MyCollectTeacherLectureHallBean;
import com.solrazo.meishupai.ui.contentcircle.VideoPlayerActivity;
import com.solrazo.meishupai.ui.contentcircle.presenter.ContentCirclePresenter;
import com.solrazo.meishupai.ui.main.App;
import com.solrazo.meishupai.ui.main.BaseActivity;
import com.solrazo.meishupai.ui.main.BaseFragment;
import com.solrazo.meishupai.ui.main.collect.CollectPresenter;
import com.solrazo.meishupai.ui.material.MaterialDetailActivity;
import com.solrazo.meishupai.ui.my.adapter.ContentCircleCollectAdapter;
import com.solrazo.meishupai.ui.my.presenter.MyCollectPresenter;

import app.api.ApiConfig;
import app.media.CallbackConfig;
import app.share.SharePlatform;
import app.share.ThirdPartyApi;
import app.dialog.ShareDialog.ShareDialogBuilder;
import app.dialog.ShareDialog.ShareTargetListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyCollectContentCircleFragment extends BaseFragment implements MyCollectPresenter.MyCollectView, ContentCirclePresenter.ContentCircleView, CollectPresenter.CollectCallback {

    /**
     * Collection category id taken from the "state" argument and passed unchanged to every
     * loadCollectList call.
     */
    private int state;
    private MyCollectPresenter collectPresenter;//收藏
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;//下拉刷新
    /**
     * Handed to the adapter by reference, so every add, clear or remove here must be followed by a
     * notify call before the list redraws.
     */
    private List<MyCollectContentCircleBean> items = new ArrayList<>();
    /**
     * Page of the last request; 1 marks a fresh load, so showContentCircles replaces the rows
     * instead of appending.
     */
    private int page = 1;
    private ContentCircleCollectAdapter contentCircleAdapter;//内容圈
    private RelativeLayout emptyLayout;
    private ContentCirclePresenter likePresenter;
    private CollectPresenter favoritePresenter;
    private int likePosition;
    /**
     * Row index of the last collect or uncollect request. toggleCollect reads it when the
     * presenter answers, so the answer is applied to whichever row was requested most recently.
     */
    private int collectPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_collect_content_circle;
    }

    @Override
    protected void initViews(View v) {
        refreshLayout = v.findViewById(R.id.srl_content_circle);
        recyclerView = v.findViewById(R.id.rv_content_circle);
        emptyLayout = v.findViewById(R.id.rl_empty);
    }

    /**
     * Wires pull-to-refresh and the adapter's click callbacks. contentCircleAdapter is only
     * created in initData, so this must run after it.
     */
    @Override
    protected void initListeners() {
        // Refresh resets page to 1 and load-more advances it before loading. The indicator closes
        // after a fixed 300 ms, not when the data arrives.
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
        CallbackConfig.CallbackBuilder callbackBuilder = new CallbackConfig.CallbackBuilder();
        // position is the row and selectedPosition the tapped media tile. In a post with a video,
        // tile 0 plays the video and every image sits one place later, so tile 2 of a video post
        // opens image index 1.
        callbackBuilder.setSizeChangeListener(new CallbackConfig.SizeChangeListener() {
            @Override
            public void onSizeChanged(int position, int selectedPosition) {
                if (items.get(position).content.video_url != null && items.get(position).content.video_url.length() > 0) {
                    if (selectedPosition == 0) {
                        //视频
                        Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                        intent.putExtra("video_url", items.get(position).content.video_url);
                        intent.putExtra("video_cover", items.get(position).content.video_cover);
                        startActivity(intent);
                        return;
                    } else {
                        //跟多图片一样，只是下标要-1
                        selectedPosition -= 1;
                    }
                }
                // The whole image list is parsed from the JSON string in content.img and sent with
                // the starting index, so the detail screen can page through all of the images.
                Intent intent = new Intent(App.getInstance(), MaterialDetailActivity.class);
                intent.putExtra("position", selectedPosition);
                intent.putExtra("showCode", 11);
                intent.putExtra("showImage", (Serializable) new Gson().fromJson(items.get(position).content.img, new TypeToken<List<String>>() {
                }.getType()));
                startActivity(intent);
            }
        });
        // Here onPageSelected opens the share dialog, onPageScrolled toggles the collection and
        // onPageScrollStateChanged toggles the like, each for the given row.
        callbackBuilder.setPageEventListener(new CallbackConfig.PageEventListener() {
            @Override
            public void onPageSelected(int position) {
                showShareDialog(position);
            }

            @Override
            public void onPageScrolled(int position) {
                // Only the request is sent here; the flag, the count and any row removal wait for
                // onCollected or onUncollected.
                collectPosition = position;
                MyCollectContentCircleBean item = items.get(collectPosition);
                if (item.is_collection) {
                    favoritePresenter.cancelCollect(5, item.type_id);
                } else {
                    favoritePresenter.collect(5, item.type_id);
                }
            }

            @Override
            public void onPageScrollStateChanged(int position) {
                // The like tap comes here with a row index, stored for toggleLike.
                likePosition = position;
                MyCollectContentCircleBean item = items.get(likePosition);
                if (item.is_like) {
                    likePresenter.cancelLike(item.type_id);
                } else {
                    likePresenter.likeContent(item.type_id);
                }
            }
        });
        CallbackConfig callbackConfig = callbackBuilder.build();
        contentCircleAdapter.setOnItemClickListener(callbackConfig);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The id is placed in the arguments by CollectionPagerAdapter.getItem in
        // MyCollectionFragment.
        state = getArguments().getInt("state");
        collectPresenter = new MyCollectPresenter((BaseActivity) getActivity(), this);
        collectPresenter.loadCollectList(state, page);
        // Both presenters report back to this fragment, through onLiked/onLikeCancelled and
        // onCollected/onUncollected.
        likePresenter = new ContentCirclePresenter((BaseActivity) getActivity(), this);
        favoritePresenter = new CollectPresenter((BaseActivity) getActivity(), this);
        initRecyclerView();
    }

    //设置RecyclerView
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the items list itself, so later addAll and remove calls here change
        // what it shows.
        contentCircleAdapter = new ContentCircleCollectAdapter(getActivity(), items);
        recyclerView.setAdapter(contentCircleAdapter);
    }

    //更换数据显示内容圈
    @Override
    public void showContentCircles(List<MyCollectContentCircleBean> contentCircleBeanList) {
        // A non-empty page 1 replaces the list and later pages append. A null or empty result
        // clears the list only on page 1; an empty later page leaves the rows as they are, though
        // page has already been advanced.
        if (contentCircleBeanList != null && contentCircleBeanList.size() > 0) {
            if (page == 1) {
                items.clear();
            }
            items.addAll(contentCircleBeanList);
            contentCircleAdapter.notifyDataSetChanged();
            updateEmptyView();
        } else {
            if (page == 1) {
                items.clear();
                contentCircleAdapter.notifyDataSetChanged();
                updateEmptyView();
            }
        }
    }

    @Override
    public void showHomeworks(List<MyCollectHomeworkBean> homeworkBeanList) {
    }

    @Override
    public void showCollectedMaterials(List<MyCollectMaterialBean> materialBeanList) {
    }

    @Override
    public void showTeachers(List<MyCollectTeacherBean> teacherBeanList) {
    }

    @Override
    public void showTeacherLectureHalls(List<MyCollectTeacherLectureHallBean> teacherLectureHallBeanList) {
    }

    @Override
    public void showBooks(List<MyCollectBookBean> bookBeanList) {
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void showContentList(List<ContentCircleBean> contentCircleBeanList) {

    }

    /**
     * Shares row position once a target is picked. Targets 0, 1 and 2 send the same link, post
     * text, first image and fixed description to WeChat, WeChat Moments and QQ; any other value
     * does nothing.
     */
    private void showShareDialog(final int position) {
        ShareDialogBuilder builder = new ShareDialogBuilder();
        builder.setListener(new ShareTargetListener() {
            @Override
            public void onShareTarget(int which) {
                List<String> imageUrls = null;
                // The image JSON is parsed only when the img string is longer than 4 characters;
                // otherwise an empty string is passed as the image.
                if (items.get(position).content.img.length() > 4) {
                    imageUrls = new Gson().fromJson(items.get(position).content.img, new TypeToken<List<String>>() {
                    }.getType());
                }
                switch (which) {
                    case 0:
                        // The shared link is ApiConfig.baseUrl followed by "/share?id=" and the
                        // row's type_id.
                        ThirdPartyApi.getInstance().shareWeb(getActivity(), ApiConfig.baseUrl + "/share?id=" + items.get(position).type_id, items.get(position).content.content, imageUrls == null ? "" : imageUrls.get(0), "快去美术拍APP看看吧！", SharePlatform.WEIXIN);
                        break;
                    case 1:
                        ThirdPartyApi.getInstance().shareWeb(getActivity(), ApiConfig.baseUrl + "/share?id=" + items.get(position).type_id, items.get(position).content.content, imageUrls == null ? "" : imageUrls.get(0), "快去美术拍APP看看吧！", SharePlatform.WEIXIN_CIRCLE);
                        break;
                    case 2:
                        ThirdPartyApi.getInstance().shareWeb(getActivity(), ApiConfig.baseUrl + "/share?id=" + items.get(position).type_id, items.get(position).content.content, imageUrls == null ? "" : imageUrls.get(0), "快去美术拍APP看看吧！", SharePlatform.QQ);
                        break;
                }
            }
        });
        builder.create(getActivity()).show();
    }

    /**
     * Both collect callbacks call toggleCollect, which flips the row from its current flag rather
     * than from which callback fired; the two like callbacks work the same way.
     */
    @Override
    public void onCollected() {
        toggleCollect();
    }

    @Override
    public void onLiked() {
        toggleLike();
    }

    @Override
    public void onLikeCancelled() {
        toggleLike();
    }

    @Override
    public void onUncollected() {
        toggleCollect();
    }

    /**
     * Flips is_like and moves like_num by one in the same direction, e.g. a liked post with 7
     * likes becomes unliked with 6. The "like" payload is passed to notifyItemChanged for that row
     * only.
     */
    private void toggleLike() {
        MyCollectContentCircleBean item = items.get(likePosition);
        if (item.is_like) {
            item.is_like = false;
            item.content.like_num = item.content.like_num - 1;
        } else {
            item.is_like = true;
            item.content.like_num = item.content.like_num + 1;
        }
        contentCircleAdapter.notifyItemChanged(likePosition, "like");
    }

    /**
     * Un-collecting drops the row from this list of collected posts and redraws everything, since
     * later rows shift up and the list may become empty. Collecting only updates the row in place,
     * with a "collect" payload.
     */
    private void toggleCollect() {
        MyCollectContentCircleBean item = items.get(collectPosition);
        if (item.is_collection) {
            item.is_collection = false;
            item.content.collect_num = item.content.collect_num - 1;
            items.remove(collectPosition);
            contentCircleAdapter.notifyDataSetChanged();
            updateEmptyView();
        } else {
            item.is_collection = true;
            item.content.collect_num = item.content.collect_num + 1;
            contentCircleAdapter.notifyItemChanged(collectPosition, "collect");
        }
    }

    /**
     * The placeholder is shown only when items has no rows.
     */
    private void updateEmptyView() {
        if (items.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }
}
