/*
 * Checks the account screens against a local shop server, with the user signed in before each
 * test. Navigation is verified by tapping views and reading the queue of started activities. The
 * shared menu is reached through the application's latest popup window, and the map tests set a
 * device location before the screen starts and clear it afterwards.
 */
package com.gallalia.wsp.shopsn.activity;

import static com.gallalia.wsp.shopsn.Net.confirm;
import static com.gallalia.wsp.shopsn.Net.leadsTo;
import static com.gallalia.wsp.shopsn.Net.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.gallalia.wsp.shopsn.Net;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The account hub, the More menu, the plain pages with the shared menu, the map and the logistics page. */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {

    @Rule
    public final Net.Server server = new Net.Server();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Net.signIn(context);
    }

    @After
    public void tearDown() {
        // setLocation is a static call, so the location set by the map tests is cleared after each
        // test to keep later tests from seeing it.
        LocationClient.setLocation(null);
    }

    @Test
    public void theAccountHubOpensItsPages() {
        Activity hub = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        // Each leadsTo consumes one started intent, so the taps are checked in this order.
        leadsTo(hub, R.id.ll_person_info, PersonInfoActivity.class);
        leadsTo(hub, R.id.ll_company_location, CompanyLocationActivity.class);
        leadsTo(hub, R.id.ll_company_info, CompanyInfoActivity.class);
        leadsTo(hub, R.id.ll_change_password, ChangePasswordActivity.class);
    }

    @Test
    public void moreOpensItsPagesAndSignsOut() {
        Activity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        leadsTo(more, R.id.rl_setting, SettingActivity.class);
        leadsTo(more, R.id.rl_account_binding, BindingAccountActivity.class);
        leadsTo(more, R.id.rl_about, AboutActivity.class);
        leadsTo(more, R.id.tv_exit, MainActivity.class);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertTrue(more.isFinishing());
        // The read passes null as its default and still gets an empty string back, so sign-out
        // overwrites these values with empty strings rather than removing them.
        assertEquals("", SharedPreferencesUtils.getStringValue(context, "appUserId", null));
        assertEquals("", SharedPreferencesUtils.getStringValue(context, "appToken", null));
    }

    @Test
    public void everyPageGoesBackAndOpensTheMenu() {
        Class<?>[] pages = {AccountManagerActivity.class, MoreActivity.class, SettingActivity.class,
                AboutActivity.class, CompanyInfoActivity.class, CompanyLocationActivity.class,
                ChangePasswordActivity.class, PersonInfoActivity.class, ReceiveAdderssActivity.class,
                AddressActivity.class};
        for (Class<?> page : pages) {
            Intent intent = new Intent(context, page).putExtra("parent", "11");
            Activity a = Robolectric.buildActivity(page.asSubclass(Activity.class), intent).setup().get();
            // The address list's menu button has a different id from the other pages'.
            int anchor = page == AddressActivity.class ? R.id.iv_menu : R.id.rl_menu;
            // Resetting the preference first means the check below proves the home item wrote 1.
            SharedPreferencesUtils.setStringValue(context, "toSorta", "");
            a.findViewById(anchor).performClick();
            // The shared menu is a popup window, so its items are found in its content view, not
            // in the activity.
            menu().getContentView().findViewById(R.id.ll_menu_home).performClick();
            assertEquals(page.getName(), MainActivity.class.getName(),
                    shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            assertEquals("1", SharedPreferencesUtils.getStringValue(context, "toSorta", ""));
            a.findViewById(anchor).performClick();
            menu().getContentView().findViewById(R.id.ll_menu_message).performClick();
            started(MessageActivity.class);
            a.findViewById(R.id.iv_back).performClick();
            assertTrue(page.getName(), a.isFinishing());
        }
        // The company details arrive over the network, so the test waits for a log line under tag
        // aa that starts with the company-info label and holds the seeded company's name.
        Net.await(() -> ShadowLog.getLogsForTag("aa").stream()
                .anyMatch(l -> l.msg.startsWith("企业资料") && l.msg.contains("深圳博远科技有限公司")));
    }

    private static PopupWindow menu() {
        // Only the most recent popup is returned, which is the menu the anchor tap just opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void theMapShowsTheDevicesLocation() {
        LocationClient.setLocation(new BDLocation(22.54, 113.95, "广东省深圳市南山区科技园"));
        Activity map = Robolectric.buildActivity(CompanyLocationActivity.class).setup().get();
        MapView view = map.findViewById(R.id.bmapView);
        // The tap is repeated on every pass until the map holds exactly one child, the address
        // bubble, since the fix arrives asynchronously.
        Net.await(() -> {
            view.performClick();
            return view.getChildCount() == 1;
        });
        Button bubble = (Button) view.getChildAt(0);
        assertEquals("广东省深圳市南山区科技园", bubble.getText().toString());
        bubble.performClick();
        assertEquals(0, view.getChildCount());
    }

    @Test
    public void closingTheMapBeforeItsFirstFixStopsTheLocation() {
        LocationClient.setLocation(new BDLocation(22.54, 113.95, "广东省深圳市南山区科技园"));
        // Only create runs, so the screen is destroyed before it is ever started or resumed.
        ActivityController<CompanyLocationActivity> map = Robolectric.buildActivity(CompanyLocationActivity.class).create();
        map.destroy();
        // Idling after destroy runs any location work still queued; the test passes only if that
        // work does not throw on the destroyed screen.
        ShadowLooper.idleMainLooper();
        assertTrue(map.get().isDestroyed());
    }

    @Test
    public void theLogisticsPageLoadsAndCallsTheCourier() {
        // The address extra has spaces, an ampersand and a hash, so the loaded URL shows how the
        // page builds its query.
        Intent intent = new Intent(context, AddressWebActivity.class).putExtra("addressdetail", "广东省 深圳市 南山区 A&B 大厦 #501")
                .putExtra("orderid", "201801010001").putExtra("callphone", "13600000000").putExtra("callname", "王师傅");
        Activity web = Robolectric.buildActivity(AddressWebActivity.class, intent).setup().get();
        Uri page = Uri.parse(shadowOf((WebView) web.findViewById(R.id.address_webview)).getLastLoadedUrl());
        assertEquals("http://api.example/kdhtml5/position.html", page.buildUpon().clearQuery().toString());
        // The spaces are stripped, and the ampersand and hash survive getQueryParameter's
        // decoding, so the page encoded them rather than letting them cut the query short.
        assertEquals("广东省深圳市南山区A&B大厦#501", page.getQueryParameter("address"));
        assertEquals("201801010001", page.getQueryParameter("orderid"));

        web.findViewById(R.id.address_web_call).performClick();
        // The call button asks first; confirming starts the dialer with the callphone extra as a
        // tel: URI.
        confirm();
        Intent dial = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13600000000", dial.getDataString());

        web.findViewById(R.id.iv_back).performClick();
        assertTrue(web.isFinishing());
    }
}
