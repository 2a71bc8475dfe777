package com.gallalia.wsp.shopsn.wxapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.gallalia.wsp.shopsn.activity.LoginActivity;
import com.gallalia.wsp.shopsn.bean.WeiXinLoginGetTokenBean;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /** WeChat's token answer (its server has no stand-in) goes to LoginActivity as the "login" broadcast. */
    @Test
    public void theTokenAnswerIsBroadcastAsTheLoginForLoginActivity() {
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity.api = WXAPIFactory.createWXAPI(app, "YOUR_WX_APP_ID", true);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.callback.onResponse("{\"access_token\":\"at-1\",\"expires_in\":7200,\"openid\":\"o-zhangsan\"}", 0);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent login = sent.get(sent.size() - 1);
        assertEquals(LoginActivity.ACTION_LOGIN, login.getAction());
        assertEquals(app.getPackageName(), login.getPackage());
        assertEquals("o-zhangsan", ((WeiXinLoginGetTokenBean) login.getSerializableExtra(LoginActivity.ACTION_LOGIN)).getOpenid());
    }
}
