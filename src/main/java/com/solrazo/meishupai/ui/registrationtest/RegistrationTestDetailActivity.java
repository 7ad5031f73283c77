/*
 * Shows one exam entry as a web page built from ApiConfig.baseUrl and the intent's "id". It also
 * offers a share button whose dialog choices go to ShareListener. The shared title, cover and id
 * come from the static currentNews, which callers set through setCurrentNews, not from newsId.
 * initStatusBar binds the views that initListeners and initData use.
 */
package com.solrazo.meishupai.ui.registrationtest;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.solrazo.meishupai.R;
import com.solrazo.meishupai.model.SchoolNews;
import com.solrazo.meishupai.ui.main.BaseActivity;
import com.solrazo.meishupai.widget.IMainTitle;

import app.api.ApiConfig;
import app.dialog.ShareDialog;
import com.jaeger.library.StatusBarUtil;

public class RegistrationTestDetailActivity extends BaseActivity {

  private IMainTitle titleBar;
  private ImageView shareButton;
  private WebView webView;

  private int newsId;

  /**
   * Static and read by ShareListener. It keeps its value until replaced, and sharing does nothing
   * while it is null.
   */
  public static SchoolNews currentNews;

  public static void setCurrentNews(SchoolNews schoolNews) {
    currentNews = schoolNews;
  }

  @Override
  protected void initListeners() {
    findViewById(R.id.back).setOnClickListener(view -> {
      finish();
    });

    shareButton.setOnClickListener(view -> {
      ShareDialog.ShareDialogBuilder builder = new ShareDialog.ShareDialogBuilder();
      builder.setListener(new ShareListener(this));
      builder.create(context).show();
    });
  }

  @Override
  protected void initStatusBar() {
    StatusBarUtil.setTranslucentForImageView(context, 0, null);
    StatusBarUtil.setLightMode(this);
    // Falls back to 0 when the intent has no "id" extra.
    newsId = getIntent().getIntExtra("id", 0);

    titleBar = findViewById(R.id.iMainTitle);
    // The share icon comes from this inflated layout, so R.id.share can be found only after
    // addContent.
    titleBar.addContent(LayoutInflater.from(context).inflate(R.layout.view_share, null));
    shareButton = findViewById(R.id.share);

    webView = findViewById(R.id.webView);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_registration_test_detial;
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    WebSettings webSettings = webView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setAllowFileAccess(true);
    webSettings.setBlockNetworkImage(false);
    webSettings.setBuiltInZoomControls(true);
    webSettings.setSupportZoom(true);
    webSettings.setDisplayZoomControls(false);
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
      }
    });

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // setMixedContentMode exists only from API 21, hence the version check.
      webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }
    // With id 12, for example, this becomes baseUrl + "/editor?id=12&type=exam".
    String urlStr = ApiConfig.baseUrl + "/editor?id=" + newsId + "&type=exam";
    webView.loadUrl(urlStr);
  }
}
