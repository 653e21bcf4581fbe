package com.lanmerix.soft.route_new.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.franmontiel.persistentcookiejar.persistence.CookiePersistor;
import com.franmontiel.persistentcookiejar.persistence.SerializableCookie;
import com.lanmerix.soft.common.utils.SSLSocketFactoryUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

public class CookieUtil implements CookiePersistor {
    /**
     * Written by removeDeviceToken and read by setCookie. It holds the stored serialized string as
     * it is, or "" when no match is found.
     */
    public static String deviceCookie = "";

    Context context;
    public static CookieUtil instance;

    CookieManager cookieManager;

    public CookieUtil(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
    }


    /**
     * The first Context passed is kept for as long as the instance lives.
     */
    public static CookieUtil getInstance(Context context) {
        if (instance == null) {
            instance = new CookieUtil(context);
        }
        return instance;
    }

    /**
     * url is not used. The result is true on every path, even when nothing matched.
     */
    public boolean removeDeviceToken(final String url) {
        deviceCookie = delDeviceCookie();
        return true;
    }

    /**
     * Runs the request on a new thread, because Android forbids network I/O on the main thread.
     * The boolean result is discarded.
     */
    public void removeDeviceToken2(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
               removeDeviceToken3(url);
            }
        }).start();
    }


    /**
     * Sends a GET to url. On a 200 reply, each Set-Cookie header that contains the cloud domain
     * and whose name contains x-access-token is set into the WebView store under url. After the
     * loop, every WebView cookie is removed. Any exception is printed, including the
     * NullPointerException when the reply has no Set-Cookie header, and the method still returns
     * true.
     */
    public boolean removeDeviceToken3(final String url) {
        try {
            SSLSocketFactoryUtils.handleSSLHandshake();
            cookieManager = CookieManager.getInstance();
            HttpURLConnection con = null;
            URL requestUrl = new URL(url);
            con = (HttpURLConnection) requestUrl.openConnection();
            con.setRequestMethod("GET");
            con.connect();
            int responseCode = con.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                List<String> cookies = con.getHeaderFields().get("Set-Cookie");
                for (String cookie : cookies) {
                    if (cookie.contains("cloud.example")) {
                        String cookieName = getCookieName(cookie);
                        String cookieValue = getCookieValue(cookie);
                        if (cookieName.contains("x-access-token")) {
                            cookieManager.setCookie(url, cookieValue);
                        }
                    }

                }
                cookieManager.removeAllCookie();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }


    private String getDomain(String route_original_url) {
        String domain = "";
        if (!TextUtils.isEmpty(route_original_url) && route_original_url.startsWith("http")) {
            try {
                Uri uri = Uri.parse(route_original_url);
                String host = uri.getHost();
                if (!TextUtils.isEmpty(host) && host.contains(".")) {
                    domain = host.substring(host.indexOf("."), host.length());
                }
            } catch (Exception e) {
            }
        }
        return domain;
    }

    private String getCookiePersistenceDomain(String pUrl) {
        String domain = "";
        if (!TextUtils.isEmpty(pUrl) && pUrl.startsWith("http")) {
            try {
                if (!TextUtils.isEmpty(pUrl) && pUrl.contains(".")) {
                    domain = pUrl.substring(0, pUrl.indexOf("|"));
                }
            } catch (Exception e) {
            }
        }
        return domain;
    }

    /**
     * Returns the part of a key after "|". A key without "|" gives indexOf -1 + 1 = 0, so the
     * whole key is returned.
     */
    private String getCookiePersistenceName(String pUrl) {
        String domain = "";
        if (!TextUtils.isEmpty(pUrl) && pUrl.startsWith("http")) {
            try {
                if (!TextUtils.isEmpty(pUrl) && pUrl.contains(".")) {
                    domain = pUrl.substring(pUrl.indexOf("|") + 1, pUrl.length());
                }
            } catch (Exception e) {
            }
        }
        return domain;
    }


    /**
     * Every entry whose domain part contains the cloud domain and whose name is exactly
     * "x-access-token" is deleted with its own commit. The serialized value of the last match read
     * is returned, or "" when nothing matched.
     */
    public String delDeviceCookie() {
        String deviceCookie = "";
        final Map<String, ?> prefsMap = sharedPreferences.getAll();
        for (final Map.Entry<String, ?> entry : prefsMap.entrySet()) {
            String cookie = (String) entry.getValue();
            String url = entry.getKey();
            String Domain = getCookiePersistenceDomain(url);
            String Name = getCookiePersistenceName(url);
            boolean isWavlink = Domain.contains("cloud.example");
            boolean isContain = Name.compareTo("x-access-token") == 0;
            if (isWavlink && isContain) {
                sharedPreferences.edit().remove(url).commit();
                deviceCookie = cookie;
            }
        }
        return deviceCookie;
    }

    @Override
    public void saveAll(Collection<Cookie> cookies) {
    }


    /**
     * Needs CookieManager to accept cookies before setCookie, so that call comes first. Before
     * Lollipop the sync goes through CookieSyncManager, whose getInstance needs createInstance to
     * have run first, as clearCookie does.
     */
    private void setCookie(final String url) {
        String deviceCookie = CookieUtil.deviceCookie;

        cookieManager = CookieManager.getInstance();


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptCookie(true);//注意这里要设置true
            cookieManager.setCookie(getDomain(url), deviceCookie);
            cookieManager.removeSessionCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(getDomain(url), deviceCookie);
            cookieManager.removeSessionCookie();
            CookieSyncManager.getInstance().sync();
        }

    }


    private final SharedPreferences sharedPreferences;

    @Override
    public List<Cookie> loadAll() {
        // Undecodable entries come back as null from decode and are skipped, so the list may be
        // shorter than the preference map.
        final List<Cookie> cookies = new ArrayList<>(sharedPreferences.getAll().size());

        for (final Map.Entry<String, ?> entry : sharedPreferences.getAll().entrySet()) {
            final String serializedCookie = (String) entry.getValue();
            final Cookie cookie = new SerializableCookie().decode(serializedCookie);

            if (cookie != null) {
                cookies.add(cookie);
            }
        }

        return cookies;
    }


    private String getCookieName(String cookie) {
        return cookie.substring(0, cookie.indexOf("="));
    }

    /**
     * The substring starts at the '=' itself, so "a=b; Path=/" gives "=b; Path=/". getCookieName
     * throws when there is no '='.
     */
    private String getCookieValue(String cookie) {
        return cookie.substring(cookie.indexOf("="));
    }

    /**
     * Keys are rebuilt with createCookieKey, so only entries stored under that exact format are
     * removed. All removals share one commit.
     */
    @Override
    public void removeAll(Collection<Cookie> cookies) {
        final SharedPreferences.Editor editor = sharedPreferences.edit();

        for (final Cookie cookie : cookies) {
            final String key = createCookieKey(cookie);
            editor.remove(key);
        }

        editor.commit();
    }

    @Override
    public void clear() {
    }

    private static String createCookieKey(Cookie cookie) {
        return ((cookie.secure()) ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|" + cookie.name();
    }

    /**
     * createInstance runs first so that the sync manager exists on older platforms. Then every
     * WebView cookie is removed.
     */
    public static void clearCookie(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }


}
