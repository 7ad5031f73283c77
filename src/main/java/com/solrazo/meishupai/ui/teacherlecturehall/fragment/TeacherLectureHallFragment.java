/*
 * Shows a paged two-column grid of lectures, filtered by the state, big category id and search
 * text taken from the fragment arguments. Taps lead either to the detail screen or to a purchase
 * flow. LectureListPresenter delivers pages and buy-state results through the LectureListView
 * callbacks, while PurchasePresenter reports purchase outcomes through PurchaseCallback. The page
 * counter and the lectures list are shared between the refresh listener and onLecturesLoaded: page
 * 1 replaces the list and later pages append. selectedLecture carries the tapped item through the
 * buy-state check, the pay dialog and the purchase result.
 */
package com.solrazo.meishupai.ui.teacherlecturehall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.TeacherLectureHallBean;
import com.solrazo.meishupai.ui.main.App;
import com.solrazo.meishupai.ui.main.BaseActivity;
import com.solrazo.meishupai.ui.main.BaseFragment;
import com.solrazo.meishupai.ui.main.collect.PurchasePresenter;
import com.solrazo.meishupai.ui.my.TopUpActivity;
import com.solrazo.meishupai.ui.teacherlecturehall.TeacherLectureHallDetailActivity;
import com.solrazo.meishupai.ui.teacherlecturehall.adapter.TeacherLectureHallAdapter;
import com.solrazo.meishupai.ui.teacherlecturehall.presenter.LectureListPresenter;

import app.dialog.PayTipDialog;
import app.media.AlternatingColumnDecoration;
import app.media.CallbackConfig;

import java.util.ArrayList;
import java.util.List;

public class TeacherLectureHallFragment extends BaseFragment
        implements LectureListPresenter.LectureListView, PurchasePresenter.PurchaseCallback {

    /**
     * Backing list handed to the adapter by reference. This fragment is its only writer and
     * notifies the adapter after each change.
     */
    private List<TeacherLectureHallBean> lectures = new ArrayList<>();

    private int state;
    private int bigCategoryId;
    private String searchText;

    private RecyclerView lectureList;
    private RelativeLayout emptyView;
    private SmartRefreshLayout refreshLayout;

    private TeacherLectureHallAdapter adapter;

    /**
     * One-based page index sent with each list request. Load-more advances it before requesting,
     * and onLoadFailed steps it back.
     */
    private int page = 1;

    /**
     * Set on each tap and read by the purchase callbacks and the pay dialog, which all act on the
     * most recently tapped lecture.
     */
    private TeacherLectureHallBean selectedLecture;
    private PurchasePresenter purchasePresenter;
    private LectureListPresenter listPresenter;

    private void initRecycler() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(App.getInstance(), 2);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.lectureList.setLayoutManager(gridLayoutManager);
        this.lectureList.addItemDecoration(new AlternatingColumnDecoration(getActivity()));
        this.adapter = new TeacherLectureHallAdapter(getActivity(), lectures);
        this.lectureList.setAdapter(adapter);
    }

    private void updateEmptyView() {
        if (this.lectures.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A lecture with a positive price that is not yet bought goes through the buy-state check
     * first, while free or already bought ones open directly. The check answers through
     * onPurchaseSuccess2 or onPayRequired.
     */
    private void onLectureSelected(TeacherLectureHallBean lecture) {
        this.selectedLecture = lecture;
        if (lecture.price > 0 && !lecture.is_buy) {
            listPresenter.checkPurchase(lecture.id);
        } else {
            openDetail(lecture.id);
        }
    }

    private void openDetail(int id) {
        Intent intent = new Intent(getActivity(), TeacherLectureHallDetailActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    private void onLectureClick(int position) {
        TeacherLectureHallBean lecture = this.lectures.get(position);
        onLectureSelected(lecture);
    }

    @Override
    protected void initListeners() {
        // Uses adapter, so initRecycler must already have run. The click listener maps an adapter
        // position back to an item in this fragment's list.
        CallbackConfig.CallbackBuilder builder = new CallbackConfig.CallbackBuilder();
        builder.setChangeListener(this::onLectureClick);
        CallbackConfig config = builder.build();
        adapter.setOnClickListener(config);
        refreshLayout.setOnRefreshLoadMoreListener(
                new OnRefreshLoadMoreListener() {
                    @Override
                    public void onRefresh(RefreshLayout refreshLayout) {
                        // Resetting to 1 makes onLecturesLoaded clear the list before adding the
                        // response instead of appending to it.
                        page = 1;
                        listPresenter.loadLectures(state, bigCategoryId, page, searchText);
                        // The indicator is closed after a fixed 300 ms delay, regardless of when
                        // the request answers.
                        TeacherLectureHallFragment.this.refreshLayout.finishRefresh(300);
                    }

                    @Override
                    public void onLoadMore(RefreshLayout refreshLayout) {
                        // Advanced before the request so the response is treated as an append.
                        // onLoadFailed undoes this on failure.
                        page++;
                        listPresenter.loadLectures(state, bigCategoryId, page, searchText);
                        TeacherLectureHallFragment.this.refreshLayout.finishLoadMore(300);
                    }
                }
        );
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_teacher_lecture_hall;
    }

    @Override
    protected void initViews(View view) {
        this.refreshLayout = view.findViewById(R.id.sfl_teacher_lecture);
        this.lectureList = view.findViewById(R.id.recyclerView);
        this.emptyView = view.findViewById(R.id.rl_empty);
    }

    @Override
    public void onPurchaseSuccess() {
        // Marking it bought makes the next tap on this item skip the buy-state check and open the
        // detail directly.
        this.selectedLecture.is_buy = true;
        adapter.notifyDataSetChanged();
        openDetail(this.selectedLecture.id);
    }

    @Override
    public void onPurchaseSuccess2() {
        // Reached when the buy-state check returns status 0, so the detail opens without a
        // purchase.
        openDetail(this.selectedLecture.id);
    }

    @Override
    public void onPurchaseFailed() {

    }

    @Override
    public void onCoinInsufficient() {
        Intent intent = new Intent(getActivity(), TopUpActivity.class);
        startActivity(intent);
    }

    /**
     * Reached when the buy-state check returns a non-zero status. Confirming the dialog starts a
     * purchase for the selected lecture, and its outcome comes back through the PurchaseCallback
     * methods above.
     */
    @Override
    public void onPayRequired() {
        PayTipDialog.PayTipDialogBuilder builder = new PayTipDialog.PayTipDialogBuilder();
        builder.setPrice(this.selectedLecture.price);
        builder.setListener(
                () -> purchasePresenter.purchase(1, selectedLecture.id)
        );
        PayTipDialog dialog = builder.create(getActivity());
        dialog.show();
    }

    @Override
    public void onLecturesLoaded(List<TeacherLectureHallBean> lectures) {
        // A non-empty page replaces the list when on page 1 and is appended otherwise. A null or
        // empty result clears the list only on page 1. An empty later page leaves the shown items
        // as they are, so page 3 returning nothing keeps the items from pages 1 and 2.
        if (lectures != null && lectures.size() > 0) {
            if (this.page == 1) {
                this.lectures.clear();
            }
            this.lectures.addAll(lectures);
            adapter.notifyDataSetChanged();
            updateEmptyView();
        } else {
            if (this.page == 1) {
                this.lectures.clear();
                adapter.notifyDataSetChanged();
                updateEmptyView();
            }
        }
    }

    @Override
    public void onLoadFailed() {
        // The items already shown are kept, the failed page is asked for again on the next
        // load-more, and the empty view's visibility is updated.
        if (this.page > 1) {
            this.page--;
        }
        updateEmptyView();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // getArguments() must be non-null here. A missing "state" or "bigId" reads as 0, and a
        // missing "text" reads as null, which the presenter turns into an empty string.
        this.state = getArguments().getInt("state");
        this.bigCategoryId = getArguments().getInt("bigId");
        this.searchText = getArguments().getString("text");
        listPresenter = new LectureListPresenter((BaseActivity) getActivity(), this);
        listPresenter.loadLectures(this.state, this.bigCategoryId, this.page, this.searchText);
        purchasePresenter = new PurchasePresenter((BaseActivity) getActivity(), this);
        initRecycler();
    }
}
