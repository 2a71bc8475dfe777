/*
 * Drives three signed-in screens against the test server held by the Net.Server rule: the invite
 * screen's two tabs and copy button, the invoice form that returns its choice to checkout as a
 * result intent, and the feedback form that posts to the server. Each test builds its activity
 * through Robolectric and clicks views directly. It then reads back views, the clipboard, toasts,
 * the activity's result or the server's Store records. setUp signs in before every test, so each
 * screen opens as a signed-in user.
 */
package com.gallalia.wsp.shopsn.activity;

import static com.gallalia.wsp.shopsn.Net.row;
import static com.gallalia.wsp.shopsn.Net.text;
import static com.gallalia.wsp.shopsn.Net.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gallalia.wsp.shopsn.Net;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.bean.BillInfoBean;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import shopserver.Store;

/** Invite (records, ranking, copy), IssueBill (invoice choice back to checkout), FeedBack (send). */
@RunWith(RobolectricTestRunner.class)
public class InviteBillFeedBackTest {

    /**
     * Declared as a JUnit rule, so the server's lifecycle wraps every test method.
     */
    @Rule
    public final Net.Server server = new Net.Server();

    @Before
    public void setUp() {
        Net.signIn(RuntimeEnvironment.getApplication());
    }

    @Test
    public void inviteShowsRecordsThenTheRankingAndCopiesTheInvitation() {
        InviteActivity screen = Robolectric.buildActivity(InviteActivity.class).setup().get();
        RecyclerView mine = screen.findViewById(R.id.rlv_invite_my);
        // Row index 8 is the ninth invitation record, and its activation label is the one
        // compared.
        assertEquals("未激活", text(row(mine, 8), R.id.tv_invite_activate));

        ((TabLayout) screen.findViewById(R.id.tablayout_invite)).getTabAt(1).select();
        // Selecting the second tab hides the block of the user's own records.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_invite_my).getVisibility());
        // Row 4 is the fifth rank, so its rank text is "5". The colour check confirms that this
        // rank uses the plain text_black1 colour.
        TextView fifth = row((RecyclerView) screen.findViewById(R.id.rlv_invite), 4).findViewById(R.id.tv_invite_pm);
        assertEquals("5", fifth.getText().toString());
        assertEquals(screen.getResources().getColor(R.color.text_black1), fifth.getCurrentTextColor());

        screen.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // Both the clipboard and the toast are checked, so a copy that shows the toast without
        // filling the clipboard fails.
        assertEquals("你复制了示例商城的邀请有礼", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theInvoiceStartsFromTheLastOneAndGoesBackToCheckout() {
        // User 2 is saved before the activity is built, because the form loads that user's last
        // invoice as it starts.
        SharedPreferencesUtils.setStringValue(RuntimeEnvironment.getApplication(), "appUserId", "2");
        IssueBillActivity screen = Robolectric.buildActivity(IssueBillActivity.class).setup().get();
        RadioButton computer = screen.findViewById(R.id.rb_bill_content_computer);
        // The last invoice arrives asynchronously. Once the content button is checked, the saved
        // choice has been applied, so the type and header buttons can be asserted directly.
        Net.await(computer::isChecked);
        assertTrue(((RadioButton) screen.findViewById(R.id.rb_bill_type_special)).isChecked());
        assertTrue(((RadioButton) screen.findViewById(R.id.rb_bill_head_company)).isChecked());

        ((CheckBox) screen.findViewById(R.id.cb_bill)).setChecked(true);
        type(screen, R.id.bill_edit, "示例科技有限公司");
        screen.findViewById(R.id.bill_submit).performClick();
        ShadowActivity shadow = shadowOf(screen);
        // The form answers through its result: the code ConfirmOrderActivity.INTENT_IS_BILL and a
        // serialized BillInfoBean under "bill", after which it finishes.
        assertEquals(ConfirmOrderActivity.INTENT_IS_BILL, shadow.getResultCode());
        BillInfoBean bill = (BillInfoBean) shadow.getResultIntent().getSerializableExtra("bill");
        assertTrue(bill.isBill());
        assertEquals("增值税专用发票", bill.getType());
        assertEquals("单位", bill.getTopType());
        assertEquals("电脑配件", bill.getBillContent());
        assertEquals("示例科技有限公司", bill.getTopContent());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void feedbackOfAChosenTypeIsSent() {
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // The count is taken first so the test can require exactly one new record, whatever the
        // store already holds.
        int before = Store.list("feedback").size();
        // Submitting with nothing chosen keeps the screen open and only shows the prompt toast.
        screen.findViewById(R.id.tv_submit).performClick();
        assertEquals("反馈内容", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.tv_feedback_type).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) shadowOf(picker).getView()).setValue(2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("您的新需求", text(screen, R.id.tv_feedback_type));
        type(screen, R.id.cet_feedback_content, "希望支持发票抬头保存");
        screen.findViewById(R.id.tv_submit).performClick();
        Net.await(screen::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        JsonArray feedback = Store.list("feedback");
        assertEquals(before + 1, feedback.size());
        // The new record sits at index before, the first position past the old ones. The chosen
        // type label is sent in its reply field.
        JsonObject sent = feedback.get(before).getAsJsonObject();
        assertEquals("希望支持发票抬头保存", sent.get("opinion").getAsString());
        assertEquals("您的新需求", sent.get("reply").getAsString());
    }
}
