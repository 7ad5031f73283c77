/*
 * Runs the coin top-up screen: it shows the current learn_coin balance from MeInfoPresenter and
 * six fixed packages in a two-column grid with exactly one selected. An agreement toggle gates
 * payment. The pay dialog maps index 0 to an Alipay order and index 1 to a WeChat order, both
 * created through WeChatPayPresenter for the selected package's number and price. Each presenter
 * callback hands the returned order to ThirdPartyApi, and the balance is reloaded whenever the
 * activity restarts.
 */
package com.solrazo.meishupai.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrazo.meishupai.R;
import com.solrazo.meishupai.customview.HeadView;
import com.solrazo.meishupai.model.MeBean;
import com.solrazo.meishupai.model.PayWeChatBean;
import com.solrazo.meishupai.model.TopUpBean;
import com.solrazo.meishupai.ui.main.AgreementActivity;
import com.solrazo.meishupai.ui.main.App;
import com.solrazo.meishupai.ui.main.BaseActivity;
import com.solrazo.meishupai.ui.my.adapter.TopUpAdapter;
import com.solrazo.meishupai.ui.my.presenter.MeInfoPresenter;
import com.solrazo.meishupai.ui.my.presenter.WeChatPayPresenter;

import app.dialog.PayTypeDialog;
import app.media.AlternatingColumnDecoration;
import app.media.CallbackConfig;
import app.media.HeadViewHelper;
import app.media.ToastUtil;
import app.share.PayCallback;
import app.share.ThirdPartyApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值界面
 */
public class TopUpActivity extends BaseActivity implements MeInfoPresenter.MeInfoView, WeChatPayPresenter.WeChatPayView {
    private HeadView headView;
    private TextView payButton;
    private TextView priceText;
    private RecyclerView priceList;
    private TopUpAdapter priceAdapter;

    private ImageView agreementCheck;
    private TextView agreementText;

    /**
     * Starts true, so payment is allowed until the user unticks the agreement.
     */
    private boolean agreed = true;
    /**
     * Starts at 0, matching the first package, which initData creates as selected.
     */
    private int selectedIndex;
    private List<TopUpBean> topUpItems = new ArrayList<>();

    private MeInfoPresenter balancePresenter;
    private WeChatPayPresenter paymentPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_top_up;
    }

    @Override
    protected void initStatusBar() {
        com.jaeger.library.StatusBarUtil.setTranslucentForImageView(context, 0, null);
        com.jaeger.library.StatusBarUtil.setLightMode(this);
        //界面控件声明
        headView = (HeadView) findViewById(R.id.hv_header);
        priceList = (RecyclerView) findViewById(R.id.rv_price);
        payButton = (TextView) findViewById(R.id.tv_pay);
        priceText = (TextView) findViewById(R.id.tv_price);
        agreementText = (TextView) findViewById(R.id.tv_pay_agreement);
        agreementCheck = (ImageView) findViewById(R.id.iv_selected);
    }

    @Override
    protected void initListeners() {
        //头部监听
        HeadViewHelper.HeadViewHelperBuilder headViewHelperBuilder = new HeadViewHelper.HeadViewHelperBuilder();
        headViewHelperBuilder.setBackListener(this::finish);
        headViewHelperBuilder.setRightListener(this::openRecordPage);
        HeadViewHelper headViewHelper = headViewHelperBuilder.build();
        headView.setOnHeaderListener(headViewHelper);
        //条目切换监听
        CallbackConfig.CallbackBuilder callbackBuilder = new CallbackConfig.CallbackBuilder();
        callbackBuilder.setChangeListener(this::selectItem);
        CallbackConfig callbackConfig = callbackBuilder.build();
        // priceAdapter is created in initData, so this line relies on initData having already run.
        priceAdapter.setListener(callbackConfig);
        //协议选择
        agreementCheck.setOnClickListener(view -> {
            // The icon is chosen from the state before the flip: when agreed was true, the
            // unselected icon is shown and agreed becomes false.
            agreementCheck.setImageResource(agreed ? R.mipmap.btn_login_agreement : R.mipmap.btn_login_agreement_selected);
            agreed = !agreed;
        });
        //支付
        payButton.setOnClickListener(v -> {
            if (!agreed) {
                ToastUtil.showToast("请阅读并勾选学习币付费协议");
                return;
            }
            PayTypeDialog.PayTypeDialogBuilder dialogBuilder = new PayTypeDialog.PayTypeDialogBuilder();
            dialogBuilder.setListener(index -> {
                if (index == 0) {
                    payByAlipay();
                } else if (index == 1) {
                    payByWeChat();
                }
            });
            dialogBuilder.create(this).show();
        });
        //协议查看
        agreementText.setOnClickListener(view -> {
            startActivity(new Intent(this, AgreementActivity.class).putExtra("code", 0));
        });
    }

    /**
     * Keeps exactly one item flagged isSelect. Example: with selectedIndex 0 and a tap on 3, item
     * 0 is cleared, item 3 is set and selectedIndex becomes 3. Tapping the current item does
     * nothing.
     */
    private void selectItem(int position) {
        if (position != selectedIndex) {
            TopUpBean oldItem = topUpItems.get(selectedIndex);
            oldItem.isSelect = false;
            topUpItems.set(selectedIndex, oldItem);
            TopUpBean newItem = topUpItems.get(position);
            newItem.isSelect = true;
            topUpItems.set(position, newItem);
            priceAdapter.notifyDataSetChanged();
            selectedIndex = position;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        balancePresenter = new MeInfoPresenter(this, this);
        balancePresenter.loadMeInfo();
        paymentPresenter = new WeChatPayPresenter(this, this);
        GridLayoutManager layoutManager = new GridLayoutManager(App.getInstance(), 2);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        priceList.setLayoutManager(layoutManager);
        priceList.addItemDecoration(new AlternatingColumnDecoration(this));
        priceAdapter = new TopUpAdapter(this, topUpItems);
        priceList.setAdapter(priceAdapter);
        // The first package is created selected, in line with selectedIndex 0; the other five
        // start unselected.
        topUpItems.add(new TopUpBean(true, 6, 6));
        topUpItems.add(new TopUpBean(false, 15, 12));
        topUpItems.add(new TopUpBean(false, 30, 25));
        topUpItems.add(new TopUpBean(false, 60, 45));
        topUpItems.add(new TopUpBean(false, 120, 88));
        topUpItems.add(new TopUpBean(false, 400, 188));
        priceAdapter.notifyDataSetChanged();
    }

    private void openRecordPage() {
        startActivity(new Intent(this, TopUpRecordActivity.class));
    }

    private void payByWeChat() {
        // Both payment paths read the package at selectedIndex, so the order always matches the
        // highlighted item.
        paymentPresenter.createPayOrder(topUpItems.get(selectedIndex).number, topUpItems.get(selectedIndex).price);
    }

    private void payByAlipay() {
        paymentPresenter.createOrderByChannel(topUpItems.get(selectedIndex).number, topUpItems.get(selectedIndex).price);
    }

    @Override
    public void showMeInfo(MeBean meBean) {
        priceText.setText(String.valueOf(meBean.learn_coin));
    }

    @Override
    public void showWeChatPay(PayWeChatBean payWeChatBean) {

        // Success only shows a toast. The balance is refreshed by onRestart when the activity
        // comes back to the foreground after being stopped.
        ThirdPartyApi.getInstance().payWeChat(payWeChatBean, new PayCallback() {
            @Override
            public void onPaySuccess(String orderNo) {
                ToastUtil.showToast("充值成功！");
            }

            @Override
            public void onPayFailed(String code, String errMsg) {

            }
        });

    }

    @Override
    public void showOrderNo(String orderNo) {

        // The Alipay payment starts from the order number that createOrderByChannel delivered to
        // this callback.
        ThirdPartyApi.getInstance().payAlipay(this, orderNo, new PayCallback() {
            @Override
            public void onPaySuccess(String orderNo) {
                ToastUtil.showToast("充值成功！");
            }

            @Override
            public void onPayFailed(String code, String errMsg) {

            }
        });

    }

    @Override
    public void showError() {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the balance on each return to a stopped activity, so a completed payment shows
        // up without reopening the screen.
        balancePresenter.loadMeInfo();
    }
}
