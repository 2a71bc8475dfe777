/*
 * Walks the points screens for the signed-in user: the points total and records, the points goods
 * list filtered by a range picker, and exchanging one item. The exchange test carries one order
 * from ExchangeDetailActivity through ConfirmOrderActivity, GoodsListActivity and
 * PayMethodActivity, passing each result back by hand. It then cancels that order in
 * OrderDetailActivity and reads the points balance from the Store before and after. The last test
 * stops the server to show that the exchange button does nothing without a loaded detail.
 */
package com.gallalia.wsp.shopsn.activity;

import static com.gallalia.wsp.shopsn.Net.leadsTo;
import static com.gallalia.wsp.shopsn.Net.row;
import static com.gallalia.wsp.shopsn.Net.started;
import static com.gallalia.wsp.shopsn.Net.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.gallalia.wsp.shopsn.Net;
import com.gallalia.wsp.shopsn.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import shopserver.Store;

/** MyIntegral, ExchangeGoods and ExchangeDetail: points, goods bought with points, exchanging one. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    @Rule
    public final Net.Server server = new Net.Server();

    @Before
    public void setUp() {
        Net.signIn(RuntimeEnvironment.getApplication());
    }

    @Test
    public void myPointsShowTheTotalTheRecordsTheRulesAndLeadToExchange() {
        MyIntegralActivity screen = Robolectric.buildActivity(MyIntegralActivity.class).setup().get();
        RecyclerView records = screen.findViewById(R.id.rlv_my_integral);
        // row is called first so that the records are shown before the count and the total are
        // checked.
        row(records, 0);
        assertEquals(3, records.getAdapter().getItemCount());
        assertEquals("1280", text(screen, R.id.tv_my_integral_total));

        screen.findViewById(R.id.intergral_rule_tv).performClick();
        // The rules text opens a popup window rather than an activity.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        leadsTo(screen, R.id.tv_integral_convert, ExchangeGoodsActivity.class);
    }

    @Test
    public void pointsGoodsAreFilteredByRangeAndOpenTheirDetail() {
        ExchangeGoodsActivity screen = Robolectric.buildActivity(ExchangeGoodsActivity.class).setup().get();
        RecyclerView goods = screen.findViewById(R.id.rlv_integral_convert);
        row(goods, 4);
        assertEquals(5, goods.getAdapter().getItemCount());

        screen.findViewById(R.id.tv_title).performClick();
        // The title opens a dialog whose view is a NumberPicker. Choosing value 1 and confirming
        // narrows the five goods to two.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) shadowOf(picker).getView()).setValue(1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is idled so that the dialog's confirm handling runs before the wait on
        // the new count.
        ShadowLooper.idleMainLooper();
        Net.await(() -> goods.getAdapter().getItemCount() == 2);
        TextView name = row(goods, 0).findViewById(R.id.exchange_title);
        assertEquals("无线鼠标 静音", name.getText().toString());

        row(goods, 0).performClick();
        Intent next = started(GoodsDetailsActivity.class);
        // The list passes goodsId as an int, while ExchangeDetailActivity below is given it as the
        // string 6.
        assertEquals(6, next.getExtras().getInt("goodsId", -1));
    }

    @Test
    public void aPointsGoodsIsExchangedThroughCheckoutAndCancellingTheOrderGivesThePointsBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExchangeDetailActivity.class)
                .putExtra("goodsId", "6");
        ExchangeDetailActivity screen = Robolectric.buildActivity(ExchangeDetailActivity.class, intent).setup().get();
        TextView title = screen.findViewById(R.id.exchange_detail_title);
        Net.await(() -> title.getText().length() > 0);
        assertEquals("无线鼠标 静音", title.getText().toString());
        assertEquals("600", text(screen, R.id.exchange_detail_integral));

        screen.findViewById(R.id.tv_convert).performClick();
        // The checkout screen is queued some time after the click, so the test waits until an
        // activity is pending.
        Net.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        ConfirmOrderActivity confirm = ConfirmOrderActivityTest.open(started(ConfirmOrderActivity.class));
        assertEquals("1", text(confirm, R.id.confirm_shop_number_tv));
        assertEquals("支付积分", text(confirm, R.id.change_to_integral_left));
        // The goods are paid with 600 points, and that figure is shown as the amount to pay.
        assertEquals("600", text(confirm, R.id.tv_shop_price_pay));
        confirm.findViewById(R.id.ll_goods).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(confirm).getNextStartedActivityForResult();
        GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class, asked.intent).setup().get();
        assertEquals("无线鼠标 静音", text(row(list.findViewById(R.id.rlv_shop_list), 0), R.id.tv_goods_title));
        list.onBackPressed();
        // Robolectric does not connect separately built activities, so each result is replayed
        // into the confirm screen with receiveResult.
        shadowOf(confirm).receiveResult(asked.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        confirm.findViewById(R.id.ll_order_pay_method).performClick();
        asked = shadowOf(confirm).getNextStartedActivityForResult();
        PayMethodActivity method = Robolectric.buildActivity(PayMethodActivity.class, asked.intent).setup().get();
        // The first delivery method is chosen and saved. It adds a carriage of 12.0, while the
        // points price stays at 600.
        row(method.findViewById(R.id.rlv_send_method), 0);
        method.findViewById(R.id.tv_save).performClick();
        shadowOf(confirm).receiveResult(asked.intent, shadowOf(method).getResultCode(), shadowOf(method).getResultIntent());
        assertEquals("12.0", text(confirm, R.id.tv_carriage));
        assertEquals("600", text(confirm, R.id.tv_shop_price_pay));

        Intent pay = ConfirmOrderActivityTest.submit(confirm);
        // The cash price equals the carriage, 12.00. The only goods line has sku_id 601.
        assertEquals("12.00", pay.getStringExtra("prices"));
        JsonObject order = ConfirmOrderActivityTest.order(pay);
        assertEquals(601, order.getAsJsonArray("goods").get(0).getAsJsonObject().get("sku_id").getAsInt());
        // Submitting the order takes its 600 points off the balance: 1280 − 600 = 680.
        assertEquals(680, Store.find("points", "id", "1").get("point").getAsInt());

        OrderDetailActivity detail = OrderDetailActivityTest.open(order.get("order_id").getAsString());
        // The left button of the new order cancels it. Afterwards the order holds status 5 and the
        // balance is back at 1280.
        detail.findViewById(R.id.tv_look_logistics).performClick();
        Net.await(detail::isFinishing);
        assertEquals(5, order.get("order_status").getAsInt());
        assertEquals(1280, Store.find("points", "id", "1").get("point").getAsInt());
    }

    @Test
    public void withNoDetailTheExchangeButtonWaits() {
        // With the server stopped before the screen opens, the detail request fails and the
        // failure is logged under the tag aa.
        server.stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExchangeDetailActivity.class)
                .putExtra("goodsId", "6");
        ExchangeDetailActivity screen = Robolectric.buildActivity(ExchangeDetailActivity.class, intent).setup().get();
        Net.await(() -> ShadowLog.getLogsForTag("aa").stream().anyMatch(l -> l.msg.startsWith("积分商品详情错误")));
        screen.findViewById(R.id.tv_convert).performClick();
        ShadowLooper.idleMainLooper();
        // With no detail loaded, the click starts nothing, even after the looper has been idled.
        assertNull(shadowOf(screen).peekNextStartedActivity());
    }
}
