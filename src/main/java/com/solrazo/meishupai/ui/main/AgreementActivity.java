/*
 * Shows one of two bundled HTML agreements in a WebView, chosen by the integer "code" extra. The
 * header's back action closes the page. initListeners and initData both use the views found in
 * initStatusBar, so those views must be bound first.
 */
package com.solrazo.meishupai.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.solrazo.meishupai.R;
import com.solrazo.meishupai.customview.HeadView;

import app.media.HeadViewHelper;
import com.jaeger.library.StatusBarUtil;

//协议页
public class AgreementActivity extends BaseActivity {

    private HeadView headView;
    private WebView webView;
    /**
     * 0 selects the payment agreement and 1 the user agreement and privacy policy; a missing extra
     * reads as 0.
     */
    private int agreementType;
    private String agreementUrl;

    //数据传递
    private void readIntentCode() {
        Intent intent = getIntent();
        agreementType = intent.getIntExtra("code", 0);
    }

    @Override
    protected void initListeners() {
        //自定义标题栏
        HeadViewHelper.HeadViewHelperBuilder headerBuilder = new HeadViewHelper.HeadViewHelperBuilder();
        headerBuilder.setBackListener(() -> {
            //返回
            finish();
        });
        HeadViewHelper helper = headerBuilder.build();
        headView.setOnHeaderListener(helper);
    }

    @Override
    protected void initStatusBar() {
        //状态栏
        StatusBarUtil.setTranslucentForImageView(context, 0, null);
        StatusBarUtil.setLightMode(this);
        //布局控件
        webView = findViewById(R.id.webView);
        headView = findViewById(R.id.hv_header);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agreement;
    }


    //初始化数据
    @Override
    protected void initData(Bundle savedInstanceState) {
        readIntentCode();
        //根据不同类型加载不同协议
        switch (agreementType) {
            case 0:
                agreementUrl = "file:///android_asset/pay_agreement.html";
                headView.setTitle("学习币付费协议");
                break;
            case 1:
                headView.setTitle("用户协议及隐私政策");
                agreementUrl = "file:///android_asset/user_agreement.html";
                break;
            default:
                break;
        }
        webView.loadUrl(agreementUrl);
    }
}
