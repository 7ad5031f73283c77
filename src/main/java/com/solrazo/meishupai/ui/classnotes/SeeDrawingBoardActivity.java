/*
 * Shows one saved note at full screen width and lets the user delete it, reporting the deletion to
 * the screen that opened it. The PictureMediaBean arrives in the drawPath extra. After the
 * presenter confirms the delete through onDeleted, the activity returns result code 3001, which
 * ClassNotesActivity's request 3000 turns into removing the row.
 */
package com.solrazo.meishupai.ui.classnotes;

import android.os.Bundle;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.customview.HeadView;
import com.solrazo.meishupai.model.PictureMediaBean;
import com.solrazo.meishupai.ui.classnotes.presenter.ClassNotesPresenter;
import com.solrazo.meishupai.ui.main.BaseActivity;

import app.media.HeadViewHelper;
import app.media.ImageLoader;
import app.media.ScreenMetrics;
import com.jaeger.library.StatusBarUtil;

import java.util.List;

public class SeeDrawingBoardActivity extends BaseActivity implements ClassNotesPresenter.ClassNotesView {
    private HeadView headView;
    private SimpleDraweeView image;
    private PictureMediaBean picture;
    private ClassNotesPresenter presenter;

    @Override
    protected void initListeners() {
        HeadViewHelper.HeadViewHelperBuilder builder = new HeadViewHelper.HeadViewHelperBuilder();
        builder.setOnBackListener(() -> finish());
        builder.setOnDeleteListener(() -> requestDelete());

        HeadViewHelper helper = builder.build();
        headView.setOnHeaderListener(helper);

    }

    private void requestDelete() {
        // Only sends the request; the screen stays open until onDeleted runs.
        presenter.deleteNote(picture.getId());
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtil.setTranslucentForImageView(context, 0, null);
        StatusBarUtil.setLightMode(this);

        headView = findViewById(R.id.hv_header);
        image = findViewById(R.id.sdv_image);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_see_drawing_board;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        picture = (PictureMediaBean) getIntent().getSerializableExtra("drawPath");
        // getNote is the value used as the image source, loaded resized to the screen width.
        ImageLoader.loadResizedImage(image, picture.getNote(), ScreenMetrics.getScreenWidth());

        presenter = new ClassNotesPresenter(this, this);
    }

    @Override
    public void showError() {

    }

    @Override
    public void showPicture(PictureMediaBean picture) {

    }

    @Override
    public void showNotes(List<PictureMediaBean> notes) {

    }

    @Override
    public void onDeleted() {
        // No data is attached: the caller checks only the code and uses its own remembered
        // position.
        setResult(3001);
        finish();
    }
}
