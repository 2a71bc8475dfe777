/*
 * Feedback reply with only an int code, which reads 0 when unset.
 */
package com.gallalia.wsp.shopsn.bean;

/**
 * 意见反馈返回的 bean
 */

public class FeedBackBean {

    private int code;

    public int getCode() {
        return code;
    }
}
