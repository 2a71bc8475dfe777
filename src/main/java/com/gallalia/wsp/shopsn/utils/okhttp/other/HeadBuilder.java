/*
 * Reuses GetBuilder's url, tag, params, headers and id, but builds an OtherRequest with method
 * HEAD and no body.
 */
package com.gallalia.wsp.shopsn.utils.okhttp.other;

public class HeadBuilder extends GetBuilder
{
    @Override
    public RequestCall build()
    {
        return new OtherRequest(null, null, "HEAD", url, tag, params, headers,id).build();
    }
}
