/*
 * Drives the promotion-channel screens under Robolectric against the Net.Server rule and checks
 * what their goods grids bind and where taps lead. Each test builds its activity with setup(),
 * reads cells through row and text, then taps a cell or a menu entry and checks the next start
 * through started, detailOpened or the shadow application's queue. LatestPromotionActivity takes
 * its class from the classid extra. The keyword channels are reached from cells 4 to 6 of the home
 * grid, where a guest's tap lands on the sign-in screen and a signed-in user's tap opens a goods
 * detail.
 */
package com.gallalia.wsp.shopsn.activity;

import static com.gallalia.wsp.shopsn.Net.row;
import static com.gallalia.wsp.shopsn.Net.started;
import static com.gallalia.wsp.shopsn.Net.text;
import static com.gallalia.wsp.shopsn.activity.ChannelHallsTest.detailOpened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gallalia.wsp.shopsn.Net;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** LatestPromotion, Electric and XianShi: the goods grids of the promotion channels, and their menu. */
@RunWith(RobolectricTestRunner.class)
public class PromotionListsTest {

    @Rule
    public final Net.Server server = new Net.Server();

    @Test
    public void theLatestPromotionShowsTheGoodsOfItsClassAndOpensThem() {
        // The extras choose what the grid lists: with classid "3" it must hold four goods, and
        // tapping the first must make detailOpened report 9.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LatestPromotionActivity.class)
                .putExtra("clothing", "衣服").putExtra("classid", "3");
        LatestPromotionActivity screen = Robolectric.buildActivity(LatestPromotionActivity.class, intent).setup().get();
        RecyclerView grid = screen.findViewById(R.id.electric_rlv);
        View first = row(grid, 0);
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals("黑色硒鼓 大容量", text(first, R.id.maybe_love_title));
        assertEquals("¥129.00", text(first, R.id.maybe_love_price));

        first.performClick();
        assertEquals(9, detailOpened());
    }

    @Test
    public void theKeywordChannelsShowTheirOwnGoodsAndSendAGuestToSignIn() {
        // MainActivity is built only to reach its eight-button grid; cells 4, 5 and 6 open the
        // channels whose titles are names[0], names[1] and names[2], so i = 2 taps cell 6 and
        // expects 螃蟹.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView cells = main.findViewById(R.id.eight_button_rlv);
        String[] names = {"海参", "龙虾", "螃蟹"};
        for (int i = 0; i < names.length; i++) {
            Intent intent = Net.opens(cells.getChildAt(4 + i).findViewById(R.id.ll_home_hot_sell), ElectricActivity.class);
            ElectricActivity screen = Robolectric.buildActivity(ElectricActivity.class, intent).setup().get();
            assertEquals(names[i], text(screen, R.id.title_tv));
            RecyclerView grid = screen.findViewById(R.id.electric_rlv);
            View first = row(grid, 0);
            assertEquals(2, grid.getAdapter().getItemCount());
            assertEquals(names[i], text(first, R.id.maybe_love_title));
            assertEquals(names[i], text(row(grid, 1), R.id.maybe_love_title));

            // No user is signed in here, so a tap on a goods cell must start LoginActivity, and
            // the assertNull checks that no other start is left queued after it.
            first.performClick();
            started(LoginActivity.class);
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }

    @Test
    public void theSecondCrabChannelOpensItsGoodsForASignedInUser() {
        // Signing in first is what lets the tap below open a goods detail instead of the sign-in
        // screen seen in the guest test above.
        Net.signIn(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElectricActivity.class)
                .putExtra("state", ElectricActivity.ELECTRIC_TWO + "");
        ElectricActivity screen = Robolectric.buildActivity(ElectricActivity.class, intent).setup().get();
        RecyclerView grid = screen.findViewById(R.id.electric_rlv);
        assertEquals("螃蟹", text(row(grid, 1), R.id.maybe_love_title));
        row(grid, 0).performClick();
        assertEquals(25, detailOpened());
    }

    @Test
    public void theFlashSaleShowsOneCountdownPerCellAndOpensTheSalePrice() {
        XianShiActivity screen = Robolectric.buildActivity(XianShiActivity.class).setup().get();
        assertEquals("限时抢购", text(screen, R.id.title_tv));
        RecyclerView grid = screen.findViewById(R.id.electric_rlv);
        View first = row(grid, 0);
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals("彩色激光打印机 双面", text(first, R.id.tv_shop_title));
        assertEquals("1699.00", text(first, R.id.limit_item_decimal));
        assertEquals("1899.00", text(first, R.id.limit_item_price));
        LinearLayout timer = first.findViewById(R.id.ll_parent1);
        // The countdown text needs at least three digits of days, then two digits each of hours,
        // minutes and seconds, for example 123天04时05分06秒.
        assertTrue(((TextView) timer.getChildAt(0)).getText().toString().matches("\\d{3,}天\\d\\d时\\d\\d分\\d\\d秒"));

        // The tap goes to limit_item_rl, not the cell root; the intent is only peeked, so it is
        // still queued when detailOpened reads it.
        first.findViewById(R.id.limit_item_rl).performClick();
        Intent detail = shadowOf(screen).peekNextStartedActivity();
        assertEquals(2, detailOpened());
        assertEquals("xianshi", detail.getStringExtra("xianshi"));
        assertEquals("1699.00", detail.getStringExtra("prices"));

        grid.getAdapter().bindViewHolder(grid.findViewHolderForAdapterPosition(0), 1); // a scroll reuses the cell
        // Rebinding the same holder to item 1 must leave exactly one countdown view in ll_parent1,
        // not add a second beside the old one.
        assertEquals(1, timer.getChildCount());
    }

    @Test
    public void theMenuLeadsHomeAndToTheMessages() {
        XianShiActivity screen = Robolectric.buildActivity(XianShiActivity.class).setup().get();
        // The menu is a PopupWindow, so it is fetched from the shadow application rather than from
        // the activity's views.
        screen.findViewById(R.id.iv_menu).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.ll_menu_home).performClick();
        started(MainActivity.class);
        // The home entry must both store toSorta as "1" and dismiss the popup, which the next
        // check confirms.
        assertEquals("1", SharedPreferencesUtils.getStringValue(screen, "toSorta", ""));
        assertTrue(!menu.isShowing());

        screen.findViewById(R.id.iv_menu).performClick();
        // A fresh popup is fetched because the first was dismissed by the home tap.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_menu_message).performClick();
        started(MessageActivity.class);

        // The screen closes through its own xianshi_back view, which must finish the activity.
        screen.findViewById(R.id.xianshi_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
