/*
 * Checks the main screen against the test server. It covers the home tab filled from the shop, the
 * category tab's two-level list, the tab chosen by an extra, a saved flag or an activity result,
 * and the back-press warning. Tabs are switched by clicking one_ll to four_ll, and the selected
 * tab is read from the matching one_tv to four_tv. Tab choice from outside goes through the
 * "toSort" extra and the "toSorta" and "sortId" preferences. The screen reads these on create and
 * again on restart, and resets "toSorta" to "no" once it has used it.
 */
package com.gallalia.wsp.shopsn.activity;

import static com.gallalia.wsp.shopsn.Net.leadsTo;
import static com.gallalia.wsp.shopsn.Net.started;
import static com.gallalia.wsp.shopsn.Net.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.gallalia.wsp.shopsn.Net;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.fragment.main.Home;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public final Net.Server server = new Net.Server();

    @Test
    public void opensOnTheHomeTabFilledFromTheShop() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // On create the home fragment is placed in the frame and the first tab is marked selected.
        assertTrue(main.getFragmentManager().findFragmentById(R.id.framelayout) instanceof Home);
        assertTrue(main.findViewById(R.id.one_tv).isSelected());
        RecyclerView sections = main.findViewById(R.id.home_latest_promotions_rlv);
        // The section list fills asynchronously. Waiting for items here lets later reads of the
        // same list run without waiting.
        Net.await(() -> sections.getAdapter() != null && sections.getAdapter().getItemCount() > 0);

        // The banner's pager is its first child, and the count of 3 is the number of banner pages
        // expected from the server.
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        Net.await(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3);
        TextSwitcher notice = main.findViewById(R.id.ts_jd_notice);
        Net.await(() -> notice.getCurrentView() != null
                && "新用户注册即送优惠券".equals(((TextView) notice.getCurrentView()).getText().toString()));
        // The last section list is awaited so that all five are filled before the loop reads them.
        Net.await(() -> ((RecyclerView) main.findViewById(R.id.phone_rlv_two)).getAdapter() != null);
        // the recommended classes are the five top categories with their recommended goods
        int[][] views = {{R.id.latest_promotions_l2, R.id.home_latest_promotions_rlv}, {R.id.home_jydi, R.id.home_electric_rlv},
                {R.id.home_longxia, R.id.phone_rlv}, {R.id.home_pangxie, R.id.home_computer_rlv},
                {R.id.home_longxia_two, R.id.phone_rlv_two}};
        // Names and counts line up by index with the title and list pairs above. For example,
        // index 1 pairs home_jydi with home_electric_rlv, titled 电脑配件 and holding 4 goods.
        String[] names = {"办公设备", "电脑配件", "打印耗材", "家用电器", "手机数码"};
        int[] counts = {3, 4, 3, 3, 3};
        for (int i = 0; i < views.length; i++) {
            assertEquals(names[i], text(main, views[i][0]));
            assertEquals(counts[i], ((RecyclerView) main.findViewById(views[i][1])).getAdapter().getItemCount());
        }
        // The first promotion row shows the title, the sale price in red_price and the higher
        // price in gray_tv, each with a yuan sign and two decimals.
        View first = sections.getChildAt(0);
        assertEquals("黑白激光打印机 A4", text(first, R.id.title));
        assertEquals("¥899.00", text(first, R.id.red_price));
        assertEquals("¥1099.00", text(first, R.id.gray_tv));
    }

    @Test
    public void theCategoryTabListsTheCategoriesAndALeafOpensItsGoods() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.two_ll).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView left = main.findViewById(R.id.sort_left_recyclerview);
        // Six top categories are expected. The child count is awaited because rows appear only
        // after the category response.
        Net.await(() -> left.getAdapter() != null && left.getChildCount() == 6);
        assertEquals("办公设备", text(left.getChildAt(0), R.id.item_sort_left_rlv_title));
        assertEquals("手机数码", text(left.getChildAt(4), R.id.item_sort_left_rlv_title));

        // Clicking the second category moves the marker to it, saves "2" as sortId and shows its
        // subcategories on the right.
        left.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, left.getChildAt(1).findViewById(R.id.item_sort_left_sign).getVisibility());
        assertEquals(View.GONE, left.getChildAt(0).findViewById(R.id.item_sort_left_sign).getVisibility());
        assertEquals("2", SharedPreferencesUtils.getStringValue(main, "sortId", ""));
        RecyclerView right = main.findViewById(R.id.sort_right_recyclerview);
        assertEquals(View.VISIBLE, right.getVisibility());
        // Each row is a group title followed by its leaves, so a group's leaf grid holds the row
        // length minus one children.
        String[][] groups = {{"键盘鼠标", "键盘", "鼠标"}, {"存储设备", "U盘", "移动硬盘"}};
        assertEquals(groups.length, right.getChildCount());
        for (int i = 0; i < groups.length; i++) {
            View group = right.getChildAt(i);
            assertEquals(groups[i][0], text(group, R.id.item_sort_son_title));
            RecyclerView leaves = group.findViewById(R.id.item_sort_right_rlv);
            assertEquals(groups[i].length - 1, leaves.getChildCount());
            for (int j = 1; j < groups[i].length; j++) {
                assertEquals(groups[i][j], text(leaves.getChildAt(j - 1), R.id.item_right_child_title));
            }
        }
        // a group's grid shows its own leaves also when it lays out after the next group is bound
        View keys = Net.bound(right, 0);
        Net.bound(right, 1);
        RecyclerView keyLeaves = Net.layout((RecyclerView) keys.findViewById(R.id.item_sort_right_rlv), 480, 800);
        assertEquals("鼠标", text(keyLeaves.getChildAt(1), R.id.item_right_child_title));

        // Earlier starts are cleared so that started() sees only the leaf click's intent.
        shadowOf(main).clearNextStartedActivities();
        ((RecyclerView) right.getChildAt(0).findViewById(R.id.item_sort_right_rlv)).getChildAt(1).performClick();
        // A leaf opens HomeSearchActivity in "sort" mode with its class id, here "112" for the
        // second leaf of the first group.
        Intent goods = started(HomeSearchActivity.class);
        assertEquals("sort", goods.getStringExtra("goods_list_type"));
        assertEquals("112", goods.getStringExtra("classId"));
        // 生鲜 is the sixth top category but comes after every subcategory in the shop's list
        left.getChildAt(5).performClick();
        assertEquals("6", SharedPreferencesUtils.getStringValue(main, "sortId", ""));

        leadsTo(main, R.id.sort_message_iv, MessageActivity.class);
        // The search bar of the fragment now in the frame opens the search screen in "home" mode.
        main.getFragmentManager().findFragmentById(R.id.framelayout).getView().findViewById(R.id.title_search_rl).performClick();
        Intent search = started(HomeSearchActivity.class);
        assertEquals("home", search.getStringExtra("goods_list_type"));
    }

    @Test
    public void theExtraAndTheFlagSwitchTabs() {
        Net.signIn(RuntimeEnvironment.getApplication());
        // The "toSort" extra opens the screen directly on the category tab.
        Intent toSort = new Intent().putExtra("toSort", "2");
        MainActivity sorted = Robolectric.buildActivity(MainActivity.class, toSort).setup().get();
        assertTrue(sorted.findViewById(R.id.two_tv).isSelected());

        // A saved "car" flag opens the cart tab and is then reset to "no".
        SharedPreferencesUtils.setStringValue(sorted, "toSorta", "car");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertTrue(main.findViewById(R.id.three_tv).isSelected());
        assertEquals("no", SharedPreferencesUtils.getStringValue(main, "toSorta", ""));

        // what a category link elsewhere writes before it brings the main screen back
        controller.pause().stop();
        SharedPreferencesUtils.setStringValue(main, "sortId", "6");
        SharedPreferencesUtils.setStringValue(main, "toSorta", "yes");
        controller.restart().resume();
        assertTrue(main.findViewById(R.id.two_tv).isSelected());
        assertEquals("no", SharedPreferencesUtils.getStringValue(main, "toSorta", ""));
        RecyclerView left = main.findViewById(R.id.sort_left_recyclerview);
        Net.await(() -> left.getAdapter() != null && left.getChildCount() == 6);
        assertEquals(View.VISIBLE, left.getChildAt(5).findViewById(R.id.item_sort_left_sign).getVisibility());
        assertEquals(View.GONE, left.getChildAt(0).findViewById(R.id.item_sort_left_sign).getVisibility());

        controller.pause().stop();
        // "1" read on restart returns the screen to the home tab.
        SharedPreferencesUtils.setStringValue(main, "toSorta", "1");
        controller.restart().resume();
        assertTrue(main.findViewById(R.id.one_tv).isSelected());
    }

    @Test
    public void homesCategoryCellAndTheResultsSwitchTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.eight_button_rlv);
        // Position 7 of the eight-cell grid switches the screen to the category tab.
        grid.getChildAt(7).findViewById(R.id.ll_home_hot_sell).performClick();
        assertTrue(main.findViewById(R.id.two_tv).isSelected());

        main.findViewById(R.id.one_ll).performClick();
        RecyclerView goods = main.findViewById(R.id.home_electric_rlv);
        // The list is awaited until it holds 4 rows. The second row is goods 6, and clicking it
        // starts GoodsDetailsActivity for a result with come set to "1".
        Net.await(() -> goods.getChildCount() == 4);
        goods.getChildAt(1).performClick();
        IntentForResult details = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(GoodsDetailsActivity.class.getName(), details.intent.getComponent().getClassName());
        assertEquals(6, details.intent.getIntExtra("goodsId", -1));
        assertEquals("1", details.intent.getStringExtra("come"));
        // A GO_SHOPCAR result coming back from the details screen switches the screen to the cart
        // tab.
        shadowOf(main).receiveResult(details.intent, MainActivity.GO_SHOPCAR, null);
        assertTrue(main.findViewById(R.id.three_tv).isSelected());

        // signed out, the personal tab asks for the login; coming back lands on the home tab
        main.findViewById(R.id.four_ll).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_need_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.mine_has_login_ll).getVisibility());
        // When signed out, the login screen is started with request code GO_HOME, and a RESULT_OK
        // answer to it selects the home tab.
        IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(MainActivity.GO_HOME, login.requestCode);
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertTrue(main.findViewById(R.id.one_tv).isSelected());
    }

    @Test
    public void backWarnsFirstAndTheWarningLastsTwoSeconds() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first back press only shows the warning and keeps the screen open.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // After two seconds the warning has lapsed, so the next press warns again instead of
        // exiting. Toasts are reset between presses so that the second check must see a new toast.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ShadowToast.reset();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }
}
