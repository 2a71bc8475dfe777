/*
 * Result handler for a request: either onError with the exception, or onResponse with the body
 * text.
 */
package com.gallalia.wsp.shopsn.abstracts;

import okhttp3.Call;

/**
 * 网络请求的回调，在主线程中执行
 */
public abstract class StringCallback {

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
