/*
 * Covers two index screens that group entries by an initial letter: BrandMuseumActivity for brands
 * and DianPuActivity for shops, grouped by the pinyin initial of the name. Each has a main list
 * (rv_contacts), a side bar of letters that scrolls it, and a search box. A search hides the main
 * list, shows the matches in rv_contacts_two, and turns the search button into a cancel button;
 * the next tap on it clears the box and brings the main list back. The helpers wait for a list and
 * lay it out, tap a letter on the side bar, run a search through the button, and read an extra
 * from the Intent an entry starts.
 */
package com.gallalia.wsp.shopsn.activity;

import static com.gallalia.wsp.shopsn.Net.layout;
import static com.gallalia.wsp.shopsn.Net.started;
import static com.gallalia.wsp.shopsn.Net.text;
import static com.gallalia.wsp.shopsn.Net.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.gallalia.wsp.shopsn.Net;
import com.gallalia.wsp.shopsn.R;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import shopserver.Store;

/** BrandMuseumActivity (brands by initial) and DianPuActivity (shops by pinyin initial). */
@RunWith(RobolectricTestRunner.class)
public class BrandMuseumActivityTest {

    @Rule
    public final Net.Server server = new Net.Server();

    /**
     * Waits until the adapter has at least one item, then lays the list out 1080 wide and the
     * given height. Callers pass a small height to see which position was scrolled to the top.
     */
    private static RecyclerView list(Activity activity, int id, int height) {
        RecyclerView rv = activity.findViewById(id);
        Net.await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        return layout(rv, 1080, height);
    }

    /** Lifts a finger from LETTER on the side bar, which then reports it. */
    private static void pickLetter(Activity activity, char letter) {
        // The bar is laid out 2600 pixels tall, which gives each of 26 letters a 100-pixel band. y
        // = (letter - 'A') * 100 + 50 hits the middle of that letter's band; for 'K' that is
        // 10*100+50 = 1050.
        View bar = layout(activity.findViewById(R.id.side_bar), 32, 2600);
        long t = SystemClock.uptimeMillis();
        float y = (letter - 'A') * 100 + 50;
        // A DOWN and an UP at the same point and time make a single tap on one letter.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
    }

    /** Types WORD into the search box and taps the search button. */
    private static RecyclerView search(Activity activity, String word) {
        type(activity, R.id.brand_search, word);
        activity.findViewById(R.id.sort_message_iv).performClick();
        // Every caller relies on the button now reading as cancel and on the main list being GONE.
        assertEquals("取消", text(activity, R.id.sort_message_iv));
        assertEquals(View.GONE, activity.findViewById(R.id.rv_contacts).getVisibility());
        return list(activity, R.id.rv_contacts_two, 1920);
    }

    /**
     * String.valueOf makes an int extra and a String extra compare the same way against the
     * expected text.
     */
    private static String next(Class<?> screen, String extra) {
        return String.valueOf(started(screen).getExtras().get(extra));
    }

    @Test
    public void brandsAreIndexedByInitialAndOpenTheirGoods() {
        // Inserts one more brand under initial C before the screen loads, so the count of 9
        // includes it.
        Store.insert("brands", "brand_id", JsonParser.parseString(
                "{\"brand_name\":\"创思\",\"brand_initial\":\"C\",\"brand_pic\":\"upload/brand/18.png\",\"sort\":9}").getAsJsonObject());
        BrandMuseumActivity activity = Robolectric.buildActivity(BrandMuseumActivity.class).setup().get();
        RecyclerView brands = list(activity, R.id.rv_contacts, 1920);
        assertEquals(9, brands.getAdapter().getItemCount());
        // Row 0 carries the B index header, so B is the first group shown.
        assertEquals("B", text(brands.getChildAt(0), R.id.tv_index));
        assertEquals("博文", text(brands.getChildAt(0), R.id.tv_name));
        // Row 1 is brand 11; its item opens BrandListActivity with that brand_id.
        brands.getChildAt(1).findViewById(R.id.item).performClick();
        assertEquals("11", next(BrandListActivity.class, "brand_id"));

        // After K is picked, the list is laid out only 100 pixels tall so that just the top row is
        // visible. The first visible position, 6, is where K's group begins.
        pickLetter(activity, 'K');
        layout(brands, 1080, 100);
        assertEquals(6, ((LinearLayoutManager) brands.getLayoutManager()).findFirstVisibleItemPosition());

        activity.findViewById(R.id.title_left_logo).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void brandSearchKeepsTheBrandsWithTheSameFirstCharacter() {
        BrandMuseumActivity activity = Robolectric.buildActivity(BrandMuseumActivity.class).setup().get();
        list(activity, R.id.rv_contacts, 1920);
        // Searching for a single character keeps only the brand whose name starts with it, and
        // that match opens brand 12.
        RecyclerView found = search(activity, "迪");
        assertEquals(1, found.getAdapter().getItemCount());
        assertEquals("迪朗", text(found.getChildAt(0), R.id.tv_names));
        found.getChildAt(0).findViewById(R.id.item0).performClick();
        assertEquals("12", next(BrandListActivity.class, "brand_id"));

        // A second tap on the same button cancels the search: the box is emptied and the main list
        // returns with 8 rows laid out in 1920 pixels.
        activity.findViewById(R.id.sort_message_iv).performClick();
        assertEquals("", ((EditText) activity.findViewById(R.id.brand_search)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rv_contacts).getVisibility());
        assertEquals(8, list(activity, R.id.rv_contacts, 1920).getChildCount());
    }

    @Test
    public void aKeyboardSearchShowsItsResultsWhereTheButtonDoes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opening the screen from MainActivity's brand entry gives it the Intent it really
        // receives.
        Intent intent = Net.opens(main, R.id.brand_ll, BrandMuseumActivity.class);
        BrandMuseumActivity activity = Robolectric.buildActivity(BrandMuseumActivity.class, intent).setup().get();
        list(activity, R.id.rv_contacts, 1920);
        type(activity, R.id.brand_search, "迪");
        EditText field = activity.findViewById(R.id.brand_search);
        // Focus is set on the view and in the activity's shadow, so the activity's key handling
        // sees the field as the focused one.
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field);
        // An ENTER down and up together make one key press. The log count below proves the pair
        // sends a single search, not one per event.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        RecyclerView found = list(activity, R.id.rv_contacts_two, 1920);
        assertEquals("one key press sends one search", 1, ShadowLog.getLogsForTag("TAG").stream()
                .filter(l -> l.msg.equals("执行了这里BrandMuseumActivity-195")).count());
        assertEquals(View.VISIBLE, found.getVisibility());
        assertEquals(1, found.getAdapter().getItemCount());
        assertEquals("迪朗", text(found.getChildAt(0), R.id.tv_names));
        found.getChildAt(0).findViewById(R.id.item0).performClick();
        assertEquals("12", next(BrandListActivity.class, "brand_id"));

        // Clearing the text alone, without the cancel button, also brings the main list back.
        type(activity, R.id.brand_search, "");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rv_contacts).getVisibility());
        assertEquals(8, list(activity, R.id.rv_contacts, 1920).getChildCount());
    }

    @Test
    public void shopsAreIndexedByPinyinInitialAndOpenTheShopPage() {
        // Shop 3 is renamed with full-width parentheses in its name, and it still lists as row 2.
        Store.find("shops", "shop_id", "3").addProperty("shop_name", "彩印耗材专卖店（总店）");
        DianPuActivity activity = Robolectric.buildActivity(DianPuActivity.class).setup().get();
        RecyclerView shops = list(activity, R.id.rv_contacts, 1920);
        assertEquals(5, shops.getAdapter().getItemCount());
        assertEquals("彩印耗材专卖店（总店）", text(shops.getChildAt(2), R.id.tv_name));
        // Groups run from A at row 0 to Z at row 4, in pinyin order of the shop names.
        assertEquals("A", text(shops.getChildAt(0), R.id.tv_index));
        assertEquals("安居家电官方店", text(shops.getChildAt(0), R.id.tv_name));
        assertEquals("Z", text(shops.getChildAt(4), R.id.tv_index));
        // A shop entry opens BrandDetailActivity with the shop's id.
        shops.getChildAt(2).findViewById(R.id.item).performClick();
        assertEquals("3", next(BrandDetailActivity.class, "id"));

        // Row 3 is where the X group begins.
        pickLetter(activity, 'X');
        layout(shops, 1080, 100);
        assertEquals(3, ((LinearLayoutManager) shops.getLayoutManager()).findFirstVisibleItemPosition());

        RecyclerView found = search(activity, "星");
        assertEquals("星河数码专营店", text(found.getChildAt(0), R.id.tv_names));
        found.getChildAt(0).findViewById(R.id.item0).performClick();
        // Both extras are read from one Intent: the shop's id as an int and its name as the title.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(5, next.getIntExtra("id", 0));
        assertEquals("星河数码专营店", next.getStringExtra("title"));
    }

    @Test
    public void aSearchBeforeTheIndexHasLoadedFindsNothing() {
        // With the server stopped neither index loads. A search must still switch into search
        // mode, and for shops the match list exists with 0 items.
        server.stop();
        BrandMuseumActivity brands = Robolectric.buildActivity(BrandMuseumActivity.class).setup().get();
        type(brands, R.id.brand_search, "迪");
        brands.findViewById(R.id.sort_message_iv).performClick();
        assertEquals("取消", text(brands, R.id.sort_message_iv));

        DianPuActivity shops = Robolectric.buildActivity(DianPuActivity.class).setup().get();
        type(shops, R.id.brand_search, "星");
        shops.findViewById(R.id.sort_message_iv).performClick();
        assertEquals("取消", text(shops, R.id.sort_message_iv));
        assertEquals(0, ((RecyclerView) shops.findViewById(R.id.rv_contacts_two)).getAdapter().getItemCount());
    }
}
