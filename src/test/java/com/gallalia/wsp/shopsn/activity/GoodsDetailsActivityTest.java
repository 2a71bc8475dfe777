/*
 * Exercises the goods detail screen: its header data, tabs, spec popup, cart add, quantity limits,
 * buy-now, favourite, phone, shop link, cart icon and menu. open() waits for both the title and
 * the cart badge, since they arrive from separate asynchronous loads. fragment() finds a tab's
 * fragment view by class. choose() taps a trigger, grabs the spec popup and lays it out so its
 * RecyclerView has child rows. tapValue() toggles one value of the first spec and lays the list
 * out again. Some tests edit Store rows before open() so the screen loads the edited data.
 */
package com.gallalia.wsp.shopsn.activity;

import static com.gallalia.wsp.shopsn.Net.confirm;
import static com.gallalia.wsp.shopsn.Net.layout;
import static com.gallalia.wsp.shopsn.Net.leadsTo;
import static com.gallalia.wsp.shopsn.Net.started;
import static com.gallalia.wsp.shopsn.Net.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gallalia.wsp.shopsn.Net;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.fragment.shop_detail.FragmentShopComments;
import com.gallalia.wsp.shopsn.fragment.shop_detail.FragmentShopDetailNorms;
import com.gallalia.wsp.shopsn.model.GetGoodsDetailsModel;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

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

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailsActivityTest {

    @Rule
    public final Net.Server server = new Net.Server();

    @Before
    public void setUp() {
        // The cart badge and the favourite calls need a signed-in user.
        Net.signIn(RuntimeEnvironment.getApplication());
    }

    /** Opens goods GOODSID as BrandDetailActivity does and waits for the detail and the cart count. */
    private GoodsDetailsActivity open(int goodsId, String come) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("come", come);
        GoodsDetailsActivity activity = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup().get();
        // Waiting for both fields keeps later assertions from racing either load. An empty badge
        // means the cart count has not arrived yet.
        Net.await(() -> text(activity, R.id.tv_goods_title).length() > 0
                && !text(activity, R.id.tv_shopcart_number).isEmpty());
        return activity;
    }

    /**
     * Searches the activity's attached fragments by class and returns the first match's view. It
     * throws an AssertionError naming the class if no such fragment is attached.
     */
    private static View fragment(GoodsDetailsActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type);
    }

    /** Taps TRIGGER, which shows the spec popup with the first value of each spec chosen, and lays the popup out. */
    private static View choose(GoodsDetailsActivity activity, int trigger) {
        activity.findViewById(trigger).performClick();
        // The popup is not a child of the activity, so it is read from the application shadow's
        // latest popup window.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // A RecyclerView creates its child views only when laid out. Laying it out at 1080×1920
        // gives the spec rows room to exist before they are read.
        layout(popup.findViewById(R.id.rlv_shopcar_options_parent), 1080, 1920);
        return popup;
    }

    /** Taps value VALUE of the first spec in POPUP: a chosen one turns off, another is chosen instead. */
    private static void tapValue(View popup, int value) {
        RecyclerView specs = popup.findViewById(R.id.rlv_shopcar_options_parent);
        ((RecyclerView) specs.getChildAt(0).findViewById(R.id.rlv_shopcar_options_value)).getChildAt(value).performClick();
        // Laying out again lets the rows rebind and show the new selection state.
        layout(specs, 1080, 1920);
    }

    @Test
    public void showsTheGoodsWithItsPicturesTabsAndCartCount() {
        GoodsDetailsActivity activity = open(2, "hotSell");
        assertEquals("彩色激光打印机 双面", text(activity, R.id.tv_goods_title));
        assertEquals("1699.00", text(activity, R.id.tv_goods_price_now));
        assertEquals("1899.00", text(activity, R.id.tv_goods_price_old));
        assertEquals("销量: 88", text(activity, R.id.xiaoliang_num));
        assertEquals("赠送积分190分", text(activity, R.id.integral_shop_tv));
        assertEquals("博文办公旗舰店", text(activity, R.id.shop_details_like_tv));
        // Only the first value of the single spec is chosen by default. Each chosen value is
        // followed by a space, hence "白色 ".
        assertEquals("白色 ", text(activity, R.id.tv_send_address));
        // The picture total and the pager's page count are both 1 for goods 2.
        assertEquals("1", text(activity, R.id.tv_shop_detail_picnumber_all));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_shop_detail_pic)).getAdapter().getCount());
        assertEquals("2", text(activity, R.id.tv_shopcart_number));

        TabLayout tabs = activity.findViewById(R.id.tablayout_shop_detail);
        assertEquals(3, tabs.getTabCount());
        assertEquals("商品评论", tabs.getTabAt(2).getText().toString());
        LinearLayout norms = fragment(activity, FragmentShopDetailNorms.class).findViewById(R.id.ll_shop_norms);
        // The last child of the spec layout lists the spec name, then its values separated by two
        // spaces.
        assertEquals("颜色：白色  灰色", ((TextView) norms.getChildAt(norms.getChildCount() - 1)).getText().toString());

        // Share must leave the screen open.
        activity.findViewById(R.id.tv_share).performClick();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theCommentsTabListsTheGoodsCommentsAlsoAfterThePopupCloses() {
        GoodsDetailsActivity activity = open(1, "hotSell");
        // The spec popup is opened and closed first, so that the test checks the comments tab
        // still loads after the popup has closed.
        activity.findViewById(R.id.shop_detail_add_shopcart_tv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.iv_close).performClick();
        ViewPager pages = activity.findViewById(R.id.vp_shop_detail);
        // Comments are the third tab, at index 2. The pager is laid out so that page's fragment
        // view is in place before its list is read.
        pages.setCurrentItem(2);
        layout(pages, 1080, 1920);
        RecyclerView comments = fragment(activity, FragmentShopComments.class).findViewById(R.id.rlv_shop_comments);
        // The comments adapter is set only after the comments arrive, so the test waits for it.
        Net.await(() -> comments.getAdapter() != null);
        assertEquals(2, comments.getAdapter().getItemCount());
    }

    @Test
    public void pointGoodsShowTheirPointPriceAndFlashSalesTheCallersPrice() {
        GoodsDetailsActivity activity = open(6, "hotSell");
        // Goods 6 is a points item: the old price is hidden and the points price is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_goods_price_old).getVisibility());
        assertEquals("+ 600积分", text(activity, R.id.tv_goods_point_now));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class);
        intent.putExtra("goodsId", 2);
        // With the "xianshi" extra, the screen shows the caller's "prices" value, 1500.00, instead
        // of the goods' own 1699.00 seen in the first test.
        intent.putExtra("xianshi", "xianshi");
        intent.putExtra("prices", "1500.00");
        GoodsDetailsActivity flash = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup().get();
        Net.await(() -> text(flash, R.id.tv_goods_title).length() > 0);
        assertEquals("1500.00", text(flash, R.id.tv_goods_price_now));
    }

    @Test
    public void addingTheChosenSpecToTheCartRaisesTheBadge() {
        GoodsDetailsActivity activity = open(2, "hotSell");
        View popup = choose(activity, R.id.shop_detail_add_shopcart_tv);
        // The popup shows the default sku's stock and price. Its 1899.00 differs from the 1699.00
        // shown on the screen.
        assertEquals("25", text(popup, R.id.tv_shop_inventory));
        assertEquals("1899.00", text(popup, R.id.tv_shop_price));
        popup.findViewById(R.id.rl_shop_num_add).performClick();
        assertEquals("2", text(popup, R.id.tv_shop_number));
        // The popup price is the unit price times the quantity: 1899.00 × 2 = 3798.00.
        assertEquals("3798.00", text(popup, R.id.tv_shop_price));

        popup.findViewById(R.id.add_shopcart_tv).performClick();
        // Store is read only after the success toast, because adding to the cart goes through the
        // server.
        Net.await(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
        // The badge goes from 2 to 3 although two units were added, so it counts cart rows, not
        // units.
        assertEquals("3", text(activity, R.id.tv_shopcart_number));
        // User 1 already had two cart rows, so the new row is index 2, with sku 201 and num 2.
        JsonElement row = Store.where("cart", "uid", "1").get(2);
        assertEquals(201, row.getAsJsonObject().get("sku_id").getAsInt());
        assertEquals(2, row.getAsJsonObject().get("num").getAsInt());
    }

    @Test
    public void theQuantityStaysWithinOneAndTheBuyingLimitAndNeedsASpec() {
        GoodsDetailsActivity activity = open(2, "hotSell");
        View popup = choose(activity, R.id.shop_detail_add_shopcart_tv);
        // Tapping the chosen first value turns it off, leaving no spec chosen, so adding to the
        // cart is refused with a toast.
        tapValue(popup, 0);
        popup.findViewById(R.id.add_shopcart_tv).performClick();
        assertEquals("请选择规格参数", ShadowToast.getTextOfLatestToast());

        // The value is chosen again so that the quantity checks below are not blocked by the spec
        // check.
        tapValue(popup, 0);
        popup.findViewById(R.id.rl_shop_num_sub).performClick();
        assertEquals("商品数量不能小于1", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(popup, R.id.tv_shop_number));
        // Ten taps from 1 would reach 11. The count stops at 10 and shows a limit toast, so goods
        // 2 allows at most 10.
        for (int i = 0; i < 10; i++) {
            popup.findViewById(R.id.rl_shop_num_add).performClick();
        }
        assertEquals("您的选择达到上限", ShadowToast.getTextOfLatestToast());
        assertEquals("10", text(popup, R.id.tv_shop_number));
    }

    @Test
    public void buyNowOpensCheckoutWithTheChosenSkuOrLoginWhenSignedOut() {
        // one colour's name ends the other's
        JsonArray colours = new JsonArray();
        colours.add("红色");
        colours.add("酒红色");
        // Replaces the first spec's values in Store before open(). Tapping index 1 picks 酒红色, and
        // the test expects sku 202 rather than the first colour's sku.
        Store.find("goods", "goods_id", "2").getAsJsonArray("specs").get(0).getAsJsonObject().add("values", colours);
        GoodsDetailsActivity activity = open(2, "hotSell");
        View popup = choose(activity, R.id.buy_now_tv);
        tapValue(popup, 1);
        popup.findViewById(R.id.tv_buy).performClick();
        Intent next = started(ConfirmOrderActivity.class);
        // Buy-now passes buyType "2", the resolved sku id, a default quantity of 1, and the goods
        // model in a bundle.
        assertEquals("2", next.getStringExtra("buyType"));
        assertEquals("202", next.getStringExtra("Sku_id"));
        assertEquals(1, next.getIntExtra("goods_num", 0));
        assertNotNull((GetGoodsDetailsModel) next.getBundleExtra("goods").getSerializable("goods_details"));

        // An empty appUserId counts as signed out, so the same button then leads to LoginActivity.
        SharedPreferencesUtils.setStringValue(activity, "appUserId", "");
        leadsTo(activity, R.id.buy_now_tv, LoginActivity.class);
    }

    @Test
    public void theFavouriteBoxAddsAndRemovesTheFavourite() {
        GoodsDetailsActivity activity = open(3, "hotSell");
        // The spec popup is opened and closed before the favourite box is tapped.
        choose(activity, R.id.shop_detail_add_shopcart_tv).findViewById(R.id.iv_close).performClick();
        CheckBox favourite = activity.findViewById(R.id.cb_collect);

        favourite.performClick();
        Net.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(favourite.isChecked());
        // The favourite row is stored with fav_id equal to the goods id 3. The second tap removes
        // it.
        assertEquals(1, Store.where("favorites", "fav_id", "3").size());

        favourite.performClick();
        Net.await(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(favourite.isChecked());
        assertEquals(0, Store.where("favorites", "fav_id", "3").size());
    }

    @Test
    public void thePhoneIconOffersToDialTheShop() {
        GoodsDetailsActivity activity = open(2, "hotSell");
        activity.findViewById(R.id.goods_detail_phone).performClick();
        // The dialog's message is the shop's phone number.
        assertEquals("400-000-0001", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        // Confirming the dialog starts an ACTION_DIAL intent with a tel: URI of the same number.
        confirm();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0001", dial.getDataString());
    }

    @Test
    public void enterShopOpensTheShopPageAndCloses() {
        GoodsDetailsActivity activity = open(3, "hotSell");
        activity.findViewById(R.id.shop_detail_change_like_tv).performClick();
        Intent next = started(BrandDetailActivity.class);
        // The shop page gets the shop id and title, and the detail screen finishes itself.
        assertEquals(3, next.getIntExtra("id", 0));
        assertEquals("彩印耗材专卖店", next.getStringExtra("title"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theCartIconOpensTheCartTabOrAsksTheCallerTo() {
        GoodsDetailsActivity activity = open(2, "hotSell");
        // With come "hotSell", the cart icon starts MainActivity and leaves "car" under toSorta
        // for it to read.
        leadsTo(activity, R.id.iv_shopcar, MainActivity.class);
        assertEquals("car", SharedPreferencesUtils.getStringValue(activity, "toSorta", ""));

        // With come "1", nothing is started: the screen sets the result GO_SHOPCAR and finishes,
        // leaving the caller to switch tab.
        GoodsDetailsActivity fromHome = open(2, "1");
        fromHome.findViewById(R.id.iv_shopcar).performClick();
        assertNull(shadowOf(fromHome).getNextStartedActivity());
        assertEquals(MainActivity.GO_SHOPCAR, shadowOf(fromHome).getResultCode());
        assertTrue(fromHome.isFinishing());
    }

    @Test
    public void theMenuLeadsHomeAndToTheMessages() {
        GoodsDetailsActivity activity = open(2, "hotSell");
        activity.findViewById(R.id.iv_menu).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.ll_menu_home).performClick();
        started(MainActivity.class);
        // The home entry starts MainActivity with toSorta set to "1".
        assertEquals("1", SharedPreferencesUtils.getStringValue(activity, "toSorta", ""));

        activity.findViewById(R.id.iv_menu).performClick();
        // The menu is opened again and its popup is fetched anew to reach the message entry.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_menu_message).performClick();
        started(MessageActivity.class);
    }
}
