/*
 * Opens OrderDetailActivity for single orders from the Store and checks what its two bottom
 * buttons do in each order state: confirm receipt, pay, apply for a refund, cancel a refund, buy
 * again and view logistics. The static open helper, also used by other test classes, passes the
 * same extras the order list does and waits for the status text before returning. Actions that
 * reach the server are checked through the toast, through whether the activity finishes, and
 * through the order_status left in the Store.
 */
package com.gallalia.wsp.shopsn.activity;

import static com.gallalia.wsp.shopsn.Net.started;
import static com.gallalia.wsp.shopsn.Net.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gallalia.wsp.shopsn.Net;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Store;

/**
 * The order id picks an order whose state decides which buttons appear: 4 is shipped, 2 is unpaid,
 * 3 can be refunded, 7 has a refund in progress and 1 offers buy again.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    @Rule
    public final Net.Server server = new Net.Server();

    @Before
    public void setUp() {
        Net.signIn(RuntimeEnvironment.getApplication());
    }

    /** Opens the detail with the extras the order list passes, and waits for the order. */
    static OrderDetailActivity open(String orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        // The status extra is always 0 here, yet the buttons differ between orders, so they follow
        // the fetched order.
        intent.putExtra("orderStatus", 0);
        intent.putExtra("orderid", orderId);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // The status text stays empty until the order has loaded, so the helper returns only once
        // it is filled.
        Net.await(() -> text(detail, R.id.order_detail_status).length() > 0);
        return detail;
    }

    @Test
    public void showsTheOrderAndConfirmsItsReceipt() {
        OrderDetailActivity detail = open("4");
        assertEquals("已发货", text(detail, R.id.order_detail_status));
        assertEquals("20240313000004", text(detail, R.id.order_detail_number));
        assertEquals("张三", text(detail, R.id.realname));
        assertTrue(text(detail, R.id.order_detail_address).endsWith("科技园路 18 号 3 栋 501"));
        assertEquals("777.00", text(detail, R.id.shop_total_money));
        // The amount to pay, 787.00, is 10.00 above the goods total of 777.00.
        assertEquals("787.00", text(detail, R.id.order_detail_pay));
        assertEquals("查看物流", text(detail, R.id.tv_look_logistics));

        detail.findViewById(R.id.tv_look_logistics).performClick();
        // The extra named orderid carries the order number, not the order id. The address extra
        // ends with the street line shown on screen.
        Intent logistics = started(AddressWebActivity.class);
        assertEquals("20240313000004", logistics.getStringExtra("orderid"));
        assertTrue(logistics.getStringExtra("addressdetail").endsWith("科技园路 18 号 3 栋 501"));

        TextView right = detail.findViewById(R.id.order_detail_get_tv);
        assertEquals("确认收货", right.getText().toString());
        right.performClick();
        Net.await(detail::isFinishing);
        assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
        // Confirming receipt of order 4 leaves its status at 3 in the Store, and the screen
        // closes.
        assertEquals(3, Store.find("orders", "order_id", "4").get("order_status").getAsInt());
    }

    @Test
    public void listsTheOrdersGoodsFoldedPastThree() throws Exception {
        // Adding the first goods line of order 5 gives order 4 four lines. Three of them are
        // listed and the label counts one more, since 4 − 3 = 1.
        Store.find("orders", "order_id", "4").getAsJsonArray("goods")
                .add(Store.find("orders", "order_id", "5").getAsJsonArray("goods").get(0));
        OrderDetailActivity detail = open("4");
        RecyclerView goods = detail.findViewById(R.id.rlv_order_detail);
        View first = Net.row(goods, 0);
        assertEquals(3, goods.getAdapter().getItemCount());
        assertEquals("还有1件", text(detail, R.id.tv_order_shoptype_num));
        assertEquals("机械键盘 青轴", text(first, R.id.detaile_title));
        // Each attribute is shown as a name:value pair followed by two tabs, including the last
        // one.
        assertEquals("轴体:青轴\t\t颜色:黑色\t\t", text(first, R.id.item_goods_attribute));
        assertEquals("299.00", text(first, R.id.item_goods_price));
        assertEquals("1", text(first, R.id.tv_order_shop_num));
        assertEquals("http://shop.example/upload/goods/5.png", Net.imageUrl(first.findViewById(R.id.item_order_detail_icon)));

        // Clicking the fold row lists all four lines and switches the label to collapse.
        detail.findViewById(R.id.ll_order_add_more).performClick();
        assertEquals(4, goods.getAdapter().getItemCount());
        assertEquals("收起", text(detail, R.id.tv_order_shoptype_num));
    }

    @Test
    public void aRefusedConfirmationKeepsTheScreen() {
        OrderDetailActivity detail = open("4");
        // The status is raised to 3 only after the screen has loaded, so the confirm button is
        // still offered but the server refuses the request. The failure toast leaves the screen
        // open.
        Store.find("orders", "order_id", "4").addProperty("order_status", 3);
        detail.findViewById(R.id.order_detail_get_tv).performClick();
        Net.await(() -> "确认收货失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void payOpensThePaymentForThisOrder() {
        OrderDetailActivity detail = open("2");
        assertEquals("取消订单", text(detail, R.id.tv_look_logistics));
        // For the unpaid order 2, the right button opens PayActivity with the price and the order
        // number, stores shop_ids as 1 and closes the detail.
        detail.findViewById(R.id.order_detail_get_tv).performClick();
        Intent pay = started(PayActivity.class);
        assertEquals("911.00", pay.getStringExtra("prices"));
        assertEquals("T20240311000002", pay.getStringExtra("order_num"));
        assertEquals("1", SharedPreferencesUtils.getStringValue(detail, "shop_ids", ""));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void refundOpensTheRefundFormForThisOrder() {
        OrderDetailActivity detail = open("3");
        // Order 3 has no left button. Its right button opens the refund form with the order id,
        // the order number, the price and order_goods_id.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_look_logistics).getVisibility());
        detail.findViewById(R.id.order_detail_get_tv).performClick();
        Intent refund = started(ApplyForRefundActivity.class);
        assertEquals("3", refund.getStringExtra("orderId"));
        assertEquals("20240312000003", refund.getStringExtra("order_sns_id"));
        assertEquals("315.00", refund.getStringExtra("order_price"));
        assertEquals("3", refund.getStringExtra("order_goods_id"));
    }

    @Test
    public void aRefundInProgressShowsTheHotlineAndCanBeCancelled() {
        OrderDetailActivity detail = open("7");
        // For order 7, the right button shows a dialog whose message contains the hotline number.
        // The left button then cancels the refund, leaving status 1 in the Store.
        detail.findViewById(R.id.order_detail_get_tv).performClick();
        Dialog hotline = ShadowDialog.getLatestDialog();
        assertTrue(hotline.isShowing());
        assertTrue(((TextView) hotline.findViewById(android.R.id.message)).getText().toString().contains("400-000-0000"));
        hotline.dismiss();

        detail.findViewById(R.id.tv_look_logistics).performClick();
        Net.await(detail::isFinishing);
        assertEquals("取消退款成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Store.find("orders", "order_id", "7").get("order_status").getAsInt());
    }

    @Test
    public void buyAgainOpensTheGoods() {
        OrderDetailActivity detail = open("1");
        assertEquals("再次购买", text(detail, R.id.order_detail_get_tv));
        detail.findViewById(R.id.order_detail_get_tv).performClick();
        Intent goods = started(GoodsDetailsActivity.class);
        // goodsId is sent as an int extra and read with a -1 default, so a missing extra fails the
        // check.
        assertEquals(6, goods.getExtras().getInt("goodsId", -1));
        assertEquals("hotSell", goods.getStringExtra("come"));
    }
}
