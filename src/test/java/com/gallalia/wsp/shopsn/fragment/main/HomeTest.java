/*
 * Exercises the home screen hosted by MainActivity: its top bar, the eight-button grid, the
 * section links and adverts, the brand list, the notice-bar thread, the coupon claim and the scan
 * flow. openHome builds MainActivity and waits until the home's network data has landed, shown by
 * an adapter on phone_rlv_two and eight children in home_brand_rlv, so the taps meet loaded data.
 * To check that links without data open nothing, tests change the shop's data through Store, stop
 * the Net.Server rule's server, or point the HTTP proxy port at a local NanoHTTPD that answers
 * every call with an error. Starts are checked through opens and through the shadow application's
 * queue of started activities.
 */
package com.gallalia.wsp.shopsn.fragment.main;

import static com.gallalia.wsp.shopsn.Net.opens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.gallalia.wsp.shopsn.Net;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.activity.BrandDetailActivity;
import com.gallalia.wsp.shopsn.activity.BrandMuseumActivity;
import com.gallalia.wsp.shopsn.activity.CampWebActivity;
import com.gallalia.wsp.shopsn.activity.DianPuActivity;
import com.gallalia.wsp.shopsn.activity.ElectricActivity;
import com.gallalia.wsp.shopsn.activity.ExchangeGoodsActivity;
import com.gallalia.wsp.shopsn.activity.HomeSearchActivity;
import com.gallalia.wsp.shopsn.activity.LatestPromotionActivity;
import com.gallalia.wsp.shopsn.activity.LoginActivity;
import com.gallalia.wsp.shopsn.activity.MainActivity;
import com.gallalia.wsp.shopsn.activity.MessageActivity;
import com.gallalia.wsp.shopsn.activity.NoticeActivity;
import com.gallalia.wsp.shopsn.activity.PoopClearanceActivity;
import com.gallalia.wsp.shopsn.activity.XianShiActivity;
import com.gallalia.wsp.shopsn.utils.okhttp.other.OkHttpUtils;
import com.gallalia.wsp.shopsn.zxing.CaptureActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import fi.iki.elonen.NanoHTTPD;
import okhttp3.Dispatcher;

import shopserver.Store;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Rule
    public final Net.Server server = new Net.Server();
    private MainActivity main;

    /**
     * Both conditions must hold before a test goes on: the grid adapter and all eight brand rows
     * come from separate answers.
     */
    private void openHome() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Net.await(() -> ((RecyclerView) main.findViewById(R.id.phone_rlv_two)).getAdapter() != null
                && ((RecyclerView) main.findViewById(R.id.home_brand_rlv)).getChildCount() == 8);
    }

    @Test
    public void theBarTheGridAndTheLinksOpenTheirScreens() {
        openHome();
        // With no user signed in, the login text shows and the scan icon is hidden; the scan test
        // checks the reverse.
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_login_tv).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.home_saoyisao_iv).getVisibility());
        opens(main, R.id.home_login_tv, LoginActivity.class);
        assertEquals("home", opens(main, R.id.title_search_rl, HomeSearchActivity.class).getStringExtra("goods_list_type"));
        opens(main, R.id.home_message_iv, MessageActivity.class);
        opens(main, R.id.notice_linear, NoticeActivity.class);

        RecyclerView grid = main.findViewById(R.id.eight_button_rlv);
        // Cells 0 to 3 open fixed screens; cells 4 to 6 all open ElectricActivity and differ only
        // by the state extra, i - 4, so cell 5 sends "1".
        Class<?>[] cells = {DianPuActivity.class, ExchangeGoodsActivity.class, XianShiActivity.class, BrandMuseumActivity.class};
        for (int i = 0; i < cells.length; i++) {
            opens(grid.getChildAt(i).findViewById(R.id.ll_home_hot_sell), cells[i]);
        }
        for (int i = 4; i < 7; i++) {
            Intent channel = opens(grid.getChildAt(i).findViewById(R.id.ll_home_hot_sell), ElectricActivity.class);
            assertEquals(String.valueOf(i - 4), channel.getStringExtra("state"));
        }

        Intent latest = opens(main, R.id.latest_promotions_ll, LatestPromotionActivity.class);
        // The latest-promotions entry passes class 1 with its label; phone_ll_one reuses
        // LatestPromotionActivity with class 4.
        assertEquals("1", latest.getStringExtra("classid"));
        assertEquals("衣服", latest.getStringExtra("clothing"));
        assertEquals("4", opens(main, R.id.phone_ll_one, LatestPromotionActivity.class).getStringExtra("classid"));
        opens(main, R.id.poop_clear_ll, PoopClearanceActivity.class);
        opens(main, R.id.brand_ll, BrandMuseumActivity.class);
        opens(main, R.id.integral_ll, ExchangeGoodsActivity.class);
        // each section's header opens the channel of the grid's cell of the same name
        assertEquals("0", opens(main, R.id.electric_ll, ElectricActivity.class).getStringExtra("state"));
        assertEquals("1", opens(main, R.id.phone_ll, ElectricActivity.class).getStringExtra("state"));
        assertEquals("2", opens(main, R.id.computer_ll, ElectricActivity.class).getStringExtra("state"));
    }

    @Test
    public void withoutTheirDataTheSectionLinksOpenNothing() throws IOException {
        // three adverts: the images past them open nothing
        for (String advert : new String[]{"7", "8", "9"}) {
            Store.delete("adverts", "adv_id", advert);
        }
        openHome();
        // brand_long_icon shows an advert that was not deleted, so its picture appearing means the
        // advert call has answered and the taps below meet loaded data rather than a call still
        // under way.
        Net.await(() -> ((ImageView) main.findViewById(R.id.brand_long_icon)).getDrawable() != null);
        for (int link : new int[]{R.id.electric_img, R.id.phone_img, R.id.computer_img, R.id.phone_img_one, R.id.phone_img_two}) {
            main.findViewById(link).performClick();
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        int[] links = {R.id.latest_promotions_ll, R.id.phone_ll_one, R.id.home_latest_promotions_img, R.id.poop_img,
                R.id.brand_long_icon, R.id.electric_img, R.id.phone_img, R.id.computer_img, R.id.phone_img_one, R.id.phone_img_two};
        // With the server stopped every call fails, so a new home has no data and none of the ten
        // links may start anything.
        server.stop();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int link : links) {
            main.findViewById(link).performClick();
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // a shop that refuses every call
        AtomicBoolean advertsAsked = new AtomicBoolean();
        // Port 0 lets the system pick a free port, which is read back through getListeningPort.
        NanoHTTPD refusing = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                // A query with getPlatformAdvPositionDetail marks the advert call, so the wait
                // below knows that call reached this server.
                if (String.valueOf(session.getQueryParameterString()).contains("getPlatformAdvPositionDetail")) {
                    advertsAsked.set(true);
                }
                return newFixedLengthResponse("{\"code\":-1,\"message\":\"系统繁忙\",\"data\":{}}");
            }
        };
        refusing.start();
        // Setting http.proxyPort to the refusing server's port is what makes advertsAsked become
        // true, so the new home's calls are answered here.
        System.setProperty("http.proxyPort", String.valueOf(refusing.getListeningPort()));
        try {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
            // Waiting for both the advert call and an idle OkHttp dispatcher, then idling the main
            // looper, lets every error answer reach its callback before the taps.
            Net.await(() -> advertsAsked.get() && calls.runningCallsCount() == 0);
            ShadowLooper.idleMainLooper();
            for (int link : links) {
                main.findViewById(link).performClick();
            }
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            refusing.stop();
        }
    }

    @Test
    public void theNoticeBarStopsTurningOnceTheHomeIsGone() {
        // Threads alive before the home starts are recorded, so only new threads of the
        // Home$myThread class are collected.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Set<Thread> turning = new HashSet<>();
        Net.await(() -> {
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (!before.contains(t) && t.getClass().getName().endsWith("Home$myThread")) {
                    turning.add(t);
                }
            }
            return !turning.isEmpty();
        });
        // Pausing, stopping and destroying the activity must end every collected thread; the await
        // fails the test if one stays alive.
        controller.pause().stop().destroy();
        Net.await(() -> turning.stream().noneMatch(Thread::isAlive));
    }

    @Test
    public void advertsShowThePictureOfThePageTheyOpenAndBrandsOpenTheirs() throws Exception {
        openHome();
        Net.await(() -> ((ImageView) main.findViewById(R.id.phone_img_two)).getDrawable() != null);
        // the section adverts are ap_id 1170's, topics 4 to 9; the two last images show its 4th and 5th again
        int[] adverts = {R.id.home_latest_promotions_img, R.id.poop_img, R.id.brand_long_icon, R.id.electric_img,
                R.id.phone_img, R.id.computer_img, R.id.phone_img_one, R.id.phone_img_two};
        int[] topics = {4, 5, 6, 7, 8, 9, 7, 8};
        for (int i = 0; i < adverts.length; i++) {
            // For i = 6, topics[6] = 7: phone_img_one must show 1170_4.png and open topic/7.html,
            // the same pair as electric_img.
            assertEquals("http://shop.example/upload/adv/1170_" + (topics[i] - 3) + ".png", Net.imageUrl((ImageView) main.findViewById(adverts[i])));
            assertEquals("http://shop.example/topic/" + topics[i] + ".html",
                    opens(main, adverts[i], CampWebActivity.class).getStringExtra("camp_webview"));
        }

        RecyclerView brands = main.findViewById(R.id.home_brand_rlv);
        // The third brand row must pass id 12, its title and nums 1 to BrandDetailActivity.
        Intent brand = opens(brands.getChildAt(2), BrandDetailActivity.class);
        assertEquals(12, brand.getIntExtra("id", 0));
        assertEquals("迪朗", brand.getStringExtra("title"));
        assertEquals(1, brand.getIntExtra("nums", 0));
    }

    @Test
    public void theCouponButtonClaimsTheHomeCouponsOnce() {
        Net.signIn(RuntimeEnvironment.getApplication());
        openHome();
        // Counting before the tap lets the wait detect the claim however many coupons uid 1
        // already holds.
        int before = Store.where("member_coupons", "uid", "1").size();
        main.findViewById(R.id.coupon_button).performClick();
        Net.await(() -> Store.where("member_coupons", "uid", "1").size() > before);
        // A successful claim must hide the coupon bar and show the notice bar in its place.
        assertEquals(View.GONE, main.findViewById(R.id.coupon_linear).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.notice_linear).getVisibility());

        // A second tap must bring the already-claimed toast instead of adding rows.
        main.findViewById(R.id.coupon_button).performClick();
        Net.await(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void scanAsksForTheCameraThenOpensTheScannedLink() {
        Net.signIn(RuntimeEnvironment.getApplication());
        // Mounted storage is set before the home opens, together with the sign-in that shows the
        // scan icon.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        openHome();
        assertEquals(View.GONE, main.findViewById(R.id.home_login_tv).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_saoyisao_iv).getVisibility());

        main.findViewById(R.id.home_saoyisao_iv).performClick();
        // Robolectric records the runtime permission request as an activity started for result;
        // answering it with both permissions granted lets the scan go on.
        IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
        String[] wanted = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(wanted);
        Intent granted = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, wanted)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                        new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(main).receiveResult(ask.intent, Activity.RESULT_OK, granted);

        IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // CaptureActivity's answer carries the scanned text under "result"; after the main looper
        // runs, the home must open it as an ACTION_VIEW link.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "http://shop.example/goods/5"));
        ShadowLooper.idleMainLooper();
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://shop.example/goods/5", link.getDataString());
    }
}
