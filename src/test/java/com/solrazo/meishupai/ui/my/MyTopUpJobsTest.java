/*
 * Tests TopUpActivity's price tiles, payment-type dialog and agreement tick, and
 * TopUpRecordActivity's month-grouped list with its refresh, sticky header and month picker.
 * Orders are read back from page 1 of orderList, and learn_coin from StandIn.me. This works
 * because the server records each order but never marks it paid. The records test creates its two
 * orders with direct aliPay calls before the screen opens.
 */
package com.solrazo.meishupai.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solrazo.meishupai.R;
import com.solrazo.meishupai.stickyitemdecoration.StickyHeadContainer;
import com.solrazo.meishupai.ui.main.App;
import com.cncoderx.wheelview.Wheel3DView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.dialog.DateWheelDialog;
import app.dialog.PayTypeDialog;
import testutil.Launch;
import testutil.StandIn;

/** Top-up (billing answers unpaid: the order is made, no coins arrive) and the top-up records (issue 11). */
@RunWith(RobolectricTestRunner.class)
public class MyTopUpJobsTest {

    private static JsonArray orders(String token) {
        return MyKit.call("GET", "/api/v1/orderList?page=1", token, null).getAsJsonObject("data").getAsJsonArray("data");
    }

    private static TopUpActivity openTopUp() {
        TopUpActivity top = Launch.start(new Intent(App.getInstance(), TopUpActivity.class));
        // The first load is over once tv_price reads 0. Taps before that could race the screen's
        // setup.
        assertTrue(MyKit.await(() -> ((TextView) top.findViewById(R.id.tv_price)).getText().toString().equals("0")));
        return top;
    }

    private static TextView tileTitle(RecyclerView tiles, int i) {
        return tiles.getChildAt(i).findViewById(R.id.tv_price_title);
    }

    @Test
    public void weChatTopUpMakesOrderForChosenTileAndNoCoinsArrive() {
        String token = MyKit.newUser(1);
        TopUpActivity top = openTopUp();
        RecyclerView tiles = top.findViewById(R.id.rv_price);
        // Six tiles are expected, running from 6 coins at tile 0 to 400 at tile 5.
        MyKit.await(() -> tiles.getChildCount() == 6);
        assertEquals("6学习币", tileTitle(tiles, 0).getText().toString());
        assertEquals("400学习币", tileTitle(tiles, 5).getText().toString());
        MyKit.tapRow(tiles, 2);
        top.findViewById(R.id.tv_pay).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayTypeDialog);
        MyKit.tapInDialog(R.id.ll_wechat);
        assertTrue(MyKit.await(() -> orders(token).size() == 1));
        JsonObject order = orders(token).get(0).getAsJsonObject();
        // Tile 2 makes an order of 30 coins at price 25. The ll_wechat choice records type 2,
        // where ll_alipay records type 1. Coins stay at 0 because the order is unpaid.
        assertEquals(30, order.get("buy_num").getAsInt());
        assertEquals(25, order.get("price").getAsInt());
        assertEquals(2, order.get("type").getAsInt());
        assertEquals(0, StandIn.me(token).getAsJsonObject("data").get("learn_coin").getAsInt());
    }

    @Test
    public void alipayTopUpAnswersUnpaidAndUntickedAgreementBlocksPaying() {
        String token = MyKit.newUser(1);
        TopUpActivity top = openTopUp();
        // The agreement starts ticked, so this tap unticks it. Paying then only shows the
        // agreement toast and opens no PayTypeDialog. The second tap ticks it again.
        top.findViewById(R.id.iv_selected).performClick();
        top.findViewById(R.id.tv_pay).performClick();
        assertEquals("请阅读并勾选学习币付费协议", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof PayTypeDialog);

        top.findViewById(R.id.iv_selected).performClick();
        top.findViewById(R.id.tv_pay).performClick();
        MyKit.tapInDialog(R.id.ll_alipay);
        assertTrue(MyKit.await(() -> orders(token).size() == 1));
        JsonObject order = orders(token).get(0).getAsJsonObject();
        // No tile was tapped, so the order uses the default amount, 6 coins, the same as tile 0.
        assertEquals(6, order.get("buy_num").getAsInt());
        assertEquals(1, order.get("type").getAsInt());
        // settle gives the pay answer time to arrive. The check then proves that no success toast
        // followed and that no coins were added.
        MyKit.settle();
        assertFalse("充值成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, StandIn.me(token).getAsJsonObject("data").get("learn_coin").getAsInt());

        top.findViewById(R.id.tv_top_up_record).performClick();
        assertNotNull(MyKit.started(top, TopUpRecordActivity.class));
    }

    @Test
    public void recordsShowMonthHeadersRefreshAndFilterByTappedMonth() {
        String token = MyKit.newUser(1);
        MyKit.call("POST", "/api/v1/aliPay", token, "{\"buy_num\":6,\"price\":6}");
        MyKit.call("POST", "/api/v1/aliPay", token, "{\"buy_num\":15,\"price\":12}");
        TopUpRecordActivity records = Launch.start(new Intent(App.getInstance(), TopUpRecordActivity.class));
        RecyclerView list = records.findViewById(R.id.rv_records);
        // Two orders in the current month plus one month header make 3 adapter rows.
        assertTrue(MyKit.await(() -> MyKit.rows(list) == 3));
        // The expected header uses the same yyyy年M月 pattern in Locale.CHINA for today, which holds
        // because both orders were just made.
        String month = new SimpleDateFormat("yyyy年M月", Locale.CHINA).format(new Date());
        MyKit.await(() -> list.getChildCount() == 3);
        assertEquals(month, ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("充值15学习币", ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("￥12", ((TextView) list.getChildAt(1).findViewById(R.id.tv_price)).getText().toString());
        // a frame of the list pins the month header at its top
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
        // Drawing a frame runs the list's item decoration, which must show the sticky container
        // pinned at top 0.
        StickyHeadContainer shc = records.findViewById(R.id.shc);
        assertEquals(View.VISIBLE, shc.getVisibility());
        assertEquals(0, shc.getChildAt(0).getTop());

        // pull to refresh reloads page 1; load more finds no page 2 and keeps the rows
        SmartRefreshLayout refresh = records.findViewById(R.id.srl_record);
        // A refresh followed by a load-more with each given time to answer must leave the same 3
        // rows. Page 1 is reloaded, and an empty page 2 adds nothing.
        refresh.autoRefresh();
        MyKit.settle();
        refresh.autoLoadMore();
        MyKit.settle();
        assertEquals(3, MyKit.rows(list));

        // the header opens the month picker; a month ten years back has no orders
        MyKit.tapRow(list, 0);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof DateWheelDialog);
        ((Wheel3DView) picker.findViewById(R.id.year)).setCurrentIndex(0);
        // The year wheel is set to index 0 before confirming. No orders fall in that month, so the
        // list empties and rl_empty is shown.
        MyKit.tapInDialog(R.id.tv_sure);
        assertTrue(MyKit.await(() -> MyKit.rows(list) == 0));
        assertTrue(MyKit.shown(records.findViewById(R.id.rl_empty)));

        // the sticky header, showing the month over the list, opens the picker there again
        ((TextView) records.findViewById(R.id.shc).findViewById(R.id.tv_title)).setText(month);
        ((StickyHeadContainer) records.findViewById(R.id.shc)).performClick();
        // The picker starts from the sticky header's month text, which is why it is set by hand
        // first. Confirming the current month brings the 3 rows back and hides the empty view.
        MyKit.tapInDialog(R.id.tv_sure);
        assertTrue(MyKit.await(() -> MyKit.rows(list) == 3));
        assertEquals(View.GONE, records.findViewById(R.id.rl_empty).getVisibility());

        // a header of next year's March: turning the year away and back offers 1月 to 3月 again
        int next = Calendar.getInstance().get(Calendar.YEAR) + 1;
        ((TextView) records.findViewById(R.id.shc).findViewById(R.id.tv_title)).setText(next + "年3月");
        ((StickyHeadContainer) records.findViewById(R.id.shc)).performClick();
        // The header names March of next year. After the year wheel turns away and back, asking
        // the month wheel for index 11 must still read 3月. That shows the month list is rebuilt
        // ending at March for that year.
        Wheel3DView year = ShadowDialog.getLatestDialog().findViewById(R.id.year);
        Wheel3DView monthWheel = ShadowDialog.getLatestDialog().findViewById(R.id.month);
        int last = year.getCurrentIndex();
        year.setCurrentIndex(0);
        year.setCurrentIndex(last);
        monthWheel.setCurrentIndex(11);
        assertEquals("3月", monthWheel.getCurrentItem().toString());
        MyKit.tapInDialog(R.id.tv_cancel);
    }
}
