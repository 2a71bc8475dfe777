/*
 * Drives the address list and its editor against a local shop server and checks both the screens
 * and the server's stored rows. The parent extra picks the list's mode: with confirm a row tap
 * returns the address to the caller, and with 11 it opens the editor. Each editor is built from
 * the intent the list just started. Results are checked by waiting for the editor to finish, then
 * reading Store and reopening the list.
 */
package com.gallalia.wsp.shopsn.activity;

import static com.gallalia.wsp.shopsn.Net.layout;
import static com.gallalia.wsp.shopsn.Net.started;
import static com.gallalia.wsp.shopsn.Net.text;
import static com.gallalia.wsp.shopsn.Net.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gallalia.wsp.shopsn.Net;
import com.gallalia.wsp.shopsn.R;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Store;

/** AddressActivity and EditAddressActivity, for the signed-in zhangsan (addresses 1 and 2). */
@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest {

    @Rule
    public final Net.Server server = new Net.Server();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Net.signIn(context);
    }

    private AddressActivity open(String parent) {
        Intent intent = new Intent(context, AddressActivity.class).putExtra("parent", parent);
        return Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
    }

    /** The list's rows once the shop has answered with COUNT addresses. */
    private static RecyclerView rows(AddressActivity a, int count) {
        RecyclerView list = a.findViewById(R.id.rlv_my_address);
        // Waiting for an exact count lets a test wait for the row that an add created.
        Net.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        // Laying out at 720x1280 gives the list its child views, and for these few rows child i is
        // adapter position i.
        return layout(list, 720, 1280);
    }

    private static EditAddressActivity editor() {
        // started consumes the list's pending start and checks that it is the editor; its extras
        // fill the new screen.
        return Robolectric.buildActivity(EditAddressActivity.class, started(EditAddressActivity.class)).setup().get();
    }

    @Test
    public void returnsTheChosenAddressToTheOrder() {
        AddressActivity address = open("confirm");
        View first = rows(address, 2).getChildAt(0);
        assertEquals("张三", text(first, R.id.tv_address_name));
        assertEquals("13800000001", text(first, R.id.tv_address_mobile));
        assertEquals("广东省 深圳市 南山区 科技园路 18 号 3 栋 501", text(first, R.id.tv_address_detail));

        first.performClick();
        assertTrue(address.isFinishing());
        assertEquals(ConfirmOrderActivity.INTENT_ADDRESS, shadowOf(address).getResultCode());
        Intent result = shadowOf(address).getResultIntent();
        assertEquals("1", result.getStringExtra("addressId"));
        assertEquals("张三", result.getStringExtra("shouname"));
        assertEquals("广东省 深圳市 南山区 科技园路 18 号 3 栋 501", result.getStringExtra("addressDetail"));
        // These are the seeded address's province, city and district ids, passed as strings.
        assertEquals("440000", result.getStringExtra("sengid"));
        assertEquals("440300", result.getStringExtra("shiid"));
        assertEquals("440305", result.getStringExtra("xianid"));
    }

    @Test
    public void aRowOpensTheEditorFilledAndSavesTheChange() {
        AddressActivity address = open("11");
        // Row 1 is the second address, so the editor opens in edit mode filled with it.
        rows(address, 2).getChildAt(1).performClick();
        EditAddressActivity edit = editor();
        assertEquals("编辑收货地址", text(edit, R.id.tv_title));
        assertEquals("张三(公司)", text(edit, R.id.cet_address_name));
        assertEquals("北京市 北京市 海淀区", text(edit, R.id.tv_address_area));

        type(edit, R.id.cet_address_detail, "知春路 1 号");
        ((CheckBox) edit.findViewById(R.id.cb_address_default)).setChecked(true);
        edit.findViewById(R.id.tv_address_save).performClick();
        // Saving posts to the shop and the editor finishes only when the answer arrives, so the
        // test waits.
        Net.await(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JsonObject saved = Store.find("addresses", "id", "2");
        assertEquals("知春路 1 号", saved.get("address").getAsString());
        // The district is stored as a number, while the area field shows names.
        assertEquals(110108, saved.get("district").getAsInt());

        // Marked default, the edited address comes back as the first row of a fresh list.
        View first = rows(open("11"), 2).getChildAt(0);
        assertEquals("北京市 北京市 海淀区 知春路 1 号", text(first, R.id.tv_address_detail));
    }

    @Test
    public void aSaveTheShopRefusesKeepsTheEditorOpen() {
        AddressActivity address = open("11");
        rows(address, 2).getChildAt(1).performClick();
        EditAddressActivity edit = editor();
        // Deleting the row behind the open editor makes the shop reject the save.
        Store.delete("addresses", "id", "2");
        edit.findViewById(R.id.tv_address_save).performClick();
        // The refusal arrives asynchronously, so the test waits for its toast before checking that
        // the editor stayed open.
        Net.await(() -> "地址不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void theBackIconLeavesTheEventBus() {
        ActivityController<AddressActivity> controller = Robolectric.buildActivity(AddressActivity.class,
                new Intent(context, AddressActivity.class).putExtra("parent", "11")).setup();
        rows(controller.get(), 2);
        controller.get().findViewById(R.id.iv_back).performClick();
        // Finishing alone does not run the rest of the lifecycle here, so pause, stop and destroy
        // are driven explicitly before the bus registration is checked.
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(controller.get()));
    }

    @Test
    public void theEditLinkOpensTheEditorThatDeletes() {
        AddressActivity address = open("11");
        // The edit link inside row 0 opens the editor for the first address, apart from the row's
        // own click.
        rows(address, 2).getChildAt(0).findViewById(R.id.tv_edit).performClick();
        EditAddressActivity edit = editor();
        // In edit mode the menu icon deletes the address.
        edit.findViewById(R.id.iv_menu).performClick();
        Net.await(edit::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(Store.find("addresses", "id", "1"));
        assertEquals(1, Store.find("addresses", "id", "2").get("is_default").getAsInt());
    }

    @Test
    public void addsAnAddressWithTheRegionPicker() {
        AddressActivity address = open("11");
        rows(address, 2);
        address.findViewById(R.id.ll_add_address).performClick();
        EditAddressActivity edit = editor();
        // A new address has nothing to delete, so the menu icon is hidden.
        assertEquals(View.GONE, edit.findViewById(R.id.iv_menu).getVisibility());
        type(edit, R.id.cet_address_name, "王小二");
        type(edit, R.id.cet_address_mobile, "13700000007");
        type(edit, R.id.cet_address_detail, "长安街 1 号");
        edit.findViewById(R.id.tv_address_save).performClick();
        // The toast is checked without waiting, so this check runs on the device.
        assertEquals("所在地区不能为空", ShadowToast.getTextOfLatestToast());

        edit.findViewById(R.id.tv_address_area).performClick();
        // Confirming the picker without moving it gives the area shown below; the field joins the
        // names without spaces, while the list shows them with spaces.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("北京市北京市东城区", text(edit, R.id.tv_address_area));
        edit.findViewById(R.id.tv_address_save).performClick();
        Net.await(edit::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        // The new address is the third row, after the two seeded ones.
        View added = rows(open("11"), 3).getChildAt(2);
        assertEquals("王小二", text(added, R.id.tv_address_name));
        assertEquals("北京市 北京市 东城区 长安街 1 号", text(added, R.id.tv_address_detail));
    }

    private static boolean click(View root, String label) {
        // Buttons are TextViews, so a dialog button is found by its label; the first match in
        // depth-first order wins.
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) {
            // performClick returns false when the view has no click listener, and the search then
            // goes on to later views.
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (click(((ViewGroup) root).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }
}
