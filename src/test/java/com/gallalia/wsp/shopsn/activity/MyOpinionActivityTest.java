/*
 * Checks the signed-in list of commented goods against the test server, and the no-data toast
 * shown when the server is stopped. Rows are bound through Net.bound, and their title, price and
 * image address are compared with goods 13, the newest entry.
 */
package com.gallalia.wsp.shopsn.activity;

import static com.gallalia.wsp.shopsn.Net.bound;
import static com.gallalia.wsp.shopsn.Net.started;
import static com.gallalia.wsp.shopsn.Net.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gallalia.wsp.shopsn.Net;
import com.gallalia.wsp.shopsn.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyOpinionActivityTest {

    @Rule
    public final Net.Server server = new Net.Server();

    @Before
    public void setUp() {
        Net.signIn(RuntimeEnvironment.getApplication());
    }

    @Test
    public void listsTheCommentedGoodsNewestFirstAndOpensOne() throws Exception {
        MyOpinionActivity activity = Robolectric.buildActivity(MyOpinionActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rlv_my_comment);
        Net.await(() -> list.getAdapter() != null);
        // Four commented goods are expected, with position 0 holding the newest.
        assertEquals(4, list.getAdapter().getItemCount());
        View first = bound(list, 0);
        assertEquals("智能电饭煲 4L", text(first, R.id.home_search_data_item_title));
        assertEquals("249.00", text(first, R.id.home_search_data_item_price));
        // The image address is the shop's upload path for goods 13.
        assertEquals("http://b2b2c.shop.example/upload/goods/13.png", Net.imageUrl(first.findViewById(R.id.home_search_data_item_icon)));

        // Clicking the row opens the details of goods 13 with come set to "hotSell".
        first.findViewById(R.id.search_item_ll).performClick();
        Intent goods = started(GoodsDetailsActivity.class);
        assertEquals(13, goods.getExtras().getInt("goodsId", -1));
        assertEquals("hotSell", goods.getStringExtra("come"));
    }

    @Test
    public void anUnreachableServerSaysThereIsNoData() {
        // With the server stopped, the list request fails and the no-data toast is awaited.
        server.stop();
        Robolectric.buildActivity(MyOpinionActivity.class).setup();
        Net.await(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
    }
}
