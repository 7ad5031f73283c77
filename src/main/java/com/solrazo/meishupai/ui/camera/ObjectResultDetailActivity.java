/*
 * Shows one still-life detail item passed in the Intent: a one-item banner holding its video or
 * cover, its title, and a web page loaded from the API base URL. The "type" extra only selects the
 * title: an empty key leaves it blank, the sketch key gives the sketch title, and any other key
 * gives the colour title. Tapping the banner opens the cover in MaterialDetailActivity, but only
 * when the item has no video. The banner's video is paused in onPause and released in onDestroy.
 */
package com.solrazo.meishupai.ui.camera;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solrazo.meishupai.R;
import com.solrazo.meishupai.customview.VideoBanner;
import com.solrazo.meishupai.model.ObjectModeDetail;
import com.solrazo.meishupai.model.VideoBannerBean;
import com.solrazo.meishupai.ui.main.App;
import com.solrazo.meishupai.ui.main.BaseActivity;
import com.solrazo.meishupai.ui.material.MaterialDetailActivity;
import com.solrazo.meishupai.widget.IMainTitle;

import com.jaeger.library.StatusBarUtil;

import app.api.ApiConfig;

import java.util.ArrayList;
import java.util.List;

public class ObjectResultDetailActivity extends BaseActivity {

    private IMainTitle mainTitle;
    private VideoBanner videoBanner;
    private TextView coverTitle;
    private WebView webView;
    private ObjectModeDetail detail;
    private String resultType;

    @Override
    protected int getLayoutId() {
        return R.layout.view_activity_object_detial;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtil.setTranslucentForImageView(context, 0, null);
        StatusBarUtil.setLightMode(this);
        this.detail = (ObjectModeDetail) this.getIntent().getSerializableExtra("ObjectModeDetail");
        this.resultType = this.getIntent().getStringExtra("type");

        mainTitle = findViewById(R.id.iMainTitle);

        String title = "";

        if (TextUtils.isEmpty(resultType)) {

        } else if (resultType.equals("sketchStillLifeTemplate")) {

            title = "素描静物详情";
        } else {

            title = "色彩静物详情";
        }

        mainTitle.setTitle(title);
        videoBanner = findViewById(R.id.videoBanner);
        coverTitle = findViewById(R.id.coverTitle);
        webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        // 设置与Js交互的权限
        webSettings.setJavaScriptEnabled(true);
        // JavaScript and file access are enabled for the loaded editor page. Pinch zoom is turned
        // off and no zoom buttons are shown.
        webSettings.setAllowFileAccess(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
            }
        });
        // MIXED_CONTENT_NEVER_ALLOW and setMixedContentMode exist only from API 21, hence the
        // version check.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    @Override
    protected void initData(Bundle bundle) {

        List<VideoBannerBean> list = new ArrayList<>();
        if (detail != null) {
            // Banner type 1 carries the video URL and type 0 the cover only. With no detail the
            // list is empty, and no title or page is shown.
            list.add(TextUtils.isEmpty(detail.video_url) ? new VideoBannerBean(0, detail.cover, "") : new VideoBannerBean(1, detail.cover, detail.video_url));
        }
        // The banner is given its list even when it is empty, so it is initialised before the
        // early return.
        videoBanner.setBannerList(list, false);
        if (detail == null) {
            return;
        }
        coverTitle.setText(detail.title);

        // For example, a detail with id 42 loads baseUrl + "/editor?id=42&type=still_life".
        String webUrl = ApiConfig.baseUrl + "/editor?id=" + detail.id + "&type=still_life";
        webView.loadUrl(webUrl);

    }

    @Override
    protected void initListeners() {
        findViewById(R.id.back).setOnClickListener(v -> finish());
        videoBanner.setOnClickItemListener(position -> {
            // When a video URL is present, this handler does nothing on tap.
            if (detail != null && TextUtils.isEmpty(detail.video_url)) {
                ArrayList<String> strings = new ArrayList<>();
                strings.add(detail.cover);
                // The viewer gets a one-element list holding the cover, starting at position 0.
                Intent intent = new Intent(App.getInstance(), MaterialDetailActivity.class);
                intent.putExtra("position", 0);
                intent.putExtra("showCode", 0);
                intent.putExtra("showImage", strings);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is cleared after release, so the null check in onPause skips it if that runs
        // afterwards.
        if (videoBanner != null) {
            videoBanner.releaseVideo();
            videoBanner = null;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (videoBanner != null) {
            videoBanner.pauseVideo();
        }
    }
}
