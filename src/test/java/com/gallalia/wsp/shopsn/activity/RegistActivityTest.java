/*
 * Runs the sign-up and password-reset screens against the Net.Server rule, reading Store directly
 * to check what reached the shop. Both flows share smsCode: it taps the send view, waits for the
 * app's log line, then takes the issued code from the sms_codes table instead of from the app.
 * Each success test first submits a wrong code, made by prefixing "x", and checks that nothing
 * changed. It then submits the real code and checks the saved user, the move to LoginActivity and
 * that the code never shows up in the log.
 */
package com.gallalia.wsp.shopsn.activity;

import static com.gallalia.wsp.shopsn.Net.leadsTo;
import static com.gallalia.wsp.shopsn.Net.started;
import static com.gallalia.wsp.shopsn.Net.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.gallalia.wsp.shopsn.Net;
import com.gallalia.wsp.shopsn.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Store;

/** RegistActivity and FindBackPasswordActivity: both rest on an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {

    @Rule
    public final Net.Server server = new Net.Server();

    /** Taps the get-code view and waits until the screen has the code the SMS host sent. */
    private static String smsCode(Activity a, int sendId, String mobile) {
        // Net.await polls until a line tagged "aa" starting with 注册短信码 is logged; only after that
        // is the sms_codes row for this mobile read.
        a.findViewById(sendId).performClick();
        Net.await(() -> ShadowLog.getLogsForTag("aa").stream().anyMatch(l -> l.msg.startsWith("注册短信码")));
        return Store.find("sms_codes", "mobile", mobile).get("code").getAsString();
    }

    @Test
    public void registersWithTheSmsCode() {
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        type(regist, R.id.et_register_username, "wang");
        type(regist, R.id.et_register_mobile, "13900000009");
        String code = smsCode(regist, R.id.tv_register_send_sms, "13900000009");
        // The password holds a double quote, and the stored value checked below must match it
        // character for character.
        type(regist, R.id.et_register_password, "pw\"1234");
        type(regist, R.id.et_register_password_two, "pw\"1234");
        type(regist, R.id.et_register_recommend, "13800000001");
        // The "x" prefix makes the code wrong on purpose; the users lookup must then stay null, so
        // a refused code saves no account.
        type(regist, R.id.et_register_sms, "x" + code);
        regist.findViewById(R.id.tv_register).performClick();
        Net.await(() -> "验证码填写错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Store.find("users", "user_tel", "13900000009"));

        type(regist, R.id.et_register_sms, code);
        regist.findViewById(R.id.tv_register).performClick();
        Net.await(regist::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        started(LoginActivity.class);
        JsonObject user = Store.find("users", "user_tel", "13900000009");
        assertEquals("wang", user.get("user_name").getAsString());
        assertEquals("13800000001", user.get("recommend_tel").getAsString());
        assertEquals("pw\"1234", user.get("password").getAsString());
        // Checked after the success path, so every request that could have carried the code has
        // already run.
        codeNotLogged(code);

        // A fresh RegistActivity checks the have-an-account link alone: it must start
        // LoginActivity and finish the screen.
        regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        leadsTo(regist, R.id.tv_had_account, LoginActivity.class);
        assertTrue(regist.isFinishing());
    }

    @Test
    public void registerShowsTheServersRefusal() {
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        type(regist, R.id.et_register_username, "li");
        type(regist, R.id.et_register_mobile, "13800000002");
        // 13800000002 belongs to uid 2, as the reset test shows, so even with a valid code the
        // shop refuses and the screen must stay open.
        String code = smsCode(regist, R.id.tv_register_send_sms, "13800000002");
        type(regist, R.id.et_register_sms, code);
        type(regist, R.id.et_register_password, "pw1234");
        type(regist, R.id.et_register_password_two, "pw1234");
        regist.findViewById(R.id.tv_register).performClick();
        Net.await(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(regist.isFinishing());
    }

    @Test
    public void resetsThePasswordWithTheSmsCode() {
        FindBackPasswordActivity find = Robolectric.buildActivity(FindBackPasswordActivity.class).setup().get();
        type(find, R.id.find_back_mobile, "13800000002");
        String code = smsCode(find, R.id.find_back_sms, "13800000002");
        type(find, R.id.find_back_code, code);
        type(find, R.id.et_find_password, "n\"w&8#8");
        type(find, R.id.et_find_reset_password, "new889");
        find.findViewById(R.id.tv_confirm).performClick();
        // There is no await here: the two new passwords differ, and the toast is expected as soon
        // as the click returns, before any call.
        assertEquals("确认密码不一致", ShadowToast.getTextOfLatestToast());

        type(find, R.id.et_find_reset_password, "n\"w&8#8");
        type(find, R.id.find_back_code, "x" + code);
        find.findViewById(R.id.tv_confirm).performClick();
        Net.await(() -> "验证码填写错误".equals(ShadowToast.getTextOfLatestToast()));
        // lisi888 is uid 2's password before the reset; it must survive the wrong-code attempt.
        assertEquals("lisi888", Store.find("users", "uid", "2").get("password").getAsString());

        type(find, R.id.find_back_code, code);
        find.findViewById(R.id.tv_confirm).performClick();
        Net.await(find::isFinishing);
        assertEquals("找回密码成功", ShadowToast.getTextOfLatestToast());
        started(LoginActivity.class);
        assertEquals("n\"w&8#8", Store.find("users", "uid", "2").get("password").getAsString());
        codeNotLogged(code);

        find = Robolectric.buildActivity(FindBackPasswordActivity.class).setup().get();
        leadsTo(find, R.id.find_cancle_tv, LoginActivity.class);
        assertTrue(find.isFinishing());
    }

    /** The shop checks the code: it is not sent back to the app, nor written to its log. */
    private static void codeNotLogged(String code) {
        // Every log line of the test, of any tag, is searched for the code's text.
        assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(code)));
    }
}
