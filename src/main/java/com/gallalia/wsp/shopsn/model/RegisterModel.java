/*
 * Models only the code and message of the register reply; no data object is read.
 */
package com.gallalia.wsp.shopsn.model;

/**
 * 注册返回的 model
 */

public class RegisterModel {

    private int code;

    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
