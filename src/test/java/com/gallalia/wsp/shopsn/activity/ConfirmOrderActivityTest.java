/*
 * Exercises order confirmation from its two entry points, the cart's settle button and buy-now on
 * goods details. The shared helpers open the screen and wait for the default address and the first
 * delivery company to load. They then submit, catch the PayActivity start, and look the order up
 * in the Store by its out_trade_no. The other tests step through the sub-screens ConfirmOrder
 * starts for a result (delivery and payment method, coupons, shop coupons, goods list, address,
 * invoice). They feed each result back with receiveResult and check the totals shown, then the
 * prices and fields of the stored order. The payable total is always goods total plus carriage
 * minus coupons.
 */
package com.gallalia.wsp.shopsn.activity;

import static com.gallalia.wsp.shopsn.Net.cart;
import static com.gallalia.wsp.shopsn.Net.layout;
import static com.gallalia.wsp.shopsn.Net.started;
import static com.gallalia.wsp.shopsn.Net.text;
import static com.gallalia.wsp.shopsn.Net.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gallalia.wsp.shopsn.Net;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.bean.BillInfoBean;
import com.google.gson.JsonArray;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import shopserver.Store;

@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderActivityTest {

    @Rule
    public final Net.Server server = new Net.Server();
    /**
     * Taken from the Robolectric runtime in setUp, so every Intent in a test is built on the same
     * application.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Net.signIn(app);
    }

    /** Opens the screen with what the cart's settle button hands over: both of zhangsan's rows. */
    private ConfirmOrderActivity fromCart() {
        Bundle goods = new Bundle();
        // cart() gives zhangsan's two cart rows, sku 101 ×1 and sku 601 ×2, worth 1057.0 together.
        // buyType "1" marks a cart purchase.
        goods.putSerializable("goods_list", cart());
        return open(new Intent(app, ConfirmOrderActivity.class).putExtra("buyType", "1")
                .putExtra("prices", "1057.0").putExtra("goods", goods));
    }

    /** Opens the screen and waits for the default address and the delivery list's first company (顺丰速运, 12.00). */
    static ConfirmOrderActivity open(Intent intent) {
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
        // The address and the carriage load in separate requests, so the screen is ready only when
        // both have arrived.
        Net.await(() -> text(confirm, R.id.tv_address_name).equals("张三") && text(confirm, R.id.tv_carriage).equals("12.0"));
        return confirm;
    }

    /** Submits and returns the PayActivity start, whose order number names the new order. */
    static Intent submit(ConfirmOrderActivity confirm) {
        confirm.findViewById(R.id.tv_submit_order).performClick();
        // The screen finishes only after the order request succeeds, so waiting on that orders the
        // check on the PayActivity start.
        Net.await(() -> confirm.isFinishing());
        return started(PayActivity.class);
    }

    static JsonObject order(Intent pay) {
        // The order number handed to PayActivity is the same string the Store keeps as
        // out_trade_no.
        return Store.find("orders", "out_trade_no", pay.getStringExtra("order_num"));
    }

    private static View row(RecyclerView list, int position) {
        // Lays the list out each time, because rows cannot be reached before layout or after a
        // click has changed them.
        return layout(list, 1080, 1920).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void fromTheCartItShowsTheDefaultAddressAndDeliveryAndSubmitsTheOrder() {
        ConfirmOrderActivity confirm = fromCart();
        assertEquals("13800000001", text(confirm, R.id.tv_address_mobile));
        assertEquals("广东省 深圳市 南山区科技园路 18 号 3 栋 501", text(confirm, R.id.tv_address_detail));
        assertEquals("2", text(confirm, R.id.confirm_shop_number_tv));
        assertEquals("1057.0", text(confirm, R.id.tv_shop_price_all));
        assertEquals("顺丰速运", text(confirm, R.id.tv_logistice_method));
        // 1057.0 for the goods plus 12.0 for 顺丰速运 gives 1069.0.
        assertEquals("1069.0", text(confirm, R.id.tv_shop_price_pay));

        confirm.findViewById(R.id.ll_date).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        String when = text(confirm, R.id.tv_date);
        // Seconds are fixed at 00, and the order must keep this exact string as shipping_time.
        assertTrue(when, when.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:00"));
        type(confirm, R.id.et_confirm_order_remark, "工作日送货");

        Intent pay = submit(confirm);
        // PayActivity gets the payable amount with two decimals, 1069.00.
        assertEquals("1069.00", pay.getStringExtra("prices"));
        JsonObject order = order(pay);
        // 7409 is the id the Store gives 顺丰速运, and its 12.00 is charged as shipping_money.
        assertEquals(7409, order.get("shipping_company_id").getAsInt());
        assertEquals("12.00", order.get("shipping_money").getAsString());
        assertEquals("张三", order.get("receiver_name").getAsString());
        assertEquals("工作日送货", order.get("buyer_message").getAsString());
        assertEquals(when, order.get("shipping_time").getAsString());
        JsonArray goods = order.getAsJsonArray("goods");
        assertEquals(2, goods.size());
        assertEquals(2, goods.get(1).getAsJsonObject().get("num").getAsInt());
        // Submitting from the cart also empties uid 1's cart in the Store.
        assertEquals(0, Store.where("cart", "uid", "1").size());
    }

    @Test
    public void theDeliveryChosenOnPayMethodIsChargedOnTheOrder() {
        ConfirmOrderActivity confirm = fromCart();
        confirm.findViewById(R.id.ll_order_pay_method).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(confirm).getNextStartedActivityForResult();
        // The method screen gets the order's sku:count pairs and the default address's city id, so
        // it can price each company.
        assertEquals("101:1,601:2", asked.intent.getStringExtra("skuid"));
        assertEquals("440300", asked.intent.getStringExtra("cytyid"));

        PayMethodActivity method = Robolectric.buildActivity(PayMethodActivity.class, asked.intent).setup().get();
        RecyclerView companies = method.findViewById(R.id.rlv_send_method);
        // Four companies load, and the first one, the one already on the order, starts ticked.
        Net.await(() -> companies.getAdapter() != null && companies.getAdapter().getItemCount() == 4);
        assertEquals(View.VISIBLE, row(companies, 0).findViewById(R.id.iv_selected).getVisibility());
        row(companies, 1).performClick();
        // Ticking the second company clears the first, so only one is ever chosen.
        assertEquals(View.GONE, row(companies, 0).findViewById(R.id.iv_selected).getVisibility());
        // Row 1 of the payment list is 货到付款.
        row(method.findViewById(R.id.rlv_pay_method), 1).performClick();
        method.findViewById(R.id.tv_save).performClick();
        assertTrue(method.isFinishing());

        // The method screen's result is handed back by hand, as Robolectric does not deliver it
        // between activities on its own.
        shadowOf(confirm).receiveResult(asked.intent, shadowOf(method).getResultCode(), shadowOf(method).getResultIntent());
        assertEquals("货到付款", text(confirm, R.id.tv_pay_method));
        assertEquals("中通快递", text(confirm, R.id.tv_logistice_method));
        assertEquals("8.0", text(confirm, R.id.tv_carriage));
        // Changing from 12.0 to 中通快递 at 8.0 gives 1057.0 + 8.0 = 1065.0, and the order stores
        // company 7410.
        assertEquals("1065.0", text(confirm, R.id.tv_shop_price_pay));

        Intent pay = submit(confirm);
        assertEquals("1065.00", pay.getStringExtra("prices"));
        assertEquals(7410, order(pay).get("shipping_company_id").getAsInt());
    }

    @Test
    public void aCouponChosenOnChooseCouponsLowersThePayAndIsSpentWithTheOrder() {
        ConfirmOrderActivity confirm = fromCart();
        confirm.findViewById(R.id.ll_order_select_coupons).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(confirm).getNextStartedActivityForResult();
        ChooseCouponsActivity choose = Robolectric.buildActivity(ChooseCouponsActivity.class, asked.intent).setup().get();
        // The first usable coupon is 配件立减券, which takes 10 off.
        Net.row(choose.findViewById(R.id.rlv_use_coupons), 0).findViewById(R.id.tv_coupon_use).performClick();
        shadowOf(confirm).receiveResult(asked.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("配件立减券", text(confirm, R.id.tv_coupon));
        assertEquals("10.0", text(confirm, R.id.tv_coupon_price));
        // 1069.0 − 10.0 gives 1059.0.
        assertEquals("1059.0", text(confirm, R.id.tv_shop_price_pay));

        Intent pay = submit(confirm);
        assertEquals("1059.00", pay.getStringExtra("prices"));
        // Submitting spends the coupon, which the Store marks with state 2.
        assertEquals(2, Store.find("member_coupons", "coupon_id", "2").get("state").getAsInt());
    }

    @Test
    public void eachShopIsOfferedTheCouponsItsGoodsReachAndTheChoiceSurvivesTheBackArrow() {
        ConfirmOrderActivity confirm = fromCart();
        confirm.findViewById(R.id.ll_order_youhuijuan).performClick();
        // ShopCouponActivity is started without a result request, so its Intent is taken from the
        // started list.
        ShopCouponActivity shops = Robolectric.buildActivity(ShopCouponActivity.class, started(ShopCouponActivity.class)).setup().get();
        RecyclerView rows = shops.findViewById(R.id.shop_coupon_recycle);
        Net.row(rows, 0).findViewById(R.id.shop_coupon_item_linear).performClick();
        // The first shop's goods reach no coupon, so its picker only says so.
        Robolectric.buildActivity(ChooseCouponsActivity.class, started(ChooseCouponsActivity.class)).setup();
        Net.await(() -> "暂无优惠券".equals(ShadowToast.getTextOfLatestToast()));

        Net.row(rows, 1).findViewById(R.id.shop_coupon_item_linear).performClick();
        Intent asked = started(ChooseCouponsActivity.class);
        // The second shop's picker gets only that shop's goods, sku 601 ×2.
        assertEquals("601:2", asked.getStringExtra("common"));
        ChooseCouponsActivity choose = Robolectric.buildActivity(ChooseCouponsActivity.class, asked).setup().get();
        RecyclerView coupons = choose.findViewById(R.id.rlv_use_coupons);
        Net.row(coupons, 0).findViewById(R.id.tv_coupon_use).performClick();
        // Choosing a coupon keeps it in the picker's list, so the count stays at one.
        assertEquals(1, coupons.getAdapter().getItemCount());
        shadowOf(shops).receiveResult(asked, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        // The chosen coupon's 10.0 appears on the shop's row.
        assertEquals("10.0", text(Net.row(rows, 1), R.id.shop_coupon_item_num));

        // The back arrow carries the per-shop choices to the confirm screen, so the 10 off
        // survives and the pay drops to 1059.0.
        shops.findViewById(R.id.iv_back).performClick();
        assertEquals("¥10.0", text(confirm, R.id.tv_issue_bill_text_youhuijuan));
        assertEquals("1059.0", text(confirm, R.id.tv_shop_price_pay));

        // Marking coupon 2 as spent in the Store before submitting makes the server refuse the
        // order. The toast 优惠券已使用 follows and no PayActivity is started.
        Store.find("member_coupons", "coupon_id", "2").addProperty("state", 2);
        confirm.findViewById(R.id.tv_submit_order).performClick();
        Net.await(() -> "优惠券已使用".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(confirm).getNextStartedActivity());
    }

    @Test
    public void aPlatformCouponChosenForTwoShopsIsTakenOffTheOrderOnce() {
        JsonObject platform = Store.find("member_coupons", "coupon_id", "5");
        // Coupon 5 is given to uid 1 with a 50 minimum that both shops reach, so both shops offer
        // it.
        platform.addProperty("uid", 1);
        platform.addProperty("at_least", "50");
        ConfirmOrderActivity confirm = fromCart();
        confirm.findViewById(R.id.ll_order_youhuijuan).performClick();
        ShopCouponActivity shops = Robolectric.buildActivity(ShopCouponActivity.class, started(ShopCouponActivity.class)).setup().get();
        // the platform coupon is the first shop's only coupon and the second shop's after its own
        for (int shop = 0; shop < 2; shop++) {
            Net.row(shops.findViewById(R.id.shop_coupon_recycle), shop).findViewById(R.id.shop_coupon_item_linear).performClick();
            Intent asked = started(ChooseCouponsActivity.class);
            ChooseCouponsActivity choose = Robolectric.buildActivity(ChooseCouponsActivity.class, asked).setup().get();
            // The coupon list row matches the loop index. Row 0 is the platform coupon for the
            // first shop, and row 1 is the platform coupon after the second shop's own coupon.
            Net.row(choose.findViewById(R.id.rlv_use_coupons), shop).findViewById(R.id.tv_coupon_use).performClick();
            shadowOf(shops).receiveResult(asked, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        }
        shops.findViewById(R.id.iv_back).performClick();

        Intent pay = submit(confirm);
        // Though chosen twice, the platform coupon is taken off once: 1069 − 30 gives 1039.00, and
        // coupon_money is 30.00.
        assertEquals("1039.00", pay.getStringExtra("prices"));
        assertEquals("30.00", order(pay).get("coupon_money").getAsString());
    }

    @Test
    public void theGoodsRowOpensTheListWhoseCountsReachTheTotalsAndTheOrder() {
        ConfirmOrderActivity confirm = fromCart();
        confirm.findViewById(R.id.ll_goods).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(confirm).getNextStartedActivityForResult();
        GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class, asked.intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.rlv_shop_list);
        // The add button raises the first cart row from 1 to 2 through the server, and the Store's
        // cart row 1 follows.
        Net.row(rows, 0).findViewById(R.id.rl_shoplist_add).performClick();
        Net.await(() -> "2".equals(text(Net.row(rows, 0), R.id.tv_shoplist_number)));
        assertEquals(2, Store.find("cart", "cart_id", "1").get("num").getAsInt());

        list.findViewById(R.id.iv_back).performClick();
        // The list's result on the back arrow makes the confirm screen recount.
        shadowOf(confirm).receiveResult(asked.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // Two lines remain. One sku 101 costs 1956.0 − 1057.0 = 899.0, and with carriage the total
        // is 1968.0.
        assertEquals("2", text(confirm, R.id.confirm_shop_number_tv));
        assertEquals("1956.0", text(confirm, R.id.tv_shop_price_all));
        assertEquals("1968.0", text(confirm, R.id.tv_shop_price_pay));
        Intent pay = submit(confirm);
        assertEquals("1968.00", pay.getStringExtra("prices"));
        assertEquals(2, order(pay).getAsJsonArray("goods").get(0).getAsJsonObject().get("num").getAsInt());
    }

    @Test
    public void theChosenAddressAndInvoiceAreShownAndTheAddressIsSentWithTheOrder() {
        ConfirmOrderActivity confirm = fromCart();
        confirm.findViewById(R.id.ll_address).performClick();
        Intent address = shadowOf(confirm).getNextStartedActivityForResult().intent;
        assertEquals("confirm", address.getStringExtra("parent"));
        // The address screen's answer is fed back with INTENT_ADDRESS as the result code, carrying
        // both the shown text and the region ids.
        shadowOf(confirm).receiveResult(address, ConfirmOrderActivity.INTENT_ADDRESS, new Intent()
                .putExtra("addressId", "2").putExtra("addressName", "张三(公司)").putExtra("addressMobile", "13800000001")
                .putExtra("addressDetail", "北京市 北京市 海淀区中关村大街 27 号 1206").putExtra("sengid", "110000")
                .putExtra("shiid", "110100").putExtra("xianid", "110108").putExtra("shouphone", "13800000001")
                .putExtra("shouname", "张三(公司)").putExtra("shoudetail", "中关村大街 27 号 1206"));
        assertEquals("张三(公司)", text(confirm, R.id.tv_address_name));
        assertEquals("北京市 北京市 海淀区中关村大街 27 号 1206", text(confirm, R.id.tv_address_detail));

        confirm.findViewById(R.id.ll_order_issue_bill).performClick();
        Intent bill = shadowOf(confirm).getNextStartedActivityForResult().intent;
        assertEquals(IssueBillActivity.class.getName(), bill.getComponent().getClassName());
        BillInfoBean info = new BillInfoBean();
        info.setBill(true);
        info.setType("个人");
        // An invoice comes back as a Serializable BillInfoBean under "bill", and its type is what
        // the row shows.
        shadowOf(confirm).receiveResult(bill, ConfirmOrderActivity.INTENT_IS_BILL, new Intent().putExtra("bill", info));
        assertEquals("个人", text(confirm, R.id.tv_issue_bill));

        JsonObject order = order(submit(confirm));
        assertEquals("张三(公司)", order.get("receiver_name").getAsString());
        // The city id sent with the order is the "shiid" extra of the chosen address.
        assertEquals(110100, order.get("receiver_city").getAsInt());
    }

    @Test
    public void buyingNowFromGoodsDetailsOrdersTheChosenSkuAndCount() {
        GoodsDetailsActivity details = Robolectric.buildActivity(GoodsDetailsActivity.class, new Intent(app,
                GoodsDetailsActivity.class).putExtra("goodsId", 2).putExtra("come", "hotSell")).setup().get();
        // A non-empty title marks the goods loaded before the buy button is used.
        Net.await(() -> text(details, R.id.tv_goods_title).length() > 0);
        details.findViewById(R.id.buy_now_tv).performClick();
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        RecyclerView specs = layout(popup.findViewById(R.id.rlv_shopcar_options_parent), 1080, 1920);
        ((RecyclerView) specs.getChildAt(0).findViewById(R.id.rlv_shopcar_options_value)).getChildAt(1).performClick();
        // The options list is laid out again after the choice before the count is raised.
        layout(specs, 1080, 1920);
        // One press raises the count from 1 to 2.
        popup.findViewById(R.id.rl_shop_num_add).performClick();
        popup.findViewById(R.id.tv_buy).performClick();

        ConfirmOrderActivity confirm = open(started(ConfirmOrderActivity.class));
        assertEquals("1", text(confirm, R.id.confirm_shop_number_tv));
        // Two of sku 202 plus 12.0 carriage make 3810.0, so the sku costs 1899.0.
        assertEquals("3810.0", text(confirm, R.id.tv_shop_price_pay));
        Intent pay = submit(confirm);
        assertEquals("3810.00", pay.getStringExtra("prices"));
        JsonObject line = order(pay).getAsJsonArray("goods").get(0).getAsJsonObject();
        assertEquals(202, line.get("sku_id").getAsInt());
        // One goods line with the chosen sku and count reaches the order.
        assertEquals(2, line.get("num").getAsInt());
    }
}
