/*
 * OkHttp cookie jar that keeps cookies only in process memory, so they are lost when the process
 * ends. Responses hand their cookies to the store, which replaces older cookies with the same
 * name, domain and path. Each request then gets the unexpired cookies whose domain, path and
 * secure rules match its url.
 */
package com.calbedor.library.rx.http.cookie;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 内存中的Cookie管理：保存响应的Cookie，并附加到匹配的请求上
 */
public class CookiesManager implements CookieJar {

    private final CookieStore mCookieStore = new CookieStore();

    public CookieStore getCookieStore() {
        return mCookieStore;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        mCookieStore.add(cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        // getCookies already drops expired entries and returns a copy, so this filtering runs
        // without holding the store lock.
        for (Cookie cookie : mCookieStore.getCookies()) {
            if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    /**
     * Cookie存储：同域、同路径、同名的Cookie互相替换，过期的被丢弃
     */
    public static class CookieStore {

        private final List<Cookie> mCookies = new ArrayList<>();

        /**
         * Synchronized together with getCookies, so concurrent responses and requests see a
         * consistent list.
         */
        synchronized void add(List<Cookie> cookies) {
            for (Cookie cookie : cookies) {
                Iterator<Cookie> iterator = mCookies.iterator();
                while (iterator.hasNext()) {
                    Cookie old = iterator.next();
                    // Example: an existing cookie sid for a.com with path / is removed when a new
                    // sid for a.com and / arrives, while sid with path /api is kept. An incoming
                    // cookie that has already expired is still stored and is pruned only on the
                    // next read.
                    if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                            && old.path().equals(cookie.path())) {
                        iterator.remove();
                    }
                }
                mCookies.add(cookie);
            }
        }

        /**
         * 当前有效的全部Cookie
         */
        public synchronized List<Cookie> getCookies() {
            long now = System.currentTimeMillis();
            Iterator<Cookie> iterator = mCookies.iterator();
            while (iterator.hasNext()) {
                // Compared with the current wall-clock time; a cookie whose expiry equals now is
                // kept until a later read.
                if (iterator.next().expiresAt() < now) {
                    iterator.remove();
                }
            }
            // Returns a copy, so callers can iterate without holding the lock.
            return new ArrayList<>(mCookies);
        }
    }
}
