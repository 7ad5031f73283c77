/*
 * Shows still-life subjects and learning material matched to a photo. The photo path from the
 * Intent is compressed into the cache directory and then classified. The recognised keywords go to
 * detailLoader.loadStillByName, and its modes fill the horizontal list. The first mode, or any
 * mode the user taps, loads its details into the two-column grid. When the first detail has a
 * video, it becomes a header card above the grid. Both list and detail items open
 * ObjectResultDetailActivity with a template key that selects its title.
 */
package com.solrazo.meishupai.ui.camera;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.BaiduBodyResult;
import com.solrazo.meishupai.model.BaiduClassfyResult;
import com.solrazo.meishupai.model.BaiduFaceResult;
import com.solrazo.meishupai.model.CameraTemplateModel;
import com.solrazo.meishupai.model.ObjectMode;
import com.solrazo.meishupai.model.ObjectModeDetail;
import com.solrazo.meishupai.ui.main.BaseActivity;
import com.solrazo.meishupai.widget.IMainTitle;
import com.solrazo.meishupai.widget.IRecyclerView;

import com.jaeger.library.StatusBarUtil;

import app.adapter.ObjectDetailAdapter;
import app.adapter.ObjectResultAdapter;
import app.presenter.BaiduRecognitionCallback;
import app.presenter.BaiduRecognizer;
import app.presenter.ObjectListCallback;
import app.presenter.ResultListPresenter;
import app.media.ImageFileUtil;
import app.media.ImageLoader;
import app.media.ScreenMetrics;

import java.util.ArrayList;
import java.util.List;

public class ObjectResultActivity extends BaseActivity {

    private IMainTitle mainTitle;
    private LinearLayout emptyView;

    private IRecyclerView modeList;
    private ObjectResultAdapter modeAdapter;

    private RecyclerView detailGrid;
    private ObjectDetailAdapter detailAdapter;

    private LinearLayout videoLayout;
    private LinearLayout detailLayout;

    private CameraTemplateModel templateModel;
    /**
     * Starts at -1 so the first tap on any position loads. The automatic load of the first mode
     * does not set it, so a later tap on position 0 still loads again.
     */
    private int selectedIndex = -1;
    /**
     * loadDetails resets it to 1, and onDetailsLoaded replaces the grid contents only while it is
     * 1; otherwise results are appended.
     */
    private int page = 1;

    private String imagePath;
    private BaiduRecognizer imageClassifier;
    private ResultListPresenter detailLoader;

    /**
     * Type 1 gives the sketch key and type 3 the colour key. No template, or any other type, gives
     * an empty key, which leaves the detail page title empty.
     */
    private String getTemplateKey() {

        if (templateModel == null) {

            return "";
        }

        switch (templateModel.templateType) {

            case 1:

                return "sketchStillLifeTemplate";
            case 3:

                return "colorStillLifeTemplate";
            default:

                return "";
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_object_result;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtil.setTranslucentForImageView(context, 0, null);
        StatusBarUtil.setLightMode(this);

        modeList = findViewById(R.id.recyclerView);
        mainTitle = findViewById(R.id.iMainTitle);
        emptyView = findViewById(R.id.emptyView);

        // Both callbacks are attached before initData can start a request, so no result arrives
        // without a handler.
        detailLoader = new ResultListPresenter(context);
        detailLoader.setCallback(new ResultCallback());

        imageClassifier = new BaiduRecognizer(context);
        imageClassifier.setCallback(new ClassifyCallback());

        // Read here rather than in initData because initData returns early when it is null.
        this.templateModel = (CameraTemplateModel) this.getIntent().getSerializableExtra("CameraTemplateModel");
        modeList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        modeAdapter = new ObjectResultAdapter();
        modeList.setAdapter(modeAdapter);

        videoLayout = findViewById(R.id.videoLay);
        detailLayout = findViewById(R.id.detailResult);
        detailGrid = findViewById(R.id.recyclerGrid);
        detailGrid.setLayoutManager(new GridLayoutManager(this, 2));

        detailAdapter = new ObjectDetailAdapter();
        detailGrid.setAdapter(detailAdapter);
    }

    @Override
    protected void initData(Bundle bundle) {
        if (this.templateModel == null) {
            return;
        }
        String title = "";
        // Types other than 1 and 3 keep the empty title.
        switch (templateModel.templateType) {
            case 1:
                title = "素描静物";
                break;

            case 3:
                title = "色彩静物";
                break;
        }
        this.mainTitle.setTitle(title);

        // A missing path stops the flow after a toast, so nothing is classified or loaded.
        String path = this.getIntent().getStringExtra("path");
        if (path == null) {
           this.showToast("没有找到图片");
           return;
        }

        String outPath = this.getCacheDir().getAbsolutePath();
        // A millisecond timestamp followed by the source's extension, so each compressed copy gets
        // a distinct name in the cache directory.
        String fileName = System.currentTimeMillis() + ImageFileUtil.getFileExtension(path);

        // Runs asynchronously; classification starts only once the compressed file exists and uses
        // its path, not the original.
        ImageFileUtil.compressImage(path, outPath, fileName, file -> {
            imagePath = file.getAbsolutePath();
            imageClassifier.classifyImage(true, imagePath);
        });
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.back).setOnClickListener(v -> finish());
        // A tap on the already selected position is ignored, so repeated taps don't reload the
        // same details.
        modeAdapter.setSelectListener((position, mode) -> {
            if (selectedIndex != position) {
                selectedIndex = position;
                loadDetails(mode.id);
            }
        });

        detailAdapter.setClickListener(detail -> context.startActivity(new Intent(context, ObjectResultDetailActivity.class).putExtra("ObjectModeDetail", detail).putExtra("type", getTemplateKey())));
    }

    /**
     * Always requests the first page for the given mode of the current template type.
     */
    private void loadDetails(int modeId) {
        this.page = 1;
        detailLoader.loadResultPage(true, templateModel.templateType, modeId, page);
    }

    /**
     * Only object classification feeds the flow; face and body results are ignored.
     */
    private class ClassifyCallback implements BaiduRecognitionCallback {

        @Override
        public void onFaceDetected(BaiduFaceResult.ResultBean result) {

        }

        @Override
        public void onBodyDetected(List<BaiduBodyResult.PersonInfoBean> results) {

        }

        @Override
        public void onObjectsClassified(List<BaiduClassfyResult.ResultBean> results) {
            // Keywords keep the classifier's order. An empty result list still sends a request,
            // with no names.
            List<String> names = new ArrayList<>();
            for (BaiduClassfyResult.ResultBean r : results) {
                names.add(r.keyword);
            }
            detailLoader.loadStillByName(true, templateModel.templateType, names);
        }
    }

    private class ResultCallback implements ObjectListCallback {

        /**
         * New modes are appended to the adapter's existing list, and the first one is loaded at
         * once without waiting for a tap. An empty result shows the empty view instead.
         */
        @Override
        public void onModesLoaded(List<ObjectMode> modes) {
            if (modes.size() > 0) {
                modeAdapter.getModes().addAll(modes);
                modeAdapter.notifyDataSetChanged();
                loadDetails(modes.get(0).id);
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onDetailsLoaded(List<ObjectModeDetail> details) {
            // For example, five details with a video URL on the first one give a header card plus
            // four grid items. Without a video URL, all five go to the grid and the header is
            // hidden. An empty first page hides the whole detail section.
            if (page == 1) {
                detailAdapter.getDetails().clear();
                if (details.size() <= 0) {
                    detailLayout.setVisibility(View.GONE);
                } else {
                    detailLayout.setVisibility(View.VISIBLE);
                    ObjectModeDetail d = details.get(0);
                    if (!TextUtils.isEmpty(d.video_url)) {
                        videoLayout.setVisibility(View.VISIBLE);
                        ImageLoader.loadResizedImage((SimpleDraweeView) findViewById(R.id.videoCover), d.cover, ScreenMetrics.getScreenWidth());
                        ((TextView) findViewById(R.id.videoTitle)).setText(d.title);
                        // Removed so the header item doesn't also appear in the grid; d is kept
                        // for the header's click handler.
                        details.remove(0);
                        detailAdapter.getDetails().addAll(details);
                        videoLayout.setOnClickListener(v -> context.startActivity(new Intent(context, ObjectResultDetailActivity.class).putExtra("ObjectModeDetail", d).putExtra("type", getTemplateKey())));
                    } else {
                        videoLayout.setVisibility(View.GONE);
                        detailAdapter.getDetails().addAll(details);
                    }
                }
            } else {
                detailAdapter.getDetails().addAll(details);
            }
            detailAdapter.notifyDataSetChanged();
        }
    }
}
