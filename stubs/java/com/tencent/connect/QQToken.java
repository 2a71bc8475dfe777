// Stand-in for the QQ connect SDK's session token.
package com.tencent.connect;

public class QQToken {
    public String accessToken;
    public String openId;
}
