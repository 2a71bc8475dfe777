/*
 * Read-only code and message; an unassigned int code stays 0, same as success.
 */
package com.gallalia.wsp.shopsn.bean;

/**
 * 新接口只带 code 和 message 的返回
 */

public class ResponseBeanAll {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
