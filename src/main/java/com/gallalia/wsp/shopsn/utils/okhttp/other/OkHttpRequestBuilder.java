/*
 * Base class for request builders: subclasses fill these shared fields and turn them into a
 * RequestCall in build().
 */
package com.gallalia.wsp.shopsn.utils.okhttp.other;

import java.util.Map;

public abstract class OkHttpRequestBuilder
{
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected Map<String, String> params;
    protected int id;

    public abstract RequestCall build();
}
