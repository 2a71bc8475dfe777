/*
 * Drives the after-sale screens under Robolectric against the server run by the Net.Server rule,
 * with the shopper signed in before every test. Each test builds an activity from an Intent, works
 * its views, and then checks both the rendered text and the rows the server wrote to Store, so the
 * form and the stored refund are checked together. Replies arrive asynchronously, so assertions
 * wait on Net.await for a toast, a dialog or a row. The next screen is read through started(...),
 * whose Intent is often fed back into Robolectric to build that screen in turn.
 */
package com.gallalia.wsp.shopsn.activity;

import static com.gallalia.wsp.shopsn.Net.confirm;
import static com.gallalia.wsp.shopsn.Net.row;
import static com.gallalia.wsp.shopsn.Net.started;
import static com.gallalia.wsp.shopsn.Net.text;
import static com.gallalia.wsp.shopsn.Net.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gallalia.wsp.shopsn.Net;
import com.gallalia.wsp.shopsn.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import shopserver.Store;

/** ApplyForRefund, SaleReturn and ProgressQuery: refund requests, after-sale lists, progress. */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleTest {

    /**
     * One test stops this rule part-way through, to see how the after-sale lists behave when a
     * request fails.
     */
    @Rule
    public final Net.Server server = new Net.Server();

    /**
     * Signing in first means the refund and after-sale requests are sent for a signed-in shopper.
     */
    @Before
    public void setUp() {
        Net.signIn(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds the refund form from the extras it reads: order_sns_id is shown as the order number,
     * order_price is prefilled as the amount, and orderId and order_goods_id identify the order
     * and goods. The order time is fixed because no test checks it.
     */
    private ApplyForRefundActivity refundScreen(String orderId, String no, String price, String goodsId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyForRefundActivity.class)
                .putExtra("orderId", orderId).putExtra("order_sns_id", no)
                .putExtra("order_time_id", "1710200000").putExtra("order_price", price)
                .putExtra("order_goods_id", goodsId);
        // setup() runs create, start and resume, so the fields are filled before the test reads
        // them.
        return Robolectric.buildActivity(ApplyForRefundActivity.class, intent).setup().get();
    }

    @Test
    public void aRefundWithAReasonIsFiledAndConfirmed() {
        ApplyForRefundActivity screen = refundScreen("3", "20240312000003", "315.00", "3");
        assertEquals("订单编号:20240312000003", text(screen, R.id.refound_id));
        assertEquals("315.00", text(screen, R.id.refound_money_et));

        // Submitting with no reason only shows the toast asking for one; the refunds table still
        // has exactly one row, so nothing was sent.
        screen.findViewById(R.id.refound_commit_tv).performClick();
        assertEquals("请输入退款原因", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Store.list("refunds").size());

        type(screen, R.id.refound_explain_et, "硒鼓漏粉");
        screen.findViewById(R.id.refound_commit_tv).performClick();
        // The confirmation AlertDialog appears only after the server has answered, so the stored
        // row is read after waiting for it.
        Net.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // get(0) relies on this being the only refund stored for order 3.
        JsonObject refund = Store.where("refunds", "order_id", "3").get(0).getAsJsonObject();
        assertEquals("硒鼓漏粉", refund.get("refund_reason").getAsString());
        assertEquals("315.00", refund.get("refund_require_money").getAsString());

        // Accepting the dialog must open MessageActivity and finish the form.
        confirm();
        started(MessageActivity.class);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theRefundFormListsTheGoodsAndSendsTwoPhotosWithTheExplanation() throws Exception {
        // Reaches the form from order 3's detail screen, so its extras come from that screen
        // rather than from refundScreen. The started Intent is then used to build the form.
        OrderDetailActivityTest.open("3").findViewById(R.id.order_detail_get_tv).performClick();
        ApplyForRefundActivity screen = Robolectric.buildActivity(ApplyForRefundActivity.class, started(ApplyForRefundActivity.class)).setup().get();
        RecyclerView goods = screen.findViewById(R.id.rlv_apply_refound);
        assertEquals("原装墨盒 黑色", text(row(goods, 1), R.id.detaile_title));
        assertEquals("您最多可以申请315.00元，含发货运费8.00元", text(screen, R.id.refound_max_money));

        // Writes a 60x60 PNG into the public pictures folder, so the two image slots have a file
        // to pick when they are clicked.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "leak.png"))) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        screen.findViewById(R.id.after_image_one).performClick();
        screen.findViewById(R.id.after_image_two).performClick();
        type(screen, R.id.refound_explain_et, "硒鼓漏粉");
        screen.findViewById(R.id.refound_commit_tv).performClick();
        // This path ends with a success toast rather than a dialog, so the wait is on the toast
        // text.
        Net.await(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject refund = Store.where("refunds", "order_id", "3").get(0).getAsJsonObject();
        // The server stores the number of images sent (2, one per clicked slot) and the
        // explanation under message.
        assertEquals(2, refund.get("images").getAsInt());
        assertEquals("硒鼓漏粉", refund.get("message").getAsString());
    }

    @Test
    public void aRefusedRefundSaysSo() {
        // Order 2's request is refused: no refund row is stored for it, only the failure toast
        // shows, and no confirmation AlertDialog appears.
        ApplyForRefundActivity screen = refundScreen("2", "20240311000002", "911.00", "2");
        type(screen, R.id.refound_explain_et, "不想要了");
        screen.findViewById(R.id.refound_commit_tv).performClick();
        Net.await(() -> "申请退款失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Store.where("refunds", "order_id", "2").size() == 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Passes whether no dialog was ever shown or the latest one is of another kind.
        assertTrue(dialog == null || !(dialog instanceof AlertDialog));
    }

    @Test
    public void eachOrdersGoodsOpenTheAfterSaleFormForThatOrder() {
        // The screen opens on its first tab, which lists orders that each hold a nested list of
        // goods.
        SaleReturnActivity screen = Robolectric.buildActivity(SaleReturnActivity.class).setup().get();
        RecyclerView orders = screen.findViewById(R.id.rlv_sales_return);
        View first = row(orders, 0);
        row(orders, 1);
        assertEquals(2, orders.getAdapter().getItemCount());
        assertEquals("20240129000001", text(first, R.id.sale_service_num));

        // Each order row has its own goods list. Tapping the first goods' button opens
        // AfterSaleDetailActivity with that order's id, its order code and the goods as a
        // Serializable extra.
        row((RecyclerView) first.findViewById(R.id.rlv_sales_return_child), 0)
                .findViewById(R.id.sale_son_button).performClick();
        Intent next = started(AfterSaleDetailActivity.class);
        assertEquals("1", next.getStringExtra("orderId"));
        assertEquals("20240129000001", next.getStringExtra("orderCode"));
        assertTrue(next.getSerializableExtra("orderGoods") != null);
    }

    @Test
    public void aTabWithNothingToListShowsNoRowsAndClosesItsLoading() {
        // With all of user 1's refunds removed, the progress tab has nothing to list.
        Store.delete("refunds", "uid", "1");
        SaleReturnActivity screen = Robolectric.buildActivity(SaleReturnActivity.class).setup().get();
        TabLayout tabs = screen.findViewById(R.id.tablayout_sales_return);
        RecyclerView list = screen.findViewById(R.id.rlv_sales_return);
        row(list, 0);
        tabs.getTabAt(1).select();
        // The loading popup closing shows that the request has finished. The window alpha back at
        // 1 shows that the dimming applied while loading was undone.
        Net.await(() -> !shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(1f, screen.getWindow().getAttributes().alpha, 0f);

        // With the server stopped, the request for the first tab fails; the list must still end
        // empty and the popup must still close.
        server.stop();
        tabs.getTabAt(0).select();
        Net.await(() -> !shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void theProgressTabOpensARequestsTimeline() {
        SaleReturnActivity screen = Robolectric.buildActivity(SaleReturnActivity.class).setup().get();
        TabLayout tabs = screen.findViewById(R.id.tablayout_sales_return);
        RecyclerView list = screen.findViewById(R.id.rlv_sales_return);
        row(list, 0);
        tabs.getTabAt(1).select();
        // Rows from the first tab have no sale_search_service_num, so finding it in row 0 shows
        // that the progress rows have replaced them.
        Net.await(() -> row(list, 0).findViewById(R.id.sale_search_service_num) != null);
        View request = row(list, 0);
        assertEquals("1", text(request, R.id.sale_search_service_num));
        assertEquals("退货审核中", text(request, R.id.sale_search_status));

        // Tapping a request opens ProgressQueryActivity. Its Intent builds that screen, which
        // shows the order code, the amount and the reason, plus a timeline whose first step names
        // who handled it.
        request.performClick();
        Intent next = started(ProgressQueryActivity.class);
        ProgressQueryActivity progress = Robolectric.buildActivity(ProgressQueryActivity.class, next).setup().get();
        RecyclerView steps = progress.findViewById(R.id.progress_rlv);
        View step = row(steps, 0);
        assertEquals("订单编号:20240316000007", text(progress, R.id.progress_code));
        assertEquals("106.00", text(progress, R.id.progress_money));
        assertEquals("买多了，不想要了", text(progress, R.id.progress_describe));
        // This request has nothing to show in progress_bb.
        assertEquals("", text(progress, R.id.progress_bb));
        assertEquals("经办：系统", text(step, R.id.progress_item_author));
    }
}
