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
import com.gallalia.wsp.shopsn.bean.ShopSkuBean;
import com.gallalia.wsp.shopsn.model.GetGoodsDetailsModel;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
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

import java.util.ArrayList;
import java.util.List;

import shopserver.Store;

@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderActivityTest {

    @Rule
    public final Net.Server server = new Net.Server();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Net.signIn(app);
    }

    /** Opens the screen with what the cart's settle button hands over: both of zhangsan's rows. */
    private ConfirmOrderActivity fromCart() {
        Bundle goods = new Bundle();
        goods.putSerializable("goods_list", cart());
        return open(new Intent(app, ConfirmOrderActivity.class).putExtra("buyType", "1")
                .putExtra("prices", "1057.0").putExtra("goods", goods));
    }

    private static ConfirmOrderActivity open(Intent intent) {
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
        Net.await(() -> text(confirm, R.id.tv_address_name).equals("张三"));
        return confirm;
    }

    /** Submits and returns the PayActivity start, whose order number names the new order. */
    private static Intent submit(ConfirmOrderActivity confirm) {
        confirm.findViewById(R.id.tv_submit_order).performClick();
        Net.await(() -> confirm.isFinishing());
        return started(PayActivity.class);
    }

    private static JsonObject order(Intent pay) {
        return Store.find("orders", "out_trade_no", pay.getStringExtra("order_num"));
    }

    private static View row(RecyclerView list, int position) {
        return layout(list, 1080, 1920).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void fromTheCartItShowsTheDefaultAddressAndSubmitsTheOrder() {
        ConfirmOrderActivity confirm = fromCart();
        assertEquals("13800000001", text(confirm, R.id.tv_address_mobile));
        assertEquals("广东省 深圳市 南山区科技园路 18 号 3 栋 501", text(confirm, R.id.tv_address_detail));
        assertEquals("2", text(confirm, R.id.confirm_shop_number_tv));
        assertEquals("1057.0", text(confirm, R.id.tv_shop_price_all));
        assertEquals("1057.0", text(confirm, R.id.tv_shop_price_pay));

        confirm.findViewById(R.id.ll_date).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        String when = text(confirm, R.id.tv_date);
        assertTrue(when, when.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:00"));
        type(confirm, R.id.et_confirm_order_remark, "工作日送货");

        Intent pay = submit(confirm);
        assertEquals("1057.00", pay.getStringExtra("prices"));
        JsonObject order = order(pay);
        assertEquals("张三", order.get("receiver_name").getAsString());
        assertEquals("工作日送货", order.get("buyer_message").getAsString());
        assertEquals(when, order.get("shipping_time").getAsString());
        JsonArray goods = order.getAsJsonArray("goods");
        assertEquals(2, goods.size());
        assertEquals(2, goods.get(1).getAsJsonObject().get("num").getAsInt());
        assertEquals(0, Store.where("cart", "uid", "1").size());
    }

    @Test
    public void theDeliveryChosenOnPayMethodIsChargedOnTheOrder() {
        ConfirmOrderActivity confirm = fromCart();
        confirm.findViewById(R.id.ll_order_pay_method).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(confirm).getNextStartedActivityForResult();
        assertEquals("101:3,601:3", asked.intent.getStringExtra("skuid"));
        assertEquals("440300", asked.intent.getStringExtra("cytyid"));

        PayMethodActivity method = Robolectric.buildActivity(PayMethodActivity.class, asked.intent).setup().get();
        RecyclerView companies = method.findViewById(R.id.rlv_send_method);
        Net.await(() -> companies.getAdapter() != null && companies.getAdapter().getItemCount() == 4);
        assertEquals(View.VISIBLE, row(companies, 0).findViewById(R.id.iv_selected).getVisibility());
        row(companies, 1).performClick();
        assertEquals(View.GONE, row(companies, 0).findViewById(R.id.iv_selected).getVisibility());
        row(method.findViewById(R.id.rlv_pay_method), 1).performClick();
        method.findViewById(R.id.tv_save).performClick();
        assertTrue(method.isFinishing());

        shadowOf(confirm).receiveResult(asked.intent, shadowOf(method).getResultCode(), shadowOf(method).getResultIntent());
        assertEquals("货到付款", text(confirm, R.id.tv_pay_method));
        assertEquals("中通快递", text(confirm, R.id.tv_logistice_method));

        Intent pay = submit(confirm);
        assertEquals("1065.00", pay.getStringExtra("prices"));
        assertEquals(7410, order(pay).get("shipping_company_id").getAsInt());
    }

    /** What the shop-coupon screen posts when the user leaves it: one entry per shop. */
    private static void chooseShopCoupon(String couponId, float money) {
        ShopSkuBean first = new ShopSkuBean();
        first.setShopname("博文办公旗舰店");
        ShopSkuBean second = new ShopSkuBean();
        second.setShopname("智联电脑专营店");
        second.setCouponId(couponId);
        second.setShop_money(money);
        List<ShopSkuBean> chosen = new ArrayList<>();
        chosen.add(first);
        chosen.add(second);
        EventBus.getDefault().post(chosen);
    }

    @Test
    public void aShopCouponLowersThePayAndIsSpentWithTheOrder() {
        ConfirmOrderActivity confirm = fromCart();
        confirm.findViewById(R.id.ll_order_youhuijuan).performClick();
        Intent shops = started(ShopCouponActivity.class);
        assertEquals(2, ((List<?>) shops.getSerializableExtra("shopskulist")).size());

        chooseShopCoupon("4", 10);
        confirm.findViewById(R.id.tv_submit_order).performClick();
        Net.await(() -> "优惠券已使用".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(confirm).getNextStartedActivity());

        chooseShopCoupon("2", 10);
        assertEquals("¥10.0", text(confirm, R.id.tv_issue_bill_text_youhuijuan));
        assertEquals("10.0", text(confirm, R.id.tv_coupon_price));
        assertEquals("1047.0", text(confirm, R.id.tv_shop_price_pay));
        Intent pay = submit(confirm);
        assertEquals("1047.00", pay.getStringExtra("prices"));
        assertEquals(2, Store.find("member_coupons", "coupon_id", "2").get("state").getAsInt());
    }

    @Test
    public void theChosenAddressAndInvoiceAreShownAndTheAddressIsSentWithTheOrder() {
        ConfirmOrderActivity confirm = fromCart();
        confirm.findViewById(R.id.ll_address).performClick();
        Intent address = shadowOf(confirm).getNextStartedActivityForResult().intent;
        assertEquals("confirm", address.getStringExtra("parent"));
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
        shadowOf(confirm).receiveResult(bill, ConfirmOrderActivity.INTENT_IS_BILL, new Intent().putExtra("bill", info));
        assertEquals("个人", text(confirm, R.id.tv_issue_bill));

        JsonObject order = order(submit(confirm));
        assertEquals("张三(公司)", order.get("receiver_name").getAsString());
        assertEquals(110100, order.get("receiver_city").getAsInt());
    }

    @Test
    public void buyingNowFromGoodsDetailsOrdersTheChosenSkuAndCount() {
        GetGoodsDetailsModel details = new Gson().fromJson("{\"code\":0,\"data\":{\"niu_reponse\":{\"goods_id\":6,"
                + "\"goods_name\":\"无线鼠标 静音\",\"shop_id\":2,\"shop_name\":\"智联电脑专营店\",\"price\":\"79.00\","
                + "\"img_list\":[{\"pic_cover\":\"upload/goods/6.png\"}],"
                + "\"sku_list\":[{\"sku_id\":601,\"price\":\"79.00\",\"selected\":true}]}}}", GetGoodsDetailsModel.class);
        Bundle goods = new Bundle();
        goods.putSerializable("goods_details", details);
        ConfirmOrderActivity confirm = open(new Intent(app, ConfirmOrderActivity.class).putExtra("buyType", "2")
                .putExtra("Sku_id", "601").putExtra("goods_num", 3).putExtra("prices", "237.0")
                .putExtra("mj_zs", "").putExtra("goods", goods));
        assertEquals("1", text(confirm, R.id.confirm_shop_number_tv));
        assertEquals("237.0", text(confirm, R.id.tv_shop_price_pay));

        Intent pay = submit(confirm);
        assertEquals("237.00", pay.getStringExtra("prices"));
        JsonObject line = order(pay).getAsJsonArray("goods").get(0).getAsJsonObject();
        assertEquals(601, line.get("sku_id").getAsInt());
        assertEquals(3, line.get("num").getAsInt());
    }
}
