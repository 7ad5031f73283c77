/*
 * Shows the user's drawn class notes as a two-column, pull-to-refresh, paged grid and keeps it in
 * step with the add and view screens. pictures is the list shared with DrawingAdapter; each change
 * edits it, then calls notifyDataSetChanged and updateEmptyView. Pages arrive through showNotes,
 * and deletes confirmed by the presenter arrive at onDeleted. Screens started with request codes
 * 2000 and 3000 report back through onActivityResult with 2001 (a new picture) or 3001 (the viewed
 * picture was deleted).
 */
package com.solrazo.meishupai.ui.classnotes;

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
import com.solrazo.meishupai.customview.HeadView;
import com.solrazo.meishupai.model.PictureMediaBean;
import com.solrazo.meishupai.ui.classnotes.adapter.DrawingAdapter;
import com.solrazo.meishupai.ui.classnotes.presenter.ClassNotesPresenter;
import com.solrazo.meishupai.ui.main.App;
import com.solrazo.meishupai.ui.main.BaseActivity;

import app.dialog.ChoiceDialog;
import app.media.AlternatingColumnDecoration;
import app.media.CallbackConfig;
import app.media.HeadViewHelper;
import app.media.ToastUtil;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class ClassNotesActivity extends BaseActivity implements ClassNotesPresenter.ClassNotesView {
    private HeadView headView;
    private RecyclerView recyclerView;
    private DrawingAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout emptyView;

    private List<PictureMediaBean> pictures = new ArrayList<>();
    /**
     * Page number of the last load; starts at 1, is reset to 1 on refresh and is raised by one on
     * each load-more.
     */
    private int page = 1;
    private ClassNotesPresenter presenter;
    /**
     * deletePosition is the row picked for deletion in the grid and clickedPosition the row opened
     * for viewing; each is read back when the matching result arrives.
     */
    private int deletePosition;
    private int clickedPosition;


    private void initRecyclerView() {
        LinearLayoutManager manager = new GridLayoutManager(App.getInstance(), 2);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new AlternatingColumnDecoration(this));

        adapter = new DrawingAdapter(this, pictures);
        recyclerView.setAdapter(adapter);
    }

    private void updateEmptyView() {
        emptyView.setVisibility(pictures.size() > 0 ? View.GONE : View.VISIBLE);
    }

    private void initPresenter() {
        presenter = new ClassNotesPresenter(this, this);
        presenter.loadNotes(page);
    }

    /**
     * Used both for a delete confirmed from this grid and for one done on the viewing screen;
     * index must still point at the deleted note, because the list is not reloaded afterwards.
     */
    private void removeItem(int index) {
        pictures.remove(index);
        adapter.notifyDataSetChanged();
        ToastUtil.showToast("刪除成功");

        updateEmptyView();
    }

    private void openDrawing(int position) {
        // Remembered so that a 3001 result from the viewing screen removes this row.
        clickedPosition = position;
        Intent intent = new Intent(ClassNotesActivity.this, SeeDrawingBoardActivity.class);
        intent.putExtra("drawPath", pictures.get(position));
        startActivityForResult(intent, 3000);
    }

    private void showDeleteDialog(final int position) {
        // The dialog's single item starts the delete; the row is removed only when onDeleted runs,
        // using this stored position.
        deletePosition = position;
        ChoiceDialog.ChoiceDialogBuilder builder = new ChoiceDialog.ChoiceDialogBuilder();
        builder.setItems(new String[]{"删除画板"});

        builder.setListener(new ChoiceDialog.ItemClickListener() {
            @Override
            public void onItemClick(int location) {
                presenter.deleteNote(pictures.get(position).getId());
            }
        });

        builder.setTextColor(R.color.color_fb3d60);
        ChoiceDialog dialog = builder.create(this);
        dialog.show();
    }


    @Override
    protected void initListeners() {
        HeadViewHelper.HeadViewHelperBuilder builder = new HeadViewHelper.HeadViewHelperBuilder();
        builder.setOnBackListener(new HeadViewHelper.OnHeaderBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });

        builder.setOnAddListener(new HeadViewHelper.OnAddListener() {
            @Override
            public void onAdd() {
                Intent intent = new Intent(ClassNotesActivity.this, AddDrawingBoardActivity.class);
                startActivityForResult(intent, 2000);
            }
        });
        HeadViewHelper helper = builder.build();
        headView.setOnHeaderListener(helper);

        CallbackConfig.CallbackBuilder callbackBuilder = new CallbackConfig.CallbackBuilder();
        // Delete-icon taps open the delete dialog and row taps open the note, both with the row's
        // adapter position; adapter is created in initData, which must have run before this.
        callbackBuilder.setIndexListener(index -> showDeleteDialog(index));
        callbackBuilder.setChangeListener(position -> openDrawing(position));
        CallbackConfig config = callbackBuilder.build();
        adapter.setListener(config);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Refresh restarts from page 1 so showNotes replaces the list instead of
                // appending; the spinner closes after 300 ms whether or not the load has finished.
                page = 1;
                presenter.loadNotes(page);
                refreshLayout.finishRefresh(300);
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                // Load-more asks for the next page; the number is raised even when the previous
                // page came back empty.
                page++;
                presenter.loadNotes(page);
                refreshLayout.finishLoadMore(300);
            }
        });
    }


    @Override
    protected void initStatusBar() {
        StatusBarUtil.setTranslucentForImageView(context, 0, null);
        StatusBarUtil.setLightMode(this);

        headView = findViewById(R.id.hv_header);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.srl_class_notes);
        emptyView = findViewById(R.id.rl_empty);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_class_notes;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initRecyclerView();
        initPresenter();
    }

    @Override
    public void showError() {

        // On a failed load the list is left as it is, and only the empty view is synced to it.
        updateEmptyView();

    }

    @Override
    public void showPicture(PictureMediaBean picture) {

    }

    @Override
    public void showNotes(List<PictureMediaBean> notes) {
        // Worked case: page 1 with 10 notes clears then fills the list; page 2 with 5 appends them
        // to make 15; an empty page 3 changes nothing and page stays at 3, while an empty page 1
        // clears the list and shows the empty view.
        if (notes != null && notes.size() > 0) {
            if (page == 1) {
                pictures.clear();
            }

            pictures.addAll(notes);

            adapter.notifyDataSetChanged();
            updateEmptyView();
        } else {
            if (page == 1) {
                pictures.clear();
                adapter.notifyDataSetChanged();

                updateEmptyView();
            }
        }
    }

    @Override
    public void onDeleted() {
        removeItem(deletePosition);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A saved drawing comes back as result 2001 with its PictureMediaBean in drawPath and is
        // placed first, ahead of the loaded notes.
        if (requestCode == 2000 && resultCode == 2001) {
            PictureMediaBean picture = (PictureMediaBean) data.getSerializableExtra("drawPath");
            pictures.add(0, picture);

            adapter.notifyDataSetChanged();
            updateEmptyView();
        }

        // 3001 means the opened note was deleted on the viewing screen, so the row at
        // clickedPosition is dropped locally.
        if (requestCode == 3000 && resultCode == 3001) {
            removeItem(clickedPosition);
        }
    }
}
