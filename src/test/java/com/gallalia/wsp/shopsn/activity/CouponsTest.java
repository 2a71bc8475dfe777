/*
 * Drives the two coupon screens under Robolectric against the Net.Server rule, after a sign-in
 * that setUp does before each test. The first test reads the coupon list and its state tabs, and
 * waits on the tab labels after each tap because switching tab reloads the list asynchronously.
 * The second hands ShopCouponActivity two shops and simulates the coupon chooser's result for the
 * second shop. It then registers the test on EventBus only around onBackPressed, so that onCoupons
 * can capture the shop list the screen posts back. The assertions read that list through the
 * shared field posted.
 */
package com.gallalia.wsp.shopsn.activity;

import static com.gallalia.wsp.shopsn.Net.row;
import static com.gallalia.wsp.shopsn.Net.started;
import static com.gallalia.wsp.shopsn.Net.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gallalia.wsp.shopsn.Net;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.bean.ShopSkuBean;
import com.gallalia.wsp.shopsn.model.GetOrderCouponListBean;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** MyCoupon and ShopCoupon: the user's coupons by state, and a coupon per shop for checkout. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

    /**
     * JUnit runs this rule around every test, so each test gets its own Net.Server.
     */
    @Rule
    public final Net.Server server = new Net.Server();
    /**
     * Only onCoupons sets this, and only while the test is registered on EventBus. If nothing is
     * posted it stays null, and posted.get then throws a NullPointerException.
     */
    private List<ShopSkuBean> posted;

    @Before
    public void setUp() {
        // Signs in before each test, so that the screens load the user's own coupons.
        Net.signIn(RuntimeEnvironment.getApplication());
    }

    /**
     * EventBus routes events by parameter type, so this receives any List<ShopSkuBean> posted
     * while the test is registered.
     */
    @Subscribe
    public void onCoupons(List<ShopSkuBean> list) {
        posted = list;
    }

    @Test
    public void couponsAreListedByState() {
        MyCouponActivity screen = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rlv_my_coupons);
        // Row 1 is taken while the "not used" tab is showing, so first refers to an unused coupon,
        // whose button reads 立即使用.
        View first = row(list, 1);
        assertEquals(2, list.getAdapter().getItemCount());
        // The tab label carries the count of unused coupons, 2, which matches the adapter's item
        // count.
        assertEquals("未使用（2)", text(screen, R.id.tv_coupons_not_use));
        assertEquals("博文办公旗舰店", text(row(list, 0), R.id.coupon_name_tv));
        assertEquals("立即使用", text(first, R.id.tv_coupon_use));

        // Switching tab starts a reload, so the test waits for the label to show the used count of
        // 1 instead of asserting at once.
        screen.findViewById(R.id.tv_coupons_used).performClick();
        Net.await(() -> text(screen, R.id.tv_coupons_used).equals("已使用（1)"));
        // Row 0 is fetched again after the reload, because the earlier row views belonged to the
        // unused list. A used coupon's button reads 已使用 and is disabled.
        View used = row(list, 0);
        assertEquals("已使用", text(used, R.id.tv_coupon_use));
        assertFalse(used.findViewById(R.id.tv_coupon_use).isEnabled());
        screen.findViewById(R.id.tv_coupons_lose).performClick();
        Net.await(() -> text(screen, R.id.tv_coupons_lose).equals("已过期（1)"));
    }

    @Test
    public void aCouponChosenForAShopGoesBackToCheckout() {
        ArrayList<ShopSkuBean> shops = new ArrayList<>();
        for (String name : new String[]{"博文办公旗舰店", "智联电脑专营店"}) {
            ShopSkuBean shop = new ShopSkuBean();
            shop.setShopname(name);
            shop.setShopsku(name + "-sku");
            shops.add(shop);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopCouponActivity.class)
                .putExtra("shopskulist", shops);
        ShopCouponActivity screen = Robolectric.buildActivity(ShopCouponActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.shop_coupon_recycle);
        assertEquals("选择优惠券", text(row(list, 1), R.id.shop_coupon_item_num));

        // Tapping row 1 should start ChooseCouponsActivity with the second shop's sku in the
        // "common" extra.
        row(list, 1).findViewById(R.id.shop_coupon_item_linear).performClick();
        Intent choose = started(ChooseCouponsActivity.class);
        assertEquals("智联电脑专营店-sku", choose.getStringExtra("common"));
        // Builds the result the chooser would return: a NiuReponseBean parsed from JSON with
        // coupon_id 2 and money "10".
        Intent chosen = new Intent().putExtra("coupon", new Gson().fromJson(
                "{\"coupon_id\":2,\"coupon_name\":\"配件立减券\",\"money\":\"10\"}",
                GetOrderCouponListBean.DataBean.NiuReponseBean.class));
        // Delivers request code 1 and the chosen intent as if the chooser had finished. Row 1 then
        // shows the money as the float text "10.0".
        shadowOf(screen).receiveResult(choose, 1, chosen);
        assertEquals("10.0", text(row(list, 1), R.id.shop_coupon_item_num));

        // The test is registered only around the back press and unregistered in finally, so the
        // subscription cannot leak into later tests even if onBackPressed throws.
        EventBus.getDefault().register(this);
        try {
            screen.onBackPressed();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // The posted list keeps the order of the input. Index 1, the second shop, carries coupon
        // id "2" as a string and shop money 10f.
        assertEquals("2", posted.get(1).getCouponId());
        assertEquals(10f, posted.get(1).getShop_money(), 0f);
    }
}
