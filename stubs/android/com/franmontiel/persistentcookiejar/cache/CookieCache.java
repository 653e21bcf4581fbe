// Stand-in for PersistentCookieJar's CookieCache (no registry serves it): the in-memory cookie store
// PersistentCookieJar reads and writes.
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;

import okhttp3.Cookie;

public interface CookieCache extends Iterable<Cookie> {
    /** Adds the cookies, each replacing a kept one with the same name, domain, path, secure and host-only flag. */
    void addAll(Collection<Cookie> cookies);
}
