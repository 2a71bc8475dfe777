/*
 * Password change reply: an int code and a message string; an unset code reads 0.
 */
package com.gallalia.wsp.shopsn.bean;

/**
 * 修改密码返回的 bean
 */

public class ChangePsBean {

    private int code;

    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
