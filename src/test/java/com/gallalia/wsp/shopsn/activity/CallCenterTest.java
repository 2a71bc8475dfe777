/*
 * Exercises the help centre and the screens it leads to: help articles, the after-sale hotline and
 * the customer-service login that opens the chat. The notice at the top is a TextSwitcher turned
 * by a thread of the activity's nested myThread class. noticeTickers finds those threads by class
 * name, so one test can check that leaving the screen ends the thread it started. Content comes
 * from the Net.Server rule and is waited for before assertions.
 */
package com.gallalia.wsp.shopsn.activity;

import static com.gallalia.wsp.shopsn.Net.confirm;
import static com.gallalia.wsp.shopsn.Net.row;
import static com.gallalia.wsp.shopsn.Net.started;
import static com.gallalia.wsp.shopsn.Net.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.gallalia.wsp.shopsn.Net;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.huanxin_kefu.KefuLoginActivity;
import com.hyphenate.helpdesk.easeui.ui.ChatActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;

/** CallCenter, ArcitleDetail and KefuLogin: notice, help articles, hotline and customer service. */
@RunWith(RobolectricTestRunner.class)
public class CallCenterTest {

    @Rule
    public final Net.Server server = new Net.Server();

    @Test
    public void theHelpCentreShowsTheNoticeAndOpensAnArticle() {
        CallCenterActivity center = Robolectric.buildActivity(CallCenterActivity.class).setup().get();
        TextSwitcher notice = center.findViewById(R.id.ts_jd_notice);
        // Waits until the switcher's current view shows the served notice text.
        Net.await(() -> notice.getCurrentView() != null
                && "新用户注册即送优惠券".equals(((TextView) notice.getCurrentView()).getText().toString()));
        RecyclerView classes = center.findViewById(R.id.artical_rlv);
        View first = row(classes, 0);
        assertEquals(4, classes.getAdapter().getItemCount());
        assertEquals("购物指南", text(first, R.id.sort_name));
        // Each class row holds a nested list of articles; its second entry opens
        // ArcitleDetailActivity.
        View sub = row(first.findViewById(R.id.sort_item_rlv), 1);
        assertEquals("购物流程", text(sub, R.id.son_name));
        sub.performClick();
        Intent next = started(ArcitleDetailActivity.class);

        ArcitleDetailActivity article = Robolectric.buildActivity(ArcitleDetailActivity.class, next).setup().get();
        // The article body loads asynchronously, and trim drops whitespace around the rendered
        // text before the compare.
        Net.await(() -> text(article, R.id.content).length() > 0);
        assertEquals("选择商品→加入购物车→确认订单→选择支付方式→付款成功后等待发货。",
                text(article, R.id.content).trim());
        article.findViewById(R.id.iv_back).performClick();
        assertTrue(article.isFinishing());
    }

    /** The threads that turn the help centre's notices. */
    private static Set<Thread> noticeTickers() {
        // Matching on the class-name suffix needs no access to the nested class. Only threads
        // alive at the moment of the call are seen.
        Set<Thread> tickers = new HashSet<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().endsWith("CallCenterActivity$myThread")) {
                tickers.add(t);
            }
        }
        return tickers;
    }

    @Test
    public void leavingTheHelpCentreStopsItsNotice() {
        // Threads from earlier screens may still be running, so those present beforehand are
        // removed; exactly one new ticker must remain.
        Set<Thread> before = noticeTickers();
        ActivityController<CallCenterActivity> center = Robolectric.buildActivity(CallCenterActivity.class).setup();
        TextSwitcher notice = center.get().findViewById(R.id.ts_jd_notice);
        Net.await(() -> notice.getCurrentView() != null && ((TextView) notice.getCurrentView()).getText().length() > 0);
        Set<Thread> ticker = noticeTickers();
        ticker.removeAll(before);
        assertEquals(1, ticker.size());

        center.get().findViewById(R.id.iv_back).performClick();
        // The back click only asks the activity to finish; the controller then drives pause, stop
        // and destroy.
        center.pause().stop().destroy();
        // The wait fails if the ticker thread is still alive after the screen is destroyed.
        Net.await(() -> !ticker.iterator().next().isAlive());
    }

    @Test
    public void theAfterSaleRowOffersToDialTheHotline() {
        CallCenterActivity center = Robolectric.buildActivity(CallCenterActivity.class).setup().get();
        center.findViewById(R.id.ll_call_center_after_sale).performClick();
        // Confirming the dialog starts ACTION_DIAL, which opens the dialer with the hotline number
        // rather than placing the call.
        confirm();
        Intent dial = shadowOf(center).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    @Test
    public void customerServiceSignsTheShopperInAndOpensTheChat() {
        // Customer service needs a signed-in shopper. The login screen starts ChatActivity with
        // the agent info extra and finishes itself.
        Net.signIn(RuntimeEnvironment.getApplication());
        CallCenterActivity center = Robolectric.buildActivity(CallCenterActivity.class).setup().get();
        center.findViewById(R.id.rl_menu).performClick();
        Intent next = started(KefuLoginActivity.class);

        KefuLoginActivity login = Robolectric.buildActivity(KefuLoginActivity.class, next).setup().get();
        Intent chat = started(ChatActivity.class);
        assertEquals("蔬菜联盟客服", chat.getStringExtra("extra_agent_info"));
        assertTrue(login.isFinishing());
    }
}
