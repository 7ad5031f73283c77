/*
 * Shows the contact page: two phone rows that each open a one-item choice dialog, two agreement
 * links, two QR-code rows and the app version. Views are looked up in initStatusBar and the click
 * handlers that use them are attached in initListeners, so initStatusBar must run first or those
 * fields are still null. The agreement rows start AgreementActivity with an integer "code" extra.
 * The QR rows pass a drawable to MaterialDetailActivity through showQrCode.
 */
package com.solrazo.meishupai.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrazo.meishupai.R;
import com.solrazo.meishupai.customview.HeadView;
import com.solrazo.meishupai.ui.main.AgreementActivity;
import com.solrazo.meishupai.ui.main.App;
import com.solrazo.meishupai.ui.main.BaseActivity;
import com.solrazo.meishupai.ui.material.MaterialDetailActivity;

import app.dialog.ChoiceDialog;
import app.media.AppUtil;
import app.media.HeadViewHelper;

import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactUsActivity extends BaseActivity {

    private HeadView headView;
    private TextView versionText;

    private RelativeLayout phoneLayout;
    TextView phoneText;
    private RelativeLayout hotlineLayout;
    TextView hotlineText;

    private TextView payAgreementText;
    private TextView userAgreementText;

    private RelativeLayout wechatCodeLayout;
    private RelativeLayout publicCodeLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_us;
    }

    @Override
    protected void initStatusBar() {
        // Makes the status bar translucent with alpha 0 over the layout, then uses setLightMode
        // for dark status-bar icons on the light page.
        StatusBarUtil.setTranslucentForImageView(context, 0, null);
        StatusBarUtil.setLightMode(this);

        headView = findViewById(R.id.hv_header);
        versionText = findViewById(R.id.tv_version_code);

        phoneLayout = findViewById(R.id.rl_call);
        phoneText = findViewById(R.id.tv_call);
        hotlineLayout = findViewById(R.id.rl_call2);
        hotlineText = findViewById(R.id.tv_call2);

        payAgreementText = findViewById(R.id.tv_pay_agreement);
        userAgreementText = findViewById(R.id.tv_user_agreement);

        wechatCodeLayout = findViewById(R.id.rl_wechat_code);
        publicCodeLayout = findViewById(R.id.rl_public_code);
    }

    @Override
    protected void initListeners() {
        // 顶部标题栏
        HeadViewHelper.HeadViewHelperBuilder builder = new HeadViewHelper.HeadViewHelperBuilder();
        builder.setBackListener(this::finish);
        HeadViewHelper helper = builder.build();
        headView.setOnHeaderListener(helper);

        // 拨打电话1
        phoneLayout.setOnClickListener(view -> {
            ChoiceDialog.ChoiceDialogBuilder dialogBuilder = new ChoiceDialog.ChoiceDialogBuilder();
            dialogBuilder.setItems(new String[]{"拨打电话 13000000001"});
            // The dialog has a single item, and the listener decides what a tap on it does; it
            // gets this activity as its context.
            dialogBuilder.setListener(new ContactPhoneCallListener(this));
            dialogBuilder.setTextColor(R.color.color_222222);
            dialogBuilder.create(this).show();
        });

        // 拨打电话2
        hotlineLayout.setOnClickListener(view -> {
            ChoiceDialog.ChoiceDialogBuilder dialogBuilder = new ChoiceDialog.ChoiceDialogBuilder();
            dialogBuilder.setItems(new String[]{"拨打电话 13000000002"});
            // The dialog setup matches the first phone row, with its own item text and its own
            // listener class.
            dialogBuilder.setListener(new ContactHotlineCallListener(this));
            dialogBuilder.setTextColor(R.color.color_222222);
            dialogBuilder.create(this).show();
        });

        // 付款协议
        payAgreementText.setOnClickListener(view -> {
            // The "code" extra tells AgreementActivity which agreement to show: 0 for this
            // payment-agreement row and 1 for the user-agreement row below.
            startActivity(new Intent(this, AgreementActivity.class).putExtra("code", 0));
        });

        // 用户使用协议
        userAgreementText.setOnClickListener(view -> {
            startActivity(new Intent(this, AgreementActivity.class).putExtra("code", 1));
        });

        // 微信二维码
        wechatCodeLayout.setOnClickListener(view -> {
            showQrCode(R.drawable.wechat_code);
        });

        // 公众号二维码
        publicCodeLayout.setOnClickListener(view -> {
            showQrCode(R.drawable.public_code);
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 显示当前版本
        versionText.setText("V" + AppUtil.getVersionName());
    }

    // 显示二维码
    private void showQrCode(int qrCodeId) {
        Intent detailIntent = new Intent(App.getInstance(), MaterialDetailActivity.class);
        detailIntent.putExtra("showCode", 11);
        List<String> list = new ArrayList<String>();
        list.add("res:///" + qrCodeId);
        // The cast selects the Serializable overload of putExtra, because List itself is not
        // Serializable; the list holds just this one image.
        detailIntent.putExtra("showImage", (ArrayList<String>) list);
        startActivity(detailIntent);
    }

}
