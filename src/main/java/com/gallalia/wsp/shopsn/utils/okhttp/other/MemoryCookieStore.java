/*
 * Keeps cookies in memory per host for the shared client's cookie jar. add replaces stored cookies
 * that have the same name, and get returns only the unexpired cookies for the request host. Every
 * method is synchronized on the store, since OkHttp calls the jar from its worker threads.
 */
package com.gallalia.wsp.shopsn.utils.okhttp.other;

import com.gallalia.wsp.shopsn.abstracts.CookieStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 按域名保存在内存中的cookie
 */
public class MemoryCookieStore implements CookieStore {

    /**
     * Cookies are keyed by the exact host string they were saved under, and their domain and path
     * attributes are never consulted.
     */
    private final Map<String, List<Cookie>> cookies = new HashMap<>();

    @Override
    public synchronized void add(HttpUrl url, List<Cookie> cookie) {
        List<Cookie> stored = cookies.get(url.host());
        if (stored == null) {
            stored = new ArrayList<>();
            cookies.put(url.host(), stored);
        }
        for (Cookie c : cookie) {
            // Iterating backwards lets remove(i) run without skipping the next element.
            for (int i = stored.size() - 1; i >= 0; i--) {
                if (stored.get(i).name().equals(c.name())) {
                    stored.remove(i);
                }
            }
            stored.add(c);
        }
    }

    @Override
    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        List<Cookie> stored = cookies.get(url.host());
        if (stored != null) {
            for (Cookie c : stored) {
                // Expired cookies are filtered out of the result but stay in the map.
                if (c.expiresAt() > System.currentTimeMillis()) {
                    result.add(c);
                }
            }
        }
        return result;
    }

    @Override
    public synchronized List<Cookie> getCookies() {
        List<Cookie> result = new ArrayList<>();
        for (List<Cookie> stored : cookies.values()) {
            // The result includes expired cookies from every host.
            result.addAll(stored);
        }
        return result;
    }

    @Override
    public synchronized boolean remove(HttpUrl url, Cookie cookie) {
        List<Cookie> stored = cookies.get(url.host());
        return stored != null && stored.remove(cookie);
    }

    @Override
    public synchronized boolean removeAll() {
        cookies.clear();
        return true;
    }
}
