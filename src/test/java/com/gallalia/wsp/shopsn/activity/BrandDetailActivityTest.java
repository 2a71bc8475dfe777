/*
 * Checks BrandDetailActivity in two modes and BrandListActivity, all fed by the Net.Server rule.
 * In shop mode it shows the shop's header and goods; in brand mode the header is hidden and the
 * goods can be sorted by price or sales. Lists fill asynchronously, so loaded() waits for an
 * adapter and then lays the RecyclerView out at phone size, which gives getChildAt real rows;
 * title() reads one text from such a row. A goods tap is checked through the GoodsDetailsActivity
 * Intent it starts, using its goodsId and come extras.
 */
package com.gallalia.wsp.shopsn.activity;

import static com.gallalia.wsp.shopsn.Net.layout;
import static com.gallalia.wsp.shopsn.Net.started;
import static com.gallalia.wsp.shopsn.Net.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gallalia.wsp.shopsn.Net;
import com.gallalia.wsp.shopsn.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.Store;

/** BrandDetailActivity (a shop's or a brand's goods) and BrandListActivity (a brand's goods). */
@RunWith(RobolectricTestRunner.class)
public class BrandDetailActivityTest {

    @Rule
    public final Net.Server server = new Net.Server();

    /**
     * The adapter is set only once the reply arrives. Laying the list out at 1080x1920 afterwards
     * creates the child views the assertions read.
     */
    private static RecyclerView loaded(View list) {
        RecyclerView rv = (RecyclerView) list;
        Net.await(() -> rv.getAdapter() != null);
        return layout(rv, 1080, 1920);
    }

    /**
     * The index is a laid-out child, not an adapter position, so only rows that fit in the
     * 1920-pixel layout can be reached.
     */
    private static String title(RecyclerView rv, int row, int id) {
        return text(rv.getChildAt(row), id);
    }

    @Test
    public void aShopShowsItsHeaderAndGoodsThatOpenTheirDetails() {
        // An id and a title with no sort or nums extras open the shop view, header included.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandDetailActivity.class);
        intent.putExtra("id", 1);
        intent.putExtra("title", "博文办公旗舰店");
        BrandDetailActivity activity = Robolectric.buildActivity(BrandDetailActivity.class, intent).setup().get();
        RecyclerView goods = loaded(activity.findViewById(R.id.brand_rlv));
        // The header text is filled asynchronously, so the test waits for brand_title to be
        // non-empty before reading the header fields.
        Net.await(() -> ((TextView) activity.findViewById(R.id.brand_title)).length() > 0);
        assertEquals("博文办公旗舰店", text(activity, R.id.brand_detail_title));
        assertEquals("办公设备与文具一站式采购", text(activity, R.id.brand_description));
        assertEquals(3, goods.getAdapter().getItemCount());
        assertEquals("黑白激光打印机 A4", title(goods, 0, R.id.googds_title));
        assertEquals("¥899.00", title(goods, 0, R.id.goods_price));

        goods.getChildAt(0).performClick();
        Intent next = started(GoodsDetailsActivity.class);
        // goodsId is read as an int, so 0 here would mean the extra was missing.
        assertEquals(1, next.getIntExtra("goodsId", 0));
        assertEquals("hotSell", next.getStringExtra("come"));

        activity.findViewById(R.id.shop_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aBrandHidesTheShopHeaderAndSortsByPriceAndSales() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandDetailActivity.class);
        // The sort and nums extras select brand mode: the shop header block is GONE and the
        // brand's six goods are listed.
        intent.putExtra("id", 11);
        intent.putExtra("sort", "2");
        intent.putExtra("nums", 1);
        intent.putExtra("title", "彩印");
        BrandDetailActivity activity = Robolectric.buildActivity(BrandDetailActivity.class, intent).setup().get();
        RecyclerView goods = loaded(activity.findViewById(R.id.brand_rlv));
        assertEquals(View.GONE, activity.findViewById(R.id.brand_detail_relate).getVisibility());
        assertEquals(6, goods.getAdapter().getItemCount());

        // Each sort tap reloads the list, so loaded(goods) lays it out again before the first row
        // is read. A second price tap puts different goods first, showing that it reverses the
        // order; the sales tab then orders by volume.
        activity.findViewById(R.id.search_price_linear).performClick();
        assertEquals("彩色激光打印机 双面", title(loaded(goods), 0, R.id.googds_title));
        activity.findViewById(R.id.search_price_linear).performClick();
        assertEquals("黑色硒鼓 大容量", title(loaded(goods), 0, R.id.googds_title));
        activity.findViewById(R.id.search_sales_volume_ll).performClick();
        assertEquals("彩色硒鼓 四色套装", title(loaded(goods), 0, R.id.googds_title));
    }

    @Test
    public void theSortTabsWaitForTheGoods() {
        // With the server stopped no goods arrive. Tapping both sort tabs must not throw, and the
        // list must still have no adapter.
        server.stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandDetailActivity.class);
        intent.putExtra("id", 11);
        intent.putExtra("nums", 1);
        BrandDetailActivity activity = Robolectric.buildActivity(BrandDetailActivity.class, intent).setup().get();
        activity.findViewById(R.id.search_price_linear).performClick();
        activity.findViewById(R.id.search_sales_volume_ll).performClick();
        assertNull(((RecyclerView) activity.findViewById(R.id.brand_rlv)).getAdapter());
    }

    @Test
    public void aBrandListOpensTheGoodsDetailsAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandListActivity.class);
        intent.putExtra("brand_id", 11);
        // BrandListActivity reads the brand from brand_id and lists the same six goods as brand
        // mode.
        BrandListActivity activity = Robolectric.buildActivity(BrandListActivity.class, intent).setup().get();
        RecyclerView goods = loaded(activity.findViewById(R.id.activity_brand_recycler));
        assertEquals(6, goods.getAdapter().getItemCount());
        assertEquals("彩色激光打印机 双面", title(goods, 0, R.id.home_search_data_item_title));
        assertEquals("已有0人评论", title(goods, 0, R.id.home_search_data_item_comment));

        // Row 1 opens goods 3. The list also finishes when it opens the details.
        goods.getChildAt(1).performClick();
        Intent next = started(GoodsDetailsActivity.class);
        assertEquals(3, next.getIntExtra("goodsId", 0));
        assertEquals("hotSell", next.getStringExtra("come"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aBrandListPutsAGoodsInTheCart() {
        // Adding to the cart needs a signed-in shopper. The cart row stored for sku 201 must point
        // at goods 2.
        Net.signIn(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandListActivity.class);
        intent.putExtra("brand_id", 11);
        BrandListActivity activity = Robolectric.buildActivity(BrandListActivity.class, intent).setup().get();
        RecyclerView goods = loaded(activity.findViewById(R.id.activity_brand_recycler));
        goods.getChildAt(0).findViewById(R.id.home_search_data_item_add_shopcart).performClick();
        Net.await(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, Store.find("cart", "sku_id", "201").get("goods_id").getAsInt());
    }
}
