/*
 * Wraps the helpdesk ChatClient: register and login calls share one callback that only logs
 * errors, and the no-argument kefuLogin opens KefuLoginActivity with preset extras. getInstance
 * keeps one shared object and replaces its Context on every call.
 */
package com.gallalia.wsp.shopsn.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.gallalia.wsp.shopsn.huanxin_kefu.KefuLoginActivity;

public class KefuUtils {
    private static KefuUtils instance = null;
    private Context mContext;


    public static KefuUtils getInstance(Context context) {
        if (instance == null) {
            instance = new KefuUtils();
        }
        // kefuLogin() starts the activity from whichever Context was passed to getInstance last.
        instance.mContext = context;
        return instance;
    }

    private Callback callback = new Callback() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onError(int code, String error) {
            Log.e("kty****", "" + error);
        }

        @Override
        public void onProgress(int progress, String status) {

        }
    };

    //客服-注册
    public void kefuRegister(String username, String pwd) {
        ChatClient.getInstance().createAccount(username, pwd, callback);
    }

    //客服-登录
    public void kefuLogin(String username, String pwd) {
        // When the SDK reports an earlier session, the given credentials are ignored and the
        // callback never fires.
        if (!ChatClient.getInstance().isLoggedInBefore()) {
            ChatClient.getInstance().login(username, pwd, callback);
        }
    }

    //跳转登陆页面
    public void kefuLogin() {
        Bundle bundle = new Bundle();
        bundle.putInt("message_to", 1);
        bundle.putString("extra_agent_info", "蔬菜联盟客服");
        mContext.startActivity(new Intent(mContext, KefuLoginActivity.class).putExtras(bundle));
    }
}
