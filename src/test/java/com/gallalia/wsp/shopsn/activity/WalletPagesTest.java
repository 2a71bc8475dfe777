/*
 * Opens each wallet and service page under Robolectric with a signed-in user and checks its links,
 * its quick menu and its back view. open builds a page through setup() and returns it, and leadsTo
 * checks the start caused by one tapped view. The menu check reads a single preference, toSorta,
 * that every page writes, so the loop clears it after each page to keep the next page's check
 * meaningful.
 */
package com.gallalia.wsp.shopsn.activity;

import static com.gallalia.wsp.shopsn.Net.leadsTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.gallalia.wsp.shopsn.Net;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The wallet and service pages: MyWallet, SpecialBusiness and VipUser lead on; MyBill, Recharge,
 * Withdrawals, FinancialCenter, JoinApply, EnterpriseGroup, PurchaseRequisition, PrinterRental,
 * VipUserApply and BuyCoupon open, their quick menus lead home and to the messages, back closes them.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletPagesTest {

    @Rule
    public final Net.Server server = new Net.Server();

    @Before
    public void setUp() {
        Net.signIn(RuntimeEnvironment.getApplication());
    }

    /**
     * Each page goes through the full setup(), so its views and click handlers are in place before
     * any tap.
     */
    private static Activity open(Class<? extends Activity> page) {
        return Robolectric.buildActivity(page).setup().get();
    }

    @Test
    public void theHubsLeadToTheirPages() {
        Activity wallet = open(MyWalletActivity.class);
        leadsTo(wallet, R.id.tv_withdraw_deposit, WithdrawalsActivity.class);
        leadsTo(wallet, R.id.tv_recharge, RechargeActivity.class);
        leadsTo(wallet, R.id.ll_my_integral, MyIntegralActivity.class);
        leadsTo(wallet, R.id.ll_my_coupons, MyCouponActivity.class);
        Activity special = open(SpecialBusinessActivity.class);
        leadsTo(special, R.id.special_group_rl, EnterpriseGroupActivity.class);
        leadsTo(special, R.id.rl_feature_buying_leads, PurchaseRequisitionActivity.class);
        leadsTo(special, R.id.rl_join_apply, JoinApplyActivity.class);
        leadsTo(special, R.id.rl_printer_rent, PrinterRentalActivity.class);
        Activity vip = open(VipUserActivity.class);
        leadsTo(vip, R.id.tv_apply, VipUserApplyActivity.class);
        // On the VIP page, tv_apply and tv_confirm must both lead to the same apply page.
        leadsTo(vip, R.id.tv_confirm, VipUserApplyActivity.class);
    }

    @Test
    public void thePagesOpenTheirQuickMenuLeadsHomeAndToTheMessagesAndBackCloses() {
        Class<?>[] pages = {MyBillActivity.class, RechargeActivity.class, WithdrawalsActivity.class,
                FinancialCenterActivity.class, JoinApplyActivity.class, EnterpriseGroupActivity.class,
                PurchaseRequisitionActivity.class, PrinterRentalActivity.class, MyWalletActivity.class,
                SpecialBusinessActivity.class, VipUserApplyActivity.class, VipUserActivity.class};
        for (Class<?> page : pages) {
            Activity screen = open(page.asSubclass(Activity.class));
            // Pages name their menu view either iv_menu or rl_menu; a page with neither skips the
            // menu checks and only has its back view tested.
            int anchor = screen.findViewById(R.id.iv_menu) != null ? R.id.iv_menu : R.id.rl_menu;
            if (screen.findViewById(anchor) != null) {
                screen.findViewById(anchor).performClick();
                shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                        .findViewById(R.id.ll_menu_home).performClick();
                // The page's simple name is the failure message, so a failing step of the loop
                // says which page broke.
                assertEquals(page.getSimpleName(), MainActivity.class.getName(),
                        shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
                assertEquals("1", SharedPreferencesUtils.getStringValue(screen, "toSorta", ""));
                // Reset so that the next page must write "1" again for its own check to pass.
                SharedPreferencesUtils.setStringValue(screen, "toSorta", "");
                // The menu is opened again for the message entry, and the popup is fetched anew as
                // the latest one.
                screen.findViewById(anchor).performClick();
                shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                        .findViewById(R.id.ll_menu_message).performClick();
                assertEquals(page.getSimpleName(), MessageActivity.class.getName(),
                        shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            }
            screen.findViewById(R.id.iv_back).performClick();
            assertTrue(page.getSimpleName(), screen.isFinishing());
        }
        // BuyCouponActivity closes through tv_back instead of iv_back, so it is checked outside
        // the loop.
        Activity buyCoupon = open(BuyCouponActivity.class);
        buyCoupon.findViewById(R.id.tv_back).performClick();
        assertTrue(buyCoupon.isFinishing());
    }
}
