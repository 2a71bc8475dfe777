/*
 * Robolectric tests for the "mine" tab of MainActivity, run against the Net.Server rule. The first
 * test signs in, opens the tab by clicking four_ll and idles the main looper. It then checks the
 * signed-in layout and the nickname the server sends back. After that it taps every menu cell,
 * tile and order row and checks which activity each one starts. The second test opens the tab
 * while holding the Store.class lock, so the profile request cannot be answered. It destroys the
 * activity first, then lets the call finish, and passes if nothing throws.
 */
package com.gallalia.wsp.shopsn.fragment.main;

import static com.gallalia.wsp.shopsn.Net.opens;
import static com.gallalia.wsp.shopsn.Net.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gallalia.wsp.shopsn.Net;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.activity.AccountManagerActivity;
import com.gallalia.wsp.shopsn.activity.AddressActivity;
import com.gallalia.wsp.shopsn.activity.BuyCouponActivity;
import com.gallalia.wsp.shopsn.activity.CallCenterActivity;
import com.gallalia.wsp.shopsn.activity.FeedBackActivity;
import com.gallalia.wsp.shopsn.activity.InviteActivity;
import com.gallalia.wsp.shopsn.activity.MainActivity;
import com.gallalia.wsp.shopsn.activity.MessageActivity;
import com.gallalia.wsp.shopsn.activity.MoreActivity;
import com.gallalia.wsp.shopsn.activity.MyBillActivity;
import com.gallalia.wsp.shopsn.activity.MyCollectionActivity;
import com.gallalia.wsp.shopsn.activity.MyCouponActivity;
import com.gallalia.wsp.shopsn.activity.MyFootprintActivity;
import com.gallalia.wsp.shopsn.activity.MyIntegralActivity;
import com.gallalia.wsp.shopsn.activity.MyOpinionActivity;
import com.gallalia.wsp.shopsn.activity.MyWalletActivity;
import com.gallalia.wsp.shopsn.activity.OrderActivity;
import com.gallalia.wsp.shopsn.activity.PersonInfoActivity;
import com.gallalia.wsp.shopsn.activity.SaleReturnActivity;
import com.gallalia.wsp.shopsn.activity.VipUserActivity;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.gallalia.wsp.shopsn.utils.okhttp.other.OkHttpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import shopserver.Store;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Rule
    public final Net.Server server = new Net.Server();
    /**
     * Only the first test sets this field; the second test keeps its activity inside an
     * ActivityController so it can drive pause, stop and destroy itself.
     */
    private MainActivity main;

    @Test
    public void signedInItShowsTheProfileAndEveryEntryOpensItsScreen() {
        Net.signIn(RuntimeEnvironment.getApplication());
        // Robolectric's setup() runs create, start, resume and visible, so the tab bar can be
        // clicked at once.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.four_ll).performClick();
        // Running the tasks posted by the click lets the tab switch finish before the views of the
        // tab are looked up.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_has_login_ll).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.mine_need_login).getVisibility());
        TextView nick = main.findViewById(R.id.my_nickname_tv);
        // The nickname arrives from the server after the tab opens, so this waits on a condition
        // instead of asserting once.
        Net.await(() -> "张三".contentEquals(nick.getText()));

        RecyclerView menu = main.findViewById(R.id.rlv_my_menu);
        // labels, cells and the menu positions are matched by index, so reordering one array
        // without the others breaks the test.
        String[] labels = {"优惠券", "积分商城", "我的收藏", "足迹", "我的评价", "收货地址", "意见反馈", "客服中心"};
        Class<?>[] cells = {MyCouponActivity.class, MyIntegralActivity.class, MyCollectionActivity.class, MyFootprintActivity.class,
                MyOpinionActivity.class, AddressActivity.class, FeedBackActivity.class, CallCenterActivity.class};
        for (int i = 0; i < cells.length; i++) {
            // getChildAt counts laid-out children, not adapter positions; the two agree here only
            // because the list has not been scrolled and all eight cells are laid out.
            View cell = menu.getChildAt(i);
            assertEquals(labels[i], text(cell, R.id.tv_my_menu_title));
            Intent next = opens(cell, cells[i]);
            // Index 5 is the address cell (AddressActivity), the only one whose intent must carry
            // the extra "parent" set to "11".
            if (i == 5) {
                assertEquals("11", next.getStringExtra("parent"));
            }
        }

        int[] tiles = {R.id.my_vipuser_tv, R.id.my_group_buy_tv, R.id.my_message_iv, R.id.my_invite_tv, R.id.my_setting_iv,
                R.id.my_photo, R.id.my_manager_tv, R.id.rl_my_wallet, R.id.ll_my_balance, R.id.ll_my_yudan, R.id.ll_my_bill,
                R.id.ll_my_integral, R.id.ll_my_coupons, R.id.rl_my_sales_return};
        // This array is paired with tiles by index. Three neighbouring tiles (rl_my_wallet,
        // ll_my_balance, ll_my_yudan) all lead to MyWalletActivity, at indexes 7 to 9.
        Class<?>[] screens = {VipUserActivity.class, BuyCouponActivity.class, MessageActivity.class, InviteActivity.class,
                MoreActivity.class, PersonInfoActivity.class, AccountManagerActivity.class, MyWalletActivity.class,
                MyWalletActivity.class, MyWalletActivity.class, MyBillActivity.class, MyIntegralActivity.class,
                MyCouponActivity.class, SaleReturnActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            opens(main, tiles[i], screens[i]);
        }

        int[] orders = {R.id.rl_my_order, R.id.rl_my_order_wait_pay, R.id.rl_my_order_wait_deal,
                R.id.rl_my_order_wait_receipt, R.id.rl_my_order_wait_comment};
        // The expected orderStatus is the row's index in orders. rl_my_order must store "0",
        // wait_pay "1", and so on up to wait_comment, which stores "4".
        for (int i = 0; i < orders.length; i++) {
            opens(main, orders[i], OrderActivity.class);
            assertEquals(String.valueOf(i), SharedPreferencesUtils.getStringValue(main, "orderStatus", ""));
        }
    }

    @Test
    public void leavingBeforeTheProfileAnswersIsNoCrash() {
        Net.signIn(RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        synchronized (Store.class) {
            // the shop answers only once the lock is let go, after the user has left
            controller.get().findViewById(R.id.four_ll).performClick();
            ShadowLooper.idleMainLooper();
            // The activity is destroyed while the profile request is still unanswered, so its
            // reply reaches a screen that is already gone.
            controller.pause().stop().destroy();
        }
        // The OkHttp dispatcher drops to zero running calls only after the blocked request
        // completes. Idling the looper afterwards runs any callback it posted to the main thread.
        // The test has no assertion and fails only if that work throws.
        Net.await(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        ShadowLooper.idleMainLooper();
    }
}
