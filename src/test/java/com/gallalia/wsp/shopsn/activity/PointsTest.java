package com.gallalia.wsp.shopsn.activity;

import static com.gallalia.wsp.shopsn.Net.leadsTo;
import static com.gallalia.wsp.shopsn.Net.row;
import static com.gallalia.wsp.shopsn.Net.started;
import static com.gallalia.wsp.shopsn.Net.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.gallalia.wsp.shopsn.Net;
import com.gallalia.wsp.shopsn.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** MyIntegral, ExchangeGoods and ExchangeDetail: points, goods bought with points, exchanging one. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    @Rule
    public final Net.Server server = new Net.Server();

    @Before
    public void setUp() {
        Net.signIn(RuntimeEnvironment.getApplication());
    }

    @Test
    public void myPointsShowTheTotalTheRecordsTheRulesAndLeadToExchange() {
        MyIntegralActivity screen = Robolectric.buildActivity(MyIntegralActivity.class).setup().get();
        RecyclerView records = screen.findViewById(R.id.rlv_my_integral);
        row(records, 0);
        assertEquals(3, records.getAdapter().getItemCount());
        assertEquals("1280", text(screen, R.id.tv_my_integral_total));

        screen.findViewById(R.id.intergral_rule_tv).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        leadsTo(screen, R.id.tv_integral_convert, ExchangeGoodsActivity.class);
    }

    @Test
    public void pointsGoodsAreFilteredByRangeAndOpenTheirDetail() {
        ExchangeGoodsActivity screen = Robolectric.buildActivity(ExchangeGoodsActivity.class).setup().get();
        RecyclerView goods = screen.findViewById(R.id.rlv_integral_convert);
        row(goods, 4);
        assertEquals(5, goods.getAdapter().getItemCount());

        screen.findViewById(R.id.tv_title).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) shadowOf(picker).getView()).setValue(1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Net.await(() -> goods.getAdapter().getItemCount() == 2);
        TextView name = row(goods, 0).findViewById(R.id.exchange_title);
        assertEquals("无线鼠标 静音", name.getText().toString());

        row(goods, 0).performClick();
        Intent next = started(GoodsDetailsActivity.class);
        assertEquals(6, next.getExtras().getInt("goodsId", -1));
    }

    @Test
    public void aPointsGoodsIsExchangedThroughCheckout() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExchangeDetailActivity.class)
                .putExtra("goodsId", "6");
        ExchangeDetailActivity screen = Robolectric.buildActivity(ExchangeDetailActivity.class, intent).setup().get();
        TextView title = screen.findViewById(R.id.exchange_detail_title);
        Net.await(() -> title.getText().length() > 0);
        assertEquals("无线鼠标 静音", title.getText().toString());
        assertEquals("600", text(screen, R.id.exchange_detail_integral));

        screen.findViewById(R.id.tv_convert).performClick();
        Net.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = started(ConfirmOrderActivity.class);
        assertEquals("3", next.getStringExtra("buyType"));
        assertNotNull(next.getSerializableExtra("order_goods_data"));
    }
}
