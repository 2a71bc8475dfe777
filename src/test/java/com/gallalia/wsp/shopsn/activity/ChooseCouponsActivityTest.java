/*
 * Checks the coupon picker that other screens open with an Intent whose "common" extra lists
 * sku:count pairs. The screen fetches the coupons those goods can use from the test server, then
 * shows them in rlv_use_coupons. Pressing a row's use button finishes the screen with result code
 * 1 and the chosen coupon as a Serializable "coupon" extra. When no coupon fits, a toast is shown
 * and no list is built.
 */
package com.gallalia.wsp.shopsn.activity;

import static com.gallalia.wsp.shopsn.Net.layout;
import static com.gallalia.wsp.shopsn.Net.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gallalia.wsp.shopsn.Net;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.model.GetOrderCouponListBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChooseCouponsActivityTest {

    @Rule
    public final Net.Server server = new Net.Server();

    @Before
    public void setUp() {
        Net.signIn(RuntimeEnvironment.getApplication());
    }

    /** Opens the list as ConfirmOrder and ShopCoupon do: with the sku list in "common". */
    private static ChooseCouponsActivity open(String skus) {
        return Robolectric.buildActivity(ChooseCouponsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChooseCouponsActivity.class).putExtra("common", skus)).setup().get();
    }

    @Test
    public void listsTheCouponsUsableForTheGoodsAndReturnsTheOneUsed() {
        // Two skus with three of each; the server answers with two usable coupons, and the second
        // of them has coupon_id 2.
        ChooseCouponsActivity choose = open("101:3,601:3");
        RecyclerView list = choose.findViewById(R.id.rlv_use_coupons);
        // The adapter is set only once the coupon answer arrives, so a non-null adapter marks the
        // end of loading.
        Net.await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        // The RecyclerView has no view holders until it is measured and laid out, and
        // findViewHolderForAdapterPosition would return null without this.
        layout(list, 1080, 1920);
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("智联电脑专营店", text(second, R.id.coupon_name_tv));
        assertEquals("10", text(second, R.id.tv_my_coupons_price));
        assertEquals("2024-01-01--2030-01-01", text(second, R.id.coupon_time_tv));
        assertEquals(R.drawable.coupon_bg_100, shadowOf(second.getBackground()).getCreatedFromResId());

        // Using a coupon both finishes the screen and sets the result, so the caller's
        // onActivityResult gets code 1 with the coupon bean.
        second.findViewById(R.id.tv_coupon_use).performClick();
        assertTrue(choose.isFinishing());
        assertEquals(1, shadowOf(choose).getResultCode());
        GetOrderCouponListBean.DataBean.NiuReponseBean coupon = (GetOrderCouponListBean.DataBean.NiuReponseBean)
                shadowOf(choose).getResultIntent().getSerializableExtra("coupon");
        assertEquals(2, coupon.getCoupon_id());
    }

    @Test
    public void withNoUsableCouponItSaysSo() {
        // Sku 901 has no matching coupon, so the empty case is reached.
        ChooseCouponsActivity choose = open("901:1");
        Net.await(() -> "暂无优惠券".equals(ShadowToast.getTextOfLatestToast()));
        // A null adapter shows that the empty answer only raised the toast and never attached a
        // list.
        assertNull(((RecyclerView) choose.findViewById(R.id.rlv_use_coupons)).getAdapter());
    }
}
