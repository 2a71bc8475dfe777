/*
 * Keeps only openid from the token-exchange reply, and is Serializable so it can be passed in a
 * Bundle or Intent.
 */
package com.gallalia.wsp.shopsn.bean;

import java.io.Serializable;

/**
 * 微信登录换取的 access_token 返回
 */

public class WeiXinLoginGetTokenBean implements Serializable {
    private String openid;

    public String getOpenid() {
        return openid;
    }
}
