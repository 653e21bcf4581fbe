// Stand-in for PersistentCookieJar's ClearableCookieJar (no registry serves it): the okhttp3 CookieJar
// type RetrofitUtils holds.
package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

public interface ClearableCookieJar extends CookieJar {
}
