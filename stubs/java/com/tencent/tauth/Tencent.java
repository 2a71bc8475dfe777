// Stand-in for the QQ connect SDK: QQ sign-in is not available here, so login answers onCancel.
// The session holds whatever token and openid it is given.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.QQToken;

public class Tencent {
    private final QQToken token = new QQToken();

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return token.accessToken != null && token.openId != null;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        listener.onCancel();
    }

    public void logout(Context context) {
        token.accessToken = null;
        token.openId = null;
    }

    /**
     * expiresIn is ignored here, so a session never lapses, unlike the QQ SDK's.
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        token.accessToken = accessToken;
    }

    public void setOpenId(String openId) {
        token.openId = openId;
    }

    public QQToken getQQToken() {
        return token;
    }
}
