/*
 * Read-only code and message of a new-interface reply; an unassigned int code stays 0, the same
 * value that means success.
 */
package com.gallalia.wsp.shopsn.bean;

/**
 * 新接口返回的公共部分：code 为 0 表示成功
 */

public class ParentBean1 {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ParentBean1{code=" + code + ", message='" + message + "'}";
    }
}
