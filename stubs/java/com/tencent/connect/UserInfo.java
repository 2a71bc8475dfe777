// Stand-in for the QQ connect SDK's user-info request: QQ is not available, so it answers
// onCancel.
package com.tencent.connect;

import android.content.Context;

import com.tencent.tauth.IUiListener;

public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        listener.onCancel();
    }
}
