/*
 * Checks order search and the action button on each found order, against the Net.Server rule, with
 * a user signed in before each test. The search helper types a keyword, sends Enter, waits for the
 * results adapter and returns the first bound row. Each test then reads that row's texts or taps
 * its action button. The button's label follows the order's state: 马上付款 leads to PayActivity, 查看物流
 * leads to LogisticsActivity, and 再次购买 puts the goods back in the cart, which is read back from
 * Store.
 */
package com.gallalia.wsp.shopsn.activity;

import static com.gallalia.wsp.shopsn.Net.bound;
import static com.gallalia.wsp.shopsn.Net.started;
import static com.gallalia.wsp.shopsn.Net.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.gallalia.wsp.shopsn.Net;
import com.gallalia.wsp.shopsn.R;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.Store;

/** SearchOrderActivity, and LogisticsActivity that its button opens. */
@RunWith(RobolectricTestRunner.class)
public class SearchOrderActivityTest {

    @Rule
    public final Net.Server server = new Net.Server();
    private SearchOrderActivity activity;

    @Before
    public void setUp() {
        // Sign-in comes before the activity is built, so the screen starts with a user; the cart
        // checks below read uid 1.
        Net.signIn(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(SearchOrderActivity.class).setup().get();
    }

    /** Types WORD, presses Enter and returns the first of the FOUND orders. */
    private View search(String word, int found) {
        EditText field = activity.findViewById(R.id.order_search_et);
        // The field is made the activity's current focus before Enter is sent to it.
        shadowOf(activity).setCurrentFocus(field);
        field.setText(word);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Enter must clear the field at once, before any results arrive.
        assertEquals("", field.getText().toString());
        RecyclerView list = activity.findViewById(R.id.search_order_rlv);
        // The results come from a network call, so the adapter is only set once the call answers;
        // awaiting it avoids reading a null adapter.
        Net.await(() -> list.getAdapter() != null);
        assertEquals(found, list.getAdapter().getItemCount());
        return bound(list, 0);
    }

    @Test
    public void findsOrdersByKeywordAndOpensTheOneTapped() {
        View order = search("打印机", 1);
        assertEquals("黑白激光打印机 A4", text(order, R.id.tv_order_shop_title));
        assertEquals("1", text(order, R.id.tv_order_shop_number));
        assertEquals("911.00", text(order, R.id.tv_order_shop_price));
        assertEquals("未支付", text(order, R.id.tv_order_status));

        order.performClick();
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, started(OrderDetailActivity.class)).setup().get();
        // The detail screen loads the order by itself; its number text appearing shows the tap
        // passed on the right order.
        Net.await(() -> "20240311000002".equals(text(detail, R.id.order_detail_number)));
    }

    @Test
    public void payNowOpensThePaymentForThatOrder() {
        View order = search("打印机", 1);
        assertEquals("马上付款", text(order, R.id.tv_order_write_number));
        order.findViewById(R.id.tv_order_write_number).performClick();
        Intent pay = started(PayActivity.class);
        assertEquals("911.00", pay.getStringExtra("prices"));
        // The payment gets the order's price as text and an order_num of T followed by the number
        // the detail screen shows for this same order, 20240311000002.
        assertEquals("T20240311000002", pay.getStringExtra("order_num"));
    }

    @Test
    public void aShippedOrderShowsTheDeliveryTimeline() {
        View order = search("键盘", 1);
        assertEquals("查看物流", text(order, R.id.tv_order_write_number));
        order.findViewById(R.id.tv_order_write_number).performClick();
        LogisticsActivity logistics = Robolectric.buildActivity(LogisticsActivity.class, started(LogisticsActivity.class)).setup().get();
        RecyclerView steps = logistics.findViewById(R.id.rlv_logistics);
        assertEquals(14, steps.getAdapter().getItemCount());
        // Fourteen steps: the first has no line above it, the last has none below, and a middle
        // one such as index 5 keeps its top line.
        assertEquals(View.GONE, bound(steps, 0).findViewById(R.id.view_line_top).getVisibility());
        assertEquals(View.VISIBLE, bound(steps, 5).findViewById(R.id.view_line_top).getVisibility());
        assertEquals(View.GONE, bound(steps, 13).findViewById(R.id.view_line_bottom).getVisibility());
    }

    @Test
    public void buyAgainPutsThatOrdersGoodsBackInTheCart() {
        // 鼠标 matches two orders; the first is the one bought again.
        View order = search("鼠标", 2);
        assertEquals("再次购买", text(order, R.id.tv_order_write_number));
        order.findViewById(R.id.tv_order_write_number).performClick();
        Net.await(activity::isFinishing);
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        // Cart rows for goods 6 are summed, in case the same goods sit in several rows; together
        // they must hold 3.
        int mice = 0;
        for (JsonElement e : Store.where("cart", "uid", "1")) {
            if (e.getAsJsonObject().get("goods_id").getAsInt() == 6) {
                mice += e.getAsJsonObject().get("num").getAsInt();
            }
        }
        assertEquals(3, mice);
        // Besides the count, uid 1 must end with exactly two cart rows.
        assertEquals(2, Store.where("cart", "uid", "1").size());
    }
}
