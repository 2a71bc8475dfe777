/*
 * Checks the profile screen and the password change for the signed-in user, with the Net.Server
 * rule in place, reading saved values back from the users Store entry with uid 1. openProfile
 * builds PersonInfoActivity and waits until the username field has been filled from the server,
 * which every profile test needs before it edits anything. Local validation shows its toast at
 * once. Saves go to the server and are awaited through the toast or through the activity
 * finishing.
 */
package com.gallalia.wsp.shopsn.activity;

import static com.gallalia.wsp.shopsn.Net.text;
import static com.gallalia.wsp.shopsn.Net.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;

import com.gallalia.wsp.shopsn.Net;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import shopserver.Store;

/** PersonInfoActivity and ChangePasswordActivity, for the signed-in zhangsan. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityTest {

    @Rule
    public final Net.Server server = new Net.Server();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Net.signIn(context);
    }

    private static PersonInfoActivity openProfile() {
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        // Polling on the username keeps the tests from editing fields before the fetch fills them.
        Net.await(() -> text(info, R.id.ed_person_info_username).equals("zhangsan"));
        return info;
    }

    @Test
    public void showsAndSavesTheProfile() {
        PersonInfoActivity info = openProfile();
        assertEquals("张三", text(info, R.id.et_person_info_nick));
        assertEquals("13800000001", text(info, R.id.et_person_info_mobile));
        assertEquals("zhangsan@example.com", text(info, R.id.et_person_info_email));
        assertEquals("男", text(info, R.id.et_person_info_sex));
        assertEquals("1990-05-12", text(info, R.id.et_person_info_birthday));

        type(info, R.id.et_person_info_email, "zhangsan@");
        info.findViewById(R.id.tv_confirm).performClick();
        // The malformed email is rejected without a request, so its toast is checked without
        // waiting.
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());

        type(info, R.id.et_person_info_email, "zs@example.com");
        // The nickname mixes a quote, an ampersand and a hash, and it is stored exactly as typed.
        // The mobile field is cleared and saved as an empty string.
        type(info, R.id.et_person_info_nick, "小\"张&1#");
        type(info, R.id.et_person_info_mobile, "");
        // Typing the second sex label stores sex 2. The username, which is never edited, stays
        // unchanged.
        type(info, R.id.et_person_info_sex, "女");
        info.findViewById(R.id.tv_confirm).performClick();
        Net.await(info::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JsonObject user = Store.find("users", "uid", "1");
        assertEquals("小\"张&1#", user.get("nick_name").getAsString());
        assertEquals("", user.get("user_tel").getAsString());
        assertEquals("zs@example.com", user.get("user_email").getAsString());
        assertEquals(2, user.get("sex").getAsInt());
        assertEquals("zhangsan", user.get("user_name").getAsString());
    }

    @Test
    public void aSecretSexStaysSecretWhenSaved() {
        // With sex 0 in the Store before opening, the field shows the secret label and saving
        // keeps 0. The success toast is the only toast shown.
        Store.find("users", "uid", "1").addProperty("sex", 0);
        PersonInfoActivity info = openProfile();
        assertEquals("保密", text(info, R.id.et_person_info_sex));
        info.findViewById(R.id.tv_confirm).performClick();
        Net.await(info::isFinishing);
        assertEquals(0, Store.find("users", "uid", "1").get("sex").getAsInt());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void aRefusedSaveShowsTheShopsAnswerAndStays() {
        PersonInfoActivity info = openProfile();
        // The user is deleted after the profile has loaded. The save therefore reaches the server,
        // its user-not-found answer is shown, and the screen stays open.
        Store.delete("users", "uid", "1");
        info.findViewById(R.id.tv_confirm).performClick();
        Net.await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(info.isFinishing());
    }

    @Test
    public void theAvatarIsTakenFromTheGallery() throws Exception {
        // An 80×80 PNG is written into the public pictures directory. The click on the avatar is
        // expected to show an image and to store this file's path under userphoto.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        File photo = new File(pictures, "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PersonInfoActivity info = openProfile();
        info.findViewById(R.id.person_photo).performClick();
        assertNotNull(((ImageView) info.findViewById(R.id.person_photo)).getDrawable());
        assertEquals(photo.getAbsolutePath(), SharedPreferencesUtils.getStringValue(context, "userphoto", ""));
    }

    @Test
    public void changesThePassword() {
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // The checks run in this order: with the repeat field empty the form counts as incomplete,
        // then the two new passwords must match, and only then does the old password go to the
        // server.
        type(change, R.id.change_password_et, "123456");
        type(change, R.id.change_new_password_et, "abc\"777");
        change.findViewById(R.id.change_commit_tv).performClick();
        assertEquals("请输入完整", ShadowToast.getTextOfLatestToast());
        type(change, R.id.change_repit_password_et, "abc778");
        change.findViewById(R.id.change_commit_tv).performClick();
        assertEquals("两次输入新密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());

        // Fields keep their text between clicks, so this round fixes the repeat and leaves only
        // the old password wrong. The Store keeps 123456.
        type(change, R.id.change_password_et, "12345");
        type(change, R.id.change_repit_password_et, "abc\"777");
        change.findViewById(R.id.change_commit_tv).performClick();
        Net.await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());
        assertEquals("123456", Store.find("users", "uid", "1").get("password").getAsString());

        // With the correct old password the save succeeds, the quote in the new password is stored
        // unchanged, and the screen closes.
        type(change, R.id.change_password_et, "123456");
        change.findViewById(R.id.change_commit_tv).performClick();
        Net.await(change::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("abc\"777", Store.find("users", "uid", "1").get("password").getAsString());
    }
}
