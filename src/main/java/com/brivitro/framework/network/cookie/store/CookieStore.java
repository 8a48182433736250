/*
 * Gives back the cookies to send to a URL and keeps the cookies that URL sent back.
 */
package com.brivitro.framework.network.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookie 的存取
 */
public interface CookieStore {

    List<Cookie> loadCookies(HttpUrl url);

    void saveCookies(HttpUrl url, List<Cookie> cookies);
}
