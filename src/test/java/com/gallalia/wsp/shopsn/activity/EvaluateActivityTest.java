/*
 * Tests the review form reached from an order's detail screen. open() sets order 4's status to 3
 * in Store, so the detail screen offers 马上评价. It taps that button and builds EvaluateActivity from
 * the intent the detail screen started, which carries the order's goods ids joined by '-'. One
 * test submits a bad rating with a padded comment, then checks that Store holds one trimmed
 * comment per goods and that the order is marked evaluated. The other checks that a blank comment
 * is refused before anything is sent.
 */
package com.gallalia.wsp.shopsn.activity;

import static com.gallalia.wsp.shopsn.Net.text;
import static com.gallalia.wsp.shopsn.Net.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.gallalia.wsp.shopsn.Net;
import com.gallalia.wsp.shopsn.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.Store;

@RunWith(RobolectricTestRunner.class)
public class EvaluateActivityTest {

    @Rule
    public final Net.Server server = new Net.Server();

    @Before
    public void setUp() {
        Net.signIn(RuntimeEnvironment.getApplication());
    }

    /** Opens the form from the detail of a received order of three goods, as 马上评价 does. */
    private EvaluateActivity open() {
        Store.find("orders", "order_id", "4").addProperty("order_status", 3);
        OrderDetailActivity detail = OrderDetailActivityTest.open("4");
        assertEquals("马上评价", text(detail, R.id.order_detail_get_tv));
        detail.findViewById(R.id.order_detail_get_tv).performClick();
        // The detail screen started the form, so the intent is read from the application shadow's
        // queue of started activities.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("5-6-8", intent.getStringExtra("order_goods_id"));
        return Robolectric.buildActivity(EvaluateActivity.class, intent).setup().get();
    }

    @Test
    public void ratesAndCommentsEveryGoodsOfTheOrder() {
        EvaluateActivity form = open();
        // Tapping "bad" selects the bad label and deselects the good one, so only one rating is
        // chosen at a time.
        form.findViewById(R.id.item_bad).performClick();
        assertTrue(form.findViewById(R.id.item_bad_text).isSelected());
        assertFalse(form.findViewById(R.id.item_good_text).isSelected());
        type(form, R.id.item_comment, " 发货有点慢 ");
        form.findViewById(R.id.evaluate_commit_tv).performClick();

        // Submitting is asynchronous, so the form finishing marks the point when the server has
        // answered.
        Net.await(form::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // Counts the stored comments for order 4. Each must carry the trimmed text and score 1,
        // which is the score for the bad rating.
        int found = 0;
        for (JsonElement e : Store.where("comments", "order_id", "4")) {
            JsonObject c = e.getAsJsonObject();
            assertEquals("发货有点慢", c.get("content").getAsString());
            assertEquals(1, c.get("score").getAsInt());
            found++;
        }
        assertEquals(3, found);
        assertEquals(1, Store.find("orders", "order_id", "4").get("is_evaluate").getAsInt());
    }

    @Test
    public void aBlankCommentIsNotSent() {
        EvaluateActivity form = open();
        // A comment of spaces only counts as blank. The form shows a toast, stays open, and stores
        // no comment rows.
        type(form, R.id.item_comment, "   ");
        form.findViewById(R.id.evaluate_commit_tv).performClick();
        assertEquals("请填写评论内容", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertEquals(0, Store.where("comments", "order_id", "4").size());
    }
}
