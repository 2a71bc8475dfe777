/*
 * Password recovery reply; unlike ChangePsBean its code is a String, so compare it with equals.
 */
package com.gallalia.wsp.shopsn.bean;

/**
 * 找回密码返回的 bean
 */

public class FindPasswordBean {

    private String code;

    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
