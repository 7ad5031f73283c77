/*
 * Lists the user's collected materials in a two-column staggered grid, paging them through
 * MyCollectPresenter with the collect type taken from the "state" argument. initData reads that
 * type, requests the first page, creates both presenters and builds the adapter over the materials
 * list. initListeners uses that adapter, so initData has to run first. Pages come back through
 * showCollectedMaterials, which replaces the list on page 1 and appends otherwise; pull-to-refresh
 * and load-more only change pageNo and request again. A tap records selectedPosition and loads the
 * detail; a 1002 result from the detail screen removes that same position.
 */
package com.solrazo.meishupai.ui.my.collect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.MaterialDetailBean;
import com.solrazo.meishupai.model.MyCollectBookBean;
import com.solrazo.meishupai.model.MyCollectContentCircleBean;
import com.solrazo.meishupai.model.MyCollectHomeworkBean;
import com.solrazo.meishupai.model.MyCollectMaterialBean;
import com.solrazo.meishupai.model.MyCollectTeacherBean;
import com.solrazo.meishupai.model.MyCollectTeacherLectureHallBean;
import com.solrazo.meishupai.ui.main.App;
import com.solrazo.meishupai.ui.main.BaseActivity;
import com.solrazo.meishupai.ui.main.BaseFragment;
import com.solrazo.meishupai.ui.material.MaterialDetailActivity;
import com.solrazo.meishupai.ui.material.presenter.MaterialDetailPresenter;
import com.solrazo.meishupai.ui.my.adapter.MaterialCollectAdapter;
import com.solrazo.meishupai.ui.my.presenter.MyCollectPresenter;

import app.media.CallbackConfig;
import app.media.UniformSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one collect list of materials, chosen by the "state" argument. Tapping an item does not
 * open the detail screen at once: it first loads the item's detail through detailPresenter, and
 * showDetail then opens the screen.
 */
public class MyCollectMaterialFragment extends BaseFragment implements MyCollectPresenter.MyCollectView, MaterialDetailPresenter.MaterialDetailView {

    private MaterialCollectAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * The one list given to the adapter when it is created; it is only changed in place, never
     * reassigned, and each change is followed by notifyDataSetChanged.
     */
    private List<MyCollectMaterialBean> materials = new ArrayList<>();
    private MyCollectPresenter presenter;
    /**
     * The page last requested. showCollectedMaterials reads it to choose between replacing and
     * appending, so it must be set before each request.
     */
    private int pageNo = 1;

    /**
     * The collect type from the "state" argument, sent unchanged with every list request.
     */
    private int collectState;

    private SmartRefreshLayout refreshLayout;
    private RelativeLayout emptyLayout;
    private MaterialDetailPresenter detailPresenter;
    /**
     * Index of the last tapped item. It is kept from the tap through the asynchronous detail
     * response and on to the detail screen's result.
     */
    private int selectedPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_collect_material;
    }

    @Override
    protected void initViews(View view) {
        refreshLayout = view.findViewById(R.id.sfl_material);
        recyclerView = view.findViewById(R.id.rv_material);
        emptyLayout = view.findViewById(R.id.rl_empty);
    }

    @Override
    protected void initListeners() {
        CallbackConfig.CallbackBuilder builder = new CallbackConfig.CallbackBuilder();
        // The adapter reports the tapped position, an index into materials that loadMaterialDetail
        // uses to find the item's id.
        builder.setChangeListener(position -> {
            //打开素材详情
            loadMaterialDetail(position);
        });
        CallbackConfig callbackConfig = builder.build();
        adapter.setOnItemClickListener(callbackConfig);


        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新
                pageNo = 1;
                // pageNo is reset before the request so that showCollectedMaterials clears the old list
                // rather than appending to it.
                presenter.loadCollectList(collectState, pageNo);
                // finishRefresh(300) closes the header 300 ms after the request is sent, not after
                // the response arrives, so the header can close before or after
                // showCollectedMaterials runs.
                MyCollectMaterialFragment.this.refreshLayout.finishRefresh(300);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //加载更多
                pageNo++;
                // pageNo was raised first, so page 2 follows page 1. It is raised even when the
                // previous page came back empty.
                presenter.loadCollectList(collectState, pageNo);
                MyCollectMaterialFragment.this.refreshLayout.finishLoadMore(300);
            }
        });
    }

    /**
     * getArguments() must be present, and getInt returns 0 when "state" is missing. The adapter is
     * built here in initRecyclerView.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        //获取集合类型
        collectState = getArguments().getInt("state");
        //初始化 presenter
        presenter = new MyCollectPresenter((BaseActivity) getActivity(), this);
        presenter.loadCollectList(collectState, pageNo);
        //素材详情
        detailPresenter = new MaterialDetailPresenter((BaseActivity) getActivity(), this);
        initRecyclerView();
    }

    private void initRecyclerView() {
        //Grid布局
        StaggeredGridLayoutManager lm = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lm);
        UniformSpacingDecoration itemDecoration = new UniformSpacingDecoration(getActivity());
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new MaterialCollectAdapter(getActivity(), materials);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 根据素材的数量决定空布局的显示
     */
    private void updateEmptyView() {
        emptyLayout.setVisibility(materials.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * The view interface has one callback per collect type. This fragment handles only
     * showCollectedMaterials and leaves the others empty.
     */
    @Override
    public void showEmpty() {
    }

    @Override
    public void showHomeworks(List<MyCollectHomeworkBean> list) {

    }

    @Override
    public void showMaterials(List list) {

    }

    @Override
    public void showTeachers(List<MyCollectTeacherBean> list) {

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

    /**
     * Example: after a refresh (pageNo 1), a page of 10 replaces whatever was shown; on load more
     * (pageNo 2), a page of 10 is appended, giving 20. An empty or null page 1 clears the list and
     * shows the empty layout. An empty later page changes nothing.
     */
    @Override
    public void showCollectedMaterials(List<MyCollectMaterialBean> list) {
        if (list != null && list.size() > 0) {
            if (pageNo == 1) {
                materials.clear();
            }
            materials.addAll(list);
            adapter.notifyDataSetChanged();
            updateEmptyView();
        } else {
            if (pageNo == 1) {
                materials.clear();
                adapter.notifyDataSetChanged();
                updateEmptyView();
            }
        }
    }

    /**
     * The id and price come from the tapped item in materials. The image and the collected and
     * bought flags come from the loaded detail. Only one image is sent, so "position" is 0.
     */
    private void openMaterialDetail(String img, boolean is_collection, boolean is_buy) {
        Intent detail = new Intent(App.getInstance(), MaterialDetailActivity.class);
        // Id and price are read from materials at selectedPosition at the moment the detail
        // arrives.
        detail.putExtra("id", materials.get(selectedPosition).material.id);
        detail.putExtra("isSelect", is_collection);
        detail.putExtra("is_buy", is_buy);
        detail.putExtra("price", materials.get(selectedPosition).material.price);
        detail.putExtra("code", 100);
        detail.putExtra("position", 0);
        detail.putExtra("showCode", 13);

        // The detail screen takes a list of images; here it holds only the image from the loaded
        // detail.
        ArrayList<String> images = new ArrayList<>();
        images.add(img);

        detail.putExtra("showImage", images);
        // Request code 1000 is the one matched in onActivityResult.
        startActivityForResult(detail, 1000);
    }

    /**
     * Called by detailPresenter after loadDetail. The bean supplies the image and the two flags
     * passed on to the detail screen.
     */
    @Override
    public void showDetail(MaterialDetailBean bean) {
        //素材详情
        openMaterialDetail(bean.img, bean.is_collection, bean.is_buy);
    }

    /**
     * 加载所选素材的详情
     */
    private void loadMaterialDetail(int position) {
        // Stored before the request because the response comes later in showDetail, which receives
        // no position of its own.
        selectedPosition = position;
        detailPresenter.loadDetail(materials.get(position).material.id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1002 for request 1000 removes the row; any other result leaves the list
        // as it is. updateEmptyView shows the empty layout if that was the last item.
        if (requestCode == 1000 && resultCode == 1002) {
            materials.remove(selectedPosition);
            adapter.notifyDataSetChanged();
            updateEmptyView();
        }
    }

}
