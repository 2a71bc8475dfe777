/*
 * Builds GET requests. Parameters are collected here, and build() passes them to OtherRequest with
 * no body, where they are appended to the query string.
 */
package com.gallalia.wsp.shopsn.utils.okhttp.other;

import java.util.LinkedHashMap;
import java.util.Map;

public class GetBuilder extends OkHttpRequestBuilder implements HasParamsable
{
    @Override
    public RequestCall build()
    {
        return new OtherRequest(null, null, "GET", url, tag, params, headers, id).build();
    }

    @Override
    public GetBuilder params(Map<String, String> params)
    {
        // This replaces the whole map, so later addParams calls write into the caller's map.
        this.params = params;
        return this;
    }

    @Override
    public GetBuilder addParams(String key, String val)
    {
        if (params == null)
        {
            // The map is created lazily, and LinkedHashMap keeps the order in which parameters
            // were added.
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }
}
