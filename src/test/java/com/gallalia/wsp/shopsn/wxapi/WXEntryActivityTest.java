/*
 * Checks that the token reply WXEntryActivity receives is turned into the local ACTION_LOGIN
 * broadcast. The test registers a local receiver for that action and builds the activity. It feeds
 * a token JSON into the activity's callback, then checks the action and package of the broadcast
 * intent. It also checks the openid of the WeiXinLoginGetTokenBean stored under the ACTION_LOGIN
 * extra.
 */
package com.gallalia.wsp.shopsn.wxapi;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.gallalia.wsp.shopsn.activity.LoginActivity;
import com.gallalia.wsp.shopsn.bean.WeiXinLoginGetTokenBean;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /** WeChat's token answer (its server has no stand-in) goes to LoginActivity as the app's local "login" broadcast. */
    @Test
    public void theTokenAnswerIsBroadcastAsTheLoginForLoginActivity() {
        Application app = RuntimeEnvironment.getApplication();
        // The static LoginActivity.api is assigned before the activity is built, so it is already
        // in place during setup().
        LoginActivity.api = WXAPIFactory.createWXAPI(app, "YOUR_WX_APP_ID", true);
        List<Intent> sent = new ArrayList<>();
        // The receiver only records intents, so the test can check the first one afterwards; if
        // nothing is sent, sent.get(0) throws.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, new IntentFilter(LoginActivity.ACTION_LOGIN));
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // The JSON carries access_token, expires_in and openid; the check below expects only the
        // openid to come through in the broadcast bean.
        entry.callback.onResponse("{\"access_token\":\"at-1\",\"expires_in\":7200,\"openid\":\"o-zhangsan\"}", 0);
        // Work that the callback posts to the main thread runs here, before the recorded intents
        // are read.
        ShadowLooper.idleMainLooper();
        Intent login = sent.get(0);
        assertEquals(LoginActivity.ACTION_LOGIN, login.getAction());
        // The intent must name the app's own package, not just the action.
        assertEquals(app.getPackageName(), login.getPackage());
        assertEquals("o-zhangsan", ((WeiXinLoginGetTokenBean) login.getSerializableExtra(LoginActivity.ACTION_LOGIN)).getOpenid());
    }
}
