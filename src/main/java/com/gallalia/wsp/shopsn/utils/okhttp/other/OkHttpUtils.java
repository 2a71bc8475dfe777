/*
 * Holds the single OkHttpClient used by every request. Its cookie jar is backed by an in-memory
 * store, so cookies set by one response are sent on later requests to the same host. cancelTag
 * cancels both queued and running calls by request tag.
 */
package com.gallalia.wsp.shopsn.utils.okhttp.other;

import java.util.List;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * 整个应用共用一个OkHttpClient，带cookie
 */
public class OkHttpUtils {

    private static OkHttpUtils instance;
    private final OkHttpClient okHttpClient;

    private OkHttpUtils() {
        // The store is reachable only through the jar, so cookies live as long as the singleton
        // does.
        final MemoryCookieStore cookieStore = new MemoryCookieStore();
        okHttpClient = new OkHttpClient.Builder().cookieJar(new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                cookieStore.add(url, cookies);
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                return cookieStore.get(url);
            }
        }).build();
    }

    /**
     * synchronized so that concurrent first calls create only one client and one cookie store.
     */
    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public void cancelTag(Object tag) {
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            // equals is called on the argument, so tag must not be null.
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
