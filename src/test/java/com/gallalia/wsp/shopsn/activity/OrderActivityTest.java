/*
 * Exercises the order screen, its status tabs and the group-buy tab, with the Net.Server rule in
 * place and the Store edited beforehand where a test needs different data. The open helper signs
 * in, stores the wanted tab key in the orderStatus preference, builds OrderActivity and waits
 * until the list holds the expected row count. Each test then reads bound rows, clicks their
 * buttons and checks the Intent that was queued. Detail screens are built from those queued
 * Intents, and the changes made there are read back both from the Store and from the list, which
 * is still alive.
 */
package com.gallalia.wsp.shopsn.activity;

import static com.gallalia.wsp.shopsn.Net.bound;
import static com.gallalia.wsp.shopsn.Net.leadsTo;
import static com.gallalia.wsp.shopsn.Net.started;
import static com.gallalia.wsp.shopsn.Net.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gallalia.wsp.shopsn.Net;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.fragment.order.GroupBuyOrderFragment;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.Store;

/** OrderActivity with its tabs: AllOrderFragment (orders by status) and GroupBuyOrderFragment. */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    @Rule
    public final Net.Server server = new Net.Server();

    /** Opens the screen as MineFragment does: the tab key in the "orderStatus" preference. */
    private RecyclerView open(String tab, int rows) {
        // The sign-in and the preference must both be set before the activity is built. In
        // opensOnTheStoredTab, the tab stored here is already selected when setup returns.
        Net.signIn(RuntimeEnvironment.getApplication());
        SharedPreferencesUtils.setStringValue(RuntimeEnvironment.getApplication(), "orderStatus", tab);
        Activity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.all_order_recyclerview);
        await(list, rows);
        return list;
    }

    private static void await(RecyclerView list, int rows) {
        // The adapter may be absent until data arrives, so the null check keeps the polled
        // condition from throwing. The count must match exactly, so zero rows is also a valid
        // target.
        Net.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
    }

    private static Intent next() {
        // Takes the next queued Intent without checking its target class. It is used for clicks
        // whose destination is checked only through the Intent's extras.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theAllTabListsTheOpenOrdersNewestFirstWithTheirReceiversAndARowOpensItsDetail() {
        // The Store is changed before the screen opens, so the fetched list already carries this
        // receiver. Order 4 turns out to be the third row, at index 2.
        Store.find("orders", "order_id", "4").addProperty("receiver_name", "李雷");
        RecyclerView list = open("0", 6);
        TabLayout tabs = ((View) list.getParent()).findViewById(R.id.all_order_tablayout);
        assertEquals(0, tabs.getSelectedTabPosition());
        View first = bound(list, 0);
        assertEquals("金属U盘 64G", text(first, R.id.tv_order_shop_title));
        assertEquals("退款中", text(first, R.id.tv_order_status));
        assertEquals("张三:13800000001", text(first, R.id.tv_order_shop_casing));
        View three = bound(list, 2);
        assertEquals(View.VISIBLE, three.findViewById(R.id.ll_order_shop_more).getVisibility());
        assertEquals(View.VISIBLE, three.findViewById(R.id.rl_order_more).getVisibility());
        assertEquals("3", text(three, R.id.tv_order_shop_number));
        assertEquals("777.00", text(three, R.id.tv_order_shop_price));
        assertEquals("李雷:13800000001", text(three, R.id.tv_order_shop_casing));

        // Clicking the whole first row opens the detail of order 7, the row shown with the
        // refund-in-progress status.
        first.performClick();
        Intent detail = started(OrderDetailActivity.class);
        assertEquals("7", detail.getStringExtra("orderid"));
    }

    @Test
    public void opensOnTheStoredTabAndAnotherTabFetchesItsOwnStatus() {
        RecyclerView list = open("1", 1);
        TabLayout tabs = ((View) list.getParent()).findViewById(R.id.all_order_tablayout);
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals("黑白激光打印机 A4", text(bound(list, 0), R.id.tv_order_shop_title));
        assertEquals("马上付款", text(bound(list, 0), R.id.tv_order_write_number));

        // Selecting the tab at index 6 triggers a new fetch. The test waits for the first title to
        // change, and the count then shows that this status also holds one order.
        tabs.getTabAt(6).select();
        Net.await(() -> "无线鼠标 静音".equals(text(bound(list, 0), R.id.tv_order_shop_title)));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void theRowButtonActsAsItsLabelSays() {
        RecyclerView list = open("0", 6);
        View shipped = bound(list, 1);
        assertEquals("查看物流", text(shipped, R.id.tv_order_write_number));
        // A shipped row's button reads as view logistics and starts LogisticsActivity. The paid
        // row at index 3 instead opens the detail of order 3.
        shipped.findViewById(R.id.tv_order_write_number).performClick();
        started(LogisticsActivity.class);

        View paid = bound(list, 3);
        assertEquals("查看详情", text(paid, R.id.tv_order_write_number));
        paid.findViewById(R.id.tv_order_write_number).performClick();
        assertEquals("3", next().getStringExtra("orderid"));

        ((TabLayout) ((View) list.getParent()).findViewById(R.id.all_order_tablayout)).getTabAt(4).select();
        // The tab at index 4 has just been selected. Its single order shows the review button,
        // which opens the detail of order 5.
        Net.await(() -> list.getAdapter().getItemCount() == 1 && "马上评价".equals(text(bound(list, 0), R.id.tv_order_write_number)));
        bound(list, 0).findViewById(R.id.tv_order_write_number).performClick();
        Intent detail = started(OrderDetailActivity.class);
        assertEquals("5", detail.getStringExtra("orderid"));
    }

    @Test
    public void cancellingAnOrderInItsDetailReloadsTheList() {
        RecyclerView list = open("1", 1);
        bound(list, 0).performClick();
        // The row click queued the detail Intent, which is replayed here. The test waits for the
        // left button to read as cancel order, which shows that the order has loaded.
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, next()).setup().get();
        TextView left = detail.findViewById(R.id.tv_look_logistics);
        Net.await(() -> "取消订单".equals(left.getText().toString()));

        left.performClick();
        Net.await(detail::isFinishing);
        assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());
        // Cancelling leaves order 2 with status 5 in the Store. The OrderActivity list, still
        // alive, then reloads to zero rows.
        assertEquals(5, Store.find("orders", "order_id", "2").get("order_status").getAsInt());
        await(list, 0);
    }

    @Test
    public void theGroupBuyTabSearchMenuAndBack() {
        // This test does not sign in. The all-orders switch starts out selected.
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        assertTrue(activity.findViewById(R.id.tv_order_all).isSelected());
        activity.findViewById(R.id.tv_order_group).performClick();
        // The switch to the group-buy fragment is posted, so the main looper is idled before the
        // selection and visibility checks.
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.tv_order_group).isSelected());
        assertFalse(activity.findViewById(R.id.tv_order_all).isSelected());
        View group = activity.getFragmentManager().findFragmentByTag(GroupBuyOrderFragment.class.getName()).getView();
        assertTrue(group.isShown());

        leadsTo(activity, R.id.order_search, SearchOrderActivity.class);

        activity.findViewById(R.id.iv_menu).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.ll_menu_home).performClick();
        started(MainActivity.class);
        // The home entry of the popup menu starts MainActivity and leaves toSorta set to 1 in the
        // preferences.
        assertEquals("1", SharedPreferencesUtils.getStringValue(activity, "toSorta", ""));

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
