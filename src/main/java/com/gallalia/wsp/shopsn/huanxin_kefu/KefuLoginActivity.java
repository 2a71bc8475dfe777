/*
 * Opens a customer-service chat, logging in to the Hyphenate ChatClient first if needed.
 * afterInitView goes straight to toChat when a login already exists. Otherwise it reads the saved
 * mobile number, registers it through KefuUtils as both user name and password, and logs in with
 * the same pair. Login callbacks may arrive off the main thread, so both outcomes are posted back
 * with runOnUiThread before showing a Toast or starting an activity.
 */
package com.gallalia.wsp.shopsn.huanxin_kefu;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.utils.KefuUtils;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.easeui.ui.ChatActivity;

/**
 * 客服：没有登录客服时先用手机号注册客服账号（已有则忽略），再用手机号登录（登录页也是这样登录客服的），然后打开和extra_agent_info客服的会话
 */
public class KefuLoginActivity extends BaseActivity {

    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.kefu_login_layout);
    }

    @Override
    public void beforeInitView() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void afterInitView() {
        if (ChatClient.getInstance().isLoggedInBefore()) {
            toChat();
            return;
        }
        // With no mobile number saved, an empty string is used as both user name and password.
        String mobile = SharedPreferencesUtils.getStringValue(this, "appMobile", "");
        KefuUtils.getInstance(this).kefuRegister(mobile, mobile);
        ChatClient.getInstance().login(mobile, mobile, new Callback() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toChat();
                    }
                });
            }

            @Override
            public void onError(int code, final String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(KefuLoginActivity.this, "客服登录失败：" + error, Toast.LENGTH_SHORT).show();
                        // Finishing after the Toast keeps this screen from staying open after a
                        // failed login.
                        finish();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    private void toChat() {
        // putExtras copies all of this activity's intent extras, so whatever agent info the caller
        // passed reaches ChatActivity; finish then removes this screen from the back stack.
        startActivity(new Intent(this, ChatActivity.class).putExtras(getIntent()));
        finish();
    }

    @Override
    public void onClickEvent(View v) {
    }
}
