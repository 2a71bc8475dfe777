/*
 * Contract for request builders that take parameters either as a whole map or one key-value pair
 * at a time.
 */
package com.gallalia.wsp.shopsn.utils.okhttp.other;

import java.util.Map;

public interface HasParamsable
{
    public abstract OkHttpRequestBuilder params(Map<String, String> params);

    public abstract OkHttpRequestBuilder addParams(String key, String val);
}
