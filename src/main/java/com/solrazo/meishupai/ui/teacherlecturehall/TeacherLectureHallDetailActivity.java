/*
 * Shows one teacher lecture: a banner with an optional video and images, the name, the price, a
 * collect toggle and a WebView body. The lecture id from the launching intent drives
 * LectureDetailPresenter, whose showDetail callback fills the views and stores the bean in detail.
 * The banner click handler and ShareOptionListener both read detail. Collect taps go through
 * CollectPresenter and return as onCollected or onUncollected, which flip the local state. Leaving
 * with back releases the video and may set result 1001 for the caller.
 */
package com.solrazo.meishupai.ui.teacherlecturehall;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrazo.meishupai.R;
import com.solrazo.meishupai.customview.VideoBanner;
import com.solrazo.meishupai.model.TeacherLectureHallDetailBean;
import com.solrazo.meishupai.model.VideoBannerBean;
import com.solrazo.meishupai.ui.main.App;
import com.solrazo.meishupai.ui.main.BaseActivity;
import com.solrazo.meishupai.ui.main.collect.CollectPresenter;
import com.solrazo.meishupai.ui.material.MaterialDetailActivity;
import com.solrazo.meishupai.ui.teacherlecturehall.presenter.LectureDetailPresenter;
import com.solrazo.meishupai.widget.IMainTitle;

import app.api.ApiConfig;
import app.dialog.ShareDialog;
import com.jaeger.library.StatusBarUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 讲师堂详情
 *
 */
public class TeacherLectureHallDetailActivity extends BaseActivity implements LectureDetailPresenter.LectureDetailView, CollectPresenter.CollectCallback {
    private int lectureId;
    private IMainTitle titleBar;
    private ImageView starView, shareView;
    private TextView nameView, priceView;
    private WebView webView;
    private LectureDetailPresenter presenter;
    private CollectPresenter favoritePresenter;
    private boolean isCollected;
    private VideoBanner videoBanner;
    private boolean collectChanged;
    /**
     * Package-private so ShareOptionListener can read it; it stays null until showDetail runs.
     */
    TeacherLectureHallDetailBean detail;

    @Override
    protected void initStatusBar() {
        StatusBarUtil.setTranslucentForImageView(context, 0, null);
        StatusBarUtil.setLightMode(this);
        titleBar = findViewById(R.id.iMainTitle);
        // The star and share icons come from this inflated layout, so they can only be found by
        // findViewById after addContent has attached it.
        View rightView = LayoutInflater.from(context).inflate(R.layout.view_star_share, null);
        titleBar.addContent(rightView);
        starView = findViewById(R.id.star);
        shareView = findViewById(R.id.share);
        // Hidden until the detail arrives; showDetail then shows it only for free lectures.
        shareView.setVisibility(View.GONE);
        nameView = findViewById(R.id.tv_name);
        priceView = findViewById(R.id.tv_price);
        webView = findViewById(R.id.webView);
        videoBanner = findViewById(R.id.video_banner);
    }

    @Override
    protected void initData(Bundle savedInstanceStatus) {
        // Defaults to 0 when there is no id extra. The same id keys the detail request, the
        // collect calls and the web page URL.
        lectureId = getIntent().getIntExtra("id", 0);
        initPlaceholder();

        presenter = new LectureDetailPresenter(this, this);
        presenter.loadDetail(lectureId);

        favoritePresenter = new CollectPresenter(this, this);
    }

    private void initPlaceholder() {
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());

        starView.setOnClickListener(v -> toggleCollect());

        shareView.setOnClickListener(v -> {
            ShareDialog.ShareDialogBuilder shareDialogBuilder = new ShareDialog.ShareDialogBuilder();
            shareDialogBuilder.setListener(new ShareOptionListener(TeacherLectureHallDetailActivity.this));
            shareDialogBuilder.create(context).show();
        });

        videoBanner.setOnClickItemListener(new VideoBanner.OnBannerClickListener() {
            @Override
            public void onItemClick(int position) {
                List<String> mList = new Gson().fromJson(detail.info_img, new TypeToken<List<String>>() {
                }.getType());
                List<String> list = new ArrayList<>();

                //如果有视频，索引位置-1
                if (detail.video_url != null && !detail.video_url.equals("")) {
                    position = position - 1;
                }

                for (String s : mList) {
                    list.add(s);
                }
                Intent intent = new Intent(App.getInstance(), MaterialDetailActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("showCode", 0);
                // The cast picks the Serializable overload of putExtra, and the adjusted position
                // and showCode 0 travel with it to MaterialDetailActivity.
                intent.putExtra("showImage", (ArrayList<String>) list);
                startActivity(intent);
            }
        });
    }

    /**
     * The request is chosen from the local state, with type argument 1 in both cases. isCollected
     * changes only when the presenter's callback arrives.
     */
    private void toggleCollect() {
        if (isCollected) {
            favoritePresenter.cancelCollect(1, lectureId);
        } else {
            favoritePresenter.collect(1, lectureId);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teacherlecture_hall_detail;
    }

    @Override
    public void onDetailFailed() {
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showDetail(TeacherLectureHallDetailBean bean) {
        detail = bean;
        shareView.setVisibility(bean.price == 0 ? View.VISIBLE : View.GONE);
        nameView.setText(bean.name);
        priceView.setText(bean.price + "学习币");
        starView.setImageResource(bean.is_collection ? R.mipmap.btn_colleet_selected : R.mipmap.btn_colleet);
        isCollected = bean.is_collection;

        List<String> mList = new Gson().fromJson(bean.info_img, new TypeToken<List<String>>() {
        }.getType());

        List<VideoBannerBean> list = new ArrayList<>();
        // 有视频
        if (bean.video_url != null && !bean.video_url.equals("")) {
            list.add(new VideoBannerBean(1, bean.cover, bean.video_url));

            for (String s : mList) {
                list.add(new VideoBannerBean(0, s, ""));
            }
        } else {
            for (String s : mList) {
                list.add(new VideoBannerBean(0, s, ""));
            }
        }
        videoBanner.setData(list);

        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setBlockNetworkImage(false);
        settings.setAllowFileAccess(true); //设置可以访问文件
        settings.setSupportZoom(false);
        settings.setJavaScriptEnabled(true);
        //收到SSL错误时不作处理
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            }
        });
        //https页面中不加载http内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from Lollipop, hence the version check.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // The body is loaded from the server by lecture id, not from the bean.
        String url = ApiConfig.baseUrl + "/editor?id=" + lectureId + "&type=teacherForum";
        webView.loadUrl(url);

    }

    @Override
    public void onUncollected() {
        starView.setImageResource(R.mipmap.btn_colleet);
        isCollected = !isCollected;
        // Only an uncollect sets collectChanged, and a later onCollected clears it. The caller
        // therefore gets 1001 only when the last successful toggle removed the collection.
        collectChanged = true;
    }

    @Override
    public void onCollected() {
        starView.setImageResource(R.mipmap.btn_colleet_selected);
        isCollected = !isCollected;
        collectChanged = false;
    }

    @Override
    public void onBackPressed() {
        videoBanner.releaseVideo();
        if (collectChanged) {
            // setResult has to come before finish for the caller to receive the code.
            setResult(1001);
        }
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Guarded because videoBanner is assigned only in initStatusBar.
        if (videoBanner != null) {
            videoBanner.pauseVideo();
        }
    }
}
