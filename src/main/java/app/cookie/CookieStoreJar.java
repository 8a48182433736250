/*
 * Adapts a CookieStore to OkHttp's CookieJar: each request loads cookies for its URL from the
 * store, and each response saves its cookies back.
 */
package app.cookie;

import com.brivitro.framework.network.cookie.store.CookieStore;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieStoreJar implements CookieJar {
    private CookieStore cookieStore;

    public CookieStoreJar(CookieStore cookieStore) {
        if (cookieStore==null)throw new IllegalArgumentException("cookieStore can not be null.");
        this.cookieStore = cookieStore;
    }

    public CookieStore getCookieStore() {
        return cookieStore;
    }

    /**
     * Both callbacks synchronize on this jar, so a load and a save through the same instance never
     * run at once.
     */
    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.loadCookies(url);
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.saveCookies(url, cookies);
    }
}
