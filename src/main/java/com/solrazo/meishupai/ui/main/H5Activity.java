/*
 * Opens the page given by the "url" extra in a WebView, with a header whose back action closes the
 * activity. The URL is read in initStatusBar and loaded in initData, so that order matters. The
 * WebView runs JavaScript but cannot read local files and refuses every geolocation request. On
 * API 21 and up it also never loads HTTP content inside HTTPS pages.
 */
package com.solrazo.meishupai.ui.main;

import android.os.Build;
import android.os.Bundle;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.solrazo.meishupai.R;
import com.solrazo.meishupai.customview.HeadView;

import app.media.HeadViewHelper;
import com.jaeger.library.StatusBarUtil;

//h5
public class H5Activity extends BaseActivity {

    private HeadView headView;
    private WebView webView;
    private String url;

    @Override
    protected void initListeners() {
        HeadViewHelper.HeadViewHelperBuilder builder = new HeadViewHelper.HeadViewHelperBuilder();
        builder.setBackListener(new HeadViewHelper.OnHeaderBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
        HeadViewHelper helper = builder.build();
        headView.setOnHeaderListener(helper);
    }


    @Override
    protected void initStatusBar() {
        //状态栏
        StatusBarUtil.setTranslucentForImageView(context, 0, null);
        StatusBarUtil.setLightMode(this);
        //布局控件
        headView = findViewById(R.id.hv_header);
        webView = findViewById(R.id.webView);
        //地址
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_h5;
    }

    //初始化数据
    @Override
    protected void initData(Bundle savedInstanceState) {
        WebSettings webSettings = webView.getSettings();
        // 让WebView能够执行javaScript
        webSettings.setJavaScriptEnabled(true);
        // 不允许访问本地文件
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // 不阻止加载网络图片
        webSettings.setBlockNetworkImage(false);
        // 设置支持缩放
        webSettings.setBuiltInZoomControls(true);
        // Every page asking for location is refused without the choice being remembered, so each
        // later request is refused again the same way.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                callback.invoke(origin, false, false);//第二个参数是是否同意定位权限，第三个是是否希望内核记住
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // 加载url
        webView.loadUrl(url);
    }
}
