/*
 * Fetches the call-centre announcements by passing an empty parameter map and the caller's
 * callback to OkHttpUtil's post for CALL_CENTER_URL. The reply reaches the caller only through
 * that callback.
 */
package com.gallalia.wsp.shopsn.utils.okhttp;

import com.gallalia.wsp.shopsn.abstracts.StringCallback;

import java.util.HashMap;
import java.util.Map;

public class HttpCallCenter extends HttpUrls {
    static String CALL_CENTER_URL="http://api.store.example/Home/Callcenter/Announcement";


    /**
     * 公告
     * @param callback
     */
    public static void getCallNoticeData(final StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        OkHttpUtil.getInstance(CALL_CENTER_URL).post(params, callback);
    }
}
