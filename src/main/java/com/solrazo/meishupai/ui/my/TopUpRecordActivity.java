/*
 * Shows a paged list of top-up records, optionally filtered to one month, below a sticky header
 * that displays the month label of the top row. Pull-to-refresh resets to page 1, while load-more
 * increments page before requesting. Every response arrives in showPayRecords, where page decides
 * whether the list is cleared first. appendRecords inserts a header row (isDate = 1) each time the
 * created-at value changes between consecutive records. Tapping a row or the sticky header opens a
 * month wheel, and a chosen month sets queryMonth and reloads from page 1.
 */
package com.solrazo.meishupai.ui.my;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.customview.HeadView;
import com.solrazo.meishupai.model.PayRecordBean;
import com.solrazo.meishupai.stickyitemdecoration.StickyCallback;
import com.solrazo.meishupai.stickyitemdecoration.StickyHeadContainer;
import com.solrazo.meishupai.stickyitemdecoration.StickyItemDecoration;
import com.solrazo.meishupai.ui.main.BaseActivity;
import com.solrazo.meishupai.ui.my.adapter.PayRecordAdapter;
import com.solrazo.meishupai.ui.my.presenter.PayRecordPresenter;

import app.dialog.DateWheelDialog;
import app.media.CallbackConfig;
import app.media.DateUtil;
import app.media.HeadViewHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 充值记录
 */
public class TopUpRecordActivity extends BaseActivity implements PayRecordPresenter.PayRecordView {
    private HeadView headView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recordList;
    private RelativeLayout emptyLayout;

    private PayRecordAdapter recordAdapter;
    private List<PayRecordBean> records = new ArrayList<>();

    /**
     * One-based page number, shared by refresh, load-more and showPayRecords so that a first page
     * can be told apart from an appended one.
     */
    private int page = 1;
    /**
     * Stays null until a month is picked, so refreshes before that request records with no month
     * filter.
     */
    private String queryMonth;

    private PayRecordPresenter recordPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_top_up_record;
    }

    @Override
    protected void initStatusBar() {
        com.jaeger.library.StatusBarUtil.setTranslucentForImageView(context, 0, null);
        com.jaeger.library.StatusBarUtil.setLightMode(this);
        //界面控件声明
        headView = findViewById(R.id.hv_header);
        refreshLayout = findViewById(R.id.srl_record);
        recordList = findViewById(R.id.rv_records);
        emptyLayout = findViewById(R.id.rl_empty);
    }

    @Override
    protected void initListeners() {
        //头部监听
        HeadViewHelper.HeadViewHelperBuilder headViewHelperBuilder = new HeadViewHelper.HeadViewHelperBuilder();
        headViewHelperBuilder.setBackListener(this::finish);
        HeadViewHelper headViewHelper = headViewHelperBuilder.build();
        headView.setOnHeaderListener(headViewHelper);
        //点击监听=>选择年月
        CallbackConfig.CallbackBuilder callbackBuilder = new CallbackConfig.CallbackBuilder();
        callbackBuilder.setChangeListener(new CallbackConfig.ChangeListener() {
            @Override
            public void onChanged(int position) {
                // The tapped row's created-at value, turned into a month label, becomes the
                // wheel's initial month.
                PayRecordBean item = records.get(position);
                String created_at = item.getCreateAt();
                String month = DateUtil.toMonthLabel(created_at);
                showMonthPicker(month);
            }
        });
        CallbackConfig callbackConfig = callbackBuilder.build();
        recordAdapter.setListener(callbackConfig);
        //刷新监听
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                reloadRecords();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request. The loading animation is closed after
                // 300 ms whatever the response.
                page++;
                recordPresenter.loadPayRecords(page, queryMonth);
                TopUpRecordActivity.this.refreshLayout.finishLoadMore(300);
            }
        });
        recordList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        recordPresenter = new PayRecordPresenter(this, this);
        // recordAdapter is created in initStickyHeader, which initListeners and appendRecords both
        // use.
        recordPresenter.loadPayRecords(page, null);
        initStickyHeader();
    }

    private void initStickyHeader() {
        StickyHeadContainer shc = findViewById(R.id.shc);
        TextView titleText = shc.findViewById(R.id.tv_title);
        shc.setDataCallback(new StickyHeadContainer.DataCallback() {
            @Override
            public void onStickyPositionChanged(int position) {
                // The label comes from the record at the sticky position, so header rows and
                // ordinary rows must both carry a created-at value.
                String created_at = records.get(position).getCreateAt();
                String month = DateUtil.toMonthLabel(created_at);
                titleText.setText(month);
            }
        });
        // Reopens the month wheel on the month currently shown in the sticky header.
        shc.setOnClickListener(view -> showMonthPicker(titleText.getText().toString()));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recordList.setLayoutManager(layoutManager);
        StickyItemDecoration itemDecoration = new StickyItemDecoration(shc, 1);
        itemDecoration.setStickyCallback(new StickyCallback() {

            @Override
            public void onStickyHidden() {
                // The container is reset and hidden when the decoration reports that no sticky
                // header should show, and shown again at the given offset otherwise.
                shc.reset();
                shc.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onStickyOffset(int offset) {
                shc.setOffset(offset);
                shc.setVisibility(View.VISIBLE);
            }

        });
        recordList.addItemDecoration(itemDecoration);
        recordAdapter = new PayRecordAdapter(this, records);
        recordList.setAdapter(recordAdapter);
    }

    private void reloadRecords() {
        // Resetting page to 1 makes showPayRecords clear the old rows before adding the response.
        page = 1;
        recordPresenter.loadPayRecords(page, queryMonth);
        refreshLayout.finishRefresh(300);
    }

    private void updateEmptyView() {
        emptyLayout.setVisibility(records.size() > 0 ? View.GONE : View.VISIBLE);
    }

    private void appendRecords(List<PayRecordBean> currentRecords, List<PayRecordBean> newRecords) {
        // Starts from the last row's created-at value, or "" for an empty list, so the first new
        // record gets a header unless its value is also "". The comparison is exact string
        // equality. Example: if the list ends with X and the batch is [X, X, Y], the two X records
        // are appended directly and one header is added before Y.
        String currentMonth = currentRecords.size() > 0 ? currentRecords.get(currentRecords.size() - 1).getCreateAt() : "";
        for (PayRecordBean newRecord : newRecords) {
            if (currentMonth.equals(newRecord.getCreateAt())) {
                //同一时间
                currentRecords.add(newRecord);
            } else {
                //月份不同
                PayRecordBean headerRecord = new PayRecordBean();
                headerRecord.created_at = newRecord.getCreateAt();
                headerRecord.isDate = 1;
                currentRecords.add(headerRecord);
                currentRecords.add(newRecord);
                currentMonth = newRecord.getCreateAt();
            }
        }
        recordAdapter.notifyDataSetChanged();
        updateEmptyView();
    }

    private void showMonthPicker(String title) {
        // The title is parsed with the pattern "yyyy年M月"; a label that does not parse yields null,
        // and then the current date is used.
        Date currentDate = DateUtil.parse(title, "yyyy年M月");
        Date minDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -10);
        DateWheelDialog.DateDialogBuilder dialogBuilder = DateWheelDialog.DateDialogBuilder.getInstance();
        // The start date is whichever of now and the parsed month is later. The end date is ten
        // years before now.
        dialogBuilder.setStartDate(currentDate == null || minDate.getTime() > currentDate.getTime() ? minDate : currentDate);
        dialogBuilder.setEndDate(calendar.getTime());
        dialogBuilder.setSelectedDate(currentDate == null ? minDate : currentDate);
        dialogBuilder.setListener(new DateWheelDialog.DateSelectListener() {
            @Override
            public void onSelected(String dateTime) {
                // The chosen date is converted to the query format and the list is reloaded from
                // page 1 with that filter.
                queryMonth = DateUtil.toQueryMonth(dateTime);
                reloadRecords();
            }
        });
        dialogBuilder.create(context).show();
    }

    @Override
    public void showPayRecords(List<PayRecordBean> payRecords) {
        // A non-empty response replaces the list on page 1 and is appended on later pages.
        if (payRecords != null && payRecords.size() > 0) {
            if (page == 1) {
                records.clear();
            }
            appendRecords(records, payRecords);
        } else {
            // An empty first page clears the list and shows the empty view. An empty later page
            // leaves the rows already shown in place.
            if (page == 1) {
                records.clear();
                recordAdapter.notifyDataSetChanged();
            }
            updateEmptyView();
        }
    }
}
