/*
 * Drives four screens about a signed-in user's goods against the test server and its Store. These
 * are favourites with price sorting and removal, the swipe collect adapter on its own, footprints
 * with a clear-all bin, and goods bought often, which open details, look-alikes or the cart. Each
 * screen loads its list over the network, so every test first reaches a row or waits on Net.await
 * before it reads views. Clicks are checked by the Intent they start, by the toast text, or by the
 * rows left in the Store.
 */
package com.gallalia.wsp.shopsn.activity;

import static com.gallalia.wsp.shopsn.Net.confirm;
import static com.gallalia.wsp.shopsn.Net.row;
import static com.gallalia.wsp.shopsn.Net.started;
import static com.gallalia.wsp.shopsn.Net.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.gallalia.wsp.shopsn.Net;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.adapter.SwipeMenuCollectAdapter;
import com.gallalia.wsp.shopsn.bean.MyCollectBean;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import shopserver.Store;

/** MyCollection, SwipeMenuCollectAdapter, MyFootprint and AlwaysBuyList: goods kept, seen and bought often. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {

    @Rule
    public final Net.Server server = new Net.Server();

    @Before
    public void setUp() {
        Net.signIn(RuntimeEnvironment.getApplication());
    }

    @Test
    public void favouritesOpenTheirGoodsAndARemovedOneGoes() {
        MyCollectionActivity screen = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.mycollection_data_rlv);
        // Row 2 is taken first, so the checks below run against a list that already holds three
        // favourites.
        row(list, 2);
        assertEquals("智能手机 12+256G", text(row(list, 0), R.id.home_search_data_item_title));

        row(list, 0).findViewById(R.id.search_item_ll).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        // The detail screen gets the goods id as an int extra, and "come" tells it the list it
        // came from.
        assertEquals(18, detail.getExtras().getInt("goodsId", -1));
        assertEquals("hotSell", detail.getStringExtra("come"));

        // A long press asks for confirmation, and confirm() accepts the dialog before the delete
        // request goes out.
        row(list, 1).findViewById(R.id.search_item_ll).performLongClick();
        confirm();
        // Three rows fall to two only after the server answers, and the Store then holds two
        // favourites for uid 1.
        Net.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, Store.where("favorites", "uid", "1").size());
    }

    @Test
    public void thePriceLabelSortsFavouritesOneWayThenTheOther() {
        MyCollectionActivity screen = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.mycollection_data_rlv);
        row(list, 2);
        // The first click sorts by price from high to low, so 2999.0 leads and 129.0 ends the
        // three rows. The second click reverses the order.
        screen.findViewById(R.id.collection_linear_price).performClick();
        assertEquals("2999.0", text(row(list, 0), R.id.home_search_data_item_price));
        assertEquals("129.0", text(row(list, 2), R.id.home_search_data_item_price));
        screen.findViewById(R.id.collection_linear_price).performClick();
        assertEquals("129.0", text(row(list, 0), R.id.home_search_data_item_price));
    }

    @Test
    public void withNoFavouritesLoadedThePriceLabelSortsNothing() {
        // With the server stopped, the load fails and is logged under tag "aa" with a message
        // starting 数据请求失败. The list is never filled.
        server.stop();
        MyCollectionActivity screen = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        Net.await(() -> ShadowLog.getLogsForTag("aa").stream().anyMatch(l -> l.msg.startsWith("数据请求失败")));
        // Sorting with nothing loaded must not build an adapter, so the list stays without one.
        screen.findViewById(R.id.collection_linear_price).performClick();
        assertNull(((RecyclerView) screen.findViewById(R.id.mycollection_data_rlv)).getAdapter());
    }

    @Test
    public void theCollectAdapterShowsGoodsAndReportsItsButtons() {
        // The adapter is tested apart from any screen, on one goods parsed from JSON that has only
        // a price, title and image.
        MyCollectBean.Goods goods = new Gson().fromJson(
                "{\"price_member\":\"79.00\",\"title\":\"无线鼠标\",\"img\":\"upload/goods/6.png\"}", MyCollectBean.Goods.class);
        SwipeMenuCollectAdapter adapter = new SwipeMenuCollectAdapter(Collections.singletonList(goods),
                RuntimeEnvironment.getApplication());
        int[] shared = {-1};
        adapter.setOnCollectShareClickListener((v, position) -> shared[0] = position);
        // A bare FrameLayout is enough as parent for inflating the row, and view type 0 is the
        // only type used.
        SwipeMenuCollectAdapter.ViewHolder holder =
                adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("79.00", text(holder.itemView, R.id.tv_my_collect_price));
        holder.itemView.findViewById(R.id.iv_share).performClick();
        // The share listener gets the bound row's adapter position, which is 0 for the single
        // goods.
        assertEquals(0, shared[0]);
    }

    @Test
    public void footprintsOpenTheirGoodsAndTheBinClearsThem() {
        MyFootprintActivity screen = Robolectric.buildActivity(MyFootprintActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rlv_my_footprint);
        // Row 3 is reached first, so four footprints are in the list.
        row(list, 3);
        assertEquals("智能手机 8+128G", text(row(list, 0), R.id.home_search_data_item_title));
        row(list, 0).findViewById(R.id.search_item_ll).performClick();
        assertEquals(17, shadowOf(screen).getNextStartedActivity().getExtras().getInt("goodsId", -1));

        // The bin removes every footprint in one request, and the list then empties and a success
        // toast follows.
        screen.findViewById(R.id.delete_foot_img).performClick();
        Net.await(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goodsBoughtOftenOpenTheirDetailAndTheirLookAlikes() {
        AlwaysBuyListActivity screen = Robolectric.buildActivity(AlwaysBuyListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rlv_my_keeplist);
        View first = row(list, 0);
        assertEquals("无线鼠标 静音", text(first, R.id.tv_my_keeplist_title));
        // tv_my_keeplist_num shows how many times the goods was bought.
        assertEquals("3", text(first, R.id.tv_my_keeplist_num));

        first.findViewById(R.id.always_item_ll).performClick();
        Intent detail = started(GoodsDetailsActivity.class);
        // The detail screen takes goodsId as an int, but FindSimilar takes it as a String. Each is
        // read with its own type.
        assertEquals(6, detail.getExtras().getInt("goodsId", -1));
        first.findViewById(R.id.tv_find_similar).performClick();
        Intent similar = started(FindSimilarActivity.class);
        assertEquals("6", similar.getStringExtra("goodsId"));
    }

    @Test
    public void aGoodsBoughtOftenGoesIntoTheCart() {
        AlwaysBuyListActivity screen = Robolectric.buildActivity(AlwaysBuyListActivity.class).setup().get();
        row((RecyclerView) screen.findViewById(R.id.rlv_my_keeplist), 0).findViewById(R.id.tv_add_shopcart).performClick();
        // Adding to the cart shows a loading popup while the request runs, and it is dismissed
        // when the answer comes.
        PopupWindow loading = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(loading.isShowing());
        Net.await(() -> !loading.isShowing());
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        // Sku 601 stands in zhangsan's cart with 2, and after the add the cart row reads 3.
        assertEquals(3, Store.find("cart", "sku_id", "601").get("num").getAsInt());
    }
}
