/*
 * Tests the checkout's goods list, opened as a buy from the cart (buyType "1") with Net.cart()
 * rows in the bundle. The header shows the total units across the rows. Plus and minus change a
 * row's quantity through the server, after which Store and the header follow, and minus refuses to
 * go below one. Back answers the checkout with the result code INTENT_GOODS_LIST.
 */
package com.gallalia.wsp.shopsn.activity;

import static com.gallalia.wsp.shopsn.Net.cart;
import static com.gallalia.wsp.shopsn.Net.layout;
import static com.gallalia.wsp.shopsn.Net.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.gallalia.wsp.shopsn.Net;
import com.gallalia.wsp.shopsn.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.Store;

/** GoodsListActivity (the goods of a checkout). */
@RunWith(RobolectricTestRunner.class)
public class GoodsListActivityTest {

    @Rule
    public final Net.Server server = new Net.Server();

    @Before
    public void setUp() {
        // Quantity changes act on the signed-in user's cart rows.
        Net.signIn(RuntimeEnvironment.getApplication());
    }

    /** Opens the list as ConfirmOrderActivity does, with zhangsan's cart rows. */
    private GoodsListActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class);
        intent.putExtra("buyType", "1");
        Bundle bundle = new Bundle();
        bundle.putSerializable("order_goods_data_to", cart());
        intent.putExtras(bundle);
        return Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
    }

    private static RecyclerView rows(GoodsListActivity activity) {
        // Lays the list out on each call, because rows are rebound after every quantity change and
        // children exist only after layout.
        return layout(activity.findViewById(R.id.rlv_shop_list), 1080, 1920);
    }

    private static int cartNum(int cartId) {
        // Reads the quantity stored on the server side for the given cart row.
        return Store.find("cart", "cart_id", String.valueOf(cartId)).get("num").getAsInt();
    }

    @Test
    public void listsTheCheckoutGoodsAndAnswersTheCheckoutOnBack() {
        GoodsListActivity activity = open();
        // The total is 1 for row 0 plus 2 for row 1, which gives 3.
        assertEquals("3", text(activity, R.id.tv_number));
        RecyclerView rows = rows(activity);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("无线鼠标 静音", text(rows.getChildAt(1), R.id.tv_goods_title));
        assertEquals("79.00", text(rows.getChildAt(1), R.id.tv_price));
        assertEquals("2", text(rows.getChildAt(1), R.id.tv_shoplist_number));

        activity.onBackPressed();
        assertEquals(ConfirmOrderActivity.INTENT_GOODS_LIST, shadowOf(activity).getResultCode());
    }

    @Test
    public void plusAndMinusChangeTheCartQuantityButNotBelowOne() {
        GoodsListActivity activity = open();
        rows(activity).getChildAt(0).findViewById(R.id.rl_shoplist_add).performClick();
        // The change goes through the server, so the test waits for the row to show 2. Row 0 is
        // then 2 and row 1 is 2, giving a total of 4.
        Net.await(() -> "2".equals(text(rows(activity).getChildAt(0), R.id.tv_shoplist_number)));
        assertEquals(2, cartNum(1));
        assertEquals("4", text(activity, R.id.tv_number));

        rows(activity).getChildAt(0).findViewById(R.id.rl_shoplist_sub).performClick();
        Net.await(() -> "1".equals(text(rows(activity).getChildAt(0), R.id.tv_shoplist_number)));
        assertEquals(1, cartNum(1));
        assertEquals("3", text(activity, R.id.tv_number));

        // At quantity 1, minus only shows a toast, and Store keeps 1.
        rows(activity).getChildAt(0).findViewById(R.id.rl_shoplist_sub).performClick();
        Net.await(() -> "商品数量不能小于1".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, cartNum(1));
    }
}
