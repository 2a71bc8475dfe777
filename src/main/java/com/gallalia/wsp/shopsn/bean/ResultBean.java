/*
 * code is a string, so test success with "0".equals(code), not ==.
 */
package com.gallalia.wsp.shopsn.bean;

/**
 * 收藏、取消收藏的返回，code 为 "0" 表示成功
 */

public class ResultBean {
    private String code;

    public String getCode() {
        return code;
    }
}
