/*
 * Shared status and msg of old-interface replies; both are read-only strings, so compare status
 * with equals.
 */
package com.gallalia.wsp.shopsn.bean;

/**
 * 老接口返回的公共部分：status 为 "1" 表示成功，msg 为提示信息
 */

public class ParentBean {
    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
