/*
 * Builds a complete OkHttp Request for any method inside its constructor. Params go into the query
 * string, headers are added, and a plain-text body is made from content when no body is given.
 * build() wraps the finished request in a RequestCall.
 */
package com.gallalia.wsp.shopsn.utils.okhttp.other;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 任意方法（HEAD、PUT、DELETE…）的请求
 */
public class OtherRequest
{
    private final Request request;

    public OtherRequest(RequestBody requestBody, String content, String method, String url, Object tag,
                        Map<String, String> params, Map<String, String> headers, int id)
    {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        if (params != null)
        {
            for (Map.Entry<String, String> entry : params.entrySet())
            {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        // The tag is what OkHttpUtils.cancelTag matches when cancelling this request.
        Request.Builder builder = new Request.Builder().url(urlBuilder.build()).tag(tag);
        if (headers != null)
        {
            for (Map.Entry<String, String> entry : headers.entrySet())
            {
                // addHeader appends, so a repeated name ends up with several values rather than
                // being replaced.
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        if (requestBody == null && content != null)
        {
            // An explicit requestBody takes precedence over content, and content becomes a UTF-8
            // text/plain body.
            requestBody = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), content);
        }
        // OkHttp's method() rejects a body on GET and requires one for POST or PUT, so callers
        // must pair the method and body to match.
        request = builder.method(method, requestBody).build();
    }

    public RequestCall build()
    {
        return new RequestCall(request);
    }
}
