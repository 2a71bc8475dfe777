/*
 * Exercises the sign-in screen against the test server. The cases are account and password, SMS
 * code, the overlay of other sign-in ways, WeChat's broadcast answer, account binding, and failure
 * when the server is stopped. Outcomes are read from toasts, from values saved through
 * SharedPreferencesUtils, and from result codes, started intents and the server's Store. The
 * loading helper is used to check that every refused or failed attempt releases the form. Some
 * tests chain screens, signing in, exiting through MoreActivity and signing in as another user, to
 * check that saved profile data follows the latest user.
 */
package com.gallalia.wsp.shopsn.activity;

import static com.gallalia.wsp.shopsn.Net.leadsTo;
import static com.gallalia.wsp.shopsn.Net.started;
import static com.gallalia.wsp.shopsn.Net.text;
import static com.gallalia.wsp.shopsn.Net.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.PopupWindow;

import com.gallalia.wsp.shopsn.Net;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.bean.WeiXinLoginGetTokenBean;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.gallalia.wsp.shopsn.utils.okhttp.other.OkHttpUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import shopserver.Store;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public final Net.Server server = new Net.Server();
    /**
     * Application context shared by the preference reads and the WeChat broadcast.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Passes null as the default, so a key that was never saved comes back null and a failed
     * sign-in can be shown to have stored no token.
     */
    private String pref(String key) {
        return SharedPreferencesUtils.getStringValue(context, key, null);
    }

    /**
     * Treats the most recent popup window as the loading indicator. When no popup has ever been
     * shown, this counts as not loading.
     */
    private static boolean loading() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing();
    }

    @Test
    public void signsInByAccountAndPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An empty form is refused on the device: the prompt toast appears and no loading popup is
        // left showing.
        login.findViewById(R.id.login_button_tv).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请输入账号或者密码", ShadowToast.getTextOfLatestToast());
        assertFalse(loading());
        type(login, R.id.login_userid_et, "zhangsan");
        type(login, R.id.login_password_et, "wrong");
        login.findViewById(R.id.login_button_tv).performClick();
        // A wrong password gets the refusal toast. No token is saved and the screen stays open.
        Net.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(pref("appToken"));
        assertFalse(login.isFinishing());

        type(login, R.id.login_password_et, "123456");
        login.findViewById(R.id.login_button_tv).performClick();
        Net.await(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // On success the token, user id "1" and user name are saved, and the screen finishes with
        // MainActivity.GO_HOME as its result.
        assertEquals("tk-1-7f3a9c2e", pref("appToken"));
        assertEquals("1", pref("appUserId"));
        assertEquals("zhangsan", pref("appusername"));
        assertEquals(MainActivity.GO_HOME, shadowOf(login).getResultCode());
    }

    @Test
    public void theSignInTypeOverlayOpensFindPasswordAndSmsSignIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Opening the overlay shows it and dims the form below full alpha.
        login.findViewById(R.id.login_more_tv).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.pop_ll).getVisibility());
        assertTrue(login.findViewById(R.id.login_group_ll).getAlpha() < 1f);
        leadsTo(login, R.id.pop_findback_password_tv, FindBackPasswordActivity.class);
        // Choosing SMS sign-in closes the overlay and swaps the normal fields for the mobile and
        // code fields.
        login.findViewById(R.id.pop_sms_login_tv).performClick();
        assertEquals(View.GONE, login.findViewById(R.id.pop_ll).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_login_sms).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.login_normal_ll).getVisibility());
        type(login, R.id.et_login_mobile, "13800000002");
        // A mobile number without a code is refused before any request, and the form is left free.
        login.findViewById(R.id.login_button_tv).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请输入验证码或已验证手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(loading());
        login.findViewById(R.id.tv_login_send_sms).performClick();
        Net.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The code is read from the server's store rather than predicted, so the test does not
        // depend on how codes are made.
        String code = Store.find("sms_codes", "mobile", "13800000002").get("code").getAsString();

        // Appending a digit gives a seven-character code that cannot equal the stored one.
        type(login, R.id.et_login_sms, code + "0");
        login.findViewById(R.id.login_button_tv).performClick();
        Net.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(loading());

        type(login, R.id.et_login_sms, code);
        login.findViewById(R.id.login_button_tv).performClick();
        Net.await(login::isFinishing);
        assertEquals("2", pref("appUserId"));
        assertEquals("13800000002", pref("appMobile"));
        // MainActivity is rebuilt from the intent the login screen started. The personal tab
        // showing its signed-in block confirms that user 2's saved session is seen there.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup().get();
        main.findViewById(R.id.four_ll).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_has_login_ll).getVisibility());
    }

    @Test
    public void aSignInThatCannotReachTheShopSaysSoAndFreesTheForm() {
        // With the server stopped first, both the password request and the SMS request fail
        // outright instead of being refused.
        server.stop();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_userid_et, "zhangsan");
        type(login, R.id.login_password_et, "123456");
        login.findViewById(R.id.login_button_tv).performClick();
        Net.await(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading());

        login.findViewById(R.id.login_more_tv).performClick();
        login.findViewById(R.id.pop_sms_login_tv).performClick();
        type(login, R.id.et_login_mobile, "13800000001");
        type(login, R.id.et_login_sms, "246810");
        login.findViewById(R.id.login_button_tv).performClick();
        // Both attempts show the same failure toast, so the second one is awaited by the toast
        // count reaching 2 before its text is checked.
        Net.await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertFalse(loading());
    }

    @Test
    public void anSmsSignInAfterAnotherUsersLogoutShowsAndSavesItsOwnProfile() {
        // A deep copy of user 1's record is kept so the end of the test can prove that user 2's
        // edits left it unchanged.
        JsonObject zhangsan = Store.find("users", "uid", "1").deepCopy();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_userid_et, "zhangsan");
        type(login, R.id.login_password_et, "123456");
        login.findViewById(R.id.login_button_tv).performClick();
        Net.await(login::isFinishing);
        // The exit control in MoreActivity must lead to MainActivity, ending user 1's session
        // before user 2 signs in by SMS.
        leadsTo(Robolectric.buildActivity(MoreActivity.class).setup().get(), R.id.tv_exit, MainActivity.class);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_more_tv).performClick();
        login.findViewById(R.id.pop_sms_login_tv).performClick();
        type(login, R.id.et_login_mobile, "13800000002");
        login.findViewById(R.id.tv_login_send_sms).performClick();
        // The code record exists only after the send request has reached the server, so its
        // presence is awaited before it is read.
        Net.await(() -> Store.find("sms_codes", "mobile", "13800000002") != null);
        type(login, R.id.et_login_sms, Store.find("sms_codes", "mobile", "13800000002").get("code").getAsString());
        login.findViewById(R.id.login_button_tv).performClick();
        Net.await(login::isFinishing);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.four_ll).performClick();
        // The nickname shown must be user 2's, not one left over from user 1's session.
        Net.await(() -> "李四".equals(text(main, R.id.my_nickname_tv)));
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        Net.await(() -> "lisi".equals(text(info, R.id.ed_person_info_username)));
        assertEquals("李四", text(info, R.id.et_person_info_nick));
        type(info, R.id.et_person_info_nick, "李四M");
        type(info, R.id.et_person_info_mobile, "13900000033");
        // Only the nickname and mobile are edited. Email and birthday must keep their stored
        // values, and user 1's record must still equal its earlier copy.
        info.findViewById(R.id.tv_confirm).performClick();
        Net.await(info::isFinishing);
        JsonObject lisi = Store.find("users", "uid", "2");
        assertEquals("13900000033", lisi.get("user_tel").getAsString());
        assertEquals("lisi@example.com", lisi.get("user_email").getAsString());
        assertEquals("1993-11-02", lisi.get("birthday").getAsString());
        assertEquals(zhangsan, Store.find("users", "uid", "1"));

        // Freshly built screens must show the edited nickname and mobile, proving they were saved
        // for user 2 and were not just left in the old views.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        again.findViewById(R.id.four_ll).performClick();
        Net.await(() -> "李四M".equals(text(again, R.id.my_nickname_tv)));
        PersonInfoActivity reopened = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        Net.await(() -> "lisi".equals(text(reopened, R.id.ed_person_info_username)));
        assertEquals("李四M", text(reopened, R.id.et_person_info_nick));
        assertEquals("13900000033", text(reopened, R.id.et_person_info_mobile));
    }

    @Test
    public void weChatAnswerSignsInABoundAccountElseOpensBinding() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The WeChat tap only shows the prompt to install the client, and the QQ tap starts no
        // activity.
        login.findViewById(R.id.login_weixin_iv).performClick();
        assertEquals("请安装微信客户端之后再进行登录", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.login_qq_iv).performClick();
        assertNull(shadowOf(login).getNextStartedActivity());

        // An openid bound to no account opens BindingAccountActivity with type "2" and the openid
        // as account.
        weChatAnswer(login, "wx-openid-new");
        Net.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent bind = started(BindingAccountActivity.class);
        assertEquals("2", bind.getStringExtra("type"));
        assertEquals("wx-openid-new", bind.getStringExtra("account"));

        // An openid bound to user 1 signs in directly, saves user id "1" and starts MainActivity.
        weChatAnswer(login, "wx-openid-zhangsan");
        Net.await(login::isFinishing);
        assertEquals("1", pref("appUserId"));
        started(MainActivity.class);
    }

    /** What WXEntryActivity broadcasts once WeChat has given the openid. */
    private void weChatAnswer(LoginActivity login, String openid) {
        // The intent is limited to this package and sent through LocalBroadcastManager. It
        // carries, under the ACTION_LOGIN key, a WeiXinLoginGetTokenBean parsed from JSON in which
        // only the openid is set.
        Intent answer = new Intent(LoginActivity.ACTION_LOGIN).setPackage(context.getPackageName());
        answer.putExtra(LoginActivity.ACTION_LOGIN,
                new Gson().fromJson("{\"openid\":\"" + openid + "\"}", WeiXinLoginGetTokenBean.class));
        LocalBroadcastManager.getInstance(login).sendBroadcast(answer);
    }

    @Test
    public void linksOpenRegisterAndFindPassword() {
        // The register link and the "cannot sign in" link each start their screen and finish the
        // login screen. Cancel simply finishes it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        leadsTo(login, R.id.login_regist_tv, RegistActivity.class);
        assertTrue(login.isFinishing());

        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        leadsTo(login, R.id.login_cannot_tv, FindBackPasswordActivity.class);
        assertTrue(login.isFinishing());

        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_cancle_tv).performClick();
        assertTrue(login.isFinishing());
    }

    @Test
    public void bindingTiesTheThirdPartyAccountToAnExistingOne() {
        Intent intent = new Intent(context, BindingAccountActivity.class)
                .putExtra("type", LoginActivity.LOGIN_TYPE_WX).putExtra("account", "wx-openid-new");
        BindingAccountActivity bind = Robolectric.buildActivity(BindingAccountActivity.class, intent).setup().get();
        // An empty form is refused with a toast.
        bind.findViewById(R.id.login_tv).performClick();
        assertEquals("绑定账户不能为空", ShadowToast.getTextOfLatestToast());

        type(bind, R.id.et_binding_username, "lisi");
        type(bind, R.id.et_binding_password, "lisi888");
        bind.findViewById(R.id.login_tv).performClick();
        // Binding with user 2's credentials finishes the screen and starts MainActivity. It also
        // stores the openid in user 2's binds under key "2", the WeChat type.
        Net.await(bind::isFinishing);
        started(MainActivity.class);
        assertEquals("wx-openid-new", Store.find("users", "uid", "2").getAsJsonObject("binds").get("2").getAsString());

        // A screen rebuilt from the same intent is used to check the register link and the back
        // button.
        bind = Robolectric.buildActivity(BindingAccountActivity.class, intent).setup().get();
        leadsTo(bind, R.id.ll_register, RegistActivity.class);
        bind.findViewById(R.id.tv_back).performClick();
        assertTrue(bind.isFinishing());
    }

    @Test
    public void bindingFromMoreReachesTheShopAndStaysOnItsRefusal() {
        Activity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // The binding screen is built from the intent MoreActivity itself started, so it runs with
        // whatever extras that screen supplies.
        Intent intent = leadsTo(more, R.id.rl_account_binding, BindingAccountActivity.class);
        BindingAccountActivity bind = Robolectric.buildActivity(BindingAccountActivity.class, intent).setup().get();
        type(bind, R.id.et_binding_username, "lisi");
        type(bind, R.id.et_binding_password, "lisi888");
        bind.findViewById(R.id.login_tv).performClick();
        // The test waits until OkHttp's dispatcher has no running calls, then idles the main
        // looper so the response handler has run before anything is checked.
        Net.await(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        ShadowLooper.idleMainLooper();
        // The refusal leaves the screen open, starts nothing and adds no binding to user 2.
        assertFalse(bind.isFinishing());
        assertNull(shadowOf(bind).getNextStartedActivity());
        assertEquals(0, Store.find("users", "uid", "2").getAsJsonObject("binds").size());
    }
}
