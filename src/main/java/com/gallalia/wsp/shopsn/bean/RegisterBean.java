/*
 * Registration reply: ParentBean's status and msg plus a plain string data.
 */
package com.gallalia.wsp.shopsn.bean;

/**
 * 注册的返回
 */

public class RegisterBean extends ParentBean {
    private String data;

    public String getData() {
        return data;
    }
}
