/*
 * Declares the contract for keeping OkHttp cookies by URL: adding them, looking them up, listing
 * them and removing them.
 */
package com.gallalia.wsp.shopsn.abstracts;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore
{
    void add(HttpUrl url, List<Cookie> cookie);

    List<Cookie> get(HttpUrl url);

    List<Cookie> getCookies();

    boolean remove(HttpUrl url, Cookie cookie);

    boolean removeAll();
}
