/*
 * Drives three channel screens, HotSellActivity, PoopClearanceActivity and
 * PrintConsumablesActivity, against the Net.Server rule. Each fills several RecyclerViews and
 * banners from the server and opens GoodsDetailsActivity for a tapped goods. detailOpened takes
 * the next started Intent, checks its come extra and returns the goods id, so each tap is compared
 * to a number. comeBack takes a screen away and back and waits until the shared OkHttp client has
 * no running calls, so the refresh done on return has finished before the assertions. Several
 * tests edit Store rows before a screen is built to reach edge cases: no advert, no running offer,
 * a whole-number price.
 */
package com.gallalia.wsp.shopsn.activity;

import static com.gallalia.wsp.shopsn.Net.leadsTo;
import static com.gallalia.wsp.shopsn.Net.row;
import static com.gallalia.wsp.shopsn.Net.started;
import static com.gallalia.wsp.shopsn.Net.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallalia.wsp.shopsn.Net;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.gallalia.wsp.shopsn.utils.okhttp.other.OkHttpUtils;
import com.google.gson.JsonElement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import cn.bingoogolapple.bgabanner.BGABanner;
import shopserver.Store;

/** HotSell, PoopClearance and PrintConsumables: the channel halls, their jumps to goods and HotSell's checkout. */
@RunWith(RobolectricTestRunner.class)
public class ChannelHallsTest {

    @Rule
    public final Net.Server server = new Net.Server();

    /** The goods detail screen opened next, with the goods id it reads (getInt) and "come". */
    static int detailOpened() {
        // A goodsId put as a String or left out would read as -1 here and fail the caller's
        // compare.
        Intent next = started(GoodsDetailsActivity.class);
        assertEquals("hotSell", next.getStringExtra("come"));
        return next.getExtras().getInt("goodsId", -1);
    }

    @Test
    public void theHotSellHallShowsItsSectionsAndOpensGoodsAndCategories() {
        HotSellActivity hall = Robolectric.buildActivity(HotSellActivity.class).setup().get();
        RecyclerView popular = hall.findViewById(R.id.rlv_home_hot_moods);
        View first = row(popular, 0);
        assertEquals(6, popular.getAdapter().getItemCount());
        assertEquals("金属U盘 64G", text(first, R.id.hot_item_title));
        assertEquals("49.00", text(first, R.id.tv_shop_price));
        assertEquals("¥69.00", text(first, R.id.hot_item_price));
        assertEquals("办公设备", text(hall, R.id.class_tv_one));
        assertEquals("家用电器", text(hall, R.id.class_tv_four));
        assertEquals("99.00", text(hall, R.id.hot_money_two));
        assertEquals(16, ((RecyclerView) hall.findViewById(R.id.rlv_home_hot_recommend)).getAdapter().getItemCount());
        BGABanner banner = hall.findViewById(R.id.banner);
        // The banner's first child is its ViewPager, whose adapter count is the number of banner
        // pages.
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());

        // The popular row opens goods 7. The second hot picture and row 1 of the recommend list
        // both lead to goods 6.
        first.findViewById(R.id.hot_item_ll).performClick();
        assertEquals(7, detailOpened());
        hall.findViewById(R.id.shot_two_iv).performClick();
        assertEquals(6, detailOpened());
        row(hall.findViewById(R.id.rlv_home_hot_recommend), 1).findViewById(R.id.commond_item_ll).performClick();
        assertEquals(6, detailOpened());

        // The work entry returns to MainActivity and stores sortId 3 and toSorta yes in shared
        // preferences.
        leadsTo(hall, R.id.ll_hot_sell_work, MainActivity.class);
        assertEquals("3", SharedPreferencesUtils.getStringValue(hall, "sortId", ""));
        assertEquals("yes", SharedPreferencesUtils.getStringValue(hall, "toSorta", ""));
    }

    @Test
    public void theHotSellHallsBuyButtonChecksTheGoodsOut() throws Exception {
        Net.signIn(RuntimeEnvironment.getApplication());
        HotSellActivity hall = Robolectric.buildActivity(HotSellActivity.class).setup().get();
        // The buy button starts ConfirmOrderActivity only after its reply arrives, so the test
        // waits for any started activity.
        row(hall.findViewById(R.id.rlv_home_hot_moods), 0).findViewById(R.id.hot_item_gotobuy_ll).performClick();
        Net.await(() -> shadowOf(hall).peekNextStartedActivity() != null);
        ConfirmOrderActivity confirm = ConfirmOrderActivityTest.open(started(ConfirmOrderActivity.class));
        assertEquals("http://shop.example/upload/goods/7.png", Net.imageUrl(confirm.findViewById(R.id.iv_shop_picture_1)));
        assertEquals("1", text(confirm, R.id.confirm_shop_number_tv));
        assertEquals("61.0", text(confirm, R.id.tv_shop_price_pay));

        // Submitting carries the 61.00 total on to payment, with an order whose first goods uses
        // sku 701.
        Intent pay = ConfirmOrderActivityTest.submit(confirm);
        assertEquals("61.00", pay.getStringExtra("prices"));
        assertEquals(701, ConfirmOrderActivityTest.order(pay).getAsJsonArray("goods").get(0).getAsJsonObject().get("sku_id").getAsInt());
    }

    /** Leaves the screen for another and comes back, once its requests are answered. */
    static void comeBack(ActivityController<?> screen) {
        // Pause, stop, restart and resume is the cycle an activity goes through when the user
        // leaves and returns. Waiting for the dispatcher to empty and then idling the main looper
        // lets the refresh callbacks run before the caller asserts.
        screen.pause().stop().restart().resume();
        Net.await(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theHotSellHallFillsWithoutItsAdvert() {
        // With advert 1172 deleted the hall has no advert, and its price section must still fill.
        Store.delete("adverts", "ap_id", "1172");
        HotSellActivity hall = Robolectric.buildActivity(HotSellActivity.class).setup().get();
        Net.await(() -> "99.00".equals(text(hall, R.id.hot_money_two)));
    }

    @Test
    public void aHotSaleTapBeforeTheHallLoadsOpensNothing() {
        // With the server down the hall has no data; after coming back, a tap on the first hot
        // picture must start nothing.
        server.stop();
        ActivityController<HotSellActivity> hall = Robolectric.buildActivity(HotSellActivity.class).setup();
        comeBack(hall);
        hall.get().findViewById(R.id.shot_one_iv).performClick();
        assertNull(shadowOf(hall.get()).getNextStartedActivity());
    }

    @Test
    public void theHallsKeepOneDividerWhenComingBack() {
        ActivityController<HotSellActivity> hot = Robolectric.buildActivity(HotSellActivity.class).setup();
        ActivityController<PrintConsumablesActivity> print = Robolectric.buildActivity(PrintConsumablesActivity.class).setup();
        // Two returns for each screen. Each list must still have exactly one item decoration, so a
        // refresh does not add another.
        for (int back = 0; back < 2; back++) {
            comeBack(hot);
            comeBack(print);
        }
        for (int list : new int[]{R.id.rlv_print_material_top, R.id.rlv_print_material_bottom}) {
            assertEquals(1, ((RecyclerView) print.get().findViewById(list)).getItemDecorationCount());
        }
        assertEquals(1, ((RecyclerView) hot.get().findViewById(R.id.rlv_home_hot_recommend)).getItemDecorationCount());
    }

    @Test
    public void aWholeMemberPriceShowsWithoutAFraction() {
        // A promotion price of 129 with no decimals shows as 129 with an empty fraction. The
        // served 129.00 in the print test splits into 129 and .00.
        Store.find("goods", "goods_id", "9").addProperty("promotion_price", "129");
        PrintConsumablesActivity channel = Robolectric.buildActivity(PrintConsumablesActivity.class).setup().get();
        View goods = row(channel.findViewById(R.id.rlv_print_material_middle), 0);
        assertEquals("129", text(goods, R.id.tv_price_now_integer));
        assertEquals("", text(goods, R.id.tv_price_now_fraction));
    }

    @Test
    public void theClearanceStripStaysEmptyWhenNoOfferRuns() {
        // Goods whose discount_end is set get an end in the past, so no offer is running; goods
        // with an empty discount_end are left alone.
        for (JsonElement g : Store.list("goods")) {
            if (g.getAsJsonObject().get("discount_end").getAsString().length() > 0) {
                g.getAsJsonObject().addProperty("discount_end", "2020-01-01 00:00:00");
            }
        }
        ActivityController<PoopClearanceActivity> clearance = Robolectric.buildActivity(PoopClearanceActivity.class).setup();
        comeBack(clearance);
        assertEquals(0, ((RecyclerView) clearance.get().findViewById(R.id.rlv_clearance_top)).getAdapter().getItemCount());
        // With no offer running, ll_parent keeps a single child and no countdown is added; the
        // bottom list still shows its 4 goods.
        assertEquals(1, ((LinearLayout) clearance.get().findViewById(R.id.ll_parent)).getChildCount());
        assertEquals(4, ((RecyclerView) clearance.get().findViewById(R.id.rlv_clearance_bottom)).getAdapter().getItemCount());
    }

    @Test
    public void theClearanceStripCountsDownAndOpensItsGoods() {
        PoopClearanceActivity clearance = Robolectric.buildActivity(PoopClearanceActivity.class).setup().get();
        RecyclerView strip = clearance.findViewById(R.id.rlv_clearance_top);
        View first = row(strip, 0);
        assertEquals(4, strip.getAdapter().getItemCount());
        assertEquals("彩色激光打印机 双面", text(first, R.id.tv_shop_title));
        assertEquals("1699.00", text(first, R.id.limit_item_price));
        assertEquals("1899.00", text(first, R.id.limit_item_decimal));
        LinearLayout timer = clearance.findViewById(R.id.ll_parent);
        assertEquals(2, timer.getChildCount());
        // The countdown reads as days, hours, minutes and seconds, with at least three digits of
        // days.
        assertTrue(((TextView) timer.getChildAt(1)).getText().toString().matches("\\d{3,}天\\d\\d时\\d\\d分\\d\\d秒"));

        row(strip, 1).findViewById(R.id.limit_item_rl).performClick();
        assertEquals(10, detailOpened());
    }

    @Test
    public void theClearanceSectionsShowTheirItemsAndOpenThemAndKeepOneDividerOnReturn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opens the clearance hall from MainActivity's entry, so it runs with the Intent that
        // entry sends.
        Intent intent = Net.opens(main, R.id.poop_clear_ll, PoopClearanceActivity.class);
        ActivityController<PoopClearanceActivity> controller = Robolectric.buildActivity(PoopClearanceActivity.class, intent).setup();
        PoopClearanceActivity clearance = controller.get();
        RecyclerView types = clearance.findViewById(R.id.rlv_clearance_middle);
        // Row 1 of the middle list is a category; tapping it opens a goods from that category.
        View type = row(types, 1);
        assertEquals("电脑配件", text(type, R.id.tv_shop_title));
        RecyclerView last = clearance.findViewById(R.id.rlv_clearance_bottom);
        View goods = row(last, 1);
        assertEquals("彩色硒鼓 四色套装", text(goods, R.id.tv_home_shop_title));
        assertEquals("699.00", text(goods, R.id.tv_price));

        type.findViewById(R.id.newest_item_ll).performClick();
        assertEquals(5, detailOpened()); // 机械键盘, under 电脑配件
        goods.findViewById(R.id.commond_item_ll).performClick();
        assertEquals(10, detailOpened());
        // Three returns, each waiting for its refresh, must leave one countdown, one decoration
        // per list and unchanged item counts. This shows that a refresh replaces rows instead of
        // adding to them.
        for (int back = 0; back < 3; back++) {
            controller.pause().stop().restart().resume();
            Net.await(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, ((LinearLayout) clearance.findViewById(R.id.ll_parent)).getChildCount()); // 限时折扣 and one countdown
        assertEquals(1, types.getItemDecorationCount());
        assertEquals(1, last.getItemDecorationCount());
        assertEquals(6, types.getAdapter().getItemCount());
        assertEquals(4, last.getAdapter().getItemCount());
        assertEquals(4, ((RecyclerView) clearance.findViewById(R.id.rlv_clearance_top)).getAdapter().getItemCount());
        // Both banners keep their 2 pages after the returns.
        for (int banner : new int[]{R.id.top_poop_banner, R.id.middle_poop_banner}) {
            assertEquals(2, ((ViewPager) ((BGABanner) clearance.findViewById(banner)).getChildAt(0)).getAdapter().getCount());
        }
    }

    @Test
    public void thePrintConsumablesChannelShowsItsSectionsAndOpensGoods() throws Exception {
        PrintConsumablesActivity channel = Robolectric.buildActivity(PrintConsumablesActivity.class).setup().get();
        View type = row(channel.findViewById(R.id.rlv_print_material_top), 1);
        assertEquals("墨盒", text(type, R.id.tv_shop_title));
        // The category image URL is the shop host followed by the category's upload path.
        assertEquals("http://shop.example/upload/category/15.png", Net.imageUrl(type.findViewById(R.id.iv_shop_picture)));
        View goods = row(channel.findViewById(R.id.rlv_print_material_middle), 0);
        assertEquals("黑色硒鼓 大容量", text(goods, R.id.tv_shop_title));
        assertEquals("129", text(goods, R.id.tv_price_now_integer));
        assertEquals(".00", text(goods, R.id.tv_price_now_fraction));
        assertEquals("159.00", text(goods, R.id.tv_price_old));
        View selling = row(channel.findViewById(R.id.rlv_print_material_bottom), 3);
        assertEquals("彩色硒鼓 四色套装", text(selling, R.id.tv_home_shop_title));

        goods.findViewById(R.id.middle_item).performClick();
        assertEquals(9, detailOpened());
        selling.findViewById(R.id.commond_item_ll).performClick();
        assertEquals(10, detailOpened());

        // The search bar opens HomeSearchActivity with goods_list_type set to home.
        channel.findViewById(R.id.rl_search).performClick();
        Intent search = started(HomeSearchActivity.class);
        assertEquals("home", search.getStringExtra("goods_list_type"));
    }
}
