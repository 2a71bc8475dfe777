/*
 * Tests the after-sale form opened from the first goods row of the first order in the returns
 * list, then checks the form's limits and the refund row the shop stores. The nested goods list is
 * reached by binding rows directly, because the outer list is never laid out.
 */
package com.gallalia.wsp.shopsn.activity;

import static com.gallalia.wsp.shopsn.Net.bound;
import static com.gallalia.wsp.shopsn.Net.text;
import static com.gallalia.wsp.shopsn.Net.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import shopserver.Store;

@RunWith(RobolectricTestRunner.class)
public class AfterSaleDetailActivityTest {

    @Rule
    public final Net.Server server = new Net.Server();
    private AfterSaleDetailActivity form;

    /** Opens the form for the mouse of order 1 the way SaleReturnActivity's 申请售后 does. */
    @Before
    public void setUp() {
        Net.signIn(RuntimeEnvironment.getApplication());
        SaleReturnActivity orders = Robolectric.buildActivity(SaleReturnActivity.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.rlv_sales_return);
        // Only the adapter's existence is awaited, because bound creates and binds row 0 itself.
        Net.await(() -> list.getAdapter() != null);
        RecyclerView goods = bound(list, 0).findViewById(R.id.rlv_sales_return_child);
        bound(goods, 0).findViewById(R.id.sale_son_button).performClick();
        // The form is built from the intent the button tap started, which carries the chosen
        // goods.
        form = Robolectric.buildActivity(AfterSaleDetailActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
    }

    @Test
    public void appliesWithTypeAmountQuantityReasonAndPhoto() throws Exception {
        assertEquals("无线鼠标 静音", text(form, R.id.after_title));
        assertEquals("订单编号:20240129000001", text(form, R.id.after_code));
        // A 60x60 PNG is written to the public pictures folder before the photo slot is tapped;
        // after the tap the first slot's hint hides and the second slot appears.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "broken.png"))) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        form.findViewById(R.id.after_image_one).performClick();
        assertEquals(View.GONE, form.findViewById(R.id.after_text_one).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.after_two_ll).getVisibility());

        form.findViewById(R.id.after_type_four).performClick();
        type(form, R.id.after_money_et, "50");
        // One tap on add raises the quantity from 1 to 2.
        form.findViewById(R.id.rl_shop_num_add).performClick();
        type(form, R.id.after_explain_et, "滚轮失灵");
        form.findViewById(R.id.after_commit_tv).performClick();

        Net.await(form::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        // The new refund row has id 2 and records the choices: the fourth type button as refund
        // type 2, the typed 50 as 50.00, quantity 2 and one image.
        JsonObject refund = Store.find("refunds", "refund_id", "2");
        assertEquals(1, refund.get("order_id").getAsInt());
        assertEquals(2, refund.get("refund_type").getAsInt());
        assertEquals("50.00", refund.get("refund_require_money").getAsString());
        assertEquals(2, refund.get("number").getAsInt());
        assertEquals("滚轮失灵", refund.get("refund_reason").getAsString());
        assertEquals(1, refund.get("images").getAsInt());
    }

    @Test
    public void amountAndQuantityStayWithinTheGoods() {
        assertEquals("您最多可以申请79.00元，含发货运费0.00元", text(form, R.id.after_max_money));
        // A lone decimal point is kept as typed, so a partial amount can be entered.
        type(form, R.id.after_money_et, ".");
        assertEquals(".", text(form, R.id.after_money_et));
        // 100 is over the 79.00 maximum, so the field is reset to 79.00 and a toast explains.
        type(form, R.id.after_money_et, "100");
        assertEquals("79.00", text(form, R.id.after_money_et));
        assertEquals("申请金额不能大于商品价格", ShadowToast.getTextOfLatestToast());

        // The quantity starts at 1, so subtracting is refused.
        form.findViewById(R.id.rl_shop_num_sub).performClick();
        assertEquals("数量不能小于1", ShadowToast.getTextOfLatestToast());
        // The first add reaches 2 and the second is refused, so the order line has 2 pieces.
        form.findViewById(R.id.rl_shop_num_add).performClick();
        form.findViewById(R.id.rl_shop_num_add).performClick();
        assertEquals("数量不能大于订单商品数量", ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(form, R.id.tv_shop_number));
    }
}
