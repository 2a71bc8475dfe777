/*
 * Tests the search screen, opened with goods_list_type "home" for keyword search or "sort" with a
 * classId for a category. search() focuses the field and sends an Enter key press. shows() polls
 * until the adapter count and the visible rows' texts equal the expected list in order. History
 * lives in the preference searchHistoryKeyWord as comma-terminated words with the newest first.
 * The tests seed it before opening and read it back. There is no sign-in in setUp; the first test
 * signs in midway, only for the cart add.
 */
package com.gallalia.wsp.shopsn.activity;

import static com.gallalia.wsp.shopsn.Net.started;
import static com.gallalia.wsp.shopsn.Net.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.gallalia.wsp.shopsn.Net;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import shopserver.Store;

@RunWith(RobolectricTestRunner.class)
public class HomeSearchActivityTest {

    @Rule
    public final Net.Server server = new Net.Server();
    /**
     * Used to seed and read the search history preference.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static HomeSearchActivity open(String type, String classId) {
        Intent intent = new Intent().putExtra("goods_list_type", type).putExtra("classId", classId);
        return Robolectric.buildActivity(HomeSearchActivity.class, intent).setup().get();
    }

    private static void search(HomeSearchActivity screen, String keyWord) {
        EditText field = screen.findViewById(R.id.home_search_et);
        field.requestFocus();
        // Makes the shadow also report the field as the activity's current focus, not just the
        // view itself.
        shadowOf(screen).setCurrentFocus(field);
        field.setText(keyWord);
        // Only the key-down Enter event is sent, and that is enough to run the search.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** Waits until RECYCLER's rows show EXPECTED in their view ID. */
    private static void shows(RecyclerView recycler, int id, String... expected) {
        Net.await(() -> {
            List<String> texts = new ArrayList<>();
            // Reads only the attached child rows. The adapter count check ensures no expected row
            // is missing from layout.
            for (int i = 0; i < recycler.getChildCount(); i++) {
                texts.add(text(recycler.getChildAt(i), id));
            }
            return recycler.getAdapter() != null && recycler.getAdapter().getItemCount() == expected.length
                    && texts.equals(Arrays.asList(expected));
        });
    }

    private static void results(HomeSearchActivity screen, String... expected) {
        shows(screen.findViewById(R.id.home_search_data_rlv), R.id.home_search_data_item_title, expected);
    }

    @Test
    public void aKeywordListsTheMatchingGoodsAndARowOpensItsDetail() {
        // History is seeded with "硒鼓,". Searching " 打印机 " prepends the trimmed word, giving
        // "打印机,硒鼓,".
        SharedPreferencesUtils.setStringValue(context, "searchHistoryKeyWord", "硒鼓,");
        HomeSearchActivity screen = open("home", null);
        search(screen, " 打印机 ");
        results(screen, "黑白激光打印机 A4", "彩色激光打印机 双面", "家用喷墨打印机 无线");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.home_search_data_ll).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.home_search_history_ll).getVisibility());
        assertEquals("打印机,硒鼓,", SharedPreferencesUtils.getStringValue(context, "searchHistoryKeyWord", ""));
        View row = ((RecyclerView) screen.findViewById(R.id.home_search_data_rlv)).getChildAt(2);
        // The third result's price is shown in float form, "499.0".
        assertEquals("499.0", text(row, R.id.home_search_data_item_price));

        row.findViewById(R.id.search_item_ll).performClick();
        Intent details = started(GoodsDetailsActivity.class);
        assertEquals(3, details.getIntExtra("goodsId", -1));
        // A result row opens the detail with come "hotSell" and closes the search screen.
        assertEquals("hotSell", details.getStringExtra("come"));
        assertTrue(screen.isFinishing());

        // a keyword may hold quotes; 加入购物车 puts the result's goods in the signed-in buyer's cart
        Net.signIn(context);
        // Goods 8 gets a name holding both a single and a double quote, and the keyword search
        // must still match it.
        Store.find("goods", "goods_id", "8").addProperty("goods_name", "移动硬盘 O'Neil 2.5\" 1TB");
        screen = open("home", null);
        search(screen, "O'Neil 2.5\"");
        results(screen, "移动硬盘 O'Neil 2.5\" 1TB");
        ((RecyclerView) screen.findViewById(R.id.home_search_data_rlv)).getChildAt(0).findViewById(R.id.home_search_data_item_add_shopcart).performClick();
        Net.await(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one cart row for goods 8 shows the add reached the server once.
        assertEquals(1, Store.where("cart", "goods_id", "8").size());
    }

    @Test
    public void hotAndPastWordsSearchAndAClearedHistoryStaysClear() {
        SharedPreferencesUtils.setStringValue(context, "searchHistoryKeyWord", "硒鼓,");
        HomeSearchActivity screen = open("home", null);
        RecyclerView hot = screen.findViewById(R.id.home_search_hot_rlv);
        shows(hot, R.id.item_search_title, "U盘", "鼠标", "智能手机", "黑色硒鼓", "键盘", "原装墨盒");
        hot.getChildAt(1).performClick();
        // Tapping the hot word at index 1, 鼠标, searches it and prepends it to the history, so the
        // next screen's history shows 鼠标 then 硒鼓.
        results(screen, "无线鼠标 静音");

        screen = open("home", null);
        RecyclerView history = screen.findViewById(R.id.home_search_history_rlv);
        shows(history, R.id.item_search_title, "鼠标", "硒鼓");
        // Tapping the past word 硒鼓 prepends it again without removing the older entry, hence 硒鼓,
        // 鼠标, 硒鼓 on the next open.
        history.getChildAt(1).performClick();
        results(screen, "黑色硒鼓 大容量", "彩色硒鼓 四色套装");

        screen = open("home", null);
        shows(screen.findViewById(R.id.home_search_history_rlv), R.id.item_search_title, "硒鼓", "鼠标", "硒鼓");
        screen.findViewById(R.id.home_search_empty_history_tv).performClick();
        // Clearing empties the history list. A later search of 键盘 leaves only "键盘,", so the
        // cleared words do not come back.
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.home_search_history_rlv)).getAdapter().getItemCount());
        search(screen, "键盘");
        results(screen, "机械键盘 青轴");
        assertEquals("键盘,", SharedPreferencesUtils.getStringValue(context, "searchHistoryKeyWord", ""));

        // With the server stopped, the next search fails: the error layout appears and the results
        // layout is hidden.
        server.stop();
        search(screen, "鼠标");
        View error = screen.findViewById(R.id.home_search_load_error_ll);
        Net.await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.home_search_data_ll).getVisibility());
    }

    @Test
    public void aCategoryListsItsGoodsAndSortsThemBySalesAndPrice() {
        // prices that differ in their fraction only
        Store.find("goods", "goods_id", "18").addProperty("price", "1999.50");
        // Category 127 lists two phones in its default order.
        HomeSearchActivity screen = open("sort", "127");
        results(screen, "智能手机 8+128G", "智能手机 12+256G");
        View price = screen.findViewById(R.id.search_price_linear);
        // Each price tap flips the order. With one price differing only in its fraction, the flips
        // show the fraction takes part in the comparison.
        price.performClick();
        results(screen, "智能手机 12+256G", "智能手机 8+128G");
        price.performClick();
        results(screen, "智能手机 8+128G", "智能手机 12+256G");
        // Sorting by sales gives the order 12+256G first.
        screen.findViewById(R.id.search_sales_volume_ll).performClick();
        results(screen, "智能手机 12+256G", "智能手机 8+128G");

        // a search from a category list joins the history kept by the keyword search
        search(screen, "鼠标");
        results(screen, "无线鼠标 静音");
        screen = open("home", null);
        // This test seeded no history, so the category search left 鼠标 as the only word.
        shows(screen.findViewById(R.id.home_search_history_rlv), R.id.item_search_title, "鼠标");
    }
}
