/*
 * Covers the cashier, PayActivity, opened with a fixed price and an order number, and the
 * PaySuccessActivity summary. setUp signs in and presets shop_ids. tearDown resets the static
 * Pingpp paid flag and the ShadowMediaPlayer create listener so that no test's setting carries
 * into the next. The outcome of each payment is read from the toast, from the dialog shown or from
 * the activity started.
 */
package com.gallalia.wsp.shopsn.activity;

import static com.gallalia.wsp.shopsn.Net.confirm;
import static com.gallalia.wsp.shopsn.Net.leadsTo;
import static com.gallalia.wsp.shopsn.Net.started;
import static com.gallalia.wsp.shopsn.Net.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.gallalia.wsp.shopsn.Net;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.pingplusplus.android.Pingpp;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The cashier (PayActivity) and the paid-order summary (PaySuccessActivity). */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    @Rule
    public final Net.Server server = new Net.Server();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Net.signIn(app);
        // The cashier is opened as if from an order detail, which leaves shop_ids set to 1.
        SharedPreferencesUtils.setStringValue(app, "shop_ids", "1");
    }

    @After
    public void tearDown() {
        Pingpp.setPaid(false);
        ShadowMediaPlayer.setCreateListener(null);
    }

    /** Opens the cashier as ConfirmOrderActivity does after creating an order. */
    private PayActivity pay(String orderNum) {
        // Only the order number varies. The price extra is always 911.00 and is echoed into the
        // price label.
        return Robolectric.buildActivity(PayActivity.class, new Intent(app, PayActivity.class)
                .putExtra("prices", "911.00").putExtra("order_num", orderNum)).setup().get();
    }

    @Test
    public void alipayOfAnUnpaidOrderGoesToPingppAndReportsTheCancel() {
        // Order 2 is unpaid and the paid flag is false, so the Alipay click ends with the cancel
        // toast.
        PayActivity pay = pay("T20240311000002");
        assertEquals("911.00", text(pay, R.id.pay_price_tv));
        pay.findViewById(R.id.apli_pay_ll).performClick();
        Net.await(() -> "取消支付成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aWeChatPaymentThatGoesThroughPointsToTheMessages() {
        // With the paid flag set, the WeChat payment goes through. The test waits for the
        // AlertDialog, confirms it, and expects MessageActivity to start and the cashier to be
        // finishing.
        Pingpp.setPaid(true);
        PayActivity pay = pay("T20240311000002");
        pay.findViewById(R.id.wx_pay_ll).performClick();
        Net.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        confirm();
        started(MessageActivity.class);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void aPaidOrderIsRefusedAndTheLinksOpenTheOrders() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The shadow of every MediaPlayer the screen creates is collected, so the first one can
        // still be inspected after the screen closes.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Order 3 is already paid, so this payment is refused with the already-paid-or-closed
        // toast.
        PayActivity pay = pay("T20240312000003");
        pay.findViewById(R.id.apli_pay_ll).performClick();
        Net.await(() -> "订单已支付或已关闭".equals(ShadowToast.getTextOfLatestToast()));
        leadsTo(pay, R.id.tv_order, OrderActivity.class);
        pay.findViewById(R.id.iv_back).performClick();
        assertTrue(pay.isFinishing());
        // no beep.mp3 among the assets: the unprepared player is released at once
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void thePaySuccessPageSummarisesTheOrder() {
        PaySuccessActivity done = Robolectric.buildActivity(PaySuccessActivity.class, new Intent(app, PaySuccessActivity.class)
                .putExtra("price", "911.00").putExtra("name", "张三").putExtra("address", "科技园路 18 号 3 栋 501")).setup().get();
        // The summary puts a ¥ sign before the price and a recipient label before the name. The
        // address is shown as given.
        assertEquals("¥911.00", text(done, R.id.pay_price_tv));
        assertEquals("收件人:张三", text(done, R.id.pay_name_tv));
        assertEquals("科技园路 18 号 3 栋 501", text(done, R.id.pay_address_tv));
        leadsTo(done, R.id.pay_look_order_tv, OrderActivity.class);
        // The look-order text and the menu area both lead to OrderActivity.
        leadsTo(done, R.id.rl_menu, OrderActivity.class);
        done.findViewById(R.id.iv_back).performClick();
        assertTrue(done.isFinishing());
    }
}
