/*
 * Lists materials in a two-column staggered grid with pull-to-refresh and load-more paging. A
 * MaterialDetailPresenter does the loading and calls back into the view methods here. The
 * arguments "state", "bigId" and "text" fix the query, and page tracks the last page requested:
 * page 1 replaces the list, while later pages append to it. Tapping a card stores its position and
 * asks the presenter for that material's detail. The detail reply then opens
 * MaterialDetailActivity using both the stored position and the returned detail.
 */
package com.solrazo.meishupai.ui.material.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.MaterialBean;
import com.solrazo.meishupai.model.MaterialDetailBean;
import com.solrazo.meishupai.ui.main.App;
import com.solrazo.meishupai.ui.main.BaseActivity;
import com.solrazo.meishupai.ui.main.BaseFragment;
import com.solrazo.meishupai.ui.material.MaterialDetailActivity;
import com.solrazo.meishupai.ui.material.adapter.MaterialAdapter;
import com.solrazo.meishupai.ui.material.presenter.MaterialDetailPresenter;

import app.media.CallbackConfig;
import app.media.UniformSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

public class MaterialListFragment extends BaseFragment implements MaterialDetailPresenter.MaterialDetailView {

    private RecyclerView recyclerView;
    private RelativeLayout emptyLayout;
    private SmartRefreshLayout refreshLayout;

    private MaterialAdapter materialAdapter;
    private MaterialDetailPresenter presenter;

    /**
     * The adapter holds this same list object, so every change here must be followed by a notify
     * call on materialAdapter.
     */
    private List<MaterialBean> materials = new ArrayList<>();
    private int materialType;
    private int bigId;
    private String searchText;
    /**
     * Page number sent with each list request. onRefresh resets it to 1, and onLoadMore raises it
     * before requesting.
     */
    private int page = 1;

    /**
     * Position of the last tapped card, kept so startDetailActivity can read its id once the
     * detail reply arrives.
     */
    private int selectedPosition;

    private MaterialDetailBean detailBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_material;
    }

    @Override
    protected void initViews(View view) {
        refreshLayout = view.findViewById(R.id.srl_material);
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyLayout = view.findViewById(R.id.rl_empty);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // getArguments must not be null here. A missing int key reads as 0, and a missing "text"
        // reads as null, which the presenter sends as an empty keyword.
        Bundle bundle = getArguments();
        materialType = bundle.getInt("state");
        bigId = bundle.getInt("bigId");
        searchText = bundle.getString("text");
        // materialAdapter is created here and is used by initListeners to install the click
        // callback, so initListeners has to run after initData.
        initRecyclerView();
        initPresenter();
    }

    private void initRecyclerView() {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new UniformSpacingDecoration(getActivity()));
        materialAdapter = new MaterialAdapter(getActivity(), materials);
        recyclerView.setAdapter(materialAdapter);
    }

    private void initPresenter() {
        presenter = new MaterialDetailPresenter((BaseActivity) getActivity(), this);
        presenter.loadMaterials(materialType, bigId, page, searchText);
    }

    @Override
    protected void initListeners() {
        CallbackConfig.CallbackBuilder builder = new CallbackConfig.CallbackBuilder();
        // The adapter reports the tapped position, and the detail request uses the id stored at
        // that position.
        builder.setChangeListener(position -> {
            selectedPosition = position;
            presenter.loadDetail(materials.get(position).id);
        });
        CallbackConfig callbackConfig = builder.build();
        materialAdapter.setListener(callbackConfig);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                presenter.loadMaterials(materialType, bigId, page, searchText);
                // The refresh spinner is closed after 300 ms whatever the request's outcome; it
                // does not wait for the reply.
                MaterialListFragment.this.refreshLayout.finishRefresh(300);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page stays raised even when this page returns nothing, because showMaterials
                // never steps it back.
                page++;
                presenter.loadMaterials(materialType, bigId, page, searchText);
                MaterialListFragment.this.refreshLayout.finishLoadMore(300);
            }
        });
    }

    @Override
    public void showMaterials(List materials) {
        // A non-empty reply replaces the list on page 1 and appends on later pages. An empty or
        // null reply clears the list only on page 1, so an empty later page changes nothing.
        if (materials != null && materials.size() > 0) {
            if (page == 1) {
                this.materials.clear();
            }
            this.materials.addAll(materials);
            materialAdapter.notifyDataSetChanged();
            updateEmptyView();
        } else {
            if (page == 1) {
                this.materials.clear();
                materialAdapter.notifyDataSetChanged();
                updateEmptyView();
            }
        }
    }

    private void updateEmptyView() {
        emptyLayout.setVisibility(materials.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showDetail(MaterialDetailBean detail) {
        openDetail(detail);
    }

    @Override
    public void showEmpty() {
        updateEmptyView();
    }

    private void openDetail(MaterialDetailBean detail) {
        detailBean = detail;
        startDetailActivity(detail.img, detail.is_collection, detail.is_buy);
    }

    private void startDetailActivity(String img, boolean is_collection, boolean is_buy) {
        // The Intent uses the application context only to name the target class; the activity is
        // started through the fragment. The extras carry the id, the collection and purchase
        // flags, the price from detailBean, fixed code, position and showCode values, and a
        // one-image list.
        Intent intent = new Intent(App.getInstance(), MaterialDetailActivity.class);
        // The id is read by selectedPosition, so it matches the tapped card only if the list has
        // not been replaced between the tap and the detail reply.
        intent.putExtra("id", materials.get(selectedPosition).id);
        intent.putExtra("isSelect", is_collection);
        intent.putExtra("is_buy", is_buy);
        intent.putExtra("price", detailBean.price);
        intent.putExtra("code", 100);
        intent.putExtra("position", 0);
        intent.putExtra("showCode", 13);
        ArrayList<String> images = new ArrayList<>();
        images.add(img);
        intent.putExtra("showImage", images);
        startActivity(intent);
    }

}
