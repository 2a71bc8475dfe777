/*
 * Robolectric tests for the cart tab of MainActivity, opened by clicking three_ll, run against the
 * Net.Server rule. openCart signs in, finds the tab's fragment and waits until the chosen list
 * shows one row per cart row of uid "1" in Store. The tests read and change Store directly, to add
 * rows before opening and to check the server-side counts afterwards. They cover the totals and
 * settlement, selection that survives view recycling, and edit mode changing and deleting rows.
 * They also cover collecting goods into favorites and the signed-out login prompt.
 */
package com.gallalia.wsp.shopsn.fragment.main;

import static com.gallalia.wsp.shopsn.Net.layout;
import static com.gallalia.wsp.shopsn.Net.started;
import static com.gallalia.wsp.shopsn.Net.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gallalia.wsp.shopsn.Net;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.activity.ConfirmOrderActivity;
import com.gallalia.wsp.shopsn.activity.LoginActivity;
import com.gallalia.wsp.shopsn.activity.MainActivity;
import com.gallalia.wsp.shopsn.activity.MessageActivity;
import com.gallalia.wsp.shopsn.bean.ParentBean2;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import shopserver.Store;

@RunWith(RobolectricTestRunner.class)
public class ShopCarFragmentTest {

    @Rule
    public final Net.Server server = new Net.Server();
    private Application app;
    /**
     * Set by openCart to the fragment's view; the tests read the bars and buttons from it, so it
     * is valid only after openCart.
     */
    private View root;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** Opens the cart tab of the main screen, as the user does, and waits for zhangsan's rows. */
    private RecyclerView openCart(int listId) {
        Net.signIn(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.three_ll).performClick();
        ShadowLooper.idleMainLooper();
        // The fragment is looked up through the platform FragmentManager under its class name as
        // tag, so it must be added that way for this lookup to work.
        root = main.getFragmentManager().findFragmentByTag(ShopCarFragment.class.getName()).getView();
        RecyclerView list = root.findViewById(listId);
        // The expected count is taken from Store at the time of waiting, so rows a test inserts
        // beforehand are counted too.
        Net.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == Store.where("cart", "uid", "1").size());
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so the
        // list is laid out at the given size first; a position off screen would still throw here.
        return layout(list, 1080, 1920).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns -1 when the cart row no longer exists, which is how a deletion is checked.
     */
    private static int cartNum(int cartId) {
        JsonElement row = Store.find("cart", "cart_id", String.valueOf(cartId));
        return row == null ? -1 : row.getAsJsonObject().get("num").getAsInt();
    }

    @Test
    public void theCartTotalsTheSelectedRowsAndSettlesThem() {
        RecyclerView list = openCart(R.id.rlv_shopcar);
        View mouse = row(list, 1);
        assertEquals("无线鼠标 静音", text(mouse, R.id.tv_shop_title));
        assertEquals("79.00", text(mouse, R.id.tv_shop_price));
        assertEquals("2", text(mouse, R.id.tv_shopcar_number));

        root.findViewById(R.id.ll_shopcar_settlement).performClick();
        // With nothing selected, settling only shows a toast and starts no activity.
        assertEquals("请选择购买商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        root.findViewById(R.id.cb_shopcar_all).performClick();
        // Selecting all gives 1057.0 and 3 goods, where the count is the sum of quantities: row 0
        // with 1 and the mouse row with 2. Unchecking row 0 leaves 79.00 × 2 = 158.0 and 2 goods,
        // so row 0 alone is 1057 − 158 = 899.
        assertEquals("1057.0", text(root, R.id.tv_price_all));
        assertEquals("3", text(root, R.id.tv_goods_num));
        row(list, 0).findViewById(R.id.cb_shop_check).performClick();
        assertEquals("158.0", text(root, R.id.tv_price_all));
        assertEquals("2", text(root, R.id.tv_goods_num));

        root.findViewById(R.id.ll_shopcar_settlement).performClick();
        // The checks cover what is handed to the next screen: buyType "1", the total as a string,
        // and only the mouse row's goods (sku 601). The "shop_ids" preference is "2", which is the
        // cart_id of the mouse row.
        Intent next = started(ConfirmOrderActivity.class);
        assertEquals("1", next.getStringExtra("buyType"));
        assertEquals("158.0", next.getStringExtra("prices"));
        List<ParentBean2.DataBean.NiuReponseBean> goods = (List<ParentBean2.DataBean.NiuReponseBean>)
                next.getBundleExtra("goods").getSerializable("goods_list");
        assertEquals(1, goods.size());
        assertEquals("601", goods.get(0).getSku_id() + "");
        assertEquals("2", SharedPreferencesUtils.getStringValue(app, "shop_ids", ""));

        root.findViewById(R.id.shopcar_message_iv).performClick();
        started(MessageActivity.class);
    }

    @Test
    public void aRowScrolledAwayAndBackKeepsItsOwnSelection() {
        // This adds six copies of cart row 2 with goods_id 7 to 12, so the list is longer than the
        // 300-pixel-high viewport used below and its row views get recycled.
        for (int goods = 7; goods <= 12; goods++) {
            JsonObject row = Store.find("cart", "cart_id", "2").deepCopy();
            row.addProperty("goods_id", goods);
            Store.insert("cart", "cart_id", row);
        }
        RecyclerView list = openCart(R.id.rlv_shopcar);
        // Only row 0 is selected, so the total is its 899.0 from the first test.
        layout(list, 1080, 300).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_shop_check).performClick();
        assertEquals("899.0", text(root, R.id.tv_price_all));
        // This scrolls 12 × 150 = 1800 pixels down and the same back up, laying out after each
        // step so that view holders are recycled and rebound. The total and count must not change.
        // They would change if a checkbox's checked state followed the reused view rather than the
        // row.
        for (int dy : new int[]{150, -150}) {
            for (int i = 0; i < 12; i++) {
                list.scrollBy(0, dy);
                layout(list, 1080, 300);
            }
        }
        assertEquals("899.0", text(root, R.id.tv_price_all));
        assertEquals("1", text(root, R.id.tv_goods_num));
    }

    @Test
    public void editModeChangesCountsOnTheServerAndDeletesRows() {
        // In edit mode the rows are read from rlv_shopcar_edit, so openCart waits on that list's
        // adapter.
        RecyclerView list = openCart(R.id.rlv_shopcar_edit);
        // The same button toggles edit mode. Entering it shows the edit panel and hides the normal
        // bottom bar; the button then reads 完成.
        root.findViewById(R.id.tv_shopcar_edit).performClick();
        assertEquals("完成", text(root, R.id.tv_shopcar_edit));
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_shopcar_eidt).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.ll_shopcar_bottombar).getVisibility());

        row(list, 1).findViewById(R.id.rl_shopcar_edit_add).performClick();
        // Row 1 is cart row 2 with quantity 2. Adding must raise the count to 3 both in Store and
        // on the rebound row.
        Net.await(() -> cartNum(2) == 3 && text(row(list, 1), R.id.tv_shopcar_number).equals("3"));

        // Row 0 already has quantity 1. Subtracting only gives a toast, and the count stays 1 on
        // screen and on the server.
        row(list, 0).findViewById(R.id.rl_shopcar_edit_sub).performClick();
        Net.await(() -> "商品数量不能小于1".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", text(row(list, 0), R.id.tv_shopcar_number));
        assertEquals(1, cartNum(1));

        // Deleting row 0 removes cart row 1 from Store and shrinks the list from two rows to one.
        row(list, 0).findViewById(R.id.ll_shopcar_edit_delete).performClick();
        Net.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(-1, cartNum(1));

        root.findViewById(R.id.tv_shopcar_edit).performClick();
        assertEquals("编辑", text(root, R.id.tv_shopcar_edit));
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_shopcar).getVisibility());
        // After leaving edit mode, the normal list reflects the deletion as well.
        assertEquals(1, ((RecyclerView) root.findViewById(R.id.rlv_shopcar)).getAdapter().getItemCount());
    }

    @Test
    public void theEditBarCollectsTheSelectedGoods() {
        openCart(R.id.rlv_shopcar_edit);
        root.findViewById(R.id.tv_shopcar_edit).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_shopcar_bottombar_edit).getVisibility());

        root.findViewById(R.id.tv_collect).performClick();
        assertEquals("请先选择需要收藏的商品", ShadowToast.getTextOfLatestToast());

        // Collecting with every row selected must leave favorites of uid "1" with fav_id "1" and
        // "6". The message passed to assertTrue names the one that is missing.
        root.findViewById(R.id.cb_shopcar_edit_all).performClick();
        root.findViewById(R.id.tv_collect).performClick();
        Net.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        for (String goodsId : new String[]{"1", "6"}) {
            boolean kept = false;
            for (JsonElement f : Store.where("favorites", "uid", "1")) {
                kept |= f.getAsJsonObject().get("fav_id").getAsString().equals(goodsId);
            }
            assertTrue(goodsId, kept);
        }
    }

    @Test
    public void signedOutTheCartAsksForLogin() {
        // There is no Net.signIn here, so the app starts signed out.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.three_ll).performClick();
        ShadowLooper.idleMainLooper();
        // Opening the tab while signed out starts LoginActivity for a result straight away,
        // besides showing the need-login text.
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        View tab = main.getFragmentManager().findFragmentByTag(ShopCarFragment.class.getName()).getView();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.shopcar_need_login_tv).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.shopcar_has_login_ll).getVisibility());

        tab.findViewById(R.id.shopcar_need_login_tv).performClick();
        ShadowActivity.IntentForResult again = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), again.intent.getComponent().getClassName());
        // Tapping the need-login text starts LoginActivity again, this time with request code
        // MainActivity.GO_HOME.
        assertEquals(MainActivity.GO_HOME, again.requestCode);
    }
}
