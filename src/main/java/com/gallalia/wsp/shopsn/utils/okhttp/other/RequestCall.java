package com.gallalia.wsp.shopsn.utils.okhttp.other;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 一个待执行的请求，在共用的OkHttpClient上执行
 */
public class RequestCall
{
    private final Request request;

    public RequestCall(Request request)
    {
        this.request = request;
    }

    public Call getCall()
    {
        return OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
    }
}
