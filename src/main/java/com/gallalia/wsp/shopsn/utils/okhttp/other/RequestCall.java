/*
 * Holds a Request that has already been built.
 */
package com.gallalia.wsp.shopsn.utils.okhttp.other;

import okhttp3.Request;

/**
 * 一个待执行的请求
 */
public class RequestCall
{
    private final Request request;

    public RequestCall(Request request)
    {
        this.request = request;
    }
}
